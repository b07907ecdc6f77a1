/*
 * Drives a master/detail document through its life cycle and keeps the master's amounts in line
 * with its detail lines. New or loadDocument fill the master and detail BTables. Save then numbers
 * the document, gives it an id, copies that id into every detail row, writes all datasets and runs
 * spNew, spHelp and spLog, opening a transaction only when none is running. Void runs spVoid and
 * spLog in a transaction and reloads the document, and annotated event methods run around both
 * operations. The totals methods either rebuild master amounts from the lines or adjust them by
 * one line's old and new value, reusing the rounding stored by the last totalCalc.
 */
package com.galdenix.lib.data;

import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PostSaveEvent;
import com.galdenix.lib.annotation.PostVoidEvent;
import com.galdenix.lib.annotation.PreSaveEvent;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A master/detail document (sale, receipt, cash adjustment...). The subclass sets the master
 * table and adds the detail tables; the constructor names the number series (noid), the master's
 * date, branch, key and number columns, the key column of the details that refers to the master,
 * and a description.
 * <p>
 * Save numbers a new document (trxno AUTO, via getNewNo), gives it an id from the sequence
 * &lt;master table&gt;_id_seq when its id is unset or negative, writes master and details in one
 * transaction and runs the spNew and spLog procedures in it. Void runs spVoid and spLog the same
 * way. Methods annotated @PreSaveEvent/@PostSaveEvent/@PreVoidEvent/@PostVoidEvent (also interface
 * default methods) run before and after.
 */
public class BTrans implements ResourceGetter {

