/*
 * Holds the payment lines of the spaid table, keyed by rcvno and spaidno, and reacts to edits on
 * them. The instance registers itself as calc, column-change and data-change listener on its own
 * dataset. calcFields derives reftypedesc and netto, validate vets spaidamt and isfiscal edits
 * before they are accepted, and changed updates dependent values and fires property changes.
 * postRow empties a row whose reftype is blank, and an optional master table supplies the exchange
 * rate when the fiscal flag is cleared. renumberDetail rewrites the spaidno sequence with events
 * off, and getInstance lazily builds and loads one shared table.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.RefType;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPaid extends BTable
    implements CalcFieldsListener,
    ColumnChangeListener, DataChangeListener,
    ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(SPaid.class);
  private LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Re-entry guard for changed: while one change is handled it stays true, so the setBigDecimal
   * calls made inside changed return at once instead of recursing.
   */
  private boolean data_change;
  /**
   * Holds the spaidamt value read in validate before the new value is accepted, for comparison
   * with the incoming amount.
   */
  private BigDecimal oldPaidAmt = BigDecimal.ZERO;
  /**
   * Table whose current excrate is copied when isfiscal is cleared; while it is null, nothing is
   * copied.
   */
  private BTable master;

  //======================= singleton instance =================================
  private static SPaid singleton;

  public SPaid() {
    super(BDM.getDefault(), "spaid", "rcvno,spaidno","");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
        new Column("isfiscal", "Fiskal", Variant.BOOLEAN),
        new Column("rcvno", getResourcesBL("col.rcvno"), Variant.STRING),
        new Column("spaidno", getResourcesBL("col.spaidno"), Variant.SHORT),
        new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
        new Column("reftypedesc", getResourcesBL("col.reftypedesc"), Variant.STRING),
        new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
        new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
        new Column("spaidamt", getResourcesBL("col.spaidamt"),
                   Variant.BIGDECIMAL),
        new Column("spaiddiscexp", getResourcesBL("col.spaiddiscexp"),
                   Variant.STRING),
        new Column("spaiddiscamt", getResourcesBL("col.spaiddiscamt"),
                   Variant.BIGDECIMAL),
        new Column("netto", getResourcesBL("col.netto"),
                   Variant.BIGDECIMAL),
        new Column("excrate", getResourcesBL("col.excrate"),
                   Variant.BIGDECIMAL),
        new Column("fisrate", getResourcesBL("col.fisrate"),
                   Variant.BIGDECIMAL),
        new Column("spaidnote", getResourcesBL("col.spaidnote"),
                   Variant.STRING),
        new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
        new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
    };
    cols = addAdditionalColumn(cols);
    BLUtil.setBigDecimalScale(cols);
    HashMap<String, com.borland.dx.dataset.Column> hm = JBSQL.ColumnsToHashMap(cols);
    // reftypedesc and netto are marked through JBSQL.setCalc and are filled row by row in
    // calcFields.
    JBSQL.setCalc(hm.get("reftypedesc"));
    JBSQL.setCalc(hm.get("netto"));
    hm.get("isfiscal").setWidth(6);
    this.createDataSet(cols);
    // Sorts by spaidno in ascending order, since the descending flag is false.
    dataset.setSort(new SortDescriptor("", new String[] {"spaidno"}, new boolean[] {false},
                                       true, false, null));

    // Registration failures are only logged and the dataset is opened anyway; a throw on an early
    // call leaves the later listeners unattached.
    try {
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
      dataset.addDataChangeListener(this);
    }
    catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    }
    catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException", ex);
    }
    dataset.open();
  }

  public BTable getMaster() {
    return master;
  }

  public void setMaster(BTable master) {
    this.master = master;
  }

  /**
   * netto is spaidamt minus spaiddiscamt, e.g. 100 minus 15 gives 85; reftypedesc is the RefType
   * name for the row's reftype code.
   */
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean bln) {
    dataRow.setString("reftypedesc",
                      RefType.getInstance().getName(readRow.
        getString("reftype")));
    dataRow.setBigDecimal("netto",
                          readRow.getBigDecimal("spaidamt").subtract(
                              readRow.getBigDecimal("spaiddiscamt")));
  }

  //============================= Listener ====================================
  public void changed(DataSet ds, com.borland.dx.dataset.Column clmn, Variant variant) {
    // bypass, from BTable, lets bulk work such as renumberDetail skip this handler; data_change
    // stops recursion when this method writes a column itself.
    if (data_change || bypass) {
      return;
    }
    data_change = true;
    String columnName = clmn.getColumnName();
    if (clmn.getColumnName().equalsIgnoreCase("spaiddiscexp")) {
      // The discount expression is evaluated against spaidamt and the result stored as
      // spaiddiscamt; netto is then recomputed by calcFields and announced.
      getDataSet().setBigDecimal("spaiddiscamt", BHelp.EvalDiscExp(getDataSet().getBigDecimal(
          "spaidamt"),
          getDataSet().getString("spaiddiscexp")));
      firePropertyChange("netto", null, dataset.getBigDecimal("netto"));
    }
    else if (clmn.getColumnName().equalsIgnoreCase("spaidamt")) {
      firePropertyChange("netto", null, dataset.getBigDecimal("netto"));
    }
    else if (clmn.getColumnName().equalsIgnoreCase("excrate")) {
      firePropertyChange("excrate", null, dataset.getBigDecimal("excrate"));
    }
    else if (clmn.getColumnName().equalsIgnoreCase("netto")) {
      firePropertyChange("netto", null, dataset.getBigDecimal("netto"));
    }
    else if ("isfiscal".equals(columnName)) {
      // Checking isfiscal takes the exchange rate of Crc's default currency; clearing it copies
      // excrate from master, and with no master excrate stays unchanged.
      boolean isFiscal = variant.getBoolean();
      if (isFiscal) {
        Long crcIdDefa = Crc.getInstance().getCrcID_Default();
        ds.setBigDecimal("excrate", Crc.getInstance().getExcRate(crcIdDefa));
      } else if (null != master) {
        ds.setBigDecimal("excrate", master.getBigDecimal("excrate"));
      }
      firePropertyChange("isfiscal", null, isFiscal);
    }
    data_change = false;
  }

  public void validate(DataSet ds, com.borland.dx.dataset.Column clmn, Variant variant) throws
      Exception, DataSetException {
    if (bypass) {
      return;
    }
    String columnName = clmn.getColumnName();
    // Applies only to DP rows that have a refno, and only once a nonzero amount exists. A negative
    // new amount must not be below the old one, and a non-negative one must not exceed it.
    // Example: old 500, new 600 is rejected and new 300 accepted; old -500, new -600 is rejected.
    // An old amount of zero accepts any value.
    if (clmn.getColumnName().equalsIgnoreCase("spaidamt") &&
        ds.getString("reftype").equalsIgnoreCase("DP") &&
        ds.getString("refno").length() > 0) {
      oldPaidAmt = ds.getBigDecimal("spaidamt");
      if (oldPaidAmt.compareTo(BigDecimal.ZERO) != 0) {
        if (variant.getBigDecimal().compareTo(BigDecimal.ZERO) < 0) {
          if (oldPaidAmt.compareTo(variant.getBigDecimal()) > 0) {
            throw new DataSetException(getResourcesBL("ex.dp"));
          }
        }
        else { // >= 0
          if (oldPaidAmt.compareTo(variant.getBigDecimal()) < 0) {
            throw new DataSetException(getResourcesBL("ex.dp"));
          }
        }
      }
    } else if ("isfiscal".equals(columnName)) {
      // The fiscal flag may be changed only on rows whose reftype is ACC; any other row gets a
      // DataSetException.
      if (! ds.getString("reftype").equals("ACC")) {
        throw new DataSetException("Opsi fiskal hanya bisa digunakan untuk akun !");
      }
    }
  }

  /**
   * A row posted with a null or empty reftype is emptied instead of keeping its other values.
   */
  public void postRow(DataChangeEvent dce) throws Exception {
    if (getDataSet().isNull("reftype") ||
        getDataSet().getString("reftype").length() <= 0) {
      getDataSet().emptyRow();
    }
  }

  public void dataChanged(DataChangeEvent dce) {
  }

  //============================= Helper ======================================
  public void renumberDetail() {
    // From the current row r, row r takes the previous row's spaidno plus one, and each later row
    // p takes p+1. Example: with four rows, r=1 and row 0 holding 1, row 1 gets 2 and rows 2 and 3
    // get 3 and 4.
    int r, v, i;
    r = dataset.getRow();
    i = dataset.getRowCount();
    // Bypass and disabled events keep changed and validate from firing on every rewritten row; the
    // finally block restores both and returns the cursor to r even if a write throws.
    setBypass(true);
    dataset.enableDataSetEvents(false);
    try {
      dataset.goToRow(r - 1);
      v = dataset.getShort("spaidno");
      v++;
      dataset.goToRow(r);
      dataset.setShort("spaidno", (short) v);
      for (int p = r + 1; p < i; p++) {
        dataset.goToRow(p);
        dataset.setShort("spaidno", (short) (p + 1));
      }
    }
    finally {
      dataset.goToRow(r);
      dataset.enableDataSetEvents(true);
      setBypass(false);
    }
  }

  //=========================Resources===========================================

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(getClass(), key);
  }

  public String getSaleno(String saleno) {
    // Calls find with refno as both the search column and the returned column.
    return find("refno", saleno, "refno");
  }

  //======================instance=============================================
  public static synchronized SPaid getInstance() {
    // Synchronized lazy creation through BTableProvider; a failed Load is only logged, and the
    // instance is still kept and returned.
    if (singleton == null) {
      singleton = BTableProvider.createTable(SPaid.class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("", ex);
      }
    }
    return singleton;
  }
}
