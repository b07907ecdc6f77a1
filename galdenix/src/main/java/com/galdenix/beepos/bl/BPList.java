/*
 * Caches customer business partners and their account rows in one query dataset, and answers
 * per-partner questions from it without going back to the database. getInstance builds one shared
 * instance, loads it on a separate thread (Load, then run, then loadingProcess) and registers it
 * with InstanceMgr. doUpdate drops that instance, so the next getInstance builds and loads a new
 * one. Each getter goes through lookup, which reuses resultrow when it already holds the asked-for
 * partner and otherwise searches the dataset and copies the found row into resultrow.
 * addOrUpdateRow and deleteRow edit the cached rows in place and reset resultrow so the next
 * lookup searches again.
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
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPList extends BQuery implements InstanceObserver, BThread {
    private static final Logger LOGGER = LoggerFactory.
            getLogger(BPList.class);
    /**
     * Shared instance; set by getInstance, cleared by doUpdate.
     */
    private static BPList singleton = null;
    /**
     * Key row on bp_id, reused by every single-key lookup; null until loadingProcess or queryBP
     * builds it.
     */
    private DataRow lookuprow;
    /**
     * Key row on bp_id and crc_id for currency-specific lookups.
     */
    private DataRow lookupBCRow;
    private final String[] lookupBC = new String[]{"bp_id", "crc_id"};
    /**
     * Holds the row found by the last lookup and serves as a one-entry cache checked by
     * isMatchLastResult; getSale_BPIDChanged hands this same object to callers.
     */
    private DataRow resultrow;
    /**
     * Returned by getPrcLvlID when a found partner has a null pricelvl_id.
     */
    private final Long pricelvl_id_default;
    private final boolean isCached = true;
    /**
     * Set by getInstance after its first Load so one later loadingProcess may skip its reopen;
     * cleared at the end of every loadingProcess.
     */
    private boolean isLoadedOnInstance = false;
    /**
     * Thread of the most recent Load; getInstance and getRowCount wait on it.
     */
    private Thread instanceThread;

    public BPList() {
        super(BDM.getDefault());
        initializeQuery();
        pricelvl_id_default = new Long(1);
        dataset.open();
    }

    private void initializeQuery() {
        // The LEFT JOIN gives one row per account of a partner, or one row with null account
        // columns when it has none, so a partner with accounts in two currencies appears twice.
        String query = "SELECT bp.id AS bp_id, bp.code, bp.name, " +
                "bpgrp1_id, pricelvl_id, " +
                "srep_id, taxregno, vatregno, vatregdate, " +
                "taxedonpurc, taxinconpurc, purctax_code, " +
                "taxedonsale, taxinconsale, saletax_code, " +
                "bt.bptype_code AS bptype, " +
                "acc.crc_id, acc.saletermtype, acc.purctermtype, " +
                "acc.accar, acc.arduedays, acc.ardiscdays, acc.arearlydisc, " +
                "acc.arlatecharge, acc.accap, acc.apduedays, acc.apdiscdays, " +
                "acc.apearlydisc, acc.apLatecharge, acc.isdefault FROM bp " +
                "LEFT JOIN bpaccount acc ON bp.id=acc.bp_id " +
                "JOIN bpbptype bt ON bp.id = bt.bp_id " +
                "WHERE bt.bptype_code = 'CUST'";
        // The base text stays unfiltered for queryBP to add its WHERE filter to, while the SQL set
        // next is what open() runs.
        setBaseSQL(query);
        setSQL(query);
    }

    /**
     * On the first call the constructor opens the dataset, then Load starts the loading thread,
     * and the instance is registered as an observer so doUpdate can discard it.
     */
    public static synchronized BPList getInstance() {
        if (singleton == null) {
            singleton = new BPList();
            singleton.Load();
            // Set after the thread starts: if that first run has already finished, the flag stays
            // true until the next loadingProcess, which then skips its reopen.
            singleton.isLoadedOnInstance = true;
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Spins without sleeping until the thread of the latest Load ends, so the instance is
        // returned only after that load. The loop runs under the class lock, so other getInstance
        // callers wait as well.
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    /**
     * Starts a new loading thread and returns at once, replacing instanceThread; callers that need
     * the rows must join it, as getRowCount does, or go through getInstance.
     */
    public void Load() {
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Starts a reload on a loading thread and waits for it, so the count shows the rows the
     * database holds now.
     */
    public int getRowCount() {
        Load();
        try {
            instanceThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the count below is then read even if the load has not
            // finished.
            Thread.currentThread().interrupt();
        }
        // Counts dataset rows, which is one per partner account, not one per partner.
        return dataset.getRowCount();
    }

    /**
     * True only when resultrow already holds this bp_id; null and 0 never match, so they always go
     * to the dataset search. Example: getBPName(5) followed by getCode(5) searches once.
     */
    private boolean isMatchLastResult(Long bp_id) {
        if (resultrow != null && bp_id != null && bp_id != 0 &&
                !resultrow.isNull("bp_id") &&
                resultrow.getLong("bp_id") == bp_id) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both ids must be non-null, non-zero and equal to resultrow's, so a row found by the
     * bp_id-only lookup is reused only if its crc_id happens to be the one asked for.
     */
    private boolean isMatchLastResult(Long bp_id, Long crc_id) {
        if (resultrow != null &&
                bp_id != null && bp_id != 0 &&
                crc_id != null && crc_id != 0 &&
                !resultrow.isNull("bp_id") && !resultrow.isNull("crc_id") &&
                resultrow.getLong("bp_id") == bp_id &&
                resultrow.getLong("crc_id") == crc_id) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the first row with this bp_id into resultrow. With several account rows, that is the
     * first in dataset order, not necessarily the default account.
     */
    private boolean lookup(Long bp_id) {
        if (isMatchLastResult(bp_id)) {
            return true;
        }
        BHelp.setLong2(lookuprow, "bp_id", bp_id);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    /**
     * Three paths: a non-zero crc_id matches both keys exactly; otherwise an empty dataset gives
     * false at once; otherwise the search takes the partner's row whose isdefault is true.
     */
    private boolean lookup(Long bp_id, Long crc_id) {
        if (isMatchLastResult(bp_id, crc_id)) {
            return true;
        }
        //for the bp belonged crc_id
        if (crc_id != null && 0 != crc_id) {
            lookupBCRow.setLong("bp_id", bp_id);
            lookupBCRow.setLong("crc_id", crc_id);
            return dataset.lookup(lookupBCRow, resultrow, Locate.FIRST);
        }
        //without crc_id, take the bp's default account
        if (dataset.getRowCount() == 0)
            return false;
        DataRow localLookup = new DataRow(dataset, new String[]{"bp_id", "isdefault"});
        // The true value is written as a boolean or as the string "TRUE" to suit the column type;
        // for any other type the key's isdefault value is left unset.
        if (dataset.getColumn("isdefault").getDataType() == com.borland.dx.dataset.Variant.BOOLEAN)
            localLookup.setBoolean("isdefault", true);
        else if (dataset.getColumn("isdefault").getDataType() == com.borland.dx.dataset.Variant.STRING)
            localLookup.setString("isdefault", "TRUE");
        localLookup.setLong("bp_id", bp_id);
        return dataset.lookup(localLookup, resultrow, Locate.FIRST);
    }

    /**
     * Narrows the SQL to one partner and reopens, so the dataset then holds only that partner's
     * rows; the filtered text is what later open() calls run until the SQL is set again.
     */
    public void queryBP(Long bp_id) {
        String filter = JBSQL.filterLong("bp.id", bp_id);
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);
        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        // New rows are built against the reopened dataset, and the fresh resultrow drops any
        // earlier match. This overload does not rebuild lookupBCRow.
        lookuprow = new DataRow(dataset, "bp_id");
        resultrow = new DataRow(dataset);
    }

    private void queryBP(Long bp_id, Long crc_id) {
        // crc_id goes into the text through %s, so for bp 7 and crc 2 the filter is the bp.id
        // condition followed by " AND acc.crc_id=2".
        String filter = String.format("%s AND acc.crc_id=%s",
                JBSQL.filterLong("bp.id", bp_id), crc_id);
        StringBuffer buf = new StringBuffer(basesql);
        StringBuffer filt = new StringBuffer(filter);
        JBSQL.setWHERE(buf, filt);
        setSQL(buf.toString());
        open();
        lookuprow = new DataRow(dataset, "bp_id");
        lookupBCRow = new DataRow(dataset, lookupBC);
        resultrow = new DataRow(dataset);
    }

    /**
     * Reads any column of the found row by name; null when the partner is not in the cache.
     */
    public String getString(String field, Long id) {
        if (lookup(id)) {
            return resultrow.getString(field);
        } else {
            return null;
        }
    }

    public String getBPName(Long bp_id) {
        return getString("name", bp_id);
    }

    public String getCode(Long bp_id) {
        return getString("code", bp_id);
    }

    /**
     * Uses local rows instead of the fields, so it neither reads nor replaces the cached
     * resultrow.
     */
    public Long getID(String code) {
        DataRow lookuprow = new DataRow(dataset, "code");
        DataRow resultrow = new DataRow(dataset);
        lookuprow.setString("code", code);
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            return resultrow.getLong("bp_id");
        } else {
            return null;
        }
    }

    /**
     * Null when the partner is not found, 1 when it is found with no price level, otherwise its
     * own level.
     */
    public Long getPrcLvlID(Long bp_id) {
        if (lookup(bp_id)) {
            if (!resultrow.isNull("pricelvl_id")) {
                return resultrow.getLong("pricelvl_id");
            } else {
                return pricelvl_id_default;
            }
        } else {
            return null;
        }
    }

    public Long getBPGrpID(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getLong("bpgrp1_id");
        } else {
            return null;
        }
    }

    public boolean isBPValid(Long bp_id) {
        return lookup(bp_id);
    }

    /**
     * Addresses come from BPAddressList, not from this dataset.
     */
    public String getShipAddr(Long bp_id) {
        return BPAddressList.getInstance().getShipAddr(bp_id);
    }

    public String getBillAddr(Long bp_id) {
        return BPAddressList.getInstance().getBillAddr(bp_id);
    }

    /**
     * These boolean getters return false for an unknown partner, the same as for an untaxed one,
     * so callers cannot tell the two apart.
     */
    public boolean getPurcIsTaxed(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getBoolean("taxedonpurc");
        } else {
            return false;
        }
    }

    public boolean getSaleIsTaxed(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getBoolean("taxedonsale");
        } else {
            return false;
        }
    }

    public boolean getPurcTaxInc(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getBoolean("taxinconpurc");
        } else {
            return false;
        }
    }

    public boolean getSaleTaxInc(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getBoolean("taxinconsale");
        } else {
            return false;
        }
    }

    /**
     * Currency of the first account row found for the partner, which is not necessarily its
     * default account.
     */
    public Long getCrcID(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getLong("crc_id");
        } else {
            return null;
        }
    }

    public String getTaxRegNo(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getString("taxregno");
        } else {
            return null;
        }
    }

    public String getVatRegNo(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getString("vatregno");
        } else {
            return null;
        }
    }

    public Date getVatRegDate(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow.getDate("vatregdate");
        } else {
            return null;
        }
    }

    /**
     * Returns resultrow itself, so a later lookup that searches copies new values into the object
     * the caller holds.
     */
    public DataRow getSale_BPIDChanged(Long bp_id) {
        if (lookup(bp_id)) {
            return resultrow;
        } else {
            return null;
        }
    }

    /**
     * A null or 0 crc_id falls back to the partner's default account.
     */
    public DataRow getSale_BPIDChanged(Long bp_id, Long crc_id) {
        if (lookup(bp_id, crc_id)) {
            return resultrow;
        } else {
            return null;
        }
    }

    public Long getAccAP(Long bp_id, Long crc_id) {
        if (lookup(bp_id, crc_id)) {
            return resultrow.getLong("accap");
        } else {
            return null;
        }
    }

    public Long getAccAR(Long bp_id, Long crc_id) {
        if (lookup(bp_id, crc_id)) {
            return resultrow.getLong("accar");
        } else {
            return null;
        }
    }

    public Long getBPIDFromLastResult() {
        if (resultrow != null) {
            return resultrow.getLong("bp_id");
        } else {
            return null;
        }
    }

    public String getBPNote(Long bp_id) {
        return getString("note", bp_id);
    }

    /**
     * A fresh row has no bp_id, so isMatchLastResult fails and the next lookup searches the
     * dataset.
     */
    public void resetLastResult() {
        resultrow = new DataRow(dataset);
    }

    /**
     * Deletes every cached row of the partner, one per account, by locating the first match and
     * then each following one. Exceptions are logged and not thrown.
     */
    public void deleteRow(Long bp_id) {
        try {
            DataRow lookupRow = new DataRow(dataset, "bp_id");
            lookupRow.setLong("bp_id", bp_id);
            if (dataset.locate(lookupRow, Locate.FIRST)) {
                dataset.deleteRow();
                while (dataset.locate(lookupRow, Locate.NEXT)) {
                    dataset.deleteRow();
                }
            }
            resetLastResult();
        } catch (Exception ex) {
            LOGGER.error("Error Delete BP Cache", ex);
        }
    }

    /**
     * Updates the cached row of the partner and account currency, or appends a row carrying its
     * bp_id when none exists. updateData then writes into whichever row is current.
     */
    public void addOrUpdateRow(BP bp, BPAcc bpAcc) {
        DataSet dsBP = bp.getDataSet();
        DataSet dsAcc = bpAcc.getDataSet();
        DataRow lookupRow = new DataRow(dataset, lookupBC);
        lookupRow.setLong("bp_id", dsBP.getLong("bp_id"));
        lookupRow.setLong("crc_id", dsAcc.getLong("crc_id"));
        // locate makes the matched row current, so updateData writes into it; resultrow is reset
        // because it may hold that row's old values.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            updateData(dsBP, dsAcc);
            resetLastResult();
        } else {
            dataset.insertRow(false);
            // bp_id is set here because updateData never copies it.
            dataset.setLong("bp_id", dsBP.getLong("bp_id"));
            updateData(dsBP, dsAcc);
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Closes before replacing the query descriptor, so each call runs the current SQL with
     * metadata updates turned off, then marks bp_id as the row id.
     */
    @Override
    public void open() {
        if (dataset.isOpen())
            dataset.close();
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null, true, getLoadOption()));
        dataset.open();
        dataset.setRowId("bp_id", true);
    }

    public void loadingProcess() {
        // A run after getInstance's load skips the reopen once the lookup rows exist. The flag is
        // cleared either way, so every later run reloads and rebuilds the lookup rows.
        if (!isLoadedOnInstance || lookuprow == null) {
            open();
            // Rebuilt after each reopen; the new resultrow has no bp_id, so no earlier result is
            // reused.
            lookuprow = new DataRow(dataset, "bp_id");
            lookupBCRow = new DataRow(dataset, lookupBC);
            resultrow = new DataRow(dataset);
        }
        isLoadedOnInstance = false;
    }

    /**
     * Entry point of the thread that Load starts.
     */
    @Override
    public void run() {
        loadingProcess();
    }

    /**
     * Partner fields that are null in the source keep their cached value. Account fields are
     * copied as they are, nulls included, except accar and accap, which keep their cached value
     * when null.
     */
    private void updateData(DataSet dsBP, DataSet dsAcc) {
        if (!dsBP.isNull("name")) {
            dataset.setString("name", dsBP.getString("name"));
        }
        if (!dsBP.isNull("bpgrp1_id")) {
            dataset.setLong("bpgrp1_id", dsBP.getLong("bpgrp1_id"));
        }
        if (!dsBP.isNull("pricelvl_id")) {
            dataset.setLong("pricelvl_id", dsBP.getLong("pricelvl_id"));
        }
        if (!dsBP.isNull("srep_id")) {
            dataset.setLong("srep_id", dsBP.getLong("srep_id"));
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
        if (!dsBP.isNull("taxedonpurc")) {
            dataset.setBoolean("taxedonpurc", dsBP.getBoolean("taxedonpurc"));
        }
        if (!dsBP.isNull("taxinconpurc")) {
            dataset.setBoolean("taxinconpurc", dsBP.getBoolean("taxinconpurc"));
        }
        if (!dsBP.isNull("purctax_code")) {
            dataset.setString("purctax_code", dsBP.getString("purctax_code"));
        }
        if (!dsBP.isNull("taxedonsale")) {
            dataset.setBoolean("taxedonsale", dsBP.getBoolean("taxedonsale"));
        }
        if (!dsBP.isNull("taxinconsale")) {
            dataset.setBoolean("taxinconsale", dsBP.getBoolean("taxinconsale"));
        }
        if (!dsBP.isNull("saletax_code")) {
            dataset.setString("saletax_code", dsBP.getString("saletax_code"));
        }
        // crc_id and the term fields are copied even when null, unlike the partner fields above.
        dataset.setLong("crc_id", dsAcc.getLong("crc_id"));

        dataset.setString("saletermtype", dsAcc.getString("saletermtype"));
        dataset.setString("purctermtype", dsAcc.getString("purctermtype"));
        if (!dsAcc.isNull("accar")) {
            dataset.setLong("accar", dsAcc.getLong("accar"));
        }
        dataset.setShort("arduedays", dsAcc.getShort("arduedays"));
        dataset.setShort("ardiscdays", dsAcc.getShort("ardiscdays"));
        dataset.setString("arearlydisc", dsAcc.getString("arearlydisc"));
        dataset.setString("arlatecharge", dsAcc.getString("arlatecharge"));
        if (!dsAcc.isNull("accap")) {
            dataset.setLong("accap", dsAcc.getLong("accap"));
        }
        dataset.setShort("apduedays", dsAcc.getShort("apduedays"));
        dataset.setShort("apdiscdays", dsAcc.getShort("apdiscdays"));
        dataset.setString("apearlydisc", dsAcc.getString("apearlydisc"));
        dataset.setString("apLatecharge", dsAcc.getString("aplatecharge"));
        dataset.setBoolean("isdefault", dsAcc.getBoolean("isdefault"));
    }

    /**
     * Returns the live dataset, so edits made through it change the cache.
     */
    @Override
    public DataSet getDataSet() {
        return dataset;
    }
}
