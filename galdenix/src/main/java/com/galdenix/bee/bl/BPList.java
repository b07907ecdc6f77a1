/*
 * Loads customer business partners joined with their finance accounts into one cached dataset, and
 * answers per-partner questions from it. getInstance builds a single shared instance, starts a
 * background reload through Load, run and loadingProcess, and waits for that thread before
 * returning. When InstanceMgr notifies, doUpdate clears the instance, and the next getInstance
 * builds a fresh one. Every getter goes through lookup by bpid, or by bpid and currency, which
 * fills the shared resultrow; a repeat request for the same partner reuses that row.
 * addOrUpdateRow and deleteRow change cached rows in place from a BP and BPAcc given by the
 * caller.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuery;
import com.galdenix.lib.data.JBSQL;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data Model untuk melakukan query pada BP beserta Finance-nya dan
 * melakukan caching data BP dan Finance-nya (terkadang
 * BP yang sama dibutuhkan lagi oleh modul lain, ketimbang melakukan
 * query berulang kali, lebih baik dimuat sekali dan
 * discache untuk penggunaan berikutnya).
 */
public class BPList extends BQuery implements InstanceObserver, BThread {

    private final static Logger LOGGER = LoggerFactory.getLogger(BPList.class);

    /**
     * Shared instance, created by getInstance and set back to null by doUpdate.
     */
    private static BPList singleton = null;

    /**
     * Key row on bpid alone; queryBP and loadingProcess rebuild it after they reopen the dataset.
     */
    private DataRow lookuprow;
    /**
     * Key row on bpid plus crcid, with columns taken from lookupBC.
     */
    private DataRow lookupBCRow;

    private final String[] lookupBC = {"bpid", "crcid"};
    /**
     * Row filled by the latest lookup. The getters read their values from it, and
     * isMatchLastResult compares against it so that a repeated request skips the dataset search.
     */
    private DataRow resultrow;
    /**
     * Returned by getPrcLvlID when the partner exists but its price level is null; the constructor
     * sets it to "0".
     */
    private final String prclvlid_default;
    private final boolean isCached = true;

    /**
     * When true, loadingProcess skips reopening the query once and then clears the flag.
     * getInstance sets it just after it starts its first Load.
     */
    private boolean isLoadedOnInstance = false;
    /**
     * Thread started by the latest Load. getInstance and getRowCount wait on this thread, so they
     * wait only for the most recent load.
     */
    private Thread instanceThread;

    /**
     * The SQL is set before the dataset is opened, and the key and result rows are created only
     * after the open.
     */
    public BPList() {
        super(BDM.getDefault());
        initializeQuery();
        this.prclvlid_default = "0";
        dataset.open();
        lookuprow = new DataRow(dataset, "bpid");
        lookupBCRow = new DataRow(dataset, lookupBC);
        resultrow = new DataRow(dataset);
    }

    /**
     * The LEFT JOIN on bpacc keeps partners that have no account, and their account columns then
     * come back null. A partner with several accounts gives one row per account, so bpid can
     * repeat. The inner join on bpbptype, together with the CUST filter, limits the rows to
     * customers.
     */
    private void initializeQuery() {
        String query = "SELECT bp.bpid, bpname, bpgrpid, prclvlid, srepid,"
                + " taxregno, vatregno, vatregdate,"
                + " purcistaxed, purctaxinc, purctaxid,"
                + " saleistaxed, saletaxinc, saletaxid,"
                + " bt.bptype AS bptype, acc.crcid,"
                + " acc.saletermtype, acc.purctermtype,"
                + " acc.accar, acc.arduedays, acc.ardiscdays, acc.arearlydisc, acc.arlatecharge,"
                + " acc.accap, acc.apduedays, acc.apdiscdays, acc.apearlydisc, acc.apLatecharge,"
                + " acc.isdefault"
                + " FROM bp"
                + " LEFT JOIN bpacc acc ON bp.bpid=acc.bpid"
                + " JOIN bpbptype bt ON bp.bpid = bt.bpid" 
                + " WHERE bt.bptype = 'CUST'"; // customers only
        // The base SQL is what queryBP adds its filters to; the current SQL is what open runs.
        setBaseSQL(query);
        setSQL(query);
    }

