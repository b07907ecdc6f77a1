/*
 * Keeps a query dataset over the whole pkgassort table ordered by id, filled on a background
 * thread. getInstance creates the single instance and, when the CACHEDLIST registry value is true
 * (the default), starts Load, which runs run, then loadingProcess, then Load(null) on a new
 * thread. Every getInstance call then waits for that thread to finish before returning, so callers
 * get a dataset the load has completed. doUpdate clears the instance, and the next getInstance
 * call reloads it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PkgAssortList implements InstanceObserver, BThread {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(PkgAssortList.class);

    private static PkgAssortList singleton = null;
    private final QueryDataSet dataset = new QueryDataSet();
    /**
     * Set true right after the background load starts, and set back to false at the end of
     * Load(String), which is the code that background thread runs.
     */
    private boolean isLoadedOnInstance = false;
    private Thread instanceThread;

    public static synchronized PkgAssortList getInstance() {
        if (null == singleton) {
            singleton = new PkgAssortList();
            if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
                singleton.Load();
                singleton.isLoadedOnInstance = true;
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        
        // wait until the background load has finished
        if (singleton.instanceThread != null) {
            // Busy-spins until the load thread ends. Because getInstance is synchronized, other
            // callers wait on the lock during this time.
            while (singleton.instanceThread.isAlive()) {}
        }
        return singleton;
    }
    
    public DataSet getDataSet() {
        return dataset;
    }
    
    /**
     * Each call starts a new thread and replaces instanceThread, so getInstance waits only for the
     * most recently started load.
     */
    public void Load(){
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * The filter is appended after WHERE exactly as given; null or empty loads every row. For
     * example, "id > 10" yields SELECT * FROM pkgassort WHERE id > 10 ORDER BY id.
     */
    public void Load(String filter) {
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT *");
        sql.append(" FROM pkgassort");

        if (filter != null && filter.length() > 0) {
            sql.append(" WHERE ").append(filter);
        }

        sql.append(" ORDER BY id");
        // The dataset is closed before its query is replaced. MetaDataUpdate.NONE stops it from
        // querying database metadata to adjust its columns.
        dataset.close();
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                                             sql.toString()));
        dataset.open();
        // Marks id as the row identifier once the dataset is open.
        dataset.setRowId("id", true);
        isLoadedOnInstance = false;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
    
    public void loadingProcess(){
        Load(null);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