    /**
     * Precision of 19 significant digits with half-up rounding; the recalc helpers pass it to the
     * totals methods in place of a caller's MathContext.
     */
    protected static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);

    /**
     * Supplies the transaction calls and the JDBC connection used by Save, Void, nextId and
     * persistMidtransState.
     */
    protected BDM bdm;
    /**
     * Number series passed to fTransNoGet in getNewNo.
     */
    private final String transCode;
    private final String dateCol;
    private final String branchCol;
    private final String idCol;
    /**
     * Column in each detail table that setDetailKeys fills with the master's idCol value before
     * the rows are written.
     */
    private final String detailIdCol;
    /**
     * When null, Save never assigns a number and a load-as-inserted leaves the number untouched.
     */
    private final String trxnoCol;
    private final String description;

    private BTable master;
    private final List<BTable> details = new ArrayList<>();
    private BProcSimple spNew;
    private BProcSimple spVoid;
    private BProcSimple spLog;
    private BProcSimple spHelp;
    private BLogSimple<Long> logSimple;
    /**
     * refType and crtBy are only passed on, to spLog's reftype and created_by parameters and to
     * logSimple.
     */
    private String refType;
    private Long crtBy;
    private boolean loadAsInserted = false;
    private boolean execSP = true;
    private boolean bypass = false;
    /**
     * Set by New and by loadDocument (to loadAsInserted) and cleared after a successful Save; it
     * decides NEW or EDIT in the log and the first argument of logSimple.executeSave.
     */
    private boolean isNew = false;
    /**
     * Holds listeners per property name; nothing in this class fires events itself, callers do so
     * through firePropertyChange.
     */
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    // rounding used by the last totalCalc, reused by the incremental recalculations
    private int lastScale = 4;
    private int lastRound = 2;
    private int lastRoundTax = 2;

    public BTrans(BDM bdm, String transCode, String dateCol, String branchCol, String idCol,
            String detailIdCol, String trxnoCol, String description) {
        this.bdm = bdm;
        this.transCode = transCode;
        this.dateCol = dateCol;
        this.branchCol = branchCol;
        this.idCol = idCol;
        this.detailIdCol = detailIdCol;
        this.trxnoCol = trxnoCol;
        this.description = description;
    }

    public BTrans(BDM bdm, String transCode, String idCol, String detailIdCol, String trxnoCol, String description) {
        // With no date or branch column, getNewNo numbers by the current date and the branch
        // property.
        this(bdm, transCode, null, null, idCol, detailIdCol, trxnoCol, description);
    }

    /**
     * Master and details share the key column idCol.
     */
    public BTrans(BDM bdm, String transCode, String idCol, String description) {
        // No number column is given, so Save never assigns a trxno for such a document.
        this(bdm, transCode, null, null, idCol, idCol, null, description);
    }

    // <editor-fold defaultstate="collapsed" desc="structure">
    public void setMaster(BTable master) {
        // Must be called before any method that reads the master; most of them use it without a
        // null check.
        this.master = master;
    }

    public void addDetail(BTable detail) {
        // Order of addition is the index used by getDetail and getDataSetDetail; detail 0 is the
        // one the totals methods read.
        details.add(detail);
    }

    public BTable getMaster() {
        return master;
    }

    public BTable getDetail() {
        return getDetail(0);
    }

    public BTable getDetail(int index) {
        return details.get(index);
    }

    public DataSet getDataSetMaster() {
        return master.getDataSet();
    }

    /**
     * The id of the master record a QRIS payment is logged against, or null while it has none
     * (an unsaved document's -1 included).
     */
    public Long getPaymentQrisRecordId() {
        DataSet ds = getDataSetMaster();
        // Reads the column named id; an empty master, a null id or any id of zero or below yields
        // null.
        return ds.getRowCount() == 0 || ds.isNull("id") || ds.getLong("id") <= 0 ? null : ds.getLong("id");
    }

    /**
     * This order fixes the placeholder order of the UPDATE in persistMidtransState.
     */
    private static final String[] MIDTRANS_COLS = {"midtrans_order_id", "midtrans_transaction_id", "midtrans_url_qrcode",
        "midtrans_transaction_status"};

    /**
     * Stores the master's midtrans_* values (sale, so): a saved document's row is updated at once;
     * an unsaved one keeps them in its master row, and its Save writes them.
     */
    public void persistMidtransState() throws Exception {
        Long id = getPaymentQrisRecordId();
        // An unsaved document has no row to update yet.
        if (id == null) {
            return;
        }
        DataSet m = getDataSetMaster();
        // With table SALE and idCol id this builds UPDATE SALE SET midtrans_order_id = ?,
        // midtrans_transaction_id = ?, midtrans_url_qrcode = ?, midtrans_transaction_status = ?
        // WHERE id = ?.
        try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection().prepareStatement("UPDATE " + master.getTableName()
                + " SET " + String.join(" = ?, ", MIDTRANS_COLS) + " = ? WHERE " + idCol + " = ?")) {
            for (int i = 0; i < MIDTRANS_COLS.length; i++) {
                // Values come from the master's current row, bound as strings to placeholders 1 to
                // 4; the id goes to placeholder 5.
                ps.setString(i + 1, m.getString(MIDTRANS_COLS[i]));
            }
            ps.setLong(MIDTRANS_COLS.length + 1, id);
            ps.executeUpdate();
        }
    }

    /**
     * A document loaded as a new one (a clone) gives up the Midtrans order of the one it was copied
     * from; its Save then stores none.
     */
    public void releaseCloneMidtransOrderId() {
        for (String c : MIDTRANS_COLS) {
            // Works on the master's current row, assigning null to each column so that Save writes
            // nulls.
            getDataSetMaster().setAssignedNull(c);
        }
    }

    /**
     * The number a QRIS payment of the document is made under: its trxno (AUTO until it is saved).
     */
    public String getTrxNo_PaymentQris() {
        return getDataSetMaster().getString(trxnoCol);
    }

    public DataSet getDataSetDetail() {
        return getDataSetDetail(0);
    }

    public DataSet getDataSetDetail(int index) {
        return details.get(index).getDataSet();
    }

    private DataSet[] allDataSets() {
        // Slot 0 is always the master and the details follow in addDetail order; saveChanges,
        // commit and rollback all receive this array.
        DataSet[] all = new DataSet[details.size() + 1];
        all[0] = getDataSetMaster();
        for (int i = 0; i < details.size(); i++) {
            all[i + 1] = getDataSetDetail(i);
        }
        return all;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setspNew(BProcSimple spNew) {
        this.spNew = spNew;
    }

    public void setspVoid(BProcSimple spVoid) {
        this.spVoid = spVoid;
    }

    public BProcSimple getspVoid() {
        return spVoid;
    }

    public void setspLog(BProcSimple spLog) {
        this.spLog = spLog;
    }

    /**
     * An extra procedure run with the document id after spNew on save; null for none.
     */
    public void setSPHelp(BProcSimple spHelp) {
        this.spHelp = spHelp;
    }

    public void setLogSimple(BLogSimple<Long> logSimple) {
        this.logSimple = logSimple;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public void setCrtBy(Long crtBy) {
        this.crtBy = crtBy;
    }

    /**
     * When true, LoadID treats the loaded document as a new one: Save gives it a new number and
     * id and inserts it.
     */
    public void setLoadAsInserted(boolean loadAsInserted) {
        this.loadAsInserted = loadAsInserted;
    }

    /**
     * Whether Save runs spNew.
     */
    public void setExecSP(boolean execSP) {
        this.execSP = execSP;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
        // The master may not be set yet when this is called; the details get the flag either way.
        if (master != null) {
            master.setBypass(bypass);
        }
        details.forEach(d -> d.setBypass(bypass));
    }

    public boolean isBypass() {
        return bypass;
    }

    public void enableDataSetEvents(boolean enable) {
        // Turns events on or off for master and every detail at once; a BTableDataSet records the
        // new state for later restores.
        for (DataSet ds : allDataSets()) {
            ds.enableDataSetEvents(enable);
        }
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        pcs.firePropertyChange(propertyName, oldValue, newValue);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="document life cycle">
    /**
     * Starts a new document: one new master row, no detail rows.
     */
    public void New() {
        // Details are cleared before the master, and emptyAllRows records no deletes for Save to
        // write.
        for (BTable d : details) {
            d.getDataSet().emptyAllRows();
        }
        master.getDataSet().emptyAllRows();
        master.New();
        // Makes the next Save log NEW.
        isNew = true;
    }

    /**
     * Clears master and details without recording deletes.
     */
    public void emptyAllRows() {
        // Leaves isNew unchanged, unlike New.
        for (DataSet ds : allDataSets()) {
            ds.emptyAllRows();
        }
    }

    public void LoadID(Long id) throws Exception {
        loadDocument(id);
    }

    protected void loadDocument(Object id) throws Exception {
        // Master and every detail are loaded by the same id, the master on idCol and the details
        // on detailIdCol.
        master.loadByKey(idCol, id);
        for (BTable d : details) {
            d.loadByKey(detailIdCol, id);
        }
        // A normal load makes the next Save an edit; with loadAsInserted it counts as new even
        // when no row was found.
        isNew = loadAsInserted;
        // With no master row there is nothing to copy, so the datasets stay as loaded.
        if (loadAsInserted && getDataSetMaster().getRowCount() > 0) {
            for (DataSet ds : allDataSets()) {
                // Rows must become inserted ones so that Save writes new rows instead of updating
                // the source document.
                reinsertRows(ds);
            }
            if (isLongColumn(getDataSetMaster(), idCol)) {
                // -1 makes Save's test (null or at most zero) take a fresh id from the sequence,
                // and makes getPaymentQrisRecordId treat the document as unsaved.
                getDataSetMaster().setLong(idCol, -1L);
            }
            if (trxnoCol != null) {
                // AUTO makes Save call getNewNo, so the copy gets its own number.
                getDataSetMaster().setString(trxnoCol, "AUTO");
            }
        }
    }

    /**
     * Replaces the loaded rows by inserted copies of them, so that Save inserts them.
     */
    private static void reinsertRows(DataSet ds) {
        // All values are read first, because emptyAllRows below discards the loaded rows.
        List<Variant[]> rows = new ArrayList<>();
        int cols = ds.getColumnCount();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            Variant[] row = new Variant[cols];
            for (int c = 0; c < cols; c++) {
                row[c] = new Variant();
                ds.getVariant(c, row[c]);
            }
            rows.add(row);
        }
        // Plain datasets are taken to have events on; a BTableDataSet reports its real state, so
        // the state is restored as found.
        boolean events = !(ds instanceof BTableDataSet b) || b.isDataSetEventsEnable();
        ds.enableDataSetEvents(false);
        try {
            ds.emptyAllRows();
            for (Variant[] row : rows) {
                // Each row is inserted and posted as a new one; only columns with calc type 0 are
                // written, the others are left to the dataset.
                ds.insertRow(false);
                for (int c = 0; c < cols; c++) {
                    if (ds.getColumn(c).getCalcType() == 0) {
                        ds.setVariant(c, row[c]);
                    }
                }
                ds.post();
            }
        } finally {
            // Restores the earlier event state even when an insert or post throws.
            ds.enableDataSetEvents(events);
        }
    }

    private static boolean isLongColumn(DataSet ds, String col) {
        // False for a null name, a missing column or any type other than LONG; Save and getId then
        // skip id handling, and setDetailKeys copies the key as text.
        return col != null && ds.hasColumn(col) != null && ds.hasColumn(col).getDataType() == Variant.LONG;
    }

    /**
     * Next number of the series for the master's date and branch and this cashier; subclasses
     * with their own numbering override it.
     */
    public String getNewNo() throws Exception {
        DataSet m = getDataSetMaster();
        // Date part of the master's timestamp, or today when there is no date column or its value
        // is null.
        java.sql.Date date = dateCol == null || m.isNull(dateCol) ? BHelp.getCurrentDate_SQL()
                : new java.sql.Date(m.getTimestamp(dateCol).getTime());
        // The master's branch, or the branch property when there is none.
        Long branch = branchCol == null || m.isNull(branchCol) ? POSBLUtil.getBranchProp() : Long.valueOf(m.getLong(branchCol));
        return new fTransNoGet().getNewNo(transCode, date, branch, POSBLUtil.getCashierProp());
    }

    private Long nextId() throws Exception {
        // Calls PostgreSQL nextval on a sequence named from the lowercased master table, idCol and
        // _seq; e.g. table SALES with idCol id gives sales_id_seq.
        try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection()
                .prepareStatement("SELECT nextval(CAST(? AS regclass))")) {
            ps.setString(1, master.getTableName().toLowerCase() + "_" + idCol + "_seq");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getLong(1);
            }
        }
    }

    private Long getId() {
        DataSet m = getDataSetMaster();
        // Null when idCol is not a LONG column or holds null; a value such as -1 is returned as it
        // is.
        return isLongColumn(m, idCol) && !m.isNull(idCol) ? m.getLong(idCol) : null;
    }

    /**
     * Checks the document before it is saved; subclasses throw to refuse.
     */
    public void validate() throws Exception {
    }

    /**
     * Checks the document before it is voided; subclasses throw to refuse.
     */
    public void validateVoid() throws Exception {
    }

    public void Save() throws Exception {
        // A refusal from validate or from a pre-save event stops Save before any transaction is
        // opened.
        validate();
        invokeEvent(PreSaveEvent.class);
        // Captured now because isNew is cleared after saving, while the log and logSimple need the
        // value from before.
        boolean newDoc = isNew;
        DataSet[] all = allDataSets();
        boolean isTransOwner = false;
        // Joins a running transaction when there is one; only the owner commits, rolls back and
        // ends it.
        if (!bdm.isTransactionStarted()) {
            bdm.begin();
            isTransOwner = true;
        }
        try {
            DataSet m = getDataSetMaster();
            // Null, empty or AUTO in any letter case means unnumbered; e.g. auto gets a number
            // from getNewNo, while SO-001 is kept.
            if (trxnoCol != null && (m.isNull(trxnoCol) || m.getString(trxnoCol).isEmpty()
                    || "AUTO".equalsIgnoreCase(m.getString(trxnoCol)))) {
                m.setString(trxnoCol, getNewNo());
            }
            // Ids of zero or below, such as the -1 of a copied document, are replaced.
            if (isLongColumn(m, idCol) && (m.isNull(idCol) || m.getLong(idCol) <= 0)) {
                m.setLong(idCol, nextId());
            }
            // Runs after the id is known, so every detail row is written with the new key.
            setDetailKeys();
            // inside a caller's transaction the rows are marked saved at once, since that caller
            // commits only what it registered itself
            bdm.getDatabase().saveChanges(all, false, true, !isTransOwner);
            // Null when idCol is not a LONG column; the procedures and the log then receive null.
            Long id = getId();
            if (execSP) {
                // Procedures run after the rows are written and in the same transaction, so when
                // Save owns it a failing procedure rolls the rows back too.
                runProc(spNew, id);
            }
            // spHelp runs even when execSP is false.
            runProc(spHelp, id);
            runLog(newDoc ? "NEW" : "EDIT", id);
            if (isTransOwner) {
                bdm.saveTransaction();
                bdm.commit(all);
            }
        } catch (Exception ex) {
            if (isTransOwner) {
                bdm.rollback(all);
            }
            // The original exception is rethrown; isNew, logSimple and the post-save events are
            // left untouched.
            throw ex;
        } finally {
            if (isTransOwner) {
                bdm.end();
            }
        }
        // Reached only after a successful save, so a failed save can be retried as a new document.
        isNew = false;
        if (logSimple != null) {
            // When Save owns the transaction this runs after it has ended, outside its commit.
            logSimple.executeSave(newDoc, refType, getId());
        }
        invokeEvent(PostSaveEvent.class);
    }

    /**
     * Every detail row refers to the master's current key.
     */
    private void setDetailKeys() {
        DataSet m = getDataSetMaster();
        // Nothing to copy without a detail key column or a master key column.
        if (detailIdCol == null || m.hasColumn(idCol) == null) {
            return;
        }
        for (BTable d : details) {
            DataSet ds = d.getDataSet();
            // Tables lacking the column or holding no rows are skipped.
            if (ds.hasColumn(detailIdCol) == null || ds.getRowCount() == 0) {
                continue;
            }
            // The current row is remembered so the caller's cursor is back in place afterwards.
            int bookmark = ds.getRow();
            boolean events = !(ds instanceof BTableDataSet b) || b.isDataSetEventsEnable();
            // Events are off while every row is rewritten, then restored to the state found.
            ds.enableDataSetEvents(false);
            try {
                for (int i = 0; i < ds.getRowCount(); i++) {
                    ds.goToRow(i);
                    if (isLongColumn(ds, detailIdCol)) {
                        // A LONG key is copied from the master's idCol; any other column type gets
                        // the master key as text.
                        BHelp.setLong2(ds, detailIdCol, m, idCol);
                    } else {
                        ds.setString(detailIdCol, m.getString(idCol));
                    }
                }
            } finally {
                ds.goToRow(bookmark);
                ds.enableDataSetEvents(events);
            }
        }
    }

    private void runProc(BProcSimple sp, Long id) throws Exception {
        // A null procedure is skipped; a null id is passed on as it is.
        if (sp != null) {
            sp.setID(id);
            sp.execute();
        }
    }

    /**
     * spLog receives whichever of its parameters it declares: reftype, refid, created_by, status,
     * created_at, note.
     */
    private void runLog(String status, Long id) throws Exception {
        if (spLog == null) {
            return;
        }
        // Parameters the procedure lacks are skipped, so one runLog serves procedures with
        // different signatures.
        if (spLog.hasParam("reftype")) {
            spLog.paramSetString("reftype", refType);
        }
        if (spLog.hasParam("refid")) {
            spLog.paramSetLong("refid", id);
        }
        if (spLog.hasParam("created_by")) {
            spLog.paramSetLong("created_by", crtBy);
        }
        if (spLog.hasParam("status")) {
            spLog.paramSetString("status", status);
        }
        if (spLog.hasParam("created_at")) {
            spLog.params.setTimestamp("created_at", BHelp.getCurrentDateTime());
        }
        if (spLog.hasParam("note")) {
            // note always carries the description given to the constructor.
            spLog.paramSetString("note", description);
        }
        spLog.execute();
    }

    public void Void() throws Exception {
        Void(false);
    }

    /**
     * Voids the loaded document through spVoid (and spLog) in one transaction, then reloads it.
     *
     * @param isEdit the void is the first step of editing the document (it is saved again next)
     */
    public void Void(boolean isEdit) throws Exception {
        // Refusals here stop the void before any procedure runs.
        validateVoid();
        invokeEvent(PreVoidEvent.class);
        // Taken before the void so the same id goes to the procedures, logSimple and the reload.
        Long id = getId();
        // spVoid and spLog succeed or fail together.
        bdm.runInTransaction(() -> {
            runProc(spVoid, id);
            runLog("VOID", id);
        });
        if (logSimple != null) {
            logSimple.executeVoid(isEdit, refType, id);
        }
        invokeEvent(PostVoidEvent.class);
        if (id != null) {
            // Reloads by id after the void, which also resets isNew to loadAsInserted.
            loadDocument(id);
        }
    }

    /**
     * The class whose annotated methods and resource keys are used.
     */
    protected Class getSubclass() {
        // Overriding it changes where event methods are looked up and for which class resource
        // messages are read.
        return getClass();
    }

    /**
     * Invokes every public method of the subclass (including interface default methods) carrying
     * the annotation; an exception thrown by one is rethrown as is.
     */
    private void invokeEvent(Class<? extends Annotation> annotation) throws Exception {
        // Names already run, so a method found both on the class and on an interface runs once.
        Set<String> done = new HashSet<>();
        List<Class<?>> types = new ArrayList<>();
        types.add(getSubclass());
        // Interface methods are scanned directly, since an annotation on an interface method is
        // not visible on the class's implementation of it.
        for (Class<?> c = getSubclass(); c != null; c = c.getSuperclass()) {
            types.addAll(List.of(c.getInterfaces()));
        }
        for (Class<?> type : types) {
            for (Method m : type.getMethods()) {
                // Only methods without parameters count.
                if (m.isAnnotationPresent(annotation) && m.getParameterCount() == 0 && done.add(m.getName())) {
                    try {
                        // Looked up again on the runtime class by name, so an override in the
                        // class runs in place of the interface's declaration.
                        getClass().getMethod(m.getName()).invoke(this);
                    } catch (InvocationTargetException ex) {
                        // Unwraps the method's own exception; an Error or other Throwable is
                        // wrapped in a plain Exception.
                        throw ex.getCause() instanceof Exception e ? e : new Exception(ex.getCause());
                    }
                }
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="totals">
    private BigDecimal num(DataSet ds, String col) {
        // A missing column or a null value counts as zero, so the totals work on tables lacking
        // some amount columns.
        return ds.hasColumn(col) == null || ds.isNull(col) ? BigDecimal.ZERO : ds.getBigDecimal(col);
    }

    private BigDecimal excRate() {
        BigDecimal r = num(getDataSetMaster(), "excrate");
        // A zero or missing rate counts as 1, so base amounts then equal the document amounts.
        return r.signum() == 0 ? BigDecimal.ONE : r;
    }

    private BigDecimal sumDetail(String col) {
        // Always reads detail 0.
        DataSet ds = getDataSetDetail();
        BigDecimal sum = BigDecimal.ZERO;
        if (ds.hasColumn(col) == null) {
            return sum;
        }
        int bookmark = ds.getRow();
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);
            sum = sum.add(num(ds, col));
        }
        // goToRow is skipped on an empty set, where there is no row to return to.
        if (ds.getRowCount() > 0) {
            ds.goToRow(bookmark);
        }
        return sum;
    }

    private void setMaster(String col, BigDecimal value, int scale) {
        // Columns absent from the master are skipped; values are rounded half-up, e.g. 10.005 at
        // scale 2 becomes 10.01.
        if (getDataSetMaster().hasColumn(col) != null) {
            getDataSetMaster().setBigDecimal(col, value.setScale(scale, RoundingMode.HALF_UP));
        }
    }

    private void addMaster(String col, BigDecimal oldValue, BigDecimal newValue) {
        DataSet m = getDataSetMaster();
        // Adjusts by the change in one line: subtotal 100 with a line going from 20 to 35 becomes
        // 100 - 20 + 35 = 115; a null old or new value counts as zero.
        BigDecimal value = num(m, col).subtract(oldValue == null ? BigDecimal.ZERO : oldValue)
                .add(newValue == null ? BigDecimal.ZERO : newValue);
        // Rounds at lastScale, which is 4 until totalCalc sets it.
        setMaster(col, value, lastScale);
    }

    /**
     * Master subtotal and basesubtotal = sums over the detail lines.
     */
    public void subTotalCalc(int scale, MathContext mc, int round) {
        setMaster("subtotal", sumDetail("subtotal"), round);
        setMaster("basesubtotal", sumDetail("subtotal").multiply(excRate(), mc), round);
    }

    /**
     * Master discount from its discount expression applied to the subtotal (e.g. "10%+5000").
     */
    public void calcMasterDisc(int scale, MathContext mc, int round) {
        DataSet m = getDataSetMaster();
        String exp = m.hasColumn("discexp") == null || m.isNull("discexp") ? null : m.getString("discexp");
        // A null or empty expression means no discount; the expression is applied to the subtotal
        // already stored, so subTotalCalc must run first.
        BigDecimal disc = exp == null || exp.isEmpty() ? BigDecimal.ZERO : BHelp.EvalDiscExp(num(m, "subtotal"), exp);
        setMaster("discamt", disc, round);
        setMaster("basediscamt", disc.multiply(excRate(), mc), round);
    }

    /**
     * Spreads the master discount over the lines in proportion to their subtotals
     * (totaldisc2amt, and disc2amt per unit); the last line takes the rounding remainder.
     */
    public void calcDetailDisc2(int scale, MathContext mc, int round) {
        DataSet ds = getDataSetDetail();
        if (ds.hasColumn("totaldisc2amt") == null || ds.getRowCount() == 0) {
            return;
        }
        BigDecimal disc = num(getDataSetMaster(), "discamt");
        BigDecimal subtotal = sumDetail("subtotal");
        int bookmark = ds.getRow();
        boolean oldBypass = bypass;
        // All tables are put in bypass while the lines are written, and the earlier setting comes
        // back in finally.
        setBypass(true);
        try {
            // e.g. discount 10 over three lines of subtotal 1 each at round 2: the first two get
            // 3.33 and the last gets the rest, 3.34, so the shares always add up to discamt.
            BigDecimal rest = disc;
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                // With a zero line sum every line but the last gets zero and the last takes the
                // whole discount.
                BigDecimal share = i == ds.getRowCount() - 1 ? rest
                        : subtotal.signum() == 0 ? BigDecimal.ZERO
                        : disc.multiply(num(ds, "subtotal"), mc).divide(subtotal, mc).setScale(round, RoundingMode.HALF_UP);
                rest = rest.subtract(share);
                ds.setBigDecimal("totaldisc2amt", share.setScale(scale, RoundingMode.HALF_UP));
                BigDecimal qty = num(ds, "qty");
                if (ds.hasColumn("disc2amt") != null) {
                    // The per-unit amount is the share divided by qty at scale; e.g. 3.34 over qty
                    // 2 is 1.67, and zero qty gives zero.
                    ds.setBigDecimal("disc2amt", qty.signum() == 0 ? BigDecimal.ZERO : share.divide(qty, mc).setScale(scale, RoundingMode.HALF_UP));
                }
            }
        } finally {
            ds.goToRow(bookmark);
            setBypass(oldBypass);
        }
    }

    /**
     * Master taxes = sums of the line taxes; total = subtotal - discount + tax, and its base
     * amount at the exchange rate.
     */
    public void totalCalc(int scale, MathContext mc, int round, int roundTax) {
        // Stored for recalcMasterData, recalcTotal and addMaster, which take no rounding
        // arguments.
        lastScale = scale;
        lastRound = round;
        lastRoundTax = roundTax;
        // Tax columns are rounded with roundTax, the total with round.
        setMaster("taxamt", sumDetail("totaltaxamt"), roundTax);
        setMaster("basetaxamt", sumDetail("basetotaltaxamt"), roundTax);
        setMaster("basefistaxamt", sumDetail("basefistotaltaxamt"), roundTax);
        DataSet m = getDataSetMaster();
        // Uses the subtotal and discamt already stored in the master; e.g. 100 - 10 + 9 = 99.
        BigDecimal total = num(m, "subtotal").subtract(num(m, "discamt")).add(num(m, "taxamt"));
        setMaster("total", total, round);
        setMaster("basetotal", total.multiply(excRate(), mc), round);
    }

    /**
     * Rebuilds all master amounts from the lines with the last rounding used.
     */
    public void recalcMasterData() {
        // Order matters: the discount reads the new subtotal and the total reads both.
        subTotalCalc(lastScale, MC_FOUR, lastRound);
        calcMasterDisc(lastScale, MC_FOUR, lastRound);
        totalCalc(lastScale, MC_FOUR, lastRound, lastRoundTax);
    }

    public void recalcMasterTaxTotal() {
        totalCalc(lastScale, MC_FOUR, lastRound, lastRoundTax);
    }

    /**
     * The same total as totalCalc without summing the line taxes again.
     */
    private void recalcTotal() {
        DataSet m = getDataSetMaster();
        BigDecimal total = num(m, "subtotal").subtract(num(m, "discamt")).add(num(m, "taxamt"));
        setMaster("total", total, lastRound);
        setMaster("basetotal", total.multiply(excRate(), MC_FOUR), lastRound);
    }

    public void calcMasterTaxamt(BigDecimal oldValue, BigDecimal newValue) {
        addMaster("taxamt", oldValue, newValue);
        // Only the tax changed, so the discount stays and the total is rebuilt.
        recalcTotal();
    }

    public void calcMasterSubtotal(BigDecimal oldValue, BigDecimal newValue) {
        addMaster("subtotal", oldValue, newValue);
        // The discount is evaluated again because a percentage discount depends on the subtotal.
        calcMasterDisc(lastScale, MC_FOUR, lastRound);
        recalcTotal();
    }

    public void calcMasterBaseFTaxamt(BigDecimal oldValue, BigDecimal newValue) {
        // Base amounts are adjusted alone; basetotal is not recomputed here.
        addMaster("basefistaxamt", oldValue, newValue);
    }

    public void calcMasterBaseTaxamt(BigDecimal oldValue, BigDecimal newValue) {
        addMaster("basetaxamt", oldValue, newValue);
    }

    public void calcMasterBaseSubtotal(BigDecimal oldValue, BigDecimal newValue) {
        addMaster("basesubtotal", oldValue, newValue);
    }

    /**
     * Master dpp (taxable base) = sum of the lines' taxableamt.
     */
    public void summarizedDPP() {
        // Stored at lastScale, not at a rounding step.
        setMaster("dpp", sumDetail("taxableamt"), lastScale);
    }
    // </editor-fold>

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up for getSubclass, so each document class has its own keys.
        return LocaleInstance.getInstance().getMessageUI(getSubclass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return LocaleInstance.getInstance().getMessageBL(getSubclass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return LocaleInstance.getInstance().getMessageLib(getSubclass(), key);
    }
}
