/*
 * Exposes the "batch" table, keyed on "id", as one shared, lazily built table object. getInstance
 * builds it through BTableProvider, loads its rows and registers it with InstanceMgr, so that
 * doUpdate can drop the cached object. The next getInstance call after that builds and loads a
 * fresh one. Column captions come from the BL resources keyed to Batch.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Batch extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    /**
     * Shared instance: null until the first getInstance call, and null again after doUpdate.
     */
    private static Batch singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Batch.class);
    private Thread instanceThread;
    /**
     * Set to true only when the first Load in getInstance returns without throwing; it stays false
     * if that load fails.
     */
    private boolean isLoadedOnInstance = false;

    public Batch() {
        super(BDM.getDefault(), "batch", "id", "");
        initBTable();
    }

    public static synchronized Batch getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Batch.class);
            try {
                // A failed load is logged rather than thrown, so callers still receive an
                // instance, which may hold no loaded rows.
                singleton.Load();
                singleton.isLoadedOnInstance = true;
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registering lets InstanceMgr call doUpdate, which clears the cached instance so the
            // table is rebuilt on next use.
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
            new Column("sid", getResourcesBL("col.sid"), Variant.LONG)
        };

        // Additional columns are appended first, so the ordinal step and createDataSet both work
        // on the full array.
        cols = addAdditionalColumn(cols);

        BLUtil.setDataPreferredOrdinal(cols);

        createDataSet(cols);

        // The dataset is opened at construction, so it can be used before getInstance calls Load.
        dataset.open();

    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Batch.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Batch.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Batch.class, key);
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared; the old object is not closed, and the next
        // getInstance builds and loads a new one.
        singleton = null;
    }
 
}
