/*
 * Table model for the rcv table: it declares the stored columns plus calculated and non-saved
 * extra ones, and listens to its own dataset. For each edit, validate runs first: it records the
 * column's old value and lets a currency or branch handler veto the change. Then changed runs: it
 * copies a partner's currency into crc_id, refreshes excrate and fisrate from Crc when crc_id
 * changes, and fires a property change carrying the recorded old value and the new one. Separate
 * helpers query the rcv rows tied to an SO, a sale or a reference text, each reusing one
 * QueryDataSet per key. getInstance builds and loads one shared table.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.BranchIdChangeHandler;
import com.galdenix.bee.bl.CrcChangeHandler;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Rcv extends BTable implements CalcFieldsListener,
    ColumnChangeListener, ResourceGetter, Locatable {

  private static final Logger logger =
      LoggerFactory.getLogger(Rcv.class);
  private final QueryDataSet ds = new QueryDataSet();
  private final LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Old values captured by validate just before a column changes. changed sends the bp_id, crc_id,
   * excrate and fisrate ones as the old value of its events.
   */
  private Long oldBPID, oldCrcID, oldBranchId;
  private BigDecimal oldExcrate, oldFisrate;
  /**
   * Optional handlers that validate asks before accepting a new crc_id or branch_id; a null
   * handler means that change is never blocked.
   */
  private CrcChangeHandler crcHandler;
  private BranchIdChangeHandler branchHandler;
  /**
   * Cache for getRcvNo keyed by SO id; callers get back the cached dataset itself, re-queried on
   * every call.
   */
  private final HashMap<Long, QueryDataSet> qdsMap =
      new HashMap<Long, QueryDataSet>();

  /**
   * Cache for getRcvNoSaleDP, keyed by sale id.
   */
  private final HashMap<Long, QueryDataSet> qdsMap2 =
      new HashMap<Long, QueryDataSet>();

  /**
   * Cache for getRcvNoSale, also keyed by sale id; it is kept apart from the DP map so the two
   * results for one sale don't replace each other.
   */
  private final HashMap<Long, QueryDataSet> qdsMap3 =
      new HashMap<Long, QueryDataSet>();

  /**
   * Used by getRcvIdMdrSurc. getRcvNoPelunasanDPSale keeps its own map, so the same text passed to
   * both gets separate QueryDataSets.
   */
  private final HashMap<String, QueryDataSet> qdsMapString =
      new HashMap<String, QueryDataSet>();

  /**
   * Cache for getRcvNoPelunasanDPSale, keyed by the refno text.
   */
  private final HashMap<String, QueryDataSet> qdsMapString2 =
      new HashMap<String, QueryDataSet>();

  private static Rcv singleton;

  public Rcv() {
    super(BDM.getDefault(), "rcv", "id", "");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
      new Column("id", "id", Variant.LONG),
      new Column("trxno", "trxno", Variant.STRING),
      new Column("trxdate", "trxdate", Variant.TIMESTAMP),
      new Column("branch_id", "branch_id", Variant.LONG),
      new Column("emp_id", "emp_id", Variant.LONG),
      new Column("bp_id", "bp_id", Variant.LONG),
      new Column("reftype", "reftype", Variant.STRING),
      new Column("refid", "refid", Variant.LONG),
      new Column("trxtype", "trxtype", Variant.STRING),
      new Column("isdraft", "isdraft", Variant.BOOLEAN),
      new Column("printcount", "printcount", Variant.SHORT),
      new Column("isvoid", "isvoid", Variant.BOOLEAN),
      new Column("status", "status", Variant.STRING),
      new Column("note", "note", Variant.STRING),
      new Column("isautogen", "isautogen", Variant.BOOLEAN),
      new Column("created_at", "created_at", Variant.TIMESTAMP),
      new Column("created_by", "created_by", Variant.LONG),
      new Column("updated_at", "updated_at", Variant.TIMESTAMP),
      new Column("updated_by", "updated_by", Variant.LONG),
      new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
      new Column("memorizednote", "memorizednote", Variant.STRING),
      new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
      new Column("recur_id", "recur_id", Variant.LONG),
      new Column("recur_dno", "recur_dno", Variant.SHORT),
      new Column("crc_id", "crc_id", Variant.LONG),
      new Column("excrate", "excrate", Variant.BIGDECIMAL),
      new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
      new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL),
      new Column("totbasercvamt", "totbasercvamt", Variant.BIGDECIMAL),
      new Column("totpaidamt", "totpaidamt", Variant.BIGDECIMAL),
      new Column("totbasepaidamt", "totbasepaidamt", Variant.BIGDECIMAL),
      new Column("overrcvamt", "overrcvamt", Variant.BIGDECIMAL),
      new Column("baseoverrcvamt", "baseoverrcvamt", Variant.BIGDECIMAL),
      new Column("reserved_var1", "reserved_var1", Variant.STRING),
      new Column("reserved_var2", "reserved_var2", Variant.STRING),
      new Column("reserved_var3", "reserved_var3", Variant.STRING),
      new Column("reserved_int1", "reserved_int1", Variant.INT),
      new Column("reserved_int2", "reserved_int2", Variant.INT),
      new Column("reserved_int3", "reserved_int3", Variant.INT),
      new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
      new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
      new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
      new Column("iscontra", "iscontra", Variant.BOOLEAN),
      new Column("isautogendp", "isautogendp", Variant.BOOLEAN),
      new Column("xrefno", "xrefno", Variant.STRING),
      new Column("note_emp", "note_emp", Variant.STRING),
      new Column("prj_id", "prj_id", Variant.LONG),
      new Column("dept_id", "dept_id", Variant.LONG),
      new Column("isprocess", "isprocess", Variant.BOOLEAN),
      new Column("rcvamt", "rcvamt", Variant.BIGDECIMAL),
      new Column("chgamt", "chgamt", Variant.BIGDECIMAL),
      new Column("posses_id", "posses_id", Variant.LONG),
      new Column("totsurcamt", "totsurcamt", Variant.BIGDECIMAL),
      new Column("totmdramt", "totmdramt", Variant.BIGDECIMAL),
      new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
      new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
      new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
      new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
      new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
      new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
      new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
      new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
      new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
      new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
      new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
      new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
      new Column("terbilang", getResourcesBL("col.terbilang"), Variant.STRING),
      new Column("totnetto", getResourcesBL("col.totnetto"), Variant.BIGDECIMAL)
    };
    cols = addAdditionalColumn(cols);
    BLUtil.setBigDecimalScale(cols);
    // Indexes the columns by name so the flags below can be set before the dataset is created from
    // them.
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    JBSQL.setCalc((Column) hm.get("terbilang"));
    // Both calculated columns are filled by calcFields. The columns marked below are not
    // resolvable, so their values are not written back when the dataset is saved.
    JBSQL.setCalc((Column) hm.get("totnetto"));
    ((Column) hm.get("taxregno")).setResolvable(false);
    ((Column) hm.get("vatregno")).setResolvable(false);
    ((Column) hm.get("vatregdate")).setResolvable(false);
    ((Column) hm.get("cmpname")).setResolvable(false);
    ((Column) hm.get("cmpownername")).setResolvable(false);
    ((Column) hm.get("cmpaddr")).setResolvable(false);
    ((Column) hm.get("cmpphone")).setResolvable(false);
    ((Column) hm.get("cmpcity")).setResolvable(false);
    ((Column) hm.get("cmptaxregno")).setResolvable(false);
    ((Column) hm.get("cmpvatregno")).setResolvable(false);
    ((Column) hm.get("cmpvatregdate")).setResolvable(false);
    ((Column) hm.get("formserno")).setResolvable(false);
    createDataSet(cols);

    try {
      // Registering this table as its own calc and column-change listener is what makes
      // calcFields, validate and changed run. A failure is only logged, and the dataset still
      // opens without that behaviour.
      this.dataset.addCalcFieldsListener(this);
      this.dataset.addColumnChangeListener(this);
    } catch (DataSetException dex) {
      logger.error("DataSet Exception", dex);
    } catch (TooManyListenersException tex) {
      logger.error("TooManyListenerException", tex);
    }
    dataset.open();
  }

  @Override
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    // Computed per row from stored amounts: terbilang is BUtil.terbilang of totrcvamt, and
    // totnetto mirrors totpaidamt.
    dataRow.setString("terbilang", BUtil.terbilang(readRow.getBigDecimal("totrcvamt")));
    dataRow.setBigDecimal("totnetto", readRow.getBigDecimal("totpaidamt"));
  }

  /**
   * With no crc_id the rates are left as they are. Setting excrate and fisrate passes through this
   * listener again, so their events fire with the old values that validate records.
   */
  protected void Crc_Changed() {
    if (!this.getDataSet().isNull("crc_id")) {
      this.getDataSet().setBigDecimal("excrate",
                                      Crc.getInstance().getExcRate(this.getDataSet().
          getLong("crc_id")));
      this.getDataSet().setBigDecimal("fisrate",
                                      Crc.getInstance().getFisRate(this.getDataSet().
          getLong("crc_id")));
    }
  }

  /**
   * ColumnChangeListener Interface Implementation
   *
   * @param dataSet DataSet
   * @param column Column
   * @param variant Variant
   */
  public void changed(DataSet dataSet,
                      com.borland.dx.dataset.Column column, Variant variant) {
    // bypass is inherited; while it is set, no currency is copied and no events fire.
    if (bypass) {
      return;
    }
    String columnName = column.getColumnName();
    // Choosing a partner copies that partner's currency from BPAccList into crc_id before the
    // bp_id event is fired.
    if ("bp_id".equalsIgnoreCase(columnName)) {
      BHelp.setLong(dataSet, "crc_id", BPAccList.getInstance().
                    getCrcID(dataset.getLong("bp_id")));
      // oldBPID was recorded by validate for this same edit, so the event carries the value from
      // before it.
      firePropertyChange("bp_id", oldBPID, dataset.getLong("bp_id"));
    } else if ("crc_id".equalsIgnoreCase(columnName)) {
      this.Crc_Changed();
      firePropertyChange("crc_id", oldCrcID, dataset.getLong("crc_id"));
    } else if ("excrate".equalsIgnoreCase(columnName)) {
      firePropertyChange("excrate", oldExcrate, variant.getBigDecimal());
    } else if ("fisrate".equalsIgnoreCase(columnName)) {
      firePropertyChange("fisrate", oldFisrate, variant.getBigDecimal());
    }
  }

  /**
   * ColumnChangeListener Interface Implementation
   *
   * @param dataSet DataSet
   * @param column Column
   * @param variant Variant
   * @throws Exception IllegalArgumentException
   * @throws DataSetException
   */
  public void validate(DataSet dataSet,
                       com.borland.dx.dataset.Column column, Variant variant)
      throws Exception, DataSetException {
    // bypass also switches off the old-value capture and the handler veto.
    if (bypass) {
      return;
    }
    String columnName = column.getColumnName();
    if ("bp_id".equalsIgnoreCase(columnName)) {
      oldBPID = dataSet.getLong(columnName);
    } else if ("crc_id".equalsIgnoreCase(columnName)) {
      oldCrcID = dataSet.getLong(columnName);
      // The veto applies only when a handler is set, the value really differs and the handler
      // reports at least one detail; a refused proceedChange throws, which rejects the edit.
      // Example: with 3 details and proceedChange false, changing crc_id from 1 to 2 is refused,
      // while setting 1 again passes without asking.
      if (this.crcHandler != null) {
        if (dataSet.getLong(columnName) != variant.getLong()) {
          if (this.crcHandler.getDetailCount() > 0) {
            if (!this.crcHandler.proceedChange()) {
              throw new java.lang.IllegalArgumentException(
                  "Not Allowed to continue");
            }
          }
        }
      }
    } else if ("branch_id".equalsIgnoreCase(columnName)) {
      oldBranchId = dataSet.getLong(columnName);
      // Same veto rule as for crc_id, asked of the branch handler; changed fires no event for
      // branch_id.
      if (this.branchHandler != null) {
        if (dataSet.getLong(columnName) != variant.getLong()) {
          if (this.branchHandler.getDetailCount() > 0) {
            if (!this.branchHandler.proceedChange()) {
              throw new java.lang.IllegalArgumentException(
                  "Not Allowed to continue");
            }
          }
        }
      }
    } else if ("excrate".equalsIgnoreCase(columnName)) {
      oldExcrate = dataSet.getBigDecimal(columnName);
    } else if ("fisrate".equalsIgnoreCase(columnName)) {
      oldFisrate = dataSet.getBigDecimal(columnName);
    }
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }

  /**
   * Set Handler for Crc Property
   *
   * @param crcHandler CrcChangeHandler
   */
  public void setCrcHandler(final CrcChangeHandler crcHandler) {
    this.crcHandler = crcHandler;
  }

  /**
   * Set Handler for Branch Property
   *
   * @param branchHandler BranchIdChangeHandler
   */
  public void setBranchHandler(final BranchIdChangeHandler branchHandler) {
    this.branchHandler = branchHandler;
  }

  /**
   * Get old bp_id value
   *
   * @return Long
   */
  public Long getOldBPID() {
    return this.oldBPID;
  }

  /**
   * Returns non-void rcv rows whose xrefno equals the given SO's trxno and whose reftype is 'SO',
   * with each matching spaid amount, so one rcv can appear once per spaid row. A null or zero id
   * gives null.
   */
  public DataSet getRcvNo(Long so_id) {
    if (BHelp.isNullOrZero(so_id)) {
      return null;
    }
    // The cached dataset is closed and re-queried, so a dataset returned earlier for the same id
    // is refreshed in place.
    QueryDataSet qds = qdsMap.get(so_id);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMap.put(so_id, qds);
    }
    StringBuffer sql = new StringBuffer();
    sql.append("select a.id, a.trxno, b.amount from RCV a JOIN spaid b ON a.id = b.rcv_id").
        append(" JOIN so s ON a.xrefno = s.trxno AND a.reftype='SO'").
        append(" where a.isvoid = false AND s.id =")
        .append(so_id).append("");
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     sql.toString()));
    qds.open();
    // Marks id as the row-identifying column of the result.
    qds.setRowId("id", true);
    return qds;
  }

  /**
   * Like getRcvNo but for a sale: only non-void rows of trxtype 'DP', linked by xrefno to the
   * sale's trxno with reftype 'SALE'. The id column is taken from spaid.rcv_id.
   */
  public DataSet getRcvNoSaleDP(Long sale_id) {
    if (BHelp.isNullOrZero(sale_id)) {
      return null;
    }
    QueryDataSet qds = qdsMap2.get(sale_id);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMap2.put(sale_id, qds);
    }
    StringBuffer sql = new StringBuffer();
    sql.append("select b.rcv_id AS id, a.trxno, b.amount from RCV a JOIN spaid b ON a.id = b.rcv_id").
        append(" JOIN sale s ON a.xrefno = s.trxno AND a.reftype='SALE'").
        append(" where a.isvoid = false AND a.trxtype = 'DP' AND s.id =")
        .append(sale_id);
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     sql.toString()));
    qds.open();
    qds.setRowId("id", true);
    return qds;
  }

  /**
   * Links through spaid instead of by trxno: it takes spaid rows with reftype 'SALE' whose refid
   * is the sale id and joins them to non-void rcv rows.
   */
  public DataSet getRcvNoSale(Long sale_id) {
    if (BHelp.isNullOrZero(sale_id)) {
      return null;
    }
    QueryDataSet qds = qdsMap3.get(sale_id);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMap3.put(sale_id, qds);
    }
    StringBuffer sql = new StringBuffer();
    sql.append(
        "select a.id, a.trxno, b.amount from RCV a JOIN spaid b ON a.id = b.rcv_id")
        .
        append(" WHERE a.isvoid = false AND b.reftype = 'SALE' AND b.refid =").
        append(sale_id).append("");
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     sql.toString()));
    qds.open();
    qds.setRowId("id", true);

    return qds;
  }
  
  /**
   * Returns the ids of rcv rows whose xrefno equals the given text, with quotes in it doubled by
   * escapeSql. Each distinct text keeps its own cached dataset, re-queried on every call.
   */
  public DataSet getRcvIdMdrSurc(String trxno) {
    QueryDataSet qds = qdsMapString.get(trxno);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMapString.put(trxno, qds);
    }
    StringBuffer sql = new StringBuffer();
    sql.append(String.format("select id from rcv where xrefno = '%s'", escapeSql(trxno)));
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     sql.toString()));
    qds.open();
    qds.setRowId("id", true);

    return qds;
  } 
  
  /**
   * Returns id and trxno of rcv rows that have an spaid row whose refno equals the given text,
   * cached per text in the same way.
   */
  public DataSet getRcvNoPelunasanDPSale(String refno) {
    QueryDataSet qds = qdsMapString2.get(refno);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMapString2.put(refno, qds);
    }
    StringBuffer sql = new StringBuffer();
    sql.append(String.format(
        "select r.id, r.trxno from rcv r join spaid s on r.id=s.rcv_id where s.refno = '%s'",
        escapeSql(refno)));
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     sql.toString()));
    qds.open();
    qds.setRowId("id", true);

    return qds;
  }

  // Doubles single quotes so the value stays inside its SQL string literal.
  private static String escapeSql(String value) {
    // Example: it's becomes it''s, and a null value stays null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * A Load failure is only printed; the table is still kept, so later callers get it with whatever
   * rows were loaded.
   */
  public synchronized static Rcv getInstance() {
    if (Rcv.singleton == null) {
      Rcv.singleton = BTableProvider.createTable(Rcv.class);
      try {
        Rcv.singleton.Load();
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
    return Rcv.singleton;
  }

}
