/*
 * Holds the itemsupplier rows, keyed and ordered by item_id then bp_id, and answers which bp_id is
 * flagged default for an item. getInstance creates the table with new and loads it once, printing
 * any Load failure through the NetBeans Exceptions helper. The class has no doUpdate and is not
 * registered with InstanceMgr here.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class ItemSupplier extends BTable implements Locatable {

    private static ItemSupplier singleton;

    public ItemSupplier() {
        super(BDM.getDefault(), "itemsupplier", "item_id, bp_id", "");
        Column[] cols = new Column[]{
            new Column("item_id", "item_id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("leadtime", "leadtime", Variant.SHORT),
            new Column("delivetime", "delivetime", Variant.SHORT),
            new Column("esttime", "esttime", Variant.SHORT),
            new Column("isdefault", "isdefault", Variant.BOOLEAN),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        this.setOrderBy("item_id, bp_id");

        createDataSet(cols);
    }

    public synchronized static ItemSupplier getInstance() {
        if (null == singleton) {
            singleton = new ItemSupplier();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    /**
     * Finds the first row, in dataset order, with this item_id and isdefault true, and returns its
     * bp_id, or null when there is none. If several rows for the item are flagged default, the
     * first one found wins. The cursor is returned to where it was before the search.
     */
    public Long getDefaultSupplier(Long item_id) {
        int bookmark = this.getDataSet().getRow();
        Long bp_id = null;
        final DataRow lookuprow = new DataRow(this.getDataSet(), new String[]{"item_id", "isdefault"});
        BHelp.setLong2(lookuprow, "item_id", item_id);
        lookuprow.setBoolean("isdefault", true);
        if (this.getDataSet().locate(lookuprow, Locate.FIRST)) {
            bp_id = this.getDataSet().getLong("bp_id");
        }
        this.getDataSet().goToRow(bookmark);
        return bp_id;
    }
}
