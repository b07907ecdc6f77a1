/*
 * Binds the salebns table, keyed by saleno and salebnsno, whose rows carry warehouse, item,
 * quantity, unit, promotion and a manual flag. The constructor builds the columns, marks itemdesc
 * calculated and manual non-resolvable, orders by salebnsno, registers the instance as
 * column-change and calc listener and opens the dataset. calcFields fills itemdesc from Item for
 * each row. getInstance keeps one shared, loaded table that doUpdate discards through InstanceMgr.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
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
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleBns extends BTable
    implements CalcFieldsListener, ColumnChangeListener, InstanceObserver, ResourceGetter {

  private static Logger logger = LoggerFactory.getLogger(SaleBns.class);
  private static SaleBns salebns = null;
  private LocaleInstance l = LocaleInstance.getInstance();

  public SaleBns() {
    super(BDM.getDefault(), "salebns", "saleno,salebnsno","");
    Column[] cols = {
        new Column("saleno", "saleno", Variant.STRING),
        new Column("salebnsno", "salebnsno", Variant.SHORT),
        new Column("whid", "whid", Variant.STRING),
        new Column("itemid", "itemid", Variant.STRING),
        new Column("itemdesc", "itemdesc", Variant.STRING),
        new Column("pid", "pid", Variant.STRING),
        new Column("qty", "qty", Variant.BIGDECIMAL),
        new Column("unit", "unit", Variant.STRING),
        new Column("qtyx", "qty", Variant.BIGDECIMAL),
        new Column("conv", "qty", Variant.BIGDECIMAL),
        new Column("cost", "qty", Variant.BIGDECIMAL),
        new Column("bnsno", "bnsno", Variant.STRING),
        new Column("promoid", "promoid", Variant.LONG),
        new Column("manual", "manual", Variant.BOOLEAN)
    };
    cols = this.addAdditionalColumn(cols);
    HashMap hm = JBSQL.ColumnsToHashMap(cols);
    cols[cols.length - 1].setVisible(0); // hide the last column
    JBSQL.setCalc( (Column) hm.get("itemdesc"));
    ((Column) hm.get("manual")).setResolvable(false);
    setOrderBy("salebnsno");
    this.createDataSet(cols);
    // Listeners are attached after createDataSet, since they register on the dataset it creates.
    this.initListener();
    this.dataset.open();
  }

  /**
   * Registration failures are only logged; the constructor goes on to open the dataset.
   */
  private void initListener() {
    try {
      dataset.addColumnChangeListener(this);
      dataset.addCalcFieldsListener(this);
    }
    catch (DataSetException ex) {
      logger.error("DataSet Exception", ex);
    }
    catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException", ex);
    }
  }

  public static synchronized SaleBns getInstance() {
    if (salebns == null) {
      // The instance is kept and registered as an observer even if Load fails, which is only
      // logged.
      salebns = BTableProvider.createTable(SaleBns.class);
      try {
        salebns.Load();
      }
      catch (Exception ex) {
        logger.error("", ex);
      }
      com.galdenix.bee.conf.InstanceMgr.getInstance().addObserver(salebns);
    }
    return salebns;
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean bln) {
    // itemdesc is recomputed for each row from Item's description of the row's itemid.
    dataRow.setString("itemdesc",
                      Item.getInstance().getItemDesc(readRow.
        getString("itemid")));
  }

  public void changed(DataSet ds, com.borland.dx.dataset.Column clmn, Variant variant) {
    if (clmn.getColumnName().equalsIgnoreCase("itemid")) {
    }
  }

  public void validate(DataSet ds, com.borland.dx.dataset.Column clmn, Variant variant) throws
      Exception, DataSetException {
  }

  /**
   * Resolves a barcode entered as item id and fills the row defaults.
   */
  private void ItemID_Changed() {
    // Item converts a typed barcode to an item id, and the result is written back. A valid item
    // then gets line number row+1, qty 1, the sale unit and manual true; e.g. at row 2, salebnsno
    // becomes 3. An invalid item keeps only the converted itemid.
    String itemid = getString("itemid");
    //-- cek barcode --
    itemid = Item.getInstance().getItemIDByBarCode(itemid);

    setString("itemid", itemid);

    if (Item.getInstance().isItemValid(itemid)) {
      setShort("salebnsno", (short) (getDataSet().getRow() + 1));
      setBigDecimal("qty", BigDecimal.ONE);
      setString("unit",
                Item.getInstance().getSaleUnit(itemid));
      dataset.setBoolean("manual",true);
    }
  }

  //=========================Instance Observer===================================
  /**
   * Force to recreate singleton instance. Activity done: salebns = null;
   */
  @Override
  public void doUpdate() {
    salebns = null;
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
}
