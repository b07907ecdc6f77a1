/*
 * Read-only query over "prc" that returns a Price for an item, crcid, level and unit. With
 * CACHEDLIST on (the default), getInstance starts a background thread that loads the whole table,
 * later lookups run in memory, and every getInstance waits for that thread to end. With it off,
 * each getPrice_Level reloads only the one matching row. getPrice chooses the level from Channel
 * when CHANNEL_PRICE is on and a channel code is given, and otherwise from BPList by partner.
 * getPrice_Level then picks the price1, price2 or price3 column by which of Item's unit1 to unit3
 * matches the unit, and may swap in QtyPrice's quantity price when the source is QTY. The system
 * property price.load.levelid narrows loads to the listed levels.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.galdenix.lib.data.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrcList extends BQuerySimple implements InstanceObserver,
    BThread, IPriceList {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcList.class);
  private static PrcList singleton = null;
  /**
   * Reassigned to a new Price on every getPrice_Level call and returned from it.
   */
  private Price price;
  private DataRow lookuprow, resultrow;
  /**
   * Level used whenever no level is passed in, read from Reg once when the object is built.
   */
  private final String prclvlid_default =
      Reg.getInstance().getValueString("PRCLVL_DEFAULT");
  private final String[] lookupfields = new String[]{"itemid", "prclvlid", "crcid"};
  /**
   * Working column names, reset to the tier-1 columns on each lookup and then switched to the tier
   * whose unit matches.
   */
  private String field_price;
  private String field_discexp;
  /**
   * Read once at construction. It decides between the in-memory lookup and the per-call query in
   * getPrice_Level.
   */
  private final boolean isCached =
      Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
  private final boolean usePromo =
      Reg.getInstance().getValueBooleanDefaultTrue("PROMO_USE");
  private final boolean useChannel =
      Reg.getInstance().getValueBooleanDefaultFalse("CHANNEL_PRICE");
  /**
   * Set by getInstance right after it starts the cached load, and cleared at the end of each
   * Load(filter) that gets past the early return.
   */
  private boolean isLoadedOnInstance = false;
  private Thread instanceThread;

  @Override
  public void Load() {
    instanceThread = new Thread(this);
    instanceThread.start();
  }

  @Override
  public void Load(String filter) throws Exception {
    // With no filter, caching off and no initial load pending, the whole table is not fetched. The
    // dataset and lookup rows keep their previous state.
    if ((filter == null || filter.length() == 0) && !isCached &&
        !isLoadedOnInstance) {
      return;
    }
    // The level restriction from the system property is added before the query runs, so it also
    // applies to the single-row queries of the uncached path.
    filter = filterPriceLevel(filter);
    super.Load(filter);
    // Rebuilt after every load because the lookup rows are bound to the dataset's current columns.
    lookuprow = new DataRow(dataset, lookupfields);
    resultrow = new DataRow(dataset);
    isLoadedOnInstance = false;
  }

  /**
   * Turns a comma-separated property such as " A, ,B" into a prclvlid IN clause of the non-blank
   * ids, each passed through BHelp.QuoteSingle. A null filter becomes that clause alone, and a
   * non-empty filter has it ANDed on. An empty-string filter, or an unset or blank property, is
   * returned unchanged.
   */
  private String filterPriceLevel(String filter){
    String property = System.getProperty("price.load.levelid");
    if (null != property && property.trim().length() > 0) {
      String[] split = property.trim().split(",");
      StringBuilder b = new StringBuilder("prclvlid IN (");
      boolean first = true;
      for (String levelId : split) {
        levelId = levelId.trim();
        if (levelId.length() > 0) {
          levelId = BHelp.QuoteSingle(levelId);
          if (first) {
            b.append(levelId);
            first = false;
          } else {
            b.append(", ");
            b.append(levelId);
          }
        }
      }
      b.append(")");
      if (filter == null) {
        filter = b.toString();
      } else {
        if (filter.length() > 0) {
          StringBuilder f = new StringBuilder(filter);
          JBSQL.ANDFilter(f, b.toString());
          filter = f.toString();
        }
      }
    }
    return filter;
  }

  public PrcList(){
    // Only the keys and the three price and discount-expression pairs are selected. Profit and
    // nett columns are not fetched.
    super(BDM.getDefault(), "prc", "itemid", "itemid, prclvlid, crcid, "
        + "price1, disc1exp, price2, disc2exp, price3, disc3exp");
  }

  /**
   * Creates the singleton, starts its background load when CACHEDLIST is on, and registers for
   * updates. Every call then spins until that loader thread has ended, so callers get a fully
   * loaded dataset.
   */
  public static synchronized PrcList getInstance(){
    if (singleton == null) {
      singleton = new PrcList();
      if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
        singleton.Load();
        singleton.isLoadedOnInstance = true;
      }
      InstanceMgr.getInstance().addObserver(singleton);
    }

    // instanceThread stays null when caching is off, so there is nothing to wait for.
    if (singleton.instanceThread != null) {
      while (singleton.instanceThread.isAlive()) {
        //----wait it to finish----
      }
    }
    return singleton;
  }

  @Override
  public void doUpdate(){
    singleton = null;
  }

  @Override
  public void loadingProcess(){
    try {
      Load(null);
    } catch (Exception ex) {
      LOGGER.error("", ex);
    }

  }

  @Override
  public void run(){
    loadingProcess();
  }

  @Override
  public Price getPrice(String crcId, String itemId, String unit, String bpId,
      String channelCode, BigDecimal qty) {
    String prclvlid = null;
    // A channel's level applies only when CHANNEL_PRICE is on and a non-empty channel code is
    // given. Otherwise the partner's level from BPList is used.
    if (useChannel && (channelCode != null && !channelCode.isEmpty())) {
      prclvlid = Channel.getInstance().getPrcLvlID(channelCode);
    } else {
      prclvlid = BPList.getInstance().getPrcLvlID(bpId);
    }
    // SRC_PRICE defaults to "PRICE". Only the value "QTY" changes the result in getPrice_Level.
    String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
    return getPrice_Level(crcId, itemId, unit, prclvlid, qty, sourcePrice);
  }

  /**
   * The level price with SRC_PRICE (default PRICE) as price source, as getPrice uses it.
   */
  @Override
  public Price getPrice_Level(String itemId, String unit, String crcId, BigDecimal qty,
      String levelId) {
    // The parameters are reordered for the six-argument overload: itemId, unit, crcId, qty and
    // levelId become crcid, itemid, unit, prclvlid, qty and the source.
    return getPrice_Level(crcId, itemId, unit, levelId, qty,
        Reg.getInstance().getValueString("SRC_PRICE", "PRICE"));
  }

  public Price getPrice_Level(String crcid, String itemid, String unit,
      String prclvlid, BigDecimal qty, String sourcePrice) {
    price = new Price();
    String discExp = null;
    QtyPrice qtyPrice = QtyPrice.getInstance();
    /*
     * No valid prclvlid assigned to partner use prclvlid_default as default
     * price
     */
    String filter_prclvl = prclvlid != null ? prclvlid : prclvlid_default;

    // The cached path depends on lookuprow, which exists only after a Load has finished.
    if (isCached) {
      lookuprow.setString("itemid", itemid);
      lookuprow.setString("crcid", crcid);
      lookuprow.setString("prclvlid", filter_prclvl);
      if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
        // Tier 1 is the fallback when the item is not found in Item or no unit matches. If Item
        // has unit1 "PCS" and unit2 "BOX", a unit of "box" matches at i = 2 and selects price2 and
        // disc2exp.
        field_price = "price1";
        field_discexp = "disc1exp";
        if (Item.getInstance().lookup(itemid)) {
          boolean found = false;
          for (int i = 1; !found && i <= 3; i++) {
            String i_string = String.valueOf(i);
            if (unit.equalsIgnoreCase(Item.getInstance().getString("unit"
                + i_string))) {
              found = true;
              field_price = "price" + i_string;
              field_discexp = "disc" + i_string + "exp";
            }
          }
        }
        discExp = resultrow.getString(field_discexp);
        price.setPrice(resultrow.getBigDecimal(field_price), discExp);
      } else {
        // No row for this item, level and crcid gives a zero price with no discount expression.
        price.setPrice(BigDecimal.ZERO, null);
      }
    } else {
      // The uncached path replaces the dataset with at most the matching row for this item, level
      // and crcid. A failed load is only logged, and the row count check then reads whatever the
      // dataset still holds.
      String filter = String.format("ItemID=%s AND PrcLvlID=%s AND crcid=%s",
          BHelp.QuoteSingle(itemid),
          BHelp.QuoteSingle(filter_prclvl),
          BHelp.QuoteSingle(crcid)
      );
      try {
        Load(filter);
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      if (dataset.getRowCount() > 0) {
        field_price = "price1";
        field_discexp = "disc1exp";
        if (Item.getInstance().lookup(itemid)) {
          boolean found = false;
          for (int i = 1; !found && i <= 3; i++) {
            String i_string = String.valueOf(i);
            if (unit.equalsIgnoreCase(Item.getInstance().getString("unit"
                + i_string))) {
              found = true;
              field_price = "price" + i_string;
              field_discexp = "disc" + i_string + "exp";
            }
          }
        }
        // Reads from the dataset's current row after the load.
        discExp = dataset.getString(field_discexp);
        price.setPrice(dataset.getBigDecimal(field_price), discExp);
      } else {
        price.setPrice(BigDecimal.ZERO, null);
      }
    }
    // A quantity price applies only when the source is "QTY" (in any case) and a qty is given. It
    // keeps the discount expression found above, and the level price stays when QtyPrice has none.
    if (sourcePrice != null && qty != null && "QTY".equalsIgnoreCase(
        sourcePrice)) {
      qtyPrice.setQtyPriceQuery(itemid, crcid, qty, unit);
      if (qtyPrice.getQtyPrice() != null) {
        price.setPrice(qtyPrice.getQtyPrice(), discExp);
      }
    }
    return price;
  }

  @Override
  public void loadPrice(){
  }

}
