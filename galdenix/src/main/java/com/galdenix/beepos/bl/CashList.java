/*
 * Keeps cash-account rows in a QueryDataSet and answers per-id questions about an account's
 * currency and its auto-reconcile flags. There are two cached instances. getInstance(usr_id) loads
 * the rows that fCashList returns for that user, limited to active cash. getInstance() loads every
 * row of cash on a background thread. Both use the same lookup path: isMatchLastResult copies the
 * row with the given id into resultrow, and the getters read from it. doUpdate clears both cached
 * instances so the next call reloads.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashList implements InstanceObserver, BThread {
    private static final Logger LOGGER = LoggerFactory.getLogger(CashList.class);
    private final QueryDataSet dataset = new QueryDataSet();
    /**
     * Built for the user passed on the first call; later calls return it whatever user id they
     * pass.
     */
    private static CashList singleton = null;
    private static CashList singletonAll = null;
    private Long usr_id;
    private DataRow lookuprow;
    private DataRow resultrow;
    /**
     * Thread that runs loadingProcess, set only by the no-argument Load; null otherwise.
     */
    private Thread instanceThread;

    public static synchronized CashList getInstance (Long usr_id) {
        if (singleton == null) {
            singleton = new CashList();
            singleton.Load(usr_id);
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Waits while a background load started on this instance is still running, so the caller
        // gets an opened dataset.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {}
        }
        return singleton;
    }
    
    public static synchronized CashList getInstance () {
        if (singletonAll == null) {
            singletonAll = new CashList();
            singletonAll.Load();
            InstanceMgr.getInstance().addObserver(singletonAll);
        }
        if (singletonAll.instanceThread != null) {
            while (singletonAll.instanceThread.isAlive()) {}
        }
        return singletonAll;
    }    
    
    public void Load (Long usr_id, String where) {
        String sql = "SELECT DISTINCT f.*, c.crc_id FROM fCashList("+ usr_id +") f "
                + "LEFT JOIN cash c ON f.cash_id=c.id WHERE c.active = TRUE ";
        // The extra clause is appended as given; null or empty adds nothing. For example, where
        // "f.x=1" yields "... WHERE c.active = TRUE  AND f.x=1 ORDER BY f.name".
        if (where != null && where.length() > 0) {
            sql += " AND " + where;
        }
        sql += " ORDER BY f.name ";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        // Both rows are bound to the dataset's columns, so they are rebuilt after each reopen:
        // lookuprow holds only id as the search key, and resultrow receives a whole matching row.
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    public void Load (Long usr_id) {
        String sql = "SELECT DISTINCT f.*, c.crc_id FROM fCashList("+ usr_id +") f "
                + "LEFT JOIN cash c ON f.cash_id=c.id WHERE c.active = TRUE";
        sql += " ORDER BY f.name ";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }
    
    public DataSet getDataSet () {
        return dataset;
    }

    /**
     * Does a fresh search on each call: it sets the id into the key row, copies the first matching
     * row into resultrow and returns whether one was found.
     */
    public boolean isMatchLastResult (Long id) {
        lookuprow.setLong("id", id);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }
    
    public int getRowCount() {
        if (instanceThread != null) {
            while (instanceThread.isAlive()) {}
        }
        return dataset.getRowCount();
    }
    
    /**
     * Starts loadingProcess on a new thread and returns at once; getInstance and getRowCount wait
     * for it to finish.
     */
    public void Load () {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    @Override
    public void doUpdate() {
        singleton = null;
        singletonAll = null;
    }
    
    public Long getCrcID (Long id) {
        // Returns null for an id with no row.
        if(isMatchLastResult(id)){
            return resultrow.getLong("crc_id");
        }

        return null;
    }    
    
    public boolean isAutoReconOut (Long id) {
        if(isMatchLastResult(id)){
            return resultrow.getBoolean("isautoreconcileout");
        }

        // An id with no row is treated as auto-reconciling; isAutoReconIn does the same.
        return true;
    }
    
    public boolean isAutoReconIn (Long id) {
        if(isMatchLastResult(id)){
            return resultrow.getBoolean("isautoreconcilein");
        }

        return true;
    }
    
    public void loadingProcess() {
        // Reads every cash row, with no user or active filter, ordered by name.
        String sql = "SELECT id, name, crc_id, isautoreconcileout, isautoreconcilein FROM cash "
                + "ORDER BY name";
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }   
}
