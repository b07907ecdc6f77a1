/*
 * Defines the in-memory table for point card item rows, each tying an item_id and qty to a
 * pointcard_id and refdno. getInstance exposes one shared loaded copy.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.beepos.bl.BTSDetail;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

/**
 * Table over pointcarditem, ordered by id.
 */
public class PoinCardItem extends BTable {

    /**
     * Null until the first getInstance call, then reused by every later call.
     */
    private static PoinCardItem singleton;

    public PoinCardItem() {
        super(BDM.getDefault(), "pointcarditem", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("pointcard_id", "pointcard_id", Variant.LONG),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("refdno", "refdno", Variant.SHORT)
        };

        // Appended before the name map and dataset are built, so the extra columns become part of
        // both.
        cols = addAdditionalColumn(cols);

        setOrderBy("id");
        JBSQL.ColumnsToHashMap(cols);
        createDataSet(cols);
        // Opened at construction, as in PoinCard, so the table can be used before Load runs.
        dataset.open();
    }

    /**
     * Created and loaded once. A load failure is logged through the BTSDetail logger, and the
     * instance is kept without a retry.
     */
    public static synchronized PoinCardItem getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PoinCardItem.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }

}
