/*
 * Loads rows of the price table, each holding an item, a price level, a currency and three
 * price/discount-expression column pairs, and answers price queries from them. getInstance builds
 * one shared instance; when CACHEDLIST is on it starts a background thread whose run calls
 * Load(null), and it waits for that thread before returning. getPrice picks a price level from the
 * sales channel or the business partner and hands off to getPrice_Level. getPrice_Level either
 * looks the key up in the cached dataset or reloads the dataset with a one-row filter, then picks
 * the price column that matches the requested unit.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.bl.list.factory.IPriceList;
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

public class PrcList extends BQuerySimple implements InstanceObserver, BThread, IPriceList {

  private static final Logger LOGGER = LoggerFactory.getLogger(PrcList.class);
  /**
   * Shared instance; doUpdate clears it so the next getInstance builds and loads a fresh one.
   */
  private static PrcList singleton = null;
  private Price price;
  /**
   * Key row for the item_id/pricelvl_id/crc_id lookup; it and resultrow are rebuilt on every Load
   * because they are bound to the dataset's columns.
   */
  private DataRow lookuprow;
  private DataRow resultrow;
  /**
   * Price level used when the caller passes a null or zero level.
   */
  private final Long prclvlid_default = Reg.getInstance().getValueLong("PRCLVL_DEFAULT");
  private final String[] lookupfields = {"item_id", "pricelvl_id", "crc_id"};
  private String field_price;
  private String field_discexp;
  private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
  private final boolean usePromo = Reg.getInstance()
      .getValueBooleanDefaultTrue("PROMO_USE");
  private final boolean useChannel = Reg.getInstance()
      .getValueBooleanDefaultFalse("CHANNEL_PRICE");

  /**
   * True only between getInstance starting the initial load and that load finishing, so the first
   * unfiltered Load is let through even with caching off.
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
    // A null or empty filter loads the whole table, so it is skipped unless caching is on or this
    // is the initial load.
    if ((filter == null || filter.length() == 0) &&
        !(isCached || isLoadedOnInstance)) {
      return;
    }

    filter = filterPriceLevel(filter);
    super.Load(filter);

    lookuprow = new DataRow(dataset, lookupfields);
    resultrow = new DataRow(dataset);

    // Cleared so that, with caching off, later unfiltered loads are skipped.
    isLoadedOnInstance = false;
  }

  /**
   * Restricts loading to the levels in the system property price.load.levelid; for example, "2, 5"
   * gives "pricelvl_id IN (2, 5)". A null filter is replaced by that clause, a non-empty one is
   * ANDed with it, and an empty string is returned unchanged.
   */
  private String filterPriceLevel(String filter) {
    String property = System.getProperty("price.load.levelid");
    if (null != property && property.trim().length() > 0) {
      String[] split = property.trim().split(",");

      StringBuilder builder = new StringBuilder("pricelvl_id IN (");
      boolean first = true;
      for (String levelId : split) {
        levelId = levelId.trim();
        if (levelId.length() > 0) {
          // A non-numeric entry makes Long.valueOf throw NumberFormatException.
          Long level_Id = Long.valueOf(levelId);
          if (first) {
            builder.append(level_Id);
            first = false;
          } else {
            builder.append(", ").append(level_Id);
          }
        }
      }
      builder.append(")");

      if (filter == null) {
        filter = builder.toString();
      } else {
        if (filter.length() > 0) {
          StringBuilder filterBuilder = new StringBuilder(filter);
          JBSQL.ANDFilter(filterBuilder, builder.toString());
          filter = filterBuilder.toString();
        }
      }
    }
    return filter;
  }

  public PrcList() {
    super(BDM.getDefault(), "price", "item_id",
        "item_id, pricelvl_id, crc_id, price1, discexp1, price2, discexp2, price3, discexp3");
  }

  public static synchronized PrcList getInstance() {
    if (singleton == null) {
      singleton = new PrcList();
      if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
        singleton.Load();
        singleton.isLoadedOnInstance = true;
      }
    }

    if (singleton.instanceThread != null) {
      // Spins until the background load ends, so the caller gets an instance whose initial load
      // has finished.
      while (singleton.instanceThread.isAlive()) {
      }
    }

    return singleton;
  }

  public void doUpdate() {
    singleton = null;
  }

  public void loadingProcess() {
    try {
      Load(null);
    } catch (Exception ex) {
      LOGGER.error("", ex);
    }
  }

  public void run() {
    loadingProcess();
  }

  public Price getPrice(Long crc_Id, Long item_Id, Long unit, Long bp_id,
      Long channel_id, BigDecimal qty) {
    Long pricelvl_id = null;
    // The channel's level is used only when CHANNEL_PRICE is on and a non-zero channel is given;
    // otherwise the partner's level is used.
    if (useChannel && !BHelp.isNullOrZero(channel_id)) {
      pricelvl_id = Channel.getInstance().getPrcLvlID(channel_id);
    } else {
      pricelvl_id = BPList.getInstance().getPrcLvlID(bp_id);
    }

    // SRC_PRICE defaults to "PRICE"; only "QTY" changes the result in getPrice_Level.
    String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");

    return getPrice_Level(crc_Id, item_Id, unit, pricelvl_id, qty, sourcePrice);
  }

  public void loadPrice() {

  }

  public Price getPrice_Level(Long crc_Id, Long item_Id, Long unit, Long pricelvl_id, BigDecimal qty,
      String sourcePrice) {
    // A new Price is made on each call, so an object returned earlier is not changed by later
    // calls.
    price = new Price();
    String discexp = null;
    QtyPrice qtyPrice = QtyPrice.getInstance();

    Long filter_prclvl = !BHelp.isNullOrZero(pricelvl_id) ? pricelvl_id : prclvlid_default;

    if (isCached) {
      BHelp.setLong2(lookuprow, "item_id", item_Id);
      BHelp.setLong2(lookuprow, "crc_id", crc_Id);
      BHelp.setLong2(lookuprow, "pricelvl_id", filter_prclvl);
      // Copies the first row matching item, currency and level into resultrow; if no row matches,
      // the price is zero with no discount expression.
      if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
        field_price = "price1";
        field_discexp = "discexp1";
        if (ItemList.getInstance().lookup(item_Id)) {
          boolean found = false;
          // Takes the first of the item's units 1 to 3 that equals the requested unit. For
          // example, if the request matches unit 2, price2 and discexp2 are read. If the item is
          // unknown or no unit matches, price1 and discexp1 stay in force.
          for (int i = 1; !found && i <= 3; i++) {
            String i_string = String.valueOf(i);
            Long unit_i = Unit.getInstance().getUnitID(item_Id, (short) i);

            if (BHelp.compareNotNullOrZero(unit_i, unit)) {
              found = true;
              field_price = "price" + i_string;
              field_discexp = "discexp" + i_string;
            }
          }
        }
        discexp = resultrow.getString(field_discexp);
        price.setPrice(resultrow.getBigDecimal(field_price), discexp);
      } else {
        price.setPrice(BigDecimal.ZERO, null);
      }
    } else {
      String filter = String.format("Item_ID=%s AND PriceLvl_ID=%s AND crc_id=%s", item_Id,
          filter_prclvl, crc_Id);
      try {
        // Reloads the dataset with only this key's rows, which replaces whatever it held before; a
        // load error is logged, and the row count then decides the result.
        Load(filter);
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      if (dataset.getRowCount() > 0) {
        field_price = "price1";
        field_discexp = "discexp1";
        if (ItemList.getInstance().lookup(item_Id)) {
          boolean found = false;
          for (int i = 1; !found && i <= 3; i++) {
            String i_string = String.valueOf(i);
            Long unit_i = ItemList.getInstance().getLong("unit" + i_string);
            if (BHelp.compareNotNullOrZero(unit_i, unit)) {
              found = true;
              field_price = "price" + i_string;
              field_discexp = "discexp" + i_string;
            }
          }
        }
        // Reads from the dataset's current row after the filtered load.
        discexp = dataset.getString(field_discexp);
        price.setPrice(dataset.getBigDecimal(field_price), discexp);
      } else {
        price.setPrice(BigDecimal.ZERO, null);
      }
    }

    if (sourcePrice != null && qty != null) {
      // A quantity price replaces the list price but keeps the discount expression from the price
      // row; when none is found, the list price stays.
      if ("QTY".equalsIgnoreCase(sourcePrice)) {
        qtyPrice.setQtyPriceQuery(item_Id, crc_Id, qty, unit);
        if (qtyPrice.getQtyPrice() != null) {
          price.setPrice(qtyPrice.getQtyPrice(), discexp);
        }

      }
    }

    return price;

  }
}
