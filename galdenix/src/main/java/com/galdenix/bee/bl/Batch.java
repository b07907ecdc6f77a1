/*
 * Holds the batch table, with id, creation time, sync time, sync status and sid, as one shared
 * instance that is loaded on first use. getInstance builds it through the table provider, loads it
 * and registers it with the instance manager. doUpdate drops the shared reference, so the next
 * getInstance builds and loads a new table.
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

public class Batch extends BTable implements InstanceObserver, FindIdAble, ResourceGetter, Locatable {

    private static Batch singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Batch.class);
    private Thread instanceThread;
    /**
     * Set only when the first Load succeeds; a failed load leaves it false while the instance is
     * still returned.
     */
    private boolean isLoadedOnInstance = false;

    public Batch() {
        super(BDM.getDefault(), "batch", "id", "");
        initBTable();
    }

    public synchronized static Batch getInstance() {
        if (singleton == null) {
            // Created through the provider rather than with new; the constructor already builds
            // and opens the dataset.
            singleton = BTableProvider.createTable(Batch.class);
            try {
                singleton.Load();
                singleton.isLoadedOnInstance = true;
            } catch (Exception ex) {
                // A load failure is logged and not rethrown, so callers get an opened but possibly
                // empty table.
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.batch_id"), Variant.LONG),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("sync_at", getResourcesBL("col.sync_at"), Variant.TIMESTAMP),
            new Column("sync_status", getResourcesBL("col.sync_status"), Variant.STRING),
            new Column("sid", getResourcesBL("col.sid"), Variant.LONG),};

        // Additional columns are appended before ordinals are set, so they get a place in the
        // preferred order too.
        cols = addAdditionalColumn(cols);

        BLUtil.setDataPreferredOrdinal(cols);

        createDataSet(cols);

        dataset.open();
    }

    //<editor-fold defaultstate="collapsed" desc="i18n Resourcegetter.">
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(NCountP.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(NCountP.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(NCountP.class, key);
    }
    //</editor-fold>

    @Override
    public void doUpdate() {
        // Registration with the instance manager is not undone here; only the cached reference is
        // cleared.
        singleton = null;
    }
}
