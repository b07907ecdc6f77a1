/*
 * Keeps quantity-break prices from the qtyprice table and picks the price that applies to a given
 * quantity. setQtyPriceQuery runs a fresh database query, reusing one QueryDataSet per itemid from
 * qdsMap. setQtyPriceLookup instead searches the rows already loaded into this table. Both write
 * their answer into the qtyPrice field, so a caller runs one of them and then reads getQtyPrice
 * before another call replaces the value. getInstance builds, loads and registers the shared
 * instance, and doUpdate clears it for rebuilding.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QtyPrice extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static QtyPrice singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(QtyPrice.class);
    /**
     * Result of the last setQtyPriceQuery or setQtyPriceLookup call; null when no price applied.
     */
    private BigDecimal qtyPrice;
    /**
     * One query dataset per itemid, created on first use and reused by later calls for the same
     * item. Entries are never removed in this class.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<>();

    public QtyPrice() {
        super(BDM.getDefault(), "qtyprice", "id, itemid", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("id"), com.borland.dx.dataset.Variant.LONG),
            new Column("itemid", getResourcesBL("itemid"), com.borland.dx.dataset.Variant.STRING),
            new Column("idx", getResourcesBL("idx"), com.borland.dx.dataset.Variant.LONG),
            new Column("qty", "qty", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("unit"), com.borland.dx.dataset.Variant.STRING),
            new Column("conv", "conv", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("crcid", "crcid", com.borland.dx.dataset.Variant.STRING),
            new Column("price", "price", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("crtby", "crtby", com.borland.dx.dataset.Variant.STRING),
            new Column("crtdate", "crtdate", com.borland.dx.dataset.Variant.TIMESTAMP),
            new Column("updby", "updby", com.borland.dx.dataset.Variant.STRING),
            new Column("upddate", "upddate", com.borland.dx.dataset.Variant.TIMESTAMP)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("id");
        createDataSet(cols);

        dataset.open();
    }

    public synchronized static QtyPrice getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(com.galdenix.bee.bl.QtyPrice.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public void setQtyPriceQuery(String itemid, String crcid, BigDecimal qty, String unit) {
        QueryDataSet qds = qdsMap.get(itemid);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(itemid, qds);
        }
        // Rows are sorted by qty descending, so the first row whose threshold the requested qty
        // meets is the highest applicable tier.
        String sqlQuery = " SELECT * FROM qtyprice "
                + " WHERE itemid = " + BHelp.QuoteSingle(itemid) + " AND crcid = "
                + BHelp.QuoteSingle(crcid) + " AND unit = " + BHelp.QuoteSingle(unit) + " ORDER BY qty desc ";

        StringBuilder localSQL = new StringBuilder(sqlQuery);

        if (qds.isOpen()) {
            qds.close();
        }

        qds.close();
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL.toString()));
        qds.open();

        qds.setRowId("id", true);
        // Cleared before the scan so a price from an earlier call is not returned when nothing
        // applies.
        setQtyPrice(null);
        int rowCount = qds.getRowCount();

        // Take tiers 100 at price 8, 10 at price 9 and 1 at price 10. The rows come as 100, 10, 1,
        // so a qty of 25 fails 100, meets 10, and takes price 9.
        for (int i = 0; i < rowCount; i++) {
            qds.goToRow(i);
            if (qty.compareTo(qds.getBigDecimal("qty")) >= 0) {
                setQtyPrice((qds.getBigDecimal("price")));
                break;
            }
        }

        // When qty is below every threshold, the last row supplies the price, which is the
        // smallest threshold in descending order. For qty 0.5 in the example above that price is
        // 10. Only an item with no rows at all leaves the price null.
        if (rowCount > 0 && getQtyPrice() == null) {
            qds.last();
            setQtyPrice(qds.getBigDecimal("price"));
        }
    }

    /**
     * The result is reset here, so when nothing matches the price is null.
     */
    public void setQtyPriceLookup(String itemid, String crcid, BigDecimal qty, String unit) {
        setQtyPrice(null);
        try {
            DataRow lookupRow = new DataRow(dataset, new String[]{"itemid", "crcid", "unit"});
            lookupRow.setString("itemid", itemid);
            lookupRow.setString("crcid", crcid);
            lookupRow.setString("unit", unit);
            
            // locate the first matching row, then walk through the following matches
            BigDecimal bestQty = null;
            // Rows are visited in dataset order here, not sorted by qty, so every match is
            // checked. A qty below every threshold leaves the price null, unlike the last-row
            // fallback in setQtyPriceQuery.
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                if (qty.compareTo(dataset.getBigDecimal("qty")) >= 0) {
                    bestQty = dataset.getBigDecimal("qty");
                    setQtyPrice(dataset.getBigDecimal("price"));
                }
                // Only a qualifying row with a higher threshold replaces the result, so the price
                // kept comes from the highest applicable tier.
                while (dataset.locate(lookupRow, Locate.NEXT)) {
                    BigDecimal rowQty = dataset.getBigDecimal("qty");
                    // Suppose the matching rows have thresholds 1, 100 and 10, and qty is 25.
                    // Threshold 1 qualifies first, 100 fails the qty test, and 10 qualifies and is
                    // higher than 1, so the price of the 10 tier is kept.
                    if (qty.compareTo(rowQty) >= 0 && (bestQty == null || rowQty.compareTo(bestQty) > 0)) {
                        bestQty = rowQty;
                        setQtyPrice(dataset.getBigDecimal("price"));
                    }
                }
            }
        } catch (Exception ex) {
            // A failure is only logged. qtyPrice then holds whatever was set before the failure,
            // possibly null.
            LOGGER.error("Error ", ex);
        }
    }

    public BigDecimal getQtyPrice() {
        return qtyPrice;
    }

    public void setQtyPrice(BigDecimal qtyPrice) {
        this.qtyPrice = qtyPrice;
    }

    /**
     * Clearing the static reference makes the next getInstance call build, load and register a new
     * table.
     */
    @Override
    public void doUpdate() {
        // update bits instance
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(com.galdenix.bee.bl.QtyPrice.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(com.galdenix.bee.bl.QtyPrice.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(com.galdenix.bee.bl.QtyPrice.class, key);
    }
}
