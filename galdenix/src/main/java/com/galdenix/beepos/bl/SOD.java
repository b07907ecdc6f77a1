/*
 * Defines the line-item table "sod", keyed by so_id and dno and ordered the same way, whose rows
 * carry item, quantity, price, discount and four sets of tax columns. The constructor builds and
 * flags the columns, creates and opens the dataset, and registers the instance as calc-field,
 * column-change and data-change listener. calcFields fills quantity descriptions, item code, unit
 * description and two subtotals from ItemList lookups and arithmetic. Column edits are passed to
 * an inherited handler together with a fixed list of watched columns, and postRow empties a row
 * that has no item before it is posted. getInstance lazily creates and loads one shared instance.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.BArrayString;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The three listener interfaces are served by this object and registered on its own dataset in
 * initBTable.
 */
public class SOD extends BTSDetail
    implements CalcFieldsListener, ColumnChangeListener, DataChangeListener {
  private static final Logger classLogger = LoggerFactory.getLogger(SOD.class);
  private final LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Protected so that a subclass overriding initTable can reach columns by name; it is filled in
   * initBTable just before initTable runs.
   */
  protected HashMap hm;

  public SOD() {
    // The key has two parts, the parent id and the line number, given as one comma-separated
    // string.
    super(BDM.getDefault(), "sod", "so_id, dno");
    initBTable();
  }

  private void initBTable() {
    // Captions for the description and subtotal columns come from BL resources; this works here
    // because the l field is already initialized.
    Column[] cols = {
        new Column("so_id", "so_id", Variant.LONG),
        new Column("dno", "dno", Variant.SHORT),
        new Column("item_id", "item_id", Variant.LONG),
        new Column("wh_id", "wh_id", Variant.LONG),
        new Column("item_code", "item_code", Variant.STRING),
        new Column("itemname", "itemname", Variant.STRING),
        new Column("pid", "pid", Variant.STRING),
        new Column("cost", "cost", Variant.BIGDECIMAL),
        new Column("qtyondo", "qtyondo", Variant.BIGDECIMAL),
        new Column("qtyxondo", "qtyxondo", Variant.BIGDECIMAL),
        new Column("qtydelivered", "qtydelivered", Variant.BIGDECIMAL),
        new Column("qtyxdelivered", "qtyxdelivered", Variant.BIGDECIMAL),
        new Column("qtybo", "qtybo", Variant.BIGDECIMAL),
        new Column("qtyxbo", "qtyxbo", Variant.BIGDECIMAL),
        new Column("dnote", "dnote", Variant.STRING),
        new Column("prj_id", "prj_id", Variant.LONG),
        new Column("dept_id", "dept_id", Variant.LONG),
        new Column("sq_id", "sq_id", Variant.LONG),
        new Column("sq_dno", "sq_dno", Variant.SHORT),
        new Column("reqdate", "reqdate", Variant.DATE),
        new Column("qty", "qty", Variant.BIGDECIMAL),
        new Column("unit", "unit", Variant.LONG),
        new Column("unit_desc", "unit_desc", Variant.STRING),
        new Column("conv", "conv", Variant.BIGDECIMAL),
        new Column("qtyx", "qtyx", Variant.BIGDECIMAL),
        new Column("baseprice", "baseprice", Variant.BIGDECIMAL),
        new Column("listprice", "listprice", Variant.BIGDECIMAL),
        new Column("discexp", "discexp", Variant.STRING),
        new Column("discamt", "discamt", Variant.BIGDECIMAL),
        new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
        new Column("disc2amt", "disc2amt", Variant.BIGDECIMAL),
        new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
        new Column("tax_code", "tax_code", Variant.STRING),
        new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
        new Column("taxamt", "taxamt", Variant.BIGDECIMAL),
        new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
        new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
        new Column("basefistotaltaxamt", "basefistotaltaxamt", Variant.BIGDECIMAL),
        new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
        new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),

        new Column("tax_code2", "tax_code2", Variant.STRING),
        new Column("calcmtd2", "calcmtd2", Variant.STRING),
        new Column("taxableamt2", "taxableamt2", Variant.BIGDECIMAL),
        new Column("taxamt2", "taxamt2", Variant.BIGDECIMAL),
        new Column("totaltaxamt2", "totaltaxamt2", Variant.BIGDECIMAL),
        new Column("basetotaltaxamt2", "basetotaltaxamt2", Variant.BIGDECIMAL),
        new Column("basefistotaltaxamt2", "basefistotaltaxamt2", Variant.BIGDECIMAL),
        new Column("tax_code3", "tax_code3", Variant.STRING),
        new Column("calcmtd3", "calcmtd3", Variant.STRING),
        new Column("taxableamt3", "taxableamt3", Variant.BIGDECIMAL),
        new Column("taxamt3", "taxamt3", Variant.BIGDECIMAL),
        new Column("totaltaxamt3", "totaltaxamt3", Variant.BIGDECIMAL),
        new Column("basetotaltaxamt3", "basetotaltaxamt3", Variant.BIGDECIMAL),
        new Column("basefistotaltaxamt3", "basefistotaltaxamt3", Variant.BIGDECIMAL),
        new Column("tax_code4", "tax_code4", Variant.STRING),
        new Column("calcmtd4", "calcmtd4", Variant.STRING),
        new Column("taxableamt4", "taxableamt4", Variant.BIGDECIMAL),
        new Column("taxamt4", "taxamt4", Variant.BIGDECIMAL),
        new Column("totaltaxamt4", "totaltaxamt4", Variant.BIGDECIMAL),
        new Column("basetotaltaxamt4", "basetotaltaxamt4", Variant.BIGDECIMAL),
        new Column("basefistotaltaxamt4", "basefistotaltaxamt4", Variant.BIGDECIMAL),

        new Column("qtyddesc", getResourcesBL("col.qtyddesc"), Variant.STRING),
        new Column("qtybodesc", getResourcesBL("col.qtybodesc"), Variant.STRING),
        new Column("qtydodesc", getResourcesBL("col.qtydodesc"), Variant.STRING),
        new Column("subtotaltax", getResourcesBL("col.subtotaltax"),
                   Variant.BIGDECIMAL),
        new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"),
                   Variant.BIGDECIMAL)
    };

    // Returns cols unchanged in this class, so the array stays as declared unless a subclass
    // overrides the hook.
    cols = addAdditionalColumn(cols);

    BLUtil.setBigDecimalScale(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    // Has to be assigned before initTable, which reads hm; swapping the two lines would throw
    // NullPointerException.
    hm = JBSQL.ColumnsToHashMap(cols);

    // This overridable hook runs before createDataSet, so the editable, visible and calc flags it
    // sets become part of the dataset's columns.
    initTable();

    createDataSet(cols);
    // The sort order matches the key, so lines appear grouped by parent id and then by line
    // number.
    setOrderBy("so_id, dno");
    try {
      //
      // Attach your event-handling class to the DataSet
      //
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
      // This registration makes postRow run before a row is posted; dataChanged does nothing.
      dataset.addDataChangeListener(this);
    }
    catch (DataSetException ex) {
      //
      // Catch exceptions related to DataSet
      //
      classLogger.error("DataSet Exception", ex);
    }
    catch (TooManyListenersException ex) {
      //
      // Catch exceptions related to Listeners
      //
      classLogger.error("TooManyListenerException", ex);
    }
    // If registering any listener failed, the exception has only been logged and the dataset is
    // opened anyway.
    dataset.open();

  }

  /**
   * The identity override keeps the columns exactly as declared.
   */
  @Override
  protected Column[] addAdditionalColumn(Column[] cols) {
    return cols;
  }

  /**
   * Hides the subtotalbasic and sq_* columns, locks tax_code against editing, and marks the
   * columns that calcFields fills.
   */
  protected void initTable() {
    ((Column)hm.get("tax_code")).setEditable(false);
    ((Column)hm.get("subtotalbasic")).setVisible(0);
    ((Column)hm.get("sq_id")).setVisible(0);
    ((Column)hm.get("sq_dno")).setVisible(0);

    JBSQL.setCalc( ( (Column) hm.get("item_code")));
    JBSQL.setCalc( ( (Column) hm.get("unit_desc")));
    JBSQL.setCalc( ( (Column) hm.get("qtyddesc")));
    JBSQL.setCalc( ( (Column) hm.get("qtybodesc")));
    JBSQL.setCalc( ( (Column) hm.get("qtydodesc")));
    JBSQL.setCalc( ( (Column) hm.get("subtotaltax")));
    JBSQL.setCalc( ( (Column) hm.get("subtotalbasic")));
  }

  /**
   * These nine columns are handed to the inherited change handler together with each edit.
   */
  private final String[] _colwatch = new String[] {
      "item_id", "qty", "unit", "listprice", "discexp",
      "discamt", "disc2amt", "tax_code", "taxamt"
  };
  /**
   * The array is wrapped once at construction and reused for every change event.
   */
  private final BArrayString colwatch = new BArrayString(_colwatch);

  @Override
