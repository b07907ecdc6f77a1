/*
 * Keeps the "bpgrp3" group table, keyed by bpgrpid, as a lazily built, shared, loaded dataset.
 * getInstance creates it through BTableProvider, loads it and registers it with InstanceMgr.
 * doUpdate resets it so the next access rebuilds it. Data-change events reload the shared copy.
 * getBPGrpId turns a numeric id into a bpgrpid from the loaded rows, with an optional
 * DataSetFinder as backup.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPGrp3 extends BTable implements
        DataChangeListener, InstanceObserver, ResourceGetter, Locatable {

    private static Logger logger = LoggerFactory.getLogger(BPGrp3.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * The one shared instance. getInstance fills it and doUpdate empties it.
     */
    private static BPGrp3 bpgrp = null;

    public BPGrp3() {
        // Defaults the visibility value for the level, index and parent-group columns to 1.
        this(1);
    }

    public BPGrp3(int active) {
        super(BDM.getDefault(), "bpgrp3", "bpgrpid", "");
        initBTable(active);
    }

    private void initBTable(int active) throws DataSetException {
        Column[] cols = new com.galdenix.lib.data.Column[6];
        cols[0] = new com.galdenix.lib.data.Column("bpgrpid", getResourcesBL("col.bpgrpid"), Variant.STRING);
        cols[1] = new com.galdenix.lib.data.Column("bpgrpdesc", getResourcesBL("col.bpgrpdesc"), Variant.STRING);
        cols[2] = new com.galdenix.lib.data.Column("bpgrplvl", getResourcesBL("col.bpgrplvl"), Variant.SHORT);
        cols[3] = new com.galdenix.lib.data.Column("bpgrpidx", getResourcesBL("col.bpgrpidx"), Variant.SHORT);
        cols[4] = new com.galdenix.lib.data.Column("upbpgrpid", getResourcesBL("col.upbpgrpid"), Variant.STRING);
        cols[5] = new com.galdenix.lib.data.Column("id", "id", Variant.LONG);
        cols = addAdditionalColumn(cols);
        setOrderBy("bpgrpid");
        createDataSet(cols);
        dataset.getColumn(0).setWidth(5);
        dataset.getColumn(1).setWidth(13);

        // Columns 2, 3 and 4 share the constructor's visibility value. Columns 0 and 1 only get
        // fixed widths.
        dataset.getColumn(2).setVisible(active);
        dataset.getColumn(3).setVisible(active);
        dataset.getColumn(4).setVisible(active);
        dataset.open();
    }

    public static synchronized BPGrp3 getInstance() {
        if (bpgrp == null) {
            // Load errors are only logged, so registration and return still happen on failure.
            bpgrp = BTableProvider.createTable(BPGrp3.class);
            try {
                bpgrp.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(bpgrp);
        }
        return bpgrp;
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
        try {
            // Reloads whatever getInstance returns, which is a new instance if the old one was
            // cleared.
            getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        bpgrp = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(BPGrp3.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(BPGrp3.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(BPGrp3.class, key);
    }

    public String getBPGrpId(Long id) {
        // A null id fails with NullPointerException when it is unboxed into the Variant.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "bpgrpid");
    }

    public String getBPGrpId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "bpgrpid");
        // The result is null only when the local search and, if given, the finder both find
        // nothing.
        if (retval == null && finder != null) {
            retval = finder.find("id", longVar, "bpgrpid");
        }
        return retval;
    }

}
