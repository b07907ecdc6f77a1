/*
 * Describes the salepkgassort table, one row for each pick made within a sale detail line. Rows
 * are keyed on sale, detail number, package, selection and item, and hold quantity, unit,
 * conversion, warehouse and cost. The constructor builds ten columns with captions from BL
 * resources and opens the dataset. getInstance creates and loads one shared instance on first use.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SalePkgAssort extends BTSDetail {

    private static SalePkgAssort singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.getLogger(SalePkgAssort.class);

    public SalePkgAssort() {
        // Five-column composite key; the sort order set later omits item_id.
        super(BDM.getDefault(), "salepkgassort", "sale_id, saled_dno, pkgassort_id, selection_id, item_id");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[10];
        cols[0] = new Column("sale_id", getResourcesBL("sale_id"), Variant.LONG);
        cols[1] = new Column("saled_dno", getResourcesBL("saled_dno"), Variant.SHORT);
        cols[2] = new Column("pkgassort_id", getResourcesBL("pkgassort_id"), Variant.LONG);
        cols[3] = new Column("selection_id", getResourcesBL("selection_id"), Variant.LONG);
        cols[4] = new Column("item_id", getResourcesBL("item_id"), Variant.LONG);
        cols[5] = new Column("qty", getResourcesBL("qty"), Variant.BIGDECIMAL);
        cols[6] = new Column("unit", getResourcesBL("unit"), Variant.LONG);
        cols[7] = new Column("conv", getResourcesBL("conv"), Variant.BIGDECIMAL);
        cols[8] = new Column("wh_id", getResourcesBL("wh_id"), Variant.LONG);
        cols[9] = new Column("cost", getResourcesBL("cost"), Variant.BIGDECIMAL);

        // Scale and ordinal settings run after the additional columns are appended, so they cover
        // those columns too.
        cols = addAdditionalColumn(cols);

        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);

        setOrderBy("sale_id, saled_dno, pkgassort_id, selection_id");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; a load failure is logged and
     * the unloaded instance is still cached and returned.
     */
    public synchronized static SalePkgAssort getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SalePkgAssort.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }
}
