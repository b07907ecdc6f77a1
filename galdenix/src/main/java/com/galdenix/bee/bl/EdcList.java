/*
 * Holds one shared list of EDC rows in a QueryDataSet and answers lookups by edcid against it.
 * getInstance builds the instance and starts a thread whose run calls loadingProcess. It registers
 * the instance with InstanceMgr, then waits for that thread to end so callers get a filled
 * dataset. LoadByEdcType can later replace the query with one narrowed by branch and surcharge
 * type. Every reload rebuilds the lookup rows, and doUpdate drops the shared instance so the next
 * getInstance reloads from the database.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdcList implements InstanceObserver, BThread {

    //<editor-fold desc="INISIALISASI INSTANCE">
    private static final Logger LOGGER = LoggerFactory.getLogger(EdcList.class);
    /**
     * One dataset serves every query method; each method closes it, swaps in its query and reopens
     * it.
     */
    private final QueryDataSet dataset = new QueryDataSet();
    private static EdcList singleton = null;
    private String usrid;
    /**
     * Key row holding only edcid, and the row that receives a matched record. Both are recreated
     * from the dataset after each reopen and stay null until the first load finishes.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    public static synchronized EdcList getInstance() {
        if (singleton == null) {
            singleton = new EdcList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Waits until the thread started by Load has ended, so a caller that finds an existing
        // instance does not read it while loadingProcess is still running.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }
    //</editor-fold>

    public void LoadByEdcType(String edctype, String branchid) {
        // Picks active EDC rows that have at least one surcharge of the given type and belong to
        // the branch or to no branch. The group by collapses the one-to-many join so each edcid
        // appears once.
        String sql = "select edc.* from edc join edcsurc on edc.edcid = "
                + "edcsurc.edcid and (edc.branchid = "
                + BHelp.QuoteSingle(branchid) + " OR edc.branchid is null) and edcsurc.edcsurctype = "
                + BHelp.QuoteSingle(edctype)
                + " WHERE edc.active = true group by edc.edcid order by edc.edcid";

        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();

        lookuprow = new DataRow(dataset, "edcid");
        resultrow = new DataRow(dataset);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    /**
     * Needs a prior load so lookuprow is set. On a hit, the first row with that edcid is copied
     * into resultrow and true is returned.
     */
    public boolean isMatchLastResult(String cashid) {
        lookuprow.setString("edcid", cashid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public int getRowCount() {
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh instance; code still holding the old one
        // keeps its data.
        singleton = null;
    }

    public void loadingProcess() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM edc");
        // Filtering applies only when branch.id is set and non-empty. The property must parse as a
        // long or Long.valueOf throws; a null or empty branchid leaves the query unfiltered.
        if (System.getProperty("branch.id") != null && !System.getProperty("branch.id").isEmpty()) {
            Branch branch = Branch.getInstance();
            String branchid = branch.getBranchId(Long.valueOf(System.getProperty("branch.id")));
            if (branchid != null && branchid.length() > 0) {
                sql.append(String.format(" WHERE branchid='%s'", branchid));
            }
        }
        sql.append(" ORDER BY edcid");

        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        dataset.open();

        lookuprow = new DataRow(dataset, "edcid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
