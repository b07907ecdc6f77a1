/*
 * Holds the branchprv table, keyed by branchid and grpid together, which gives enable and acsval
 * values per branch and grpid. It is shared through one cached instance that InstanceMgr can drop
 * so it reloads.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

import org.openide.util.Exceptions;
import com.borland.dx.dataset.Variant;

public class BranchPrv extends BTable implements Locatable, InstanceObserver {

    private static BranchPrv singleton;

    public BranchPrv() {
        // The key is the pair branchid and grpid, so a row is unique only per pair.
        super(BDM.getDefault(), "branchprv", "branchid, grpid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("branchid", "branch id", Variant.STRING),
            new Column("grpid", "grp id", Variant.STRING),
            new Column("enable", "enable", Variant.BOOLEAN),
            new Column("acsval", "acsval", Variant.STRING)
        };
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Leaves an existing cached instance in place.
     */
    public static void setSingleton(BranchPrv branchprv) {
        if (singleton == null) {
            singleton = branchprv;
        }
    }

    public synchronized static BranchPrv getInstance() {
        if (null == singleton) {
            // Built with new rather than through BTableProvider; a failed load is printed, and the
            // instance is still cached and registered.
            singleton = new BranchPrv();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * doUpdate() merupakan method yang wajib di implement dari
     * InstanceObserver. Method ini digunakan untuk set kembali instance dari
     * BranchPrv jadi null. Hal ini di maksudkan untuk me-refresh kembali nilai
     * yang ada pada DataSetnya.
     */
    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh copy.
        singleton = null;
    }
}
