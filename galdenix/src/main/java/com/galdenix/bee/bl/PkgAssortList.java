/*
 * Caches the rows of the pkgassort table, ordered by id, in a query dataset that is filled on a
 * background thread. getInstance creates the single instance and starts that load when the
 * CACHEDLIST setting reads true. It registers the instance with InstanceMgr and waits for the load
 * thread to end before returning. Load(String) can also be called directly to reload with a WHERE
 * clause. doUpdate drops the shared instance, so the next getInstance creates a new one.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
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
    private boolean isLoadedOnInstance;
    private Thread instanceThread;

    public static synchronized PkgAssortList getInstance() {
        if (singleton == null) {
            singleton = new PkgAssortList();
            if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
                singleton.Load();
                // Set while the thread may still be running; Load(String) sets it back to false
                // when its query has opened.
                singleton.isLoadedOnInstance = true;
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // wait until the background load has finished
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive());
        }
        return singleton;
    }

    /**
     * Construct a PkgAssortList for obtain all row in pkgassort table
     */
    public PkgAssortList() {
    }

    /**
     * Obtain dataset from an instance of PkgAssortList
     *
     * @return dataset
     */
    public com.borland.dx.dataset.DataSet getDataSet() {
        return dataset;
    }

    public void Load() {
        // Each call starts a new thread running loadingProcess, which is Load(null); getInstance
        // waits on the thread stored here.
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Using a filter to generate dataset from PkgAssortList
     *
     * @param filter String like ou.code = 'SR1'.
     */
    public void Load(String filter) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM pkgassort");
        // A null or empty filter selects every row. Example: ou.code = 'SR1' gives SELECT * FROM
        // pkgassort WHERE ou.code = 'SR1' ORDER BY id.
        if (filter != null && filter.length() > 0) {
            sql.append(" WHERE ").append(filter);
        }
        sql.append(" ORDER BY id");
        // Closed before the query is replaced so that open runs the new SQL.
        dataset.close();
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        dataset.open();
        // With metadata updates turned off, id is named as the row identifier explicitly once the
        // dataset is open.
        dataset.setRowId("id", true);
        isLoadedOnInstance = false;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void loadingProcess() {
        Load(null);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
