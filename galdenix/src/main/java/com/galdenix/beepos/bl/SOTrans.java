/*
 * Manages one sales order as a master row (so) plus detail lines (sod), and keeps discounts, taxes
 * and totals in step as fields change. The constructor runs initSO, which wires two inner
 * listeners. SoAdapter reacts to master changes such as customer, tax flags, discount expression,
 * currency and rates. SoDAdapter reacts to line edits and row events and pushes the results up
 * into the master. The bulk loaders addBulkPID and ImportSaletoSO turn bypass on and dataset
 * events off while they fill rows, recompute totals once, then restore both. Save validates,
 * stamps the updater, renumbers dno and hands off to BTrans, then remembers the id and customer
 * for the next order.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.constants.RegConstants;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spSO_New;
import com.galdenix.beepos.bl.procedure.spSO_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.UserLogable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.HFTransNoGet;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Date;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The overridden getExcRate, getFisRate and getNewCrc let the detail table read currency and rates
 * from the master, through sod.setRateGetter(this) and sod.setCrcListener(this) in initSO.
 */
public class SOTrans
        extends
        BTrans
        implements
        SaveSetter,
        CurrencyRateGetter,
        CrcChangeAdapter,
        RegConstants,
        UserLogable,
        MidtransRecoverable {

    protected static Logger logger = LoggerFactory.getLogger(SOTrans.class);

    protected short dno = 0;
    protected static final String SO = "so";
    protected static final String SOD = "sod";
    protected static final String SO_ID = "so_id";
    protected static final String TRXNO = "trxno";
    protected static final String ID = "id";
    protected static final String DNO = "dno";
    protected static final String TRXDATE = "trxdate";
    /**
     * The so and sod instances are created once per order and returned unchanged by createMaster
     * and createSOD, so the tables registered in initSO are the same objects the listeners are
     * attached to.
     */
    protected SO so = BTableProvider.createTable(SO.class);
    protected SOD sod = BTableProvider.createTable(SOD.class);
    protected Long bp_id;
    protected Long unit;
    protected SoDAdapter sodAdapter;
    protected SoAdapter soAdapter;
    /**
     * Holds the customer's sale settings row fetched by CustID_Changed. When it is null, currency,
     * sales rep, tax flags and AR terms are left untouched.
     */
    protected DataRow setBPID_changed = null;
    protected BigDecimal cost = BigDecimal.ZERO;
    protected BigDecimal totalnett = BigDecimal.ZERO;
    protected BigDecimal disc2amt = BigDecimal.ZERO;
    protected boolean inAuth = false;
    protected boolean alwaysTaxed = false;   //jika ppn selalu dipaksa ya
    /**
     * Both procedures are built in initSO, so ReOpen_SO and Close_SO rely on that having run,
     * which the constructor guarantees.
     */
    protected BProcSimple spSO_ReOpen;
    protected BProcSimple spSO_Close;
    protected LocaleInstance l = LocaleInstance.getInstance();
    protected String OBJID;
    /**
     * Holds the state code given to setState; checkIsLocked only demands the UNLOCK right when
     * this code is 2.
     */
    protected BdbState state = new BdbState();
    /**
     * Read once here, but totalCalc and SoAdapter read it again before each calculation, so a
     * registry change takes effect on the next recalculation.
     */
    protected int ROUND = Reg.getInstance().getValueInt("ROUND");
    /**
     * When true, CustID_Changed reprices lines whenever the new customer's price level differs
     * from oldPrcLvlID.
     */
    protected boolean prclvl_change = Reg.getInstance().getValueBoolean("PRCLVL_CHANGE");
    protected boolean split_qty = Reg.getInstance().getValueBoolean("SPLIT_UNIT_SALE");
    protected ArrayList al = new ArrayList();
    protected TransactionCalculator tc = new TransactionCalculator();
    protected Long lastCrcID;
    protected Long lastBranchID;
    protected Boolean lastIsTaxed;
    protected Boolean lastTaxInc;
    protected Long lastBPID;
    protected Long lastSRepID;
    protected Boolean replaceSRep = false;

    /**
     * Flag untuk mengetahui bahwa trx sudah tersimpan
     */
    protected boolean isSaved = false;

    /**
     * flag untuk mengetahui bahwa trx dimaksudkan untuk edit
     */
    protected boolean isEdit = false;
    protected short lastsodno = 0;
    protected Long lastWHID;
    protected Long usr_id = BAuthMgr.getDefault().getUserID();
    protected Long lastCust = null;
    /**
     * One query dataset reused by every checkVersioning call; it is closed before each new query
     * is set.
     */
    protected QueryDataSet qds = new QueryDataSet();
    /**
     * Price level last applied to the lines; it is null or zero until the first customer change
     * seeds it.
     */
    protected Long oldPrcLvlID = null;
    private final HFTransNoGet SOTransNoGet = new HFTransNoGet(BDM.getDefault(), "SO");
    /**
     * Both fields are set by getNewNo or LoadID, and lastID also by Save; they are read back
     * through getLastTrxno and getLastID.
     */
    private String lastTrxno;
    private Long lastID;

    public SOTrans() {
        this("SO");
    }

    /**
     * Passes BTrans the column names for date, branch, id, detail foreign key and transaction
     * number, plus a caption. The adapters are created before initialize because initSO registers
     * them as listeners.
     */
    public SOTrans(String noid) {
        super(BDM.getDefault(), noid, TRXDATE, "branch_id", ID, SO_ID, TRXNO, "Order Penjualan");
        soAdapter = new SoAdapter();
        sodAdapter = new SoDAdapter();
        initialize();
    }

    private void initialize() {
        initSO();
    }

    public BigDecimal getCost() {
        return cost;
    }

    /**
     * Asks fTransNoGet for the next "SO" number using the master's trxdate, branch_id and the
     * cashier property. It also stores the number in lastTrxno so it can be read back after
     * saving.
     */
    public String getNewNo() throws Exception {
        String result = null;
        result = ftransnoget.getNewNo("SO",
                new Date(getDataSetMaster().getTimestamp("trxdate").getTime()),
                getDataSetMaster().getLong("branch_id"),
                POSBLUtil.getCashierProp());
        lastTrxno = result;
        return result;
    }

    /**
     * Runs from SoAdapter whenever bp_id changes. It first pushes the customer and channel into
     * the detail table so line pricing uses them, then loads the customer's sale settings.
     */
    protected void CustID_Changed() {
        DataSet dsMaster = getDataSetMaster();

        Long BPPrcLvlID = BPList.getInstance().getPrcLvlID(getMaster().getLong("bp_id"));
        sod.setBPID(getMaster().getLong("bp_id"));
        sod.setChannelID(dsMaster.getLong("channel_id"));

        setBPID_changed = BPList.getInstance().getSale_BPIDChanged(getMaster().getLong("bp_id"));
        if (prclvl_change && BHelp.isNullOrZero(oldPrcLvlID)) {
            this.oldPrcLvlID = BPPrcLvlID;
        }

        // With a settings row, currency and AR terms are copied from the customer. The sales rep
        // is copied only when the row has one, so an existing rep stays when the customer has
        // none.
        if (setBPID_changed != null) {
            BHelp.setLong(dsMaster, "crc_id", BPAccList.getInstance().getCrcID(getMaster().getLong("bp_id")));
            if (!setBPID_changed.isNull("srep_id")) {
                BHelp.setLong(dsMaster, "srep_id", setBPID_changed.getLong("srep_id"));
            }
            if (!alwaysTaxed) {
                dsMaster.setBoolean("taxinc", Boolean.valueOf(setBPID_changed.getString("taxinconsale")));
                dsMaster.setBoolean("taxed", Boolean.valueOf(setBPID_changed.getString("taxedonsale")));
            } else {
                dsMaster.setBoolean("taxinc", true);
                dsMaster.setBoolean("taxed", true);
            }
            getMaster().setShort("duedays", setBPID_changed.getShort("ARDueDays"));
            getMaster().setShort("discdays", setBPID_changed.getShort("ARDiscDays"));
            getMaster().setString("earlydisc", setBPID_changed.getString("AREarlyDisc"));
            getMaster().setString("latecharge", setBPID_changed.getString("ARLateCharge"));
        }
        // Applied again outside the settings branch, so forcing taxed and tax-inclusive to true
        // holds even when the customer has no settings row.
        if (alwaysTaxed) {
            dsMaster.setBoolean("taxinc", true);
            dsMaster.setBoolean("taxed", true);
        }
        // Example: the recorded level is 3 and the new customer's level is 5, so list prices are
        // recalculated and 5 becomes the recorded level. Switching to another level-5 customer
        // changes nothing.
        if (prclvl_change && !BHelp.compare(oldPrcLvlID, BPPrcLvlID)) {
            sod.recalcListPrice();
            oldPrcLvlID = BPPrcLvlID;
        }
    }

    /**
     * Scans every detail line and returns true if any reqdate is null, or false for an empty
     * detail. The cursor is left on the last row scanned.
     */
    public boolean isNullReqDate() {
        DataSet dsDetail = getDataSetDetail();
        boolean status = false;
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (dsDetail.isNull("reqdate")) {
                status = true;
            }
        }
        return status;
    }

    /**
     * super.New creates the master row first so the defaults have a row to write into. A fresh
     * void procedure with p_dodelete true is installed on every new order.
     */
    @Override
    public void New() {
        super.New();
        isSaved = false;
        spSO_Void spSO_Void1 = new spSO_Void();
        spSO_Void1.paramSetBoolean("p_dodelete", true);
        this.setspVoid(spSO_Void1);
        New_SetDefaultValues();
    }

    /**
     * New() already applies the defaults; bp_id is written last so the given customer replaces the
     * one supplied by getLastCust.
     */
    public void New(Long bp_id) {
        New();
        this.isEdit = false;
        New_SetDefaultValues();
        BHelp.setLong(getDataSetMaster(), "bp_id", bp_id);
    }

    /**
     * Delegates to the BTrans Void(false) overload and lets any exception propagate unchanged.
     */
    @Override
    public void Void() throws Exception {
        String trxNo = getDataSetMaster().getString(TRXNO);

        try {
            Void(false);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Fills the company columns used for printing. Name, address, phone and tax number take the
     * branch value when it is non-blank after trimming, and otherwise the company-wide value.
     * Example: a branch address of "  " trims to empty, so the company address is used. Owner,
     * city, VAT data and form serial always come from the company. DPP is summarized last.
     */
    public void initPrint() {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet drcmp = Cmp.getInstance().getDataSet();

        Long branch_id = dsMaster.getLong("branch_id");
        String branchCmp = Branch.getInstance().getBranchCmp(branch_id);
        branchCmp = null != branchCmp && branchCmp.trim().length() > 0 ? branchCmp : drcmp.getString("name");
        String branchAddr = Branch.getInstance().getBranchAddress(branch_id);
        branchAddr = null != branchAddr && branchAddr.trim().length() > 0 ? branchAddr : drcmp.getString("address");
        String branchPhone = Branch.getInstance().getBranchPhone(branch_id);
        branchPhone = null != branchPhone && branchPhone.trim().length() > 0 ? branchPhone : drcmp.getString("phone");
        String branchTax = Branch.getInstance().getBranchTax(branch_id);
        branchTax = null != branchTax && branchTax.trim().length() > 0 ? branchTax : drcmp.getString("taxregno");

        dsMaster.setString("cmpname", branchCmp);
        dsMaster.setString("cmpownername", drcmp.getString("ownername"));
        dsMaster.setString("cmpaddr", branchAddr);
        dsMaster.setString("cmpphone", branchPhone);
        dsMaster.setString("cmpcity", Reg_Regencies.getInstance().getName(drcmp.getString("regency_code")));
        dsMaster.setString("cmptaxregno", branchTax);
        dsMaster.setString("cmpvatregno", drcmp.getString("vatregno"));
        dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        dsMaster.setString("formserno", drcmp.getString("formserno"));
        summarizedDPP();
    }

    /**
     * Sets id -1, trxno "AUTO", active, the current time, reftype PO and status N. bp_id is set
     * before crc_id because the currency lookup reads bp_id back from the master. taxed follows
     * the customer's sale setting, while taxinc always starts false.
     */
    public void New_SetDefaultValues() {
        DataSet dsMaster = getDataSetMaster();
        dsMaster.setLong(ID, -1);
        dsMaster.setString(TRXNO, "AUTO");
        dsMaster.setBoolean("active", true);
        dsMaster.setTimestamp(TRXDATE, BHelp.getCurrentDateTime());
        dsMaster.setString("reftype", "PO");
        BHelp.setLong(getDataSetMaster(), "bp_id", getLastCust());
        BHelp.setLong(getDataSetMaster(), "crc_id", BPAccList.getInstance().getCrcID(getMaster().getLong("bp_id")));
        dsMaster.setBoolean("taxed", BPList.getInstance().getSaleIsTaxed(dsMaster.getLong("bp_id")));
        dsMaster.setBoolean("taxinc", false);
        dsMaster.setString("status", "N");

    }

    /**
     * Validation runs before the update stamps are written, so an invalid order throws without
     * touching them. dno is renumbered before super.Save so stored lines are numbered from 1 in
     * row order. lastID, isSaved and lastCust are updated only after the save succeeds, and the
     * finally clears the detail's saving flag even on failure.
     */
    @Override
    public void Save() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        try {
            validate_SO();
            BHelp.setLong(dsMaster, "updated_by", BAuthMgr.getDefault().getUserID());
            dsMaster.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            BLUtil.renumberDetail(this, DNO);
            super.Save();
            this.lastID = dsMaster.getLong(ID);
            this.isSaved = true;
            setLastCust(dsMaster.getLong("bp_id"));
        } catch (Exception ex) {
            throw ex;
        } finally {
            setSaving(false);
        }
    }

    /**
     * Returns true when the master has no isLocked column, when the row is not locked, or when the
     * state is not 2. Otherwise it returns the current user's UNLOCK right on OBJID, which must
     * already be set through setOBJID.
     */
    public boolean checkIsLocked() {
        DataSet dsMaster = this.getDataSetMaster();
        boolean status;
        if (dsMaster.getColumn("isLocked") == null) {
            status = true;
        } else if (dsMaster.getBoolean("isLocked") && state.getState() == 2) {
            status = BAuthMgr.getDefault().getAuth(OBJID, "UNLOCK");
        } else {
            status = true;
        }
        return status;
    }

    public void setOBJID(String OBJID) {
        this.OBJID = OBJID;
    }

    public void setState(int StateType) {
        this.state.setState(StateType);
    }

    /**
     * Passes the master id to the reopen procedure and rethrows any failure unchanged.
     */
    public void ReOpen_SO() throws Exception {
        this.spSO_ReOpen.setID(getDataSetMaster().getLong("id"));
        try {
            this.spSO_ReOpen.execute();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Same as ReOpen_SO, but runs the close procedure.
     */
    public void Close_SO() throws Exception {
        this.spSO_Close.setID(getDataSetMaster().getLong("id"));
        try {
            this.spSO_Close.execute();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Links the new line to the master id and numbers it from the cursor position. Example: a line
     * appended at zero-based row 3 gets dno 4.
     */
    public void detailNew() {
        getDetail().New();
        DataSet dsDetail = getDataSetDetail();
        BHelp.setLong(dsDetail, SO_ID, getDataSetMaster().getLong(ID));
        dsDetail.setShort(DNO, (short) (dsDetail.getRow() + 1));
    }

    /**
     * Same as detailNew, but also sets the item and takes the warehouse from the WHSALE registry
     * value.
     */
    public void detailNew(Long item_id) {
        getDetail().New();
        DataSet dsDetail = getDataSetDetail();
        BHelp.setLong(dsDetail, "item_id", item_id);
        BHelp.setLong(dsDetail, "wh_id", Reg.getInstance().getValueLong("WHSALE"));
        BHelp.setLong(dsDetail, SO_ID, getDataSetMaster().getLong(ID));
        dsDetail.setShort(DNO, (short) (dsDetail.getRow() + 1));
    }

    /**
     * Order matters: subtotals first, then the master discount, then its share spread into the
     * lines (disc2), then a tax reset, and totals last. Every step rounds HALF_UP with
     * BLUtil.MC_FOUR and the current ROUND scale.
     */
    protected void totalCalc() {
        ROUND = Reg.getInstance().getValueInt("ROUND");
        super.subTotalCalc(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);

        super.calcMasterDisc(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
        super.calcDetailDisc2(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
        sod.resetAllTax(false);
        super.totalCalc(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND, ROUND);
    }

    public void addBulkPID(Pid pid) throws Exception {
        addBulkPID(pid, true);
    }

    /**
     * Adds one detail line per row of pid's dataset. A null pid or an empty dataset returns with
     * nothing changed. If deleteOldRow is set and the current line's item is valid and uses PID,
     * that line is removed first so it can be replaced by the expanded rows.
     */
    public void addBulkPID(Pid pid, boolean deleteOldRow) throws Exception {
        if (pid == null || pid.getDataSet().getRowCount() < 1) {
            return;
        }
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();

        boolean taxed_master = dsMaster.getBoolean("taxed");
        // Bypass plus disabled events keep SoDAdapter from recalculating on every field set.
        // Totals are computed once after the loop, and the finally restores events, the cursor and
        // bypass even when a row fails.
        setBypass(true);
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);
        
        try {
            if (pid.getDataSet().getRowCount() > 0) {
                Long item_id = dsDetail.getLong("item_id");
                String pid_str = dsDetail.getString("pid");
                if (deleteOldRow && ItemList.getInstance().isItemValid(item_id) && ItemList.getInstance().usePID(item_id)) {
                    dsDetail.deleteRow();
                }
            }
            // Numbering continues after the last existing dno. Example: the last dno is 4 and
            // there are three pid rows, so the new lines get 5, 6 and 7 before renumberDetail
            // makes every dno contiguous.
            lastsodno = getDetail().getShort_LastRow("dno");
            for (int i = 0; i < pid.getDataSet().getRowCount(); i++) {
                pid.getDataSet().goToRow(i);

                getDetail().New();

                BHelp.setLong(dsDetail, SO_ID, getDataSetMaster().getLong(ID));
                dsDetail.setShort(DNO, ++lastsodno);
                BHelp.setLong(dsDetail, "item_id", pid.getLong("item_id"));
                dsDetail.setString("itemname", pid.getString("itemname"));
                dsDetail.setString("pid", pid.getString("pid"));
                BHelp.setLong(dsDetail, "unit", pid.getLong("unit"));
                dsDetail.setString("discexp", pid.getString("discexp"));
                dsDetail.setBigDecimal("qty", pid.getBigDecimal("qty"));
                dsDetail.setBigDecimal("listprice", pid.getBigDecimal("listprice"));
                BHelp.setLong(dsDetail, "wh_id", pid.getLong("wh_id"));
                // The line is priced in this order: old tax cleared, base price, discount, then
                // tax. Only after that is it posted.
                sod.resetItemTax();
                sod.calcItemBaseprice();
                sod.calcItemDisc();
                sod.calcItemTax();
                dsDetail.post();
            }

            BLUtil.renumberDetail(this, DNO);
            this.totalCalc();
        } catch (Exception e) {
            throw e;
        } finally {
            this.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
        }
    }

    /**
     * Before checking, a last detail row with no item is emptied. Master checks run in this order:
     * trxno, trxdate, bp_id, crc_id, then at least one line. The first failure throws its
     * localized message. Events stay off throughout and the detail cursor is restored in the
     * finally.
     */
    public void validate_SO() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);
        try {

            dsDetail.last();
            if (BHelp.isNullOrZero(dsDetail.getLong("item_id"))) {

                dsDetail.emptyRow();
            }
            if (dsMaster.isNull(TRXNO) || dsMaster.getString(TRXNO).length() == 0) {
                throw new Exception(getResourcesBL("ex.trxno"));
            } else if (dsMaster.isNull(TRXDATE) || dsMaster.getTimestamp(TRXDATE).toString().length() == 0) {
                throw new Exception(getResourcesBL("ex.trxdate"));
            } else if (BHelp.isNullOrZero(dsMaster.getLong("bp_id"))) {
                throw new Exception(getResourcesBL("ex.bp_id"));
            } else if (BHelp.isNullOrZero(dsMaster.getLong("crc_id"))) {
                throw new Exception(getResourcesBL("ex.crc_id"));
            } else if (dsDetail.getRowCount() <= 0) {
                throw new Exception(getResourcesBL("ex.notransaction"));
            }
            // A still-itemless last row is deleted so it is neither checked nor saved.
            dsDetail.last();

            if (BHelp.isNullOrZero(dsDetail.getLong("item_id"))) {
                dsDetail.deleteRow();
            }

            // Per-line checks run only when the BL_ITEMCHECK registry flag is on. Each line must
            // have a positive qty, must have a PID when the item's SO setting requires one and
            // PID_ENABLED is on, must have no PID when the item does not use PIDs, and the item
            // must be for sale.
            if (Reg.getInstance().getValueBoolean("BL_ITEMCHECK")) {
                Long item_id;
                String item_code;
                boolean isUsePID;
                boolean SOUsePID;
                String pid;

                for (long i = 0; i < dsDetail.getRowCount(); i++) {
                    dsDetail.goToRow(i);
                    if (BHelp.isNullOrZero(dsDetail.getLong("item_id"))) {
                        dsDetail.emptyRow();
                    } else {
                        item_id = dsDetail.getLong("item_id");
                        item_code = dsDetail.getString("item_code");
                        isUsePID = ItemList.getInstance().getUsePID(item_id);
                        SOUsePID = ItemList.getInstance().getSOUsePID(item_id);
                        if (BHelp.isNullOrZero(dsDetail.getLong("item_id"))) {
                            dsDetail.emptyRow();
                        }

                        //QTY <= 0
                        if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                            // Messages report the item code and a 1-based row number. Example: a
                            // zero qty on the third row (i = 2) reports row 3.
                            throw new Exception(String.format(getResourcesBL("ex.qtyiszerominus"), item_code, i + 1));
                        }

                        /*Check Apakah diisi/kosong PID nya*/
                        pid = dsDetail.getString("pid");
                        if (SOUsePID && (pid == null || pid.length() < 1) && Reg.getInstance().getValueBoolean("PID_ENABLED")) {
                            throw new Exception(String.format(getResourcesBL("ex.pidenabledandnull"), item_code, i + 1));
                        }

                        /*Check Item Use PID or Not*/
                        if (!isUsePID && pid != null && pid.length() > 0 && Reg.getInstance().getValueBoolean("PID_ENABLED")) {
                            throw new Exception(String.format(getResourcesBL("ex.notusepid"), item_code, i + 1));
                        }

                        /*Check Item IsSale*/
                        if (!ItemList.getInstance().isSale(item_id)) {
                            throw new Exception(String.format(getResourcesBL("ex.notforsale"), item_code, i + 1));
                        }

                    }
                }
            }

            // Applies with or without item checking: a zero exchange rate or a zero fiscal rate
            // rejects the order.
            if (dsMaster.getBigDecimal("fisrate").compareTo(BigDecimal.ZERO) == 0 || dsMaster.getBigDecimal("excrate").compareTo(BigDecimal.ZERO) == 0) {
                throw new Exception(getResourcesBL("ex.excrateandfisratezero"));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            this.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
        }
    }

    /**
     * Detail rows are emptied before loading so lines from a previously shown order cannot remain.
     * The detail tax flags are then synced from the loaded master, and isEdit marks the order as
     * an edit.
     */
    @Override
    public void LoadID(Long id) throws Exception {
        this.getDataSetDetail().emptyAllRows();
        super.LoadID(id);
        DataSet dsMaster = getDataSetMaster();
        sod.setTaxed(dsMaster.getBoolean("taxed"));
        sod.setTaxInc(dsMaster.getBoolean("taxinc"));
        this.lastTrxno = dsMaster.getString(TRXNO);
        this.lastID = dsMaster.getLong(ID);
        this.isEdit = true;
    }

    /**
     * Builds master and detail, installs the new, void and log procedures, and sets reftype SO and
     * the creator. It also creates the reopen and close procedures. The instance is registered as
     * the detail's rate getter and currency listener, and each monitored column gets its adapter.
     * Detail rows are ordered by so_id then dno.
     */
    protected void initSO() {
        setMaster(createMaster());
        addDetail(createSOD());

        setspNew(new spSO_New());
        spSO_Void spSO_Void1 = new spSO_Void();
        spSO_Void1.paramSetBoolean("p_dodelete", true);
        this.setspVoid(spSO_Void1);
        setspLog(new spLogTrans_New());

        setLogSimple(logBtrans);
        setRefType("SO");
        setCrtBy(BAuthMgr.getDefault().getUserID());

        spSO_ReOpen = new BProcSimple(BDM.getDefault(), "spSO_ReOpen", "_SONo");
        spSO_Close = new BProcSimple(BDM.getDefault(), "spSO_Close", "_SONo");

        getDataSetDetail().addDataChangeListener(sodAdapter);

        sod.setRateGetter(this);

        sod.addPropertyChangeListener("item_id", sodAdapter);
        sod.addPropertyChangeListener("unit", sodAdapter);
        sod.addPropertyChangeListener("qty", sodAdapter);
        sod.addPropertyChangeListener("listprice", sodAdapter);
        sod.addPropertyChangeListener("discexp", sodAdapter);
        sod.addPropertyChangeListener("subtotal", sodAdapter);
        sod.addPropertyChangeListener("taxamt", sodAdapter);
        sod.addPropertyChangeListener("resetmaster", sodAdapter);
        sod.addPropertyChangeListener("basesubtotal", sodAdapter);
        sod.addPropertyChangeListener("basetotaltaxamt", sodAdapter);
        sod.addPropertyChangeListener("basefistotaltaxamt", sodAdapter);
        sod.addPropertyChangeListener("tax_code", sodAdapter);
        sod.setCrcListener(this);

        so.addPropertyChangeListener("bp_id", soAdapter);
        so.addPropertyChangeListener("taxed", soAdapter);
        so.addPropertyChangeListener("taxinc", soAdapter);
        so.addPropertyChangeListener("resetTax", soAdapter);
        so.addPropertyChangeListener("freight", soAdapter);
        so.addPropertyChangeListener("discexp", soAdapter);
        so.addPropertyChangeListener("crc_id", soAdapter);
        so.addPropertyChangeListener("excrate", soAdapter);
        so.addPropertyChangeListener("fisrate", soAdapter);

        sod.setOrderBy(SO_ID + "," + DNO);
    }

    public SO createMaster() {
        return so;
    }

    public SOD createSOD() {
        return sod;
    }

    public void setAlwaysTaxed(boolean b) {
        alwaysTaxed = b;
    }

    /**
     * Returns the flag set by setAlwaysTaxed; the boolean parameter is not read.
     */
    public boolean getAlwaysTaxed(boolean always) {
        return alwaysTaxed;
    }

    /**
     * Renumbers dno of all detail rows in row order.
     */
    public void reOrderDetail() {
        DataSet dsDetail = this.getDataSetDetail();
        int bookmark = dsDetail.getRow();
        try {
            // Example: rows whose dno values are 2, 5 and 9 become 1, 2 and 3, and the cursor
            // returns to where it was.
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                dsDetail.setShort("dno", (short) (i + 1));
            }
        } finally {
            dsDetail.goToRow(bookmark);
        }
    }

    /**
     * Used by SoDAdapter for new lines. It returns the remembered warehouse when it is set and
     * non-zero, and otherwise the POS default warehouse.
     */
    protected Long getWHID() {
        if (!BHelp.isNullOrZero(getLastWHID())) {
            return getLastWHID();
        } else {
            return POSBLUtil.getDefaultWh(null);
        }

    }

    public Long getLastWHID() {
        return lastWHID;
    }

    public void setLastWHID(Long lastWHID) {
        this.lastWHID = lastWHID;
    }

    /**
     * Falls back to the POS default customer when no customer is remembered or the id is zero.
     * Save remembers the customer after each successful save.
     */
    public Long getLastCust() {
        if (!BHelp.isNullOrZero(lastCust)) {
            return lastCust;
        } else {
            return POSBLUtil.getDefaultCust();
        }
    }

    public void setLastCust(Long lastCust) {
        this.lastCust = lastCust;
    }

    /**
     * Listens to master columns. Names are compared case-insensitively, so the "resetTax"
     * registration matches the "resettax" branch.
     */
    class SoAdapter
            implements
            PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();
            DataSet dsMaster = getDataSetMaster();
            // A new master discount expression recomputes the master discount, spreads it over the
            // lines, then recomputes every line tax.
            if ("discexp".equalsIgnoreCase(propertyName)) {
                ROUND = Reg.getInstance().getValueInt("ROUND");
                calcMasterDisc(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
                calcDetailDisc2(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
                sod.recalcAllTax();
            } else if ("bp_id".equalsIgnoreCase(propertyName)) {
                CustID_Changed();
            } else if ("taxed".equalsIgnoreCase(propertyName)) {
                sod.setTaxed(dsMaster.getBoolean("taxed"));
            } else if ("taxinc".equalsIgnoreCase(propertyName)) {
                sod.setTaxInc(dsMaster.getBoolean("taxinc"));

                if (!(dsMaster.getBigDecimal("discamt").compareTo(BigDecimal.ZERO) == 0)) {
                    sod.resetAllTax(true);
                    ROUND = Reg.getInstance().getValueInt("ROUND");
                    calcMasterDisc(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
                    calcDetailDisc2(BigDecimal.ROUND_HALF_UP, BLUtil.MC_FOUR, ROUND);
                }
            } else if ("resettax".equalsIgnoreCase(propertyName)) {
                sod.resetAllTax(true);
            } else if ("crc_id".equalsIgnoreCase(propertyName)
                    || "excrate".equalsIgnoreCase(propertyName)
                    || "fisrate".equalsIgnoreCase(propertyName)) {
                totalCalc();
            }
        }
    }

    /**
     * Listens to detail row events and line columns and turns them into master recalculations.
     */
    class SoDAdapter
            implements
            DataChangeListener,
            PropertyChangeListener {

        @Override
        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        @Override
        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // Bypass is on during addBulkPID and ImportSaletoSO, which recompute totals themselves
            // once loading ends.
            if (isBypass()) {
                return;
            }
            DataSet dsDetail = getDataSetDetail();

            // A data-change event with ID 2 triggers a full total recalculation.
            if (dataChangeEvent.getID() == 2) {
                totalCalc();
            }
            // A row event with ID 1 on a line not yet linked gets the master id, a dno of cursor
            // row + 1, and the warehouse from getWHID.
            if (dataChangeEvent.getID() == 1 && BHelp.isNullOrZero(dsDetail.getLong(SO_ID))) {
                BHelp.setLong2(getDetail().getDataSet(), SO_ID, getMaster().getDataSet(), ID);
                getDetail().setShort(DNO, (short) (dsDetail.getRow() + 1));

                BHelp.setLong(getDetail().getDataSet(), "wh_id", getWHID());
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();

            // Edits to these line columns reprice the order through totalCalc. A unit change also
            // rebuilds master data first.
            if ("subtotal".equalsIgnoreCase(propertyName)
                    || "qty".equalsIgnoreCase(propertyName)
                    || "listprice".equalsIgnoreCase(propertyName)
                    || "unit".equalsIgnoreCase(propertyName)
                    || "item_id".equalsIgnoreCase(propertyName)
                    || "discexp".equalsIgnoreCase(propertyName)) {
                if ("unit".equalsIgnoreCase(propertyName)) {
                    recalcMasterData();
                }
                totalCalc();
            } else if ("taxamt".equalsIgnoreCase(propertyName)) {
                // The tax and base-amount branches pass the old and new line values so the master
                // can adjust from the change alone.
                calcMasterTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
            } else if ("subtotal".equalsIgnoreCase(propertyName)) {
                calcMasterSubtotal((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
            } else if ("resetmaster".equalsIgnoreCase(propertyName)) {
                recalcMasterData();
            } else if ("basefistotaltaxamt".equalsIgnoreCase(propertyName)) {
                calcMasterBaseFTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
            } else if ("basetotaltaxamt".equalsIgnoreCase(propertyName)) {
                calcMasterBaseTaxamt((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
            } else if ("basesubtotal".equalsIgnoreCase(propertyName)) {
                calcMasterBaseSubtotal((BigDecimal) propertyChangeEvent.getOldValue(), (BigDecimal) propertyChangeEvent.getNewValue());
            } else if ("tax_code".equalsIgnoreCase(propertyName)) {
                recalcMasterTaxTotal();
            }
        }
    }

    /**
     * All three lookups use the runtime class, so a subclass reads messages under its own class.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * The saving flag lives in the detail table; SOTrans only forwards to it and reads it back.
     */
    @Override
    public void setSaving(boolean saving) {
        sod.setSaving(saving);
    }

    @Override
    public boolean isSaving() {
        return sod.isSaving();
    }
    /**
     * Number source used by getNewNo; field initializers run before the constructor body, so it
     * exists by the time any method runs.
     */
    protected fTransNoGet ftransnoget = new fTransNoGet();

    protected Class getSubclass() {
        return this.getClass();
    }

    /**
     * Runs before a void. It reads the stored version of this order's so row and throws when that
     * version is greater than the loaded one. Example: loaded version 3 and stored version 4 means
     * the row changed since loading, so the void is refused.
     */
    @PreVoidEvent()
    public void checkVersioning()
            throws Exception {
        DataSet dsMaster = getDataSetMaster();

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT version FROM so WHERE id=%s", dsMaster.getLong("id"))));
        qds.open();
        Long version = qds.getLong("version");
        if (version.compareTo(dsMaster.getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance().getMessageBL(null, "ex.version"));
        }
    }

    /**
     * These three getters feed the detail table's calculations with the master's current exchange
     * rate, fiscal rate and currency.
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

    /**
     * Copies a sale's header and lines into this order. Existing lines are deleted first, and a
     * sale with no detail rows throws.
     */
    public void ImportSaletoSO(SaleTrans trans) throws Exception {

        // An edited order's loaded lines are deleted, so the save removes them before it inserts
        // the sale's lines.
        this.getDataSetDetail().deleteAllRows();

        BigDecimal listprice = null;

        DataSet saleMaster = trans.getDataSetMaster();
        DataSet saleDetail = trans.getDataSetDetail();
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        MathContext mc = BLUtil.MC_FOUR;
        // Counted before the sale's blank trailing row is dropped, so a sale whose only row is
        // blank passes this check and adds no lines.
        int count = saleDetail.rowCount();


        if (count < 1) {
            throw new Exception(getResourcesBL("importso.notransaction"));
        }

        setBypass(true);

        int bookmark = saleDetail.getRow();

        this.enableDataSetEvents(false);
        this.enableDataSetEvents(false);

        try {

            // Header copy rules: rates are copied only when present. The discount expression, note
            // and addresses become assigned nulls when absent, so values from an earlier order do
            // not survive.
            dsMaster.setBoolean("isdraft", saleMaster.getBoolean("isdraft"));
            dsMaster.setBoolean("taxed", saleMaster.getBoolean("taxed"));
            dsMaster.setBoolean("taxinc", saleMaster.getBoolean("taxinc"));
            BHelp.setLong2(dsMaster, "crc_id", saleMaster, "crc_id");

            if (!saleMaster.isNull("excrate")) {
                dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
            }
            if (!saleMaster.isNull("fisrate")) {
                dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
            }

            if (!saleMaster.isNull("discexp") && saleMaster.getString("discexp").length() > 0) {
                dsMaster.setString("discexp", saleMaster.getString("discexp"));
            } else {
                dsMaster.setAssignedNull("discexp");

            }

            if (!saleMaster.isNull("note")) {
                dsMaster.setString("note", saleMaster.getString("note"));
            } else {
                dsMaster.setAssignedNull("note");
            }

            // The sales rep is copied only when the sale's is non-zero, and it is also remembered
            // in lastSRepID.
            if (!BHelp.isNullOrZeroLong(saleMaster, "srep_id")) {
                lastSRepID = saleMaster.getLong("srep_id");
                BHelp.setLong(dsMaster, "srep_id", lastSRepID);
            }


            BHelp.setLong2(dsMaster, "branch_id", saleMaster, "branch_id");
            BHelp.setLong2(dsMaster, "bp_id", saleMaster, "bp_id");

            if (!saleMaster.isNull("billaddr")) {
                dsMaster.setString("billaddr", saleMaster.getString("billaddr"));
            } else {
                dsMaster.setAssignedNull("billaddr");
            }
            if (!saleMaster.isNull("shipaddr")) {
                dsMaster.setString("shipaddr", saleMaster.getString("shipaddr"));
            } else {
                dsMaster.setAssignedNull("shipaddr");
            }

            if (!saleMaster.isNull("subtotal")) {
                dsMaster.setBigDecimal("subtotal", saleMaster.getBigDecimal("subtotal"));
            }
            if (!saleMaster.isNull("total")) {
                dsMaster.setBigDecimal("total", saleMaster.getBigDecimal("total"));
            }
            if (!saleMaster.isNull("taxamt")) {
                dsMaster.setBigDecimal("taxamt", saleMaster.getBigDecimal("taxamt"));
            }
            BHelp.setLong2(dsMaster, "wh_id", saleMaster, "wh_id");

            BHelp.setLong2(dsMaster, "channel_id", saleMaster, "channel_id");
            dsMaster.setBoolean("active", true);

            // The copied version is what checkVersioning later compares with the stored so row.
            BHelp.setLong2(dsMaster, "version", saleMaster, "version");

            // A sale with a non-zero posses_id is referenced as reftype POSSES with that id as
            // refid; otherwise the reftype stays as it was.
            if (!BHelp.isNullOrZeroLong(saleMaster, "posses_id")) {
                dsMaster.setString("reftype", "POSSES");
                BHelp.setLong2(dsMaster, "refid", saleMaster, "posses_id");
            }

            // The sale's own detail is changed here: its blank last row is deleted, and blank rows
            // in the middle are emptied and skipped.
            saleDetail.last();

            // drop an empty last row of the sale detail
            if (BHelp.isNullOrZeroLong(saleDetail, "item_id")) {
                saleDetail.deleteRow();
            }
            for (int row = 0; row < saleDetail.getRowCount(); row++) {
                saleDetail.goToRow(row);

                if (BHelp.isNullOrZeroLong(saleDetail, "item_id")) {
                    saleDetail.emptyRow();
                    continue;
                }

                this.getDetail().New();
                BHelp.setLong2(dsDetail, "item_id", saleDetail, "item_id");
                dsDetail.setBigDecimal("qty", saleDetail.getBigDecimal("qty"));
                BHelp.setLong2(dsDetail, "unit", saleDetail, "unit");
                dsDetail.setBigDecimal("conv", saleDetail.getBigDecimal("conv"));
                dsDetail.setBigDecimal("listprice", saleDetail.getBigDecimal("listprice"));
                dsDetail.setBigDecimal("baseprice", saleDetail.getBigDecimal("baseprice"));
                dsDetail.setString("itemname", saleDetail.getString("itemname"));
                BHelp.setLong2(dsDetail, "wh_id", saleDetail, "wh_id");

                // The sale's qtyx is carried over as the quantity already delivered.
                if (!saleDetail.isNull("qtyx")) {
                    dsDetail.setBigDecimal("qtydelivered", saleDetail.getBigDecimal("qtyx"));
                }

                if (!saleDetail.isNull("pid")) {
                    dsDetail.setString("pid", saleDetail.getString("pid"));
                }

                dsDetail.setString("discexp", saleDetail.getString("discexp"));
                if (!saleDetail.isNull("Tax_Code")) {
                    dsDetail.setString("Tax_Code", saleDetail.getString("Tax_Code"));
                }
                if (!saleDetail.isNull("dnote")) {
                    dsDetail.setString("dnote", saleDetail.getString("dnote"));
                }
                BHelp.setLong2(dsDetail, "dept_id", saleDetail, "dept_id");
                BHelp.setLong2(dsDetail, "prj_id", saleDetail, "prj_id");

                if (!saleDetail.isNull("basefistotaltaxamt")) {
                    dsDetail.setBigDecimal("basefistotaltaxamt", saleDetail.getBigDecimal("basefistotaltaxamt"));
                }
                if (!saleDetail.isNull("basetotaltaxamt")) {
                    dsDetail.setBigDecimal("basetotaltaxamt", saleDetail.getBigDecimal("basetotaltaxamt"));
                }
                if (!saleDetail.isNull("discamt")) {
                    dsDetail.setBigDecimal("discamt", saleDetail.getBigDecimal("discamt"));
                }
                if (!saleDetail.isNull("taxableamt")) {
                    dsDetail.setBigDecimal("taxableamt", saleDetail.getBigDecimal("taxableamt"));
                }
                if (!saleDetail.isNull("subtotal")) {
                    dsDetail.setBigDecimal("subtotal", saleDetail.getBigDecimal("subtotal"));
                }
                if (!saleDetail.isNull("taxamt")) {
                    dsDetail.setBigDecimal("taxamt", saleDetail.getBigDecimal("taxamt"));
                }
                if (!saleDetail.isNull("totaldiscamt")) {
                    dsDetail.setBigDecimal("totaldiscamt", saleDetail.getBigDecimal("totaldiscamt"));
                }

                // Each imported line is linked to the master id, and the sale's tax flags are
                // given to the detail. Discount, base price, tax and subtotal are then recomputed
                // before the line is posted.
                BHelp.setLong2(dsDetail, "so_id", dsMaster, "id");

                this.sod.setTaxed(saleMaster.getBoolean("taxed"));
                this.sod.setTaxInc(saleMaster.getBoolean("taxinc"));
                this.sod.calcItemDisc();
                this.sod.calcItemBaseprice();
                this.sod.calcItemTax();
                this.sod.calcItemSubtotal();

                dsDetail.post();

            }
            if (saleMaster.getBoolean("taxinc")) {
            }

        } catch (Exception e) {
            throw e;
        } finally {

            // Runs even when the import fails. Totals and master data are recomputed once while
            // events are still off and again after events and bypass are restored, and the sale's
            // cursor returns to its bookmark.
            totalCalc();
            recalcMasterData();
            replaceSRep = false;
            this.enableDataSetEvents(true);
            this.enableDataSetEvents(true);
            saleDetail.goToRow(bookmark);
            setBypass(false);
            totalCalc();
            recalcMasterData();
        }

    }

    /**
     * True only after a successful Save; New resets it, and setIsSaved can change it directly.
     */
    public boolean isIsSaved() {
        return isSaved;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public String getLastTrxno() {
        return lastTrxno;
    }

    public Long getLastID() {
        return lastID;
    }

    /**
     * True after LoadID; New(Long) clears it.
     */
    public boolean isEdit() {
        return isEdit;
    }

    
    /**
     * Handed to setLogSimple in initSO. Field initializers run before the constructor body calls
     * initialize, so the logger already exists at that point.
     */
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
}
