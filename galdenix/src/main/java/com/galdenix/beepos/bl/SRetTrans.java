/*
 * Holds one sales-return document: a master row (SRet) and its detail lines (SRetD), run through
 * the BTrans framework with stored procedures for create, void and log. Property listeners on both
 * tables send field edits to handlers that recompute list prices, discounts, taxes and totals. A
 * return is started with New or LoadID, checked with validate_Sret, then passed to Save or Void,
 * which keep a static snapshot of the stored rows while they run. Lines can be copied from one or
 * more sales (import_Sale) or tied to an existing sale's lines (entrySale). The last* fields make
 * every sale imported into one return agree on currency, tax flags and channel.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.constants.RegConstants;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.view.BeeposBLView;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spSRet_New;
import com.galdenix.beepos.bl.procedure.spSRet_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.bl.util.UserLogable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the detail table's rate getter and currency listener, so SRetD line calculations read
 * the exchange and fiscal rates and currency id from this transaction's master row.
 */
public class SRetTrans extends BTrans implements SaveSetter, CurrencyRateGetter, CrcChangeAdapter, RegConstants, UserLogable {

    protected static Logger logger = LoggerFactory.getLogger(SRetTrans.class);
    /**
     * Locale lookup used by the getResources* helpers at the end of the class to build validation
     * and error messages.
     */
    protected LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Both tables are created once per transaction; createMaster and createSRetD hand back these
     * same instances, so the listeners added in initSRet are on the tables the framework actually
     * uses.
     */
    protected SRet sret = BTableProvider.createTable(SRet.class);
    protected SRetD sretd = BTableProvider.createTable(SRetD.class);
    /**
     * Column-name constants passed to BTrans; SRETD_DNO is also used as the line-number column of
     * the sale detail in entrySale.
     */
    protected static final String ID = "id";
    protected static final String SRET_ID = "sret_id";
    protected static final String TRXNO = "trxno";
    protected static final String SRETD_DNO = "dno";
    protected static final String TRXDATE = "trxdate";
    /**
     * Inner listeners that turn master and detail field changes into recalculations; they reach
     * this transaction's state through SRetTrans.this.
     */
    protected SRetTrans.SretAdapter sretAdapter = new SRetTrans.SretAdapter();
    protected SRetTrans.SretDAdapter sretdAdapter = new SRetTrans.SretDAdapter();
    /**
     * Procedures for new, void and log that initSRet registers with BTrans; the void procedure's
     * parameters are filled again before each New, LoadID and Void.
     */
    protected spSRet_New spsretnew = new spSRet_New();
    protected spSRet_Void spsretvoid = new spSRet_Void();
    protected spLogTrans_New splogtransnew = new spLogTrans_New();
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
    protected fTransNoGet ftransnoget = new fTransNoGet();
    protected TransactionCalculator tc = new TransactionCalculator();
    /**
     * Holds the number most recently issued by getNewNo.
     */
    private String lastTrxNo;
    /**
     * Warehouse chosen by the caller; when it is null or zero, getWhID falls back to the user's
     * default warehouse.
     */
    protected Long lastWHID;
    /**
     * Current user id, read at construction and again on New_SetDefaultValues and LoadID, and
     * passed as p_usr_id to the void procedure.
     */
    private Long usr_id;
    /**
     * State flags set by New, LoadID and Save; isNew also decides whether checkSaleRetur sends the
     * return id and whether Save clears audit columns after a failure.
     */
    private boolean isNew, isEdit, isSaved;
    /**
     * Both rounding values are read from the registry key ROUND here and read again on each
     * totalCalc, so a changed setting takes effect without a new instance.
     */
    protected int ROUND = Reg.getInstance().getValueInt("ROUND");
    protected int ROUND_TAX = Reg.getInstance().getValueInt("ROUND");
    /**
     * When true and the master has a channel, the price level comes from the channel, or from
     * prclvlid_default if the channel has none.
     */
    private final boolean channel_price = Reg.getInstance().getValueBooleanDefaultFalse("CHANNEL_PRICE");
    private final Long prclvlid_default = Reg.getInstance().getValueLong("PRCLVL_DEFAULT");
    /**
     * Price level last applied to the line list prices; handlers compare a newly resolved level
     * with it and recalculate list prices only when they differ.
     */
    protected Long oldPrcLvlID = null;
    /**
     * When false and channel pricing does not apply, the customer's price level is not looked up,
     * so a customer or channel change leaves list prices unchanged.
     */
    protected boolean prclvl_change = true;
    /**
     * Sale settings row for the current customer and currency, filled by CustID_Changed; null
     * means no row was found and the master keeps its tax, term and currency settings.
     */
    protected DataRow setBPID_changed = null;
    /**
     * Reused by checkVersioning, which closes it before each new query.
     */
    protected QueryDataSet qds = new QueryDataSet();
    /**
     * Import guards: null means no sale has set the value yet, so the next import adopts the
     * sale's value; after that, each import must match it or is rejected.
     */
    protected Long lastCrcID;
    protected Boolean lastIsTaxed;
    protected Boolean lastTaxInc;
    protected Long lastChannelID;
    /**
     * Database copies of the stored return, taken at the start of Save and Void and cleared in
     * their finally blocks; because they are static, every instance shares one snapshot.
     */
    private static DataSet initialDataSetMaster;
    private static DataSet initialDataSetDetail;

    /**
     * Uses SRET as the numbering id.
     */
    public SRetTrans() {
        this("SRET");
    }

    /**
     * Gives BTrans the database, numbering id, the date, branch and key column names, and a label,
     * then wires the tables and listeners.
     */
    public SRetTrans(String noid) {
        super(BDM.getDefault(), noid, "trxdate", "branch_id", ID, SRET_ID, TRXNO, "Retur penjualan");

        init();
    }

    private void init() {
        initSRet();
    }

    /**
     * The master must be set before the detail is added; the detail then gets a data-change
     * listener and property listeners that keep master totals in step with line edits.
     */
    protected void initSRet() {
        setMaster(createMaster());
        addDetail(createSRetD());
        setspNew(spsretnew);
        setspVoid(spsretvoid);
        setspLog(splogtransnew);
        setLogSimple(logBtrans);
        usr_id = BAuthMgr.getDefault().getUserID();
        setRefType("SRET");
        setCrtBy(usr_id);
        getDataSetDetail().addDataChangeListener(sretdAdapter);
        sretd.setRateGetter(this);
        sretd.setCrcListener(this);
        // Each detail property named below is sent to SretDAdapter.propertyChange, which
        // dispatches on the name.
        sretd.addPropertyChangeListener("item_id", sretdAdapter);
        sretd.addPropertyChangeListener("unit", sretdAdapter);
        sretd.addPropertyChangeListener("qty", sretdAdapter);
        sretd.addPropertyChangeListener("qtyx", sretdAdapter);
        sretd.addPropertyChangeListener("listprice", sretdAdapter);
        sretd.addPropertyChangeListener("discexp", sretdAdapter);
        sretd.addPropertyChangeListener("subtotal", sretdAdapter);
        sretd.addPropertyChangeListener("taxamt", sretdAdapter);
        sretd.addPropertyChangeListener("resetmaster", sretdAdapter);
        sretd.addPropertyChangeListener("basesubtotal", sretdAdapter);
        sretd.addPropertyChangeListener("basetotaltaxamt", sretdAdapter);
        sretd.addPropertyChangeListener("basefistotaltaxamt", sretdAdapter);
        sretd.addPropertyChangeListener("tax_code", sretdAdapter);
        // Master properties sent to SretAdapter; resetTax is matched there with equalsIgnoreCase,
        // so the mixed case does not matter.
        sret.addPropertyChangeListener("bp_id", sretAdapter);
        sret.addPropertyChangeListener("taxed", sretAdapter);
        sret.addPropertyChangeListener("taxinc", sretAdapter);
        sret.addPropertyChangeListener("resetTax", sretAdapter);
        sret.addPropertyChangeListener("discexp", sretAdapter);
        sret.addPropertyChangeListener("crc_id", sretAdapter);
        sret.addPropertyChangeListener("excrate", sretAdapter);
        sret.addPropertyChangeListener("fisrate", sretAdapter);
        sret.addPropertyChangeListener("channel_id", sretAdapter);
    }

    /**
     * Returns the field, not a new table, so repeated calls yield the same listened-to instance.
     */
    public SRet createMaster() {
        return sret;
    }

    public SRetD createSRetD() {
        return sretd;
    }

    public Long getLastWHID() {
        return lastWHID;
    }

    public void setLastWHID(Long lastWHID) {
        this.lastWHID = lastWHID;
    }

    /**
     * Returns lastWHID unless it is null or zero, in which case it returns the user's default
     * warehouse; for example lastWHID 0 gives the default warehouse.
     */
    public Long getWhID() {
        if (!BHelp.isNullOrZero(getLastWHID())) {
            return getLastWHID();
        }
        return POSBLUtil.getDefaultWh(usr_id);
    }

    public Long getDefaultCust() {
        return POSBLUtil.getDefaultCust();
    }

    public Long getDefaultBranch() {
        return POSBLUtil.getBranchProp();
    }

    /**
     * Needs trxdate and branch_id on the master row, so call it after New or LoadID; the timestamp
     * is turned into a java.sql.Date for the numbering function along with the branch and cashier
     * property.
     */
    public String getNewNo() throws Exception {
        lastTrxNo = ftransnoget.getNewNo("SRET", new Date(getDataSetMaster().getTimestamp(TRXDATE).getTime()), getDataSetMaster().getLong("branch_id"), POSBLUtil.getCashierProp());
        return lastTrxNo;
    }

    public static DataSet getInitialDataSetMaster() {
        return initialDataSetMaster;
    }

    public static DataSet getInitialDataSetDetail() {
        return initialDataSetDetail;
    }

    /**
     * Id -1 is the marker that New_SetDefaultValues writes for an unsaved return, so nothing is
     * fetched then; detail rows are fetched in dno order.
     */
    private void setInitialDataSet() {
        Long sret_id = getDataSetMaster().getLong(ID);
        if (!Long.valueOf(-1L).equals(sret_id)) {
            initialDataSetMaster = QueryUtil.getData("SELECT * FROM sret WHERE id=" + sret_id);
            initialDataSetDetail = QueryUtil.getData("SELECT * FROM sretd WHERE sret_id=" + sret_id + " ORDER BY dno");
        }
    }

