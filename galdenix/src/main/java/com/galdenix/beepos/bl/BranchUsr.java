/*
 * Maps the "branchusr" table, keyed on a user id and a branch id, with login, name and pin
 * columns. Its captions are fixed strings rather than resource lookups. getInstance creates and
 * loads one shared instance through BTableProvider. The class is not an InstanceObserver, so the
 * cached object stays for the life of the process.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BranchUsr extends BTable implements FindIdAble {

    private static BranchUsr branchUsr;
    private static final Logger LOGGER = LoggerFactory.getLogger(BranchUsr.class);

    public BranchUsr() {
        // The two-part key lets one user id appear once per branch.
        super(BDM.getDefault(), "branchusr", "id, branch_id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "Kode User", Variant.LONG),
            new Column("branch_id", "Kode Cabang", Variant.LONG),
            new Column("login", "Login", Variant.STRING),
            new Column("name", "Nama", Variant.STRING),
            new Column("pin", "Pin", Variant.STRING),};
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized BranchUsr getInstance() {
        if (branchUsr == null) {
            branchUsr = BTableProvider.createTable(BranchUsr.class);
            try {
                branchUsr.Load();
            } catch (Exception ex) {
                // A failed load is logged, and the instance is kept and returned without retrying.
                LOGGER.error("", ex);
            }
        }
        return branchUsr;
    }

    /**
     * Looks up by "id" alone; when a user has rows for several branches, the row chosen is decided
     * by find, not here.
     */
    public String getLogin(Long id) {
        return find("id", id, "login");
    }

}
