/*
 * Keeps a read-only cache of the acc rows, excluding id 1, for fast lookups by id. The shared
 * instance may fill the cache on a background thread, and getInstance waits for that thread before
 * returning. A lookup reuses the last found row when the id matches, and otherwise opens the query
 * on first use and searches by id into resultrow, which the getters read. addOrUpdateRow and
 * deleteRow keep the cache in step with edits made through Acc.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccList extends BQuery implements InstanceObserver, BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(AccList.class);

    private static AccList singleton = null;

    /**
     * Search key row holding only "id". While it is null, the next lookup reloads the cache first.
     */
    private DataRow lookuprow;

    /**
     * Holds the last row found, read by the getters and reused by isMatchLastResult.
     */
    private DataRow resultrow;

    /**
     * Read once when the instance is built, with true when the "CACHEDLIST" setting is absent.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue(
            "CACHEDLIST");

    /**
     * Set by getInstance after starting the background load and cleared by loadingProcess.
     * loadingProcess reloads only while it is false.
     */
    private boolean isLoadedOnInstance = false;

    private Thread instanceThread;

    public AccList() {
        super(BDM.getDefault());
        initializeQuery();
        dataset.open();
    }

    private void initializeQuery() {
        String query = "SELECT * FROM acc WHERE id != 1";
        setBaseSQL(query);
        setSQL(query);
    }

    /**
     * With "CACHEDLIST" off, nothing is preloaded and no observer is registered, so rows load on
     * the first lookup.
     */
    public static synchronized AccList getInstance() {
        if (singleton == null) {
            singleton = new AccList();
            if (Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST")) {
                singleton.Load();
                singleton.isLoadedOnInstance = true;
                InstanceMgr.getInstance().addObserver(singleton);
            }
        }
        // wait until the background loading thread has finished
        if(singleton.instanceThread != null){
            while(singleton.instanceThread.isAlive()){
                
            }
        }
        return singleton;
    }

    /**
     * Returns at once; run calls loadingProcess on the new thread.
     */
    public void Load(){
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    private boolean isMatchLastResult(Long id){
        if(resultrow != null){
            if(BHelp.compareNotNullOrZero(id, resultrow.getLong("id"))){
                return true;
            }
        }
        return false;
    }

    /**
     * Results land in resultrow, so getters must read it right after this call. Without a
     * lookuprow, the dataset is reopened and both rows are built before searching.
     */
    private boolean lookup(Long id) {
        if (isMatchLastResult(id)) {
            return true;
        }
        if (lookuprow != null) {
            BHelp.setLong2(lookuprow, "id", id);
            return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
        } else {
            if (this.dataset.open()) {
                dataset.close();
            }
            loadingProcess();
            open();
            lookuprow = new DataRow(dataset, "id");
            resultrow = new DataRow(dataset);
            BHelp.setLong2(lookuprow, "id", id);
            return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
        }
    }

    public String getAccName(Long id) {
        if (lookup(id)) {
            return resultrow.getString("name");
        } else {
            return null;
        }
    }

    public boolean isAccValid(Long id) {
        return lookup(id);
    }

    public String getAccType2(Long id) {
        if (lookup(id)) {
            return resultrow.getString("acctype2_code");
        } else {
            return null;
        }
    }

    public String getAccType1(Long id) {
        if (lookup(id)) {
            return resultrow.getString("acctype1_code");
        } else {
            return null;
        }
    }

    /**
     * Id 1 is always a header here without any lookup, because the cached query never contains
     * that row.
     */
    public boolean isHeader(Long id) {
        if (!BHelp.isNullOrZero(id)) {
            if (id.longValue() == 1L) {
                return true;
            }
        }
        if (lookup(id)) {
            return resultrow.getBoolean("isheader");
        } else {
            return false;
        }
    }

    /**
     * Failures are logged, not thrown, and an id not in the cache is ignored.
     */
    public void deleteRow(Long id) {
        try {
            DataRow lookupRow = new DataRow(dataset, "id");
            BHelp.setLong2(lookupRow, "id", id);
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                dataset.deleteRow();
            }
        } catch (Exception ex) {
            LOGGER.error("Error Delete Item Cache", ex);
        }

    }

    /**
     * Takes the id from Acc's current row and updates the matching cached row, or inserts one with
     * that id. Only the columns copied in updateData follow, so active and the audit columns are
     * not cached.
     */
    public void addOrUpdateRow(Acc acc) {
        DataSet ds = acc.getDataSet();
        DataRow lookupRow = new DataRow(dataset, "id");
        BHelp.setLong2(lookupRow, "id", ds.getLong("id"));
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            updateData(ds);
        } else {
            dataset.insertRow(false);
            dataset.setLong("id", ds.getLong("id"));
            updateData(ds);
        }
    }

    /**
     * Reopens the query with no metadata update and marks "id" as the row id.
     */
    @Override
    public void open() {
        if (dataset.isOpen()) {
            dataset.close();
        }
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null,
                true, getLoadOption()));
        dataset.open();
        dataset.setRowId("id", true);
    }

    @Override
    public void doUpdate() {
        this.singleton = null;
    }

    /**
     * The isLoadedOnInstance flag is cleared whether or not the reload ran.
     */
    public void loadingProcess() {
        if (isCached && !isLoadedOnInstance) {
            if (this.dataset.open()) {
                dataset.close();
            }
            open();
            lookuprow = new DataRow(dataset, "id");
            resultrow = new DataRow(dataset);
        }
        isLoadedOnInstance = false;
    }

    @Override
    public void run() {
        loadingProcess();
    }

    private void updateData(DataSet ds) {
        this.dataset.setString("code", ds.getString("code"));
        this.dataset.setString("acctype1_code", ds.getString("acctype1_code"));
        BHelp.setLong2(this.dataset, "upid", ds, "upid");
        this.dataset.setString("acctype2_code", ds.getString("acctype2_code"));
        this.dataset.setString("name", ds.getString("name"));
        this.dataset.setString("dk", ds.getString("dk"));
        this.dataset.setShort("level", ds.getShort("level"));
        this.dataset.setBigDecimal("accbal", ds.getBigDecimal("accbal"));
        this.dataset.setBoolean("isheader", ds.getBoolean("isheader"));
        BHelp.setLong2(this.dataset, "version", ds, "version");
        this.dataset.setBoolean("isimport", ds.getBoolean("isimport"));
    }
}
