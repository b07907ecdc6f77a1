/*
 * Keeps the business-partner account table (`bpaccount`) in memory, with one row per partner and
 * currency. Each row holds payment terms, ledger accounts, limits and balances, and may carry the
 * partner's default-currency flag. A Load overload must run before the lookup methods: it builds
 * the key `DataRow`s that `lookupDefault`, `GotoCrc` and `isValidBP_Crc` fill in. Column-change
 * events apply term-type rules to the row being edited. `setBypass` together with disabled dataset
 * events lets the bulk row loops write without firing those rules. A shared instance comes from
 * `getInstance`, and `doUpdate` drops it so the next call rebuilds it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.InstanceUpdate;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPAcc extends BTable implements ColumnChangeListener, InstanceObserver, CalcFieldsListener, InstanceUpdate,
        ResourceGetter, Locatable {

    private final static Logger LOGGER = LoggerFactory.getLogger(BPAcc.class);
    /**
     * Key columns for `lookuprow`, so `isValidBP_Crc` can find a row by partner and currency
     * together.
     */
    private final String[] lookcol = {
        "bp_id", "crc_id"
    };
    /**
     * Key columns for `lookuprowdefault`, which `lookupDefault` uses to find a partner's row with
     * a given `isdefault` value.
     */
    private final String[] lookcoldefa = {
        "bp_id", "isdefault"
    };
    /**
     * The shared instance handed out by `getInstance`. It is set only while null, either by
     * `getInstance` or by `setSingleton`, and `doUpdate` clears it.
     */
    private static BPAcc singleton = null;
    /**
     * These lookup rows stay null until a Load overload or `initLookup` runs; only `lookupcrcid`
     * is also built in the constructor. `resultrow` receives the matching row from the `lookup`
     * calls.
     */
    private DataRow lookuprow;
    private DataRow lookupcrcid;
    private DataRow lookuprowdefault;
    private DataRow resultrow;
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Binds the table `bpaccount` with primary key `id` on the default data manager. It then
     * builds the column set and opens the empty dataset, without loading rows.
     */
    public BPAcc() {
        super(BDM.getDefault(), "bpaccount", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("crc_id", "crc_id", Variant.LONG),
            new Column("purctermtype", "purctermtype", Variant.STRING),
            new Column("saletermtype", "saletermtype", Variant.STRING),
            new Column("accap", "accap", Variant.LONG),
            new Column("accar", "accar", Variant.LONG),
            new Column("apduedays", "apduedays", Variant.SHORT),
            new Column("arduedays", "arduedays", Variant.SHORT),
            new Column("apdiscdays", "apdiscdays", Variant.SHORT),
            new Column("ardiscdays", "ardiscdays", Variant.SHORT),
            new Column("apearlydisc", "apearlydisc", Variant.STRING),
            new Column("arearlydisc", "arearlydisc", Variant.STRING),
            new Column("aplatecharge", "aplatecharge", Variant.STRING),
            new Column("arlatecharge", "arlatecharge", Variant.STRING),
            new Column("aplimitamt", "aplimitamt", Variant.BIGDECIMAL),
            new Column("arlimitamt", "arlimitamt", Variant.BIGDECIMAL),
            new Column("aplimitfreq", "aplimitfreq", Variant.SHORT),
            new Column("arlimitfreq", "arlimitfreq", Variant.SHORT),
            new Column("apbalance", "apbalance", Variant.BIGDECIMAL),
            new Column("arbalance", "arbalance", Variant.BIGDECIMAL),
            new Column("apbasebalance", "apbasebalance", Variant.BIGDECIMAL),
            new Column("arbasebalance", "arbasebalance", Variant.BIGDECIMAL),
            new Column("custdeposit", "custdeposit", Variant.BIGDECIMAL),
            new Column("vendordeposit", "vendordeposit", Variant.BIGDECIMAL),
            new Column("isdefault", "isdefault", Variant.BOOLEAN),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("load", "load", Variant.STRING),
            new Column("crcdesc", "crcdesc", Variant.STRING)
        };

        // Extra columns are added before the name map is built, so the map and the created dataset
        // include them.
        cols = addAdditionalColumn(cols);
        setOrderBy("bp_id,crc_id");
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("load")).setResolvable(false);
        JBSQL.setCalc((Column) hm.get("crcdesc"));
        createDataSet(cols);

        // Registering itself as calc and column-change listener routes every edit through
        // `changed` and `calcFields`. A failure here is only logged, and construction goes on.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            BPAcc.LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            BPAcc.LOGGER.error("TooManyListenerException", ex);
        }
        lookupcrcid = new DataRow(dataset, "crc_id");
        dataset.open();
    }

    /**
     * Loads every row sorted by `bp_id,crc_id`, then builds the lookup rows. Until this runs, the
     * `lookupDefault` and `isValidBP_Crc` paths have null key rows.
     */
    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
        initLookup();
    }

    private void initLookup() throws Exception {
        lookupcrcid = new DataRow(dataset, "crc_id");
        lookuprowdefault = new DataRow(dataset, lookcoldefa);
        lookuprow = new DataRow(dataset, lookcol);
        resultrow = new DataRow(dataset);
        // Stamps `load` with "true" on every loaded row.
        setStringAllRows("load", "true");
    }

    /**
     * Turns a save failure into a message. If the exception detail contains "pk_" past its first
     * character, the localized `ex.pk` text is thrown; any other failure is rethrown with the
     * detail text as its message.
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            }

            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    /**
     * Unlike the no-argument `Load`, this overload and the next rebuild the lookup rows but do not
     * stamp the `load` column.
     */
    @Override
    public void Load(String filter, String orderby) throws Exception {
        super.Load(filter, orderby);
        lookupcrcid = new DataRow(dataset, "crc_id");
        lookuprow = new DataRow(dataset, lookcol);
        // Here the default lookup row is keyed on bp_id + isdefault, like the row built in
        // initLookup.
        lookuprowdefault = new DataRow(dataset, lookcoldefa);
        resultrow = new DataRow(dataset);
    }

    @Override
    public void Load(String filter) throws Exception {
        super.Load(filter);
        lookupcrcid = new DataRow(dataset, "crc_id");
        lookuprow = new DataRow(dataset, lookcol);
        lookuprowdefault = new DataRow(dataset, lookcoldefa);
        resultrow = new DataRow(dataset);
    }

    /**
     * Adopts an externally built instance only if none exists yet, so later calls with another
     * instance are ignored. A failure in `initLookup` is printed and the instance is still kept.
     */
    public static void setSingleton(final BPAcc bpAcc) {
        if (singleton == null) {
            singleton = bpAcc;
            try {
                singleton.initLookup();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Builds the shared instance on first call, loads it and registers it with `InstanceMgr` so
     * `doUpdate` can reset it. A load failure is only logged, and the instance is still returned.
     */
    public static synchronized BPAcc getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(BPAcc.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BPAcc.LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Narrows the table to one partner and currency, for example 5 and 2 give the filter "bp_id=5
     * and crc_id=2". A null argument is formatted as the text "null".
     */
    public void LoadID(Long bp_id, Long crc_id) throws Exception {
        String filter = String.format("bp_id=%s and crc_id=%s", bp_id, crc_id);
        Load(filter);
    }

    /**
     * Uses the current row's `crc_id` as the default currency, and does nothing when it is null or
     * zero.
     */
    public void setCurrencyDefault() throws Exception {

        Long crc_id = getLong("crc_id");
        if (!BHelp.isNullOrZeroLong(getDataSet(), "crc_id")) {
            setCurrencyDefault(crc_id);
        }
    }

    /**
     * Clears `isdefault` on every row, then locates the first row with the given currency and sets
     * it true. If no row matches, no row is left as default.
     */
    public void setCurrencyDefault(Long crc_id) throws Exception {
        setBooleanAllRows("isdefault", false);
        BHelp.setLong2(lookupcrcid, "crc_id", crc_id);
        if (dataset.locate(lookupcrcid, Locate.FIRST)) {
            dataset.setBoolean("isdefault", true);
        }
    }

    /**
     * Returns the `crc_id` of the partner's first row flagged default, or null when there is none.
     */
    public Long getCrcID_Default(Long bp_id) {
        if (lookupDefault(bp_id, true)) {
            return resultrow.getLong("crc_id");
        }
        return null;
    }

    /**
     * Fills the bp_id/isdefault key and copies the first matching row into `resultrow`; the caller
     * then reads the values from `resultrow`.
     */
    public boolean lookupDefault(Long bp_id, Boolean isdefault) {
        lookuprowdefault.setBoolean("isdefault", isdefault);
        BHelp.setLong2(lookuprowdefault, "bp_id", bp_id);
        return dataset.lookup(lookuprowdefault, resultrow, Locate.FIRST);
    }

    /**
     * Moves the cursor to the first row with this currency and reports whether one was found.
     */
    public boolean GotoCrc(Long crc_id) {
        BHelp.setLong2(lookupcrcid, "crc_id", crc_id);
        return dataset.locate(lookupcrcid, Locate.FIRST);
    }

    /**
     * Returns true when no row yet holds this partner/currency pair, that is, when the pair can
     * still be added.
     */
    public boolean isValidBP_Crc(Long bp_id, Long crc_id) {
        BHelp.setLong2(lookuprow, "bp_id", bp_id);
        BHelp.setLong2(lookuprow, "crc_id", crc_id);
        return !dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    /**
     * Appends a row for the partner and currency and posts it, then fills the defaults and marks
     * it default on that row after the post.
     */
    public void New(Long bp_id, Long crc_id) {
        super.New();
        getDataSet().setLong("bp_id", bp_id);
        getDataSet().setLong("crc_id", crc_id);
        getDataSet().post();
        Default_Values();
        setBoolean("isdefault", true);
    }

    /**
     * Fills the current row's terms and accounts from `Reg` and `Defa` and sets both balances to
     * zero.
     */
    public void Default_Values() {
        String termType = Reg.getInstance().getValueString("TERMTYPE");
        short apDueDays = Reg.getInstance().getValueShort("APDUEDAYS");
        short arDueDays = Reg.getInstance().getValueShort("ARDUEDAYS");
        // A "C" term type forces both due-day counts to 0; for example, registry due days of 30
        // become 0 before they are written.
        if (termType.equalsIgnoreCase("C")) {
            apDueDays = 0;
            arDueDays = 0;
        }
        getDataSet().setString("purctermtype", termType);
        getDataSet().setString("saletermtype", termType);
        getDataSet().setShort("apduedays", apDueDays);
        getDataSet().setShort("arduedays", arDueDays);
        getDataSet().setString("aplatecharge", Reg.getInstance().getValueString("LATECHARGE"));
        getDataSet().setString("arlatecharge", Reg.getInstance().getValueString("LATECHARGE"));
        getDataSet().setShort("apdiscdays", Reg.getInstance().getValueShort("DISCDAYS"));
        getDataSet().setShort("ardiscdays", Reg.getInstance().getValueShort("DISCDAYS"));
        getDataSet().setString("apearlydisc", Reg.getInstance().getValueString("EARLYDISC"));
        getDataSet().setString("arearlydisc", Reg.getInstance().getValueString("EARLYDISC"));
        getDataSet().setBigDecimal("aplimitamt", Reg.getInstance().getValueBigDecimal("APLIMITAMT"));
        getDataSet().setBigDecimal("arlimitamt", Reg.getInstance().getValueBigDecimal("ARLIMITAMT"));
        getDataSet().setBigDecimal("apbalance", BigDecimal.ZERO);
        getDataSet().setBigDecimal("arbalance", BigDecimal.ZERO);
        getDataSet().setShort("aplimitfreq", Reg.getInstance().getValueShort("APLIMITFREQ"));
        getDataSet().setShort("arlimitfreq", Reg.getInstance().getValueShort("ARLIMITFREQ"));
        getDataSet().setLong("accap", Defa.getInstance().getValue("ACCAP"));
        getDataSet().setLong("accar", Defa.getInstance().getValue("ACCAR"));
    }

    /**
     * Sets `isdefault` true on every row whose `crc_id` equals the given one and false on all
     * others. The cursor ends on the last row.
     */
    public void setIsDefault(Long crc_id) {
        // With bypass set and events off, the per-row writes skip the `changed` rules. The finally
        // block turns both back on even if a write throws.
        setBypass(true);
        dataset.enableDataSetEvents(false);
        try {
            for (int i = 0; i < dataset.getRowCount(); i++) {
                dataset.goToRow(i);
                if (BHelp.compare(dataset.getLong("crc_id"), crc_id)) {
                    dataset.setBoolean("isdefault", true);
                } else {
                    dataset.setBoolean("isdefault", false);
                }
            }
        } finally {
            setBypass(false);
            dataset.enableDataSetEvents(true);
        }
    }

    /**
     * Scans from the first row and returns false as soon as a row has this currency. It returns
     * true when none does, including on an empty table, and moves the cursor.
     */
    public boolean isExistCrcID(Long crc_ID) {
        getDataSet().first();
        for (int i = 0; i < getDataSet().getRowCount(); i++) {
            if (BHelp.compare(dataset.getLong("crc_id"), crc_ID)) {
                return false;
            }
            getDataSet().next();
        }
        return true;
    }

    /**
     * Runs only when the "ACC" module is installed. It throws on the first row whose `accap` or
     * `accar` is null or zero, with the `crc_id` of that row in the message.
     */
    public void validate() throws Exception {
        if (Modul.getInstance().isInstalled("ACC")) {
            setBypass(true);
            dataset.enableDataSetEvents(false);
            try {
                for (int i = 0; i < dataset.getRowCount(); i++) {
                    dataset.goToRow(i);
                    if (BHelp.isNullOrZeroLong(dataset, "accap")) {
                        throw new Exception(String.format(getResourcesBL("ex.accap"),
                                dataset.getLong("crc_id")));
                    }
                    if (BHelp.isNullOrZeroLong(dataset, "accar")) {
                        throw new Exception(String.format(getResourcesBL("ex.accar"),
                                dataset.getLong("crc_id")));
                    }
                }
            } finally {
                setBypass(false);
                dataset.enableDataSetEvents(true);
            }
        }
    }

    /**
     * Reports whether any row is flagged default, and restores the cursor to its starting row
     * afterwards.
     */
    public boolean hasDefaultCrc() {
        boolean has = false;
        int rowCount = getDataSet().getRowCount();
        int bookmark = getDataSet().getRow();
        try {
            for (int i = 0; i < rowCount; i++) {
                getDataSet().goToRow(i);
                if (getDataSet().getBoolean("isdefault")) {
                    has = true;
                    break;
                }
            }
        } finally {
            getDataSet().goToRow(bookmark);
        }

        return has;
    }

    /**
     * Dropping the shared reference makes the next `getInstance` build and load a fresh instance.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Dipanggil setiap kali dataSet berubah nilai.
     *
     * @param dataSet
     * @param column
     * @param variant
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        short zero = 0;
        // The early return lets bulk writes under `setBypass(true)` change term types without
        // resetting the dependent fields.
        if (bypass) {
            return;
        }
        // For a purchase term of "C", AP due and discount days become 0 and late-charge and
        // early-discount are nulled. For "R", AP due days come from the registry value `DUEDAYS`.
        // Any other value changes nothing, and sale terms follow the same rules on the AR columns.
        if (column.getColumnName().equalsIgnoreCase("purctermtype")) {
            if (dataSet.getString("purctermtype").equalsIgnoreCase("C")) {
                dataSet.setShort("apduedays", zero);
                dataSet.setAssignedNull("aplatecharge");
                dataSet.setShort("apdiscdays", zero);
                dataSet.setAssignedNull("apearlydisc");
            } else if (dataSet.getString("purctermtype").equalsIgnoreCase("R")) {
                dataSet.setShort("apduedays", (short) Reg.getInstance().getValueInt("DUEDAYS"));
            }
        } else if (column.getColumnName().equalsIgnoreCase("saletermtype")) {
            if (dataSet.getString("saletermtype").equalsIgnoreCase("C")) {
                dataSet.setShort("arduedays", zero);
                dataSet.setAssignedNull("arlatecharge");
                dataSet.setShort("ardiscdays", zero);
                dataSet.setAssignedNull("arearlydisc");
            } else if (dataSet.getString("saletermtype").equalsIgnoreCase("R")) {
                dataSet.setShort("arduedays", (short) Reg.getInstance().getValueInt("DUEDAYS"));
            }
        } else if (column.getColumnName().equalsIgnoreCase("isdefault")) {
        }
    }

    /**
     * Untuk Validasi dataSet. Dieksekusi setiap kali field berganti.
     *
     * @param dataSet
     * @param column
     * @param variant
     * @throws Exception
     * @throws DataSetException
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        return;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
    }

    /**
     * Merges rows from another dataset into this table by the bp_id/crc_id key. A row already
     * holding the key is deleted and replaced by the incoming copy; otherwise the copy is
     * appended.
     */
    @Override
    public void updateCache(DataSet dataSet) {
        String[] findCols = {
            "bp_id", "crc_id"
        };
        DataRow dr = new DataRow(getDataSet(), findCols);
        int rowCount = dataSet.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            dataSet.goToRow(i);
            BHelp.setLong2(dr, "bp_id", dataSet, "bp_id");
            BHelp.setLong2(dr, "crc_id", dataSet, "crc_id");
            // Only resolvable columns are copied, matched by server column name, so non-resolvable
            // ones such as `load` stay unset in the new row.
            DataRow newRow = new DataRow(getDataSet());
            for (int j = 0; j < newRow.getColumnCount(); j++) {
                com.borland.dx.dataset.Column col = dataSet.getColumn(j);
                if (col.isResolvable()) {
                    Variant var = new Variant();
                    dataSet.getVariant(col.getServerColumnName(), var);
                    newRow.setVariant(col.getServerColumnName(), var);
                }
            }

            if (getDataSet().locate(dr, Locate.FIRST)) {
                getDataSet().deleteRow();
                getDataSet().addRow(newRow);
            } else {
                getDataSet().addRow(newRow);
            }
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * If the row with this `id` belongs to a partner whose status is "RD", the row gets a new id.
     * That id is the next value from `QueryUtil` when `last_id` is null or zero, otherwise
     * `last_id + 1`; for example, 41 gives 42. The new or unchanged `last_id` is returned and the
     * cursor goes back to its starting row.
     */
    public Long updateIDStatusNotUpload(Long id, Long last_id) {

        int bookmark = dataset.getRow();
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        BHelp.setLong2(lookupRow, "id", id);
        BP dbBp = BP.getInstance();
        DataRow resultRowBp = new DataRow(dbBp.getDataSet());
        DataRow lookupRowBp = new DataRow(dbBp.getDataSet(), new String[]{"id", "bpstatusid"});
        lookupRowBp.setString("bpstatusid", "RD");
        if (dataset.locate(lookupRow, Locate.FIRST)) {
            BHelp.setLong2(lookupRowBp, "id", dataset, "bp_id");
            if (dbBp.getDataSet().lookup(lookupRowBp, resultRowBp, Locate.FIRST)) {
                if (BHelp.isNullOrZero(last_id)) {
                    last_id = QueryUtil.getNextID("bpaccount");
                } else {
                    last_id = last_id + 1;
                }
                dataset.setLong("id", last_id);
            }
        }
        dataset.goToRow(bookmark);
        return last_id;
    }

    /**
     * Reports whether a new id was assigned, starting from the `QueryUtil` sequence.
     */
    public boolean updateIDStatusNotUpload(Long id) {
        Long last_id = updateIDStatusNotUpload(id, null);
        return !BHelp.isNullOrZero(last_id);
    }
}
