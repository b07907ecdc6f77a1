/*
 * Wraps the "bp" database table as a BTable dataset whose columns hold ids, groups, names, tax
 * settings, bank details and audit fields, sorted by bpid, with one shared instance handed out by
 * getInstance. New rows take defaults from Reg, and the class listens to its own dataset so that
 * switching a "tax included" flag on also forces the matching "is taxed" flag on. The lookup
 * methods search the loaded dataset by bpid or by the numeric id column and return null when
 * nothing matches. Saving goes through saveChanges, which turns failures into exceptions carrying
 * only a message. Rows whose status is "RD" count as not for upload, and those rows can be given
 * fresh numeric ids.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.galdenix.bee.bl.procedure.spBPID_Update;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.FTransNoGet;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BP extends BTable implements ColumnChangeListener, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BP.class);
    private FTransNoGet fTransNoGet;
    private String transName;
    private String transCode;
    private String newTransNo;
    /**
     * Resolves this class's localized strings; each getResources method passes BP.class to it so
     * keys resolve against this class's bundles.
     */
    private final LocaleInstance l = new LocaleInstance();
    /**
     * Shared instance used by getInstance and setSingleton; once set, only getInstance's
     * failed-load path clears it again.
     */
    private static BP singleton;

    public BP() {
        super(BDM.getDefault(), "bp", "bpid", "");
        // Columns must be built during construction, because the dataset has to exist before Load
        // or any lookup runs.
        initBTable();
    }

    private void initBTable() {

        Column[] cols = {new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING),
                         new Column("bpgrpid", getResourcesBL("col.bpgrpid"), Variant.STRING),
                         new Column("bpgrp2id", getResourcesBL("col.bpgrpid"), Variant.STRING),
                         new Column("bpgrp3id", getResourcesBL("col.bpgrpid"), Variant.STRING),
                         new Column("bpname", getResourcesBL("col.bpname"), Variant.STRING),
                         new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
                         new Column("taxtype", getResourcesBL("col.taxtype"), Variant.STRING),
                         new Column("indid", getResourcesBL("col.indid"), Variant.STRING),
                         new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
                         new Column("canvasid", getResourcesBL("col.canvasid"), Variant.STRING),
                         new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
                         new Column("areaid", getResourcesBL("col.areaid"), Variant.STRING),
                         new Column("prclvlid", getResourcesBL("col.prclvlid"), Variant.STRING),
                         new Column("anniversary", getResourcesBL("col.anniversary"), Variant.DATE),
                         new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
                         new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
                         new Column("bankname", getResourcesBL("col.bankname"), Variant.STRING),
                         new Column("bankaccno", getResourcesBL("col.bankaccno"), Variant.STRING),
                         new Column("bankaccname", getResourcesBL("col.bankaccname"), Variant.STRING),
                         new Column("bpnote", getResourcesBL("col.bpnote"), Variant.STRING),
                         new Column("purctopid", getResourcesBL("col.purctopid"), Variant.STRING),
                         new Column("purcistaxed", getResourcesBL("col.purcistaxed"), Variant.BOOLEAN),
                         new Column("purctaxinc", getResourcesBL("col.purctaxinc"), Variant.BOOLEAN),
                         new Column("purctaxid", getResourcesBL("col.purctaxid"), Variant.STRING),
                         new Column("saletopid", getResourcesBL("col.saletopid"), Variant.STRING),
                         new Column("saleistaxed", getResourcesBL("col.saleistaxed"), Variant.BOOLEAN),
                         new Column("saletaxinc", getResourcesBL("col.saletaxinc"), Variant.BOOLEAN),
                         new Column("saletaxid", getResourcesBL("col.saletaxid"), Variant.STRING),
                         new Column("collectorid", getResourcesBL("col.collectorid"), Variant.STRING),
                         new Column("bpstatusid", getResourcesBL("col.bpstatusid"), Variant.STRING),
                         new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN), new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
                         new Column("id", "id", Variant.LONG), new Column("isfavorit", getResourcesBL("isfavorit"), Variant.BOOLEAN),
                         new Column("createdby", getResourcesBL("col.crtby"), Variant.STRING),
                         new Column("createddate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
                         new Column("updatedby", getResourcesBL("col.updby"), Variant.STRING),
                         new Column("updateddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP)
        };

        // addAdditionalColumn may return a new array, so the result is reassigned before the
        // columns are mapped and the dataset is created from them.
        cols = addAdditionalColumn(cols);
        HashMap<String, com.borland.dx.dataset.Column> map = JBSQL.ColumnsToHashMap(cols);
        // The numeric id stays in the dataset for lookups and renumbering, but it is hidden from
        // view.
        map.get("id").setVisible(0);
        createDataSet(cols);
        setOrderBy("bpid");
        try {
            // The listener is registered before the dataset opens, so the flag rules in changed
            // apply to every row edit. A failure here is only logged, and the dataset still opens
            // without the rule.
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }

        dataset.open();
    }

    /**
     * Only fills an empty slot: if an instance is already held, the argument is ignored and the
     * existing one stays shared.
     */
    public static void setSingleton(BP bp) {
        if (singleton == null) {
            singleton = bp;
        }
    }

    /**
     * Creates and loads the shared table on first use. If Load fails, the error is only printed
     * and the unloaded instance is returned but not kept, so later calls retry the load.
     */
    public static synchronized BP getInstance() {
        if (null == singleton) {
            singleton = new BP();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                BP unloaded = singleton;
                singleton = null;
                return unloaded;
            }
        }
        return singleton;
    }

    @Override
    public void New() {
        // Defaults are written after the base class has inserted the row, so they land on the new
        // row.
        super.New();
        Default_Values();
    }

    public void Default_Values() {
        // The literal "AUTO" is written into bpid so a new row never starts with an empty key.
        this.setString("bpid", "AUTO");
        this.getDataSet().setBoolean("purcistaxed", Reg.getInstance().getValueBoolean("PURC_TAXED"));
        this.getDataSet().setBoolean("saleistaxed", Reg.getInstance().getValueBoolean("SALE_TAXED"));
        this.getDataSet().setBoolean("purctaxinc", Reg.getInstance().getValueBoolean("PURC_TAXINC"));
        this.getDataSet().setBoolean("saletaxinc", Reg.getInstance().getValueBoolean("SALE_TAXINC"));
        // Purchase and sale use the same TAX_DEFAULT registry value; the two can differ only after
        // the user edits one of them.
        this.getDataSet().setString("purctaxid", Reg.getInstance().getValueString("TAX_DEFAULT"));
        this.getDataSet().setString("saletaxid", Reg.getInstance().getValueString("TAX_DEFAULT"));
        this.getDataSet().setBoolean("active", true);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            // The base save runs only when checkLimit returns true; otherwise the call returns
            // quietly with nothing saved.
            if (checkLimit()) {
                super.saveChanges();
            }
        } catch (Exception ex) {
            // indexOf must be greater than 0, so a detail text that begins with "pk_" does not
            // count. For example, "violates pk_bp" matches and gives the localized ex.pk message,
            // while any other failure is rethrown as a new Exception holding only its detail text.
            if ((BHelp.getExceptionDetail(ex).indexOf("pk_") > 0)) {
                throw new Exception(this.getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    private boolean checkLimit() throws Exception {
        return true;
    }

    public void BPID_Update(String newbpid) throws Exception {
        spBPID_Update sp = new spBPID_Update();
        // The old id is read from the current row, so the cursor must be on the partner being
        // renamed before this call.
        sp.execute(getString("bpid"), newbpid);
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) {
        // The bypass flag skips the rules below while it is set.
        if (bypass) {
            return;
        }
        if (column.getColumnName().equalsIgnoreCase("purctaxinc")) {
            if (dataSet.getBoolean("purctaxinc")) {
                // Tax-inclusive pricing implies the row is taxed. Writing only when the flag is
                // still false avoids a needless write that would call this listener again. Turning
                // the inclusive flag off leaves the taxed flag unchanged.
                if (!dataSet.getBoolean("purcistaxed")) dataSet.setBoolean("purcistaxed", true);
            }
        } else if (column.getColumnName().equalsIgnoreCase("saletaxinc")) {
            if (dataSet.getBoolean("saletaxinc")) {
                if (!dataSet.getBoolean("saleistaxed")) dataSet.setBoolean("saleistaxed", true);
            }
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) throws
            Exception, DataSetException {
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(BP.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BP.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BP.class, key);
    }

    public String getBPId(Long id) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        // The id is wrapped in a LONG Variant so the match compares against the id column's own
        // type; the result is the bpid of the matching row, as found by the base class's find.
        return find("id", longVar, "bpid");
    }

    public String getBPGprIDBy(String column, String value) {
        // Searches any column for the given value and returns that row's bpgrpid.
        return find(column, value, "bpgrpid");
    }

    public Timestamp getCreated_At(String bpid) {
        // lookup copies the first row whose bpid matches into resultRow without moving the dataset
        // cursor. A missing row and an empty createddate both give null.
        DataRow lookupRow = new DataRow(dataset, "bpid");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setString("bpid", bpid);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (!resultRow.isNull("createddate")) {
                return resultRow.getTimestamp("createddate");
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    public Date getCrtDate(String bpid) {
        Date crtdate = null;
        Timestamp created_At = getCreated_At(bpid);
        if (created_At != null) {
            // The Timestamp's milliseconds are copied into a java.sql.Date. A null from
            // getCreated_At, for an unknown bpid or an empty date, stays null.
            crtdate = new Date(created_At.getTime());
        }
        return crtdate;
    }

    public String getBPId(Long id, DataSetFinder finder) {
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        String retval = find("id", longVar, "bpid");
        // Only when the loaded dataset has no row with this id is the optional finder asked, with
        // the same column, value and result column; with no finder the result stays null.
        if (retval == null) {
            if (finder != null) {
                retval = finder.find("id", longVar, "bpid");
            }
        }
        return retval;
    }

    public Long getId(String bpid) {
        DataRow lookupRow = new DataRow(dataset, "bpid");
        DataRow resultRow = new DataRow(dataset);
        lookupRow.setString("bpid", bpid);
        // Returns the first match's id, or null when the bpid is absent, so callers must unbox
        // with care.
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getLong("id");
        } else {
            return null;
        }

    }

    public boolean isUpload(String bpid) {

        // A null or empty bpid counts as uploadable.
        if (bpid == null || bpid.equals("")) {
            return true;
        } else {
            DataRow lookupRow = new DataRow(dataset, "bpid");
            DataRow resultRow = new DataRow(dataset);
            lookupRow.setString("bpid", bpid);
            if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
                // A found row is uploadable unless its status is exactly "RD", and an empty status
                // counts as uploadable. An unknown bpid gives false. For example, status "RD"
                // gives false, while status "OK" or none gives true.
                return resultRow.isNull("bpstatusid") || !resultRow.getString("bpstatusid").equals("RD");
            } else {
                return false;
            }
        }

    }

    // Gives every "RD" row with the given id a new id, counting up from last_id or the next H2 id.
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id", "bpstatusid"});
        lookupRow.setString("bpstatusid", "RD");
        lookupRow.setLong("id", id);
        // locate moves the cursor to each row it finds, so setLong changes that row. After a row's
        // id is changed it no longer matches the lookup, and Locate.NEXT goes on to the next
        // matching row.
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            if (last_id == null) {
                last_id = H2Util.getNextID("bp");
            } else {
                // Worked example: with id 5, last_id 10 and two "RD" rows holding id 5, the rows
                // get ids 11 and 12 and 12 is returned. When no row matches, last_id comes back
                // unchanged, which may be null.
                last_id += 1L;
            }
            dataset.setLong("id", last_id);
            while (dataset.locate(lookupRow, Locate.NEXT)) {
                if (last_id == null) {
                    last_id = H2Util.getNextID("bp");
                } else {
                    last_id += 1L;
                }
                dataset.setLong("id", last_id);
            }

        }
        return last_id;
    }

    public void updateIDStatusNotUpload(Long id) {
        // With no starting id, the first matching row takes its id from H2Util.getNextID("bp"),
        // and the returned last id is discarded.
        updateIDStatusNotUpload(id, null);
    }
}
