/*
 * Holds the branchusr table, keyed by id and branch_id, and maps user ids to logins through one
 * lazily loaded instance.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BranchUsr extends BTable implements FindIdAble {

    private static BranchUsr branchUsr;
    private static final Logger LOGGER = LoggerFactory.getLogger(BranchUsr.class);

    public BranchUsr() {
        // The key is the pair id and branch_id, so one user id can appear once per branch.
        super(BDM.getDefault(), "branchusr", "id, branch_id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "Kode User", Variant.LONG),
            new Column("branch_id", "Kode Cabang", Variant.STRING),
            new Column("login", "Login", Variant.STRING),
            new Column("name", "Nama", Variant.STRING),
            new Column("pin", "Pin", Variant.STRING)};
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized BranchUsr getInstance() {
        // This instance is not registered with InstanceMgr and nothing here clears it, so it keeps
        // its first load; a failed load is only logged.
        if (null == branchUsr) {
            branchUsr = BTableProvider.createTable(BranchUsr.class);
            try {
                branchUsr.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return branchUsr;
    }

    public String getUsrId(Long id) {
        // A null id throws NullPointerException when it is unboxed for setLong.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "login");
    }

}
