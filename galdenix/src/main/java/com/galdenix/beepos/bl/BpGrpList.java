/*
 * Keeps a shared query of active bpgrp1 rows, excluding the one named 'ALL', sorted by name. Load
 * runs the query on a new thread: run calls loadingProcess, which closes the dataset, swaps in the
 * query, reopens it and rebuilds the lookup rows. getInstance starts the first load, registers
 * with InstanceMgr and waits for that thread before returning. getRowCount reloads and joins the
 * loader before counting.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BpGrpList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(BpGrpList.class);
    private final QueryDataSet dataset = new QueryDataSet();
    private static BpGrpList singleton = null;
    /**
     * Lookup row keyed on "id" and a full result row; both are rebuilt after every open so they
     * match the current query's columns.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    /**
     * Thread started by the most recent Load; getInstance and getRowCount wait on it.
     */
    private Thread instanceThread;

    public static synchronized BpGrpList getInstance() {

        if (singleton == null) {
            singleton = new BpGrpList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // The caller spins, holding the class lock, until the loader thread is no longer alive, so
        // the dataset is open before it is returned.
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

    public DataSet getDataSet() {
        return dataset;
    }

    public int getRowCount() {
        Load();
        // A local copy keeps the join on the thread this call started, even if another Load
        // replaces instanceThread meanwhile.
        Thread loader = instanceThread;
        try {
            loader.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the row count is then read without waiting for the load
            // to finish.
            Thread.currentThread().interrupt();
        }
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void loadingProcess() {

        String sql = "SELECT * FROM bpgrp1 where active = true AND name<>'ALL' ORDER BY name ";

        // Closing first lets setQuery replace the query on the reused dataset.
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().
                getDatabase(), sql));

        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);

    }

    @Override
    public void run() {
        loadingProcess();
    }

}
