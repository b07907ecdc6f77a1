/*
 * Supplies branch lists from two caches. One is per user and is filled synchronously from the H2
 * function fbranchlist. The other holds all active branches and is filled on a background thread
 * by loadingProcess. Both getters spin until a started load thread ends, and isMatchLastResult
 * checks a branchid against the loaded rows with the lookup rows built alongside the dataset.
 * doUpdate drops both caches.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BranchList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(BranchList.class);
    /**
     * Not final because Load(String) swaps in the dataset returned by the function.
     */
    private QueryDataSet dataset;
    private static BranchList singleton = null;
    private static BranchList singletonAll = null;
    private String usrid;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    public BranchList() {
        dataset = new QueryDataSet();
    }

    public synchronized static BranchList getInstance(String usrid) {
        // Once cached, later calls return this list whatever usrid they pass.
        if (null == singleton) {
            singleton = new BranchList();
            singleton.Load(usrid);
            if (singleton.lookuprow == null) {
                // The load failed, so nothing is cached and the next call tries again.
                BranchList failed = singleton;
                singleton = null;
                return failed;
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Load(String) starts no thread, so for this cache the wait is skipped.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {

            }
        }
        return singleton;
    }

    public synchronized static BranchList getInstance() {
        if (null == singletonAll) {
            singletonAll = new BranchList();
            singletonAll.Load();
            InstanceMgr.getInstance().addObserver(singletonAll);
        }
        if (singletonAll.instanceThread != null) {
            while (singletonAll.instanceThread.isAlive()) {

            }
        }
        return singletonAll;
    }

    public void Load(String usrid) {
        H2Proc fbranchlist = H2Factory.getFunction("fbranchlist");
        try {
            fbranchlist.execute(usrid);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return;
        }
        dataset = (QueryDataSet) fbranchlist.getValue();
        lookuprow = new DataRow(dataset, "branchid");
        resultrow = new DataRow(dataset);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    public boolean isMatchLastResult(String branchid) {
        lookuprow.setString("branchid", branchid);
        // Returns true when some row has this branchid and copies the first match into resultrow.
        // Calling it before a successful load throws NullPointerException, because lookuprow is
        // still null.
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public void Load() {
        // The thread runs run(), which calls loadingProcess; the getters wait on this thread.
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * doUpdate() merupakan method yang wajib di implement dari
     * InstanceObserver. Method ini digunakan untuk set kembali instance dari
     * BranchList jadi null. Hal ini di maksudkan untuk me-refresh kembali nilai
     * yang ada pada DataSetnya.
     */
    @Override
    public void doUpdate() {
        singleton = null;
        singletonAll = null;
    }

    public void loadingProcess() {
        String sql = "select branchid,branchname from branch "
                + "where active = true order by branchname";
        // The dataset is closed before its query is replaced and then reopened, and the lookup
        // rows are rebuilt afterwards against the reopened dataset.
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "branchid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