public void changed(DataSet dataSet, com.borland.dx.dataset.Column col, Variant var) {
    if (bypass) {
      return;
    }
    handleColumnChanged(colwatch, dataSet, col, var);
  }

  @Override
public void validate(DataSet dataSet, com.borland.dx.dataset.Column col, Variant var) throws
      Exception, DataSetException {
    if (bypass) {
      return;
    }
    handleValidate(dataSet, col, var);
  }

  @Override
public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    if (bypass) {
      return;
    }

    Long item_id = readRow.getLong("item_id");
    // Item code, unit and quantity-description lookups all go through the shared ItemList
    // instance.
    ItemList itemList = ItemList.getInstance();

    dataRow.setString("qtyddesc", itemList.getQtyDesc(item_id,
        readRow.getBigDecimal("qtydelivered")));
    dataRow.setString("qtybodesc", itemList.getQtyDesc(item_id,
        readRow.getBigDecimal("qtybo")));
    dataRow.setString("qtydodesc", itemList.getQtyDesc(item_id,
        readRow.getBigDecimal("qtyondo")));
    // subtotalbasic is qty × (listprice − discamt); qty 2, listprice 10000 and discamt 1000 give
    // 18000.
    dataRow.setBigDecimal("subtotalbasic",
                          readRow.getBigDecimal("qty").multiply(
        readRow.getBigDecimal("listprice").subtract(readRow.getBigDecimal("discamt"))));
    // subtotaltax is qty × (baseprice − discamt + taxamt); qty 2, baseprice 9000, discamt 1000 and
    // taxamt 800 give 2 × 8800 = 17600.
    dataRow.setBigDecimal("subtotaltax",
                          readRow.getBigDecimal("qty").multiply(
        readRow.getBigDecimal("baseprice").subtract(readRow.getBigDecimal(
        "discamt")).add(readRow.getBigDecimal("taxamt"))));

    // item_code is set only for a non-null, non-zero item_id, and unit_desc only for a non-zero
    // unit; otherwise this call leaves them unset.
    if (!BHelp.isNullOrZeroLong(readRow, "item_id"))
      dataRow.setString("item_code", itemList.getCode(item_id));
    if (!BHelp.isNullOrZeroLong(readRow, "unit"))
      dataRow.setString("unit_desc", itemList.getUnitDesc(item_id,
        readRow.getLong("unit")));

  }

  @Override
public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    if (BHelp.isNullOrZeroLong(getDataSet(), "item_id"))
      getDataSet().emptyRow();
  }

  @Override
public void dataChanged(DataChangeEvent dataChangeEvent) {
  }

  /**
   * Resolves messages against SOD.class rather than the runtime class, so a subclass shares these
   * keys.
   */
  @Override
  public String getResourcesUI(String key) {
    return l.
        getMessageUI(SOD.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.
        getMessageBL(SOD.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.
        getMessageLib(SOD.class, key);
  }

  /**
   * Holds the shared instance built by getInstance.
   */
  private static SOD singleton;

  /**
   * Synchronized lazy creation, as in the header table; a failure in Load is logged, and the
   * partly loaded instance is still returned and kept.
   */
  public static synchronized SOD getInstance() {
    if (singleton == null) {
      singleton = BTableProvider.createTable(SOD.
          class);
      try {
        singleton.Load();
      }
      catch (Exception ex) {
        logger.error("",ex);
      }
    }
    return singleton;
  }

}