    private void resetInitialDataSet() {
        initialDataSetMaster = null;
        initialDataSetDetail = null;
    }

    /**
     * Does nothing when cashier_id is null or zero. Otherwise it records the cashier, gives
     * termtype C the cashier's cash account and clears cash_id for other term types, and stores
     * the active session id when posses is true or such a session exists.
     */
    public void setPOS(boolean posses, Long cashier_id) {
        DataSet dsMaster = getDataSetMaster();
        if (!BHelp.isNullOrZero(cashier_id)) {
            BHelp.setLong(dsMaster, "cashier_id", cashier_id);
            if (dsMaster.getString("termtype").equals("C")) {
                BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(cashier_id));
            } else {
                dsMaster.setAssignedNull("cash_id");
            }
            if (posses || !BHelp.isNullOrZero(Posses.getActivePosses(cashier_id).getDataSet().getLong("id"))) {
                Long posses_id = Posses.getActivePosses(cashier_id).getDataSet().getLong("id");
                BHelp.setLong(dsMaster, "posses_id", posses_id);
            }
        }
    }

    /**
     * super.New creates the empty master row before the defaults are written into it; clearing the
     * last* guards lets the next import take its currency, tax and channel from the sale.
     */
    @Override
    public void New() {
        super.New();
        New_SetDefaultValues();
        isNew = true;
        isEdit = false;
        isSaved = false;
        lastCrcID = null;
        lastIsTaxed = null;
        lastTaxInc = null;
        lastChannelID = null;
    }

    /**
     * Order matters: bp_id is written before the currency and taxed flag, which are looked up from
     * it. The void procedure is primed with p_dodelete true here, while Void sets it to false
     * before running.
     */
    public void New_SetDefaultValues() {
        usr_id = BAuthMgr.getDefault().getUserID();
        setCrtBy(usr_id);
        BProcSimple spVoid = getspVoid();
        spVoid.paramSetBoolean("p_dodelete", true);
        spVoid.paramSetString("p_note", null);
        spVoid.paramSetLong("p_usr_id", usr_id);
        DataSet dsMaster = this.getDataSetMaster();
        // Id -1 marks the record as unsaved, which setInitialDataSet relies on; trxno AUTO is the
        // placeholder number.
        dsMaster.setLong("id", -1);
        dsMaster.setString("trxno", "AUTO");
        dsMaster.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        BHelp.setLong(dsMaster, "bp_id", getDefaultCust());
        BHelp.setLong(dsMaster, "crc_id", BPAccList.getInstance().getCrcID(getMaster().getLong("bp_id")));
        dsMaster.setBoolean("taxed", BPList.getInstance().getSaleIsTaxed(dsMaster.getLong("bp_id")));
        dsMaster.setAssignedNull("emp_id");
        dsMaster.setString("trxtype", "S");
        BHelp.setLong(dsMaster, "branch_id", getDefaultBranch());
        dsMaster.setLong("version", 0);
        // A salesman is filled from the user's settings only when POS_SREP is on and the row has
        // no salesman yet.
        if (Reg.getInstance().getValueBoolean("POS_SREP")) {
            Long srep_id = getDataSetMaster().getLong("srep_id");
            if (BHelp.isNullOrZero(srep_id)) {
                BHelp.setLong(dsMaster, "srep_id", UsrSet.getInstance().getSrepVal(BAuthMgr.getDefault().getUserID()));
            }
        }
        // Line calculations read tax flags, customer and channel from sretd's own copies, so these
        // must be pushed after every master change of them.
        sretd.setTaxInc(dsMaster.getBoolean("taxinc"));
        sretd.setTaxed(dsMaster.getBoolean("taxed"));
        sretd.setBPID(dsMaster.getLong("bp_id"));
        sretd.setChannelID(dsMaster.getLong("channel_id"));
    }

    /**
     * Detail rows are emptied before super.LoadID so lines from a previously shown return cannot
     * remain among the loaded ones.
     */
    @Override
    public void LoadID(Long id) throws Exception {
        usr_id = BAuthMgr.getDefault().getUserID();
        setCrtBy(usr_id);
        BProcSimple spVoid = getspVoid();
        spVoid.paramSetBoolean("p_dodelete", true);
        spVoid.paramSetString("p_note", null);
        spVoid.paramSetLong("p_usr_id", usr_id);
        this.getDataSetDetail().emptyAllRows();
        super.LoadID(id);
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = this.getDataSetDetail();
        // Fills the display-only item code and unit description for each loaded line with bypass
        // on and events off, so the adapters do not recalculate once per row; finally restores
        // events, cursor and bypass even if a lookup throws.
        if (dsDetail.rowCount() > 0) {
            int bookmark = dsDetail.getRow();
            setBypass(true);
            dsDetail.enableDataSetEvents(false);
            try {
                ItemList itemList = ItemList.getInstance();
                Unit dbUnit = Unit.getInstance();
                for (int i = 0; i < dsDetail.rowCount(); i++) {
                    dsDetail.goToRow(i);
                    dsDetail.setString("item_code", itemList.getCode(dsDetail.getLong("item_id")));
                    dsDetail.setString("unit_desc", dbUnit.getUnitDesc(dsDetail.getLong("unit")));
                }
            } finally {
                dsDetail.enableDataSetEvents(true);
                dsDetail.goToRow(bookmark);
                setBypass(false);
            }
        }
       
        // Resolves the price level the same way the channel handler does and stores it as the
        // baseline, so later customer or channel edits recalculate prices only on a real change.
        Long channel_id = dsMaster.getLong("channel_id");
        if (channel_price && !BHelp.isNullOrZero(channel_id)) {
            Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
            oldPrcLvlID = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
        } else {
            oldPrcLvlID = BPList.getInstance().getPrcLvlID(dsMaster.getLong("bp_id"));
        }

        // sretd gets the loaded tax flags, customer and channel before totalCalc, so totals use
        // the stored settings.
        this.sretd.setTaxInc(dsMaster.getBoolean("taxinc"));
        this.sretd.setTaxed(dsMaster.getBoolean("taxed"));
        this.sretd.setBPID(dsMaster.getLong("bp_id"));
        this.sretd.setChannelID(dsMaster.getLong("channel_id"));
        totalCalc();

        // Sets the import guards to the loaded values, so sales imported into an existing return
        // must match its currency, tax flags and channel.
        isNew = false;
        isEdit = true;
        isSaved = false;
        lastCrcID = dsMaster.getLong("crc_id");
        lastIsTaxed = dsMaster.getBoolean("taxed");
        lastTaxInc = dsMaster.getBoolean("taxinc");
        lastChannelID = dsMaster.getLong("channel_id");
    }

    /**
     * Snapshots the stored rows, renumbers lines to 1..n, and marks the detail as saving before
     * super.Save. After a successful save the import guards are cleared.
     */
    @Override
    public void Save() throws Exception {
        try {
            setInitialDataSet();
            BLUtil.renumberDetail(this, SRETD_DNO);
            this.setSaving(true);

            super.Save();
            isSaved = true;
            lastCrcID = null;
            lastIsTaxed = null;
            lastTaxInc = null;
            lastChannelID = null;
        } catch (Exception ex) {
            if (isNew) {
                DataSet dsMaster = this.getDataSetMaster();
                dsMaster.setAssignedNull("created_by");
                dsMaster.setAssignedNull("created_at");
                dsMaster.setAssignedNull("updated_by");
                dsMaster.setAssignedNull("updated_at");
            }
            throw ex;
        } finally {
            this.setSaving(false);
            resetInitialDataSet();
        }
    }

    /**
     * Checks the master fields in a fixed order and throws at the first failure, then checks
     * currency and rates, then each line. Bypass and disabled events stop the adapters from
     * reacting to the cursor moves and blank-row removal.
     */
    public void validate_Sret() throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        try {
            // Example: trxno null or empty fails here even if the date is also missing, because
            // only the first failing check is reported.
            if (dsMaster.isNull("trxno") || dsMaster.getString("trxno").length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.trxno"));
            } else if (dsMaster.isNull(TRXDATE) || dsMaster.getTimestamp(TRXDATE).toString().length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.trxdate"));
            } else if (BHelp.isNullOrZeroLong(dsMaster, "bp_id")) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.bp_id"));
            } else if (BHelp.isNullOrZeroLong(dsMaster, "crc_id")) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.crc_id"));
            } else if (dsMaster.isNull("termtype") || dsMaster.getString("termtype").length() == 0) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.termtype"));
            } else if (dsMaster.getString("termtype").equalsIgnoreCase("C") && BHelp.isNullOrZeroLong(dsMaster, "cash_id")) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.termtypeiscashandcash"));
            } else if (dsDetail.getRowCount() <= 0) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.notransaction"));
            }

            // A trailing row with no item, such as the blank row left for entry, is removed before
            // the rate and line checks.
            dsDetail.last();
            if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                dsDetail.emptyRow();
            }

            if (BPAcc.getInstance().isValidBP_Crc(dsMaster.getLong("bp_id"), dsMaster.getLong("crc_id"))) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.crcnotregisteredforbp"));
            } else if (dsMaster.getBigDecimal("fisrate").compareTo(BigDecimal.ZERO) == 0 || dsMaster.getBigDecimal("excrate").compareTo(BigDecimal.ZERO) == 0) {
                throw BeeposExceptionHandler.getException(getResourcesBL("validatesret.excrateandfisratezero"));
            }

            // Rows without an item are emptied; for each other row, items that use PIDs must carry
            // a non-empty pid and other items must not carry one. Messages give the 1-based row,
            // so i=2 reports row 3.
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                    dsDetail.emptyRow();
                } else {
                    Long itemid = dsDetail.getLong("item_id");
                    boolean isUsePID = ItemList.getInstance().getUsePID(itemid);
                    String pid = dsDetail.getString("pid");
                    if (isUsePID && (pid == null || pid.length() < 1)) {
                        throw BeeposExceptionHandler.getException(String.format(getResourcesBL("validatesret.pidenabledandnull"),
                                itemid, (i + 1)));
                    } else if (!isUsePID && (pid != null && pid.length() > 0)) {
                        throw BeeposExceptionHandler.getException(String.format(getResourcesBL("validatesret.notusepid"),
                                itemid, (i + 1)));
                    } else if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        throw BeeposExceptionHandler.getException(String.format(getResourcesBL("validatesret.qtyiszerominus"),
                                dsDetail.getString("itemid"), (i + 1)));
                    } else if (dsDetail.getBigDecimal("subtotal").compareTo(BigDecimal.ZERO) < 0) {
                        throw BeeposExceptionHandler.getException(String.format(getResourcesBL("validatesale.subtotalminus"),
                                dsDetail.getString("item_code"), (i + 1)));
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
        }
    }

    /**
     * Sets p_dodelete false, unlike the true written by New and LoadID, so the void procedure runs
     * in non-delete mode with the current user. The stored rows are snapshotted before super.Void
     * and cleared afterwards.
     */
    @Override
    public void Void() throws Exception {
        try {
            BProcSimple spVoid = getspVoid();
            spVoid.paramSetBoolean("p_dodelete", false);
            spVoid.paramSetLong("p_usr_id", usr_id);
            setInitialDataSet();
            super.Void();
        } catch (Exception ex) {
            throw ex;
        } finally {
            resetInitialDataSet();
        }
    }

    /**
     * Writes dno 1..n in current row order and then returns the cursor to its earlier row; for
     * example rows numbered 1, 3, 4 become 1, 2, 3.
     */
    public void runumberDetail() {
        DataSet ds = this.getDataSetDetail();
        int rowCount = ds.getRowCount();

        int bookmark = ds.getRow();
        for (int i = 0; i < rowCount; i++) {
            ds.goToRow(i);
            short newNumber = (short) (i + 1);
            ds.setShort("dno", newNumber);
        }

        ds.goToRow(bookmark);
    }

    /**
     * Dispatches master field changes by name, case-insensitively, to the matching recalculation.
     */
    class SretAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            DataSet dsMaster = SRetTrans.this.getDataSetMaster();
            String propertyName = propertyChangeEvent.getPropertyName();
            // A new master discount expression is spread again over master and lines, then line
            // taxes are recomputed.
            if ("discexp".equalsIgnoreCase(propertyName)) {
                SRetTrans.this.recalcSaledTax();
            } else if ("bp_id".equalsIgnoreCase(propertyName)) {
                SRetTrans.this.CustID_Changed();
                SRetTrans.this.sretd.resetAllTax(true);
                SRetTrans.this.sretd.recalcAllTax();
                SRetTrans.this.totalCalc(false);
            } else if ("taxed".equalsIgnoreCase(propertyName)) {
                SRetTrans.this.sretd.setTaxed(dsMaster.getBoolean("taxed"));
            } else if ("taxinc".equalsIgnoreCase(propertyName)) {
                SRetTrans.this.sretd.setTaxInc(dsMaster.getBoolean("taxinc"));

                if (dsMaster.getBigDecimal("discamt").compareTo(BigDecimal.ZERO) != 0) {
                    SRetTrans.this.ROUND = Reg.getInstance().getValueInt("ROUND");
                    SRetTrans.this.sretd.resetAllTax(true);
                    SRetTrans.this.calcMasterDisc(4, BLUtil.MC_FOUR, SRetTrans.this.ROUND);
                    SRetTrans.this.calcDetailDisc2(4, BLUtil.MC_FOUR, SRetTrans.this.ROUND);
                }

            } else if ("resettax".equalsIgnoreCase(propertyName)) {
                SRetTrans.this.sretd.resetAllTax(true);
                SRetTrans.this.totalCalc(false);
            } else if (!"cash_id".equalsIgnoreCase(propertyName)) {
                if (!"crc_id".equalsIgnoreCase(propertyName) && !"excrate".equalsIgnoreCase(propertyName) && !"fisrate".equalsIgnoreCase(propertyName)) {
                    // Resolves the new price level from the channel (or the default level), or
                    // from the customer when channel pricing does not apply. If there is no
                    // baseline, the level is adopted without repricing. Example: baseline 2 and
                    // channel level 5 recalculate list prices and totals and make 5 the baseline;
                    // a resolved level equal to the baseline changes nothing.
                    if ("channel_id".equalsIgnoreCase(propertyName)) {                   
                        Long prclvlid = null;
                        Long channel_id = SRetTrans.this.getMaster().getLong("channel_id");
                        SRetTrans.this.sretd.setChannelID(channel_id);

                        if (channel_price && !BHelp.isNullOrZero(channel_id)) {
                            Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
                            prclvlid = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
                        } else {
                            if (prclvl_change) {
                                prclvlid = BPList.getInstance().getPrcLvlID(SRetTrans.this.getMaster().getLong("bp_id"));
                            }
                        }

                        if (!BHelp.isNullOrZero(prclvlid) && BHelp.isNullOrZero(SRetTrans.this.oldPrcLvlID)) {
                            SRetTrans.this.oldPrcLvlID = prclvlid;
                        }

                        if (!BHelp.isNullOrZero(prclvlid) && !BHelp.compare(SRetTrans.this.oldPrcLvlID, prclvlid)) {

                            SRetTrans.this.sretd.recalcListPrice();
                            SRetTrans.this.totalCalc();
                            SRetTrans.this.oldPrcLvlID = prclvlid;
                        }
                    }

                } else {
                    // A currency change also takes the term type from the customer's sale settings
                    // for that currency; then, for currency and either rate, list prices are
                    // recalculated in the new terms and totals follow.
                    if ("crc_id".equalsIgnoreCase(propertyName)) {
                        DataRow dataRow = BPList.getInstance().getSale_BPIDChanged(dsMaster.getLong("bp_id"), dsMaster.getLong("crc_id"));
                        if (dataRow != null) {
                            dsMaster.setString("termtype", dataRow.getString("saletermtype"));
                        }
                    }
                    SRetTrans.this.sretd.recalcListPrice();
                    SRetTrans.this.totalCalc();
                }
            }
        }
    }

    /**
     * Listens to both row-level data changes and column property changes on the detail table.
     */
    class SretDAdapter implements DataChangeListener, PropertyChangeListener {

        /**
         * Empty body, so posting a detail row is never blocked here.
         */
        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // Ignored while bypass is on, so bulk edits made with bypass set do not trigger
            // per-row totals or row setup.
            if (SRetTrans.this.isBypass()) {
                return;
            }
            DataSet dsDetail = SRetTrans.this.getDataSetDetail();
            // Event id 2 only recomputes totals. Event id 1 on a row with no sret_id links it to
            // the master id, numbers it from its 0-based position (the third row gets dno 3) and
            // fills its warehouse.
            if (dataChangeEvent.getID() == 2) {
                SRetTrans.this.totalCalc();
            } else if (dataChangeEvent.getID() == 1 && BHelp.isNullOrZeroLong(dsDetail, "sret_id")) {
                BHelp.setLong2(dsDetail, "sret_id", SRetTrans.this.getDataSetMaster(), "id");
                SRetTrans.this.getDetail().setShort("dno", (short) (dsDetail.getRow() + 1));
                if (BHelp.isNullOrZeroLong(dsDetail, "wh_id")) {
                    // The line warehouse comes from getWhID and is also copied to the master; a
                    // failed lookup is printed and not rethrown, so the row stays without a
                    // warehouse.
                    try {
                        BHelp.setLong(dsDetail, "wh_id", SRetTrans.this.getWhID());
                        BHelp.setLong2(SRetTrans.this.getDataSetMaster(), "wh_id", dsDetail, "wh_id");
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();
            // Names outside subtotal, qty, listprice, unit, item_id and discexp adjust master sums
            // by the difference between old and new values; those six fall to the else branch,
            // which recomputes full totals.
            if (!"subtotal".equalsIgnoreCase(propertyName) && !"qty".equalsIgnoreCase(propertyName) && !"listprice".equalsIgnoreCase(propertyName) && !"unit".equalsIgnoreCase(propertyName) && !"item_id".equalsIgnoreCase(propertyName) && !"discexp".equalsIgnoreCase(propertyName)) {
                if ("taxamt".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.calcMasterTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
                } else if ("subtotal".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.calcMasterSubtotal((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
                } else if ("resetmaster".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.recalcMasterData();
                } else if ("basefistotaltaxamt".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.calcMasterBaseFTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
                } else if ("basetotaltaxamt".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.calcMasterBaseTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
                } else if ("basesubtotal".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.calcMasterBaseSubtotal((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
                } else if ("tax_code".equalsIgnoreCase(propertyName)) {
                    // A changed tax code can move a line to another tax group, so the master tax
                    // total is rebuilt rather than adjusted by a difference.
                    SRetTrans.this.recalcMasterTaxTotal();
                }
            } else {
                if ("unit".equalsIgnoreCase(propertyName)) {
                    SRetTrans.this.recalcMasterData();
                } else if ("qty".equalsIgnoreCase(propertyName)) {
                    // A non-positive quantity is rolled back to the old event value and an error
                    // is shown; return skips the total recalculation. Example: editing 2 to 0
                    // leaves 2.
                    if (SRetTrans.this.getDataSetDetail().getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        SRetTrans.this.getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        BeeposBLView.getMessageView().showAutoErrorMessage(SRetTrans.this.getResourcesBL("msg.ex.qtyzero"), SRetTrans.logger);
                        return;
                    }

                    // When ItemList.isPIDUnique is true for the line item, the new quantity is
                    // also rolled back and the limitstock message is shown.
                    if (ItemList.getInstance().isPIDUnique(SRetTrans.this.getDataSetDetail().getLong("item_id"))) {
                        SRetTrans.this.getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        BeeposBLView.getMessageView().showAutoErrorMessage(SRetTrans.this.getResourcesBL("msg.ex.limitstock"), SRetTrans.logger);
                        return;
                    }
                }
                SRetTrans.this.totalCalc();
            }
        }
    }

    /**
     * Refreshes ROUND, spreads the master discount and the line discounts, then recomputes all
     * line taxes, without a full total pass.
     */
    public void recalcSaledTax() {
        ROUND = Reg.getInstance().getValueInt("ROUND");
        calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        sretd.recalcAllTax();
    }

    public void totalCalc() {
        totalCalc(true);
    }

    /**
     * Order: optional tax reset, subtotal, master discount, line discount spread, a second tax
     * reset that always runs, then the grand total with ROUND and ROUND_TAX. Each step gets the
     * same precision arguments, 4 and BLUtil.MC_FOUR.
     */
    protected void totalCalc(boolean startWithResetAllTax) {
        ROUND = Reg.getInstance().getValueInt("ROUND");
        ROUND_TAX = Reg.getInstance().getValueInt("ROUND");
        if (startWithResetAllTax) {
            sretd.resetAllTax(false);
        }
        super.subTotalCalc(4, BLUtil.MC_FOUR, ROUND);
        super.calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        super.calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        sretd.resetAllTax(false);
        super.totalCalc(4, BLUtil.MC_FOUR, ROUND, ROUND_TAX);
    }

    /**
     * The old currency is captured before it can change, because a currency change alone also
     * forces list prices to be recalculated at the end.
     */
    protected void CustID_Changed() {
        DataSet dsMaster = getDataSetMaster();
        BTable master = getMaster();
        Long oldCrcID = !BHelp.isNullOrZeroLong(dsMaster, "crc_id") ? master.getLong("crc_id") : null;
        Long crc_id = BPAccList.getInstance().getCrcID(master.getLong("bp_id"));
        // Looks up the customer's sale settings for the currency from the customer account list;
        // the row drives currency, salesman, tax flags and term type below.
        this.setBPID_changed = BPList.getInstance().getSale_BPIDChanged(master.getLong("bp_id"), crc_id);
        Long pricelvl_id = null;

        Long channel_id = master.getLong("channel_id");             
        if (channel_price && !BHelp.isNullOrZero(channel_id)) {   
            Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
            pricelvl_id = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
        } else {
            if (prclvl_change) {
                pricelvl_id = BPList.getInstance().getPrcLvlID(master.getLong("bp_id"));
            }
        }

        // With no baseline yet, the resolved level becomes the baseline so the comparison below
        // does not count it as a change.
        if (!BHelp.isNullOrZero(pricelvl_id) && BHelp.isNullOrZero(oldPrcLvlID)) {
            this.oldPrcLvlID = pricelvl_id;
        }       
        
        // The salesman from the settings row is used only when present and POS_SREP is on,
        // otherwise it is cleared; term type R (case-insensitive) also clears the cash account.
        if (this.setBPID_changed != null) {
            this.sretd.setBPID(master.getLong("bp_id"));
            BHelp.setLong(dsMaster, "crc_id", crc_id);
            this.sretd.setChannelID(dsMaster.getLong("channel_id"));
            if (!BHelp.isNullOrZeroLong(setBPID_changed, "SRep_ID") && Reg.getInstance().getValueBoolean("POS_SREP")) {
                BHelp.setLong(dsMaster, "srep_id", setBPID_changed.getLong("SRep_ID"));
            } else {
                dsMaster.setAssignedNull("srep_id");
            }
            dsMaster.setBoolean("taxed", setBPID_changed.getBoolean("taxedonsale"));
            dsMaster.setBoolean("taxinc", setBPID_changed.getBoolean("taxinconsale"));
            this.sretd.setTaxInc(dsMaster.getBoolean("taxinc"));
            sretd.setTaxed(dsMaster.getBoolean("taxed"));
            master.setString("termtype", setBPID_changed.getString("SaleTermType"));
            if (master.getString("termtype").equalsIgnoreCase("R")) {
                dsMaster.setAssignedNull("cash_id");
            }
        }
        
        // Reprices only when a level was resolved and it, or the currency, differs from before.
        // Example: level 3 both times but currency 1 becomes 2 still recalculates list prices.
        if  (!BHelp.isNullOrZero(pricelvl_id) && (!BHelp.compare(oldPrcLvlID, pricelvl_id) || !BHelp.compare(oldCrcID, crc_id))) {
            this.sretd.recalcListPrice();
            oldPrcLvlID = pricelvl_id;
        }
    }

    /**
     * Writes print-only columns on the master row: each branch value is used when non-empty,
     * otherwise the company record's value. Term type R prints the whole total as unpaid in
     * krgbayar with zero received; any other term prints it as received.
     */
    public void initPrint() {
        DataSet dsMaster = getDataSetMaster();
        DataSet drcmp = Cmp.getInstance().getDataSet();
               
        Long branchId = POSBLUtil.getBranchProp();
        String branchCmp = Branch.getInstance().getBranchCmp(branchId);
        String branchAddr = Branch.getInstance().getBranchAddress(branchId);
        String branchPhone = Branch.getInstance().getBranchPhone(branchId);
        String branchTax = Branch.getInstance().getBranchTax(branchId);
        String branchFax = Branch.getInstance().getBranchFax(branchId);
        String branchVat = Branch.getInstance().getBranchVat(branchId);
        String branchName = Branch.getInstance().getName(branchId);
        
        String channelName = Channel.getInstance().getName(dsMaster.getLong("channel_id"));
        
        String termtype = dsMaster.getString("termtype");
        BigDecimal total = dsMaster.getBigDecimal("total");
        if (termtype != null && termtype.equals("R")) {
            dsMaster.setBigDecimal("totrcvamt", BigDecimal.ZERO);
            dsMaster.setBigDecimal("krgbayar", total);
        } else {
            dsMaster.setBigDecimal("totrcvamt", total);
            dsMaster.setBigDecimal("krgbayar", BigDecimal.ZERO);
        }
        
        if (channelName != null && channelName.length() > 0) {
            dsMaster.setString("channelname", channelName);
        } else {
            dsMaster.setString("channelname", "");
        }
        
        // Customer tax and VAT registration come from the customer's sale settings and stay
        // unchanged when no row is found.
        DataRow localDr = BPList.getInstance().getSale_BPIDChanged(dsMaster.getLong("bp_id"));
        if (localDr != null) {
            dsMaster.setString("taxregno", localDr.getString("taxregno"));
            dsMaster.setString("vatregno", localDr.getString("vatregno"));
            dsMaster.setDate("vatregdate", localDr.getDate("vatregdate"));
        }
        if (branchCmp != null && branchCmp.length() > 0) {
            dsMaster.setString("cmpname", branchCmp);
        } else {
            dsMaster.setString("cmpname", drcmp.getString("name"));
        }

        dsMaster.setString("cmpownername", drcmp.getString("ownername"));

        if (branchAddr != null && branchAddr.length() > 0) {
            dsMaster.setString("cmpaddr", branchAddr);
        } else {
            dsMaster.setString("cmpaddr", drcmp.getString("address"));
        }

        if (branchPhone != null && branchPhone.length() > 0) {
            dsMaster.setString("cmpphone", branchPhone);
        } else {
            dsMaster.setString("cmpphone", drcmp.getString("phone"));
        }

        dsMaster.setString("cmpcity", Reg_Regencies.getInstance().getName(drcmp.getString("regency_code")));
        
        if (branchTax != null && branchTax.length() > 0) {
            dsMaster.setString("cmptaxregno", branchTax);
        } else {
            dsMaster.setString("cmptaxregno", drcmp.getString("taxregno"));
        }

        if (branchFax != null && branchFax.length() > 0) {
            dsMaster.setString("cmpfax", branchFax);
        } else {
            dsMaster.setString("cmpfax", drcmp.getString("fax"));
        }

        if (branchVat != null && branchVat.length() > 0) {
            dsMaster.setString("cmpvatregno", branchVat);
        } else {
            dsMaster.setString("cmpvatregno", drcmp.getString("vatregno"));
        }
        
        if (branchName != null && branchName.length() > 0) {
            dsMaster.setString("branchname", branchName);
        } else {
            dsMaster.setString("branchname", "");
        }
      
        // A missing company VAT date becomes an assigned null instead of being copied.
        if (drcmp.isNull("vatregdate")) {
            dsMaster.setAssignedNull("cmpvatregdate");
        } else {
            dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        }
        dsMaster.setString("formserno", drcmp.getString("formserno"));

        summarizedDPP();
    }

    /**
     * Runs before a void: reads the stored version of this return and throws msg.ex.version when
     * it is greater than the loaded one. Example: loaded 3 and stored 4 throws; equal versions
     * pass.
     */
    @PreVoidEvent
    public void checkVersioning() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT version FROM sret WHERE id=%s", dsMaster.getLong("id"))));
        qds.open();

        Long version = qds.getLong("version");
        if (version.compareTo(dsMaster.getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance().getMessageBL(null, "msg.ex.version"));
        }
    }

    /**
     * Returns true at the first line with a non-zero sale_id; cursor, events and bypass are then
     * restored.
     */
    public boolean isContainSale() {
        DataSet dsDetail = getDataSetDetail();

        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);

        boolean isContainSale = false;
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (!BHelp.isNullOrZero(dsDetail.getLong("sale_id"))) {
                isContainSale = true;
                break;
            }
        }

        enableDataSetEvents(true);
        dsDetail.goToRow(bookmark);
        setBypass(false);

        return isContainSale;
    }

    /**
     * Returns true if any line has an item but no sale link; blank rows without an item are
     * ignored.
     */
    public boolean isContainNullSale() {
        DataSet dsDetail = getDataSetDetail();

        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);

        boolean isContainNullSale = false;
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (!BHelp.isNullOrZero(dsDetail.getLong("item_id"))
                    && BHelp.isNullOrZero(dsDetail.getLong("sale_id"))) {
                isContainNullSale = true;
                break;
            }
        }

        enableDataSetEvents(true);
        dsDetail.goToRow(bookmark);
        setBypass(false);

        return isContainNullSale;
    }

    /**
     * Checks only the first line that links a sale: it loads that sale and compares customer,
     * currency, channel and branch in that order. The first mismatch throws with the sale number
     * and the sale's code and name, or the empty resource when the sale value is null or zero. It
     * returns true when all match or when no line links a sale.
     */
    public boolean checkSale() throws Exception {
        DataSet sretMaster = this.getDataSetMaster();
        DataSet sretDetail = getDataSetDetail();

        setBypass(true);
        int bookmark = sretDetail.getRow();
        enableDataSetEvents(false);

        Long sale_id = null;
        for (int i = 0; i < sretDetail.getRowCount(); i++) {
            sretDetail.goToRow(i);
            if (!BHelp.isNullOrZero(sretDetail.getLong("sale_id"))) {
                sale_id = sretDetail.getLong("sale_id");
                break;
            }
        }

        enableDataSetEvents(true);
        sretDetail.goToRow(bookmark);
        setBypass(false);

        if (!BHelp.isNullOrZero(sale_id)) {
            SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
            saletrans.LoadID(sale_id);
            DataSet saleMaster = saletrans.getDataSetMaster();

            //InfoSale
            String trxno = saleMaster.getString("trxno");

            //SaleBP
            Long sale_BpID = saleMaster.getLong("bp_id");

            //SaleCRC
            Long sale_CrcID = null;
            if (!saleMaster.isNull("crc_id")) {
                sale_CrcID = saleMaster.getLong("crc_id");
            }

            //SaleChannel
            Long sale_ChannelID = null;
            if (!saleMaster.isNull("channel_id")) {
                sale_ChannelID = saleMaster.getLong("channel_id");
            }

            //SaleBranch
            Long sale_BranchID = null;
            if (!saleMaster.isNull("branch_id")) {
                sale_BranchID = saleMaster.getLong("branch_id");
            }

            //SRETBP
            Long sret_BpID = sretMaster.getLong("bp_id");

            //SRETCRC
            Long sret_CrcID = null;
            if (!sretMaster.isNull("crc_id")) {
                sret_CrcID = sretMaster.getLong("crc_id");
            }

            //SRETChannel
            Long sret_ChannelID = null;
            if (!sretMaster.isNull("channel_id")) {
                sret_ChannelID = sretMaster.getLong("channel_id");
            }

            //SRETBranch
            Long sret_BranchID = null;
            if (!sretMaster.isNull("branch_id")) {
                sret_BranchID = sretMaster.getLong("branch_id");
            }

            if (!BHelp.compare(sale_BpID, sret_BpID)) {
                String bpcode = "";
                String bpname = "";
                if (!BHelp.isNullOrZero(sale_BpID)) {
                    bpcode = BPList.getInstance().getCode(sale_BpID);
                    bpname = BPList.getInstance().getBPName(sale_BpID);
                } else {
                    bpcode = getResourcesBL("empty");
                    bpname = getResourcesBL("empty");
                }
                throw BeeposExceptionHandler.getException(String.format(getResourcesBL("checksale.diffbpid"),
                        trxno, bpcode, bpname));
            } else if (!BHelp.compare(sale_CrcID, sret_CrcID)) {
                String crccode = "";
                String crcname = "";
                if (!BHelp.isNullOrZero(sale_CrcID)) {
                    crccode = Crc.getInstance().getCode(sale_CrcID);
                    crcname = Crc.getInstance().getName(sale_CrcID);
                } else {
                    crccode = getResourcesBL("empty");
                    crcname = getResourcesBL("empty");
                }
                throw BeeposExceptionHandler.getException(String.format(getResourcesBL("checksale.diffcrcid"),
                        trxno, crccode, crcname));
            } else if (!BHelp.compare(sale_ChannelID, sret_ChannelID)) {
                String channelcode = "";
                String channelname = "";
                if (!BHelp.isNullOrZero(sale_ChannelID)) {
                    channelcode = Channel.getInstance().getCode(sale_ChannelID);
                    channelname = Channel.getInstance().getName(sale_ChannelID);
                } else {
                    channelcode = getResourcesBL("empty");
                    channelname = getResourcesBL("empty");
                }
                throw BeeposExceptionHandler.getException(String.format(getResourcesBL("checksale.diffchannelid"),
                        trxno, channelcode, channelname));
            } else if (!BHelp.compare(sale_BranchID, sret_BranchID)) {
                String branchcode = "";
                String branchname = "";
                if (!BHelp.isNullOrZero(sale_BranchID)) {
                    branchcode = Branch.getInstance().getCode(sale_BranchID);
                    branchname = Branch.getInstance().getName(sale_BranchID);
                } else {
                    branchcode = getResourcesBL("empty");
                    branchname = getResourcesBL("empty");
                }
                throw BeeposExceptionHandler.getException(String.format(getResourcesBL("checksale.diffbranchid"),
                        trxno, branchcode, branchname));
            }
        }

        return true;
    }

    /**
     * Links each existing return line to a line of the given sale by item and pid, then takes
     * master settings, list prices and discounts from the sale. Precondition: at least one item
     * line, not just one blank row. Any failure rolls lines and master back to their prior state.
     */
    public void entrySale(Long sale_id) throws Exception {
        SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
        saletrans.LoadID(sale_id);

        DataSet sretMaster = this.getDataSetMaster();
        DataSet sretDetail = this.getDataSetDetail();
        DataSet saleMaster = saletrans.getDataSetMaster();
        DataSet saleDetail = saletrans.getDataSetDetail();

        int rowCount = sretDetail.getRowCount();
        if (rowCount > 0 && !(rowCount == 1 && BHelp.isNullOrZeroLong(sretDetail, "item_id"))) {
            
            Long sret_id = sretMaster.getLong("id");
            String sale_trxno = saleMaster.getString("trxno");

            // Lets the database refuse a sale already fully returned before any row is touched.
            checkSaleRetur(sale_trxno, sale_id, sret_id);

            int saled_count = saleDetail.rowCount();

            if (saled_count < 1) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.notransaction"));
            } else if (saleMaster.getBoolean("isdraft")) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.isdraft"));
            } else if (!BHelp.compare(saleMaster.getLong("branch_id"), sretMaster.getLong("branch_id"))) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.branchidnotsame"));
            }

            //Set ByPass True
            setBypass(true);
            // Cursor, events and bypass are restored in the finally block at the end, after
            // restore or commit.
            int bookmark = sretDetail.getRow();
            enableDataSetEvents(false);

            //Init SRET
            Long initBpID = sretMaster.getLong("bp_id");
            // Backs up each master field copied from the sale later, so a failed link can restore
            // it; null stands for an unset column.
            boolean initTaxed = sretMaster.getBoolean("taxed");
            boolean initTaxinc = sretMaster.getBoolean("taxinc");
            Long initCrcID = null;
            if (!sretMaster.isNull("crc_id")) {
                initCrcID = sretMaster.getLong("crc_id");
            }
            Long initChannelID = null;
            if (!sretMaster.isNull("channel_id")) {
                initChannelID = sretMaster.getLong("channel_id");
            }
            BigDecimal initExcrate = null;
            if (!sretMaster.isNull("excrate")) {
                initExcrate = sretMaster.getBigDecimal("excrate");
            }
            BigDecimal initFisrate = null;
            if (!sretMaster.isNull("fisrate")) {
                initFisrate = sretMaster.getBigDecimal("fisrate");
            }
            String initTermtype = null;
            if (!sretMaster.isNull("termtype")) {
                initTermtype = sretMaster.getString("termtype");
            }
            Long initCashID = null;
            if (!sretMaster.isNull("cash_id")) {
                initCashID = sretMaster.getLong("cash_id");
            }
            String initDiscexp = null;
            if (!sretMaster.isNull("discexp")) {
                initDiscexp = sretMaster.getString("discexp");
            }
            Long initBranchID = null;
            if (!sretMaster.isNull("branch_id")) {
                initBranchID = sretMaster.getLong("branch_id");
            }
            String initNote = null;
            if (!sretMaster.isNull("note")) {
                initNote = sretMaster.getString("note");
            }
            Long initSrepID = null;
            if (!sretMaster.isNull("srep_id")) {
                initSrepID = sretMaster.getLong("srep_id");
            }
            Long initOldPrcLvlID = oldPrcLvlID;

            // Backs up each line's sale link, list price and discount, keyed by dno, then clears
            // the link so allocation starts from scratch; lines sharing a dno share one backup
            // entry.
            Map<Short, Map<String, Object>> initSretMap = new HashMap<>();
            for (int i = 0; i < sretDetail.getRowCount(); i++) {
                sretDetail.goToRow(i);

                //Backup
                Short sretd_dno = sretDetail.getShort("dno");
                Long sretd_sale_id = null;
                if (!sretDetail.isNull("sale_id")) {
                    sretd_sale_id = sretDetail.getLong("sale_id");
                }
                Short sretd_sale_dno = null;
                if (!sretDetail.isNull("sale_dno")) {
                    sretd_sale_dno = sretDetail.getShort("sale_dno");
                }

                BigDecimal listprice = sretDetail.getBigDecimal("listprice");
                String discexp = null;
                if (!sretDetail.isNull("discexp")) {
                    discexp = sretDetail.getString("discexp");
                }

                Map<String, Object> map = new HashMap<>();
                map.put("SALE_ID", sretd_sale_id);
                map.put("SALE_DNO", sretd_sale_dno);
                map.put("LISTPRICE", listprice);
                map.put("DISCEXP", discexp);

                initSretMap.put(sretd_dno, map);

                //Cleanup
                sretDetail.setAssignedNull("sale_id");
                sretDetail.setAssignedNull("sale_dno");
            }

            // isCancel marks a failed run; isChangeSret becomes true only once every line has a
            // match, so master and price restore run only after the sale's values were written.
            boolean isCancel = false;
            boolean isChangeSret = false;

            try {
                // Remaining returnable base quantity per sale line, keyed by sale dno: qty × conv
                // − qtysret. Example: qty 10, conv 1, qtysret 4 gives 6.
                Map<Short, BigDecimal> remainingMap = new HashMap<>();

                for (int i = 0; i < saleDetail.getRowCount(); i++) {
                    saleDetail.goToRow(i);
                    short dno = saleDetail.getShort(SRETD_DNO);
                    BigDecimal qty = saleDetail.getBigDecimal("qty");
                    BigDecimal conv = saleDetail.getBigDecimal("conv");
                    BigDecimal qtyBase = qty.multiply(conv);
                    BigDecimal qtysret = saleDetail.getBigDecimal("qtysret");

                    remainingMap.put(dno, qtyBase.subtract(qtysret));
                }

                // Greedy allocation: each pass finds the best sale line for every unallocated
                // return line, assigns only the overall best pair, lowers that sale line's
                // remainder and repeats, so earlier assignments shape later choices.
                Set<Integer> allocated = new HashSet<>();
                int totalRows = sretDetail.getRowCount();

                while (allocated.size() < totalRows) {
                    class SretdCandidate {

                        int index;
                        Long saleId;
                        Short saleDno;
                        int priority;
                        BigDecimal diff;

                        SretdCandidate(int index, Long saleId, Short saleDno, int priority, BigDecimal diff) {
                            this.index = index;
                            this.saleId = saleId;
                            this.saleDno = saleDno;
                            this.priority = priority;
                            this.diff = diff;
                        }
                    }

                    List<SretdCandidate> candidates = new ArrayList<>();

                    // Return quantities are compared in base units (qty × conv) so lines entered
                    // in different units can match the same sale line.
                    for (int i = 0; i < totalRows; i++) {
                        if (allocated.contains(i)) {
                            continue;
                        }

                        sretDetail.goToRow(i);
                        Long itemId = sretDetail.getLong("item_id");
                        String pid = sretDetail.getString("pid");
                        Long unit = sretDetail.getLong("unit");
                        BigDecimal qty = sretDetail.getBigDecimal("qty");
                        BigDecimal conv = sretDetail.getBigDecimal("conv");
                        BigDecimal qtyBase = qty.multiply(conv);

                        int bestPriority = Integer.MAX_VALUE;
                        BigDecimal bestDiff = null;
                        Long bestSaleId = null;
                        Short bestSaleDno = null;

                        for (int j = 0; j < saleDetail.getRowCount(); j++) {
                            saleDetail.goToRow(j);
                            // Only sale lines with the same item and an equal pid (both null
                            // counts as equal) can be candidates.
                            if (!BHelp.compare(saleDetail.getLong("item_id"), itemId)
                                    || !Objects.equals(saleDetail.getString("pid"), pid)) {
                                continue;
                            }

                            Long saleUnit = saleDetail.getLong("unit");
                            Short saleDno = saleDetail.getShort(SRETD_DNO);
                            Long saleId = saleDetail.getLong("sale_id");
                            BigDecimal remaining = remainingMap.getOrDefault(saleDno, BigDecimal.ZERO);

                            // diff is the distance between the remainder and the returned quantity
                            // and breaks ties within a priority; smaller is better.
                            BigDecimal diff = remaining.subtract(qtyBase).abs();

                            boolean sameUnit = BHelp.compare(saleUnit, unit);
                            boolean qtyEqual = remaining.compareTo(qtyBase) == 0;
                            boolean qtySufficient = remaining.compareTo(qtyBase) >= 0;

                            int priority;

                            // Same unit ranks above a different unit; within each, an exact
                            // remainder beats a sufficient one, which beats a partial one, and an
                            // exhausted line (remainder ≤ 0) ranks last but can still be picked.
                            // Example: remainder 6, same unit, return 6 gives priority 1, diff 0;
                            // return 2 gives priority 2, diff 4.
                            if (sameUnit && qtyEqual) {
                                priority = 1;
                            } else if (sameUnit && qtySufficient) {
                                priority = 2;
                            } else if (sameUnit && remaining.compareTo(BigDecimal.ZERO) > 0) {
                                priority = 3;
                            } else if (!sameUnit && qtyEqual) {
                                priority = 4;
                            } else if (!sameUnit && qtySufficient) {
                                priority = 5;
                            } else if (!sameUnit && remaining.compareTo(BigDecimal.ZERO) > 0) {
                                priority = 6;
                            } else if (sameUnit && remaining.compareTo(BigDecimal.ZERO) <= 0) {
                                priority = 7;
                            } else if (!sameUnit && remaining.compareTo(BigDecimal.ZERO) <= 0) {
                                priority = 8;
                            } else {
                                priority = 9;
                            }

                            // The strict comparison keeps the earliest sale line when both
                            // priority and diff tie.
                            if (priority < bestPriority
                                    || (priority == bestPriority && (bestDiff == null || diff.compareTo(bestDiff) < 0))) {
                                bestSaleId = saleId;
                                bestSaleDno = saleDno;
                                bestPriority = priority;
                                bestDiff = diff;
                            }
                        }

                        if (bestSaleId != null && bestSaleDno != null) {
                            candidates.add(new SretdCandidate(i, bestSaleId, bestSaleDno, bestPriority, bestDiff));
                        }
                    }

                    // A pass with no candidate means every unallocated line has an item and pid
                    // the sale lacks, so the whole link is cancelled.
                    if (candidates.isEmpty()) {
                        isCancel = true;
                        throw BeeposExceptionHandler.getException(getResourcesBL("entrysale.itemnotfound"));
                    }

                    // List.sort is stable, so among equal priority and diff the lowest return row
                    // index wins. Example: after the priority-1 row takes remainder 6 down to 0,
                    // the other row then ranks 7 with diff 2.
                    candidates.sort(Comparator.comparingInt((SretdCandidate c) -> c.priority)
                            .thenComparing(c -> c.diff));

                    SretdCandidate best = candidates.get(0);
                    sretDetail.goToRow(best.index);
                    sretDetail.setLong("sale_id", best.saleId);
                    sretDetail.setShort("sale_dno", best.saleDno);

                    // Remainders can go negative when an exhausted line is chosen, which pushes
                    // that sale line to priority 7 or 8 in later passes.
                    BigDecimal qty = sretDetail.getBigDecimal("qty");
                    BigDecimal conv = sretDetail.getBigDecimal("conv");
                    BigDecimal qtyBase = qty.multiply(conv);
                    BigDecimal updatedRemaining = remainingMap.get(best.saleDno).subtract(qtyBase);
                    remainingMap.put(best.saleDno, updatedRemaining);

                    allocated.add(best.index);
                }

                // All lines matched: the sale's master settings replace the return's, a null sale
                // value clears the return column, and termtype is copied only when the sale has
                // one.
                if (!isCancel) {
                    isChangeSret = true;

                    sretMaster.setLong("bp_id", saleMaster.getLong("bp_id"));
                    sretMaster.setBoolean("taxed", saleMaster.getBoolean("taxed"));
                    sretMaster.setBoolean("taxinc", saleMaster.getBoolean("taxinc"));
                    if (!saleMaster.isNull("crc_id")) {
                        sretMaster.setLong("crc_id", saleMaster.getLong("crc_id"));
                    } else {
                        sretMaster.setAssignedNull("crc_id");
                    }
                    if (!saleMaster.isNull("channel_id")) {
                        sretMaster.setLong("channel_id", saleMaster.getLong("channel_id"));
                    } else {
                        sretMaster.setAssignedNull("channel_id");
                    }
                    if (!saleMaster.isNull("excrate")) {
                        sretMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
                    } else {
                        sretMaster.setAssignedNull("excrate");
                    }
                    if (!saleMaster.isNull("fisrate")) {
                        sretMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
                    } else {
                        sretMaster.setAssignedNull("fisrate");
                    }
                    if (!saleMaster.isNull("termtype")) {
                        sretMaster.setString("termtype", saleMaster.getString("termtype"));
                    }

                    // Cash terms take the cashier's cash account when a cashier is set, else the
                    // sale's account, else none; other terms clear it.
                    Long cashier_id = sretMaster.getLong("cashier_id");

                    if (sretMaster.getString("termtype").equals("C")) {
                        if (!BHelp.isNullOrZero(cashier_id)) {
                            BHelp.setLong(sretMaster, "cash_id", Pos.getInstance().getCashID(cashier_id));
                        } else if (!saleMaster.isNull("cash_id")) {
                            sretMaster.setLong("cash_id", saleMaster.getLong("cash_id"));
                        } else {
                            sretMaster.setAssignedNull("cash_id");
                        }
                    } else {
                        sretMaster.setAssignedNull("cash_id");
                    }

                    if (!saleMaster.isNull("discexp")) {
                        sretMaster.setString("discexp", saleMaster.getString("discexp"));
                    } else {
                        sretMaster.setAssignedNull("discexp");
                    }

                    if (!saleMaster.isNull("branch_id")) {
                        sretMaster.setLong("branch_id", saleMaster.getLong("branch_id"));
                    } else {
                        sretMaster.setAssignedNull("branch_id");
                    }

                    if (!saleMaster.isNull("note")) {
                        sretMaster.setString("note", saleMaster.getString("note"));
                    } else {
                        sretMaster.setAssignedNull("note");
                    }

                    if (Reg.getInstance().getValueBoolean("POS_SREP")) {
                        if (!saleMaster.isNull("srep_id")) {
                            sretMaster.setLong("srep_id", saleMaster.getLong("srep_id"));
                        } else {
                            sretMaster.setAssignedNull("srep_id");
                        }
                    } else {
                        sretMaster.setAssignedNull("srep_id");
                    }

                    // The price level baseline, sretd settings and import guards are reset from
                    // the copied values so later edits and imports compare against this sale.
                    Long channel_id = sretMaster.getLong("channel_id");

                    if (channel_price && !BHelp.isNullOrZero(channel_id)) {
                        Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
                        oldPrcLvlID = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
                    } else {
                        oldPrcLvlID = BPList.getInstance().getPrcLvlID(sretMaster.getLong("bp_id"));
                    }

                    this.sretd.setTaxInc(sretMaster.getBoolean("taxinc"));
                    this.sretd.setTaxed(sretMaster.getBoolean("taxed"));
                    this.sretd.setBPID(sretMaster.getLong("bp_id"));
                    this.sretd.setChannelID(sretMaster.getLong("channel_id"));
                    lastCrcID = sretMaster.getLong("crc_id");
                    lastIsTaxed = sretMaster.getBoolean("taxed");
                    lastTaxInc = sretMaster.getBoolean("taxinc");
                    lastChannelID = sretMaster.getLong("channel_id");

                    // Copy list price and discount from the matched sale detail rows
                    DataRow lookupRow_SaleD_Dno = new DataRow(saleDetail, new String[]{SRETD_DNO});
                    // For each linked line, the matching sale line is found by dno; its list price
                    // and discount are copied and the line's discount, base price, tax and
                    // subtotal are recomputed in that order.
                    for (int i = 0; i < sretDetail.getRowCount(); i++) {
                        sretDetail.goToRow(i);
                        Short sretd_sale_dno = sretDetail.getShort("sale_dno");
                        if (!sretDetail.isNull("sale_dno")) {
                            lookupRow_SaleD_Dno.setShort(SRETD_DNO, sretd_sale_dno);
                            if (saleDetail.locate(lookupRow_SaleD_Dno, Locate.FIRST)) {
                                BigDecimal SaleD_Listprice = saleDetail.getBigDecimal("listprice");
                                String SaleD_DiscExp = null;
                                if (!saleDetail.isNull("discexp")) {
                                    SaleD_DiscExp = saleDetail.getString("discexp");
                                }

                                sretDetail.setBigDecimal("listprice", SaleD_Listprice);
                                if (SaleD_DiscExp != null) {
                                    sretDetail.setString("discexp", SaleD_DiscExp);
                                } else {
                                    sretDetail.setAssignedNull("discexp");
                                }
                                this.sretd.calcItemDisc();
                                this.sretd.calcItemBaseprice();
                                this.sretd.calcItemTax();
                                this.sretd.calcItemSubtotal();
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                // Marks the run as cancelled so the finally block restores state before the
                // exception reaches the caller.
                isCancel = true;
                throw ex;
            } finally {
                if (isCancel) {
                    //Restore SRET
                    if (isChangeSret) {
                        // Restores every master field backed up at the start, along with the price
                        // level baseline and sretd settings, only if the sale's values had been
                        // written.
                        sretMaster.setLong("bp_id", initBpID);
                        sretMaster.setBoolean("taxed", initTaxed);
                        sretMaster.setBoolean("taxinc", initTaxinc);
                        if (null != initCrcID) {
                            sretMaster.setLong("crc_id", initCrcID);
                        } else {
                            sretMaster.setAssignedNull("crc_id");
                        }
                        if (null != initChannelID) {
                            sretMaster.setLong("channel_id", initChannelID);
                        } else {
                            sretMaster.setAssignedNull("channel_id");
                        }
                        if (null != initExcrate) {
                            sretMaster.setBigDecimal("excrate", initExcrate);
                        } else {
                            sretMaster.setAssignedNull("excrate");
                        }
                        if (null != initFisrate) {
                            sretMaster.setBigDecimal("fisrate", initFisrate);
                        } else {
                            sretMaster.setAssignedNull("fisrate");
                        }
                        if (null != initTermtype) {
                            sretMaster.setString("termtype", initTermtype);
                        }
                        if (null != initCashID) {
                            sretMaster.setLong("cash_id", initCashID);
                        } else {
                            sretMaster.setAssignedNull("cash_id");
                        }
                        if (null != initDiscexp) {
                            sretMaster.setString("discexp", initDiscexp);
                        } else {
                            sretMaster.setAssignedNull("discexp");
                        }
                        if (null != initBranchID) {
                            sretMaster.setLong("branch_id", initBranchID);
                        } else {
                            sretMaster.setAssignedNull("branch_id");
                        }
                        if (null != initNote) {
                            sretMaster.setString("note", initNote);
                        } else {
                            sretMaster.setAssignedNull("note");
                        }
                        if (null != initSrepID) {
                            sretMaster.setLong("srep_id", initSrepID);
                        } else {
                            sretMaster.setAssignedNull("srep_id");
                        }
                        oldPrcLvlID = initOldPrcLvlID;
                        this.sretd.setTaxInc(sretMaster.getBoolean("taxinc"));
                        this.sretd.setTaxed(sretMaster.getBoolean("taxed"));
                        this.sretd.setBPID(sretMaster.getLong("bp_id"));
                        this.sretd.setChannelID(sretMaster.getLong("channel_id"));
                    }

                    //Restore sRetD
                    boolean isContainSale = false;
                    // Puts each backed-up sale link back by dno; list prices and discounts are
                    // restored, and lines recomputed, only if they had been overwritten from the
                    // sale.
                    for (int i = 0; i < sretDetail.getRowCount(); i++) {
                        sretDetail.goToRow(i);

                        Short sretd_dno = sretDetail.getShort("dno");
                        if (!(null == initSretMap || initSretMap.isEmpty() || !initSretMap.containsKey(sretd_dno))) {
                            Map<String, Object> map = initSretMap.get(sretd_dno);
                            if (!(null == map || map.isEmpty())) {
                                //Backed up values
                                Long sretd_sale_id = (Long) map.get("SALE_ID");
                                Short sretd_sale_dno = (Short) map.get("SALE_DNO");
                                BigDecimal listprice = (BigDecimal) map.get("LISTPRICE");
                                String discexp = (String) map.get("DISCEXP");

                                if (!BHelp.isNullOrZero(sretd_sale_id)) {
                                    sretDetail.setLong("sale_id", sretd_sale_id);

                                    isContainSale = true;
                                } else {
                                    sretDetail.setAssignedNull("sale_id");
                                }

                                if (!BHelp.isNullOrZero(sretd_sale_dno)) {
                                    sretDetail.setShort("sale_dno", sretd_sale_dno);
                                } else {
                                    sretDetail.setAssignedNull("sale_dno");
                                }

                                if (isChangeSret) {
                                    sretDetail.setBigDecimal("listprice", listprice);
                                    if (null != discexp) {
                                        sretDetail.setString("discexp", discexp);
                                    } else {
                                        sretDetail.setAssignedNull("discexp");
                                    }
                                }
                            }
                        }

                        if (isChangeSret) {
                            this.sretd.calcItemDisc();
                            this.sretd.calcItemBaseprice();
                            this.sretd.calcItemTax();
                            this.sretd.calcItemSubtotal();
                        }
                    }

                    // Import guards keep the restored master values when any line still links a
                    // sale, otherwise they are cleared so the next import starts fresh.
                    if (isContainSale) {
                        lastCrcID = sretMaster.getLong("crc_id");
                        lastIsTaxed = sretMaster.getBoolean("taxed");
                        lastTaxInc = sretMaster.getBoolean("taxinc");
                        lastChannelID = sretMaster.getLong("channel_id");
                    } else {
                        lastCrcID = null;
                        lastIsTaxed = null;
                        lastTaxInc = null;
                        lastChannelID = null;
                    }
                }

                //Set ByPass False
                if (isChangeSret) {
                    // Totals run once while bypassed and again after bypass is cleared, so
                    // handlers see consistent sums once events resume.
                    totalCalc();
                    recalcMasterData();
                }
                enableDataSetEvents(true);
                saletrans.enableDataSetEvents(true);
                sretDetail.goToRow(bookmark);
                setBypass(false);
                if (isChangeSret) {
                    totalCalc();
                }
            }
        } else {
            throw BeeposExceptionHandler.getException(getResourcesBL("entrysale.notransaction"));
        }
    }

    /**
     * An empty return, or one with only a blank row, clears the import guards so the next imported
     * sale sets currency, tax flags and channel.
     */
    public void checkResetImportVariable() {
        DataSet sretDetail = getDataSetDetail();

        int rowCount = sretDetail.getRowCount();
        if (rowCount <= 0 || (rowCount == 1 && BHelp.isNullOrZeroLong(sretDetail, "item_id"))) {
            lastCrcID = null;
            lastIsTaxed = null;
            lastTaxInc = null;
            lastChannelID = null;
        }
    }

    /**
     * Imports each sale in list order; an exception stops the loop and keeps the sales already
     * imported.
     */
    public void import_Sale(List<Long> list_sale_id, Long cashier_id) throws Exception {
        for (Long sale_id : list_sale_id) {
            import_Sale(sale_id, cashier_id);
        }
    }

    /**
     * Appends every non-zero-quantity line of the given sale as a new return line linked to it.
     * First it checks that the sale was not returned, imported already, empty, a draft or from
     * another branch, and that it matches the return's customer and the import guards.
     */
    public void import_Sale(Long sale_id, Long cashier_id) throws Exception {
        SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
        saletrans.LoadID(sale_id);
        DataSet sretMaster = this.getDataSetMaster();
        DataSet sretDetail = getDataSetDetail();
        DataSet saleMaster = saletrans.getDataSetMaster();
        DataSet saleDetail = saletrans.getDataSetDetail();

        // Must run before the guard checks below, or a return emptied by the user would still
        // demand the previous sale's currency and tax flags.
        checkResetImportVariable();

        Long sret_id = sretMaster.getLong("id");
        String sale_trxno = saleMaster.getString("trxno");
        Long sale_bp_id = saleMaster.getLong("bp_id");

        checkSaleRetur(sale_trxno, sale_id, sret_id);

        //Sale Validation
        {
            // Rejects a sale already linked on any line. The block restores cursor, events and
            // bypass whether or not it throws.
            setBypass(true);
            int bookmark = sretDetail.getRow();
            enableDataSetEvents(false);
            try {
                for (int i = 0; i < sretDetail.getRowCount(); i++) {
                    sretDetail.goToRow(i);

                    if (!BHelp.isNullOrZero(sretDetail.getLong("sale_id"))
                            && BHelp.compare(sretDetail.getLong("sale_id"), sale_id)) {
                        throw BeeposExceptionHandler.getException(String.format(getResourcesBL("importsale.importedsamesale"),
                                sale_trxno));
                    }
                }
            } catch (Exception ex) {
                throw ex;
            } finally {
                enableDataSetEvents(true);
                sretDetail.goToRow(bookmark);
                setBypass(false);
            }
        }

        int saled_count = saleDetail.rowCount();
        int sretd_count = sretDetail.getRowCount();

        if (saled_count < 1) {
            throw BeeposExceptionHandler.getException(getResourcesBL("importsale.notransaction"));
        } else if (saleMaster.getBoolean("isdraft")) {
            throw BeeposExceptionHandler.getException(getResourcesBL("importsale.isdraft"));
        } else if (!BHelp.compare(saleMaster.getLong("branch_id"), sretMaster.getLong("branch_id"))) {
            throw BeeposExceptionHandler.getException(getResourcesBL("importsale.branchidnotsame"));
        }

        // An empty return adopts the sale's customer, so the customer check below passes for the
        // first import.
        if (sretd_count < 1 || (sretd_count == 1 && BHelp.isNullOrZeroLong(sretDetail, "item_id"))) {
            sretMaster.setLong("bp_id", sale_bp_id);
        }

        if (!BHelp.compare(saleMaster.getLong("bp_id"), sretMaster.getLong("bp_id"))) {
            throw BeeposExceptionHandler.getException(getResourcesBL("importsale.custnotsame"));
        }

        // Each guard adopts the sale's value when unset and otherwise throws on a mismatch.
        // Example: the first sale is taxed; a second untaxed sale fails with istaxednotsame.
        if (lastCrcID != null) {
            if (!BHelp.compare(saleMaster.getLong("crc_id"), lastCrcID)) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.crcidnotsame"));
            }
        } else {
            lastCrcID = saleMaster.getLong("crc_id");
        }

        if (lastIsTaxed == null) {
            lastIsTaxed = saleMaster.getBoolean("taxed");
        } else {
            if (saleMaster.getBoolean("taxed") != lastIsTaxed.booleanValue()) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.istaxednotsame"));
            }
        }

        if (lastTaxInc == null) {
            lastTaxInc = saleMaster.getBoolean("taxinc");
        } else {
            if (saleMaster.getBoolean("taxinc") != lastTaxInc.booleanValue()) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.taxincnotsame"));
            }
        }

        if (lastChannelID != null) {
            if (!BHelp.compare(saleMaster.getLong("channel_id"), lastChannelID)) {
                throw BeeposExceptionHandler.getException(getResourcesBL("importsale.channelidnotsame"));
            }
        } else {
            lastChannelID = saleMaster.getLong("channel_id");
        }

        //Set ByPass True
        setBypass(true);
        // Events on both transactions are off and bypass is on while lines are added, so the
        // adapters do not recalculate once per field.
        saletrans.enableDataSetEvents(false);
        int bookmark = sretDetail.getRow();
        enableDataSetEvents(false);
        try {
            //Init SRET
            sretMaster.setBoolean("taxed", saleMaster.getBoolean("taxed"));
            // Copies the sale's master settings; a null sale value clears the return column, and
            // termtype is copied only when the sale has one.
            sretMaster.setBoolean("taxinc", saleMaster.getBoolean("taxinc"));
            if (!saleMaster.isNull("crc_id")) {
                sretMaster.setLong("crc_id", saleMaster.getLong("crc_id"));
            } else {
                sretMaster.setAssignedNull("crc_id");
            }
            if (!saleMaster.isNull("channel_id")) {
                sretMaster.setLong("channel_id", saleMaster.getLong("channel_id"));
            } else {
                sretMaster.setAssignedNull("channel_id");
            }
            if (!saleMaster.isNull("excrate")) {
                sretMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
            } else {
                sretMaster.setAssignedNull("excrate");
            }
            if (!saleMaster.isNull("fisrate")) {
                sretMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
            } else {
                sretMaster.setAssignedNull("fisrate");
            }
            // The cashier, cash account and session come from the cashier_id argument; the sale's
            // cash account is used only when no cashier is given under cash terms.
            if (!BHelp.isNullOrZero(cashier_id)) {
                sretMaster.setLong("cashier_id", cashier_id);
            } else {
                sretMaster.setAssignedNull("cashier_id");
            }
            if (!saleMaster.isNull("termtype")) {
                sretMaster.setString("termtype", saleMaster.getString("termtype"));
            }
            if (sretMaster.getString("termtype").equals("C")) {
                if (!BHelp.isNullOrZero(cashier_id)) {
                    BHelp.setLong(sretMaster, "cash_id", Pos.getInstance().getCashID(cashier_id));
                } else if (!saleMaster.isNull("cash_id")) {
                    sretMaster.setLong("cash_id", saleMaster.getLong("cash_id"));
                } else {
                    sretMaster.setAssignedNull("cash_id");
                }
            } else {
                sretMaster.setAssignedNull("cash_id");
            }
            if (!BHelp.isNullOrZero(cashier_id)) {
                if (!BHelp.isNullOrZero(Posses.getActivePosses(cashier_id).getDataSet().getLong("id"))) {
                    BHelp.setLong(sretMaster, "posses_id", Posses.getActivePosses(cashier_id).getDataSet().getLong("id"));
                } else {
                    sretMaster.setAssignedNull("posses_id");
                }
            } else {
                sretMaster.setAssignedNull("posses_id");
            }

            if (!saleMaster.isNull("discexp")) {
                sretMaster.setString("discexp", saleMaster.getString("discexp"));
            } else {
                sretMaster.setAssignedNull("discexp");
            }

            if (!saleMaster.isNull("branch_id")) {
                sretMaster.setLong("branch_id", saleMaster.getLong("branch_id"));
            } else {
                sretMaster.setAssignedNull("branch_id");
            }

            if (!saleMaster.isNull("note")) {
                sretMaster.setString("note", saleMaster.getString("note"));
            } else {
                sretMaster.setAssignedNull("note");
            }

            if (Reg.getInstance().getValueBoolean("POS_SREP")) {
                if (!saleMaster.isNull("srep_id")) {
                    sretMaster.setLong("srep_id", saleMaster.getLong("srep_id"));
                } else {
                    sretMaster.setAssignedNull("srep_id");
                }
            } else {
                sretMaster.setAssignedNull("srep_id");
            }
            // The master warehouse comes from getWhID and is then copied to each new line.
            sretMaster.setLong("wh_id", this.getWhID());

            // Resets the price level baseline to the level for the new customer or channel so
            // later edits compare against it.
            Long channel_id = sretMaster.getLong("channel_id");

            if (channel_price && !BHelp.isNullOrZero(channel_id)) {
                Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
                oldPrcLvlID = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
            } else {
                oldPrcLvlID = BPList.getInstance().getPrcLvlID(sretMaster.getLong("bp_id"));
            }

            this.sretd.setTaxInc(sretMaster.getBoolean("taxinc"));
            this.sretd.setTaxed(sretMaster.getBoolean("taxed"));
            this.sretd.setBPID(sretMaster.getLong("bp_id"));
            this.sretd.setChannelID(sretMaster.getLong("channel_id"));

            // Numbering continues from the last existing line. Example: last dno 3 and sale lines
            // with qty 2, 0, 1 add dno 4 and 5, and the zero-quantity line is skipped.
            short last_sret_dno = getDetail(0).getShort_LastRow("dno");
            ItemList itemList = ItemList.getInstance();
            Unit dbUnit = Unit.getInstance();
            for (int i = 0; i < saled_count; i++) {
                saleDetail.goToRow(i);
                if (saleDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) != 0) {
                    getDetail(0).New();
                    // Each new row is linked to the master id, and to the sale and its line number
                    // through sale_id and sale_dno.
                    sretDetail.setLong("sret_id", sret_id);
                    last_sret_dno++;
                    sretDetail.setShort("dno", last_sret_dno);
                    sretDetail.setLong("item_id", saleDetail.getLong("item_id"));
                    sretDetail.setString("itemname", saleDetail.getString("itemname"));
                    sretDetail.setLong("wh_id", sretMaster.getLong("wh_id"));
                    if (!saleDetail.isNull("pid")) {
                        sretDetail.setString("pid", saleDetail.getString("pid"));
                    }
                    sretDetail.setBigDecimal("qty", saleDetail.getBigDecimal("qty"));
                    sretDetail.setBigDecimal("qtyx", saleDetail.getBigDecimal("qtyx"));
                    sretDetail.setLong("unit", saleDetail.getLong("unit"));
                    sretDetail.setBigDecimal("conv", saleDetail.getBigDecimal("conv"));
                    sretDetail.setBigDecimal("listprice", saleDetail.getBigDecimal("listprice"));
                    sretDetail.setLong("sale_id", sale_id);
                    sretDetail.setShort("sale_dno", saleDetail.getShort("dno"));
                    sretDetail.setString("discexp", saleDetail.getString("discexp"));
                    if (!saleDetail.isNull("Tax_Code")) {
                        sretDetail.setString("Tax_Code", saleDetail.getString("Tax_Code"));
                    }
                    if (!saleDetail.isNull("dnote")) {
                        sretDetail.setString("dnote", saleDetail.getString("dnote"));
                    }
                    if (!saleDetail.isNull("dept_id")) {
                        sretDetail.setLong("dept_id", saleDetail.getLong("dept_id"));
                    }
                    if (!saleDetail.isNull("prj_id")) {
                        sretDetail.setLong("prj_id", saleDetail.getLong("prj_id"));
                    }

                    // Fills the display code and unit, then computes discount, base price, tax and
                    // subtotal in that order, since each step reads the previous one.
                    sretDetail.setString("item_code", itemList.getCode(sretDetail.getLong("item_id")));
                    sretDetail.setString("unit_desc", dbUnit.getUnitDesc(sretDetail.getLong("unit")));
                    sretd.calcItemDisc();
                    sretd.calcItemBaseprice();
                    sretd.calcItemTax();
                    sretd.calcItemSubtotal();
                }
            }
        } finally {
            //Set ByPass False
            totalCalc();
            // Runs even on failure, so lines added before an exception stay and are totalled;
            // totals run again after bypass is cleared.
            recalcMasterData();
            enableDataSetEvents(true);
            saletrans.enableDataSetEvents(true);
            sretDetail.goToRow(bookmark);
            setBypass(false);
            totalCalc();
        }
    }

    /**
     * Asks the database function spCheckSaleRetur about this sale, sending the return id only for
     * a saved return; a new return's null id is concatenated into the SQL as null.
     */
    private void checkSaleRetur(String sale_trxno, Long sale_id, Long sret_id) throws Exception {
    	try {
    		QueryDataSet qds = new QueryDataSet();
    		Long sret_id_Tmp = null;
    		if(isNew==false) {
    			sret_id_Tmp = sret_id;
    		}
	        String sql = "SELECT * FROM spCheckSaleRetur(" + sale_id + "," + sret_id_Tmp + ")";
	        if (qds.isOpen()) {
	            qds.close();
	        }
	        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
	        qds.open();
    	}catch(Exception ex){
    		if(ex!=null) {
	 		   //catch custom error
	            String e = BeeposExceptionHandler.getExceptionDetail(ex);
	            if(e!=null && e.contains("sudah diretur")) {
	         	   throw BeeposExceptionHandler.getException(String.format(getResourcesBL("importsale.returned"),
	 	                    sale_trxno));
	            }
    		}
         	throw ex;
    	}
    }

    /**
     * The saving flag lives in the detail table, so the master transaction and the line
     * calculations read the same state.
     */
    @Override
    public void setSaving(boolean saving) {
        sretd.setSaving(saving);
    }

    @Override
    public boolean isSaving() {
        return sretd.isSaving();
    }

    /**
     * The rate and currency getters read the master's current row at call time, so the detail
     * lines always see the latest values.
     */
    @Override
    public BigDecimal getExcRate() {
        return getDataSetMaster().getBigDecimal("excrate");
    }

    @Override
    public BigDecimal getFisRate() {
        return getDataSetMaster().getBigDecimal("fisrate");
    }

    @Override
    public Long getNewCrc() {
        return getDataSetMaster().getLong("crc_id");
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Exposes the baseline price level that the handlers compare against when deciding to reprice.
     */
    public Long getOldPrcLvlID() {
        return oldPrcLvlID;
    }

    /**
     * Messages are looked up with getClass(), so a subclass resolves keys against its own class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
