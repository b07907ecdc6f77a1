/*
 * Declares the salepointd table with five columns plus any that addAdditionalColumn supplies,
 * keyed on sale_id, saledno and pointrule_id. The constructor builds and opens the data set, and
 * getInstance shares one loaded copy.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;

/**
 * Table salepointd, keyed by sale_id, saledno and pointrule_id.
 */
public class SalePoinD extends BTable {

    private static SalePoinD singleton;

    public SalePoinD() {
        super(BDM.getDefault(), "salepointd", "sale_id, saledno, pointrule_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[5];
        cols[0] = new Column("sale_id", "sale_id", Variant.LONG);
        cols[1] = new Column("saledno", "saledno", Variant.SHORT);
        cols[2] = new Column("pointrule_id", "pointrule_id", Variant.LONG);
        cols[3] = new Column("item_id", "item_id", Variant.LONG);
        cols[4] = new Column("id", "id", Variant.LONG);
        // cols is reassigned because addAdditionalColumn returns the array that the hash map and
        // the data set are then built from.
        cols = addAdditionalColumn(cols);
        setOrderBy("sale_id");
        JBSQL.ColumnsToHashMap(cols);
        // The data set is built only after the column array is final, so any added columns are
        // included.
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Lazily created singleton; a failed Load is only logged, and with no observer registered the
     * instance is never reset.
     */
    public synchronized static SalePoinD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SalePoinD.class);
            try {
                // Load runs at most once, when the instance is first created.
                singleton.Load();

            } catch (Exception ex) {
                com.galdenix.bee.bl.BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
}
