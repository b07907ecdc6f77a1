/*
 * Defines the "promo_multi" table, keyed on "id" and holding one row per rule of a promotion. The
 * constructor builds the column set, creates the dataset sorted by promo_id and opens it.
 * getInstance shares one lazily loaded instance across the program.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.openide.util.Exceptions;
import com.borland.dx.dataset.Variant;

public class PromoMulti extends BTable implements Locatable, FindIdAble, PromoConstants {

    /**
     * Stays null until the first getInstance call, and is never reset in this class.
     */
    private static PromoMulti singleton;

    public PromoMulti() {
        // Binds to the default data manager, with "promo_multi" as the table and "id" as the key
        // column.
        super(BDM.getDefault(), "promo_multi", "id", "");
        initTable();
    }
    
    private void initTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("promo_id", "promo_id", Variant.LONG),
            new Column("type", "type", Variant.STRING),
            new Column("value", "value", Variant.LONG),
            new Column("isreq", "isreq", Variant.BOOLEAN),
            new Column("isdeal", "isdeal", Variant.BOOLEAN),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP)
        };
        // The inherited helper may add more columns to the ten listed. Preferred ordinals are
        // assigned to the extended array, so any added columns are ordered with the rest.
        cols = addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        // Rows are sorted by promotion, so all rules of one promotion sit next to each other.
        setOrderBy("promo_id");
        this.dataset.open();
    }
    
    /**
     * The method is synchronized, so callers on separate threads can't each create and load their
     * own copy.
     */
    public static synchronized PromoMulti getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PromoMulti.class);
            try {
                // If loading fails, the stack trace is printed and the instance is still cached
                // and returned. Later calls get that unloaded table and do not retry.
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }
}
