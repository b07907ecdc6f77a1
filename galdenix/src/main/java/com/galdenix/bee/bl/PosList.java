/*
 * Holds pos rows in a query dataset as two shared instances. getInstance(usrid, branchid) fills
 * its rows right away from the fposlist function that H2Factory provides. getInstance() fills its
 * rows on a background thread with every active pos, ordered by posdesc. Each getInstance creates
 * its instance once, registers it with InstanceMgr and waits for any running load thread before
 * returning. doUpdate clears both instances together.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PosList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(CashList.class);
    private QueryDataSet dataset = new QueryDataSet();
    private static PosList singleton = null;
    private static PosList singletonAll = null;
    private String usrid;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    /**
     * Obtain a PosList holding the pos rows available to the given user and branch
     *
     * @param usrid
     * @param branchid
     * @return
     */
    public static synchronized PosList getInstance(String usrid, String branchid) {
        // Only the first call's usrid and branchid are used; later calls get the same rows
        // whatever they pass, until doUpdate clears the instance.
        if (singleton == null) {
            singleton = new PosList();
            singleton.Load(usrid, branchid);
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // The user and branch load runs on the calling thread and sets no instanceThread, so this
        // wait is skipped for that instance.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive());
        }
        return singleton;
    }

    /**
     * Obtain a PosList holding all active pos rows
     *
     * @return
     */
    public static synchronized PosList getInstance() {
        if (singletonAll == null) {
            singletonAll = new PosList();
            // Starts the threaded load; the wait below holds the caller until the rows are in
            // place.
            singletonAll.Load();
            InstanceMgr.getInstance().addObserver(singletonAll);
        }
        // wait until the background load has finished
        if (singletonAll.instanceThread != null) {
            while (singletonAll.instanceThread.isAlive());
        }
        return singletonAll;
    }

    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    public void Load(String usrid, String branchid) {
        H2Proc fposlist = H2Factory.getFunction("fposlist");
        try {
            fposlist.execute(usrid, branchid);
        } catch (Exception ex) {
            // A failed call is only printed; the dataset is still taken from the function's value
            // below.
            Exceptions.printStackTrace(ex);
        }
        // Replaces the dataset created with the object, so the helper rows are rebuilt against the
        // new one.
        dataset = (QueryDataSet) fposlist.getValue();
        // lookuprow is keyed on posid; resultrow spans every column of the current dataset.
        lookuprow = new DataRow(dataset, "posid");
        resultrow = new DataRow(dataset);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    @Override
    public void doUpdate() {
        // Both views are dropped at once, so any update rebuilds both on their next getInstance.
        singleton = null;
        singletonAll = null;
    }

    @Override
    public void loadingProcess() {
        String sql = "SELECT * FROM pos WHERE active = true ORDER BY posdesc";
        // Closed before the query is replaced so that open runs the new SQL; the helper rows are
        // then recreated for the reopened dataset.
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();
        lookuprow = new DataRow(dataset, "posid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
