/*
 * Keeps the pkgassort_branch rows in one cached table. getInstance builds it through
 * BTableProvider, loads it and registers it with InstanceMgr, and doUpdate clears the cache so
 * that the next call rebuilds it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

/**
 * Table pkgassort_branch, keyed by the pair pkgassort_id and branchid.
 */
public class PkgAssortBranch extends BTable implements InstanceObserver, FindIdAble, Locatable {

    /**
     * Null until the first getInstance call and again after doUpdate.
     */
    private static PkgAssortBranch singleton;
    private final static Logger LOGGER = LoggerFactory.getLogger(PkgAssortBranch.class);

    public PkgAssortBranch() {
        // A row is identified by both key columns together.
        super(BDM.getDefault(), "pkgassort_branch", "pkgassort_id, branchid", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = {
            new Column("pkgassort_id", "pkgassort_id", Variant.LONG),
            new Column("branchid", "branch", Variant.STRING)
        };
        // Extra columns must be added before createDataSet to become part of the dataset.
        cols = addAdditionalColumn(cols);
        // No sort order is set here, unlike PkgAssort.
        createDataSet(cols);
        // Opened while still empty; its rows come from Load.
        dataset.open();
    }

    public static synchronized PkgAssortBranch getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PkgAssortBranch.class);
            try {
                // Loads every row. A failure is only logged, and the instance is still cached and
                // registered.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        // Holders of the old instance keep its rows.
        singleton = null;
    }

}
