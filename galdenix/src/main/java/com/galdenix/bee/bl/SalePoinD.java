/*
 * Holds salepoind rows keyed by saleno, saledno and poinrule_id, each tied to an itemid. It is one
 * shared table with no listeners.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

public class SalePoinD extends BTable {

    public SalePoinD() {
        super(BDM.getDefault(), "salepoind", "saleno, saledno, poinrule_id", "");
        initTable();
    }

    private void initTable() {
        // The id column is in the dataset but not in the key passed to the constructor.
        Column[] cols = new Column[]{
            new Column("saleno", "saleno", Variant.STRING),
            new Column("saledno", "saledno", Variant.SHORT),
            new Column("poinrule_id", "poinrule_id", Variant.LONG),
            new Column("itemid", "itemid", Variant.STRING),
            new Column("id", "id", Variant.LONG)
        };
        cols = this.addAdditionalColumn(cols);
        this.setOrderBy("saleno");
        JBSQL.ColumnsToHashMap(cols);
        super.createDataSet(cols);
        dataset.open();
    }

    /**
     * The table is cached before Load, so a failed load, logged through BTSDetail's logger, still
     * returns the unloaded instance.
     */
    public static synchronized SalePoinD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SalePoinD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
    private static SalePoinD singleton;
}
