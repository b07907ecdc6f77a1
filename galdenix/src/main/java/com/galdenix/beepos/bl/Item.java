/*
 * Keeps the item master table in memory, validates edits to it and fills in dependent fields as
 * they change. The constructor builds the columns, including seven calculated description and
 * last-purchase columns. It then registers the object as its own calc-field and column-change
 * listener and opens the dataset. For each column edit, validate() runs first and sets
 * changeGranted, then changed() cascades item-type flags, account defaults and property-change
 * events. saveChanges() runs two validation passes before persisting and rewrites constraint
 * errors into localized messages. Id lookups cache the last hit in resultRow, and a shared
 * instance comes from getInstance() or setSingleton().
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Item extends BTable<Long, BTrans> implements ColumnChangeListener, CalcFieldsListener, ResourceGetter, FindIdAble, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Item.class);
  /**
   * Shared instance; only the first non-null assignment from setSingleton or getInstance sticks.
   */
  private static Item singleton;
  /**
   * Single-column key row on "id" used by lookup(); rebuilt together with resultRow by
   * initLookup().
   */
  private DataRow lookupRow;
  /**
   * Holds the last row found by lookup(); isMatchLastResult() compares against it to skip a
   * repeated search for the same id.
   */
  private DataRow resultRow;
  /**
   * Captured by validate() before an itemtype_code edit and sent as the old value in the
   * itemtype_code property-change event.
   */
  private String oldItemType = null;
  /**
   * Reset and then set by validate() for each column edit. When set, changed() runs even while
   * bypass is on.
   */
  private boolean changeGranted = false;
  private final LocaleInstance l = LocaleInstance.getInstance();
  private final DecimalFormat formatter = new DecimalFormat("#,##0.####");

  public Item() {
    super(BDM.getDefault(), "item", "id", "");
    initBTable();
  }

  /**
   * Listener registration errors are only logged, so construction still opens the dataset, just
   * without calc or change callbacks.
   */
  private void initBTable() {
    Column[] cols = new Column[]{
      new Column("id", "id", Variant.LONG),
      new Column("code", "code", Variant.STRING),
      new Column("name1", "name1", Variant.STRING),
      new Column("name2", "name2", Variant.STRING),
      new Column("version", "version", Variant.LONG),
      new Column("brand_id", "brand_id", Variant.LONG),
      new Column("itemtype_code", "itemtype_code", Variant.STRING),
      new Column("usepid", "usepid", Variant.BOOLEAN),
      new Column("uniquepid", "uniquepid", Variant.BOOLEAN),
      new Column("itemgrp1_id", "itemgrp1_id", Variant.LONG),
      new Column("accinv", "accinv", Variant.LONG),
      new Column("acccost", "acccost", Variant.LONG),
      new Column("accsale", "accsale", Variant.LONG),
      new Column("accsret", "accsret", Variant.LONG),
      new Column("isstock", "isstock", Variant.BOOLEAN),
      new Column("ispurc", "ispurc", Variant.BOOLEAN),
      new Column("issale", "issale", Variant.BOOLEAN),
      new Column("ismfg", "ismfg", Variant.BOOLEAN),
      new Column("unitdesc", "unitdesc", Variant.STRING),
      new Column("purcqtymin", "purcqtymin", Variant.BIGDECIMAL),
      new Column("qtymin", "qtymin", Variant.BIGDECIMAL),
      new Column("qtymax", "qtymax", Variant.BIGDECIMAL),
      new Column("qtyreorder", "qtyreorder", Variant.BIGDECIMAL),
      new Column("qtypo", "qtypo", Variant.BIGDECIMAL),
      new Column("qtyso", "qtyso", Variant.BIGDECIMAL),
      new Column("qtywip", "qtywip", Variant.BIGDECIMAL),
      new Column("note", "note", Variant.STRING),
      new Column("pousepid", "pousepid", Variant.BOOLEAN),
      new Column("sousepid", "sousepid", Variant.BOOLEAN),
      new Column("active", "active", Variant.BOOLEAN),
      new Column("purcunit", "purcunit", Variant.LONG),
      new Column("saleunit", "saleunit", Variant.LONG),
      new Column("stockunit", "stockunit", Variant.LONG),
      new Column("costtype", "costtype", Variant.STRING),
      new Column("isimport", "isimport", Variant.BOOLEAN),
      new Column("created_at", "created_at", Variant.TIMESTAMP),
      new Column("created_by", "created_by", Variant.LONG),
      new Column("updated_at", "updated_at", Variant.TIMESTAMP),
      new Column("updated_by", "updated_by", Variant.LONG),
      new Column("qtymindesc", getResourcesBL("col.qtymindesc"), Variant.STRING),
      new Column("qtymaxdesc", getResourcesBL("col.qtymaxdesc"), Variant.STRING),
      new Column("qtyreorderdesc", getResourcesBL("col.qtyreorderdesc"), Variant.STRING),
      new Column("lastpurcdate", getResourcesBL("col.lastpurcdate"), Variant.DATE),
      new Column("lastpurcprice", getResourcesBL("col.lastpurcprice"), Variant.BIGDECIMAL),
      new Column("lastpurcunit", getResourcesBL("col.lastpurcunit"), Variant.STRING),
      new Column("lastpurcdiscexp", getResourcesBL("col.lastpurcdiscexp"), Variant.STRING)
    };
    cols = addAdditionalColumn(cols);
    BLUtil.setBigDecimalScale(cols);
    // Indexes the columns by name so the calculated ones can be flagged; HashMap.get returns null
    // for a name not in the array.
    HashMap<String, Column> hm = JBSQL.ColumnsToHashMap(cols);
    JBSQL.setCalc(hm.get("qtymindesc"));
    JBSQL.setCalc(hm.get("qtymaxdesc"));
    JBSQL.setCalc(hm.get("qtyreorderdesc"));
    JBSQL.setCalc(hm.get("lastpurcdate"));
    JBSQL.setCalc(hm.get("lastpurcprice"));
    JBSQL.setCalc(hm.get("lastpurcunit"));
    JBSQL.setCalc(hm.get("lastpurcdiscexp"));

    // Loaded rows are ordered by item code.
    this.setOrderBy("code");
    this.createDataSet(cols);

    try {
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
    } catch (com.borland.dx.dataset.DataSetException ex) {
      LOGGER.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      LOGGER.error("TooManyListenerException", ex);
    }
    dataset.open();
    initLookup();
  }

  /**
   * Later calls are ignored once a singleton exists; initLookup() rebinds the lookup rows to the
   * given item's dataset.
   */
  public static void setSingleton(Item item) {
    if (singleton == null) {
      singleton = item;
      singleton.initLookup();
    }
  }

  /**
   * Creates and loads the table on first call; a load failure is only printed, and the partly
   * loaded instance is still cached and returned, so later calls do not retry.
   */
  public static synchronized Item getInstance() {
    if (null == singleton) {
      singleton = new Item();
      try {
        singleton.Load();
      } catch (Exception ex) {
        Exceptions.printStackTrace(ex);
      }
    }
    return singleton;
  }

  /**
   * A blank row is added only when the dataset is empty; otherwise the defaults are written into
   * whatever row is current.
   */
  public void NewAuto() {
    super.setIsNew(true);
    if (getDataSet().getRowCount() == 0) {
      DataRow row = new DataRow(getDataSet());
      getDataSet().addRow(row);
    }
    New_SetDefaultValues();
  }

  public void NewImport() {
    super.New();
    New_SetDefaultValues();
  }

  /**
   * Reg.getInstance() is called before the defaults are read and its result is not used. Writing
   * itemtype_code "GOOD" goes through validate/changed, so unless bypass is on, updateFlag sets
   * ispurc, isstock and issale to true. The account writes that follow then leave the Defa values
   * in place.
   */
  private void New_SetDefaultValues() {
    Reg.getInstance();
    Defa defa = Defa.getInstance();
    getDataSet().setString("code", "AUTO");
    getDataSet().setString("itemtype_code", "GOOD");
    getDataSet().setLong("accinv", defa.getValue("ACCINV"));
    getDataSet().setLong("acccost", defa.getValue("ACCCOST"));
    getDataSet().setLong("accsale", defa.getValue("ACCSALE"));
    getDataSet().setLong("accsret", defa.getValue("ACCSRET"));
    getDataSet().setBoolean("active", true);
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      Validasi_Data();
      validateData();
      if (checkLimit()) {
        super.saveChanges();
      }
    } catch (Exception ex) {
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
        throw new Exception(getResourcesBL("ex.pk"));
      } else if (BHelp.getExceptionDetail(ex).indexOf("ak_") > 0) {
        throw new Exception(getResourcesBL("ex.akbarcode"));
      } else {
        throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }
  }

  private boolean checkLimit() throws Exception {
    return true;
  }

  @Override
  public void LoadID(Long id) throws Exception {
    if (id != null) {
      super.LoadID(id);
      initLookup();
    }
  }

  /**
   * Fresh rows leave resultRow empty, so the next lookup() always searches the dataset.
   */
  private void initLookup() {
    lookupRow = new DataRow(dataset, "id");
    resultRow = new DataRow(dataset);
  }

  /**
   * Stock items need all four accounts; sale or purchase items need accinv, accsale and accsret
   * but not acccost. For example, issale true, isstock false and a null acccost passes.
   */
  public void validateData() throws Exception {
    if (getDataSet().getBoolean("isstock")) {
      if (getDataSet().isNull("accinv")) {
        throw new Exception(getResourcesBL("ex.accinv"));
      }
      if (getDataSet().isNull("acccost")) {
        throw new Exception(getResourcesBL("ex.acccost"));
      }
      if (getDataSet().isNull("accsale")) {
        throw new Exception(getResourcesBL("ex.accsale"));
      }
      if (getDataSet().isNull("accsret")) {
        throw new Exception(getResourcesBL("ex.accsret"));
      }
    }
    if (getDataSet().getBoolean("issale") || getDataSet().getBoolean("ispurc")) {
      if (getDataSet().isNull("accinv")) {
        throw new Exception(getResourcesBL("ex.accinv"));
      }
      if (getDataSet().isNull("accsale")) {
        throw new Exception(getResourcesBL("ex.accsale"));
      }
      if (getDataSet().isNull("accsret")) {
        throw new Exception(getResourcesBL("ex.accsret"));
      }
    }

  }

  /**
   * Requires non-empty name1, code and itemtype_code, and a code without spaces, so "AB 1" is
   * rejected. Account checks apply only when the ACC module is installed.
   */
  private void Validasi_Data() throws Exception {
    if (getDataSet().isNull("name1") || (getDataSet().getString("name1").length() <= 0)) {
      throw new Exception(getResourcesBL("ex.name1"));
    }
    if (getDataSet().isNull("code") || (getDataSet().getString("code").length() <= 0)) {
      throw new Exception(getResourcesBL("ex.code"));
    }
    if (getDataSet().isNull("itemtype_code") || (getDataSet().getString("itemtype_code").length() <= 0)) {
      throw new Exception(getResourcesBL("ex.itemtype_code"));
    }
    if (getDataSet().getString("code").indexOf(' ') >= 0) {
      throw new Exception(getResourcesBL("ex.itemidspasi"));
    }

    Modul modul = Modul.getInstance();
    if (modul.isInstalled("ACC")) {
      if (!getDataSet().isNull("isstock")) {
        if (getDataSet().getString("accinv") == null) {
          throw new Exception(getResourcesBL("ex.accinv.null"));
        }
        // The type of the accinv account must agree with isstock: a non-stock item may not use an
        // account whose type is "130", and a stock item must use one.
        if (!getDataSet().getBoolean("isstock") && "130".equalsIgnoreCase(AccList.getInstance().getAccType2(getDataSet().getLong("accinv")))) {
          throw new Exception(getResourcesBL("ex.accinv"));
        }
        if (getDataSet().getBoolean("isstock") && !"130".equalsIgnoreCase(AccList.getInstance().getAccType2(getDataSet().getLong("accinv")))) {
          throw new Exception(getResourcesBL("ex.isstockaccinv"));
        }
      }
      if (getDataSet().isNull("accsale")) {
        throw new Exception(getResourcesBL("ex.accsale.null"));
      }
      if (getDataSet().isNull("accsret")) {
        throw new Exception(getResourcesBL("ex.accsret.null"));
      }
      // acccost may be null only for the item codes "0" and "-1".
      if (getDataSet().isNull("acccost") && (!getDataSet().getString("code").equalsIgnoreCase("0") && !getDataSet().getString("code").equalsIgnoreCase("-1"))) {
        throw new Exception(getResourcesBL("ex.acccost.null"));
      }
    }
  }

  private String isZero(int val) {
    if (val == 0) {
      return "0";
    }
    return String.valueOf(val);
  }

  @Override
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (this.bypass && !this.changeGranted) {
      return;
    }
    String columnName = column.getColumnName();
    if ("itemtype_code".equalsIgnoreCase(columnName)) {
      // updateFlag rewrites the purchase, stock, sale and mfg flags, and those writes can cascade
      // into the account updates below. The WIP account is written afterwards, so it is the last
      // value set in accinv.
      updateFlag(getDataSet().getString("itemtype_code"));
      if ("WIP".equals(variant.getString())) {
        this.getDataSet().setLong("accinv", Defa.getInstance().getValue("WIPINVENTORY"));
      }
      this.firePropertyChange("itemtype_code", oldItemType, variant.getString());
    } else if ("isstock".equalsIgnoreCase(columnName)) {
      updateAccInv(variant.getBoolean());
      // The old value is taken to be the inverse of the new one.
      this.firePropertyChange("isstock", !variant.getBoolean(), variant.getBoolean());
    } else if ("issale".equalsIgnoreCase(columnName)) {
      updateAccSale(variant.getBoolean());
    } else if ("ispurc".equalsIgnoreCase(columnName)) {
      updateAccPurc(variant.getBoolean());
    } else if ("barcode".equalsIgnoreCase(columnName)) {
      // An empty barcode string is stored as null instead.
      if (!dataSet.isNull(("barcode")) && (variant.getString().length() <= 0)) {
        dataSet.setString(("barcode"), null);
      }
    } else if ("usepid".equalsIgnoreCase(columnName)) {
      this.firePropertyChange("usepid", !dataSet.getBoolean(("usepid")), dataSet.getBoolean(("usepid")));
      // Turning usepid off also clears uniquepid, pousepid and sousepid and signals ispidunique as
      // false.
      if (!dataSet.getBoolean(("usepid"))) {
        dataSet.setBoolean(("uniquepid"), false);
        dataSet.setBoolean(("pousepid"), false);
        dataSet.setBoolean(("sousepid"), false);
        this.firePropertyChange("ispidunique", null, false);
      }
    } else if (column.getColumnName().equalsIgnoreCase(("uniquepid"))) {
      this.firePropertyChange("uniquepid", !dataSet.getBoolean(("uniquepid")), dataSet.getBoolean(("uniquepid")));
      // Turning uniquepid on forces usepid on as well.
      if (dataSet.getBoolean(("uniquepid"))) {
        dataSet.setBoolean(("usepid"), true);
        this.firePropertyChange("usepid", false, true);
      }
    } else if (column.getColumnName().equalsIgnoreCase(("itemgrp1_id"))) {
      // A group id of 0 is stored as an assigned null.
      if (!dataSet.isNull("itemgrp1_id") && dataSet.getLong(("itemgrp1_id")) == 0) {
        dataSet.setAssignedNull("itemgrp1_id");
      }
    }
  }

  @Override
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
          throws Exception, DataSetException {
    changeGranted = false;
    if (bypass) {
      return;
    }
    String columnName = column.getColumnName();
    if ("itemtype_code".equals(columnName)) {
      oldItemType = dataSet.getString(columnName);
      if (!oldItemType.equals(variant.getString())) {
        changeGranted = true;
      }
    } else {
      changeGranted = true;
    }
  }

  /**
   * Maps an item type to flags. For example, MFG gives purc false, stock true, sale true and mfg
   * true, and any unlisted type such as GOOD gives purc, stock and sale true. Only the four flag
   * columns are written, in this order, and each write can trigger changed(). For SERV, ispurc
   * true sets accinv from ACCINV, then isstock false sets it from ACCSRV, so ACCSRV remains.
   */
  private void updateFlag(String itemtype) {
    boolean isPurc;
    boolean isStock;
    boolean isSale;
    boolean isMfg;
    boolean isAsm;
    if ("WIP".equalsIgnoreCase(itemtype)) {
      isPurc = false;
      isStock = true;
      isSale = false;
      isMfg = true;
      isAsm = false;
    } else if ("PACK".equalsIgnoreCase(itemtype) || "MENU".equalsIgnoreCase(itemtype)) {
      isPurc = false;
      isStock = false;
      isSale = true;
      isMfg = false;
      isAsm = true;
    } else if ("PART".equalsIgnoreCase(itemtype)) {
      isPurc = true;
      isStock = true;
      isSale = false;
      isMfg = false;
      isAsm = false;
    } else if ("MFG".equalsIgnoreCase(itemtype)) {
      isPurc = false;
      isStock = true;
      isSale = true;
      isMfg = true;
      isAsm = false;
    } else if ("RAW".equalsIgnoreCase(itemtype)) {
      isPurc = true;
      isStock = true;
      isSale = false;
      isMfg = false;
      isAsm = false;
    } else if ("SERV".equalsIgnoreCase(itemtype) || "LABOR".equalsIgnoreCase(itemtype)) {
      isPurc = true;
      isStock = false;
      isSale = true;
      isMfg = false;
      isAsm = false;
    } else {
      isPurc = true;
      isStock = true;
      isSale = true;
      isMfg = false;
      isAsm = false;
    }
    this.getDataSet().setBoolean("ispurc", isPurc);
    this.getDataSet().setBoolean("isstock", isStock);
    this.getDataSet().setBoolean("issale", isSale);
    this.getDataSet().setBoolean("ismfg", isMfg);
  }

  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
  }

  public String getItemType(Long id) {
    // Returns null when no loaded row has this id.
    if (lookup(id)) {
      return resultRow.getString("itemtype_code");
    }
    return null;
  }

  public String getItemName(Long id) {
    if (lookup(id)) {
      return resultRow.getString("name1");
    }
    return null;
  }

  public String getItemName2(Long id) {
    if (lookup(id)) {
      return resultRow.getString("name2");
    }
    return null;
  }

  /**
   * Applies the same zero-to-null rule as changed() on demand, for the current row.
   */
  public void verifyItGrp() {
    if (!dataset.isNull("itemgrp1_id") && dataset.getLong(("itemgrp1_id")) == 0) {
      dataset.setAssignedNull("itemgrp1_id");
    }
  }

  /**
   * A hit needs a non-null, non-zero id equal to the id in resultRow, so id 0 always goes to a
   * full lookup.
   */
  private boolean isMatchLastResult(Long id) {
    if (resultRow != null) {
      if (id != null && id != 0) {
        if (!resultRow.isNull("id") && resultRow.getLong("id") == id) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * do lookup for item id, fill {@link #resultRow} field
   *
   * @param id item id
   * @return
   */
  public boolean lookup(Long id) {
    if (isMatchLastResult(id)) {
      return true;
    } else {
      initLookup();
      lookupRow.setLong("id", id);
      if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Non-stock items take their inventory account from ACCSRV and stock items from ACCINV; the cost
   * account is reset to ACCCOST in both cases.
   */
  private void updateAccInv(boolean isStock) {
    if (!isStock) {
      this.getDataSet().setLong("accinv", Defa.getInstance().getValue("ACCSRV"));
      this.getDataSet().setLong("acccost", Defa.getInstance().getValue("ACCCOST"));
    } else {
      this.getDataSet().setLong("accinv", Defa.getInstance().getValue("ACCINV"));
      this.getDataSet().setLong("acccost", Defa.getInstance().getValue("ACCCOST"));
    }
  }

  /**
   * Only switching sale on rewrites the accounts; switching it off leaves them as they are.
   */
  private void updateAccSale(boolean isSale) {
    if (isSale) {
      this.getDataSet().setLong("accsale", Defa.getInstance().getValue("ACCSALE"));
      this.getDataSet().setLong("accsret", Defa.getInstance().getValue("ACCSRET"));
      this.getDataSet().setLong("acccost", Defa.getInstance().getValue("ACCCOST"));
    }
  }

  /**
   * Only switching purchase on resets the inventory and cost accounts.
   */
  private void updateAccPurc(boolean isPurc) {
    if (isPurc) {
      this.getDataSet().setLong("accinv", Defa.getInstance().getValue("ACCINV"));
      this.getDataSet().setLong("acccost", Defa.getInstance().getValue("ACCCOST"));
    }
  }

  @Override
  public String getResourcesUI(String key) {
    // Messages are resolved against the Item class's bundle.
    return l.getMessageUI(Item.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Item.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Item.class, key);
  }

  public String getCode(Long id) {
    return super.find("id", id, "code");
  }

  /**
   * When the loaded table has no such id, the id is wrapped in a LONG Variant and the given finder
   * is asked instead; the result is null if both miss or the finder is null.
   */
  public String getCode(Long id, DataSetFinder finder) {
    String retval = super.find("id", id, "code");
    if (retval == null && finder != null) {
      Variant longVar = new Variant(Variant.LONG);
      BHelp.setLong2(longVar, id);
      retval = finder.find("id", longVar, "code");
    }
    return retval;
  }

  public String getName1(Long id) {
    return super.find("id", id, "name1");
  }

}
