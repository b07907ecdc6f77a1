package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;

/**
 * Point lines of a sale. The key is saleno, saledno, poinrule_id, redeem_id.
 */
public class SalePoin extends BTable {

    public SalePoin() {
        super(BDM.getDefault(), "salepoin", "saleno, saledno, poinrule_id, redeem_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("saleno", "saleno", 16),
            new Column("saledno", "saledno", 3),
            new Column("poinrule_id", "poinrule_id", 5),
            new Column("redeem_id", "redeem_id", 5),
            new Column("itemid", "itemid", 16),
            new Column("pointype", "pointype", 16),
            new Column("qty", "qty", 10),
            new Column("discexp", "discexp", 16),
            new Column("id", "id", 5)
        };
        cols = this.addAdditionalColumn(cols);
        // Rows are ordered by saleno only, so the order within one sale is not set here.
        this.setOrderBy("saleno");
        JBSQL.ColumnsToHashMap(cols);
        super.createDataSet(cols);
        dataset.open();
    }

    /**
     * Builds and loads the shared instance once. A Load failure is logged through BTSDetail.logger
     * and the instance is still returned.
     */
    public static synchronized SalePoin getInstance() {
        if (singleton == null) {
            singleton = (SalePoin) BTableProvider.createTable(
                    SalePoin.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
    private static SalePoin singleton;
}
