/*
 * Maps the redeemitem table as one lazily created, shared dataset. Each row is an item line of a
 * redeem, keyed by redeem_id and dno. Each getter finds the first line whose redeem_id and item_id
 * both match, then reads qtypoin, qty, unit or qty × conv from it. On no match, the point and
 * converted-quantity getters return zero, while getUnit and getQty return null.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedeemItem extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static RedeemItem singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(RedeemItem.class);

    public RedeemItem() {
        super(BDM.getDefault(), "redeemitem", "redeem_id, dno", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("redeem_id", "redeem_id", Variant.LONG),
            new Column("dno", "dno", Variant.SHORT),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("unit", "unit", Variant.LONG),
            new Column("conv", "conv", Variant.BIGDECIMAL),
            new Column("qtypoin", "qtypoin", Variant.BIGDECIMAL)};

        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        dataset.open();
    }

    /**
     * Synchronized so only one instance is built. A failed Load is only logged, and the unloaded
     * instance stays cached and is returned afterwards.
     */
    public static synchronized RedeemItem getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(RedeemItem.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(RedeemItem.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(RedeemItem.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(RedeemItem.class, key);
    }

    /**
     * Returns the points for one item of the redeem. If the item appears on several dno lines,
     * only the first match counts.
     */
    public BigDecimal getPoin(Long redeemid, Long item_id) {
        BigDecimal result = BigDecimal.ZERO;
        DataRow lookupRow = new DataRow(dataset, new String[]{"redeem_id", "item_id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "redeem_id", redeemid);
        BHelp.setLong2(lookupRow, "item_id", item_id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("qtypoin");
        }
        return result;
    }

    /**
     * Sums qtypoin over the listed items and skips items that have no line. Example: items A (5)
     * and B (3) give 8. An empty list gives zero, and an id listed twice is counted twice.
     */
    public BigDecimal getPoin(Long redeemid, List<Long> listItem) {
        BigDecimal result = BigDecimal.ZERO;

        DataRow lookupRow = new DataRow(dataset, new String[]{"redeem_id", "item_id"});
        DataRow resultRow = new DataRow(dataset);

        // The lookup row is reused across passes, so both key fields are set again on every pass.
        for (Long itemid : listItem) {
            BHelp.setLong2(lookupRow, "redeem_id", redeemid);
            BHelp.setLong2(lookupRow, "item_id", itemid);

            if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
                result = result.add(resultRow.getBigDecimal("qtypoin"));
            }
        }
        return result;
    }

    /**
     * Returns the quantity scaled by its conversion factor. For example, qty 2 with conv 12 gives
     * 24, and no matching line gives zero.
     */
    public BigDecimal getQtyConv(Long redeemid, Long itemid) {
        BigDecimal result = BigDecimal.ZERO;

        DataRow lookupRow = new DataRow(dataset, new String[]{"redeem_id", "item_id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "redeem_id", redeemid);
        BHelp.setLong2(lookupRow, "item_id", itemid);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("qty").multiply(resultRow.getBigDecimal("conv"));
        }

        return result;
    }

    /**
     * Returns null rather than zero when no line matches, so callers must check for it.
     */
    public Long getUnit(Long redeemid, Long itemid) {
        Long result = null;

        DataRow lookupRow = new DataRow(dataset, new String[]{"redeem_id", "item_id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "redeem_id", redeemid);
        BHelp.setLong2(lookupRow, "item_id", itemid);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getLong("unit");
        }

        return result;
    }

    /**
     * Returns the raw qty without conversion, or null when no line matches. Use getQtyConv for the
     * converted value.
     */
    public BigDecimal getQty(Long redeemid, Long itemid) {
        BigDecimal result = null;

        DataRow lookupRow = new DataRow(dataset, new String[]{"redeem_id", "item_id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "redeem_id", redeemid);
        BHelp.setLong2(lookupRow, "item_id", itemid);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getBigDecimal("qty");
        }

        return result;
    }
}
