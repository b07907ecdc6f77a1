/*
 * Maps the "branchprv" table, with one row per branch_id and grp_id pair, holding an enabled flag
 * and an acsval text. The shared instance is built directly with the constructor, loaded, and
 * registered with InstanceMgr, so doUpdate can clear it. setSingleton installs an instance only
 * when none is cached. Resource lookups are keyed on the runtime class.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.openide.util.Exceptions;

public class BranchPrv extends BTable implements Locatable, InstanceObserver, ResourceGetter {

    private static BranchPrv singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BranchPrv() {
        // The key has two parts, so each branch can have one row per group.
        super(BDM.getDefault(), "branchprv", "branch_id, grp_id", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("branch_id", getResourcesBL("col.branch_id"), Variant.LONG),
            new Column("grp_id", getResourcesBL("col.grp_id"), Variant.LONG),
            new Column("enabled", getResourcesBL("col.enabled"), Variant.BOOLEAN),
            new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING)
        };

        // No additional columns are appended; the dataset holds exactly the four declared columns.
        createDataSet(cols);
        dataset.open();

    }

    public static void setSingleton(BranchPrv branchprv) {
        if (singleton == null) {
            singleton = branchprv;
        }
    }

    public static synchronized BranchPrv getInstance() {
        if (null == singleton) {
            singleton = new BranchPrv();
            try {
                // Load failures are printed through the NetBeans Exceptions utility, and the
                // unloaded instance stays cached.
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // getClass() gives the runtime class, so a subclass would read messages from its own
        // resources rather than BranchPrv's.
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
