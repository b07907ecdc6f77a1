/*
 * Exposes the "batch_line" table as a shared, lazily built table object. Its key has three parts:
 * batch_id, reftype and refid, so one batch can hold many lines of different reference types.
 * getInstance creates the object through BTableProvider, loads it, and registers it with
 * InstanceMgr so doUpdate can discard it. A load failure is logged, and the instance is still
 * returned and cached.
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

public class Batch_line extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    /**
     * Null until first use and after each doUpdate; the next getInstance then creates and loads a
     * replacement.
     */
    private static Batch_line singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Batch_line.class);

    public Batch_line() {
        // The key string lists three columns, so one row is unique per batch_id, reftype and refid
        // combination, not per batch.
        super(BDM.getDefault(), "batch_line", "batch_id, reftype, refid", "");
        initBTable();
    }

    public static synchronized Batch_line getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Batch_line.class);
            try {
                // Exceptions from Load are logged, not rethrown; callers cannot tell a failed load
                // from an empty table.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("batch_id", getResourcesBL("col.batch_id"), Variant.LONG),
            new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
            new Column("refid", getResourcesBL("col.refid"), Variant.LONG),
            new Column("s_id", getResourcesBL("col.s_id"), Variant.LONG),
            new Column("isvoid", getResourcesBL("col.isvoid"), Variant.BOOLEAN)
        };

        // Any additional columns are added before the dataset is created, so they exist from the
        // start.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        // The dataset opens at construction, before any rows are loaded by getInstance.
        dataset.open();

    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Batch_line.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Batch_line.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Batch_line.class, key);
    }

    @Override
    public void doUpdate() {
        // Drops the shared reference only; later getInstance calls build a new instance.
        singleton = null;
    }
 
}
