/*
 * Queries the edcsurc table through BQuery and answers questions about the card types and
 * expression columns tied to an EDC. getInstance builds one shared instance and starts a thread
 * that runs loadingProcess. It registers the instance with InstanceMgr and waits for that thread
 * to finish. LoadByEdc narrows the query to one edcid (and optionally a type); loadingProcess and
 * getRowCount reset it to the whole table. lookuprow and resultrow are recreated after every open
 * and back isMatchLastResult and getString. The locate-based methods move the dataset cursor; only
 * getCCTypes puts it back.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class EdcSurcList.
 */
public class EdcSurcList extends BQuery implements InstanceObserver, BThread {

    //<editor-fold desc="INISIALISASI ATRIBUT">
    private static final Logger LOGGER = LoggerFactory.getLogger(EdcSurcList.class);
    /**
     * Null until getInstance builds it, and cleared by doUpdate so the next request reloads.
     */
    private static EdcSurcList singleton = null; //instance tunggal untuk kelas ini
    private DataRow lookuprow;
    private DataRow resultrow;
    private Thread instanceThread;
    /**
     * Returned by getExpByCCType on a miss. The same array goes to every caller, so it must not be
     * written into.
     */
    private static final String[] EMPTY_STRING = new String[]{"", ""};
    /**
     * Unfiltered query used by initializeQuery; the LoadByEdc methods build their own filtered
     * text instead.
     */
    private static final String BASESQL = "select * from edcsurc";
    //</editor-fold>

    //<editor-fold desc="INISIALISASI INSTANCE">
    /**
     * Return datasource bertipe edcsurc.
     */
    public EdcSurcList() {
        // The constructor already opens the full-table query, so the instance has rows before Load
        // runs loadingProcess again on its thread.
        super(BDM.getDefault());
        initializeQuery();
        dataset.open();
    }

    private void initializeQuery() {
        final String query = BASESQL;
        setBaseSQL(query);
        setSQL(query);
    }

    public static synchronized EdcSurcList getInstance() {
        if (singleton == null) {
            singleton = new EdcSurcList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        if (singleton.instanceThread != null) {
            // Spins until the loading thread ends, so callers of an existing instance do not read
            // it mid-load.
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }
    //</editor-fold>

    /**
     * Fungsi untuk mendapatkan datasource dari tabel edcsurc rows berdasarkan
     * kolom edcid.
     *
     * @param edcid edcid
     */
    public void LoadByEdc(String edcid) {
        // A null edcid leaves the current query and lookup rows unchanged. Errors from the query
        // are printed and also leave the lookup rows as they were.
        if (edcid != null) {
            try {
                String localSQL = "select * from edcsurc";
                localSQL = localSQL.concat(String.format(" WHERE edcid=%s", BHelp.QuoteSingle(edcid)));

                setBaseSQL(localSQL);
                setSQL(localSQL);
                open();
                lookuprow = new DataRow(dataset, "edcid");
                resultrow = new DataRow(dataset);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }
    
    /**
     * Same as the one-argument form but also filters on edcsurctype, and it has no null check on
     * either argument.
     */
    public void LoadByEdc(String edcid,String edcsurctype) {
        try {
            String localSQL = "select * from edcsurc";
            localSQL = localSQL.concat(String.format(" WHERE edcid=%s AND edcsurctype=%s", 
                    BHelp.QuoteSingle(edcid),BHelp.QuoteSingle(edcsurctype)));

            setBaseSQL(localSQL);
            setSQL(localSQL);
            open();
            lookuprow = new DataRow(dataset, "edcid");
            resultrow = new DataRow(dataset);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }        
    }

    public List<String> getCCTypes(String edcid) {
        return getCCTypes(edcid, null);
    }

    public List<String> getCCTypes(String edcid, String edcsurctype) {
        List<String> retval = new ArrayList<>();

        // The filter row is built fresh on each call after open(), with edcid and edcsurctype as
        // its locate columns.
        DataRow filterRow = null;
        if (filterRow == null) {
            open();
            lookuprow = new DataRow(dataset, "edcid");
            resultrow = new DataRow(dataset);
            filterRow = new DataRow(dataset, new String[]{"edcid", "edcsurctype"});
        }

        filterRow.setString("edcid", edcid);
        // When no type is given, edcsurctype is left unassigned in the filter row rather than set
        // to a value.
        if (edcsurctype != null && edcsurctype.length() > 0) {
            filterRow.setString("edcsurctype", edcsurctype);
        }

        // The cursor position is saved and restored in finally, so scanning for matches does not
        // move the caller's current row.
        int bookmark = dataset.getRow();
        try {
            dataset.goToRow(0);
            // Collects cctype of every matching row in dataset order. For example, with rows
            // (E1,CC,A), (E1,DC,A) and (E2,CC,B) as edcid, cctype, edcsurctype, the call
            // getCCTypes("E1","A") yields [CC, DC]. An error mid-scan is logged and the partial
            // list is returned.
            if (dataset.locate(filterRow, Locate.FIRST)) {
                retval.add(dataset.getString("cctype"));
                while (dataset.locate(filterRow, Locate.NEXT)) {
                    retval.add(dataset.getString("cctype"));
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
     * Moves the cursor to the first row with this edcid and cctype and returns the named column,
     * or null when none matches. The cursor is not restored.
     */
    public String getEdcSurcType(String edcid, String cctype, String column) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"edcid", "cctype"});
        lookupRow.setString("edcid", edcid);
        lookupRow.setString("cctype", cctype);
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            return dataset.getString(column);
        } else {
            return null;
        }
    }

    @Override
    public DataSet getDataSet() {
        return dataset;
    }

    public boolean isMatchLastResult(String edcid) {
        lookuprow.setString("edcid", edcid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    /**
     * Uses lookup, which fills resultrow without moving the cursor, so this read leaves the
     * current row in place.
     */
    public String getString(String edcid, String columname) {
        if (isMatchLastResult(edcid)) {
            return resultrow.getString(columname);
        } else {
            return null;
        }
    }

    /**
     * On a hit, returns {mdrexp, surcexp} from the first row with that edcid and cctype, leaving
     * the cursor there; on a miss, returns the two-element EMPTY_STRING.
     */
    public String[] getExpByCCType(String edcid, String cctype) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"edcid", "cctype"});
        lookupRow.setString("edcid", edcid);
        lookupRow.setString("cctype", cctype);
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            return new String[]{dataset.getString("mdrexp"),
                dataset.getString("surcexp")};
        } else {
            return EMPTY_STRING;
        }
    }

    public int getRowCount() {
        // Counting first reruns the unfiltered query, so any filter applied by LoadByEdc is
        // discarded by this call.
        loadingProcess();
        return dataset.getRowCount();
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    public void loadingProcess() {
        try {
            initializeQuery();
            open();
            lookuprow = new DataRow(dataset, "edcid");
            resultrow = new DataRow(dataset);            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }
}
