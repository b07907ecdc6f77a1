/*
 * Holds one sale as a master row plus seven child tables, and keeps their totals, taxes, line
 * numbers and payment rows consistent while a cashier or an import routine edits them. initSale
 * registers the child tables in the order that the public index constants assume. It also wires
 * SaleAdapter and SaleDAdapter, so master and line field changes flow into price-level, tax and
 * total recalculation. Bulk operations such as addBulkPID, ImportSOtoSale and validate_Sale set
 * the bypass flag and turn data-set events off, do their work, then restore events and the cursor
 * in a finally block and recalculate once. LoadID rebuilds display columns and payment totals,
 * Save fills numbering and user fields before the base class writes, and setOldTrx, setNewTrx and
 * compareTrx tell whether an edited sale really changed.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.constants.RegConstants;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.bee.bl.promo.PromoList;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.fUnitCost;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spSale_New;
import com.galdenix.beepos.bl.procedure.spSale_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.UserLogable;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.FTransNoGet;
import com.galdenix.lib.data.HFTransNoGet;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleTrans extends BTrans implements SaveSetter, CurrencyRateGetter, CrcChangeAdapter, RegConstants, UserLogable, MidtransRecoverable {

    protected static Logger logger = LoggerFactory.getLogger(SaleTrans.class);
    protected Sale sale = BTableProvider.createTable(Sale.class);
    protected SaleD saled = BTableProvider.createTable(SaleD.class);
    protected SaleBns salebns = BTableProvider.createTable(SaleBns.class);
    protected SalePromo salepromo = BTableProvider.createTable(SalePromo.class);
    protected SalePkgAssort pkgassort = BTableProvider.createTable(SalePkgAssort.class);
    protected SalePoin salepoin = BTableProvider.createTable(SalePoin.class);
    protected SalePoinD salepoind = BTableProvider.createTable(SalePoinD.class);
    protected SaleCRcv salecrcv = BTableProvider.createTable(SaleCRcv.class);
    protected spSale_New spsalenew = new spSale_New();
    protected spSale_Void spsalevoid = new spSale_Void();
    protected spLogTrans_New splogtransnew = new spLogTrans_New();
    private final SaleAdapter saleAdapter = new SaleAdapter();
    private final SaleDAdapter saledAdapter = new SaleDAdapter();
    /**
     * Applies the configured digit rounding to the master totals after each total recalculation,
     * but only while isActiveRoundDigit is on.
     */
    protected TransactionCalculator tc = new TransactionCalculator();
    protected LocaleInstance l = LocaleInstance.getInstance();
    protected boolean split_qty = false;
    /**
     * When true, a customer change looks up the customer's price level. When channel pricing is
     * enabled and a channel is set, the channel's level is used instead and this flag is not
     * consulted.
     */
    protected boolean prclvl_change = true;
    /**
     * Indexes passed to getDataSetDetail. They match the order in which initSale adds the child
     * tables, so adding or reordering a detail there shifts every index that follows it.
     */
    public static final int SALED = 0;
    public static final int SALEBNS = 1;
    public static final int SALECRCV = 2;
    public static final int SALEPROMO = 3;
    public static final int SALEPKGASSORT = 4;
    public static final int SALEPOIN = 5;
    public static final int SALEPOIND = 6;
    /**
     * Collects LinkSoAndSale entries, one per detail line that ImportSOtoSale creates, pairing the
     * sales order id with the new line number.
     */
    protected ArrayList al = new ArrayList();
    /**
     * Receives the id of each sales order imported by ImportSOtoSale.
     */
    protected ArrayList alCtrlDel = new ArrayList();
    protected ArrayList temp = new ArrayList();
    public static final String SALETYPE = "SALE";
    protected static final String TRXNO = "trxno";
    protected static final String SALED_DNO = "dno";
    protected static final String TRXDATE = "trxdate";
    /**
     * Rounding scale read at construction. totalCalc, recalcSaledTax and the taxinc handler
     * re-read it from the registry on each call, so a changed setting applies without a new
     * instance.
     */
    protected int ROUND = Reg.getInstance().getValueInt("ROUND");
    /**
     * When false, the overridden total methods skip the digit rounding step and leave the master
     * totals exactly as the base class computed them.
     */
    private boolean isActiveRoundDigit = true;
    protected boolean ROUND_DIGITS_ENB = Reg.getInstance().getValueBooleanDefaultFalse("ROUND_DIGITS_ENB");
    protected String ROUND_DIGITS = Reg.getInstance().getValueString("ROUND_DIGITS");
    protected BigDecimal ROUND_DOWN_BLW = Reg.getInstance().getValueBigDecimal("ROUND_DOWN_BLW");
    protected short saledno = 0;
    protected short term = 0;
    protected boolean isAuthenticated = false;
    protected BigDecimal cost = BigDecimal.ZERO;
    protected DataRow setBPID_changed = null;
    protected BigDecimal totalnett = BigDecimal.ZERO;
    protected BigDecimal disc2amt = BigDecimal.ZERO;
    protected String[] _colwatch = {"qty", "listprice", "discexp", "tax_code"};
    /**
     * One QueryDataSet per transaction number for getOtherAmtSaleCredit. Entries are reused on
     * repeat calls and never removed, so the map grows by one entry per distinct number looked up.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<>();
    protected BArrayString colwatch = new BArrayString(_colwatch);
    protected String saletype = "S";
    /**
     * Price level the current line prices were computed with. CustID_Changed and the channel_id
     * handler compare a newly derived level against it, re-price lines only on a difference, then
     * store the new level here.
     */
    protected Long oldPrcLvlID = null;
    /**
     * Number generator for the tax sale number. Save draws from it only while taxsaleno still
     * holds the AUTO placeholder.
     */
    private FTransNoGet taxtransnoget = new FTransNoGet(BDM.getDefault(), "TAXSALENO");
    protected short lastsaledno = 0;
    /**
     * Cleared by deleteDetailBySaledNo and ImportSOtoSale while they work, and set back to true
     * afterwards.
     */
    protected boolean calculate = true;
    protected boolean alwaysTaxed = false;
    protected Long whid_default = null;
    protected String OBJID;
    protected BdbState state;
    protected int statusDelete = 0;
    protected boolean isEdit = false;
    protected boolean isSaved = false;
    protected boolean isChanged = false;
    protected boolean fromBrowseDeli = false;
    protected DataRow dr;
    protected Long whbns;
    protected Long lastWHID;
    /**
     * Due days used for credit terms when the customer's setting yields zero.
     */
    protected short defDueDays = 14;
    /**
     * Shared query data set that checkVersioning reuses for its version lookup; it is closed
     * before each new query is set.
     */
    protected QueryDataSet qds = new QueryDataSet();
    protected HashMap mapItemGroupBonus = new HashMap();
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    private final HFTransNoGet saleTransNoGet = new HFTransNoGet(BDM.getDefault(), "SALE");
    protected Long usrid = BAuthMgr.getDefault().getUserID();
    private boolean isAutoCalculatePromo = true;
    private String oldDiscexp;
    private String LastSaleno;
    private Long lastID;
    /**
     * Highest detail line number tracked for getNextSaledno. It is set either by scanning the
     * detail rows or by passing a value directly.
     */
    private Short maxsaledno;
    /**
     * Snapshot views of the detail lines compared by compareTrx. setOldTrx and setNewTrx each
     * replace their view with a fresh one rather than refilling the old one.
     */
    private DataSetView dsvOldTrx = new DataSetView();
    private DataSetView dsvNewTrx = new DataSetView();
    /**
     * Registry settings read once per instance: whether the channel decides the price level, and
     * the level to use when the channel has none.
     */
    private final boolean channel_price = Reg.getInstance().getValueBooleanDefaultFalse("CHANNEL_PRICE");
    private final Long prclvlid_default = Reg.getInstance().getValueLong("PRCLVL_DEFAULT");
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
    /**
     * Produces the sale number in getNewNo from the transaction date, the branch and the cashier.
     */
    protected fTransNoGet ftransnoget = new fTransNoGet();

    public void setOldPrcLvlID(Long oldPrcLvlID) {
        this.oldPrcLvlID = oldPrcLvlID;
    }

    public Long getOldPrcLvlID() {
        return oldPrcLvlID;
    }

    public String getLastSaleno() {
        return this.LastSaleno;
    }

    public Long getLastID() {
        return this.lastID;
    }

    public String getSaleno() {
        return LastSaleno;
    }

    /**
     * Scans every detail row for the largest dno and then restores the cursor. With dnos 3, 7 and
     * 5 the stored maximum becomes 7. The detail set must hold at least one row, because the first
     * row is read before the loop starts.
     */
    public void setMaxSaledNo() {
        DataSet dsDetail = this.getDataSetDetail();
        int bookmark = dsDetail.getRow();
        dsDetail.goToRow(0);
        short maxSaledNo = dsDetail.getShort("dno");
        for (int i = 1; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (maxSaledNo < dsDetail.getShort("dno")) {
                maxSaledNo = dsDetail.getShort("dno");
            }
        }
        dsDetail.goToRow(bookmark);
        this.maxsaledno = maxSaledNo;
    }

    public void setMaxSaledNo(short maxSaledNo) {
        this.maxsaledno = maxSaledNo;
    }

    /**
     * Increments the stored maximum and returns the new value. With a maximum of 7, successive
     * calls return 8, 9 and 10. setMaxSaledNo must have run first, or the stored value is still
     * null.
     */
    public Short getNextSaledno() {
        Short maxsaledno = this.maxsaledno;
        this.maxsaledno = (short) (this.maxsaledno + 1);
        return this.maxsaledno;
    }

    public Short getMaxsaledno() {
        return maxsaledno;
    }

    public SaleTrans() {
        this(SaleTrans.SALETYPE);
    }

    /**
     * Passes the numbering id and the master column names trxdate, branch_id, id, sale_id and
     * trxno to the base class, then wires the tables through init.
     */
    public SaleTrans(String noid) {
        super(BDM.getDefault(), noid, TRXDATE, "branch_id", "id", "sale_id", TRXNO, "Penjualan");
        init();
    }

    public void setStatusDelete(int statusDelete) {
        this.statusDelete = statusDelete;
    }

    public void setAlwaysTaxed(boolean alwaysTaxed) {
        this.alwaysTaxed = alwaysTaxed;
    }

    public boolean getAlwaysTaxed() {
        return alwaysTaxed;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * Starts a new sale with its defaults, then overwrites the default customer with bp_id, so the
     * given customer is the one that stays.
     */
    public void New(Long bp_id) {
        this.New();
        New_SetDefaultValues();
        BHelp.setLong(this.getDataSetMaster(), "bp_id", bp_id);
    }

    @Override
    public void Void() throws Exception {
        DataSet ds = this.getDataSetMaster();
        String trxno = ds.getString("trxno");

        try {
            super.Void();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * The promo auto-calculation flag is refreshed from the registry on every new sale, defaulting
     * to true. The void procedure is created only when none is set yet. The edit and saved flags
     * are cleared last.
     */
    @Override
    public void New() {
        isAutoCalculatePromo = Reg.getInstance().getValueBoolean("POS_AUTOCALCULATEPROMO", true);
        super.New();
        if (this.getspVoid() == null) {
            this.setspVoid(new spSale_Void());
        }
        //default value pada Sale
        this.New_SetDefaultValues();
        isSaved = false;
        isEdit = false;
    }

    @Override
    public void LoadID(Long id) throws Exception {
        this.LoadID(id, false, false);
    }

    /**
     * Detail rows are emptied before the base load so lines of a previously loaded sale cannot
     * remain. After loading, the detail table receives the tax flags, customer and channel, so
     * later tax recalculation uses the loaded values.
     */
    public void LoadID(Long id, boolean isDeleteSalecrcv, boolean IsTotalCalc) throws Exception {
        this.getDataSetDetail().emptyAllRows();
        super.LoadID(id);
        DataSet dsMaster = this.getDataSetMaster();
        saled.setTaxInc(dsMaster.getBoolean("taxinc"));
        saled.setTaxed(dsMaster.getBoolean("taxed"));
        saled.setBPID(dsMaster.getLong("bp_id"));
        saled.setChannelID(dsMaster.getLong("channel_id"));
        DataSet dsDetail = this.getDataSetDetail();
        DataSet dsSaleCRcv = this.getDataSetDetail(SaleTrans.SALECRCV);
        DataSet dsRcv = null;
        // When the sale has no stored payment rows, payments are looked up instead in receipt
        // records that reference this transaction number.
        if (dsSaleCRcv.getRowCount() == 0) {
            dsRcv = getOtherAmtSaleCredit(dsMaster.getString("trxno"));
        }

        // Fills display-only columns on each line (item code, unit text, brand, first item group)
        // with bypass set and events off, so these writes do not trigger recalculation. The
        // finally block restores events, cursor and bypass even if a lookup fails.
        if (dsDetail.rowCount() > 0) {
            int bookmark = dsDetail.getRow();
            this.setBypass(true);
            dsDetail.enableDataSetEvents(false);
            try {
                ItemList itemList = ItemList.getInstance();
                Unit dbUnit = Unit.getInstance();

                for (int i = 0; i < dsDetail.rowCount(); i++) {
                    dsDetail.goToRow(i);
                    dsDetail.setString("item_code", itemList.getCode(dsDetail.getLong("item_id")));
                    dsDetail.setString("unit_desc", dbUnit.getUnitDesc(dsDetail.getLong("unit")));
                    BHelp.setLong(dsDetail, "brand_id", itemList.getBrand(dsDetail.getLong("item_id")));
                    BHelp.setLong(dsDetail, "itemgrp1_id", itemList.getItGrp(dsDetail.getLong("item_id")));
                }
            } finally {
                dsDetail.enableDataSetEvents(true);
                dsDetail.goToRow(bookmark);
                this.setBypass(false);
            }
        }

        // Records the price level that the current prices came from, so a later customer or
        // channel change can tell whether lines must be re-priced. With channel pricing and a
        // channel, it is the channel's level, or the default level if the channel has none;
        // otherwise it is the customer's level.
        Long channel_id = dsMaster.getLong("channel_id");
        if (channel_price && !BHelp.isNullOrZero(channel_id)) {
            Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
            oldPrcLvlID = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
        } else {
            oldPrcLvlID = BPList.getInstance().getPrcLvlID(dsMaster.getLong("bp_id"));
        }

        if (IsTotalCalc) {
            this.totalCalc();
        }
        // With isDeleteSalecrcv the payment rows are dropped and the paid totals reset to zero, so
        // the caller can record payment anew.
        if (isDeleteSalecrcv) {
            dsSaleCRcv.deleteAllRows();
            dsMaster.setBigDecimal("totrcvamt", BigDecimal.ZERO);
            dsMaster.setBigDecimal("tototheramt", BigDecimal.ZERO);
        } else {

            // Payment totals are rebuilt only for sales that carry a cashier.
            if (!BHelp.isNullOrZeroLong(dsMaster, "cashier_id")) {

                BigDecimal otherAmt = BigDecimal.ZERO;
                BigDecimal mdrAmt = BigDecimal.ZERO;
                BigDecimal surcAmt = BigDecimal.ZERO;
                BigDecimal rcvAmt = BigDecimal.ZERO;
                if (dsSaleCRcv.getRowCount() != 0) {
                    for (int i = 0; i < dsSaleCRcv.getRowCount(); i++) {
                        dsSaleCRcv.goToRow(i);
                        switch (dsSaleCRcv.getInt("pmtd_idx")) {
                            case Pmtd.PMTD_IDX_OTHER:
                                mdrAmt = mdrAmt.add(dsSaleCRcv.getBigDecimal("mdramt"));
                                surcAmt = surcAmt.add(dsSaleCRcv.getBigDecimal("surcamt"));
                                // For other payment methods the received amount includes the
                                // surcharge, so the surcharge is taken back out. A row with rcvamt
                                // 103 and surcamt 3 adds 100 to tototheramt.
                                otherAmt = otherAmt.add(dsSaleCRcv.getBigDecimal("rcvamt")).subtract(dsSaleCRcv.getBigDecimal("surcamt"));
                                break;
                        }
                    }
                    dsMaster.setBigDecimal("tototheramt", otherAmt);
                    dsMaster.setBigDecimal("totmdramt", mdrAmt);
                    dsMaster.setBigDecimal("totsurcamt", surcAmt);
                } else if (dsRcv != null) {
                    for (int i = 0; i < dsRcv.getRowCount(); i++) {
                        dsRcv.goToRow(i);
                        if (Pmtd.getInstance().getIdx(dsRcv.getLong("id")) == Pmtd.PMTD_IDX_OTHER) {
                            mdrAmt = mdrAmt.add(dsRcv.getBigDecimal("mdramt"));
                            surcAmt = surcAmt.add(dsRcv.getBigDecimal("surcamt"));
                            otherAmt = otherAmt.add(dsRcv.getBigDecimal("amount"));
                            dsMaster.setBigDecimal("pmtd" + (i + 1) + "amt", dsRcv.getBigDecimal("amount"));
                            dsMaster.setLong("pmtd" + (i + 1) + "_id", dsRcv.getLong("id"));
                        } else {
                            rcvAmt = rcvAmt.add(dsRcv.getBigDecimal("amount"));
                            dsMaster.setBigDecimal("totrcvamt", rcvAmt);
                        }
                    }
                    dsMaster.setBigDecimal("tototheramt", otherAmt);
                    dsMaster.setBigDecimal("totmdramt", mdrAmt);
                    dsMaster.setBigDecimal("totsurcamt", surcAmt);
                }

            }
            // Reloads the payment rows for this sale id after the totals above were derived.
            salecrcv.Load(String.format("sale_id=%s", id));
        }
        isEdit = true;

        lastID = dsMaster.getLong("id");

        // Remembers whether points were redeemed when the sale was loaded; isRedeem combines this
        // with the current state.
        oldIsRedeem = isRedeemActive();
    }

    public String getSaleType() {
        return this.getSaletype();
    }

    /**
     * Returns the cached data set for trxno, reopened with a fresh query on each call. It lists
     * payment method id, amount, surcharge and MDR for each receipt line whose receipt references
     * trxno and has a positive received amount. Metadata updates are off, and callers walk the
     * rows by index.
     */
    public DataSet getOtherAmtSaleCredit(String trxno) {
        QueryDataSet qds = qdsMap.get(trxno);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(trxno, qds);
        }

        // quotes are doubled so the number cannot break out of the SQL literal
        String safeTrxno = trxno == null ? null : trxno.replace("'", "''");
        StringBuffer sql = new StringBuffer();

        sql.append("SELECT p.id, rd.amount, rd.surcamt, rd.mdramt FROM rcv r JOIN rcvd rd ON rd.rcv_id = r.id JOIN pmtd p ON p.code = rd.rcvdmtd AND r.xrefno = '" + safeTrxno + "' AND r.rcvamt > 0 ");
        if (qds.isOpen()) {
            qds.close();
        }
        qds.close();
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        return qds;
    }

    /**
     * Prepares master columns that only the printed receipt uses: up to five non-cash payments,
     * point figures, company or branch header data and the customer's tax registration, followed
     * by the tax base summary.
     */
    public void initPrint() {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsSalePoin = this.getDataSetDetail(SaleTrans.SALEPOIN);
        DataSet dsSaleCrcv = this.getDataSetDetail(SaleTrans.SALECRCV);
        int bookmark = dsSaleCrcv.getRow();
        int i;
        int count = 1;
        for (i = 0; i < dsSaleCrcv.getRowCount(); i++) {
            dsSaleCrcv.goToRow(i);
            Long pmtd_id = dsSaleCrcv.getLong("pmtd_id");
            BigDecimal rcvmat = dsSaleCrcv.getBigDecimal("rcvamt");
            BigDecimal surcamt = dsSaleCrcv.getBigDecimal("surcamt");

            int pmtd_idx = dsSaleCrcv.getInt("pmtd_idx");
            // Cash rows are skipped. Each other row fills the next pmtdN pair with its amount less
            // surcharge, so payments by cash, card and voucher fill pmtd1 and pmtd2. The loop
            // stops once five slots are filled.
            switch (pmtd_idx) {
                case Pmtd.PMTD_IDX_CASH:
                    break;
                default:
                    dsMaster.setLong("pmtd" + count + "_id", pmtd_id);
                    dsMaster.setBigDecimal("pmtd" + (count++) + "amt", rcvmat.subtract(surcamt));
                    break;
            }
            if (count > 5) {
                break;
            }
        }
        dsSaleCrcv.goToRow(bookmark);

        // Redeem rows hold negative quantities and are negated into a positive total. saldopoin
        // rebuilds the balance before this sale: with sisapoin 120, 30 redeemed and 10 earned, it
        // is 120 + 30 - 10 = 140.
        if (Plugin.getInstance().isInstalled("POINT")) {
            BigDecimal redeempoin = BigDecimal.ZERO;
            DataRow lookupRow = new DataRow(dsSalePoin, "pointype");
            lookupRow.setString("pointype", "REDEEM");
            if (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
                redeempoin = redeempoin.add(dsSalePoin.getBigDecimal("qty").negate());
                while (dsSalePoin.locate(lookupRow, Locate.NEXT)) {
                    redeempoin = redeempoin.add(dsSalePoin.getBigDecimal("qty").negate());
                }
            }
            BigDecimal perolehanpoin = BigDecimal.ZERO;
            lookupRow = new DataRow(dsSalePoin, "pointype");
            lookupRow.setString("pointype", "POINRULE");
            if (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
                perolehanpoin = perolehanpoin.add(dsSalePoin.getBigDecimal("qty"));
                while (dsSalePoin.locate(lookupRow, Locate.NEXT)) {
                    perolehanpoin = perolehanpoin.add(dsSalePoin.getBigDecimal("qty"));
                }
            }
            dsMaster.setBigDecimal("poinredeem", redeempoin);
            dsMaster.setBigDecimal("poinperoleh", perolehanpoin);
            dsMaster.setBigDecimal("sisapoin", PoinStock.getInstance().getPoin(dsMaster.getLong("bp_id")));
            dsMaster.setBigDecimal("saldopoin", dsMaster.getBigDecimal("sisapoin").add(dsMaster.getBigDecimal("poinredeem")).subtract(dsMaster.getBigDecimal("poinperoleh")));

        } else {
            dsMaster.setAssignedNull("poinredeem");
            dsMaster.setAssignedNull("poinperoleh");
            dsMaster.setAssignedNull("sisapoin");
            dsMaster.setAssignedNull("saldopoin");
        }

        // Each header field prefers the branch value when it is non-empty and falls back to the
        // company record. The owner name and city always come from the company.
        DataSet drcmp = Cmp.getInstance().getDataSet();
        Long branchId = POSBLUtil.getBranchProp();

        String branchCmp = Branch.getInstance().getBranchCmp(branchId);
        String branchAddr = Branch.getInstance().getBranchAddress(branchId);
        String branchPhone = Branch.getInstance().getBranchPhone(branchId);
        String branchTax = Branch.getInstance().getBranchTax(branchId);
        String branchFax = Branch.getInstance().getBranchFax(branchId);
        String branchVat = Branch.getInstance().getBranchVat(branchId);
        String branchName = Branch.getInstance().getName(branchId);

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
        if (drcmp.isNull("vatregdate")) {
            dsMaster.setAssignedNull("cmpvatregdate");
        } else {
            dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        }
        dsMaster.setString("formserno", drcmp.getString("formserno"));
        this.summarizedDPP();
    }

    /**
     * The id -1 and trxno AUTO mark an unsaved sale. The currency comes from the default
     * customer's account and taxation from that customer's sale setting. All paid totals start at
     * zero.
     */
    public void New_SetDefaultValues() {
        DataSet dsMaster = this.getDataSetMaster();
        dsMaster.setLong("id", -1);
        dsMaster.setString("trxno", "AUTO");
        dsMaster.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        BHelp.setLong(dsMaster, "bp_id", this.getDefaultCust());
        dsMaster.setAssignedNull("emp_id");
        BHelp.setLong(dsMaster, "crc_id", BPAccList.getInstance().getCrcID(this.getMaster().getLong("bp_id")));
        dsMaster.setString("trxtype", "S");
        dsMaster.setBoolean("taxed", BPList.getInstance().getSaleIsTaxed(dsMaster.getLong("bp_id")));
        dsMaster.setLong("version", 1);
        dsMaster.setString("paystatus", "N");
        dsMaster.setBigDecimal("totrcvamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totdebitamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totcreditamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totvcramt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("tototheramt", BigDecimal.ZERO);
        oldIsRedeem = false;
    }

    /**
     * Draws a number for the sale's date, branch and cashier property. It is kept as LastSaleno,
     * which both getLastSaleno and getSaleno return.
     */
    public String getNewNo() throws Exception {
        LastSaleno = ftransnoget.getNewNo(SaleTrans.SALETYPE, new java.sql.Date(this.getDataSetMaster().getTimestamp("trxdate").getTime()),
                getDataSetMaster().getLong("branch_id"), POSBLUtil.getCashierProp());
        return LastSaleno;
    }

    /**
     * Order matters here. Branch, updater, tax sale number and employee are filled and lines
     * renumbered before the base class writes. lastID is read afterwards, so a new sale reports
     * its stored id. setSaving(false) runs even when the write fails.
     */
    @Override
    public void Save() throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        BHelp.setLong(dsMaster, "branch_id", POSBLUtil.getBranchProp());
        try {

            BHelp.setLong(getDataSetMaster(), "updated_by", BAuthMgr.getDefault().getUserID());
            // Only the AUTO placeholder is replaced; a tax sale number that is already set is
            // kept.
            if ("AUTO".equalsIgnoreCase(getDataSetMaster().getString("taxsaleno"))) {
                String taxsaleno = taxtransnoget.getNewNo();
                getDataSetMaster().setString("taxsaleno", taxsaleno);
            }

            Long emp_Id = Usr.getInstance().getEmpID(BAuthMgr.getDefault().getUserID());
            BHelp.setLong(getDataSetMaster(), "emp_id", emp_Id);
            BLUtil.renumberDetail(this, "dno");

            super.Save();

            this.lastID = dsMaster.getLong("id");

            isSaved = true;

        } catch (Exception ex) {
            throw ex;
        } finally {
            this.setSaving(false);
        }

    }

    private void convertSaleToBns() {
        List<Long> listBonus = checkBonus();
        if (!listBonus.isEmpty()) {
            for (Long bonusId : listBonus) {

            }
            this.setSaleBnsSaleNo();
        }
    }

    private List<Long> checkBonus() {
        DataSet salePromo = this.getDataSetDetail(SaleTrans.SALEPROMO);
        int rowCount = salePromo.getRowCount();
        List<Long> result = new ArrayList();

        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                salePromo.goToRow(i);
                Long bnsDNo = salePromo.getLong("promo_id");

            }

        }

        return result;
    }

    /**
     * Returns true unless the sale is locked and state reports 2; in that case the current user
     * needs the UNLOCK right on OBJID. setState and setOBJID must be called first. A master
     * without an isLocked column counts as unlocked.
     */
    public boolean checkIsLocked() {
        DataSet dsMaster = getDataSetMaster();
        boolean status = false;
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

    public void setState(BdbState state) {
        this.state = state;
    }

    /**
     * Does nothing when cashier_id is null or zero. The session id is taken from the cashier's
     * active session when posses is true or when that session id is non-zero.
     */
    public void setPOS(boolean posses, Long cashier_id) {
        DataSet dsMaster = this.getDataSetMaster();
        if (!BHelp.isNullOrZero(cashier_id)) {
            BHelp.setLong(dsMaster, "cashier_id", cashier_id);
            BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(cashier_id));
            if (posses || !BHelp.isNullOrZero(Posses.getActivePosses(cashier_id).getDataSet().getLong("id"))) {
                BHelp.setLong(dsMaster, "posses_id", Posses.getActivePosses(cashier_id).getDataSet().getLong("id"));
            }
        }

    }

    /**
     * The new line number is one past the dno of the last detail row, so with a last dno of 5 the
     * line gets 6. saled.setPid then completes the line from its PID.
     */
    public void addPid(DataRow row) throws Exception {
        lastsaledno = getDetail(SaleTrans.SALED).getShort_LastRow("dno");
        DataSet dsDetail = this.getDataSetDetail();
        this.getDetail().New();
        BHelp.setLong2(dsDetail, "sale_id", this.getDataSetMaster(), "id");
        dsDetail.setShort("dno", ++lastsaledno);
        BHelp.setLong(dsDetail, "item_id", row.getLong("item_id"));
        dsDetail.setString("pid", row.getString("pid"));
        BHelp.setLong(dsDetail, "wh_id", this.getWhID());
        saled.setPid();
    }

    /**
     * Returns the last warehouse chosen in this sale, or the current user's default warehouse when
     * none is set.
     */
    public Long getWhID() {
        if (!BHelp.isNullOrZero(this.getLastWHID())) {
            return this.getLastWHID();
        } else {
            return POSBLUtil.getDefaultWh(usrid);
        }
    }

    /**
     * Runs the full chain at scale 4: line subtotals, master discount, second-level line discount,
     * tax reset, then totals. Each step works on the results of the one before.
     */
    public void totalCalc() {
        ROUND = Reg.getInstance().getValueInt("ROUND");
        this.subTotalCalc(4, BLUtil.MC_FOUR, ROUND);
        this.calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        this.calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        saled.resetAllTax(false);
        this.totalCalc(4, BLUtil.MC_FOUR, ROUND, ROUND);
    }

    public void setIsActiveRoundDigit(boolean isActiveRoundDigit) {
        this.isActiveRoundDigit = isActiveRoundDigit;
    }

    public boolean isActiveRoundDigit() {
        return this.isActiveRoundDigit;
    }

    /**
     * After the base totals, the digit rounding settings are read from the registry on each call
     * and applied to the master row. Calling setIsActiveRoundDigit(false) leaves the base totals
     * unrounded.
     */
    @Override
    public void totalCalc(int FOUR_SCALE, MathContext MC_FOUR, int ROUND, int ROUND_TAX) {
        super.totalCalc(FOUR_SCALE, MC_FOUR, ROUND, ROUND_TAX);

        if (this.isActiveRoundDigit) {

            ROUND_DIGITS_ENB = Reg.getInstance().getValueBooleanDefaultFalse("ROUND_DIGITS_ENB");
            ROUND_DIGITS = Reg.getInstance().getValueString("ROUND_DIGITS");
            ROUND_DOWN_BLW = Reg.getInstance().getValueBigDecimal("ROUND_DOWN_BLW");

            tc.setRoundDigit(getDataSetMaster(), ROUND_DIGITS_ENB, ROUND_DIGITS, ROUND_DOWN_BLW);
        }

    }

    /**
     * Same pattern as totalCalc: the base recalculation runs first, then digit rounding with
     * freshly read settings.
     */
    @Override
    public void recalcMasterData() {
        super.recalcMasterData();

        if (this.isActiveRoundDigit) {

            ROUND_DIGITS_ENB = Reg.getInstance().getValueBooleanDefaultFalse("ROUND_DIGITS_ENB");
            ROUND_DIGITS = Reg.getInstance().getValueString("ROUND_DIGITS");
            ROUND_DOWN_BLW = Reg.getInstance().getValueBigDecimal("ROUND_DOWN_BLW");

           tc.setRoundDigit(getDataSetMaster(), ROUND_DIGITS_ENB, ROUND_DIGITS, ROUND_DOWN_BLW);
        }

    }

    /**
     * Tax totals follow the same pattern, so rounding is applied after the base recomputes the
     * master tax.
     */
    @Override
    public void recalcMasterTaxTotal() {
        super.recalcMasterTaxTotal();

        if (this.isActiveRoundDigit) {

            ROUND_DIGITS_ENB = Reg.getInstance().getValueBooleanDefaultFalse("ROUND_DIGITS_ENB");
            ROUND_DIGITS = Reg.getInstance().getValueString("ROUND_DIGITS");
            ROUND_DOWN_BLW = Reg.getInstance().getValueBigDecimal("ROUND_DOWN_BLW");

            tc.setRoundDigit(getDataSetMaster(), ROUND_DIGITS_ENB, ROUND_DIGITS, ROUND_DOWN_BLW);
        }

    }

    /**
     * A cash term means no due days. For other terms the due days come from the customer's setting
     * for the current currency and the cash account is cleared; nothing changes when no setting is
     * found.
     */
    protected void Term_Changed() {
        DataSet dsMaster = this.getDataSetMaster();
        if (dsMaster.getString("termtype").equalsIgnoreCase("C")) {
            dsMaster.setShort("duedays", (short) 0); // masukkan nilai 0 karena tunai
        } else {
            BTable master = this.getMaster();
            setBPID_changed = BPList.getInstance().getSale_BPIDChanged(master.getLong("bp_id"), master.getLong("crc_id"));

            if (setBPID_changed != null) {
                master.setShort("duedays", setBPID_changed.getShort("ARDueDays"));
                dsMaster.setAssignedNull("cash_id");
            }
        }
    }

    /**
     * The old currency is captured before the lookup, so the final check can detect a currency
     * change.
     */
    protected void CustID_Changed() {
        DataSet dsMaster = this.getDataSetMaster();
        BTable master = this.getMaster();

        Long oldCrcID = !BHelp.isNullOrZeroLong(dsMaster, "crc_id") ? master.getLong("crc_id") : null;
        Long crc_id = BPAccList.getInstance().getCrcID(master.getLong("bp_id"));

        setBPID_changed = BPList.getInstance().getSale_BPIDChanged(master.getLong("bp_id"), crc_id);

        // Derives the price level. It is the channel's level, or the default, when channel pricing
        // applies to a non-empty channel; else the customer's level when prclvl_change is set;
        // else none. An empty oldPrcLvlID is seeded here, so the first assignment does not
        // re-price lines.
        Long pricelvl_id = null;
        Long channel_id = master.getLong("channel_id");
        if (channel_price && !BHelp.isNullOrZero(channel_id)) {
            Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
            pricelvl_id = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
        } else {
            if (prclvl_change) {
                pricelvl_id = BPList.getInstance().getPrcLvlID(master.getLong("bp_id")); //parameter bpid
            }
        }
        if (!BHelp.isNullOrZero(pricelvl_id) && BHelp.isNullOrZero(oldPrcLvlID)) {
            oldPrcLvlID = pricelvl_id;
        }

        // Customer settings drive currency, sales rep, receivable account, tax flags and term.
        // Each value that taxes depend on is also pushed into the detail table.
        if (setBPID_changed != null) {
            //update Tax Editor
            saled.setBPID(master.getLong("bp_id"));
            BHelp.setLong(dsMaster, "crc_id", crc_id);
            saled.setChannelID(dsMaster.getLong("channel_id"));
            saled.setTrxDate(dsMaster.getTimestamp(TRXDATE));
            // The customer's sales rep is copied only when POS_SREP is on; otherwise the field is
            // cleared.
            if (!BHelp.isNullOrZeroLong(setBPID_changed, "SRep_ID") && Reg.getInstance().getValueBoolean("POS_SREP")) {
                BHelp.setLong(dsMaster, "srep_id", setBPID_changed.getLong("SRep_ID"));
            } else {
                dsMaster.setAssignedNull("srep_id");
            }
            if (!BHelp.isNullOrZeroLong(setBPID_changed, "accar")) {
                BHelp.setLong(dsMaster, "acc_ar", setBPID_changed.getLong("accar"));
            } else {
                BHelp.setLong(dsMaster, "acc_ar", Defa.getInstance().getValue("ACCAR"));
            }

            // alwaysTaxed forces taxation on and leaves taxinc unchanged. Otherwise both flags
            // come from the customer's sale setting.
            if (alwaysTaxed) {
                dsMaster.setBoolean("taxed", true);
            } else {
                dsMaster.setBoolean("taxed", setBPID_changed.getBoolean("taxedonsale"));
                dsMaster.setBoolean("taxinc", setBPID_changed.getBoolean("taxinconsale"));
            }
            saled.setTaxInc(dsMaster.getBoolean("taxinc"));
            saled.setTaxed(dsMaster.getBoolean("taxed"));

            // Sale type B fixes the transaction type to B and the term to credit. Credit terms
            // take the customer's due days, or defDueDays when that is 0, and clear the cash
            // account.
            if ("B".equals(this.getSaletype())) {
                master.setString("trxtype", "B");
                master.setString("termtype", "R");
            } else {
                master.setString("termtype", setBPID_changed.getString("SaleTermType"));
            }

            // cek term
            if (master.getString("termtype").equalsIgnoreCase("R")) {
                master.setShort("duedays", setBPID_changed.getShort("ARDueDays"));
                if (master.getShort("duedays") == 0) {
                    master.setShort("duedays", defDueDays);
                }
                dsMaster.setAssignedNull("cash_id");
            } else {
                master.setShort("duedays", (short) 0); // masukkan nilai 0 karena tunai
            }

        }

        // Lines are re-priced only when a level was derived and it differs from the previous
        // level, or when the currency changed. With old level 2 and new level 3, prices are
        // recalculated and 3 becomes the old level.
        if (!BHelp.isNullOrZero(pricelvl_id) && (!BHelp.compare(oldPrcLvlID, pricelvl_id) || !BHelp.compare(oldCrcID, crc_id))) {
            saled.recalcListPrice();
            oldPrcLvlID = pricelvl_id;
        }
    }

    public void addBulkPID(Pid pid) throws Exception {
        this.addBulkPID(pid, true);
    }

    /**
     * Replaces the current detail line with one line per row of pid. The current line is deleted
     * only when deleteOldRow is set and its item is valid and uses PIDs. Its delivery and sales
     * order references are then carried onto each new line.
     */
    public void addBulkPID(Pid pid, boolean deleteOldRow) throws Exception {
        if (pid == null || pid.getDataSet().getRowCount() < 1) {
            return;
        }
        DataSet dsPid = pid.getDataSet();
        DataSet dsDetail = this.getDataSetDetail();
        this.setBypass(true);
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);
        Long deli_id = null;
        short deli_dno = 0;
        Long so_id = null;
        short so_dno = 0;
        try {

            if (dsPid.getRowCount() > 0) {
                Long itemid = dsDetail.getLong("item_id");
                String pidDetail = dsDetail.getString("pid");
                if (deleteOldRow && ItemList.getInstance().isItemValid(itemid)) {
                    if (ItemList.getInstance().usePID(itemid)) {

                        if (!BHelp.isNullOrZeroLong(dsDetail, "deli_id")) {
                            deli_id = dsDetail.getLong("deli_id");
                        }
                        if (!dsDetail.isNull("deli_dno")) {
                            deli_dno = dsDetail.getShort("deli_dno");
                        }
                        if (!BHelp.isNullOrZeroLong(dsDetail, "so_id")) {
                            so_id = dsDetail.getLong("so_id");
                        }
                        if (!dsDetail.isNull("so_dno")) {
                            so_dno = dsDetail.getShort("so_dno");
                        }

                        dsDetail.deleteRow();
                    }
                }
            }

            // Numbering continues after the last row's dno, which is read after the possible
            // deletion. A final renumber and a single totalCalc follow the loop.
            lastsaledno = getDetail(SaleTrans.SALED).getShort_LastRow("dno");

            for (int i = 0; i < dsPid.getRowCount(); i++) {
                dsPid.goToRow(i);

                getDetail(SaleTrans.SALED).New();
                BHelp.setLong2(dsDetail, "sale_id", this.getDataSetMaster(), "id");
                dsDetail.setShort("dno", ++lastsaledno);

                // Values are read through pid after its data set has been moved to row i.
                BHelp.setLong(dsDetail, "item_id", pid.getLong("item_id"));
                dsDetail.setString("itemname", pid.getString("itemname"));
                dsDetail.setString("pid", pid.getString("pid"));
                BHelp.setLong(dsDetail, "unit", pid.getLong("unit"));
                dsDetail.setString("discexp", pid.getString("discexp"));
                dsDetail.setBigDecimal("qty", pid.getBigDecimal("qty"));
                dsDetail.setBigDecimal("listprice", pid.getBigDecimal("listprice"));
                BHelp.setLong(dsDetail, "wh_id", pid.getLong("wh_id"));

                // Per line: tax reset, references, base price, discount, tax, then post. Each
                // calculation uses the result of the one before it.
                saled.resetItemTax();

                if (!BHelp.isNullOrZero(deli_id)) {
                    BHelp.setLong(dsDetail, "deli_id", deli_id);
                    dsDetail.setShort("deli_dno", deli_dno);
                }
                if (!BHelp.isNullOrZero(so_id)) {
                    BHelp.setLong(dsDetail, "so_id", so_id);
                    dsDetail.setShort("so_dno", so_dno);
                }

                saled.calcItemBaseprice();
                saled.calcItemDisc();
                saled.calcItemTax();
                dsDetail.post();
            }
            BLUtil.renumberDetail(this, "dno");
            this.totalCalc();
        } catch (Exception e) {
            throw e;
        } finally {
            this.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            this.setBypass(false);
        }

    }

    public void doAdditionalProcess(DataSet ds, DataSet sourceData) {
    }

    public void doAdditionalProcess(DataRow dr, DataSet sourceData) {
    }

    protected void calcPOSPayment() {
        return;
    }

    /**
     * Deletes only the first line whose dno matches. The return inside the try still runs the
     * finally block, which restores events and cursor, resets calculate and recalculates totals
     * once, whether or not a line matched.
     */
    protected void deleteDetailBySaledNo(short saledno) {
        DataSet dsDetail = this.getDataSetDetail();

        calculate = false;
        int bookmark = dsDetail.getRow();
        dsDetail.enableDataSetEvents(false);
        try {
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (dsDetail.getShort("dno") == saledno) {
                    dsDetail.deleteRow();
                    return;
                }
            }
        } finally {
            dsDetail.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            calculate = true;
            this.totalCalc();
        }

    }

    public void cek_QtyInWh(boolean check) throws Exception {
        boolean Submit_Out_Stock_Minus = false;
        if (!Submit_Out_Stock_Minus) {
            return;
        }
        DataSet dsDetail = this.getDataSetDetail();
        if (dsDetail.getRowCount() > 0) {
            for (int i = 0; i < dsDetail.rowCount(); i++) {
                dsDetail.goToRow(i);
                if (ItemList.getInstance().getBooleanField(dsDetail.getLong("item_id"), "ispurc")) {
                    BigDecimal QtySaled = ItemList.getInstance().getQtyZToQty1(dsDetail.getLong("item_id"), dsDetail.getBigDecimal("qty"), dsDetail.getLong("unit"));
                    BigDecimal QtyStock = Stock.getInstance().getQty(dsDetail.getLong("item_id"), dsDetail.getString("pid"), dsDetail.getLong("wh_id"));
                    if (QtyStock == null) {
                        QtyStock = BigDecimal.ZERO;
                    }
                    if (!isAuthenticated) {
                        if (QtySaled.compareTo(QtyStock) == 1) {
                            if (!check) {
                                throw new Exception(String.format(getResourcesBL("ex.outofstock"), dsDetail.getString("itemname"), dsDetail.getLong("wh_id")));
                            } else {
                                isAuthenticated = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes when the user holds the UPD right (saving) or the VOI right (voiding) on any of four
     * object codes, checked at the sale's date. For saving, the three fallback codes are consulted
     * only when state reports 2. Otherwise it throws the localized save or void message.
     */
    public void isAuth_Access(boolean isSave) throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        if (isSave) {
            if (!BAuthMgr.getDefault().getAuth("815005", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                if (state.getState() == 2) {
                    if (!BAuthMgr.getDefault().getAuth("825005", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                        if (!BAuthMgr.getDefault().getAuth("835105", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                            if (!BAuthMgr.getDefault().getAuth("825105", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                                throw new Exception(getResourcesBL("ex.authsave"));
                            }
                        }
                    }
                }
            }
        } else if (!BAuthMgr.getDefault().getAuth("815005", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
            if (!BAuthMgr.getDefault().getAuth("825005", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                if (!BAuthMgr.getDefault().getAuth("835105", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                    if (!BAuthMgr.getDefault().getAuth("825105", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                        throw new Exception(getResourcesBL("ex.authvoid"));
                    }
                }
            }
        }
    }

    /**
     * Same checks for the given user id, except that the four codes are tried for saving whatever
     * the state.
     */
    public void isAuth_Access(boolean isSave, Long usrid) throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        if (isSave) {
            if (!BAuthMgr.getDefault().getAuth(usrid, "815005", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                if (!BAuthMgr.getDefault().getAuth(usrid, "825005", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                    if (!BAuthMgr.getDefault().getAuth(usrid, "835105", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                        if (!BAuthMgr.getDefault().getAuth(usrid, "825105", "UPD", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                            throw new Exception(getResourcesBL("ex.authsave"));
                        }
                    }
                }
            }
        } else if (!BAuthMgr.getDefault().getAuth(usrid, "815005", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
            if (!BAuthMgr.getDefault().getAuth(usrid, "825005", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                if (!BAuthMgr.getDefault().getAuth(usrid, "835105", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                    if (!BAuthMgr.getDefault().getAuth(usrid, "825105", "VOI", new java.sql.Date(dsMaster.getTimestamp("trxdate").getTime()))) {
                        throw new Exception(getResourcesBL("ex.authvoid"));
                    }
                }
            }

        }
    }

    /**
     * Rebuilds the bonus table from scratch. It is emptied first, then each detail line flagged
     * isbonus becomes one bonus row. The cursor is restored in finally.
     */
    private void checkPromoBonus() {

        DataSet dsDetail = this.getDataSetDetail();
        DataSet dsBonus = getDataSetDetail(SaleTrans.SALEBNS);
        int bookmark = dsDetail.getRow();
        DataRow lookupRow = new DataRow(dsDetail, "isbonus");
        lookupRow.setBoolean("isbonus", true);
        try {
            if (dsBonus.getRowCount() > 0) {
                dsBonus.deleteAllRows();
            }
            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                convertToSaleBns(dsDetail);
                while (dsDetail.locate(lookupRow, Locate.NEXT)) {
                    convertToSaleBns(dsDetail);
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            dsDetail.goToRow(bookmark);
        }

    }

    /**
     * A bonus row is added only when the line has a sale promo row with role D for its dno. That
     * promo's id and the line's item, PID, quantity, unit and warehouse are copied. dno is the
     * bonus count plus one, so the first bonus gets 1.
     */
    private void convertToSaleBns(DataSet dsDetail) {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsBonus = this.getDataSetDetail(SaleTrans.SALEBNS);
        DataSet dsSalePromo = this.getDataSetDetail(SaleTrans.SALEPROMO);
        Long promo_id = null;
        Long item_id = dsDetail.getLong("item_id");
        DataRow resultRow = new DataRow(dsSalePromo);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});
        lookupRow.setShort("saledno", dsDetail.getShort("dno"));
        lookupRow.setString("promo_role", "D");
        if (dsSalePromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            promo_id = resultRow.getLong("promo_id");

            //create bonus
            DataRow localDr = new DataRow(dsBonus);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setShort("dno", (short) (dsBonus.getRowCount() + 1));
            BHelp.setLong(localDr, "promo_id", promo_id);
            BHelp.setLong(localDr, "item_id", item_id);
            localDr.setString("pid", dsDetail.getString("pid"));
            localDr.setBigDecimal("qty", dsDetail.getBigDecimal("qty"));
            BHelp.setLong2(localDr, "unit", dsDetail, "unit");
            BHelp.setLong2(localDr, "wh_id", dsDetail, "wh_id");
            localDr.setBoolean("manual", true);
            dsBonus.addRow(localDr);
        }

    }

    /**
     * Redeem rows hold negative quantities, so they are negated before summing. With redeem rows
     * of -20 and -15 the total is 35, and against a balance of 30 the check throws. A sale with no
     * redeem rows never throws.
     */
    public void validate_Poin(BigDecimal poinBp) throws Exception {
        DataSet dsSalePoin = this.getDataSetDetail(SaleTrans.SALEPOIN);
        if (dsSalePoin.getRowCount() > 0) {
            BigDecimal poinRedeem = BigDecimal.ZERO;
            DataRow lookRow = new DataRow(dsSalePoin, "pointype");
            lookRow.setString("pointype", "REDEEM");
            if (dsSalePoin.locate(lookRow, Locate.FIRST)) {
                poinRedeem = poinRedeem.add(dsSalePoin.getBigDecimal("qty").negate());
                while (dsSalePoin.locate(lookRow, Locate.NEXT)) {
                    poinRedeem = poinRedeem.add(dsSalePoin.getBigDecimal("qty").negate());
                }
            }
            if (poinRedeem.compareTo(BigDecimal.ZERO) > 0 && poinRedeem.compareTo(poinBp) > 0) {
                throw new Exception("Poin redeem melebihi saldo poin member !");
            }
        }
    }

    /**
     * Throws on the first line with a negative subtotal, naming its item code and 1-based line
     * number. Events, cursor and bypass are restored in finally.
     */
    public void validate_Subtotal() throws Exception {
        DataSet dsDetail = this.getDataSetDetail();
        this.setBypass(true);
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);
        try {
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (dsDetail.getBigDecimal("subtotal").compareTo(BigDecimal.ZERO) < 0) {
                    throw new Exception(String.format(getResourcesBL("validatesale.subtotalminus"), dsDetail.getString("item_code"), (i + 1)));
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            this.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            this.setBypass(false);
        }
    }

    /**
     * Rebuilds bonus rows first, then checks the header and lines in order and throws the first
     * localized message that applies. Events and bypass are off throughout and come back in
     * finally.
     */
    public void validate_Sale() throws Exception {

        LimitFeature lf = new LimitFeature();
        boolean isUKMPlus = false;
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = this.getDataSetDetail();
        DataSet dsBonus = this.getDataSetDetail(SaleTrans.SALEBNS);
        if ((com.galdenix.lib.util.BLConst.getPRODUK().contains("UKM")) && (com.galdenix.lib.util.BLConst.getPRODUK().contains("PLUS"))) {
            isUKMPlus = true;
        }

        boolean limitSale = false;

        this.setBypass(true);
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);

        try {
            // Melakukan check transaksi bonus, jika ada transaksi yang dilakukan melalui promo (gratis)
            // transaksi tersebut akan masuk ke bonus
            checkPromoBonus();

            // A beginning-balance sale must not have a negative total.
            if (dsMaster.getString("trxtype").equalsIgnoreCase("B")) {
                if (dsMaster.getBigDecimal("total").compareTo(BigDecimal.ZERO) < 0) {
                    throw new Exception(getResourcesBL("validatesale.begbalminus"));
                }
            }
            if (dsMaster.isNull("trxno") || dsMaster.getString("trxno").length() == 0) {
                throw new Exception(getResourcesBL("validatesale.saleno"));
            }
            if (dsMaster.isNull("trxdate") || dsMaster.getTimestamp("trxdate").toString().length() == 0) {
                throw new Exception(getResourcesBL("validatesale.saledate"));
            }
            if (BHelp.isNullOrZeroLong(dsMaster, "bp_id")) {
                throw new Exception(getResourcesBL("validatesale.custid"));
            }

            if (dsMaster.isNull("termtype") || dsMaster.getString("termtype").length() == 0) {
                throw new Exception(getResourcesBL("validatesale.termtype"));
            }

            // Credit terms need due days; any other term needs a cash account.
            if (!dsMaster.isNull("termtype") || dsMaster.getString("termtype").length() > 0) {
                if (dsMaster.getString("termtype").equalsIgnoreCase("R")) {
                    if (dsMaster.isNull("duedays")) {
                        throw new Exception(getResourcesBL("validatesale.termtypecredit"));
                    }
                } else {
                    if (BHelp.isNullOrZeroLong(dsMaster, "cash_id")) {
                        throw new Exception(getResourcesBL("validatesale.termtypecash"));
                    }
                }

            }

            if (BHelp.isNullOrZeroLong(dsMaster, "crc_id")) {
                throw new Exception(getResourcesBL("validatesale.crcid"));
            }

            // An empty detail is rejected; otherwise a trailing line without an item is deleted
            // before the later checks.
            if (dsDetail.getRowCount() <= 0) {
                throw new Exception(getResourcesBL("validatesale.notransaction"));
            }

            dsDetail.last();
            if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                dsDetail.deleteRow();
            }

            if (BPAcc.getInstance().isValidBP_Crc(dsMaster.getLong("bp_id"), dsMaster.getLong("crc_id"))) {
                throw new Exception(getResourcesBL("validatesale.crcnotregisteredforbp"));
            }

            // Both the exchange rate and the fiscal rate must be non-zero.
            if (dsMaster.getBigDecimal("fisrate").compareTo(BigDecimal.ZERO) == 0 || dsMaster.getBigDecimal("excrate").compareTo(BigDecimal.ZERO) == 0) {
                throw new Exception(getResourcesBL("validatesale.excrateandfisratezero"));
            }
            if (com.galdenix.lib.util.BLConst.getPRODUK().contains("UKM")) {
                if (limitSale) {
                    throw new Exception(getResourcesBL("validatesale.limitsale"));
                }
            }

            boolean BL_ITEMCHECK = false;
            if (BL_ITEMCHECK) {
                isAuthenticated = false;
                for (long i = 0; i < dsDetail.getRowCount(); i++) {
                    dsDetail.goToRow(i);
                    if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                        dsDetail.emptyRow();
                    } else {
                        Long item_id = dsDetail.getLong("item_id");
                        String item_code = dsDetail.getString("item_code");
                        boolean isUsePID = ItemList.getInstance().getUsePID(item_id);
                        String pid = dsDetail.getString("pid");
                        boolean PID_ENABLED = true;
                        boolean qtyxEnabled = true;
                        boolean checkQty = true;
                        if (isUsePID && (pid == null || pid.length() < 1) && PID_ENABLED) {
                            throw new Exception(String.format(getResourcesBL("validatesale.pidenabledandnull"), item_code, (i + 1)));
                        }
                        if (!isUsePID && pid != null && pid.length() > 0 && PID_ENABLED) {
                            throw new Exception(String.format(getResourcesBL("validatesale.notusepid"), item_code, (i + 1)));
                        }

                        if (!dsDetail.isNull("listprice")) {
                            if (ItemList.getInstance().isStock(item_id)) {
                                if (isEdit) {
                                    cost = dsDetail.getBigDecimal("qty").multiply(dsDetail.getBigDecimal("cost"));
                                } else {
                                    cost = fUnitCost.getInstance().getUnitCostPID(item_id, dsDetail.getLong("wh_id"), dsDetail.getString("pid"), dsDetail.getBigDecimal("qty"), dsDetail.getLong("unit"));
                                }
                                if (cost != null && !isAuthenticated && cost.compareTo(BigDecimal.ZERO) != 0) {
                                    if (dsDetail.getBigDecimal("subtotal").multiply(this.getExcRate()).compareTo(cost) == -1) {
                                        if (!BAuthMgr.getDefault().getAuthDlg("BIZRULE", "SLBLW")) {
                                            throw new Exception(String.format(getResourcesBL("validatesale.priceundercost"), item_code));
                                        } else {
                                            isAuthenticated = true;
                                        }
                                    }
                                }
                            }
                        }

                        if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                            throw new Exception(String.format(getResourcesBL("validatesale.qtyiszerominus"), item_code, (i + 1)));
                        }

                        if (!ItemList.getInstance().isSale(item_id)) {
                            throw new Exception(String.format(getResourcesBL("validatesale.notforsale"), item_code, (i + 1)));
                        }
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            this.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            this.setBypass(false);
            if (dsMaster.getString("trxtype").equalsIgnoreCase("S")) {
                if (dsBonus.getRowCount() <= 0) {
                }
            }

        }
    }

    /**
     * For each line: rows without an item are emptied, the PID must be present exactly when the
     * item uses PIDs, and the quantity must be positive. Messages carry the 1-based line number.
     */
    public void validatePOS() throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = this.getDataSetDetail();
        try {
            boolean BL_ITEMCHECK = true;
            if (BL_ITEMCHECK) {
                for (long i = 0; i < dsDetail.getRowCount(); i++) {
                    dsDetail.goToRow(i);
                    if (BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                        dsDetail.emptyRow();
                    } else {
                        Long item_id = dsDetail.getLong("item_id");
                        String item_code = dsDetail.getString("item_code");
                        boolean isUsePID = ItemList.getInstance().getUsePID(item_id);
                        String pid = dsDetail.getString("pid");
                        boolean PID_ENABLED = true;

                        if (isUsePID && (pid == null || pid.length() < 1) && PID_ENABLED) {
                            throw new Exception(String.format(getResourcesBL("validatepos.pidenabledandnull"), item_code, (i + 1)));
                        }
                        if (!isUsePID && pid != null && pid.length() > 0 && PID_ENABLED) {
                            throw new Exception(String.format(getResourcesBL("validatepos.notusepid"), item_code, (i + 1)));
                        }

                        if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                            throw new Exception(String.format(getResourcesBL("validatepos.qtyiszerominus"), dsDetail.getString("itemid"), (i + 1)));
                        }

                    }
                }
            }

            boolean POS_SREP = false;
            if (POS_SREP) {
                if (BHelp.isNullOrZeroLong(dsMaster, "srep_id")) {
                    throw new Exception(getResourcesBL("validatepos.srepenabledandsrepnull"));
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    public SaleD createSaleD() {
        return saled;
    }

    /**
     * Master first, then details in the order the index constants expect, from SALED at 0 to
     * SALEPOIND at 6. Master changes are routed to SaleAdapter and line changes to SaleDAdapter.
     * saled reads exchange and fiscal rates back from this object.
     */
    protected void initSale() {
        this.setLoadAsInserted(false);
        this.setMaster(this.createMaster());
        this.addDetail(this.createSaleD());
        this.addDetail(salebns);
        this.addDetail(salecrcv);
        this.addDetail(salepromo);
        this.addDetail(pkgassort);
        this.addDetail(salepoin);
        this.addDetail(salepoind);

        // No new-procedure is set; void and log go through the sale-specific procedures.
        this.setspNew(null);
        this.setspVoid(spsalevoid);
        this.setspLog(splogtransnew);
        this.setLogSimple(logBtrans);
        this.setRefType(SaleTrans.SALETYPE);

        this.setCrtBy(BAuthMgr.getDefault().getUserID());
        this.getDataSetDetail().addDataChangeListener(saledAdapter);
        saled.setRateGetter(this);
        saled.addPropertyChangeListener("item_id", saledAdapter);
        saled.addPropertyChangeListener("unit", saledAdapter);
        saled.addPropertyChangeListener("qty", saledAdapter);
        saled.addPropertyChangeListener("qtyx", saledAdapter);
        saled.addPropertyChangeListener("listprice", saledAdapter);
        saled.addPropertyChangeListener("discexp", saledAdapter);
        saled.addPropertyChangeListener("subtotal", saledAdapter);
        saled.addPropertyChangeListener("taxamt", saledAdapter);
        saled.addPropertyChangeListener("resetmaster", saledAdapter);
        saled.addPropertyChangeListener("basesubtotal", saledAdapter);
        saled.addPropertyChangeListener("basetotaltaxamt", saledAdapter);
        saled.addPropertyChangeListener("basefistotaltaxamt", saledAdapter);
        saled.addPropertyChangeListener("tax_code", saledAdapter);
        saled.setCrcListener(this);

        sale.addPropertyChangeListener("bp_id", saleAdapter);
        sale.addPropertyChangeListener("taxed", saleAdapter);
        sale.addPropertyChangeListener("taxinc", saleAdapter);
        sale.addPropertyChangeListener("resetTax", saleAdapter);
        sale.addPropertyChangeListener("freight", saleAdapter);
        sale.addPropertyChangeListener("discexp", saleAdapter);
        sale.addPropertyChangeListener("crc_id", saleAdapter);
        sale.addPropertyChangeListener("excrate", saleAdapter);
        sale.addPropertyChangeListener("fisrate", saleAdapter);
        sale.addPropertyChangeListener("channel_id", saleAdapter);
    }

    public Sale createMaster() {
        return sale;
    }

    /**
     * Rebuilds the payment rows from scratch, one row per non-zero amount, in the order cash,
     * debit card, credit card, voucher, change. Cash, voucher and change use the sale's cash
     * account; card rows use the account of their EDC. All amounts must be non-null.
     */
    public void generateSaleCRcv(Long edcidCredit, Long edcidDebit, String debitCardNo, String creditCardNo, String creditTRefNo, BigDecimal cashAmt, BigDecimal debitAmt, BigDecimal creditAmt, BigDecimal voucherAmt, BigDecimal changeAmt) {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsSaleCRcv = this.getDataSetDetail(SaleTrans.SALECRCV);
        dsSaleCRcv.emptyAllRows();
        if (BigDecimal.ZERO.compareTo(cashAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setString("rcvtype_code", "CASH");
            BHelp.setLong2(localDr, "cash_id", dsMaster, "cash_id");
            localDr.setBigDecimal("rcvamt", cashAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(debitAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setString("rcvtype_code", "DC");
            BHelp.setLong(localDr, "cash_id", Edc.getInstance().getCashID(edcidDebit));
            localDr.setString("card_no", debitCardNo);
            BHelp.setLong(localDr, "edc_id", edcidDebit);
            localDr.setBigDecimal("rcvamt", debitAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(creditAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setString("rcvtype_code", "CC");
            BHelp.setLong(localDr, "edc_id", edcidCredit);
            BHelp.setLong(localDr, "cash_id", Edc.getInstance().getCashID(edcidCredit));
            localDr.setString("card_no", creditCardNo);
            localDr.setString("ref_no", creditTRefNo);
            localDr.setBigDecimal("rcvamt", creditAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(voucherAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setString("rcvtype_code", "VOUC");
            BHelp.setLong2(localDr, "cash_id", dsMaster, "cash_id");
            localDr.setBigDecimal("rcvamt", voucherAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(changeAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
            localDr.setString("rcvtype_code", "CHG");
            BHelp.setLong2(localDr, "cash_id", dsMaster, "cash_id");
            localDr.setBigDecimal("rcvamt", changeAmt);
            dsSaleCRcv.addRow(localDr);
        }
    }

    /**
     * Updates the cash row (pmtd_idx 0) or adds one, storing cash less change. Paying 100000 in
     * cash with 15000 change records 85000.
     */
    public void generateSaleCRcv(DataSet salecrcv, BigDecimal cashAmt, BigDecimal voucherAmt, BigDecimal changeAmt) {
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsSaleCRcv = this.getDataSetDetail(SaleTrans.SALECRCV);
        String[] lookupColumn = new String[]{"pmtd_idx"};
        DataRow lookupRow = new DataRow(dsSaleCRcv, lookupColumn);

        if (BigDecimal.ZERO.compareTo(cashAmt) != 0) {
            lookupRow.setInt("pmtd_idx", 0);
            if (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                dsSaleCRcv.setBigDecimal("rcvamt", cashAmt.subtract(changeAmt));
            } else {
                DataRow localDr = new DataRow(dsSaleCRcv);
                BHelp.setLong2(localDr, "sale_id", dsMaster, "id");
                BHelp.setLong(localDr, "pmtd_id", Pmtd.getInstance().getPmtdCash());
                BHelp.setLong2(localDr, "cash_id", dsMaster, "cash_id");
                localDr.setBigDecimal("rcvamt", cashAmt.subtract(changeAmt));
                dsSaleCRcv.addRow(localDr);
            }
        }

        // A cash-term sale with a zero total and no payment rows gets a zero cash row on the
        // cashier's cash account, so it still has a payment line.
        if ("C".equals(dsMaster.getString("termtype")) && dsMaster.getBigDecimal("total").compareTo(BigDecimal.ZERO) == 0 && dsSaleCRcv.getRowCount() <= 0) {
            DataRow row = new DataRow(dsSaleCRcv);
            BHelp.setLong(row, "sale_id", dsMaster.getLong("id"));
            BHelp.setLong(row, "pmtd_id", Pmtd.getInstance().getPmtdCash());
            BHelp.setLong(row, "cash_id", Pos.getInstance().getCashID(dsMaster.getLong("cashier_id")));
            row.setBigDecimal("rcvamt", BigDecimal.ZERO);
            dsSaleCRcv.addRow(row);
        }
    }

    /**
     * Only overwrites an existing cash row; nothing is added when none exists.
     */
    public void generateSaleCRcv(BigDecimal cashAmt) {
        DataSet dsSaleCRcv = this.getDataSetDetail(SaleTrans.SALECRCV);
        String[] lookupColumn = new String[]{"pmtd_idx"};
        DataRow lookupRow = new DataRow(dsSaleCRcv, lookupColumn);

        if (BigDecimal.ZERO.compareTo(cashAmt) != 0) {
            lookupRow.setInt("pmtd_idx", 0);
            if (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                dsSaleCRcv.setBigDecimal("rcvamt", cashAmt);
            }
        }
    }

    /**
     * Renumbers bonus rows 1 to n in their current order, stamps the master id on each and
     * restores the cursor.
     */
    protected void setSaleBnsSaleNo() {
        DataSet dsBonus = this.getDataSetDetail(SaleTrans.SALEBNS);
        int rowCount = dsBonus.getRowCount();
        if (rowCount > 0) {
            int row = dsBonus.getRow();
            try {
                for (int i = 0; i < rowCount; i++) {
                    dsBonus.goToRow(i);
                    dsBonus.setShort("dno", (short) (i + 1));
                    BHelp.setLong2(dsBonus, "sale_id", this.getDataSetMaster(), "id");
                }
            } finally {
                dsBonus.goToRow(row);
            }
        }
    }

    public String getSaletype() {
        return saletype;
    }

    /**
     * Sets trxtype, and type B forces credit terms. A credit term takes the customer's receivable
     * due days, or defDueDays when that is zero; any other term gets 0.
     */
    public void setSaletype(String saletype) {

        DataSet dsMaster = this.getDataSetMaster();
        this.saletype = saletype;
        dsMaster.setString("trxtype", saletype);
        if ("B".equals(saletype)) {
            dsMaster.setString("termtype", "R");
        }

        if (dsMaster.getString("termtype").equals("R")) {
            dsMaster.setShort("duedays", BPAccList.getInstance().getARDueDays(dsMaster.getLong("bp_id")));
            if (dsMaster.getShort("duedays") == 0) {
                dsMaster.setShort("duedays", defDueDays);
            }
        } else {
            dsMaster.setShort("duedays", (short) 0);
        }
    }

    public boolean isFromBrowseDeli() {
        return fromBrowseDeli;
    }

    public void setFromBrowseDeli(boolean fromBrowseDeli) {
        this.fromBrowseDeli = fromBrowseDeli;
    }

    public Long getLastWHID() {
        return lastWHID;
    }

    public void setLastWHID(Long lastWHID) {
        this.lastWHID = lastWHID;
    }

    public Long getDefaultCust() {
        return POSBLUtil.getDefaultCust();
    }

    /**
     * Messages are looked up by the runtime class, so a subclass resolves its own bundle entries.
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
     * The saving flag lives in the detail table, so saled and this transaction always see the same
     * state.
     */
    @Override
    public void setSaving(boolean saving) {
        saled.setSaving(saving);
    }

    @Override
    public boolean isSaving() {
        return saled.isSaving();
    }

    /**
     * Read back by saled through setRateGetter when it converts line amounts.
     */
    @Override
    public BigDecimal getExcRate() {
        return getDataSetMaster().getBigDecimal("excrate");
    }

    @Override
    public BigDecimal getFisRate() {
        return getDataSetMaster().getBigDecimal("fisrate");
    }

    protected Class getSubclass() {
        return this.getClass();
    }

    /**
     * Runs before a void. If the stored version of this sale is higher than the loaded one,
     * another save happened after loading and the void is refused.
     */
    @PreVoidEvent
    public void checkVersioning() throws Exception {
        DataSet dsMaster = this.getDataSetMaster();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.format("SELECT version FROM sale WHERE id=%s", dsMaster.getLong("id"))));
        qds.open();
        Long version = qds.getLong("version");
        if (version.compareTo(dsMaster.getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance().getMessageBL(null, "ex.version"));
        }
    }

    private void init() {
        this.initSale();
    }

    /**
     * Redistributes master and second-level discounts, then recalculates every line tax, without
     * the subtotal and total steps of totalCalc.
     */
    public void recalcSaledTax() {
        ROUND = Reg.getInstance().getValueInt("ROUND");
        this.calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        this.calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        saled.recalcAllTax();
    }

    class SaleBnsAdapter implements DataChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            if (dataChangeEvent.getID() == 1) {
                BHelp.setLong(getDetail(SaleTrans.SALEBNS).getDataSet(), "wh_id", whbns);
            }
        }
    }

    /**
     * Reacts to the master field changes registered in initSale and dispatches on the property
     * name, ignoring case.
     */
    class SaleAdapter implements DataChangeListener, PropertyChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            DataSet dsMaster = getDataSetMaster();
            String propertyName = propertyChangeEvent.getPropertyName();

            if ("discexp".equalsIgnoreCase(propertyName)) {
                recalcSaledTax();
            } else if ("bp_id".equalsIgnoreCase(propertyName)) {
                // A new customer re-derives the customer settings, then clears and recalculates
                // every line tax so the new taxed and taxinc flags take effect.
                CustID_Changed();
                saled.resetAllTax(true);
                saled.recalcAllTax();
            } else if ("taxed".equalsIgnoreCase(propertyName)) {
                saled.setTaxed(dsMaster.getBoolean("taxed"));
            } else if ("taxinc".equalsIgnoreCase(propertyName)) {
                saled.setTaxInc(dsMaster.getBoolean("taxinc"));
                // A non-zero master discount was split under the old tax basis, so taxes are reset
                // and the discount is redistributed with a freshly read rounding scale.
                if (dsMaster.getBigDecimal("discamt").compareTo(BigDecimal.ZERO) != 0) {
                    saled.resetAllTax(true);

                    ROUND = Reg.getInstance().getValueInt("ROUND");
                calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
                    calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
                }
            } else if ("resettax".equalsIgnoreCase(propertyName)) {
                saled.resetAllTax(true);
            } else if ("cash_id".equalsIgnoreCase(propertyName)) {
                BHelp.setLong(dsMaster, "acc_cash", Cash.getInstance().getAccID(dsMaster.getLong("cashid")));
            } else if ("termtype".equalsIgnoreCase(propertyName)) {
                Term_Changed();
            } else if ("freight".equalsIgnoreCase(propertyName)) {
            } else if ("crc_id".equalsIgnoreCase(propertyName)
                    || "excrate".equalsIgnoreCase(propertyName)
                    || "fisrate".equalsIgnoreCase(propertyName)) {
                // A currency change also refreshes the receivable account and term from the
                // customer's setting for that currency. Any currency or rate change then re-prices
                // lines and recomputes totals.
                if ("crc_id".equalsIgnoreCase(propertyName)) {
                    DataRow dataRow = BPList.getInstance().getSale_BPIDChanged(dsMaster.getLong("bp_id"), dsMaster.getLong("crc_id"));
                    if (dataRow != null) {
                        BHelp.setLong(dsMaster, "acc_ar", dataRow.getLong("accar"));
                        dsMaster.setString("termtype", dataRow.getString("saletermtype"));
                    }
                }
                saled.recalcListPrice();
                totalCalc();
            } else if ("channel_id".equalsIgnoreCase(propertyName)) {
                // Mirrors the price-level derivation in CustID_Changed for a channel change. Lines
                // are re-priced and totals recomputed only when the derived level differs from
                // oldPrcLvlID.
                Long prclvlid = null;
                Long channel_id = getMaster().getLong("channel_id");
                saled.setChannelID(channel_id);
                if (channel_price && !BHelp.isNullOrZero(channel_id)) {
                    Long prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channel_id);
                    prclvlid = !BHelp.isNullOrZero(prcLvlIDChannel) ? prcLvlIDChannel : prclvlid_default;
                } else {
                    if (prclvl_change) {
                        prclvlid = BPList.getInstance().getPrcLvlID(getMaster().getLong("bp_id")); //parameter bpid
                    }
                }
                if (!BHelp.isNullOrZero(prclvlid) && BHelp.isNullOrZero(oldPrcLvlID)) {
                    oldPrcLvlID = prclvlid;
                }
                if (!BHelp.isNullOrZero(prclvlid) && !BHelp.compare(oldPrcLvlID, prclvlid)) {
                    saled.recalcListPrice();
                    totalCalc();

                    oldPrcLvlID = prclvlid;

                }
            }
        }
    }

    /**
     * Handles detail row events and line field changes, turning them into total and tax
     * recalculation.
     */
    class SaleDAdapter implements DataChangeListener, PropertyChangeListener {

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // Bulk operations set bypass, so their per-row changes do not each trigger a
            // calculation.
            if (isBypass()) {
                return;
            }
            DataSet dsDetail = getDataSetDetail();

            if (dataChangeEvent.getID() == 2) {
                if (!isBypass()) {
                    totalCalc();
                }
            } else if (dataChangeEvent.getID() == 1 && BHelp.isNullOrZeroLong(dsDetail, "sale_id")) {
                // For event ID 1 on a row not yet linked to the sale: links it, numbers it by
                // position (the third row gets dno 3), fills a missing warehouse from getWhID and
                // copies it to the master, and passes the transaction date for tax.
                BHelp.setLong2(dsDetail, "sale_id", getDataSetMaster(), "id");
                getDetail().setShort("dno", (short) (dsDetail.getRow() + 1));
                if (BHelp.isNullOrZeroLong(dsDetail, "wh_id")) {
                    try {
                        BHelp.setLong(dsDetail, "wh_id", getWhID());
                        BHelp.setLong2(getDataSetMaster(), "wh_id", dsDetail, "wh_id");
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                saled.setTrxDate((getDataSetMaster().getTimestamp("trxdate")));
            } else if (dataChangeEvent.getID() == 4) {
            }
        }

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {

        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {

            String propertyName = propertyChangeEvent.getPropertyName();
            if ("subtotal".equalsIgnoreCase(propertyName)
                    || "qty".equalsIgnoreCase(propertyName)
                    || "listprice".equalsIgnoreCase(propertyName)
                    || "unit".equalsIgnoreCase(propertyName)
                    || "item_id".equalsIgnoreCase(propertyName)
                    || "discexp".equalsIgnoreCase(propertyName)) {
                if ("unit".equalsIgnoreCase(propertyName)) {
                    recalcMasterData();
                } else if ("qty".equalsIgnoreCase(propertyName)) {
                    // Quantity guards revert to the old value and show a message for a zero or
                    // negative quantity, for any change on a PID-unique item, and for more than 1
                    // on an item found in DgItem. The return skips totalCalc.
                    if (getDataSetDetail().getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        new DlgError("Qty tidak boleh nol");
                        return;
                    }
                    if (ItemList.getInstance().isPIDUnique(getDataSetDetail().getLong("item_id"))) {
                        getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        new DlgError("Stock terbatas");
                        return;

                    }
                    if (!BHelp.isNullOrZero(DgItem.getInstance().findLong("item_id", getDataSetDetail().getLong("item_id"), "item_id"))) {
                        if (new BigDecimal(propertyChangeEvent.getNewValue().toString()).compareTo(BigDecimal.ONE) > 0) {
                            getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                            new DlgError("Stock terbatas");
                            return;
                        }
                    }
                }
                totalCalc();
            } else if ("taxamt".equalsIgnoreCase(propertyName)) {
                // These master totals are adjusted by the difference between the old and new
                // values rather than summed again over all lines.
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

    class salePromoAdapter implements DataChangeListener, PropertyChangeListener {

        public void postRow(DataChangeEvent dce) throws Exception {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void dataChanged(DataChangeEvent dce) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void propertyChange(PropertyChangeEvent pce) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    /**
     * Cari perbedaan dno lama dan dno baru, lalu perbarui dno detail beserta
     * relasi promo, poin dan paket assort.
     */
    public void updateSaleDnoRelation() {
        DataSet ds = getDataSetDetail();
        int row = ds.getRow();
        ArrayList<Object[]> listDnoChange = new ArrayList<Object[]>();
        ArrayList<Object[]> listPkgAssort = new ArrayList<Object[]>();

        for (int i = 1; i < ds.getRowCount() + 1; i++) {
            ds.goToRow(i - 1);
            Long itemid = ds.getLong("item_id");
            Short saledno = Short.valueOf(String.valueOf(i));
            listDnoChange.add(new Object[]{ds.getShort("dno"), saledno});

            //Update PKGAssort
            if (!BHelp.isNullOrZero(itemid) && Item.getInstance().getItemType(itemid).equals("PKGASSORT")) {
                listPkgAssort.add(new Object[]{itemid, saledno});
            }

            //Update DNO
            ds.setShort("dno", saledno);
        }

        if (!listDnoChange.isEmpty()) {
            renumberSalePromo(listDnoChange);
            renumberSalePoint(listDnoChange);
        }

        if (!listPkgAssort.isEmpty()) {
            for (Object[] o : listPkgAssort) {
                changeSaleDPkgAssort((Long) o[0], Short.valueOf(o[1].toString()));
            }
        }

        ds.goToRow(row);
    }

    /**
     * Moves promo rows from each pair's old line number to its new one, skipping pairs with equal
     * values. updatedRows keeps a row from moving twice: with pairs (2,1) then (1,2), rows moved
     * from 2 to 1 would otherwise be matched again and moved back.
     */
    public void renumberSalePromo(List<Object[]> listDnoChange) {

        DataSet dsSalePromo = this.getDataSetDetail(SaleTrans.SALEPROMO);
        if (dsSalePromo.getRowCount() > 0) {
            Set<Integer> updatedRows = new HashSet<Integer>();
            int initialRow = dsSalePromo.getRow();

            for (Object[] o : listDnoChange) {
                Short oldValue = o[0] == null ? null : Short.valueOf(o[0].toString()), newValue = o[1] == null ? null : Short.valueOf(o[1].toString());

                if (Objects.equals(oldValue, newValue)) {
                    continue;
                }

                // Matching rows are collected first and renamed afterwards, so the locate scan is
                // not disturbed by the rows it changes.
                List<Integer> rowsToUpdate = new ArrayList();
                DataRow lookupRow = new DataRow(dsSalePromo, "saledno");

                BHelp.setShort2(lookupRow, "saledno", oldValue);
                if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                    int currentRow = dsSalePromo.getRow();
                    if (updatedRows.add(currentRow)) {
                        rowsToUpdate.add(currentRow);
                    }
                    while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                        currentRow = dsSalePromo.getRow();
                        if (updatedRows.add(currentRow)) {
                            rowsToUpdate.add(currentRow);
                        }
                    }
                }

                for (Integer rowIndex : rowsToUpdate) {
                    dsSalePromo.goToRow(rowIndex);
                    dsSalePromo.setShort("saledno", newValue);
                }

            }
            dsSalePromo.goToRow(initialRow);
        }
    }

    /**
     * Same scheme as renumberSalePromo, applied to point rows keyed by saledno.
     */
    public void renumberSalePoint(List<Object[]> listDnoChange) {
        DataSet dsSalePoint = this.getDataSetDetail(SaleTrans.SALEPOIN);
        if (dsSalePoint.getRowCount() > 0) {
            Set<Integer> updatedRows = new HashSet<Integer>();
            int initialRow = dsSalePoint.getRow();

            for (Object[] o : listDnoChange) {
                Short oldValue = o[0] == null ? null : Short.valueOf(o[0].toString()), newValue = o[1] == null ? null : Short.valueOf(o[1].toString());

                if (Objects.equals(oldValue, newValue)) {
                    continue;
                }

                List<Integer> rowsToUpdate = new ArrayList();
                DataRow lookupRow = new DataRow(dsSalePoint, "saledno");

                BHelp.setShort2(lookupRow, "saledno", oldValue);
                if (dsSalePoint.locate(lookupRow, Locate.FIRST)) {
                    int currentRow = dsSalePoint.getRow();
                    if (updatedRows.add(currentRow)) {
                        rowsToUpdate.add(currentRow);
                    }
                    while (dsSalePoint.locate(lookupRow, Locate.NEXT)) {
                        currentRow = dsSalePoint.getRow();
                        if (updatedRows.add(currentRow)) {
                            rowsToUpdate.add(currentRow);
                        }
                    }
                }

                for (Integer rowIndex : rowsToUpdate) {
                    dsSalePoint.goToRow(rowIndex);
                    dsSalePoint.setShort("saledno", newValue);
                }

            }
            dsSalePoint.goToRow(initialRow);
        }
    }

    /**
     * True when any point row has the type REDEEM.
     */
    public boolean isRedeemActive() {
        DataSet dsSalePoin = this.getDataSetDetail(SaleTrans.SALEPOIN);
        DataRow lookRow = new DataRow(dsSalePoin, "pointype");
        lookRow.setString("pointype", "REDEEM");
        if (dsSalePoin.locate(lookRow, Locate.FIRST)) {
            return true;
        }
        return false;
    }

    private boolean oldIsRedeem;

    public boolean isOldIsRedeem() {
        return oldIsRedeem;
    }

    /**
     * True when a redemption exists now or existed at load, so an edit that removes a redemption
     * still counts as one.
     */
    public boolean isRedeem() {
        if (!isOldIsRedeem() && !isRedeemActive()) {

            return false;

        }

        return true;
    }

    /**
     * Distinct promo ids of rows with role D, in first-seen order.
     */
    public List<Long> getActivePromo() {
        DataSet dsSalePromo = this.getDataSetDetail(SaleTrans.SALEPROMO);
        List<Long> result = new ArrayList();
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            Long promoid = dsSalePromo.getLong("promo_id");
            if (dsSalePromo.getString("promo_role").equals("D")) {
                if (!result.contains(promoid)) {
                    result.add(promoid);
                }
            }
        }
        return result;
    }

    public boolean isAutoCalculatePromo() {
        return isAutoCalculatePromo;
    }

    public void setIsAutoCalculatePromo(boolean value) {
        isAutoCalculatePromo = value;
    }

    /**
     * Distinct payment method ids in row order; the cursor is restored afterwards.
     */
    public List<Long> getListPmtd() {
        DataSet dsSaleCrcv = this.getDataSetDetail(SaleTrans.SALECRCV);

        List<Long> listPmtd = new ArrayList();

        int bookmark = dsSaleCrcv.getRow();
        for (int i = 0; i < dsSaleCrcv.getRowCount(); i++) {
            dsSaleCrcv.goToRow(i);
            Long pmtd_id = dsSaleCrcv.getLong("pmtd_id");
            if (!listPmtd.contains(pmtd_id)) {
                listPmtd.add(pmtd_id);
            }
        }
        dsSaleCrcv.goToRow(bookmark);

        return listPmtd;
    }

    /**
     * Fills each promo row's item from the detail line with its saledno, leaving it unchanged when
     * no line matches. Category and deal mode come from the promo list.
     */
    public void updateSalePromo() {
        DataSet dsDetail = this.getDataSetDetail();
        DataSet dsSalePromo = this.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookUpRowDsDetail = new DataRow(dsDetail, "dno");
        PromoList pl = PromoList.getInstance();

        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            Long promo_id = dsSalePromo.getLong("promo_id");
            short saledno = dsSalePromo.getShort("saledno");
            lookUpRowDsDetail.setShort("dno", saledno);
            if (dsDetail.locate(lookUpRowDsDetail, Locate.FIRST)) {
                BHelp.setLong2(dsSalePromo, "item_id", dsDetail, "item_id");
            }

            dsSalePromo.setString("promo_cat", pl.getPromoCat(promo_id));
            dsSalePromo.setString("deal_mode", pl.getDealMode(promo_id));
        }
    }

    public String getOldDiscexp() {
        return oldDiscexp;
    }

    /**
     * Gives every assortment row of the item's package the new line number.
     */
    public void changeSaleDPkgAssort(Long itemid, Short newValue) {
        DataSet dsPkgAssort = this.getDataSetDetail(SaleTrans.SALEPKGASSORT);
        DataRow lookupRow = new DataRow(dsPkgAssort, "pkgassort_id");
        lookupRow.setLong("pkgassort_id", PkgAssort.getInstance().getID(itemid));
        if (dsPkgAssort.locate(lookupRow, Locate.FIRST)) {
            dsPkgAssort.setShort("dno", newValue);
            while (dsPkgAssort.locate(lookupRow, Locate.NEXT)) {
                dsPkgAssort.setShort("dno", newValue);
            }
        }
    }

    /**
     * Deletes all assortment rows numbered like the current detail line. Each pass locates the
     * first remaining match again, because deleting moves the cursor.
     */
    public void deleteItemPkgAssort() {
        DataSet dsDetail = this.getDataSetDetail();
        DataSet dsPkgAssort = this.getDataSetDetail(SaleTrans.SALEPKGASSORT);

        if (dsPkgAssort.getRowCount() > 0) {
            Short saledno = dsDetail.getShort("dno");
            DataRow lookupRow = new DataRow(dsPkgAssort, "dno");
            lookupRow.setShort("dno", saledno);

            while (dsPkgAssort.locate(lookupRow, Locate.FIRST)) {
                dsPkgAssort.deleteRow();
            }
        }

    }

    @Override
    public Long getNewCrc() {
        return this.getDataSetMaster().getLong("crc_id");
    }

    /**
     * Loads the order into a fresh SOTrans and then imports it.
     */
    public void ImportSOtoSale(Long so_id) throws Exception {
        SOTrans sotrans = new SOTrans();
        sotrans.LoadID(so_id);
        ImportSOtoSale(sotrans);
    }

    /**
     * Replaces all lines with the order's lines. The order must be active and have lines. The
     * active check throws before anything is copied, but the line-count check throws after the
     * header fields are already copied.
     */
    public void ImportSOtoSale(SOTrans sotrans) throws Exception {
        getDataSetDetail().emptyAllRows();
        BigDecimal listprice = null;
        DataSet dsMaster = this.getDataSetMaster();
        DataSet dsDetail = this.getDataSetDetail();
        DataSet soMaster = sotrans.getDataSetMaster();
        DataSet soDetail = sotrans.getDataSetDetail();
        MathContext mc = BLUtil.MC_FOUR;
        Long so_id = soMaster.getLong("id");
        int count = soDetail.rowCount();

        if (!soMaster.getBoolean("active")) {
            throw new Exception(this.getResourcesBL("importso.inactive"));
        }

        dsMaster.setBoolean("isdraft", soMaster.getBoolean("isdraft"));
        dsMaster.setBoolean("isvoid", soMaster.getBoolean("isvoid"));
        BHelp.setLong2(dsMaster, "bp_id", soMaster, "bp_id");

        if (!soMaster.isNull("shipaddr")) {
            dsMaster.setString("shipaddr", soMaster.getString("shipaddr"));
        } else {
            dsMaster.setAssignedNull("shipaddr");
        }

        if (!soMaster.isNull("billaddr")) {
            dsMaster.setString("billaddr", soMaster.getString("billaddr"));
        } else {
            dsMaster.setAssignedNull("billaddr");
        }

        if (count < 1) {
            throw new Exception(this.getResourcesBL("importso.notransaction"));
        }

        this.setBypass(true);
        int bookmark = dsDetail.getRow();
        this.enableDataSetEvents(false);
        sotrans.enableDataSetEvents(false);

        try {
            calculate = false;

            dsMaster.setBoolean("taxed", soMaster.getBoolean("taxed"));
            dsMaster.setBoolean("taxinc", soMaster.getBoolean("taxinc"));

            BHelp.setLong2(dsMaster, "crc_id", soMaster, "crc_id");
            if (!soMaster.isNull("excrate")) {
                dsMaster.setBigDecimal("excrate", soMaster.getBigDecimal("excrate"));
            }
            if (!soMaster.isNull("fisrate")) {
                dsMaster.setBigDecimal("fisrate", soMaster.getBigDecimal("fisrate"));
            }

            if (!soMaster.isNull("taxamt")) {
                dsMaster.setBigDecimal("taxamt", soMaster.getBigDecimal("taxamt"));
            }

            // The term comes from the customer's setting for the order's currency. A cash term
            // takes the cash account of the cashier property.
            DataRow setBp = BPList.getInstance().getSale_BPIDChanged(dsMaster.getLong("bp_id"), dsMaster.getLong("crc_id"));

            if (setBp != null) {
                String termType = setBp.getString("SaleTermType");
                dsMaster.setString("termtype", termType);
                if (dsMaster.getString("termtype").equalsIgnoreCase("C")) {
                    dsMaster.setShort("duedays", (short) 0);
                    BHelp.setLong(dsMaster, "cash_id", Pos.getInstance().getCashID(POSBLUtil.getCashierProp()));
                } else {
                    dsMaster.setShort("duedays", setBp.getShort("ARDueDays"));
                    dsMaster.setAssignedNull("cash_id");
                }
            }
            if (!soMaster.isNull("discexp") && soMaster.getString("discexp").length() > 0) {
                dsMaster.setString("discexp", soMaster.getString("discexp"));
            } else {
                dsMaster.setAssignedNull("discexp");
            }
            BHelp.setLong2(dsMaster, "created_by", soMaster, "created_by");
            BHelp.setLong2(dsMaster, "srep_id", soMaster, "srep_id");
            if (!soMaster.isNull("note")) {
                dsMaster.setString("note", soMaster.getString("note"));
            } else {
                dsMaster.setAssignedNull("note");
            }
            BHelp.setLong2(dsMaster, "branch_id", soMaster, "branch_id");
            // sale.paidamt = so.dpamt
            if (!soMaster.isNull("dpamt")) {
                // The order's down payment becomes both paidamt and dpamt on the sale.
                dsMaster.setBigDecimal("paidamt", soMaster.getBigDecimal("dpamt"));
            }

            if (!soMaster.isNull("dpamt")) {
                dsMaster.setBigDecimal("dpamt", soMaster.getBigDecimal("dpamt"));
            }
            BHelp.setLong2(dsMaster, "channel_id", soMaster, "channel_id");
            BHelp.setLong2(dsMaster, "wh_id", soMaster, "wh_id");

            alCtrlDel.add(so_id);

            // Each imported line gets the next number after the last dno and keeps so_id and
            // so_dno, and one LinkSoAndSale per line goes into al.
            short localLastSaleDNo = getDetail(SaleTrans.SALED).getShort_LastRow("dno");
            boolean isEmpty = false;
            ItemList itemList = ItemList.getInstance();
            Unit dbUnit = Unit.getInstance();

            for (int i = 0; i < count; i++) {
                soDetail.goToRow(i);
                Long item_id = soDetail.getLong("item_id");

                getDetail().New();
                BHelp.setLong(dsDetail, "item_id", item_id);

                dsDetail.setString("item_code", itemList.getCode(dsDetail.getLong("item_id")));
                BHelp.setLong(dsDetail, "brand_id", itemList.getBrand(dsDetail.getLong("item_id")));
                BHelp.setLong(dsDetail, "itemgrp1_id", itemList.getItGrp(dsDetail.getLong("item_id")));

                dsDetail.setBigDecimal("qty", soDetail.getBigDecimal("qty"));
                BHelp.setLong(dsDetail, "unit", soDetail.getLong("unit"));
                dsDetail.setString("unit_desc", dbUnit.getUnitDesc(dsDetail.getLong("unit")));
                dsDetail.setBigDecimal("conv", soDetail.getBigDecimal("conv"));

                dsDetail.setBigDecimal("listprice", soDetail.getBigDecimal("listprice"));
                dsDetail.setBigDecimal("baseprice", soDetail.getBigDecimal("baseprice"));

                /*master dan detail*/
                BHelp.setLong(dsDetail, "sale_id", dsMaster.getLong("id"));
                localLastSaleDNo++;
                dsDetail.setShort("dno", localLastSaleDNo);
                BHelp.setLong(dsDetail, "so_id", so_id);
                dsDetail.setShort("so_dno", soDetail.getShort("dno"));

                dsDetail.setString("itemname", soDetail.getString("itemname"));
                BHelp.setLong(dsDetail, "wh_id", soDetail.getLong("wh_id"));
                dsDetail.setBigDecimal("qtyx", soDetail.getBigDecimal("qtyx"));

                if (!soDetail.isNull("pid")) {
                    dsDetail.setString("pid", soDetail.getString("pid"));
                }

                // Hook for subclasses to copy extra fields from the order line; both base versions
                // do nothing.
                this.doAdditionalProcess(dsDetail, soDetail);

                dsDetail.setString("discexp", soDetail.getString("discexp"));

                if (!soDetail.isNull("Tax_Code")) {
                    dsDetail.setString("Tax_Code", soDetail.getString("Tax_Code"));
                }

                if (!soDetail.isNull("taxamt")) {
                    dsDetail.setBigDecimal("taxamt", soDetail.getBigDecimal("taxamt"));
                }

                if (!soDetail.isNull("dnote")) {
                    dsDetail.setString("dnote", soDetail.getString("dnote"));
                }

                BHelp.setLong(dsDetail, "dept_id", soDetail.getLong("dept_id"));
                BHelp.setLong(dsDetail, "prj_id", soDetail.getLong("prj_id"));

                // Line calculations run with the master's tax flags in the order discount, base
                // price, tax, then subtotal.
                saled.setTaxed(dsMaster.getBoolean("taxed"));
                saled.setTaxInc(dsMaster.getBoolean("taxinc"));
                saled.calcItemDisc();
                saled.calcItemBaseprice();
                saled.calcItemTax();
                saled.calcItemSubtotal();

                dsDetail.post();

                /*add so val, untuk linksaleso*/
                al.add(new LinkSoAndSale(so_id, localLastSaleDNo));
            }
            calculate = true;
            if (dsMaster.getBoolean("taxinc")) {
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Totals are computed before and after events come back on, and this also happens when
            // the import fails.
            this.totalCalc();
            this.recalcMasterData();
            this.enableDataSetEvents(true);
            sotrans.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            this.setBypass(false);
            this.totalCalc();
        }

    }

    /**
     * Appends one payment row per receipt line, with rcvamt adding the surcharge back: amount 100
     * and surcamt 3 give 103. For other methods tototheramt grows by 100 and totsurcamt by 3; all
     * remaining methods add to totrcvamt. Only tototheramt and totrcvamt are reset at the start.
     */
    public void ImportRcvToSale(RcvTrans rcvtrans) throws Exception {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsRcvDetail = rcvtrans.getDataSetDetail(RcvTrans.RCVD);
        dsMaster.setBigDecimal("tototheramt", new BigDecimal(BigInteger.ZERO)); //init
        dsMaster.setBigDecimal("totrcvamt", new BigDecimal(BigInteger.ZERO)); //init

        for (int i = 0; i < dsRcvDetail.getRowCount(); i++) {
            dsRcvDetail.goToRow(i);
            DataRow dataRow = new DataRow(this.getDataSetDetail(SaleTrans.SALECRCV));
            BHelp.setLong(dataRow, "pmtd_id", Pmtd.getInstance().findLong("code", dsRcvDetail.getString("rcvdmtd"), "id"));
            BHelp.setLong2(dataRow, "sale_id", dsMaster, "id");
            BHelp.setLong(dataRow, "cash_id", dsRcvDetail.getLong("refid"));
            dataRow.setBigDecimal("rcvamt", dsRcvDetail.getBigDecimal("amount").add(dsRcvDetail.getBigDecimal("surcamt")));

            if (Pmtd.getInstance().getIdx(dataRow.getLong("pmtd_id")) == Pmtd.PMTD_IDX_OTHER) {
                dataRow.setBigDecimal("mdrexp", dsRcvDetail.getBigDecimal("mdrexp"));
                dataRow.setBigDecimal("mdramt", dsRcvDetail.getBigDecimal("mdramt"));
                dataRow.setBigDecimal("surcexp", dsRcvDetail.getBigDecimal("surcexp"));
                dataRow.setBigDecimal("surcamt", dsRcvDetail.getBigDecimal("surcamt"));

                dataRow.setString("card_no", dsRcvDetail.getString("card_no"));
                dataRow.setString("track_no", dsRcvDetail.getString("track_no"));
                dsMaster.setBigDecimal("tototheramt", dsMaster.getBigDecimal("tototheramt").add(dataRow.getBigDecimal("rcvamt").subtract(dataRow.getBigDecimal("surcamt"))));
                dsMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt").add(dataRow.getBigDecimal("surcamt")));
            } else {
                dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").add(dataRow.getBigDecimal("rcvamt")));
            }
            getDataSetDetail(SaleTrans.SALECRCV).addRow(dataRow);
        }
    }

    /**
     * Copies a request's header and lines; the sale takes the request's id, and each line keeps
     * the request's dno. Request lines without an item are emptied in the source and skipped.
     */
    public void importSreqtoSale(SreqTrans sreqtrans) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        DataSet dsSreq = sreqtrans.getDataSetMaster();
        DataSet dsSreqD = sreqtrans.getDataSetDetail();

        BHelp.setLong2(dsMaster, "id", dsSreq, "id");

        if (!dsSreq.isNull("trxdate")) {
            dsMaster.setTimestamp("trxdate", dsSreq.getTimestamp("trxdate"));
        }
        BHelp.setLong2(dsMaster, "branch_id", dsSreq, "branch_id");
        BHelp.setLong2(dsMaster, "emp_id", dsSreq, "emp_id");
        if (!dsSreq.isNull("note")) {
            dsMaster.setString("note", dsSreq.getString("note"));
        }
        if (!dsSreq.isNull("isdraft")) {
            dsMaster.setBoolean("isdraft", dsSreq.getBoolean("isdraft"));
        }
        if (!dsSreq.isNull("isvoid")) {
            dsMaster.setBoolean("isvoid", dsSreq.getBoolean("isvoid"));
        }

        if (!dsSreq.isNull("totalitem")) {
            dsMaster.setBigDecimal("totalitem", dsSreq.getBigDecimal("totalitem"));
        }
        if (!dsSreq.isNull("totalqty")) {
            dsMaster.setBigDecimal("totalqty", dsSreq.getBigDecimal("totalqty"));
        }

        BHelp.setLong2(dsMaster, "created_by", dsSreq, "created_by");

        if (!dsSreq.isNull("created_at")) {
            dsMaster.setTimestamp("created_at", dsSreq.getTimestamp("created_at"));
        }

        BHelp.setLong2(dsMaster, "updated_by", dsSreq, "updated_by");

        if (!dsSreq.isNull("updated_at")) {
            dsMaster.setTimestamp("updated_at", dsSreq.getTimestamp("updated_at"));
        }

        ItemList itemList = ItemList.getInstance();
        Unit dbUnit = Unit.getInstance();

        for (int i = 0; i < dsSreqD.getRowCount(); i++) {
            dsSreqD.goToRow(i);
            if (BHelp.isNullOrZeroLong(dsSreqD, "item_id")) {
                dsSreqD.emptyRow();
            } else {
                getDetail().New();
                BHelp.setLong2(dsDetail, "sale_id", dsSreq, "id");
                dsDetail.setShort("dno", dsSreqD.getShort("dno"));
                BHelp.setLong2(dsDetail, "item_id", dsSreqD, "item_id");
                dsDetail.setString("item_code", itemList.getCode(dsDetail.getLong("item_id")));
                BHelp.setLong(dsDetail, "brand_id", itemList.getBrand(dsDetail.getLong("item_id")));
                BHelp.setLong(dsDetail, "itemgrp1_id", itemList.getItGrp(dsDetail.getLong("item_id")));
                dsDetail.setBigDecimal("qty", dsSreqD.getBigDecimal("qty"));
                BHelp.setLong2(dsDetail, "unit", dsSreqD, "unit");
                dsDetail.setString("unit_desc", dbUnit.getUnitDesc(dsDetail.getLong("unit")));
                dsDetail.setBigDecimal("conv", dsSreqD.getBigDecimal("conv"));
                dsDetail.setString("itemname", dsSreqD.getString("itemname"));
                BHelp.setLong2(dsDetail, "wh_id", dsSreqD, "wh_id");
                if (!dsSreqD.isNull("pid")) {
                    dsDetail.setString("pid", dsSreqD.getString("pid"));
                }

                if (!dsSreqD.isNull("reqdate")) {
                    dsDetail.setDate("sreqreqdate", dsSreqD.getDate("reqdate"));
                }
                dsDetail.post();
            }
        }
    }

    /**
     * For a loaded sale, takes a new snapshot and reports a change when it differs from the
     * snapshot taken by setOldTrx. A new sale always counts as edited.
     */
    public boolean isTrxEdited() {
        if (isEdit()) {
            this.setNewTrx();
            return !this.compareTrx();
        }
        return true;
    }

    /**
     * Snapshots item, quantity, normalized discount and price for each line. Call it right after
     * loading so isTrxEdited has a baseline.
     */
    public void setOldTrx() {

        this.setBypass(true);
        DataSet dsSaleDetail = getDataSetDetail();
        dsvOldTrx = new DataSetView();
        StorageDataSet sds = new StorageDataSet();
        sds.addColumn("item_id", Variant.LONG);
        sds.addColumn("qty", Variant.BIGDECIMAL);
        sds.addColumn("discexp", Variant.STRING);
        sds.addColumn("listprice", Variant.BIGDECIMAL);

        if (dsvOldTrx.isOpen()) {
            dsvOldTrx.close();
        }
        dsvOldTrx.setStorageDataSet(sds);
        dsvOldTrx.open();

        for (int i = 0; i < dsSaleDetail.getRowCount(); i++) {
            dsSaleDetail.goToRow(i);
            dsvOldTrx.insertRow(false);
            BHelp.setLong2(dsvOldTrx, "item_id", dsSaleDetail, "item_id");
            dsvOldTrx.setBigDecimal("qty", dsSaleDetail.getBigDecimal("qty"));
            dsvOldTrx.setString("discexp", this.getAnotherVal(dsSaleDetail.getString("discexp")));
            dsvOldTrx.setBigDecimal("listprice", dsSaleDetail.getBigDecimal("listprice"));

        }
        this.setBypass(false);

    }

    /**
     * Same snapshot plus an ischeck flag used by compareTrx, skipping lines without an item.
     */
    public void setNewTrx() {

        this.setBypass(true);
        DataSet dsSaleDetail = getDataSetDetail();
        dsvNewTrx = new DataSetView();
        StorageDataSet sds = new StorageDataSet();
        sds.addColumn("item_id", Variant.LONG);
        sds.addColumn("qty", Variant.BIGDECIMAL);
        sds.addColumn("discexp", Variant.STRING);
        sds.addColumn("listprice", Variant.BIGDECIMAL);
        sds.addColumn("ischeck", Variant.BOOLEAN);

        if (dsvNewTrx.isOpen()) {
            dsvNewTrx.close();
        }
        dsvNewTrx.setStorageDataSet(sds);
        dsvNewTrx.open();

        for (int i = 0; i < dsSaleDetail.getRowCount(); i++) {
            dsSaleDetail.goToRow(i);
            if (BHelp.isNullOrZeroLong(dsSaleDetail, "item_id")) {
                continue;
            }
            dsvNewTrx.insertRow(false);
            BHelp.setLong2(dsvNewTrx, "item_id", dsSaleDetail, "item_id");
            dsvNewTrx.setBigDecimal("qty", dsSaleDetail.getBigDecimal("qty"));
            dsvNewTrx.setString("discexp", this.getAnotherVal(dsSaleDetail.getString("discexp")));
            dsvNewTrx.setBigDecimal("listprice", dsSaleDetail.getBigDecimal("listprice"));
            dsvNewTrx.setBoolean("ischeck", false);

        }
        this.setBypass(false);

    }

    /**
     * Equal line counts are required. Then each old line must match a new line not yet matched on
     * all four values, which is then marked. Two identical old lines therefore need two identical
     * new lines.
     */
    public boolean compareTrx() {

        boolean same = true;

        if (dsvOldTrx.getRowCount() == dsvNewTrx.getRowCount()) {
            DataRow lookupRow = new DataRow(dsvNewTrx, new String[]{"item_id", "qty", "discexp", "listprice", "ischeck"});
            for (int i = 0; i < dsvOldTrx.getRowCount(); i++) {
                dsvOldTrx.goToRow(i);
                lookupRow.setLong("item_id", dsvOldTrx.getLong("item_id"));
                lookupRow.setString("discexp", dsvOldTrx.getString("discexp"));
                lookupRow.setBigDecimal("qty", dsvOldTrx.getBigDecimal("qty"));
                lookupRow.setBigDecimal("listprice", dsvOldTrx.getBigDecimal("listprice"));
                lookupRow.setBoolean("ischeck", false);
                if (dsvNewTrx.locate(lookupRow, Locate.FIRST)) {
                    dsvNewTrx.setBoolean("ischeck", true);
                } else {
                    same = false;
                    break;
                }
            }
        } else {
            same = false;
        }

        return same;
    }

    /**
     * Treats null, empty and "0" discount expressions alike, so a discount cleared to "0" compares
     * equal to no discount.
     */
    private String getAnotherVal(String val) {
        String value = val;
        if (val == null) {
            value = "";
        } else if ("".equals(val)) {
            value = "";
        } else if ("0".equals(val)) {
            value = "";
        }
        return value;
    }

}
