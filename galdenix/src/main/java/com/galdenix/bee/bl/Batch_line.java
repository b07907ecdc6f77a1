/*
 * Keeps one shared table of batch lines that is built on first use and rebuilt after an instance
 * change. getInstance creates the table through BTableProvider, runs Load and registers it with
 * InstanceMgr. doUpdate then clears the cached reference, so the next getInstance repeats all
 * three steps. The constructor defines the five columns and opens the dataset before any Load
 * runs.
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

/**
 * Cached singleton of batch_line, keyed by batch_id, reftype and refno together.
 */
public class Batch_line extends BTable implements InstanceObserver, FindIdAble, ResourceGetter, Locatable {

    private static Batch_line singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Batch_line.class);

    public Batch_line() {
        // The three key columns are passed together as one comma-separated string of names.
        super(BDM.getDefault(), "batch_line", "batch_id, reftype, refno", "");
        initBTable();
    }

    /**
     * A failing Load is only logged. The table is still cached and returned.
     */
    public synchronized static Batch_line getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Batch_line.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // This runs even when Load failed, so a later doUpdate can still drop the empty table
            // and have it rebuilt.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("batch_id", getResourcesBL("col.batch_id"), Variant.LONG),
            new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
            new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
            new Column("s_id", getResourcesBL("col.s_id"), Variant.LONG),
            new Column("isvoid", getResourcesBL("col.isvoid"), Variant.BOOLEAN)};

        // addAdditionalColumn may return a larger array, so its result replaces cols before the
        // dataset is created from it.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        // The dataset is opened during construction, so it is already open when getInstance calls
        // Load.
        dataset.open();
    }

    //<editor-fold defaultstate="collapsed" desc="i18n Resourcegetter.">
    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up under NCountP.class, not Batch_line.class.
        return l.getMessageUI(NCountP.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        // initBTable reads every column label through this method while the constructor runs.
        return l.getMessageBL(NCountP.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(NCountP.class, key);
    }
    //</editor-fold>

    @Override
    public void doUpdate() {
        // The next getInstance builds, loads and registers a new table.
        singleton = null;
    }
}
