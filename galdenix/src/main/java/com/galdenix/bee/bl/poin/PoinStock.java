/*
 * Binds to the pointstockin table, which holds point credits per member. getPoin queries a
 * member's usable balance directly from the database. The recaclPointStock methods hand member ids
 * to stored procedures through SPMgr: one member at a time, or a comma-joined list. The two-list
 * overload merges and de-duplicates its lists before calling the single-list form.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.beepos.bl.procedure.spRecalcPointStock;
import com.galdenix.beepos.bl.procedure.spRecalcPointStockMultiBp;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoinStock extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static PoinStock singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinStock.class);
    /**
     * Replaced by a new QueryDataSet on each getPoin call.
     */
    private QueryDataSet qds;

    public PoinStock() {
        super(BDM.getDefault(), "pointstockin", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{new Column("id", "id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("expdate", "expdate", Variant.TIMESTAMP),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("qtyuse", "qtyuse", Variant.BIGDECIMAL),
            new Column("qtyavail", "qtyavail", Variant.BIGDECIMAL),
            new Column("qty_upload", "qty_upload", Variant.BIGDECIMAL),
            new Column("qtyuse_upload", "qtyuse_upload", Variant.BIGDECIMAL),
            new Column("qtyavail_upload", "qtyavail_upload", Variant.BIGDECIMAL),
            new Column("qty_total", "qty_total", Variant.BIGDECIMAL),
            new Column("qtyuse_total", "qtyuse_total", Variant.BIGDECIMAL),
            new Column("qtyavail_total", "qtyavail_total", Variant.BIGDECIMAL),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("bcstatus", "bcstatus", Variant.STRING),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP)};

        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Creates the instance through BTableProvider and loads it once. A Load failure is logged, and
     * the instance is kept anyway. Later calls do not retry the load because singleton is already
     * set.
     */
    public static synchronized PoinStock getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PoinStock.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * These three getters look up localized text for this class in the UI, BL and Lib message
     * sets.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PoinStock.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinStock.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinStock.class, key);
    }

    /**
     * Sums qtyavail_total over the member's rows that have no expdate or whose expdate date is
     * after today. For example, rows of 10 expiring tomorrow, 5 expiring today and 3 with no
     * expiry give 13. A row expiring today is excluded because its date is not greater than
     * current_date.
     */
    public BigDecimal getPoin(Long bp_id) {

        qds = new QueryDataSet();
        String sql = "SELECT CAST(SUM(qtyavail_total) AS NUMERIC(19,4)) as qty "
                + "FROM pointstockin "
                + "WHERE bp_id=" + bp_id + " "
                + "AND (CAST(expdate AS DATE) > current_date OR expdate IS NULL)";
        if (qds.isOpen()) {
            qds.close();
        }
        qds.close();
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        BigDecimal qty = qds.getBigDecimal("qty");
        // a member without point stock has a zero balance (SUM over no rows is NULL)
        return qty == null ? BigDecimal.ZERO : qty;
    }

    /**
     * validateMinus is passed unchanged to the stored procedure; any error from it propagates to
     * the caller.
     */
    public void recaclPointStock(Long bp_id, boolean validateMinus) throws Exception {
        spRecalcPointStock sp = new spRecalcPointStock();
        sp.setParameter(bp_id, validateMinus);
        SPMgr.getInstance().runSP(sp);
    }

    /**
     * Joins the ids with commas and keeps their order and any repeats; for example, [7, 12, 7]
     * becomes "7,12,7". An empty list skips the procedure call.
     */
    public void recaclPointStockMultiBp(List<Long> listBpRecalc, boolean validateMinus) throws Exception {
        String bp_id_sumcoma = "";
        for (Long bp_id : listBpRecalc) {
            if (bp_id_sumcoma.length() > 0) {
                bp_id_sumcoma = bp_id_sumcoma + "," + bp_id;
            } else {
                bp_id_sumcoma = bp_id_sumcoma + bp_id;
            }
        }
        if (bp_id_sumcoma.length() > 0) {
            spRecalcPointStockMultiBp sp = new spRecalcPointStockMultiBp();
            sp.setParameter(bp_id_sumcoma, validateMinus);
            SPMgr.getInstance().runSP(sp);
        }
    }

    /**
     * Merges both lists and keeps each id once, in first-seen order. For example, [3, 5] and [5,
     * 9] become [3, 5, 9] and then "3,5,9". Null and empty lists are skipped, and if both are
     * empty nothing runs.
     */
    public void recaclPointStockMultiBp(List<Long> listBp1, List<Long> listBp2, boolean validateMinus) throws Exception {
        if ((listBp1 != null && !listBp1.isEmpty())
                || (listBp2 != null && !listBp2.isEmpty())) {
            List<Long> listBpAll = new ArrayList();

            if (listBp1 != null && !listBp1.isEmpty()) {
                for (Long bp_id : listBp1) {
                    if (!listBpAll.contains(bp_id)) {
                        listBpAll.add(bp_id);
                    }
                }
            }
            if (listBp2 != null && !listBp2.isEmpty()) {
                for (Long bp_id : listBp2) {
                    if (!listBpAll.contains(bp_id)) {
                        listBpAll.add(bp_id);
                    }
                }
            }
            recaclPointStockMultiBp(listBpAll, validateMinus);
        }
    }

}