    /**
     * Each call, including calls after the first, spins while instanceThread is alive, so the
     * caller gets a dataset whose latest load has ended.
     */
    public static synchronized BPList getInstance() {
        if (singleton == null) {
            singleton = new BPList();
            singleton.Load();
            
            singleton.isLoadedOnInstance = true;
            // Registering lets InstanceMgr call doUpdate, which drops this instance.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // wait until the loading thread has finished
        if (singleton.instanceThread != null) {            
            while (singleton.instanceThread.isAlive()) {
                
            }
        }
        return singleton;
    }

    /**
     * Returns at once and runs loadingProcess on a new thread. instanceThread is replaced on each
     * call.
     */
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Starts a reload and waits for its thread, then returns the row count of the reloaded dataset.
     */
    public int getRowCount() {
        Load();
        try {
            instanceThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The row count is still read even if the wait was cut
            // short.
            Thread.currentThread().interrupt();
        }
        return dataset.getRowCount();
    }

    /**
     * Compares case-insensitively. For example, asking for "c001" when the last row holds "C001"
     * returns true with no search. A null bpid never matches.
     */
    private boolean isMatchLastResult(String bpid) {
        if (resultrow != null && bpid != null
                && resultrow.getString("bpid").equalsIgnoreCase(bpid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the single-key form, both bpid and crcid must match exactly, case included, and a
     * null in either one never matches.
     */
    private boolean isMatchLastResult(String bpid, String crcid) {
        return (resultrow != null
                && bpid != null
                && crcid != null
                && bpid.equals(resultrow.getString("bpid"))
                && crcid.equals(resultrow.getString("crcid")));
    }

    /**
     * Takes the first row with this bpid. For a partner with several accounts, the currency of the
     * result therefore depends on row order.
     */
    private boolean lookup(String bpid) {
        if (isMatchLastResult(bpid)) {
            return true;
        }
        lookuprow.setString("bpid", bpid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    /**
     * With a non-empty crcid, the row must match both keys. With a null or empty crcid, the
     * partner's row flagged isdefault is chosen instead.
     */
    private boolean lookup(String bpid, String crcid) {
        if (isMatchLastResult(bpid, crcid)) {
            return true;
        }

        if (null != crcid && crcid.length() > 0) {
            lookupBCRow.setString("bpid", bpid);
            lookupBCRow.setString("crcid", crcid);
            return dataset.lookup(lookupBCRow, resultrow, Locate.FIRST);
        } else {
            // An empty dataset returns false before any key row is built.
            if (dataset.getRowCount() == 0) {
                return false;
            }
            DataRow localLookup = new DataRow(dataset, new String[]{"bpid", "isdefault"});
            // The default flag is set to match the column type: a boolean true, or the string
            // "TRUE". A column of any other type leaves isdefault unset in the key.
            if (dataset.getColumn("isdefault").getDataType()
                    == Variant.BOOLEAN) {
                localLookup.setBoolean("isdefault", true);
            } else if (dataset.getColumn("isdefault").getDataType()
                    == Variant.STRING) {
                localLookup.setString("isdefault", "TRUE");
            }
            localLookup.setString("bpid", bpid);
            return dataset.lookup(localLookup, resultrow, Locate.FIRST);
        }
    }

    /**
     * Rebuilds the SQL from the base query with an upper-case LIKE filter on bp.bpid and reopens
     * the dataset. Because resultrow is recreated, the last-result shortcut is also cleared.
     */
    public void queryBP(String bpid) {
        String filter = JBSQL.filterUpperLike("bp.bpid", bpid);
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);

        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        lookuprow = new DataRow(dataset, "bpid");
        resultrow = new DataRow(dataset);        
    }

    /**
     * Adds an exact currency match, quoted through BHelp.QuoteSingle, to the bpid filter, then
     * rebuilds all three key and result rows.
     */
    private void queryBP(String bpid, String crcid) {
        String filter = String.format("%s AND acc.crcid=%s",
                JBSQL.filterUpperLike("bp.bpid", bpid),
                BHelp.QuoteSingle(crcid));

        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);

        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        lookuprow = new DataRow(dataset, "bpid");
        lookupBCRow = new DataRow(dataset, lookupBC);
        resultrow = new DataRow(dataset);
    }

    /**
     * Returns the named column from the partner's first row, or null when the partner is not
     * cached.
     */
    public String getString(String field, String id) {
        if (lookup(id)) {
            return resultrow.getString(field);
        } else {
            return null;
        }
    }

    public String getBPName(String bpid) {
        return getString("bpname", bpid);
    }

    /**
     * Three outcomes: null for an unknown partner, the stored level when it is set, and "0" when
     * the partner is known but its level is null.
     */
    public String getPrcLvlID(String bpid) {
        if (lookup(bpid)) {
            if (!resultrow.isNull("prclvlid")) {
                return resultrow.getString("prclvlid");
            } else {
                return prclvlid_default;
            }
        } else {
            return null;
        }
    }

    public String getBPGrpID(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("bpgrpid");
        } else {
            return null;
        }
    }

    public boolean isBPValid(String bpid) {
        return lookup(bpid);
    }

    /**
     * Answered by BPAddressList, not by this cache.
     */
    public String getShipto(String bpid) {
        return BPAddressList.getInstance().getShipTo(bpid);
    }

    public String getBillto(String bpid) {
        return BPAddressList.getInstance().getBillTo(bpid);
    }

    /**
     * Reads a boolean column directly; the sale variants below parse strings instead.
     */
    public boolean getPurcIsTaxed(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("purcistaxed");
        } else {
            return false;
        }
    }

    public boolean getSaleIsTaxed(String bpid) {
        if (lookup(bpid)) {
            // Boolean.valueOf is true only for the text "true" in any letter case, so a null or
            // any other text gives false.
            return Boolean.valueOf(resultrow.getString("saleistaxed"));
        } else {
            return false;
        }
    }

    public boolean getPurcTaxInc(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getBoolean("purctaxinc");
        } else {
            return false;
        }
    }

    public boolean getSaleTaxInc(String bpid) {
        if (lookup(bpid)) {
            return Boolean.valueOf(resultrow.getString("saletaxinc"));
        } else {
            return false;
        }
    }

    /**
     * Currency of the first row found for this partner, which need not be its default account.
     */
    public String getCrcID(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("crcid");
        } else {
            return null;
        }
    }

