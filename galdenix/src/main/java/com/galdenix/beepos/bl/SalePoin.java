/*
 * Defines the salepoint table's nine columns and serves it as one shared instance. The constructor
 * builds and opens the dataset from the column list, and getInstance then calls Load once, on
 * first use, so every caller of getInstance gets a table whose Load has already been tried.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;

/**
 * Table salepoint, keyed by sale_id, saledno, pointrule_id and redeem_id.
 */
public class SalePoin extends BTable {

    private static SalePoin singleton;

    public SalePoin() {
        super(BDM.getDefault(), "salepoint", "sale_id, saledno, pointrule_id, redeem_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[9];
        cols[0] = new Column("id", "id", Variant.LONG);
        cols[1] = new Column("sale_id", "sale_id", Variant.LONG);
        cols[2] = new Column("saledno", "saledno", Variant.SHORT);
        cols[3] = new Column("pointrule_id", "poinrule_id", Variant.LONG);
        cols[4] = new Column("redeem_id", "redeem_id", Variant.LONG);
        cols[5] = new Column("item_id", "item_id", Variant.LONG);
        cols[6] = new Column("pointype", "pointype", Variant.STRING);
        cols[7] = new Column("qty", "qty", Variant.BIGDECIMAL);
        cols[8] = new Column("discexp", "discexp", Variant.STRING);
        // Subclass columns are appended before the dataset is created, so they become part of it.
        cols = addAdditionalColumn(cols);
        // Rows are ordered by sale_id alone, not by the full four-column key.
        setOrderBy("sale_id");
        JBSQL.ColumnsToHashMap(cols);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Lazily created singleton; a failed Load is only logged, and with no observer registered the
     * instance is never reset.
     */
    public synchronized static SalePoin getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SalePoin.class);
            try {
                singleton.Load();

            } catch (Exception ex) {
                // SalePoin declares no logger of its own, so the failure goes to BTSDetail's
                // shared static logger.
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
}
