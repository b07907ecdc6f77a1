package com.galdenix.beepos.bl;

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
        cols[0] = new Column("id", "id", 5);
        cols[1] = new Column("sale_id", "sale_id", 5);
        cols[2] = new Column("saledno", "saledno", 3);
        cols[3] = new Column("pointrule_id", "poinrule_id", 5);
        cols[4] = new Column("redeem_id", "redeem_id", 5);
        cols[5] = new Column("item_id", "item_id", 5);
        cols[6] = new Column("pointype", "pointype", 16);
        cols[7] = new Column("qty", "qty", 10);
        cols[8] = new Column("discexp", "discexp", 16);
        cols = addAdditionalColumn(cols);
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
            singleton = (SalePoin) BTableProvider.createTable(SalePoin.class);
            try {
                singleton.Load();

            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
}
