/*
 * Builds an editable in-memory table of item rows, each with a warehouse, quantity, unit, list
 * price, discount expression and average cost. The constructor runs initBTable, which defines the
 * columns, sets their widths and visibility, marks itemname as calculated, creates and opens the
 * dataset, and registers this object as its calc-field and column-change listener. From then on,
 * calcFields fills in the item name from ItemList. changed resets the quantity and sale unit when
 * item_id is edited, and trims pid when pid is edited. The SHOWCOST and PRICE_EDIT flags are read
 * only while the constructor runs.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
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

public class Pid extends BTable implements CalcFieldsListener,ColumnChangeListener,ResourceGetter {
  private static Logger logger = LoggerFactory.getLogger(Pid.class);
  /**
   * Both flags start false and are read only by initTable inside the constructor, so calling the
   * setters afterwards does not change column widths, visibility or editability already applied.
   */
  private boolean SHOWCOST, PRICE_EDIT;
  private LocaleInstance l = LocaleInstance.getInstance();
  public Pid() {
    super(BDM.getDefault(), "pid", "pid", "");
    initBTable();
  }

  private void initBTable(){

    // initTable addresses these columns by index 0 to 8, so inserting or reordering entries before
    // avgcost changes which column gets each width and visibility setting.
    Column[] cols = {
                    new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
                    new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
                    new Column("wh_id", getResourcesBL("col.wh_id"), Variant.LONG),
                    new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
                    new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
                    new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
                    new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
                    new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
                    new Column("avgcost", getResourcesBL("col.avgcost"), Variant.BIGDECIMAL),
                    new Column("sale_id", getResourcesBL("col.sale_id"), Variant.LONG),
                    new Column("cons_id", getResourcesBL("col.cons_id"), Variant.LONG),
                    new Column("cons_dno", getResourcesBL("col.cons_dno"), Variant.SHORT)
                    };
    cols = addAdditionalColumn(cols);
    // Mapping the columns by name lets the next lines hide sale_id, cons_id and cons_dno wherever
    // they sit in the array, including after addAdditionalColumn.
    HashMap hm= JBSQL.ColumnsToHashMap(cols);
    ((Column) hm.get("sale_id")).setVisible(0);
    ((Column) hm.get("cons_id")).setVisible(0);
    ((Column) hm.get("cons_dno")).setVisible(0);
    // initTable runs before createDataSet, so its width, visibility and editability settings are
    // made on the same Column objects the dataset is then built from.
    initTable(cols);
    // itemname is marked calculated, so its value comes from calcFields rather than from stored
    // data.
    JBSQL.setCalc((Column) hm.get("itemname"));
    createDataSet(cols);
    // If registering a listener fails, the error is only logged and the dataset still opens,
    // without item-name calculation or item-change defaults.
    try {
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
    }
    catch (DataSetException ex) {
      logger.error("DataSet Exception",ex);
    }
    catch (TooManyListenersException ex) {
      logger.error("TooManyListenerException",ex);
    }
    dataset.open();
  }

  /**
   * Ignores calcFieldsPhase and recomputes itemname from item_id on every call, using the ItemList
   * singleton.
   */
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean calcFieldsPhase) {
    dataRow.setString("itemname", ItemList.getInstance().getItemName(readRow.getLong("item_id")));
  }

  /**
   * Column names are compared ignoring case, so "ITEM_ID" and "item_id" both trigger the item
   * defaults.
   */
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) {
    if (column.getColumnName().equalsIgnoreCase("item_id")) {
      ItemID_Changed();
    } else if (column.getColumnName().equalsIgnoreCase("pid")) {
      // Writes the value back with leading and trailing spaces removed, so " A12 " is stored as
      // "A12".
      setString("pid", value.getString().trim());
    }
  }

  /**
   * Accepts every value, so no column edit is rejected here.
   */
  public void validate(com.borland.dx.dataset.DataSet dataSet, com.borland.dx.dataset.Column column,
                       Variant value) throws Exception, DataSetException {} /* do nothing */


  /**
   * If the new item is valid, qty is set to 1 and unit to the item's sale unit. If it is not
   * valid, qty and unit keep their previous values.
   */
  private void ItemID_Changed() {
    Long itemid = getLong("item_id");
    if (ItemList.getInstance().isItemValid(itemid)){
      setBigDecimal("qty",BigDecimal.ONE);
      setLong("unit",ItemList.getInstance().getSaleUnit(itemid));
    }
  }

  /**
   * Index mapping: 6 is listprice, which is hidden and editable only when PRICE_EDIT is true; 7 is
   * discexp, which is hidden; 8 is avgcost, which is hidden unless SHOWCOST is true.
   */
  private void initTable(Column [] col){
    col[0].setWidth(8);
    col[1].setWidth(12);
    col[2].setWidth(3);
    col[3].setWidth(8);
    col[4].setWidth(4);
    col[5].setWidth(6);
    col[6].setWidth(8);
    col[6].setEditable(isPRICE_EDIT());
    col[6].setVisible(0);
    col[7].setVisible(0);
    col[7].setWidth(4);
    col[8].setWidth(8);
    if (!isSHOWCOST()){
      col[8].setVisible(0);
    }
  }

  /**
   * isSHOWCOST
   *
   * @return boolean
   */
  public boolean isSHOWCOST() {
    return SHOWCOST;
  }

  /**
   * setSHOWCOST
   *
   * @param SHOWCOST boolean
   */
  public void setSHOWCOST(boolean SHOWCOST) {
    this.SHOWCOST = SHOWCOST;
  }

  /**
   * isPRICE_EDIT
   *
   * @return boolean
   */
  public boolean isPRICE_EDIT() {
    return PRICE_EDIT;
  }

  /**
   * setPRICE_EDIT
   *
   * @param PRICE_EDIT boolean
   */
  public void setPRICE_EDIT(boolean PRICE_EDIT) {
    this.PRICE_EDIT = PRICE_EDIT;
  }
  
  @Override
  public String getResourcesUI(String key) {
	    // These lookups pass the runtime class, so a subclass resolves messages under its own
	    // class rather than Pid.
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
}
