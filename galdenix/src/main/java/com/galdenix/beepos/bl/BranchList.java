/*
 * Holds two cached branch lists. singleton is filled on the calling thread from fBranchList for a
 * user id. singletonAll is filled on a background thread with every active branch from the branch
 * table. Both share the same load steps: close the dataset, set the query, open it, and rebuild
 * the lookup and result rows used by isMatchLastResult. doUpdate clears both caches at once.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class BranchList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(BranchList.class);
    private QueryDataSet dataset = new QueryDataSet();
    private static BranchList singleton = null;
    private static  BranchList singletonAll = null;    
    private Long usr_id;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    /**
     * usr_id is used only when this instance is first built; later calls with another id return
     * the same list until doUpdate.
     */
    public static synchronized BranchList getInstance(Long usr_id) {

        if (singleton == null) {
            singleton = new BranchList();
            singleton.Load(usr_id);
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Load(Long) runs on the calling thread and leaves instanceThread null, so this wait is
        // normally skipped.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }
    
    public static synchronized BranchList getInstance() {
        if (singletonAll == null) {
            singletonAll = new BranchList();
            singletonAll.Load();
            InstanceMgr.getInstance().addObserver(singletonAll);
        }
        // Spins until the background load started by Load() ends, so the returned dataset is open.
        if (singletonAll.instanceThread != null) {
            while (singletonAll.instanceThread.isAlive()) {
            }
        }
        return singletonAll;
    }
        

    public void Load(Long usr_id) {

        // Gives distinct rows from fBranchList for the user, sorted by name. A null id is
        // concatenated as the text null.
        String sql = "select distinct * from fBranchList(" + usr_id + ") f order by f.name";

        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));

        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);

    }

    public DataSet getDataSet() {
        return dataset;
    }

    public boolean isMatchLastResult(Long id) {
        // The id goes into the lookup row keyed on "id"; lookup copies the first matching row into
        // resultrow and returns false when no row has that id.
        BHelp.setLong2(lookuprow, "id", id);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public void Load() {
        // Starts run on a new thread, which calls loadingProcess; the caller does not wait here.
        instanceThread = new Thread(this);
        instanceThread.start();

    }

    @Override
    public void doUpdate() {
        // Both caches are cleared, so the per-user list and the all-branches list are rebuilt on
        // next use.
        singleton = null;
        singletonAll = null;
    }

    @Override
    public void loadingProcess() {

        // Only the id, code and name of active branches are read, ordered by name.
        String sql = "select id, code, name from branch where active = true order by name";

        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));

        dataset.open();
        // Rebuilt after open so they use the columns of the query just set.
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);

    }

    @Override
    public void run() {
        loadingProcess();
    }
    
    
}
