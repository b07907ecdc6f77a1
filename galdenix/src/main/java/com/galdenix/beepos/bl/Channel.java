/*
 * Caches the channel table, keyed by id and ordered by code, as a shared BTable. It offers lookups
 * of a channel's name, color, code and price level by id. getInstance creates the table through
 * BTableProvider, loads it and registers it with InstanceMgr. doUpdate clears the cached
 * reference, so the next getInstance call rebuilds and reloads it. Each getter searches the loaded
 * rows on the id column with find or findLong, so results reflect the data as of the last load.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Channel
    extends BTable
    implements InstanceObserver, ResourceGetter, FindIdAble, Locatable
{
    /**
     * Null until the first getInstance call and after doUpdate.
     */
    private static Channel singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Channel.class);

    public Channel() {
        super(BDM.getDefault(), "channel", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[] {
           new Column("id", getResourcesBL("col.id"), Variant.LONG),
           new Column("code", getResourcesBL("col.code"), Variant.STRING),
           new Column("name", getResourcesBL("col.name"), Variant.STRING),
           new Column("pricelvl_id", getResourcesBL("pricelvl_id"), Variant.LONG),
           new Column("color", getResourcesBL("col.color"), Variant.STRING),
           new Column("ispos", getResourcesBL("col.ispos"), Variant.BOOLEAN),
           new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
           new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
           new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
           new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
           new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),
        };
        cols = this.addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Channel getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Channel.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                // A load error is only logged; the instance is still cached and registered.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public String getColor(Long id) {
        return find("id", id, "color");
    }
    
    /**
     * Uses findLong because pricelvl_id is the one LONG value returned here; the other getters
     * return strings.
     */
    public Long getPrcLvlID(Long id) {
        return findLong("id", id, "pricelvl_id");
    }
    
    public String getCode(Long id) {
        return find("id", id, "code");
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Messages are looked up against Channel.class rather than getClass(), so a subclass still
     * reads Channel's resources.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(Channel.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Channel.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(Channel.class, key);
    }
}
