/*
 * Keeps the rows of the "prc" table, keyed by itemid, prclvlid and crcid, as an editable table
 * with three tiers, each holding a price, profit and discount expression and a nett price. The
 * constructor builds the columns, opens the dataset and hooks this object in as its
 * calculated-field, row-filter and column-change listener. getInstance then loads it once and
 * registers it with InstanceMgr, and doUpdate drops the shared instance so the next getInstance
 * builds a fresh one. Load prepares reusable DataRow search templates that lookup,
 * lookupPriceLevel and LevelHarga fill before calling dataset.lookup, so a Load must come first.
 * LevelHarga adds the missing rows for each row in PrcLvl while the bypass flag stops changed from
 * stamping usrid.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Prc extends BTable implements CalcFieldsListener,
    RowFilterListener, InstanceObserver, ResourceGetter,
    ColumnChangeListener {

  private static final Logger LOGGER = LoggerFactory.getLogger(Prc.class);
  /**
   * Search columns for the item-plus-crcid template that Load builds into lookupRowItemCrc.
   */
  private final String[] lookcol = new String[]{"itemid", "crcid"};
  /**
   * Shared instance: null until the first getInstance, and set back to null by doUpdate.
   */
  private static Prc prc = null;
  /**
   * Value filterRow compares each row's crcid against. Null lets every row through.
   */
  private String crcid = null;
  /**
   * The two lookup rows carry the search keys, and resultRow receives the matched row. All three
   * are created in Load, so Load must run before any lookup.
   */
  private DataRow lookupRowItemCrc, lookupRowPrclvl, resultRow;
  private final LocaleInstance l = LocaleInstance.getInstance();
  /**
   * Key columns LevelHarga searches on to decide whether a row for an item, level and crcid
   * already exists.
   */
  private final String[] findExistLvlCols =
      new String[]{"itemid", "prclvlid", "crcid"};
  /**
   * First built once the dataset is open in initBTable, and rebuilt by Load(filter, orderby)
   * against the reloaded dataset.
   */
  private DataRow findExistLvlRow;

  public Prc(){
    super(BDM.getDefault(), "prc", "itemid, prclvlid, crcid", "");
    initBTable();
  }

  private void initBTable(){
    Column[] cols = {
      new Column("prclvldesc", getResourcesBL("col.prclvldesc"),
      Variant.STRING),
      new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
      new Column("usrid", getResourcesBL("col.usrid"), Variant.STRING),
      new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
      new Column("prclvlid", getResourcesBL("col.prclvlid"), Variant.STRING),
      new Column("price1", getResourcesBL("col.price1"), Variant.BIGDECIMAL),
      new Column("profit1exp", getResourcesBL("col.profit1exp"), Variant.STRING),
      new Column("disc1exp", getResourcesBL("col.disc1exp"), Variant.STRING),
      new Column("price1nett", getResourcesBL("col.price1nett"),
      Variant.BIGDECIMAL),
      new Column("price2", getResourcesBL("col.price2"), Variant.BIGDECIMAL),
      new Column("profit2exp", getResourcesBL("col.profit2exp"), Variant.STRING),
      new Column("disc2exp", getResourcesBL("col.disc2exp"), Variant.STRING),
      new Column("price2nett", getResourcesBL("col.price2nett"),
      Variant.BIGDECIMAL),
      new Column("price3", getResourcesBL("col.price3"), Variant.BIGDECIMAL),
      new Column("profit3exp", getResourcesBL("col.profit3exp"), Variant.STRING),
      new Column("disc3exp", getResourcesBL("col.disc3exp"), Variant.STRING),
      new Column("price3nett", getResourcesBL("col.price3nett"),
      Variant.BIGDECIMAL),
      new Column("pricedate", getResourcesBL("col.pricedate"), Variant.DATE),
      new Column("lastpurcprice", "", Variant.BIGDECIMAL),
      new Column("lastavgcost", "", Variant.BIGDECIMAL),
      new Column("item_id", "item_id", Variant.LONG),
      new Column("pricelvl_id", "pricelvl_id", Variant.LONG),
      new Column("crc_id", "crc_id", Variant.LONG)
    };

    // All columns are settled before the hash map is built, so the name lookups below reach the
    // same Column objects that createDataSet receives.
    cols = addAdditionalColumn(cols);
    BLUtil.setDataPreferredOrdinal(cols);
    BLUtil.setBigDecimalScale(cols);
    HashMap<String, com.borland.dx.dataset.Column> hm = JBSQL.ColumnsToHashMap(cols);

    // prclvldesc is not stored in "prc". calcFields fills it from PrcLvl, so it is marked
    // calculated and non-resolvable, which keeps saveChanges from writing it back.
    JBSQL.setCalc(hm.get("prclvldesc"));
    hm.get("prclvldesc").setResolvable(false);
    createDataSet(cols);
    // Sorts the in-memory view by crcid, then prclvlid, both ascending. setOrderBy sets the order
    // used when rows are loaded.
    dataset.setSort(new SortDescriptor("", new String[]{"crcid", "prclvlid"},
        new boolean[]{false, false}, true, false, null));
    setOrderBy("prclvlid");
    // A failed registration is only logged. The dataset still opens, but without that listener's
    // calculated fields, filtering or usrid stamping.
    try {
      dataset.addCalcFieldsListener(this);
      dataset.addRowFilterListener(this);
      dataset.addColumnChangeListener(this);
    } catch (DataSetException ex) {
      LOGGER.error("DataSet Exception", ex);
    } catch (TooManyListenersException ex) {
      LOGGER.error("TooManyListenerException", ex);
    }
    dataset.open();
    // Needs the opened dataset, because the DataRow takes its column definitions from it.
    findExistLvlRow = new DataRow(dataset, findExistLvlCols);
  }

  /**
   * Synchronized so that concurrent first calls create a single instance. A failed Load is logged
   * and the instance is still registered and returned, possibly empty.
   */
  public static synchronized Prc getInstance(){
    if (prc == null) {
      prc = BTableProvider.createTable(Prc.class);
      try {
        prc.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(prc);
    }
    return prc;
  }

  @Override
  public void Load(String filter, String orderby) throws Exception{
    // The lookup templates are rebuilt after every load so that they match the reloaded dataset's
    // columns.
    super.Load(filter, orderby);
    lookupRowItemCrc = new DataRow(dataset, lookcol);
    lookupRowPrclvl = new DataRow(dataset, "prclvlid");
    findExistLvlRow = new DataRow(dataset, findExistLvlCols);
    resultRow = new DataRow(dataset);
  }

  /**
   * Copies the first row with this itemid and crcid into resultRow and returns whether one was
   * found. For example, lookup("A1", "X") succeeds only if a loaded row has both values.
   */
  public boolean lookup(String itemid, String crcid){
    lookupRowItemCrc.setString("itemid", itemid);
    lookupRowItemCrc.setString("crcid", crcid);
    return dataset.lookup(lookupRowItemCrc, resultRow, Locate.FIRST);
  }

  /**
   * Matches on prclvlid alone. When several items are loaded, it returns the first row of that
   * level in the current sort order.
   */
  public boolean lookupPriceLevel(String prclvlid){
    lookupRowPrclvl.setString("prclvlid", prclvlid);
    return dataset.lookup(lookupRowPrclvl, resultRow, Locate.FIRST);
  }

  /**
   * For each row in PrcLvl's dataset, checks whether this table holds a row for the item, that
   * level and crcid, and adds one if not. With levels L1, L2 and L3 and an existing row for L2,
   * rows for L1 and L3 are added. Bypass is on for the loop, so changed leaves usrid untouched for
   * these generated rows.
   */
  public void LevelHarga(String itemid, String crcid){
    DataSet ds = PrcLvl.getInstance().getDataSet();
    setBypass(true);
    int rowCount = ds.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      // Moves the shared PrcLvl dataset's cursor, which is left on its last row after the loop.
      ds.goToRow(i);
      findExistLvlRow.setString("itemid", itemid);
      findExistLvlRow.setString("prclvlid", ds.getString("prclvlid"));
      findExistLvlRow.setString("crcid", crcid);
      // Overwrites resultRow, so a caller that reads resultRow after an earlier lookup sees
      // whatever this check matched last.
      boolean exist =
          dataset.lookup(findExistLvlRow, resultRow, Locate.FIRST);
      if (!exist) {
        addNewRow(itemid, ds.getString("prclvlid"), crcid);
      }
    }
    setBypass(false);
  }

  /**
   * Sets only the three key columns. Prices, expressions and dates stay unset until edited.
   */
  private void addNewRow(String itemid, String prclvlid, String crcid){
    DataRow newrow = new DataRow(dataset);
    newrow.setString("itemid", itemid);
    newrow.setString("prclvlid", prclvlid);
    newrow.setString("crcid", crcid);
    dataset.addRow(newrow);
  }

  /**
   * refilter re-runs filterRow over all rows with the new value. Passing null shows every row
   * again.
   */
  public void FilterCrc(String crcid){
    this.crcid = crcid;
    getDataSet().refilter();
  }

  @Override
  public void calcFields(final ReadRow readRow, final DataRow dataRow,
      boolean isPosted) {
    // Runs for each row the dataset calculates, and fetches the description from the PrcLvl
    // singleton by the row's prclvlid.
    dataRow.setString("prclvldesc", PrcLvl.getInstance().getDesc(
        readRow.getString("prclvlid")));
  }

  @Override
  public void saveChanges() throws Exception {
    try {
      // Any save failure is rethrown as the exception built by PKExceptionFactory. It carries the
      // BHelp detail text, the original exception as cause, and the localized "ex.pk" message.
      super.saveChanges();
    } catch (Exception ex) {
      throw PKExceptionFactory.INSTANCE.createException(
          BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk")
      );
    }
  }

  @Override
  public void filterRow(ReadRow readRow, RowFilterResponse rowFilterResponse) {
    // The comparison ignores case, so with crcid "abc" a row holding "ABC" is kept.
    if (crcid != null && !readRow.getString("crcid").equalsIgnoreCase(crcid)) {
      rowFilterResponse.ignore();
      return;
    }
    rowFilterResponse.add();
  }

  /**
   * Loads this item's rows for every crcid.
   */
  public void LoadItem(String itemid){
    LoadItem(itemid, null);
  }

  /**
   * Builds an itemid filter, plus a crcid filter when one is given, with each value passed through
   * BHelp.QuoteSingle. Load errors are logged and not rethrown, so the caller gets no signal that
   * the load failed.
   */
  public void LoadItem(String itemid, String crcid){
    try {
      if (crcid == null) {
        Load(String.format("itemid=%s", BHelp.QuoteSingle(itemid)));
      } else {
        Load(String.format("itemid=%s AND crcid=%s",
            BHelp.QuoteSingle(itemid), BHelp.QuoteSingle(crcid)));
      }
    } catch (Exception ex) {
      LOGGER.error("", ex);
    }
  }

  @Override
  public void Load() throws Exception{
    super.Load(null, orderBy);
    lookupRowItemCrc = new DataRow(dataset, lookcol);
    lookupRowPrclvl = new DataRow(dataset, "prclvlid");
    resultRow = new DataRow(dataset);
  }

  @Override
  public void doUpdate(){
    // Only clears the static reference. Objects already handed out stay usable, and the next
    // getInstance creates and loads a new one.
    prc = null;
  }

  @Override
  public String getResourcesUI(String key) {
    // Messages are looked up by the Prc class and the given key. The two getters below do the same
    // for the BL and Lib bundles.
    return l.getMessageUI(Prc.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(Prc.class, key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(Prc.class, key);
  }

  @Override
  public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
    //set ID user
    if (bypass) {
      // Set while LevelHarga adds rows, so generated rows do not get the current user written in.
      return;
    }
    // Any column edit outside bypass writes the logged-in user's id, as a string, into usrid of
    // the dataset's current row.
    dataSet.setString("usrid", String.valueOf(BAuthMgr.getDefault().getUserID()));
  }

  @Override
  public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws
      Exception, DataSetException {
  }

}
