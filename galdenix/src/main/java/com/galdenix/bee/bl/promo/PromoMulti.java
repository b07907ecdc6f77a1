package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.openide.util.Exceptions;

/**
 * Table binding for the promo_multi rows, keyed by id and ordered by promo_id. A single shared
 * instance is available through getInstance.
 */
public class PromoMulti extends BTable implements Locatable, FindIdAble, PromoConstants {

    private static PromoMulti singleton;

    public PromoMulti() {
        super(BDM.getDefault(), "promo_multi", "id", "");
        initTable();
    }
    
    private void initTable() {
        Column[] cols = {
            new Column("id", "id", 5),
            new Column("promo_id", "promo_id", 5),
            new Column("type", "type", 16),
            new Column("value", "value", 5),
            new Column("isreq", "isreq", 11),
            new Column("isdeal", "isdeal", 11),
            new Column("created_by", "created_by", 5),
            new Column("created_at", "created_at", 15),
            new Column("updated_by", "updated_by", 5),
            new Column("updated_at", "updated_at", 15)
        };
        // Extra columns are appended before the ordinals are assigned, so they receive ordinals
        // too.
        cols = addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        setOrderBy("promo_id");
        // The dataset is opened during construction, so each new instance is usable before Load is
        // called.
        this.dataset.open();
    }
    
    public static synchronized PromoMulti getInstance() {
        if (singleton == null) {
            // Created through the provider rather than with new. The instance is cached even if
            // Load then fails, so later calls return it without retrying the load.
            singleton = (PromoMulti) BTableProvider.createTable(PromoMulti.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }
}
