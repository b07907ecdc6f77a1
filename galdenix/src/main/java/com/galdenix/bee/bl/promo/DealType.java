/*
 * Keeps the dealtype table of id, code and name in memory as a lazily built shared instance and
 * answers code lookups by id.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class DealType extends BTable implements Locatable {

    private static DealType singleton;

    public DealType() {
        // Binds to the dealtype table with id as its key column.
        super(BDM.getDefault(), "dealtype", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING)
        };

        cols = this.addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        // Rows are ordered by id before the dataset opens.
        this.setOrderBy("id");
        dataset.open();
    }

    /**
     * The first call builds the table through BTableProvider and loads it. A load failure is only
     * printed, so the shared instance is still kept and returned, possibly empty, and later calls
     * do not retry the load.
     */
    public static synchronized DealType getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(DealType.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    /**
     * Delegates to find on the id column and returns the code column of the matching row.
     */
    public String getCode(Long id) {
        return this.find("id", id, "code");
    }
}
