/*
 * Loads payment method rows from pmtd into a QueryDataSet and answers lookups on them by id.
 * getInstance creates the shared instance once and starts loadingProcess on a background thread,
 * then spins until that thread has ended, so the caller gets a filled dataset. loadingProcess
 * picks a branch-filtered query or an unfiltered one from the branch property. isMatchLastResult
 * fills resultrow, which getString, getExp and getMdrchrg then read, so each lookup overwrites the
 * row the previous one filled.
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

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PmtdList implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(PmtdList.class);
    private final QueryDataSet dataset = new QueryDataSet();
    private static PmtdList singleton = null;
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;

    public static synchronized PmtdList getInstance() {
        if (singleton == null) {
            singleton = new PmtdList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // The spin runs while this synchronized method holds the class lock, so any other
        // getInstance caller also waits until loading ends.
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

    public void LoadByBranch(Long branch_id) {

        // The LEFT JOIN keeps payment methods with no pmtdbrh row, because their branch_id is
        // null, so they show for every branch. For branch 3, a method linked to 3 and one with no
        // links are kept, while one linked only to 5 is dropped. DISTINCT collapses repeats when
        // one method has several matching links.
        String sql = "select DISTINCT p.* from pmtd p LEFT JOIN pmtdbrh pb on p.id = pb.pmtd_id "
                + "WHERE (pb.branch_id = " + branch_id + " OR pb.branch_id is null) "
                + "AND p.active = true "
                + "AND idx = 99 order by p.code";

        dataset.close();
        dataset.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        dataset.open();

        // Lookup and result rows are rebuilt after each reload so they bind to the reopened
        // dataset.
        lookuprow = new DataRow(dataset, "id");
        resultrow = new DataRow(dataset);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    public boolean isMatchLastResult(Long id) {
        BHelp.setLong2(lookuprow, "id", id);
        return dataset.lookup(lookuprow, resultrow,
                Locate.FIRST);
    }

    public int getRowCount() {
        // Re-runs the whole query on the calling thread before counting.
        loadingProcess();
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void loadingProcess() {

        Long branch_id = POSBLUtil.getBranchProp();
        if (!BHelp.isNullOrZero(branch_id)) {
            LoadByBranch(branch_id);
        } else {
            // Without a branch, every pmtd row with idx 99 is loaded, with no filter on active.
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * FROM pmtd");
            sql.append(" WHERE idx = 99 ORDER BY code");

            dataset.close();
            dataset.setQuery(new QueryDescriptor(
                    BDM.getDefault().getDatabase(),
                    sql.toString()));
            dataset.open();
            lookuprow = new DataRow(dataset, "id");
            resultrow = new DataRow(dataset);
        }

    }

    @Override
    public void run() {
        loadingProcess();
    }

    public String getString(Long pmtd_id,
            String columname) {
        if (isMatchLastResult(pmtd_id)) {
            return resultrow.getString(columname);
        }
        return null;
    }

    public BigDecimal[] getExp(Long pmtd_id) {
        // On a match this returns a two-element array, mdrexp first and surcexp second. With no
        // match it returns null.
        if (isMatchLastResult(pmtd_id)) {
            return new BigDecimal[]{
                resultrow.getBigDecimal("mdrexp"),
                resultrow.getBigDecimal("surcexp")
            };
        }
        return null;
    }

    public BigDecimal getMdrchrg(Long pmtd_id) {
        if (isMatchLastResult(pmtd_id)) {
            return resultrow.getBigDecimal("mdrchrg");
        }
        return null;
    }
}
