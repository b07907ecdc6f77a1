/*
 * Serves a read-only join of every partner with its account rows, for fast per-partner lookups of
 * currency and term settings. The first `getInstance` call starts a background thread that opens
 * the query and builds the lookup rows, and callers spin until that thread ends. Lookups keyed on
 * partner plus the default flag return the first matching row and reuse the last result for a
 * repeated partner. `getCrcIDs` lists a partner's currencies. When none are found, it fetches that
 * partner through a second instance and appends the rows to this dataset.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.galdenix.lib.data.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPAccList extends BQuery implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(BPAccList.class);
    /**
     * `lazyLoader` is a second instance used only by `getCrcIDs` to fetch one partner's rows when
     * the shared dataset has none.
     */
    private static BPAccList singleton = null;
    private static BPAccList lazyLoader = null;
    private DataRow lookuprow, resultrow;
    private DataRow filterRow;
    private Thread instanceThread;
    private final boolean isCached = true;
    /**
     * Set by `getInstance` so the first `loadingProcess` run can skip reopening once the lookup
     * rows exist.
     */
    private boolean isLoadedOnInstance = false;
    private final String[] keys = new String[]{"bp_id", "isdefault"};

    /**
     * Opens the dataset at construction; `open()` later replaces the query with the current SQL.
     */
    public BPAccList() {
        super(BDM.getDefault());
        initializeQuery();
        dataset.open();
    }

    private void initializeQuery() {
        // The LEFT JOIN keeps partners without any account row, giving them one row with null
        // account columns.
        final String query = "SELECT bp.id AS bp_id, bp.name, bpgrp1_id, pricelvl_id, srep_id, taxregno, "
                + "vatregno, vatregdate, taxedonpurc, taxinconpurc, purctax_code, taxedonsale, taxinconsale, "
                + "saletax_code, acc.crc_id, acc.saletermtype, acc.purctermtype, acc.accar, "
                + "acc.arduedays, acc.ardiscdays, acc.arearlydisc, acc.arlatecharge, acc.accap, "
                + "acc.apduedays, acc.apdiscdays, acc.apearlydisc, acc.aplatecharge, acc.isdefault FROM bp "
                + "LEFT JOIN bpaccount acc ON bp.id=acc.bp_id";
        setBaseSQL(query);
        setSQL(query);
    }

    /**
     * @return singleton of BPAccList
     */
    public static synchronized BPAccList getInstance() {
        // Both instances are built together; only the singleton is loaded and registered with
        // `InstanceMgr`.
        if (singleton == null) {
            singleton = new BPAccList();
            lazyLoader = new BPAccList();
            singleton.Load();
            singleton.isLoadedOnInstance = true;
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Busy-waits until the background load ends, so the returned instance has its lookup rows
        // set.
        if (singleton.instanceThread != null) {
            while ((singleton.instanceThread.isAlive())) {
                //Masih di load, wait while
            }
        }
        return singleton;
    }

    /**
     * Runs `loadingProcess` on a new thread and returns at once.
     */
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Reopens the dataset on the current `sql` with metadata updates off. `bp_id` and `crc_id` are
     * then marked as row ids.
     */
    @Override
    public void open() {
        dataset.close();
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql));
        dataset.open();
        dataset.setRowId("bp_id", true);
        dataset.setRowId("crc_id", true);
    }

    /**
     * Load tanpa cache.
     *
     * @param bp_id
     */
    protected void LoadByBPID(Long bp_id) {
        // For a non-null, non-zero id, this appends a `WHERE bp.id=` clause to the shared
        // instance's SQL and reopens. It is called on `lazyLoader`, so it replaces that instance's
        // query.
        if (!BHelp.isNullOrZero(bp_id)) {
            String localSQL = singleton.sql;
            localSQL = localSQL.concat(String.format(" WHERE bp.id=%s", bp_id));
            setBaseSQL(localSQL);
            setSQL(localSQL);
            open();
        }
    }

    /**
     * True when `resultrow` already holds this partner, which lets a repeated lookup skip the
     * search.
     */
    private boolean isMatchLastResult(final Long bp_id) {
        return (resultrow != null && BHelp.compareNotNullOrZero(bp_id, resultrow.getLong("bp_id")));
    }

    /**
     * Finds the partner's first row flagged default into `resultrow`, so callers read it
     * afterwards. A partner with no such row makes the lookup return false.
     */
    private boolean lookup(Long bp_id) {

        if (isMatchLastResult(bp_id)) {
            return true;
        }
        BHelp.setLong2(lookuprow, "bp_id", bp_id);

        // The flag is matched as a boolean or as the text "TRUE", depending on the column's type.
        if (dataset.getColumn("isdefault").getDataType() == Variant.BOOLEAN) {
            lookuprow.setBoolean("isdefault", true);
        } else if (dataset.getColumn("isdefault").getDataType() == Variant.STRING) {
            lookuprow.setString("isdefault", "TRUE");
        }

        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    /**
     * This getter and the next three return null or 0 when the partner has no default row.
     */
    public Long getCrcID(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getLong("crc_id");
        }
        return null;
    }

    public short getAPDueDays(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getShort("apduedays");
        }
        return 0;
    }

    public String getBPTermType(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getString("saletermtype");
        }
        return null;
    }

    public short getARDueDays(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getShort("arduedays");
        }
        return 0;
    }

    /**
     * Collects every `crc_id` of the partner, in dataset order; for example, rows with currencies
     * 1 and 3 give [1, 3]. Errors are logged and whatever was collected so far is returned.
     */
    public List<Long> getCrcIDs(Long bp_id) {
        List<Long> retval = new ArrayList<>();
        // If the background load has not built `filterRow` yet, the query is opened and all three
        // lookup rows are built here.
        if (filterRow == null) {
            open();
            lookuprow = new DataRow(dataset, keys);
            resultrow = new DataRow(dataset);
            filterRow = new DataRow(dataset, "bp_id");
        }
        BHelp.setLong2(filterRow, "bp_id", bp_id);
        int bookmark = dataset.getRow();
        try {
            dataset.goToRow(0);
            // Locate FIRST, then NEXT, walks every row whose `bp_id` matches.
            if (dataset.locate(filterRow, Locate.FIRST)) {
                retval.add(dataset.getLong("crc_id"));
                while (dataset.locate(filterRow, Locate.NEXT)) {
                    retval.add(dataset.getLong("crc_id"));
                }
            } else {
                //Data bisa belum ke load karena loading jalan di thread lain,
                //jadi di load manual dulu lewat lazyLoader kalo nda hasil
                lazyLoader.LoadByBPID(bp_id);
                // Rows fetched through `lazyLoader` are appended to this dataset, so a later call
                // finds them without another query.
                DataRow dr = new DataRow(getDataSet());
                int counter = lazyLoader.getDataSet().getRowCount();
                for (int i = 0; i < counter; i++) {
                    lazyLoader.getDataSet().goToRow(i);
                    retval.add(lazyLoader.getDataSet().getLong("crc_id"));
                    lazyLoader.getDataSet().copyTo(dr);
                    getDataSet().addRow(dr);
                }
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        } finally {
            dataset.goToRow(bookmark);
        }
        return retval;
    }

    /**
     * Both instances are dropped, so the next `getInstance` rebuilds and reloads them.
     */
    @Override
    public void doUpdate() {
        singleton = null;
        lazyLoader = null;
    }

    public void loadingProcess() {
        // Opening is skipped when getInstance already marked the load and the lookup rows exist. The
        // flag is cleared so the next run opens.
        if (!isLoadedOnInstance || lookuprow == null) {
            open();
            lookuprow = new DataRow(dataset, keys);
            resultrow = new DataRow(dataset);

            filterRow = new DataRow(dataset, "bp_id");
        }
        isLoadedOnInstance = false;
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Reopens the query restricted to one partner through `JBSQL.setWHERE` and rebuilds
     * `lookuprow` and `resultrow`. `filterRow` is left as it was.
     */
    public void queryBP(Long bp_id) {
        String filter = JBSQL.filterLong("bp.id", bp_id);
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);
        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();

        lookuprow = new DataRow(dataset, keys);
        resultrow = new DataRow(dataset);
    }

}
