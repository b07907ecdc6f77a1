/*
 * Keeps a shared, cached copy of the ncount table, whose column captions come from the localized
 * BL resources. getInstance builds it through BTableProvider, runs the inherited Load (this class
 * does not override it) and registers it with InstanceMgr. doUpdate later drops the cached
 * reference, so the next getInstance builds and loads a fresh one. Callers that kept the old
 * instance go on using its rows.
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
 * Table "ncount" with key "code". It holds start, end and current number columns per row.
 */
public class NCount extends BTable implements InstanceObserver, FindIdAble,
        ResourceGetter, Locatable {

    private static NCount singleton = null;
    /**
     * Initialized before the constructor body runs, so initBTable can already look up captions
     * through getResourcesBL.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(NCount.class);

    public NCount() {
        super(BDM.getDefault(), "ncount", "code", "");
        initBTable();
    }

    /**
     * A failed Load is logged only. The instance is still registered and returned, possibly with
     * no rows.
     */
    public synchronized static NCount getInstance() {
        // Checked inside the class lock, so two threads racing on first use do not both build and
        // load a table.
        if (singleton == null) {
            singleton = BTableProvider.createTable(NCount.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // Registration happens even after a failed Load, so an InstanceMgr update can still
            // discard a table that loaded nothing.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    private void initBTable() {

        // Captions are read once here, so a locale change only shows after doUpdate and a rebuild.
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING), //0
            new Column("transcode", getResourcesBL("col.transcode"), Variant.STRING), //1
            new Column("sitecode", getResourcesBL("col.sitecode"), Variant.STRING), //2
            new Column("periodecode", getResourcesBL("col.periodecode"), Variant.STRING), //3
            new Column("startno", getResourcesBL("col.startno"), Variant.INT), //4
            new Column("endno", getResourcesBL("col.endno"), Variant.INT), //5
            new Column("curno", getResourcesBL("col.curno"), Variant.INT), //6
            new Column("nolen", getResourcesBL("col.nolen"), Variant.SHORT) //7
        };

        cols = addAdditionalColumn(cols);

        // Runs after addAdditionalColumn, so the appended columns are included too.
        BLUtil.setDataPreferredOrdinal(cols);

        createDataSet(cols);

        dataset.open();
    }

    public String getResourcesUI(String key) {
        // Keys resolve under NCount.class, not getClass(), so a subclass still reads NCount's
        // resource entries.
        return l.getMessageUI(NCount.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(NCount.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(NCount.class, key);
    }

    /**
     * The next getInstance then creates and loads a new table.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
