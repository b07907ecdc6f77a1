/*
 * Maps the "itemfavorit" table, keyed by itemid plus branch_id, which places items on a favourite
 * page and number per branch, and serves it as one lazily loaded shared instance. getInstance
 * creates the table through BTableProvider, loads all rows in key order and registers the instance
 * with InstanceMgr. doUpdate drops the cache so the next call rebuilds and reloads it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class ItemFavorit extends BTable implements InstanceObserver,ResourceGetter,FindIdAble,Locatable{
    private static ItemFavorit singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemFavorit.class);

    public ItemFavorit() {
        // The key is composite: the same itemid may appear once for each branch_id.
        super(BDM.getDefault(), "itemfavorit", "itemid, branch_id", "");
        initTable();
    }

    private void initTable() {
        // Headers use bare resource keys without the "col." prefix that other tables use, so the
        // bundle must hold keys such as "itemid".
        Column[] cols = {
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING),
            new Column("favpage", getResourcesBL("favpage"), Variant.SHORT),
            new Column("favnumber", getResourcesBL("favnumber"), Variant.SHORT),
            new Column("branch_id", getResourcesBL("branch_id"), Variant.LONG),
            new Column("id", "id", Variant.LONG),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("isupload", "isupload", Variant.BOOLEAN),
        };

        cols = addAdditionalColumn(cols);
        // The order matches the composite key.
        this.setOrderBy("itemid, branch_id");
        this.createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized lazy creation. A failing Load is logged, and the instance is still cached and
     * registered.
     */
    public static synchronized ItemFavorit getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ItemFavorit.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null,orderBy);    
    }
    
    @Override
    public void doUpdate() {
        // Drops the cache so the next getInstance call builds a fresh, reloaded table.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Uses the ItemFavorit class literal, so a subclass would still read ItemFavorit's bundle,
        // unlike tables that pass this.getClass().
        return l.getMessageUI(ItemFavorit.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(ItemFavorit.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(ItemFavorit.class, key);
    }
}
