/*
 * Holds counter rows keyed by noid, each with transcode and trxcode plus the LONG columns startno,
 * endno, curno and nolen, shown under localized labels. getInstance builds one shared table
 * through BTableProvider, loads it, then registers it with InstanceMgr. When InstanceMgr calls
 * doUpdate, the cached instance is dropped and the next getInstance builds and loads a fresh one.
 * No order-by is set and Load is not overridden, so rows come back in the order the inherited Load
 * gives.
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

public class NCount extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    /**
     * Null until the first getInstance, and null again after each doUpdate.
     */
    private static NCount singleton = null;
    /**
     * Field initializers run before the constructor body, so this is ready when initBTable reads
     * labels through getResourcesBL.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(NCount.class);

    public NCount() {
        super(BDM.getDefault(), "ncount", "noid", "");
        initBTable();
    }

    /**
     * Creates and loads the table on first use. A failed Load is only logged, and the instance is
     * still handed out and registered.
     */
    public static synchronized NCount getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(NCount.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registers even after a failed Load, so doUpdate can still drop a table that loaded
            // nothing.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {
        Column[] cols = {
            new Column("noid", getResourcesBL("col.noid"), Variant.STRING),
            new Column("transcode", getResourcesBL("col.transcode"), Variant.STRING),
            new Column("trxcode", getResourcesBL("col.trxcode"), Variant.STRING),
            new Column("startno", getResourcesBL("col.startno"), Variant.LONG),
            new Column("endno", getResourcesBL("col.endno"), Variant.LONG),
            new Column("curno", getResourcesBL("col.curno"), Variant.LONG),
            new Column("nolen", getResourcesBL("col.nolen"), Variant.LONG)
        };
        // The result is assigned back to cols, so the ordinal step and createDataSet work on the
        // extended array.
        cols = addAdditionalColumn(cols);
        // Sets the column ordinals before createDataSet, so the dataset is built in that order.
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        // Opened empty here; rows arrive only when getInstance calls Load.
        dataset.open();
    }

    @Override
    public String getResourcesUI(String key) {
        // Looks up by NCount.class rather than getClass(), so a subclass still reads this class's
        // resources.
        return l.getMessageUI(NCount.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(NCount.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(NCount.class, key);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
