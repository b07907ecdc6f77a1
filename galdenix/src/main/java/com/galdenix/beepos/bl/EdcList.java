/*
 * Loads terminal rows from edc into one query data set and offers lookups by id over whatever was
 * loaded last. getInstance starts loadingProcess on a background thread the first time, registers
 * with InstanceMgr and waits for that thread before returning. LoadByEdcType, loadingProcess and
 * getRowCount each replace the query and rebuild the lookup rows, so isMatchLastResult always
 * searches the latest result.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.POSBLUtil;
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

    private final static Logger LOGGER = LoggerFactory.getLogger(EdcList.class);
    private final QueryDataSet dataset = new QueryDataSet();
    private static EdcList singleton = null;
    private Long usr_id;
    /**
     * Rebuilt after each load; it is null until a load has run, so isMatchLastResult needs one
     * first.
     */
    private DataRow lookuprow;
    private DataRow resultrow;
    /**
     * Thread running loadingProcess, started by Load; it is null until then.
     */
    private Thread instanceThread;

    public static synchronized EdcList getInstance() {
        if (singleton == null) {
            singleton = new EdcList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // wait until the loading thread has finished
        if (singleton.instanceThread != null) {
            // Spins without sleeping until the load thread has ended.
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    public void LoadByEdcType(String edctype, Long branch_id) {
        // Returns active terminals that have at least one edcsurc row of the given type, in the
        // branch or with no branch. group by edc.id gives one row per terminal even when several
        // surcharge rows match. A null branch_id produces "= null", so only terminals without a
        // branch qualify.
        String sql = "select edc.* from edc "
                + "join edcsurc on edc.id = edcsurc.edc_id "
                + "and (edc.branch_id = " + branch_id + " OR edc.branch_id is null) "
                + "and edcsurc.edcsurctype = " + BHelp.QuoteSingle(edctype)
                + " WHERE edc.active = true group by edc.id order by edc.code";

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
        lookuprow.setLong("id", id);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public int getRowCount() {
        // Reruns the branch query first, replacing any LoadByEdcType result before counting.
        this.loadingProcess();
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        // The next getInstance creates a new list and starts a fresh load.
        singleton = null;
    }

    public void loadingProcess() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM edc");
        Long branch_id = POSBLUtil.getBranchProp();
        // A missing or zero branch setting loads every terminal.
        if ((branch_id != null) && (branch_id != 0)) {
            sql.append(String.format(" WHERE branch_id=%s", branch_id));
        }
        sql.append(" ORDER BY code");
        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        dataset.open();
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
