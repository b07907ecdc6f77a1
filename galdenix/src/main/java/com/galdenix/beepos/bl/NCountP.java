/*
 * Keeps a shared, cached copy of the ncountp table, holding a current number for each code and
 * period pair. getInstance builds it through BTableProvider, runs the inherited Load and registers
 * it with InstanceMgr even when that load fails. doUpdate then drops the reference, so the next
 * getInstance builds and loads anew.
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

/**
 * Like NCount, but the key is the pair "code, periodecode", so each code has one row per period.
 */
public class NCountP extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    private static NCountP singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(NCountP.class);

    public NCountP() {
        super(BDM.getDefault(), "ncountp", "code, periodecode", "");
        initBTable();
    }

    /**
     * A failed Load is logged only, and the instance is still returned.
     */
    public synchronized static NCountP getInstance() {
        // Tested under the class lock, so concurrent first calls share one built and loaded table.
        if (singleton == null) {
            singleton = BTableProvider.createTable(NCountP.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        // Only code, periodecode and curno are defined here, with no startno, endno or nolen
        // columns as in NCount.
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("periodecode", getResourcesBL("col.periodecode"), Variant.STRING),
            new Column("curno", getResourcesBL("col.curno"), Variant.INT),};

        cols = addAdditionalColumn(cols);

        // Runs after addAdditionalColumn, so the appended columns are included too.
        BLUtil.setDataPreferredOrdinal(cols);

        createDataSet(cols);

        dataset.open();
    }

    public String getResourcesUI(String key) {
        // Keys resolve under NCountP.class, so its captions come from NCountP's own resource
        // entries, not NCount's.
        return l.getMessageUI(NCountP.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(NCountP.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(NCountP.class, key);
    }

    @Override
    public void doUpdate() {
        // Instances already handed out keep their loaded rows, and only the cached reference is
        // cleared.
        singleton = null;
    }
}