    /**
     * 0 both for an unknown BP and for a real zero; getARDueDays the same.
     */
    public short getAPDueDays(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getShort("apduedays");
        }
        return 0;
    }

    public short getARDueDays(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getShort("arduedays");
        }
        return 0;
    }

    public String getTaxRegNo(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("taxregno");
        } else {
            return null;
        }
    }

    public String getVatRegNo(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getString("vatregno");
        } else {
            return null;
        }
    }

    public Date getVatRegDate(String bpid) {
        if (lookup(bpid)) {
            return resultrow.getDate("vatregdate");
        } else {
            return null;
        }
    }

    /**
     * Returns the shared resultrow object itself, so its values change with the next lookup.
     */
    public DataRow getSale_BPIDChanged(String bpid) {
        if (lookup(bpid)) {
            return resultrow;
        } else {
            return null;
        }
    }
    
    /**
     * With an empty crcid, this returns the partner's default account row.
     */
    public DataRow getSale_BPIDChanged(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow;
        } else {
            return null;
        }
    }

    public String getAccAP(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow.getString("accap");
        } else {
            return null;
        }
    }

    public String getAccAR(String bpid, String crcid) {
        if (lookup(bpid, crcid)) {
            return resultrow.getString("accar");
        } else {
            return null;
        }
    }

    /**
     * Holds no lookup key; it reports whichever partner the last lookup left in resultrow.
     */
    public String getBPIDFromLastResult() {
        if (resultrow != null) {
            return resultrow.getString("bpid");
        } else {
            return null;
        }
    }

    public String getBPShipCode(String bpid) {
        return getString("bpshipcode", bpid);
    }

    public String getBPNote(String bpid) {
        return getString("bpnote", bpid);
    }

    /**
     * A fresh empty row, so the next lookup cannot be answered from the previous match.
     */
    public void resetLastResult() {
        resultrow = new DataRow(dataset);
    }

    /**
     * Deletes every cached row for this bpid, one per account, by locating and deleting until no
     * match is left. Errors are logged and not thrown.
     */
    public void deleteRow(String bpid) {
        try {
            DataRow lookupRow = new DataRow(dataset, "bpid");
            lookupRow.setString("bpid", bpid);
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                dataset.deleteRow();
                while (dataset.locate(lookupRow, Locate.FIRST)) {
                    dataset.deleteRow();
                }
            }
            // Cleared because resultrow may still hold the partner that was just deleted.
            resetLastResult();
        } catch (Exception ex) {
            LOGGER.error("Error Delete BP Cache", ex);
        }
    }

    /**
     * Updates the cached row for the bpid and account currency. If none exists, a row is
     * inserted with that bpid and then filled.
     */
    public void addOrUpdateRow(BP bp, BPAcc bpAcc) {
        DataSet dsBP = bp.getDataSet();
        DataSet dsAcc = bpAcc.getDataSet();

        DataRow lookupRow = new DataRow(dataset, lookupBC);
        lookupRow.setString("bpid", dsBP.getString("bpid"));
        lookupRow.setString("crcid", dsAcc.getString("crcid"));
        // locate makes the matched row current, so updateData writes into that row.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            updateData(dsBP, dsAcc);
            resetLastResult();
        } else {
            // insertRow(false) inserts the new row after the current one, and that row becomes the
            // one updateData fills.
            dataset.insertRow(false);
            dataset.setString("bpid", dsBP.getString("bpid"));
            updateData(dsBP, dsAcc);
        }
    }

    /**
     * Existing references keep the old instance; only the next getInstance builds and loads a new
     * one.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public void open() {
        // Closed first so that a new query descriptor can be set on the dataset.
        if (dataset.isOpen()) {
            dataset.close();
        }
        // Metadata is not fetched from the server, so bpid is marked as the row id by hand after
        // the open.
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null, true, getLoadOption()));
        dataset.open();
        dataset.setRowId("bpid", true);
    }
    
    /**
     * Reopens the query and rebuilds the key and result rows unless the flag says to skip. In both
     * cases the flag ends up false, so the next Load reloads.
     */
    public void loadingProcess() {
        if (!isLoadedOnInstance) {
            open();
            lookuprow = new DataRow(dataset, "bpid");
            lookupBCRow = new DataRow(dataset, lookupBC);
            resultrow = new DataRow(dataset);

        }
        isLoadedOnInstance = false;
    }

    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Writes into the current dataset row. BP fields are copied only when they are non-null, so a
     * null in the source keeps the cached value; account fields are always copied.
     */
    private void updateData(DataSet dsBP, DataSet dsAcc) {
        if (!dsBP.isNull("bpname")) {
            dataset.setString("bpname", dsBP.getString("bpname"));
        }
        if (!dsBP.isNull("bpgrpid")) {
            dataset.setString("bpgrpid", dsBP.getString("bpgrpid"));
        }
        if (!dsBP.isNull("prclvlid")) {
            dataset.setString("prclvlid", dsBP.getString("prclvlid"));
        }
        if (!dsBP.isNull("srepid")) {
            dataset.setString("srepid", dsBP.getString("srepid"));
        }
        if (!dsBP.isNull("taxregno")) {
            dataset.setString("taxregno", dsBP.getString("taxregno"));
        }
        if (!dsBP.isNull("vatregno")) {
            dataset.setString("vatregno", dsBP.getString("vatregno"));
        }
        if (!dsBP.isNull("vatregdate")) {
            dataset.setDate("vatregdate", dsBP.getDate("vatregdate"));
        }

        if (!dsBP.isNull("purcistaxed")) {
            dataset.setBoolean("purcistaxed", dsBP.getBoolean("purcistaxed"));
        }
        if (!dsBP.isNull("purctaxinc")) {
            dataset.setBoolean("purctaxinc", dsBP.getBoolean("purctaxinc"));
        }
        if (!dsBP.isNull("purctaxid")) {
            dataset.setString("purctaxid", dsBP.getString("purctaxid"));
        }

        if (!dsBP.isNull("saleistaxed")) {
            dataset.setBoolean("saleistaxed", dsBP.getBoolean("saleistaxed"));
        }
        if (!dsBP.isNull("saletaxinc")) {
            dataset.setBoolean("saletaxinc", dsBP.getBoolean("saletaxinc"));
        }
        if (!dsBP.isNull("saletaxid")) {
            dataset.setString("saletaxid", dsBP.getString("saletaxid"));
        }

        dataset.setString("crcid", dsAcc.getString("crcid"));
        dataset.setString("saletermtype", dsAcc.getString("saletermtype"));
        dataset.setString("purctermtype", dsAcc.getString("purctermtype"));

        dataset.setString("accar", dsAcc.getString("accar"));
        dataset.setShort("arduedays", dsAcc.getShort("arduedays"));
        dataset.setShort("ardiscdays", dsAcc.getShort("ardiscdays"));
        dataset.setString("arearlydisc", dsAcc.getString("arearlydisc"));
        dataset.setString("arlatecharge", dsAcc.getString("arlatecharge"));

        dataset.setString("accap", dsAcc.getString("accap"));
        dataset.setShort("apduedays", dsAcc.getShort("apduedays"));
        dataset.setShort("apdiscdays", dsAcc.getShort("apdiscdays"));
        dataset.setString("apearlydisc", dsAcc.getString("apearlydisc"));
        dataset.setString("apLatecharge", dsAcc.getString("aplatecharge"));

        dataset.setBoolean("isdefault", dsAcc.getBoolean("isdefault"));
    }

    @Override
    public DataSet getDataSet() {
        return dataset;
    }

}
