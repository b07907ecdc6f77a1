package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches the bpgrp rows where active is true, ordered by bpgrpdesc. The cache is rebuilt after
 * doUpdate.
 */
public class BpGrpList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(BpGrpList.class);
    private final QueryDataSet dataset;
    private static BpGrpList singleton = null;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    public BpGrpList() {
        dataset = new QueryDataSet();
    }

    /**
     * The first call creates the list, starts loading on a new thread and registers for refresh.
     * Every call then spins until that thread has ended, so callers get an opened dataset.
     */
    public synchronized static BpGrpList getInstance() {
        if (null == singleton) {
            singleton = new BpGrpList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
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

    /**
     * Each call waits for any load in progress and then reads the row count.
     */
    public int getRowCount() {
        if (instanceThread != null) {
            try {
                instanceThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return dataset.getRowCount();
    }

    /**
     * doUpdate() merupakan method yang wajib di implement dari
     * InstanceObserver. Method ini digunakan untuk set kembali instance dari
     * BpGrpList jadi null. Hal ini di maksudkan untuk me-refresh kembali nilai
     * yang ada pada DataSetnya.
     */
    @Override
    public void doUpdate() {
        // The next getInstance builds and loads a fresh list. References already handed out keep
        // the old dataset.
        singleton = null;
    }

    public void loadingProcess() {
        String sql = "SELECT * FROM bpgrp where active = true ORDER BY bpgrpdesc ";
        // The same dataset is reused, so it is closed before its query is replaced.
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "bpgrpid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
