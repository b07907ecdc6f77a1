/*
 * Finds an item's unit price from quantity tiers. For a given item, currency and unit, it takes
 * the price of the tier with the largest qty that is not above the requested quantity.
 * setQtyPriceQuery asks the database and caches one QueryDataSet per item, while setQtyPriceLookup
 * searches the table's loaded rows with locate. Both write their answer into one qtyPrice field
 * that is read through getQtyPrice, so that read must follow the call it belongs to. getInstance
 * builds, loads and registers one shared table, and doUpdate drops it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QtyPrice extends BTable implements InstanceObserver,
    ResourceGetter, FindIdAble, Locatable {

  private static QtyPrice singleton;
  
  private final LocaleInstance l = LocaleInstance.getInstance();

  private static final Logger LOGGER =
      LoggerFactory.getLogger(QtyPrice.class);

  /**
   * Holds the answer of the latest setQtyPrice* call. Both methods reset it to null first, so null
   * means no tier applied, and the next call overwrites it.
   */
  private BigDecimal qtyPrice;
  /**
   * Keyed by item id only. An item's dataset is reused and re-queried, so it holds the rows for
   * the last currency and unit asked for that item.
   */
  private final HashMap<Long, QueryDataSet> qdsMap =
      new HashMap<Long, QueryDataSet>();

  public QtyPrice() {
    super(BDM.getDefault(), "qtyprice", "id", "");
    initTable();
  }

  private void initTable() {
    Column[] cols = new Column[]{
      new Column("id", getResourcesBL("col.id"), Variant.LONG),
      new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
      new Column("idx", getResourcesBL("col.idx"), Variant.SHORT),
      new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
      new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
      new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
      new Column("crc_id", getResourcesBL("col.crc_id"), Variant.LONG),
      new Column("price", getResourcesBL("col.price"), Variant.BIGDECIMAL),
      new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
      new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
      new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
      new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),};
    cols = addAdditionalColumn(cols);
    setOrderBy("id");
    createDataSet(cols);
    dataset.open();
  }

  /**
   * A failing Load is only logged: the instance is still kept and registered, so later lookups see
   * whatever rows it holds. Once doUpdate has cleared the field, the next call builds and loads a
   * new table.
   */
  public synchronized static QtyPrice getInstance() {
    if (QtyPrice.singleton == null) {
      QtyPrice.singleton = BTableProvider.createTable(QtyPrice.class);
      try {
        QtyPrice.singleton.Load();
      } catch (Exception ex) {
        LOGGER.error("", ex);
      }
      InstanceMgr.getInstance().addObserver(QtyPrice.singleton);
    }
    return QtyPrice.singleton;
  }

  /**
   * Queries the item's tiers for one currency and unit and stores the chosen price in qtyPrice.
   * qty must not be null, since every row is compared against it. With no rows at all, the price
   * stays null.
   */
  public void setQtyPriceQuery(final Long item_id, final Long crc_id,
                               final BigDecimal qty, final Long unit) {

    QueryDataSet qds = qdsMap.get(item_id);
    if (null == qds) {
      qds = new QueryDataSet();
      qdsMap.put(item_id, qds);
    }
    // Descending qty order makes the first row whose qty is at or below the request the largest
    // tier that applies.
    String sqlQuery = " SELECT * FROM qtyprice "
        + " WHERE item_id = " + item_id
        + " AND crc_id = " + crc_id
        + " AND unit = " + unit
        + " ORDER BY qty desc ";

    StringBuilder localSQL = new StringBuilder(sqlQuery);
    if (qds.isOpen()) {
      qds.close();
    }

    qds.close();
    qds.setMetaDataUpdate(MetaDataUpdate.NONE);
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                     localSQL.toString()));
    qds.open();
    qds.setRowId("id", true);

    this.setQtyPrice(null);

    int rowCount = qds.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      qds.goToRow(i);

      // Example: with tiers 50 → 80, 10 → 90 and 1 → 100 and a qty of 12, the row for 50 is
      // skipped, 12 >= 10 matches, and the price is 90.
      if (qty.compareTo(qds.getBigDecimal("qty")) >= 0) {
        this.setQtyPrice(qds.getBigDecimal("price"));
        break;
      }
    }
    // When the request is below every tier the loop finds nothing, so the last row (the smallest
    // tier) supplies the price; a qty of 0.5 in the example above gets 100.
    if (rowCount > 0 && this.getQtyPrice() == null) {
      qds.last();
      this.setQtyPrice(qds.getBigDecimal("price"));
    }

  }

  /**
   * Using Locate on the loaded dataset.
   */
  public void setQtyPriceLookup(final Long item_id, final Long crc_id,
                                final BigDecimal qty, final Long unit) {
    // Unlike setQtyPriceQuery there is no fallback to the smallest tier, so a request below every
    // tier leaves the price null.
    this.setQtyPrice(null);
    try {
      DataRow lookupRow = new DataRow(dataset, new String[]{"item_id",
                                      "crc_id", "unit"});
      lookupRow.setLong("item_id", item_id);
      lookupRow.setLong("crc_id", crc_id);
      lookupRow.setLong("unit", unit);
      // The price is reset above, so it is null when nothing matches. Of the matches whose
      // qty <= the requested qty, the one with the highest qty wins.
      BigDecimal bestQty = null;
      // locate FIRST and then NEXT visit each row matching item, currency and unit in the
      // dataset's id order, so the best tier is found by comparison rather than by position.
      if (dataset.locate(lookupRow, Locate.FIRST)) {
        if (qty.compareTo(dataset.getBigDecimal("qty")) >= 0) {
          bestQty = dataset.getBigDecimal("qty");
          this.setQtyPrice(dataset.getBigDecimal("price"));
        }
        while (dataset.locate(lookupRow, Locate.NEXT)) {
          BigDecimal rowQty = dataset.getBigDecimal("qty");
          if (qty.compareTo(rowQty) >= 0 && (bestQty == null || rowQty.compareTo(bestQty) > 0)) {
            bestQty = rowQty;
            this.setQtyPrice(dataset.getBigDecimal("price"));
          }
        }
      }
    } catch (Exception ex) {
      LOGGER.error("Error ", ex);
    }

  }

  public BigDecimal getQtyPrice() {
    return qtyPrice;
  }

  public void setQtyPrice(BigDecimal qtyPrice) {
    this.qtyPrice = qtyPrice;
  }

  @Override
  public void doUpdate() {
    // Dropping the reference makes the next getInstance create and load a fresh table; code still
    // holding the old instance keeps using it.
    QtyPrice.singleton = null;
  }

  @Override
  public String getResourcesUI(String key) {
    return l.getMessageUI(QtyPrice.class, key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(QtyPrice.class, key);
}

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(QtyPrice.class, key);
  }

}
