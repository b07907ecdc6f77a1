/*
 * Keeps the "item" master table in memory, with each row an item's units, flags, default accounts
 * and stock limits. Other code reads an item's values through lookup(), which caches the last
 * found row and its unit names and conversion factors. Edits to the current row go through the
 * column-change listener: validate() records the old item type and sets changeGranted, then
 * changed() rebuilds the unit description and resets the flags and default accounts. saveChanges()
 * runs three validations in a fixed order and turns constraint errors into localized messages.
 * Quantities are held in unit1, and unit2 and unit3 are worth conv2 and conv3 of unit1, which
 * getQtyExplode, getQtyDesc and getQtyZToQty1 use for splitting and converting.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.AccList;
import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.QtyExplode;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.bl.procedure.spItemUnit_Change;
import com.galdenix.bee.bl.procedure.spUnitDelete;
import com.galdenix.lib.BHelp;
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
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Item extends BTable implements ColumnChangeListener,
    CalcFieldsListener, ItemServices, ResourceGetter, FindIdAble, Locatable {

  private static final Logger LOGGER = LoggerFactory.getLogger(Item.class);
  /**
   * Shared instance built on first use by getInstance() or given by setSingleton(); getInstance()
   * is the only one of the two that is synchronized.
   */
  private static Item singleton;
  /**
   * Search row that holds only the itemid key column and is passed to the dataset lookup; it is
   * rebuilt by initLookup().
   */
  private DataRow lookupRow;
  /**
   * Holds the row found by the last lookup(); isMatchLastResult() compares against its itemid, so
   * getters called in a row for the same item skip the dataset search.
   */
  private DataRow resultRow;
  /**
   * untuk menyimpan dan mencari informasi unit1,2,3
   */
  private String unit1;
  /**
   * These names are updated only when lookup() finds a row, so after a miss they still hold the
   * previous item's units.
   */
  private String unit2;
  private String unit3;
  /**
   * Number of unit1 in one unit2 (conv3 does the same for unit3), cached from the last successful
   * lookup for getQtyExplode and getQtyZToQty1.
   */
  private BigDecimal conv2;
  private BigDecimal conv3;
  /**
   * Item type before the pending edit, captured by validate() so changed() can report it as the
   * old value of the "itemtype" property change.
   */
  private String oldItemType = null;
  /**
   * Set by validate() once a real edit is seen, and lets changed() run even while the base class
   * bypass flag is on.
   */
  private boolean changeGranted = false;
  private final LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Formats conversion factors in unitdesc with grouping and at most four decimals, e.g. 1000
   * gives "1,000" and 2.5 gives "2.5" with the default locale's symbols.
   */
  private final DecimalFormat formatter = new DecimalFormat("#,##0.####");

  /**
   * Binds this table to "item" with "itemid" as its key, then builds the columns and opens the
   * dataset, so an instance can be used as soon as it is made.
   */
  public Item() {
    super(BDM.getDefault(), "item", "itemid", "");
    initBTable();

  }

  private void initBTable() {
    // Column order here sets the dataset layout; labels come from the business-layer resource
    // bundle, while the id and unit-id columns use their own names as labels.
    Column cols[] = {
      new Column("itemid", this.getResourcesBL("col.itemid"),
	  Variant.STRING),
      new Column("itemdesc", this.getResourcesBL("col.itemdesc"),
	  Variant.STRING),
      new Column("itemdesc2", this.getResourcesBL("col.itemdesc2"),
	  Variant.STRING),
      new Column("itemtype", this.getResourcesBL("col.itemtype"),
	  Variant.STRING),
      new Column("itgrpid", this.getResourcesBL("col.itgrpid"),
	  Variant.STRING),
      new Column("itgrp2id", this.getResourcesBL("col.itgrp2id"),
	  Variant.STRING),
      new Column("itgrp3id", this.getResourcesBL("col.itgrp3id"),
	  Variant.STRING),
      new Column("vendorid", this.getResourcesBL("col.vendorid"),
	  Variant.STRING),
      new Column("modelid", this.getResourcesBL("col.modelid"),
	  Variant.STRING),
      new Column("brandid", this.getResourcesBL("col.brandid"),
	  Variant.STRING),
      new Column("barcode", this.getResourcesBL("col.barcode"),
	  Variant.STRING),
      new Column("usepid", this.getResourcesBL("col.usepid"),
	  Variant.BOOLEAN),
      new Column("useqtyx", this.getResourcesBL("col.useqtyx"),
	  Variant.BOOLEAN),
      new Column("useed", this.getResourcesBL("col.useed"),
	  Variant.BOOLEAN),
      new Column("ispurc", this.getResourcesBL("col.ispurc"),
	  Variant.BOOLEAN),
      new Column("isstock", this.getResourcesBL("col.isstock"),
	  Variant.BOOLEAN),
      new Column("ismfg", this.getResourcesBL("col.ismfg"),
	  Variant.BOOLEAN),
      new Column("issale", this.getResourcesBL("col.issale"),
	  Variant.BOOLEAN),
      new Column("isasm", this.getResourcesBL("col.isasm"),
	  Variant.BOOLEAN),
      new Column("ispidunique", this.getResourcesBL("col.ispidunique"),
	  Variant.BOOLEAN),
      new Column("partno", this.getResourcesBL("col.partno"),
	  Variant.STRING),
      new Column("intchg", this.getResourcesBL("col.intchg"),
	  Variant.STRING),
      new Column("size", this.getResourcesBL("col.size"),
	  Variant.STRING),
      new Column("color", this.getResourcesBL("col.color"),
	  Variant.STRING),
      new Column("grade", this.getResourcesBL("col.grade"),
	  Variant.STRING),
      new Column("unit1", this.getResourcesBL("col.unit1"),
	  Variant.STRING),
      new Column("unitx", this.getResourcesBL("col.unitx"),
	  Variant.STRING),
      new Column("convx", this.getResourcesBL("col.convx"),
	  Variant.BIGDECIMAL),
      new Column("unit2", this.getResourcesBL("col.unit2"),
	  Variant.STRING),
      new Column("conv2", this.getResourcesBL("col.conv2"),
	  Variant.BIGDECIMAL),
      new Column("unit3", this.getResourcesBL("col.unit3"),
	  Variant.STRING),
      new Column("conv3", this.getResourcesBL("col.conv3"),
	  Variant.BIGDECIMAL),
      new Column("unitdesc", this.getResourcesBL("col.unitdesc"),
	  Variant.STRING),
      new Column("purcunit", this.getResourcesBL("col.purcunit"),
	  Variant.STRING),
      new Column("stockunit", this.getResourcesBL("col.stockunit"),
	  Variant.STRING),
      new Column("saleunit", this.getResourcesBL("col.saleunit"),
	  Variant.STRING),
      new Column("crcid", this.getResourcesBL("col.crcid"),
	  Variant.STRING),
      new Column("costmtd", this.getResourcesBL("col.costmtd"),
	  Variant.STRING),
      new Column("vitemid", this.getResourcesBL("col.vitemid"),
	  Variant.STRING),
      new Column("purcqtymin", this.getResourcesBL("col.purcqtymin"),
	  Variant.BIGDECIMAL),
      new Column("leadtime", this.getResourcesBL("col.leadtime"),
	  Variant.SHORT),
      new Column("qtymin", this.getResourcesBL("col.qtymin"),
	  Variant.BIGDECIMAL),
      new Column("qtymax", this.getResourcesBL("col.qtymax"),
	  Variant.BIGDECIMAL),
      new Column("qtyreorder", this.getResourcesBL("col.qtyreorder"),
	  Variant.BIGDECIMAL),
      new Column("accinv", this.getResourcesBL("col.accinv"),
	  Variant.STRING),
      new Column("acccost", this.getResourcesBL("col.acccost"),
	  Variant.STRING),
      new Column("accsale", this.getResourcesBL("col.accsale"),
	  Variant.STRING),
      new Column("accpret", this.getResourcesBL("col.accpret"),
	  Variant.STRING),
      new Column("accsret", this.getResourcesBL("col.accsret"),
	  Variant.STRING),
      new Column("accitemdisc", this.getResourcesBL("col.accitemdisc"),
	  Variant.STRING),
      new Column("accprcv", this.getResourcesBL("col.accprcv"),
	  Variant.STRING),
      new Column("accexp", this.getResourcesBL("col.accexp"),
	  Variant.STRING),
      new Column("purctaxid", this.getResourcesBL("col.purctaxid"),
	  Variant.STRING),
      new Column("saletaxid", this.getResourcesBL("col.saletaxid"),
	  Variant.STRING),
      new Column("itemnote", this.getResourcesBL("col.itemnote"),
	  Variant.STRING),
      new Column("active", this.getResourcesBL("col.active"),
	  Variant.BOOLEAN),
      new Column("_xt", this.getResourcesBL("col._xt"),
	  Variant.BOOLEAN),
      new Column("ispos", this.getResourcesBL("col.ispos"),
	  Variant.BOOLEAN),
      new Column("isfavorit", this.getResourcesBL("col.isfavorit"),
	  Variant.BOOLEAN),
      new Column("qtymindesc", this.getResourcesBL("col.qtymindesc"),
	  Variant.STRING),
      new Column("qtymaxdesc", this.getResourcesBL("col.qtymaxdesc"),
	  Variant.STRING),
      new Column("qtyreorderdesc", this.getResourcesBL("col.qtyreorderdesc"),
	  Variant.STRING),
      new Column("lastpurcdate", this.getResourcesBL("col.lastpurcdate"),
	  Variant.DATE),
      new Column("lastpurcprice", this.getResourcesBL("col.lastpurcprice"),
	  Variant.BIGDECIMAL),
      new Column("lastpurcunit", this.getResourcesBL("col.lastpurcunit"),
	  Variant.STRING),
      new Column("lastpurcdiscexp", this.getResourcesBL(
		 "col.lastpurcdiscexp"),
	  Variant.STRING),
      new Column("sousepid", this.getResourcesBL("col.sousepid"),
	  Variant.BOOLEAN),
      new Column("pousepid", this.getResourcesBL("col.pousepid"),
	  Variant.BOOLEAN),
      new Column("id", "id", Variant.LONG),
      new Column("unit1id", "unit1id", Variant.LONG),
      new Column("unit2id", "unit2id", Variant.LONG),
      new Column("unit3id", "unit3id", Variant.LONG),
      new Column("purcunitid", "purcunitid", Variant.LONG),
      new Column("saleunitid", "saleunitid", Variant.LONG),
      new Column("stockunitid", "stockunitid", Variant.LONG)
    };
    // Additional column
    cols = this.addAdditionalColumn(cols);
    // Gives the BigDecimal columns, including any added by addAdditionalColumn, a common scale
    // before the dataset is created.
    BLUtil.setBigDecimalScale(cols);

    // Calc column
    HashMap hm = JBSQL.ColumnsToHashMap(cols);

    // Calc columns are not read from the database but filled per row; calcFields below fills the
    // three quantity descriptions, and the four lastpurc columns are also marked calc.
    JBSQL.setCalc((Column) hm.get("qtymindesc"));
    JBSQL.setCalc((Column) hm.get("qtymaxdesc"));
    JBSQL.setCalc((Column) hm.get("qtyreorderdesc"));
    JBSQL.setCalc((Column) hm.get("lastpurcdate"));
    JBSQL.setCalc((Column) hm.get("lastpurcprice"));
    JBSQL.setCalc((Column) hm.get("lastpurcunit"));
    JBSQL.setCalc((Column) hm.get("lastpurcdiscexp"));
    // end calc
    this.setOrderBy("itemid");
    this.createDataSet(cols);
    // Listeners are added before the dataset opens so the first calc pass already runs; a failure
    // is only logged, and the table then opens without calc fields or change handling.
    try {
      dataset.addCalcFieldsListener(this);
      dataset.addColumnChangeListener(this);
    } catch (final DataSetException ex) {
      Item.LOGGER.error("DataSet Exception", ex);
    } catch (final TooManyListenersException ex) {
      Item.LOGGER.error("TooManyListenerException", ex);
    }
    dataset.open();
    // The lookup rows are made after open() so they follow the final column layout of the dataset.
    this.initLookup();
  }

  /**
   * Only the first non-null singleton is kept; later calls are ignored and do not replace it.
   */
  public static void setSingleton(Item item) {
    if (Item.singleton == null) {
      Item.singleton = item;
      Item.singleton.initLookup();
    }
  }

  /**
   * Get the singleton instance of this class.
   *
   * @return
   */
  public static synchronized Item getInstance() {
    // The instance is created and loaded once; a Load failure is printed and the instance is still
    // returned, possibly with no rows.
    if (null == Item.singleton) {
      Item.singleton = new Item();
      try {
	Item.singleton.Load();
      } catch (final Exception ex) {
	Exceptions.printStackTrace(ex);
      }
    }
    return Item.singleton;
  }

  /**
   * Marks the table as new without super.New(): it adds a blank row only when the dataset is
   * empty, otherwise the defaults overwrite the current row.
   */
  public void NewAuto() {
    super.setIsNew(true);

    if (this.getDataSet().getRowCount() == 0) {
      final DataRow row = new DataRow(this.getDataSet());
      this.getDataSet().addRow(row);
    }
    New_SetDefaultValues();
  }

  /**
   * Appends a new row through the base class and fills the same defaults as NewAuto.
   */
  public void NewImport() {
    super.New();
    New_SetDefaultValues();
  }

  private void New_SetDefaultValues() {
    // Tax ids come from the registry and account codes from the defaults table, mapped to codes
    // through Acc; accpret and accitemdisc start null.
    final Reg reg = Reg.getInstance();
    final Defa defa = Defa.getInstance();

    // "AUTO" is the placeholder id for a new item; it passes the non-empty and no-space checks in
    // Validasi_Data.
    this.getDataSet().setString("itemid", "AUTO");
    this.getDataSet().setString("itemtype", "GOOD");
    this.getDataSet().setString("purctaxid", reg.getValueString("TAX_DEFAULT"));
    this.getDataSet().setString("saletaxid", reg.getValueString("TAX_DEFAULT"));
    this.getDataSet().setString("accinv", Acc.getInstance().getCode(defa.getValue("ACCINV")));
    this.getDataSet().setString("acccost", Acc.getInstance().getCode(defa.getValue("ACCCOST")));
    this.getDataSet().setString("accsale", Acc.getInstance().getCode(defa.getValue("ACCSALE")));
    this.getDataSet().setString("accpret", null);
    this.getDataSet().setString("accsret", Acc.getInstance().getCode(defa.getValue("ACCSRET")));
    this.getDataSet().setString("accprcv", Acc.getInstance().getCode(defa.getValue("ACCPRCV")));
    this.getDataSet().setString("accitemdisc", null);
    // unit1 falls back to "PCS" when the registry has no UNIT1_DEFAULT; it must be set before the
    // next three lines, which copy it.
    this.getDataSet().setString("unit1", Reg.getInstance().getValueString(
	"UNIT1_DEFAULT", "PCS"));
    this.getDataSet().setString("purcunit", this.getDataSet().getString("unit1"));
    this.getDataSet().setString("stockunit", this.getDataSet().getString("unit1"));
    this.getDataSet().setString("saleunit", this.getDataSet().getString("unit1"));
    this.getDataSet().setString("crcid", "IDR");
    this.getDataSet().setBoolean("active", true);
  }

  @Override
  public void saveChanges() throws Exception {
    // Order matters: the field and account checks run first, then the pairwise unit-name check,
    // and the base save only runs when checkLimit() passes, which here always returns true.
    try {
      this.Validasi_Data();
      this.validateData();
      this.validateUnit();
      if (this.checkLimit()) {
	super.saveChanges();
      }

    } catch (final Exception ex) {
      // Database errors are mapped by the detail text: "pk_" after the first character gives the
      // duplicate-key message, "ak_" the barcode message, anything else is rethrown with its
      // detail as the message.
      if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
	throw new Exception(this.getResourcesBL("ex.pk"));
      } else if (BHelp.getExceptionDetail(ex).indexOf("ak_") > 0) {
	throw new Exception(this.getResourcesBL("ex.akbarcode"));
      } else {
	throw new Exception(BHelp.getExceptionDetail(ex));
      }
    }

  }

  private boolean checkLimit() throws Exception {
    return true;
  }

  @Override
  public void LoadID(String itemid) throws Exception {
    // A null or empty id loads nothing; after a load the lookup rows are rebuilt because the
    // dataset contents changed.
    if (itemid == null) {
    } else if (itemid.length() > 0) {
      super.LoadID(itemid);
      this.initLookup();
    }
  }

  private void initLookup() {
    // Making new rows also clears the cache, since the new resultRow holds no item.
    this.lookupRow = new DataRow(this.dataset, "itemid");
    this.resultRow = new DataRow(this.dataset);
  }

  /**
   * Builds unitdesc from unit1 plus each filled higher unit with its factor, e.g. PCS, DOZ 12, BOX
   * 144 gives "PCS,DOZ/12,BOX/144"; unit2 or unit3 that is null or empty is left out.
   */
  public void updateUnitDesc() {

    final StringBuilder unitdesc = new StringBuilder(this.getDataSet().getString(
	"unit1"));

    if (!(this.getDataSet().isNull("unit2") || this.getDataSet().getString(
	"unit2").length() == 0)) {
      unitdesc.append(",");
      unitdesc.append(this.getDataSet().getString("unit2"));
      unitdesc.append("/");
      unitdesc.append(formatter.format(this.getDataSet().getBigDecimal(
	  "conv2")));
    }
    if (!(this.getDataSet().isNull("unit3") || this.getDataSet().getString(
	"unit3").length() == 0)) {
      unitdesc.append(",");
      unitdesc.append(this.getDataSet().getString("unit3"));
      unitdesc.append("/");
      unitdesc.append(formatter.format(this.getDataSet().getBigDecimal(
	  "conv3")));
    }

    this.getDataSet().setString("unitdesc", unitdesc.toString());
  }

  public void validateData() throws Exception {

    // Rejects a filled unit3 with conv3 while unit2 is both null and empty, so units are filled in
    // order.
    if ((this.getDataSet().isNull("unit2") && this.getDataSet().getString(
	"unit2").length() == 0) && (!this.getDataSet().isNull("unit3") && !this.getDataSet().isNull(
	    "conv3")) && this.getDataSet().getString("unit3").length() > 0) {
      throw new Exception(this.getResourcesBL("ex.unit2"));
    }
    // Stock items need all four of inventory, cost, sales and sales-return accounts.
    if (this.getDataSet().getBoolean("isstock")) {
      if (this.getDataSet().isNull("accinv")) {
	throw new Exception(this.getResourcesBL("ex.accinv"));
      }
      if (this.getDataSet().isNull("acccost")) {
	throw new Exception(this.getResourcesBL("ex.acccost"));
      }
      if (this.getDataSet().isNull("accsale")) {
	throw new Exception(this.getResourcesBL("ex.accsale"));
      }
      if (this.getDataSet().isNull("accsret")) {
	throw new Exception(this.getResourcesBL("ex.accsret"));
      }
    }
    // Sale or purchase items need inventory, sales and sales-return accounts, but not a cost
    // account.
    if (this.getDataSet().getBoolean("issale")
	|| this.getDataSet().getBoolean("ispurc")) {
      if (this.getDataSet().isNull("accinv")) {
	throw new Exception(this.getResourcesBL("ex.accinv"));
      }
      if (this.getDataSet().isNull("accsale")) {
	throw new Exception(this.getResourcesBL("ex.accsale"));
      }
      if (this.getDataSet().isNull("accsret")) {
	throw new Exception(this.getResourcesBL("ex.accsret"));
      }
    }
  }

  private void Validasi_Data() throws Exception {

    // item desk
    if (this.getDataSet().isNull("itemdesc")
	|| this.getDataSet().getString("itemdesc").length() <= 0) {
      // The rules form one else-if chain, so only the first failing rule is reported and later
      // rules run only when all earlier ones pass.
      throw new Exception(this.getResourcesBL("ex.itemdesc"));
    } else // item id
    if (this.getDataSet().isNull("itemid")
	|| this.getDataSet().getString("itemid").length() <= 0) {
      throw new Exception(this.getResourcesBL("ex.itemid"));
    } else // item tipe
    if (this.getDataSet().isNull("itemtype")
	|| this.getDataSet().getString("itemtype").length() <= 0) {
      throw new Exception(this.getResourcesBL("ex.itemtype"));
    } else // unit1
    if (this.getDataSet().isNull("unit1")
	|| this.getDataSet().getString("unit1").length() <= 0) {
      throw new Exception(this.getResourcesBL("ex.unit1"));
    } else // unit2
    if (!(this.getDataSet().isNull("unit2") || this.getDataSet().getString(
	"unit2").length() <= 0) && (this.getDataSet().isNull("conv2")
	|| this.getDataSet().getBigDecimal("conv2").compareTo(BigDecimal.ZERO) == 0)) {
      // A filled unit2 needs a conv2 that is set and not zero.
      throw new Exception(this.getResourcesBL("ex.conv2"));
    } else // jika konversi2 diisi maka
    if ((!this.getDataSet().isNull("conv2")
	&& this.getDataSet().getBigDecimal("conv2").compareTo(BigDecimal.ZERO) == 1)
	&& (this.getDataSet().isNull("unit2") && (this.getDataSet().getString(
	    "unit2")).equalsIgnoreCase(""))) {
      // A positive conv2 with no unit2 is rejected; this check needs unit2 to be both null and
      // empty.
      throw new Exception(this.getResourcesBL("ex.unit2"));
    } else // cek konversi 3
    if (!(this.getDataSet().isNull("unit3") || this.getDataSet().getString(
	"unit3").length() <= 0) && (this.getDataSet().isNull("conv3")
	|| this.getDataSet().getBigDecimal("conv3").compareTo(BigDecimal.ZERO) == 0)) {
      // Same rule for unit3: a filled unit3 needs a non-zero conv3.
      throw new Exception(this.getResourcesBL("ex.conv3"));
    } else // jika konversi3 di isi maka
    if ((!this.getDataSet().isNull("conv3")
	&& this.getDataSet().getBigDecimal("conv3").compareTo(BigDecimal.ZERO) == 1)
	&& (this.getDataSet().isNull("unit3") || this.getDataSet().getString(
	    "unit3").equalsIgnoreCase(""))) {
      // A positive conv3 needs a unit3 that is not null and not empty.
      throw new Exception(this.getResourcesBL("ex.unit3"));
    } else // bandingkan nilai antara konversi2 dan konversi3
    if ((!this.getDataSet().isNull("conv3")
	&& this.getDataSet().getBigDecimal("conv3").compareTo(BigDecimal.ZERO) == 1)
	&& (!this.getDataSet().isNull("conv2") && this.getDataSet().getBigDecimal(
	    "conv2").compareTo(BigDecimal.ZERO) == 1)
	&& this.getDataSet().getBigDecimal("conv3").compareTo(
	    this.getDataSet().getBigDecimal("conv2")) < 0) {
      // When both factors are positive, unit3 must hold at least as many unit1 as unit2, e.g.
      // conv2 12 with conv3 6 is rejected and conv3 12 is accepted.
      throw new Exception(this.getResourcesBL("ex.conv3conv2"));
    } else if (this.getDataSet().getString("itemid").indexOf(' ') >= 0) {
      // Item ids with a space are rejected.
      throw new Exception(this.getResourcesBL("ex.itemidspasi"));
    } else if (Modul.getInstance().isInstalled("ACC")) { //modul accounting terinstall
      // The inventory account's type must match the stock flag: a non-stock item may not use an
      // account of type "130", and a stock item must use one.
      if (!this.getDataSet().isNull("isstock")) {
	if (this.getDataSet().getString("accinv") == null) {
	  throw new Exception(this.getResourcesBL("ex.accinv.null"));
	} else if (!this.getDataSet().getBoolean("isstock")
	    && "130".equalsIgnoreCase(AccList.getInstance().getAccType2(
	    Acc.getInstance().getIdByColumn("code", this.getDataSet().getString("accinv"))))) {
	  throw new Exception(this.getResourcesBL("ex.accinv"));
	} else if (this.getDataSet().getBoolean("isstock")
	    && !"130".equalsIgnoreCase(AccList.getInstance().getAccType2(
	    Acc.getInstance().getIdByColumn("code", this.getDataSet().getString("accinv"))))) {
	  throw new Exception(this.getResourcesBL("ex.isstockaccinv"));
	}
      }
      // Sales and sales-return accounts are always required here; the cost account is required for
      // every id except "0" and "-1".
      if (this.getDataSet().isNull("accsale")) {
	throw new Exception(this.getResourcesBL("ex.accsale.null"));
      } else if (this.getDataSet().isNull("accsret")) {
	throw new Exception(this.getResourcesBL("ex.accsret.null"));
      } else if (this.getDataSet().isNull("acccost")
	  && (!this.getDataSet().getString("itemid").equalsIgnoreCase("0")
	  && !this.getDataSet().getString("itemid").equalsIgnoreCase("-1"))) {
	// itemid "0" dan "-1" dikecualikan dari cek ACCCOST
	throw new Exception(this.getResourcesBL("ex.acccost.null"));
      }
    }
  }

  private String isZero(int val) {
    if (val == 0) {
      return "0";
    } else {
      return String.valueOf(val);
    }
  }

  /**
   * Reacts to one column edit on the current row; when the base class bypass is on, it runs only
   * after validate() has set changeGranted.
   */
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    if (super.bypass && !this.changeGranted) {
      return;
    }

    final String columnName = column.getColumnName();

    // Any unit name or factor change rebuilds unitdesc; unit name changes are also published as
    // property changes with the new name.
    if ("unit1".equalsIgnoreCase(columnName)) {
      this.updateUnitDesc();
      this.firePropertyChange("unit1", null, variant.getString());
    } else if ("unit2".equalsIgnoreCase(columnName)) {
      this.updateUnitDesc();
      this.firePropertyChange("unit2", null, variant.getString());
    } else if ("unit3".equalsIgnoreCase(columnName)) {
      this.updateUnitDesc();
      this.firePropertyChange("unit3", null, variant.getString());
    } else if ("conv2".equalsIgnoreCase(columnName)) {
      this.updateUnitDesc();
    } else if ("conv3".equalsIgnoreCase(columnName)) {
      this.updateUnitDesc();
    } else if ("itemtype".equalsIgnoreCase(columnName)) {

      // Flags are reset from the new type first; their setBoolean calls can run this listener
      // again and reset accinv through updateAccInv or updateAccPurc.
      updateFlag(this.getDataSet().getString("itemtype"));

      // The WIP inventory account is set after updateFlag so the flag handling does not overwrite
      // it.
      if ("WIP".equals(variant.getString())) {
	this.getDataSet().setString("accinv", Acc.getInstance().getCode(Defa.getInstance().getValue(
	    "WIPINVENTORY")));
      }
      this.firePropertyChange("itemtype", oldItemType, variant.getString());
    } else if ("isstock".equalsIgnoreCase(columnName)) {
      // Switching the stock flag replaces the inventory and cost accounts with defaults; the old
      // property value is taken as the opposite of the new one.
      this.updateAccInv(variant.getBoolean());
      this.firePropertyChange("isstock", !variant.getBoolean(), variant.
	  getBoolean());
    } else if ("issale".equalsIgnoreCase(columnName)) {
      this.updateAccSale(variant.getBoolean());
    } else if ("ispurc".equalsIgnoreCase(columnName)) {
      this.updateAccPurc(variant.getBoolean());
    } else if ("barcode".equalsIgnoreCase(columnName)) {
      // An empty barcode is stored as null instead of an empty string.
      if (!dataSet.isNull("barcode")
	  && variant.getString().length() <= 0) {
	dataSet.setString("barcode", null);
      }
    } else if ("usepid".equalsIgnoreCase(columnName)) {
      this.
	  firePropertyChange("usepid", !dataSet.getBoolean("usepid"), dataSet.
	      getBoolean("usepid"));
      // Turning usepid off also clears ispidunique, pousepid and sousepid; with the ispidunique
      // rule below, a unique id always means usepid is on, and the two rules do not set each other
      // off again.
      if (dataSet.getBoolean("usepid") == false) {
	dataSet.setBoolean("ispidunique", false);
	dataSet.setBoolean("pousepid", false);
	dataSet.setBoolean("sousepid", false);
	this.firePropertyChange("ispidunique", null, false);
      }
    } else if (column.getColumnName().equalsIgnoreCase("ispidunique")) {
      this.firePropertyChange("ispidunique", !dataSet.getBoolean("ispidunique"),
	  dataSet.getBoolean(
	      "ispidunique"));
      if (dataSet.getBoolean("ispidunique") == true) {
	dataSet.setBoolean("usepid", true);
	this.firePropertyChange("usepid", false, true);
      }
    } else if (column.getColumnName().equalsIgnoreCase("itgrpid")) {
      // An empty group id is turned into an assigned null so no empty string is kept for the
      // group.
      if (!dataSet.isNull("itgrpid")
	  && dataSet.getString("itgrpid").length() == 0) {
	dataSet.setAssignedNull("itgrpid");

      }
    }
  }

  /**
   * Runs before each column change is applied, and marks the change as granted so changed() can
   * act.
   */
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception,
      DataSetException {
    if (super.bypass) {
      return;
    }
    String columnName = column.getColumnName();
    // For itemtype the change is granted only when the new type differs from the current one; any
    // other column is always granted.
    if ("itemtype".equals(columnName)) {
      this.oldItemType = dataSet.getString(columnName);
      if (!this.oldItemType.equals(variant.getString())) {
	this.changeGranted = true;
      }
    } else {
      this.changeGranted = true;
    }

  }

  /**
   * Updating flag aktif depend on itemtype
   *
   * @param itemtype
   */
  private void updateFlag(String itemtype) {
    boolean isPurc;
    boolean isStock;
    boolean isSale;
    boolean isMfg;
    boolean isAsm;

    // Maps the item type to five flags, e.g. "SERV" gives purchase and sale without stock, and any
    // type not listed (such as the default "GOOD") gives purchase, stock and sale.
    if ("WIP".equalsIgnoreCase(itemtype)) {
      isPurc = false;
      isStock = true;
      isSale = false;
      isMfg = true;
      isAsm = false;
    } else if ("PACK".equalsIgnoreCase(itemtype)
	|| "MENU".equalsIgnoreCase(itemtype)) {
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
    } else if ("SERV".equalsIgnoreCase(itemtype)
	|| "LABOR".equalsIgnoreCase(itemtype)) {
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

    // Each setBoolean goes through the column listener, so the stock, sale and purchase flags also
    // reset their default accounts.
    getDataSet().setBoolean("ispurc", isPurc);
    getDataSet().setBoolean("isstock", isStock);
    getDataSet().setBoolean("issale", isSale);
    getDataSet().setBoolean("ismfg", isMfg);
    getDataSet().setBoolean("isasm", isAsm);
  }

  /**
   * Fills the three quantity descriptions for each row from that row's own units, via getQtyDesc
   * with readRow given.
   */
  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    Cmp.getInstance().getCrcID();
    // qtymindesc
    dataRow.setString("qtymindesc", this.getQtyDesc(readRow.getString("itemid"),
	readRow.getBigDecimal("qtymin"), readRow));
    dataRow.setString("qtymaxdesc", this.getQtyDesc(readRow.getString("itemid"),
	readRow.getBigDecimal("qtymax"), readRow));
    dataRow.setString("qtyreorderdesc", this.getQtyDesc(readRow.getString(
	"itemid"),
	readRow.getBigDecimal("qtyreorder"), readRow));
  }

  /**
   * Checks that the unit names are distinct, then runs the stored procedure that renames the unit
   * for the current row's item; any failure is passed on unchanged.
   */
  public void unitChanged(String unitLama, String unitBaru) throws Exception {
    final spItemUnit_Change sp = new spItemUnit_Change();
    try {
      this.validateUnit();
      sp.execute(this.getDataSet().getString("itemid"), unitLama, unitBaru);
    } catch (final Exception ex) {
      throw ex;
    }
  }

  /**
   * unit2 cannot be deleted while unit3 is still filled, so units are removed from the top down.
   */
  public void validateUnitDeletion(String unit) throws Exception {
    final String localUnit2 = this.getDataSet().getString("unit2");
    final String localUnit3 = this.getDataSet().getString("unit3");

    if (unit.equals(localUnit2)
	&& (localUnit3 != null && localUnit3.length() > 0)) {
      throw new Exception(this.getResourcesBL(
	  "validateunitdelete.deleteunit3beforeunit2"));
    }

  }

  /**
   * Runs the deletion check before the stored procedure, so the procedure never gets a unit2 that
   * still has a unit3 above it.
   */
  public void unitDelete(String unitLama) throws Exception {
    final spUnitDelete sp = new spUnitDelete();
    try {
      this.validateUnitDeletion(unitLama);
      sp.execute(this.getDataSet().getString("itemid"), unitLama);
    } catch (final Exception ex) {
      throw ex;
    }
  }

  /**
   * This and the getters below return null when the item is not found; each uses the cached row
   * when the id matches the last lookup.
   */
  public String getItemType(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("itemtype");
    }
    return null;
  }

  @Override
  public String getItemDesc(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("itemdesc");
    }
    return null;
  }

  @Override
  public String getItemDesc2(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("itemdesc2");
    }
    return null;
  }

  @Override
  public String getUnit1(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("unit1");
    }
    return null;
  }

  public String getSaleTaxID(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("saletaxid");
    }
    return null;
  }

  /**
   * Returns null for an item without unit2, so callers can test for the unit with null only;
   * getUnit3 does the same for unit3.
   */
  @Override
  public String getUnit2(String itemid) {
    if (this.lookup(itemid)) {
      if (this.resultRow.getString("unit2").length() > 0) {
	return this.resultRow.getString("unit2");
      }
    }
    return null;
  }

  @Override
  public String getUnit3(String itemid) {
    if (this.lookup(itemid)) {
      if (this.resultRow.getString("unit3").length() > 0) {
	return this.resultRow.getString("unit3");
      }
    }
    return null;
  }

  /**
   * The factor is returned only when its unit is filled, so a stored factor with no unit gives
   * null.
   */
  @Override
  public BigDecimal getConv2(String itemid) {
    if (this.lookup(itemid)) {
      if (this.resultRow.getString("unit2").length() > 0) {
	return this.resultRow.getBigDecimal("conv2");
      }
    }
    return null;
  }

  @Override
  public BigDecimal getConv3(String itemid) {
    if (this.lookup(itemid)) {
      if (this.resultRow.getString("unit3").length() > 0) {
	return this.resultRow.getBigDecimal("conv3");
      }
    }
    return null;
  }

  /**
   * Splits a unit1 quantity into whole unit3, whole unit2 and a unit1 remainder, e.g. 30 with
   * conv2 12 and no unit3 gives qty2 2 and qty1 6.
   */
  @Override
  public QtyExplode getQtyExplode(String itemid, BigDecimal qty1) {
    final QtyExplode qtyexplode = new QtyExplode();
    // The work uses the absolute value and the sign is put back on each part, so -30 gives qty2 -2
    // and qty1 -6.
    BigDecimal tmp = qty1.abs();
    if (qty1.compareTo(BigDecimal.ZERO) < 0) {
      qtyexplode.minus = true;
    }

    // An unknown item gives null, even though the minus flag was already set on the object that is
    // dropped.
    if (!this.lookup(itemid)) {
      return null;
    }
    if (tmp.compareTo(BigDecimal.ZERO) == 0) {
      qtyexplode.reset();
    } else {
      // A higher unit is used only when the quantity is strictly larger than its factor, and the
      // division rounds down to whole units.
      if ((this.unit3 != null && !this.unit3.equalsIgnoreCase(""))
	  && tmp.compareTo(this.conv3) > 0) {
	final BigDecimal hasilbagi = tmp.divide(this.conv3, 0, RoundingMode.DOWN);
	tmp = tmp.subtract(hasilbagi.multiply(this.conv3));
	qtyexplode.qty3 = hasilbagi;
	if (qtyexplode.minus) {
	  qtyexplode.qty3 = qtyexplode.qty3.negate();
	}
      }
      if ((this.unit2 != null && !this.unit2.equalsIgnoreCase(""))
	  && tmp.compareTo(this.conv2) > 0) {
	final BigDecimal hasilbagi = tmp.divide(this.conv2, 0, RoundingMode.DOWN);
	tmp = tmp.subtract(hasilbagi.multiply(this.conv2));
	qtyexplode.qty2 = hasilbagi;
	if (qtyexplode.minus) {
	  qtyexplode.qty2 = qtyexplode.qty2.negate();
	}
      }
      // qty1 is set only when the remainder is nonzero.
      if (tmp.compareTo(BigDecimal.ZERO) != 0) {
	// Trailing zeros are stripped, so a remainder of 6.000 is stored as 6.
	qtyexplode.qty1 = tmp.stripTrailingZeros();
	if (qtyexplode.minus) {
	  qtyexplode.qty1 = qtyexplode.qty1.negate();
	}
      }
    }

    return qtyexplode;
  }

  /**
   * Builds text like "1 BOX, 6 PCS" for 150 when conv3 is 144 and conv2 is 12; unit names and
   * factors come from readRow, or from the table's current row when readRow is null.
   */
  public String getQtyDesc(String itemid, BigDecimal qty1, ReadRow readRow) {
    final StringBuilder result;
    final StringBuilder buff;
    String minus = "";
    BigDecimal tmp = qty1.abs();
    String L_Unit1;
    String L_Unit2;
    String L_Unit3;
    BigDecimal L_conv2;
    BigDecimal L_conv3;
    if (readRow != null) {
      L_Unit1 = readRow.getString("unit1");
      L_Unit2 = readRow.getString("unit2");
      L_Unit3 = readRow.getString("unit3");
      L_conv2 = readRow.getBigDecimal("conv2");
      L_conv3 = readRow.getBigDecimal("conv3");
    } else {
      L_Unit1 = this.getString("unit1");
      L_Unit2 = this.getString("unit2");
      L_Unit3 = this.getString("unit3");
      L_conv2 = this.getBigDecimal("conv2");
      L_conv3 = this.getBigDecimal("conv3");
    }
    result = new StringBuilder();
    buff = new StringBuilder();

    if (qty1.compareTo(BigDecimal.ZERO) < 0) {
      minus = "-";
    }

    // Zero gives "0" with unit1, and a negative amount gets one leading "-" before the whole text.
    if (tmp.compareTo(BigDecimal.ZERO) == 0) {
      buff.append("0 ").append(L_Unit1);
    } else {
      // Unlike getQtyExplode, a unit is used when the quantity equals its factor, so 12 with conv2
      // 12 gives "1 DOZ"; a zero factor skips the unit and avoids a division by zero.
      if ((L_Unit3 != null && !L_Unit3.equalsIgnoreCase(""))
	  && tmp.compareTo(L_conv3) >= 0 && L_conv3.compareTo(BigDecimal.ZERO) != 0) {
	final BigDecimal hasilbagi = tmp.divide(L_conv3, 0, RoundingMode.DOWN);
	tmp = tmp.subtract(hasilbagi.multiply(L_conv3));
	buff.append(hasilbagi.toPlainString()).append(" ").append(L_Unit3);
      }
      if ((L_Unit2 != null && !L_Unit2.equalsIgnoreCase(""))
	  && tmp.compareTo(L_conv2) >= 0 && L_conv2.compareTo(BigDecimal.ZERO) != 0) {
	final BigDecimal hasilbagi = tmp.divide(L_conv2, 0, RoundingMode.DOWN);
	tmp = tmp.subtract(hasilbagi.multiply(L_conv2));
	if (buff.length() > 0) {
	  buff.append(", ");
	}
	buff.append(hasilbagi.toPlainString()).append(" ").append(L_Unit2);
      }

      // The unit1 remainder is shown only when it is not zero, with trailing zeros stripped, e.g.
      // 6.50 gives "6.5 PCS".
      if (tmp.compareTo(BigDecimal.ZERO) != 0) {
	if (buff.length() > 0) {
	  buff.append(", ");
	}
	buff.append(tmp.stripTrailingZeros().toPlainString()).append(" ").
	    append(L_Unit1);
      }
    }

    result.append(minus).append(buff.toString());

    return result.toString();
  }

  /**
   * Uses the table's current row for units, not a lookup by itemid.
   */
  @Override
  public String getQtyDesc(String itemid, BigDecimal qty1) {
    return this.getQtyDesc(itemid, qty1, null);
  }

  @Override
  public String getUnitX(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("unitx");
    }
    return null;
  }

  @Override
  public BigDecimal getConvX(String itemid) {
    if (this.lookup(itemid)) {
      if (this.resultRow.getString("unitx").length() > 0) {
	return this.resultRow.getBigDecimal("convx");
      }
    }
    return null;
  }

  @Override
  public String getQtyXDesc(String itemid, BigDecimal qtyx) {
    final StringBuffer buff = new StringBuffer();
    StringBuilder result;
    String minus = "";
    BigDecimal tmp = qtyx.abs();
    // The unit comes from the current row; with no unitx the result is "", otherwise e.g. -2.50
    // gives "-2.5" plus the unit name.
    final String unitx = this.getString("unitx");

    if (unitx != null) {

      if (qtyx.compareTo(BigDecimal.ZERO) < 0) {
	minus = "-";
      }

      if (tmp.compareTo(BigDecimal.ZERO) == 0) {
	buff.append("0 ").append(unitx);
      } else {

	if (tmp.compareTo(BigDecimal.ZERO) != 0) {
	  if (buff.length() > 0) {
	    buff.append(", ");
	  }
	  buff.append(tmp.stripTrailingZeros().toPlainString()).append(" ").
	      append(unitx);
	}
      }
      result = new StringBuilder();
      result.append(minus).append(buff);
      return result.toString();
    }

    return "";
  }

  /**
   * The filled unit names must all differ, e.g. unit1 PCS with unit2 PCS fails with the
   * unit2/unit1 message; an empty unit2 or unit3 is not compared.
   */
  public void validateUnit() throws Exception {
    final String localUnit1 = this.getDataSet().getString("unit1");
    final String localUnit2 = this.getDataSet().getString("unit2");
    final String localUnit3 = this.getDataSet().getString("unit3");

    if (localUnit3 != null && localUnit3.length() > 0) {
      if (localUnit3.equals(localUnit2)) {
	throw new Exception(this.getResourcesBL("validateunit.sameunit3withunit2"));
      }
      if (localUnit3.equals(localUnit1)) {
	throw new Exception(this.getResourcesBL("validateunit.sameunit3withunit1"));
      }
    }

    if (localUnit2 != null && localUnit2.length() > 0) {
      if (localUnit2.equals(localUnit1)) {
	throw new Exception(this.getResourcesBL("validateunit.sameunit2withunit1"));
      }
      if (localUnit2.equals(localUnit3)) {
	throw new Exception(this.getResourcesBL("validateunit.sameunit2withunit3"));
      }
    }
  }

  /**
   * Turns empty group ids on the current row into null, for all three group levels.
   */
  public void verifyItGrp() {
    if (dataset.getString("itgrpid") != null
	&& dataset.getString("itgrpid").length() <= 0) {
      dataset.setString("itgrpid", null);
    }
    if (dataset.getString("itgrp2id") != null
	&& dataset.getString("itgrp2id").length() <= 0) {
      dataset.setString("itgrp2id", null);
    }
    if (dataset.getString("itgrp3id") != null
	&& dataset.getString("itgrp3id").length() <= 0) {
      dataset.setString("itgrp3id", null);
    }
  }

  /**
   * True when the current row has a non-empty unit2 or unit3.
   */
  public boolean isMultiUnit() {
    return !((this.getDataSet().getString("unit2") == null
	|| this.getDataSet().getString("unit2").isEmpty())
	&& (this.getDataSet().getString("unit3") == null
	|| this.getDataSet().getString("unit3").isEmpty()));
  }

  /**
   * Cek apakah itemid sama dengan hasil lookup terakhir.
   *
   * @param itemid
   * @return
   */
  private boolean isMatchLastResult(String itemid) {
    if (this.resultRow == null || itemid == null) {
      return false;
    } else if (this.resultRow.getString("itemid").equalsIgnoreCase(
	itemid)) {
      return true;
    }
    return false;
  }

  /**
   * A cache hit returns at once; a miss rebuilds the rows and searches the dataset, and only a hit
   * refreshes the cached unit names and factors.
   */
  public boolean lookup(String itemid) {
    if (this.isMatchLastResult(itemid)) {
      return true;
    }
    this.initLookup();
    this.lookupRow.setString("itemid", itemid);
    // Locate.FIRST returns the first row with that itemid; the key match follows the dataset's
    // locate rules, while the cache check ignores case.
    if (this.dataset.lookup(this.lookupRow, resultRow, Locate.FIRST)) {
      this.unit1 = this.resultRow.getString("unit1");
      this.unit2 = this.resultRow.getString("unit2");
      this.unit3 = this.resultRow.getString("unit3");
      this.conv2 = this.resultRow.getBigDecimal("conv2");
      this.conv3 = this.resultRow.getBigDecimal("conv3");

      return true;
    } else {
      return false;
    }
  }

  /**
   * An item is valid when it is in the loaded table, whatever its active flag.
   */
  public boolean isItemValid(String itemid) {
    return this.lookup(itemid);
  }

  /**
   * A missing item gives false, like a false flag.
   */
  private boolean getBooleanField(String itemid, String columnname) {
    return this.lookup(itemid) && this.resultRow.getBoolean(columnname);
  }

  public boolean usePID(String itemid) {
    return this.getBooleanField(itemid, "usepid");
  }

  public boolean getUsePID(String itemid) {
    return this.usePID(itemid);
  }

  public boolean useQtyX(String itemid) {
    return this.getBooleanField(itemid, "useqtyx");
  }

  /**
   * False only when the item uses qty x and none is given.
   */
  public boolean checkQtyX(String itemid, BigDecimal qtyx) {
    return !this.useQtyX(itemid) || qtyx != null;
  }

  public boolean isStock(String itemid) {
    return this.getBooleanField(itemid, "isstock");
  }

  public boolean isSale(String itemid) {
    return this.getBooleanField(itemid, "issale");
  }

  public boolean isPIDUnique(String itemid) {
    return this.getBooleanField(itemid, "ispidunique");
  }

  public boolean isActive(String itemid) {
    return this.getBooleanField(itemid, "active");
  }

  public String getSaleUnit(String itemid) {
    if (this.lookup(itemid)) {
      return this.resultRow.getString("saleunit");
    }
    return null;
  }

  /**
   * The item whose barcode is the given text; any other text is returned as it is, so item ids
   * are accepted too. Uses its own DataRows, so the cached lookup result is not disturbed.
   */
  public String getItemIDByBarCode(String barcode) {
    DataRow lookupRow = new DataRow(dataset, "barcode");
    DataRow resultRow = new DataRow(dataset);
    lookupRow.setString("barcode", barcode);
    if (barcode != null && dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
      return resultRow.getString("itemid");
    }
    return barcode;
  }

  /**
   * A quantity in the given unit as unit-1 quantity, e.g. 3 of unit2 with conv2 12 gives 36. A unit
   * that is none of the item's units gives 0, an unknown item null.
   */
  public BigDecimal getQtyZToQty1(String itemid, BigDecimal qtyZ, String unit) {
    if (!this.lookup(itemid)) {
      return null;
    }
    if (unit != null && unit.equals(this.unit1)) {
      return qtyZ;
    } else if (unit != null && unit.equals(this.unit2)) {
      return qtyZ.multiply(this.conv2);
    } else if (unit != null && unit.equals(this.unit3)) {
      return qtyZ.multiply(this.conv3);
    }
    // Units are matched with equals, so the case must match exactly.
    return BigDecimal.ZERO;
  }

  /**
   * Non-stock items take the ACCSRV default as inventory account, stock items the ACCINV default;
   * both get the ACCCOST default as cost account.
   */
  private void updateAccInv(boolean b) {
    if (!b) {
      this.getDataSet().setString("accinv", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCSRV")));
      this.getDataSet().setString("acccost", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCCOST")));
    } else {
      this.getDataSet().setString("accinv", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCINV")));
      this.getDataSet().setString("acccost", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCCOST")));
    }
  }

  /**
   * Only switching sale on sets accounts; switching it off leaves the current ones.
   */
  private void updateAccSale(boolean b) {
    if (b) {
      this.getDataSet().setString("accsale", Acc.getInstance().getCode(Defa.getInstance().getValue(
	  "ACCSALE")));
      this.getDataSet().setString("accsret", Acc.getInstance().getCode(Defa.getInstance().getValue(
	  "ACCSRET")));
      this.getDataSet().setString("acccost", Acc.getInstance().getCode(Defa.getInstance().getValue(
	  "ACCCOST")));
    }
  }

  /**
   * Only switching purchase on sets the inventory, cost and purchase-return defaults.
   */
  private void updateAccPurc(boolean b) {
    if (b) {
      this.getDataSet().setString("accinv", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCINV")));
      this.getDataSet().setString("acccost", Acc.getInstance().getCode(Defa.getInstance().getValue(
	  "ACCCOST")));
      this.getDataSet().setString("accpret", Acc.getInstance().getCode(Defa.getInstance().getValue(
	  "ACCPRET")));
    }
  }

  /**
   * These three look up messages for this class in the UI, business-layer and library bundles of
   * the current locale.
   */
  public String getResourcesUI(String key) {
    return this.l.getMessageUI(Item.class, key);
  }

  public String getResourcesBL(String key) {
    return this.l.getMessageBL(Item.class, key);
  }

  public String getResourcesLib(String key) {
    return this.l.getMessageLib(Item.class, key);
  }

  /**
   * Finds the item code for a numeric row id in this table, or null when none matches.
   */
  public String getItemId(Long id) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    return find("id", longVar, "itemid");
  }

  public String getItemId(Long id, DataSetFinder finder) {
    Variant longVar = new Variant(Variant.LONG);
    longVar.setLong(id);
    String retval = find("id", longVar, "itemid");
    // The finder is asked only when this table has no row with that id, and a null finder leaves
    // the result null.
    if (retval == null) {
      if (finder != null) {
	retval = finder.find("id", longVar, "itemid");
      }
    }
    return retval;
  }

  /**
   * Uses its own DataRows, so the lookup cache is not changed; unknown items give null.
   */
  public Long getUnitId(String itemId, String unit) {
    DataRow lookupRow = new DataRow(dataset, "itemid");
    DataRow resultRow = new DataRow(dataset);
    lookupRow.setString("itemid", itemId);
    if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
      // unit3 is matched first, then unit2, and any other unit name, even one the item does not
      // have, gives unit1id.
      if (unit.equals(resultRow.getString("unit3"))) {
        return resultRow.getLong("unit3id");
      } else if (unit.equals(resultRow.getString("unit2"))) {
        return resultRow.getLong("unit2id");
      } else {
        return resultRow.getLong("unit1id");
      }
    }
    return null;
  }
}
