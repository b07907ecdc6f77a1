/*
 * Stores salepkgassort rows as one shared detail table. Each row is keyed by saleno, saled_dno,
 * pkgassort_id, selection_id and itemid, and carries qty, unit, conv, whid and cost. No listeners
 * or calculated columns are registered, so rows hold only what callers write.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class SalePkgAssort extends BTSDetail {

    private static SalePkgAssort singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(SalePkgAssort.class);

    public SalePkgAssort() {
        super(BDM.getDefault(), "salepkgassort",
                "saleno, saled_dno, pkgassort_id, selection_id, itemid");
        initTable();
    }

    /**
     * Resource keys here are the bare column names, without the "col." prefix that SaleD uses.
     */
    private void initTable() {
        Column cols[] = new Column[]{
            new Column("saleno", getResourcesBL("saleno"), Variant.STRING),
            new Column("saled_dno", getResourcesBL("saled_dno"), Variant.SHORT),
            new Column("pkgassort_id", getResourcesBL("pkgassort_id"), Variant.LONG),
            new Column("selection_id", getResourcesBL("selection_id"), Variant.LONG),
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING),
            new Column("qty", getResourcesBL("qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("unit"), Variant.STRING),
            new Column("conv", getResourcesBL("conv"), Variant.BIGDECIMAL),
            new Column("whid", getResourcesBL("whid"), Variant.STRING),
            new Column("cost", getResourcesBL("cost"), Variant.BIGDECIMAL)
        };

        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        // Sorts on the first four key parts only; itemid, the fifth key part, is not in the order.
        setOrderBy("saleno, saled_dno, pkgassort_id, selection_id");
        super.createDataSet(cols);
        dataset.open();
    }

    /**
     * Follows the same lazy pattern as the other sale tables. The instance is cached before Load,
     * so a failed load is logged and the unloaded table is still returned.
     */
    public static synchronized SalePkgAssort getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SalePkgAssort.class);
            try {
                singleton.Load();
            } catch (java.lang.Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }
}
