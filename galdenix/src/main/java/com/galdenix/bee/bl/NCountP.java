/*
 * Holds the current number curno for each pair of noid and trxcode, under localized labels.
 * getInstance builds one shared table through BTableProvider, loads it, and registers it with
 * InstanceMgr, whose doUpdate call clears the cached instance so the next getInstance rebuilds and
 * reloads it. No order-by is set and Load is not overridden.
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
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NCountP extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    /**
     * Null before first use and after each doUpdate.
     */
    private static NCountP singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(NCountP.class);

    public NCountP() {
        // The key has two parts, noid and trxcode, so each noid can hold one curno per trxcode.
        super(BDM.getDefault(), "ncountp", "noid, trxcode", "");
        initBTable();
    }

    /**
     * Loads once per reset. Load errors are logged, not thrown, so the returned table may be
     * empty.
     */
    public static synchronized NCountP getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(NCountP.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Runs even if Load threw, so a failed table can still be dropped through doUpdate.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = {
            new Column("noid", getResourcesBL("col.noid"), Variant.STRING),
            new Column("trxcode", getResourcesBL("col.trxcode"), Variant.STRING),
            new Column("curno", getResourcesBL("col.curno"), Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        // Run after addAdditionalColumn, so the extra columns get ordinals too before the dataset
        // is built.
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        // The dataset starts empty; getInstance fills it by calling Load.
        dataset.open();
    }

    @Override
    public String getResourcesUI(String key) {
        // Keyed by NCountP.class, so resources are read from this class even for a subclass.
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

    @Override
    public void doUpdate() {
        // Only clears the static field; a caller that already holds the old table keeps using it.
        singleton = null;
    }
}
