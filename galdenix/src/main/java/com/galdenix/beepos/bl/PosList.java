/*
 * Builds the list of active cash registers offered to a user, as a QueryDataSet. Two instances are
 * cached. singleton is loaded synchronously for a given user and branch; singletonAll is loaded on
 * a background thread with every active cashier row. The arguments to getInstance(usr_id,
 * branch_id) take effect only on the first call: later calls return the cached list for any user
 * or branch they pass, until doUpdate clears both instances. Load(usr_id, branch_id) first lists
 * the registers the user's groups may use through cashprv, and falls back to plain active
 * registers when that list is empty.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PosList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(PosList.class);
    private QueryDataSet dataset = new QueryDataSet();
    private static PosList singleton = null;
    private static PosList singletonAll = null; // singleton untuk branch=null
    private Long usr_id;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    //Get PosList untuk branch tertentu
    public static synchronized PosList getInstance(Long usr_id,
            Long branch_id) {
        if (singleton == null) {
            singleton = new PosList();
            singleton.Load(usr_id, branch_id);
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // Load(usr_id, branch_id) runs on the caller's thread and never sets instanceThread, so
        // for this instance the wait below is skipped.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }

        return singleton;
    }

    //Get Poslist untuk branch semua branch
    public static synchronized PosList getInstance() {
        if (singletonAll == null) {
            singletonAll = new PosList();
            singletonAll.Load();
            InstanceMgr.getInstance().addObserver(singletonAll);
        }

        // Spins under the class lock until the loading thread ends, so the caller gets a filled
        // dataset.
        if (singletonAll.instanceThread != null) {
            while (singletonAll.instanceThread.isAlive()) {
            }
        }

        return singletonAll;
    }

    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    public void Load(Long usr_id,
            Long branch_id) {

        Long usrid = usr_id;

        String vgrpid = null;
        Boolean vjum = false;
        String sqlCashprv;

        // A null or zero user skips the group query and leaves vgrpid null, so control goes
        // straight to the fallback query.
        if (!BHelp.isNullOrZero(usrid)) {
            String sqlUsrgrp = String.format("SELECT grp_id FROM usr where id =%s",
                    usrid);

            DataSet dsUsrgrp = QueryUtil.getData(sqlUsrgrp);

            for (int i = 0; i < dsUsrgrp.getRowCount(); i++) {
                dsUsrgrp.goToRow(i);

                // Group ids build up a comma list for the IN clause; with grp_id rows 4 and 7,
                // vgrpid becomes "4, 7". Rows with a null or zero grp_id are skipped.
                if (!BHelp.isNullOrZeroLong(dsUsrgrp, "grp_id")) {
                    if (vgrpid == null) {
                        vgrpid = String.format("%s", dsUsrgrp.getLong("grp_id"));
                    } else {
                        vgrpid = String.format("%s, %s", vgrpid,
                                dsUsrgrp.getLong("grp_id"));
                    }
                }
            }
        }

        if (vgrpid != null) {

            if (!BHelp.isNullOrZero(branch_id)) {
                // With a branch, the query also joins branch and compares branch_id as a quoted
                // value. Without one, it lists the groups' registers across all branches.
                sqlCashprv = String.format("SELECT pos.id, pos.code, pos.name, CASE WHEN is_used = TRUE THEN 'SUDAH DIGUNAKAN' ELSE 'BELUM DIGUNAKAN' END AS is_used FROM cashprv cp JOIN cashier pos ON cp.cash_id=pos.cash_id JOIN branch b ON b.id=pos.branch_id WHERE grp_id IN (%s) AND enabled=true AND pos.active =true AND pos.branch_id='%s' ORDER BY pos.name",
                        vgrpid,
                        branch_id);
            } else {
                sqlCashprv = String.format("SELECT pos.id, pos.code, pos.name, CASE WHEN is_used = TRUE THEN 'SUDAH DIGUNAKAN' ELSE 'BELUM DIGUNAKAN' END AS is_used FROM cashprv cp JOIN cashier pos ON cp.cash_id=pos.cash_id WHERE grp_id IN (%s) AND enabled=true AND pos.active =true ORDER BY pos.name",
                        vgrpid);
            }
            dataset.close();
            dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                    sqlCashprv));
            dataset.open();

            // vjum becomes true only if the privilege query returned rows; an empty result leads
            // to the fallback below.
            if (dataset.getRowCount() > 0) {
                vjum = true;
            }
        }

        if (!vjum) {
            String sqlPos;

            if (!BHelp.isNullOrZero(branch_id)) {
                // The fallback ignores the user's groups. It lists every active register in the
                // branch, or in all branches when branch_id is null or zero.
                sqlPos = String.format("SELECT p.id, p.code, p.name, CASE WHEN is_used = TRUE THEN 'SUDAH DIGUNAKAN' ELSE 'BELUM DIGUNAKAN' END AS is_used FROM cashier p JOIN branch b ON p.branch_id=b.id WHERE p.branch_id=%s AND p.active=true ORDER BY p.name",
                        branch_id);
            } else {
                sqlPos = String.format("SELECT p.id, p.code, p.name, CASE WHEN is_used = TRUE THEN 'SUDAH DIGUNAKAN' ELSE 'BELUM DIGUNAKAN' END AS is_used FROM cashier p WHERE active =true ORDER BY name");
            }

            dataset.close();
            dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                    sqlPos));
            dataset.open();
        }

        // Rebuilt after each load so the rows match the columns of whichever query ran last.
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    @Override
    public void doUpdate() {
        singleton = null;
        singletonAll = null;
    }

    @Override
    public void loadingProcess() {
        // Unlike Load(usr_id, branch_id), this selects every cashier column and builds no is_used
        // label.
        String sql = "SELECT * FROM cashier WHERE active = true ORDER BY name";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
