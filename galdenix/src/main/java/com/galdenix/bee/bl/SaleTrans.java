/*
 * Models one sale as a master row plus seven detail tables: lines, bonuses, receipts, promotions,
 * package assortments, points and point details. It keeps their numbering, prices, discounts,
 * taxes and totals consistent while they are edited. initSale wires the tables into the BTrans
 * base and installs the void and log procedures. It also attaches SaleAdapter to master property
 * changes and SaleDAdapter to line changes, so a new customer, currency, channel or line value
 * leads to price lookups and a totalCalc. Import methods copy lines from sales orders, memorized
 * sales, consignment PIDs or service requests with dataset events off, then total once at the end.
 * Save, validation, authorization, receipt generation, print preparation and before/after snapshot
 * comparison complete the workflow.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.BPAcc;
import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.bl.Defa;
import com.galdenix.beepos.bl.LimitFeature;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaveSetter;
import com.galdenix.beepos.bl.TransactionCalculator;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.constants.RegConstants;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.bl.list.factory.IPriceListFactory;
import com.galdenix.bee.bl.procedure.SPRecurringUpdate;
import com.galdenix.bee.bl.procedure.fUnitCost;
import com.galdenix.bee.bl.procedure.spLogTrans_New;
import com.galdenix.bee.bl.procedure.spSale_New;
import com.galdenix.bee.bl.procedure.spSale_Void;
import com.galdenix.bee.bl.util.memorized.MemorizedException;
import com.galdenix.bee.bl.util.memorized.MemorizedObject;
import com.galdenix.bee.bl.util.memorized.MemorizedSubject;
import com.galdenix.bee.bl.util.memorized.SPMemorizedUtil;
import com.galdenix.bee.bl.util.recurring.RecurringObject;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.util.UserLogable;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PostSaveEvent;
import com.galdenix.lib.annotation.PostVoidEvent;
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
import com.galdenix.lib.util.BLConst;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers the memorized, recurring and currency-rate callbacks by reading the master dataset, so
 * each answer reflects the sale currently loaded rather than any cached copy.
 */
public class SaleTrans extends BTrans implements SaveSetter, CurrencyRateGetter, CrcChangeAdapter, MemorizedObject, MemorizedSubject, RecurringObject, RegConstants, UserLogable {

    protected static Logger logger = LoggerFactory.getLogger(SaleTrans.class);
    /**
     * Master table. createMaster returns this same instance, and its property events feed
     * SaleAdapter.
     */
    protected Sale sale = BTableProvider.createTable(Sale.class);
    /**
     * Line table. createSaleD returns it and initSale registers it first, which makes it detail
     * index SALED. Its property events feed SaleDAdapter.
     */
    protected SaleD saled = BTableProvider.createTable(SaleD.class);
    protected SaleBns salebns = BTableProvider.createTable(SaleBns.class);
    protected SalePromo salepromo = BTableProvider.createTable(SalePromo.class);
    protected SalePkgAssort pkgassort = BTableProvider.createTable(SalePkgAssort.class);
    protected SalePoin salepoin = BTableProvider.createTable(SalePoin.class);
    protected SalePoinD salepoind = BTableProvider.createTable(SalePoinD.class);
    protected ConsSale conssale = BTableProvider.createTable(ConsSale.class);
    protected SaleCRcv salecrcv = BTableProvider.createTable(SaleCRcv.class);
    protected spSale_New spsalenew = new spSale_New();
    /**
     * Void procedure installed by initSale. LoadID clears it for drafts, and New reinstalls one
     * from H2Factory whenever the slot is empty.
     */
    protected spSale_Void spsalevoid = new spSale_Void();
    protected spLogTrans_New splogtransnew = new spLogTrans_New();
    private final SaleAdapter saleAdapter = new SaleAdapter();
    private final SaleDAdapter saledAdapter = new SaleDAdapter();
    protected TransactionCalculator tc = new TransactionCalculator();
    protected LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Passed unchanged to itemExplode for every sales order line imported by ImportSOtoSale.
     */
    protected boolean split_qty = false;
    /**
     * When no channel price applies, CustID_Changed and the channelcode handler look up the
     * customer's price level only while this is true; otherwise the level stays unresolved and
     * prices are not recalculated.
     */
    protected boolean prclvl_change = true;
    /**
     * Detail indexes. They match the order in which initSale adds the detail tables: lines,
     * bonuses, receipts, promotions, package assortments, points and point details.
     */
    public static final int SALED = 0;
    public static final int SALEBNS = 1;
    public static final int SALECRCV = 2;
    public static final int SALEPROMO = 3;
    public static final int SALEPKGASSORT = 4;
    public static final int SALEPOIN = 5;
    public static final int SALEPOIND = 6;
    /**
     * Link records between source documents and sale line numbers. ImportSOtoSale appends
     * LinkSoAndSale entries, and the consignment cancel and renumber methods read LinkConsAndSale
     * entries from the same list.
     */
    protected ArrayList al = new ArrayList();
    /**
     * Sales order numbers in import order. getDeletedID compares them position by position with
     * the bonus rows' preqno values and removes the one it returns.
     */
    protected ArrayList alCtrlDel = new ArrayList();
    /**
     * Scratch list filled and cleared within getDeletedID; the finally block there empties it even
     * when the comparison throws.
     */
    protected ArrayList temp = new ArrayList();
    public static final String SALETYPE = "SALE";
    protected static final String SALENO = "saleno";
    protected static final String SALEDNO = "saledno";
    protected static final String SALEDATE = "saledate";
    /**
     * Rounding scales read from the registry once, when the instance is built. Every discount and
     * total step receives ROUND, and the final total step also receives ROUND_TAX.
     */
    protected int ROUND = Reg.getInstance().getValueInt("ROUND");
    protected int ROUND_TAX = Reg.getInstance().getValueInt("ROUND_TAX");
    protected short saledno = 0;
    protected short term = 0;
    protected boolean isAuthenticated = false;
    protected BigDecimal cost = BigDecimal.ZERO;
    /**
     * Last customer row fetched by CustID_Changed or Term_Changed. It is null when the lookup
     * found nothing, and in that case those methods leave terms, tax and account fields untouched.
     */
    protected DataRow setBPID_changed = null;
    protected BigDecimal totalnett = BigDecimal.ZERO;
    protected BigDecimal disc2amt = BigDecimal.ZERO;
    protected String[] _colwatch = new String[]{"qty", "listprice", "discexp", "taxid"};
    protected BArrayString colwatch = new BArrayString(_colwatch);
    protected String saletype = "S";
    /**
     * Price level the current line prices were computed with. It is compared with a freshly
     * resolved level to decide whether saled.recalcListPrice must run, and it is updated after
     * each recalculation.
     */
    protected String oldPrcLvlID = null;
    /**
     * Generator for the tax invoice number. Save consults it only while taxsaleno still reads
     * AUTO, so a number already assigned is kept.
     */
    protected FTransNoGet ftransnoget = new FTransNoGet(BDM.getDefault(), "TAXSALENO");
    /**
     * Working counter for appending lines. It is refreshed from the last line's saledno before
     * each batch, so new lines continue after it; for example, lines ending at 3 give 4, 5 and so
     * on.
     */
    protected short lastsaledno = 0;
    /**
     * Lowered while batch deletions, renumbering and imports run, and raised again before their
     * final totalCalc.
     */
    protected boolean calculate = true;
    /**
     * When true, CustID_Changed forces istaxed on instead of taking the customer's setting and
     * leaves taxinc untouched. setAlwaysTaxed also mirrors the flag into the master's _xt column.
     */
    protected boolean alwaysTaxed = false;
    protected String whid_default = null;
    /**
     * Authorization object checked for the UNLOCK right by checkIsLocked. Set it through setOBJID
     * before a locked sale is checked.
     */
    protected String OBJID;
    /**
     * Screen state set through setState. checkIsLocked and isAuth_Access compare its value with 2,
     * so it must be set before either of them reaches that comparison.
     */
    protected BdbState state;
    protected DeliTrans deliTrans = null;
    protected int statusDelete = 0;
    protected boolean isEdit = false;
    protected boolean isSaved = false;
    protected boolean isChanged = false;
    protected boolean fromBrowseDeli = false;
    protected DataRow dr;
    /**
     * Warehouse for bonus rows, chosen by setSaleType from configuration or local settings
     * according to the sale type. It stays null until setSaleType runs.
     */
    protected String whbns;
    /**
     * Warehouse last chosen by the caller. When non-empty it overrides every other rule in getWhID
     * and getWhIDOLD.
     */
    protected String lastWHID;
    /**
     * Fallback credit days used when a credit customer's AR due days are zero, both in
     * CustID_Changed and in setSaletype.
     */
    protected short defDueDays = 14;
    /**
     * Query reused by checkVersioning. It is closed and given a new statement on each call, so it
     * holds only the latest version lookup.
     */
    protected QueryDataSet qds = new QueryDataSet();
    protected SPMemorizedUtil spMemorizedUtil = new SPMemorizedUtil();
    protected SPRecurringUpdate spRecurringUpdate = new SPRecurringUpdate();
    protected HashMap mapItemGroupBonus = new HashMap();
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    private final HFTransNoGet saleTransNoGet = new HFTransNoGet(BDM.getDefault(), "SALE");
    protected String usrid = String.valueOf(BAuthMgr.getDefault().getUserID());
    /**
     * Refreshed from POS_AUTOCALCULATEPROMO on every New, with true as the default. A caller's
     * setIsAutoCalculatePromo holds only until the next New.
     */
    private boolean isAutoCalculatePromo = true;
    private String oldDiscexp;
    /**
     * Number last obtained from getNewNo. getLastSaleno and getSaleno both return it rather than
     * the master's saleno column, so they report null until getNewNo has run.
     */
    private String LastSaleno;
    /**
     * Highest known line number. It is null until setMaxSaledNo runs, and getNextSaledno depends
     * on that.
     */
    private Short maxsaledno;
    /**
     * Snapshots of the lines as loaded and as currently edited. compareTrx matches them row by row
     * to tell whether anything changed.
     */
    private DataSetView dsvOldTrx = new DataSetView();
    private DataSetView dsvNewTrx = new DataSetView();
    
    /**
     * Both read once at construction. With CHANNEL_PRICE on and a channel set, the channel's price
     * level is used, and PRCLVL_DEFAULT stands in when the channel has none.
     */
    private final boolean channel_price = Reg.getInstance().getValueBooleanDefaultFalse("CHANNEL_PRICE");
    private final String prclvlid_default = Reg.getInstance().getValueString("PRCLVL_DEFAULT");
    
    // LogTrans
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();

    /**
     * @param oldPrcLvlID the oldPrcLvlID to set
     */
    public void setOldPrcLvlID(String oldPrcLvlID) {
        this.oldPrcLvlID = oldPrcLvlID;
    }

    /**
     * @return the oldPrcLvlID
     */
    public String getOldPrcLvlID() {
        return oldPrcLvlID;
    }
    
    public String getLastSaleno() {
        return LastSaleno;
    }

    
    public String getSaleno() {
        return LastSaleno;
    }
    
    /**
     * Scans every line, keeps the largest saledno, and restores the cursor afterward. Row 0 seeds
     * the maximum, so the line set is expected to hold at least one row. For saledno values 1, 4,
     * 2 the stored maximum becomes 4, regardless of row order.
     */
    public void setMaxSaledNo() {
        DataSet dsDetail = getDataSetDetail();
        int bookmark = dsDetail.getRow();
        dsDetail.goToRow(0);
        short maxSaledNo = dsDetail.getShort("saledno");
        for (int i = 1; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            if (maxSaledNo < dsDetail.getShort("saledno")) {
                maxSaledNo = dsDetail.getShort("saledno");
            }
        }
        dsDetail.goToRow(bookmark);
        this.maxsaledno = maxSaledNo;
    }
    
    public void setMaxSaledNo(short maxSaledNo) {
        this.maxsaledno = maxSaledNo;
    }
    
    /**
     * Advances the stored maximum and returns the new value. After setMaxSaledNo finds 4,
     * successive calls return 5, then 6. setMaxSaledNo must run first, because the field starts
     * null and unboxing it would throw.
     */
    public Short getNextSaledno() {
        Short maxsaledno = this.maxsaledno;
        this.maxsaledno = (short) (this.maxsaledno + 1);
        return this.maxsaledno;
    }

    public Short getMaxsaledno() {
        return maxsaledno;
    }
    
    /**
     * Uses SALE as the numbering id passed to the base transaction.
     */
    public SaleTrans() {
        this("SALE");
    }

    /**
     * The base receives the date, branch and number column names and a caption. init then
     * registers the master, details, procedures and listeners, so the instance is fully wired
     * before any caller can use it.
     */
    public SaleTrans(String noid) {
        super(BDM.getDefault(), noid, SALEDATE, "branchid", SALENO, "Penjualan");
        init();
    }

    public void setStatusDelete(int statusDelete) {
        this.statusDelete = statusDelete;
    }

    /**
     * Also writes the flag to the master's _xt column, so a master row must exist when this is
     * called.
     */
    public void setAlwaysTaxed(boolean alwaysTaxed) {
        this.alwaysTaxed = alwaysTaxed;
        getDataSetMaster().setBoolean("_xt", alwaysTaxed);
    }

    public boolean getAlwaysTaxed() {
        return alwaysTaxed;
    }

    public boolean isSaved() {
        return this.isSaved;
    }

    public boolean isEdit() {
        return this.isEdit;
    }

    public boolean isChanged() {
        return this.isChanged;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    /**
     * Starts a blank sale, then replaces the default customer with the given one. New already
     * applies the defaults, so they run twice before custid is overwritten.
     */
    public void New(String custid) {
        New();
        New_SetDefaultValues();
        getDataSetMaster().setString("custid", custid);
    }

    @Override
    public void Void() throws Exception {
        String refno = getDataSetMaster().getString(SALENO);
        try {
            super.Void();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Prepares the sale for entry in this order: reload the promo flag from the registry, let the
     * base clear the datasets, restore the void procedure if it was removed, apply defaults, and
     * mark the sale as neither saved nor edited.
     */
    @Override
    public void New() {
        isAutoCalculatePromo = Reg.getInstance().getValueBoolean("POS_AUTOCALCULATEPROMO", true);
        super.New();
        // LoadID sets the void procedure to null for drafts, so a later New has to reinstall one
        // before the next void.
        if (getspVoid() == null) {
            setspVoid(H2Factory.getBTransProcedure("spsale_void"));
        }
        New_SetDefaultValues();
        isSaved = false;
        isEdit = false;
    }

    public void LoadID(String id) throws Exception {
    }

    /**
     * Prepares an already loaded master for editing. It clears the lines, resolves the price level
     * the sale was priced with, and passes the master's tax flags, customer and channel to the
     * line table. It then recalculates totals, and finally either deletes the receipts or rebuilds
     * the POS payment summary and reloads receipts for the given number. isEdit is set at the end.
     */
    public void LoadID(String id, boolean isDeleteSalecrcv) throws Exception {
        getDataSetDetail().emptyAllRows();
        DataSet dsMaster = getDataSetMaster();
        DataSet dsSaleCRcv = getDataSetDetail(SALECRCV);

        // Drafts get no void procedure; New puts one back the next time a sale is started.
        if (dsMaster.getBoolean("isdraft")) {
            setspVoid(null);
        }

        //get prclvlid dari channel yang ada di saleno, kalo ga ada default
        String channelcode = dsMaster.getString("channelcode");
        // Sets oldPrcLvlID to the level the stored lines used, so CustID_Changed and the channel
        // handler can later tell whether prices need recalculating.
        if (channel_price && channelcode != null && channelcode.length() > 0) {
            String prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channelcode);
            oldPrcLvlID = prcLvlIDChannel != null ? prcLvlIDChannel : prclvlid_default;
        } else {
            oldPrcLvlID = BPList.getInstance().getPrcLvlID(dsMaster.getString("custid"));
        }
        // The line table receives the sale's own tax flags, customer and channel before totalCalc
        // below, so the recalculation works from the loaded sale's settings.
        saled.setTaxInc(dsMaster.getBoolean("taxinc"));
        saled.setTaxed(dsMaster.getBoolean("istaxed"));
        saled.setBPID(dsMaster.getString("custid"));
        saled.setChannelCode(dsMaster.getString("channelcode"));
        totalCalc();
        if (isDeleteSalecrcv) {
            dsSaleCRcv.deleteAllRows();
        } else {
            // Only POS sales rebuild the payment summary. Card amounts, merchant fees and
            // surcharges are summed across rows, while CASH, VOUC and DP rows set their master
            // totals directly; with two CASH rows, the later row's amount is the one kept.
            if (
                    dsMaster.getString("posid") != null && dsMaster.getString("posid").length() > 0) {
                BigDecimal debitAmt = BigDecimal.ZERO;
                BigDecimal creditAmt = BigDecimal.ZERO;
                BigDecimal mdrAmt = BigDecimal.ZERO;
                BigDecimal surcAmt = BigDecimal.ZERO;
                for (int i = 0; i < dsSaleCRcv.getRowCount(); i++) {
                    dsSaleCRcv.goToRow(i);
                    switch (dsSaleCRcv.getString("rcvtype")) {
                        case "CASH":
                            dsMaster.setBigDecimal("totrcvamt", dsSaleCRcv.getBigDecimal("rcvamt"));
                            break;
                        case "DC":
                            mdrAmt = mdrAmt.add(dsSaleCRcv.getBigDecimal("mdramt"));
                            surcAmt = surcAmt.add(dsSaleCRcv.getBigDecimal("surcamt"));
                            // Each row's own surcharge is excluded from the debit total.
                            // For example, one DC row with rcvamt 105 and surcamt 5 gives a debit
                            // total of 100 and a surcharge total of 5.
                            debitAmt = debitAmt.add(dsSaleCRcv.getBigDecimal("rcvamt")).subtract(dsSaleCRcv.getBigDecimal("surcamt"));
                            dsMaster.setString("dccardno", dsSaleCRcv.getString("cardno"));
                            dsMaster.setString("cctrefno", dsSaleCRcv.getString("trefno"));
                            break;
                        // Credit rows mirror the debit rows: each row's surcharge is removed
                        // before its amount is added to the credit total, and the card number and
                        // reference of the last credit row end up on the master.
                        case "CC":
                            mdrAmt = mdrAmt.add(dsSaleCRcv.getBigDecimal("mdramt"));
                            surcAmt = surcAmt.add(dsSaleCRcv.getBigDecimal("surcamt"));
                            creditAmt = creditAmt.add(dsSaleCRcv.getBigDecimal("rcvamt")).subtract(dsSaleCRcv.getBigDecimal("surcamt"));
                            dsMaster.setString("cccardno", dsSaleCRcv.getString("cardno"));
                            dsMaster.setString("cctrefno", dsSaleCRcv.getString("trefno"));
                            break;
                        case "VOUC":
                            dsMaster.setBigDecimal("totvcramt", dsSaleCRcv.getBigDecimal("rcvamt"));
                            break;
                        case "DP":
                            dsMaster.setBigDecimal("totdpamt", dsSaleCRcv.getBigDecimal("rcvamt"));
                            break;
                        default:
                            break;
                    }
                }
                // Totals are written even when no card rows exist, which leaves them at zero.
                dsMaster.setBigDecimal("totdebitamt", debitAmt);
                dsMaster.setBigDecimal("totcreditamt", creditAmt);
                dsMaster.setBigDecimal("totmdramt", mdrAmt);
                dsMaster.setBigDecimal("totsurcamt", surcAmt);
            }
            // The receipt rows are loaded after the summary loop, so the loop reads whatever
            // receipt rows were present before this load.
            salecrcv.Load(String.format("saleno=%s", BHelp.QuoteSingle(id)));
        }
        isEdit = true;
    }

    /**
     * Sets the type and picks the bonus warehouse. Canvas types C and CK read CANVAS_WHBNS from
     * configuration, type S reads WHID_BNS from local settings, and any other type keeps the
     * previous whbns.
     */
    public void setSaleType(String typeSale) {
        setSaletype(typeSale);
        if (getSaletype().equalsIgnoreCase("C") || getSaletype().equalsIgnoreCase("CK")) {
            whbns = ConfMgr.getConfig().getValByTag("CANVAS_WHBNS");
        } else if (getSaletype().equalsIgnoreCase("S")) {
            whbns = LocalSetting.getInstance().getString("WHID_BNS");
        }
    }

    public String getSaleType() {
        return getSaletype();
    }


    /**
     * Fills print-only master columns. With the PNT plugin installed, point totals are derived
     * from the point rows; without it the four point columns are set to null. Company fields
     * prefer the branch record and fall back to the company record, and summarizedDPP runs last.
     */
    public void initPrint() {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsSalePoin = getDataSetDetail(SALEPOIN);
        if (Plugin.getInstance().isInstalled("PNT")) {
            BigDecimal redeempoin = BigDecimal.ZERO;
            // Redemption rows carry negative quantities and are negated while summed; rows of -30
            // and -20 make poinredeem 50. Earned points from POINRULE rows are summed as stored.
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
            // The balance before this sale is reconstructed by adding back redemptions and
            // removing earnings: sisapoin 200, poinredeem 50 and poinperoleh 10 give saldopoin
            // 240.
            dsMaster.setBigDecimal("saldopoin", dsMaster.getBigDecimal("sisapoin").add(dsMaster.getBigDecimal("poinredeem")).subtract(dsMaster.getBigDecimal("poinperoleh")));
        } else {
            dsMaster.setAssignedNull("poinredeem");
            dsMaster.setAssignedNull("poinperoleh");
            dsMaster.setAssignedNull("sisapoin");
            dsMaster.setAssignedNull("saldopoin");
        }
        //company info
        DataSet drcmp = Cmp.getInstance().getDataSet();
        // The branch comes from the branch.id system property, so the printed header reflects the
        // running terminal's branch rather than the sale's branchid column.
        String branchId = System.getProperty("branch.id");
        String branchCmp = Branch_meta.getInstance().getBranchCmp(branchId);
        String branchAddr = Branch_meta.getInstance().getBranchAddress(branchId);
        String branchPhone = Branch_meta.getInstance().getBranchPhone(branchId);
        String branchTax = Branch_meta.getInstance().getBranchTax(branchId);
        String branchFax = Branch_meta.getInstance().getBranchFax(branchId);
        String branchVat = Branch_meta.getInstance().getBranchVat(branchId);
        String branchName = Branch.getInstance().getBranchName(branchId);
        
        // The customer's tax and VAT registration are refreshed only when the customer lookup
        // returns a row; otherwise the values already on the master stay.
        DataRow localDr = BPList.getInstance().getSale_BPIDChanged(dsMaster.getString("custid"));
        if (localDr != null) {
            dsMaster.setString("taxregno", localDr.getString("taxregno"));
            dsMaster.setString("vatregno", localDr.getString("vatregno"));
            dsMaster.setDate("vatregdate", localDr.getDate("vatregdate"));
        }
        // Each company field uses the branch value when it is non-empty and the company's own
        // value otherwise. Owner name, city and form serial number always come from the company
        // record.
        if (branchCmp != null && branchCmp.length() > 0) {
            dsMaster.setString("cmpname", branchCmp);
        } else {
            dsMaster.setString("cmpname", drcmp.getString("cmpname"));
        }
        dsMaster.setString("cmpownername", drcmp.getString("ownername"));
        if (branchAddr != null && branchAddr.length() > 0) {
            dsMaster.setString("cmpaddr", branchAddr);
        } else {
            dsMaster.setString("cmpaddr", drcmp.getString("cmpaddr"));
        }
        if (branchPhone != null && branchPhone.length() > 0) {
            dsMaster.setString("cmpphone", branchPhone);
        } else {
            dsMaster.setString("cmpphone", drcmp.getString("phone"));
        }
        dsMaster.setString("cmpcity", City.getInstance().getCityName(drcmp.getString("cityid")));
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
        // Unlike the other fields, the branch name falls back to an empty string rather than to a
        // company value.
        if (branchName != null && branchName.length() > 0) {
            dsMaster.setString("branchname", branchName);
        } else {
            dsMaster.setString("branchname", "");
        }
        
        // The VAT registration date is copied only when present. Otherwise it is explicitly set to
        // null, so a date from an earlier print does not remain.
        if (drcmp.isNull("vatregdate")) {
            dsMaster.setAssignedNull("cmpvatregdate");
        } else {
            dsMaster.setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        }
        dsMaster.setString("formserno", drcmp.getString("formserno"));
        summarizedDPP();
    }

    /**
     * Seeds a new master: saleno AUTO as a placeholder, today's date, the default customer with
     * that customer's currency and taxed flag, type S, no employee and zero payment totals.
     */
    public void New_SetDefaultValues() {
        DataSet dsMaster = getDataSetMaster();
        dsMaster.setString(SALENO, "AUTO");
        dsMaster.setDate(SALEDATE, BHelp.getCurrentDate_SQL());
        dsMaster.setString("custid", getDefaultCust());
        dsMaster.setString("empid", null);
        // custid is read back through getMaster right after being set, so the currency follows the
        // default customer just assigned.
        dsMaster.setString("crcid", BPList.getInstance().getCrcID(getMaster().getString("custid")));
        dsMaster.setString("saletype", "S");
        dsMaster.setBoolean("istaxed", BPList.getInstance().getSaleIsTaxed(dsMaster.getString("custid")));
        dsMaster.setBigDecimal("totrcvamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totdebitamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totcreditamt", BigDecimal.ZERO);
        dsMaster.setBigDecimal("totvcramt", BigDecimal.ZERO);
    }

    /**
     * Calls the ftransnoget database function for the next SALE number. It passes the sale date,
     * the branch id resolved from the branchid code and the cashier.id system property, then
     * caches the result in LastSaleno. cashier.id must parse as a number, since Long.valueOf
     * throws otherwise.
     */
    public String getNewNo() throws Exception {

        H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
        ftransnoget.execute(SALETYPE, getDataSetMaster().getDate("saledate"),
                Branch.getInstance().getIdByColumn("branchid", getDataSetMaster().getString("branchid")),
                Long.valueOf(System.getProperty("cashier.id")));
        LastSaleno = ftransnoget.getValue().toString();
        return LastSaleno;
    }

    /**
     * Completes the master from the session and renumbers every detail key before the base writes
     * the transaction. branchid always comes from the branch.id property, taxsaleno is drawn only
     * while it reads AUTO, and empid is replaced only when the user has an employee. isSaved is
     * set only after super.Save returns, and the finally block clears the line table's saving flag
     * even when the save fails.
     */
    @Override
    public void Save() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        dsMaster.setString("branchid",
                Branch.getInstance().getBranchId(Long.valueOf(System.getProperty("branch.id"))));

        try {
            dsMaster.setString("updby", String.valueOf(BAuthMgr.getDefault().getUserID()));
            // taxsaleno must hold a value here, since it is compared with AUTO directly; AUTO
            // marks a number still to be drawn.
            if (dsMaster.getString("taxsaleno").equalsIgnoreCase("AUTO")) {
                String taxsaleno = ftransnoget.getNewNo();
                dsMaster.setString("taxsaleno", taxsaleno);
            }
            String empId = Usr.getInstance().getEmpID(
                    Long.valueOf(BAuthMgr.getDefault().getUserID()));
            if (empId != null && !empId.equalsIgnoreCase("")) {
                dsMaster.setString("empid", empId);
            }
            
            // re urutin saledno detail
            BLUtil.renumberDetail(this, "saledno");

            // renumber data promo diskon bonus
            BLUtil.renumberID(getDataSetDetail(SaleTrans.SALEPROMO), "id", "salepromo");
            
            // Point and point-detail ids are renumbered the same way as promotion ids, just before
            // the base save and after any edits that removed rows.
            BLUtil.renumberID(getDataSetDetail(SaleTrans.SALEPOIN), "id", "salepoin");
            BLUtil.renumberID(getDataSetDetail(SaleTrans.SALEPOIND), "id", "salepoind");

            // The base save runs only after lines, promotions and points are all renumbered, so
            // the stored rows carry the final numbering.
            super.Save();
            isSaved = true;
        } catch (Exception ex) {
            throw ex;
        } finally {
            setSaving(false);
        }
    }

    private void convertSaleToBns() {
        List<Long> listBonus = checkBonus();
        if (!listBonus.isEmpty()) {
            for (Long l : listBonus) {
            }
            setSaleBnsSaleNo();
        }
    }

    private List<Long> checkBonus() {
        DataSet salePromo = getDataSetDetail(SaleTrans.SALEPROMO);
        int rowCount = salePromo.getRowCount();
        List<Long> result = new ArrayList();
        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                salePromo.goToRow(i);
                final Long promoid = salePromo.getLong("promoid");
            }
        }
        return result;
    }

    /**
     * Returns whether editing may proceed. A master without an isLocked column passes, as does an
     * unlocked sale or a locked one outside state 2. A locked sale in state 2 passes only if the
     * user holds UNLOCK on OBJID; state is read only in the locked case.
     */
    public boolean checkIsLocked() {
        DataSet dsMaster = getDataSetMaster();
        boolean status;
        if (dsMaster.getColumn("isLocked") == null) {
            status = true;
        } else {
            if (dsMaster.getBoolean("isLocked") && state.getState() == 2) {
                status = BAuthMgr.getDefault().getAuth(OBJID, "UNLOCK");
            } else {
                status = true;
            }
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
     * Ties the sale to a POS terminal. Nothing happens for a null or empty posid. Otherwise POSID
     * is set, the cash account comes from the terminal, and the session number is copied when
     * posses is true or the terminal's active session has a non-empty number.
     */
    public void setPOS(boolean posses, String posid) {
        DataSet dsMaster = getDataSetMaster();
        if (posid != null && posid.length() > 0) {
            dsMaster.setString("POSID", posid);
            dsMaster.setString("CashID", Pos.getInstance().getCashID(posid));
            if (posses || !Posses.getActivePosses(posid).getDataSet().getString("possesno").equalsIgnoreCase("")) {
                dsMaster.setString("possesno", Posses.getActivePosses(posid).getDataSet().getString("possesno"));
            }
        }
    }

    /**
     * Appends one line for a PID row, numbered one past the current last saledno. It carries the
     * master's sale number, the item and PID, and the warehouse from getWhID, then calls
     * saled.setPid on the new line.
     */
    public void addPid(DataRow row) throws Exception {
        lastsaledno = getDetail(SALED).getShort_LastRow(SALEDNO);
        DataSet dsDetail = getDataSetDetail();
        getDetail().New();
        dsDetail.setString(SALENO, getDataSetMaster().getString(SALENO));
        dsDetail.setShort(SALEDNO, ++lastsaledno);
        dsDetail.setString("itemid", row.getString("itemid"));
        dsDetail.setString("pid", row.getString("pid"));
        dsDetail.setString("whid", getWhID());
        saled.setPid();
    }


    /**
     * Warehouse rule based on local settings: a non-empty lastWHID first, then the canvas
     * warehouse for type C with a canvas set, then WhID from local settings.
     */
    public String getWhIDOLD() {
        DataSet dsMaster = getDataSetMaster();
        if (getLastWHID() != null && getLastWHID().length() > 0) {
            return getLastWHID();
        } else {
            if (getSaletype().equalsIgnoreCase("C") && dsMaster.getString("canvasid") != null) {
                return Canvas.getInstance().getWhID(dsMaster.getString("canvasid"));
            } else {
                return LocalSetting.getInstance().getString("WhID");
            }
        }
    }

    /**
     * Picks the default warehouse for a new line. Order: a non-empty lastWHID; the canvas
     * warehouse for type C with a canvas set; the wh.id property's warehouse when non-empty; the
     * WHSALE registry warehouse if WhList accepts it for this user; otherwise null. Both lookups
     * run before these checks, so wh.id must parse as a number even when lastWHID wins.
     */
    public String getWhID() {
        DataSet dsMaster = getDataSetMaster();
        String whReg = Wh.getInstance().getWhId(Reg.getInstance().getValueLong("WHSALE"));
        String whProps = Wh.getInstance().getWhId(Long.valueOf(System.getProperty("wh.id")));

        if (getLastWHID() != null && getLastWHID().length() > 0) {
            return getLastWHID();
        } else {
            if (getSaletype().equalsIgnoreCase("C") && dsMaster.getString("canvasid") != null) {
                return Canvas.getInstance().getWhID(dsMaster.getString("canvasid"));
            } else {
                String localWhIdDefault;
                // whProps is tested first, so a terminal-level warehouse takes precedence over the
                // registry default.
                if (!whProps.isEmpty()) {
                   localWhIdDefault = whProps;
                } else if (WhList.getInstance(usrid).isMatchLastResult(whReg)) {
                   localWhIdDefault = whReg;
                }
                else{
                   localWhIdDefault = null;  
                }
                return localWhIdDefault;
            }
        }
    }

    /**
     * Recomputes the sale in a fixed order: line subtotals, the master discount, calcDetailDisc2,
     * a tax reset, then the base total step with ROUND_TAX. Every step uses scale 4 and
     * BLUtil.MC_FOUR, and resetAllTax(false) sits between the discount steps and the total.
     */
    public void totalCalc() {
        
        super.subTotalCalc(4, BLUtil.MC_FOUR, ROUND);
        super.calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        super.calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        saled.resetAllTax(false);
        super.totalCalc(4, BLUtil.MC_FOUR, ROUND, ROUND_TAX);
    }

    /**
     * Cash terms (C) zero the due days. Any other term reloads the customer row for the current
     * currency; when it is found, its AR due days are copied and cashid is cleared. If no row is
     * found, the due days stay as they were.
     */
    protected void Term_Changed() {
        DataSet dsMaster = getDataSetMaster();
        if (dsMaster.getString("termtype").equalsIgnoreCase("C")) {
            dsMaster.setShort("duedays", (short) 0);
        } else {
            BTable master = getMaster();
            setBPID_changed = BPList.getInstance().getSale_BPIDChanged(master.getString("custid"), master.getString("crcid"));
            if (setBPID_changed != null) {
                master.setShort("duedays", setBPID_changed.getShort("ARDueDays"));
                dsMaster.setString("cashid", null);
            }
        }
    }

    /**
     * Passes the newly chosen canvas's warehouse to setWhID_All on the line table.
     */
    protected void CanvasID_Changed() {
        ((SaleD) getDetail()).setWhID_All(Canvas.getInstance().getWhID(getDataSetMaster().getString("canvasid")));
    }

    /**
     * Reapplies everything that depends on the customer. If the customer row exists, the line
     * table gets the customer, channel and sale date. The master then gets the sales rep, tax id,
     * AR account, tax flags, term type, due days and early-payment terms. Line prices are
     * recalculated when either the resolved price level or the currency differs from before.
     */
    protected void CustID_Changed() {
        DataSet dsMaster = getDataSetMaster();
        BTable master = getMaster();
        // A null previous currency is treated as an empty string, so the currency comparison at
        // the end always has a value to compare.
        String oldCrcID = master.getString("crcid") != null ? master.getString("crcid") : "";
        String crcid = BPList.getInstance().getCrcID(master.getString("custid"));
        setBPID_changed = BPList.getInstance().getSale_BPIDChanged(master.getString("custid"), crcid);

        String prclvlid = null;
        
        //get prclvlid dari channel kalo belum ada, kalo ga ada default
        String channelcode = master.getString("channelcode");
        if (channel_price && channelcode != null && channelcode.length() > 0) {
            String prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channelcode);
            prclvlid = prcLvlIDChannel != null ? prcLvlIDChannel : prclvlid_default;
        } else if (prclvl_change) {
            prclvlid = BPList.getInstance().getPrcLvlID(master.getString("custid"));
        }
        
        // On the first resolution oldPrcLvlID adopts the new level, so the first customer set
        // triggers no price recalculation unless the currency also changed.
        if (prclvlid != null && oldPrcLvlID == null) {
            oldPrcLvlID = prclvlid;
        }
        if (setBPID_changed != null) {
            saled.setBPID(master.getString("custid"));
            master.setString("crcid", crcid);
            saled.setChannelCode(dsMaster.getString("channelcode"));
            saled.setSaleDate(master.getDate(SaleTrans.SALEDATE));
            // The customer's sales rep is kept only when POS_SREP is enabled and the customer has
            // one; otherwise srepid is cleared.
            if (!setBPID_changed.isNull("SRepID") && Reg.getInstance().getValueBoolean("POS_SREP")) {
                dsMaster.setString("srepid", setBPID_changed.getString("SRepID"));
            } else {
                dsMaster.setString("srepid", null);
            }
            if (!setBPID_changed.isNull("SaleTaxID")) {
                dsMaster.setString("taxid", setBPID_changed.getString("SaleTaxID"));
            }
            // When the customer has no AR account, the code of the default ACCAR account is used
            // instead.
            if (!setBPID_changed.isNull("accar")) {
                dsMaster.setString("accar", setBPID_changed.getString("accar"));
            } else {
                dsMaster.setString("accar", Acc.getInstance().getCode(Defa.getInstance().getValue("ACCAR")));
            }
            // With alwaysTaxed, only istaxed is forced, so taxinc keeps whatever value it had
            // before.
            if (alwaysTaxed) {
                dsMaster.setBoolean("istaxed", true);
            } else {
                dsMaster.setBoolean("istaxed", Boolean.valueOf(setBPID_changed.getString("SaleIsTaxed")));
                dsMaster.setBoolean("taxinc", Boolean.valueOf(setBPID_changed.getString("SaleTaxInc")));
            }
            saled.setTaxInc(dsMaster.getBoolean("taxinc"));
            saled.setTaxed(dsMaster.getBoolean("istaxed"));

            // Beginning-balance sales (B) always use credit terms R; all other types take the
            // customer's sale term type.
            if ("B".equals(getSaletype())) {
                master.setString("saletype", "B");
                master.setString("termtype", "R");
            } else {
                master.setString("termtype", setBPID_changed.getString("SaleTermType"));
            }
            if (master.getString("termtype").equalsIgnoreCase("R")) {
                master.setShort("duedays", setBPID_changed.getShort("ARDueDays"));
                // Zero AR days fall back to defDueDays, so a credit customer with 0 days gets 14.
                // Credit terms clear cashid; other terms get zero due days.
                if (master.getShort("duedays") == 0) {
                    master.setShort("duedays", defDueDays);
                }
                master.setString("cashid", null);
            } else {
                master.setShort("duedays", (short) 0);
            }
            master.setShort("discdays", setBPID_changed.getShort("ARDiscDays"));
            master.setString("earlydisc", setBPID_changed.getString("AREarlyDisc"));
            master.setString("latecharge", setBPID_changed.getString("arlatecharge"));
        }


        // Prices are recalculated when the level or the currency changes: with old level L1 and
        // currency A, a new customer with level L2 recalculates, and so does one with L1 but
        // currency B. oldPrcLvlID then takes the new level.
        if (prclvlid != null && (!oldPrcLvlID.equalsIgnoreCase(prclvlid) || !oldCrcID.equals(crcid))) {
            saled.recalcListPrice();
            oldPrcLvlID = prclvlid;
        }
    }

    public void addBulkPID(Pid pid) throws Exception {
        addBulkPID(pid, true);
    }

    /**
     * Replaces the current line with one line per row of the PID set. When deleteOldRow is true
     * and the current item is valid and uses PIDs, that line's delivery and order references are
     * saved and the line deleted; each new line then inherits them. Events are off and bypass is
     * on during the loop, lines are renumbered and totalled once, and cursor and flags are
     * restored even on failure.
     */
    public void addBulkPID(Pid pid, boolean deleteOldRow) throws Exception {
        // A null or empty PID set leaves the sale untouched and returns before bypass or events
        // are changed.
        if (pid == null) {
            return;
        } else {
            if (pid.getDataSet().getRowCount() < 1) {
                return;
            }
        }

        
        DataSet dsPid = pid.getDataSet();
        DataSet dsDetail = getDataSetDetail();
        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        String delino = null;
        short delidno = 0;
        String sono = null;
        short sodno = 0;
        try {
            if (dsPid.getRowCount() > 0) {
                // The line under the cursor when the method is called is the one that may be
                // replaced.
                String itemid = dsDetail.getString("itemid");
                String pideksis = dsDetail.getString("pid");
                if (deleteOldRow && Item.getInstance().isItemValid(itemid) && Item.getInstance().usePID(itemid)) {
                    if (!dsDetail.isNull("delino")) {
                        delino = dsDetail.getString("delino");
                    }
                    if (!dsDetail.isNull("delidno")) {
                        delidno = dsDetail.getShort("delidno");
                    }
                    if (!dsDetail.isNull("sono")) {
                        sono = dsDetail.getString("sono");
                    }
                    if (!dsDetail.isNull("sodno")) {
                        sodno = dsDetail.getShort("sodno");
                    }
                    dsDetail.deleteRow();
                }
            }
            // Numbering continues after the last remaining line, and the renumberDetail call below
            // closes any gap left by the deleted line.
            lastsaledno = getDetail(SALED).getShort_LastRow(SALEDNO);
            for (int i = 0; i < dsPid.getRowCount(); i++) {
                dsPid.goToRow(i);
                getDetail(SALED).New();
                dsDetail.setString(SALENO, getDataSetMaster().getString(SALENO));
                dsDetail.setShort(SALEDNO, ++lastsaledno);
                dsDetail.setString("itemid", pid.getString("itemid"));
                dsDetail.setString("itemdesc", pid.getString("itemdesc"));
                dsDetail.setString("pid", pid.getString("pid"));
                dsDetail.setString("unit", pid.getString("unit"));
                dsDetail.setString("discexp", pid.getString("discexp"));
                dsDetail.setBigDecimal("qty", pid.getBigDecimal("qty"));
                dsDetail.setBigDecimal("listprice", pid.getBigDecimal("listprice"));
                dsDetail.setString("whid", pid.getString("whid"));
                saled.resetItemTax();
                // A delivery number is copied only when it is longer than one character, an order
                // number only when non-empty, and each brings its line number along.
                if (null != delino && delino.length() > 1) {
                    dsDetail.setString("delino", delino);
                    dsDetail.setShort("delidno", delidno);
                }
                if (sono != null && sono.length() > 0) {
                    dsDetail.setString("sono", sono);
                    dsDetail.setShort("sodno", sodno);
                }
                // Each line gets its base price, then discount, then tax, computed before it is
                // posted.
                saled.calcItemBaseprice();
                saled.calcItemDisc();
                saled.calcItemTax();
                dsDetail.post();
            }
            BLUtil.renumberDetail(this, "saledno");
            totalCalc();
        } catch (Exception e) {
            throw e;
        } finally {
            enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
        }
    }

    /**
     * Import hooks that do nothing here and can be overridden. The DataSet form runs in
     * ImportSOtoSale on the line being built, with the order line as source; the DataRow form runs
     * in importMemorized on the row before it is added.
     */
    public void doAdditionalProcess(DataSet ds, DataSet sourceData){}

    public void doAdditionalProcess(DataRow dr, DataSet sourceData){}
    
    protected void calcPOSPayment() {
    }

    /**
     * Deletes the first line with the given saledno, with events off so the adapters stay quiet.
     * The finally block restores events and the cursor and recalculates totals, even if the
     * deletion throws. Later lines keep their numbers.
     */
    protected void deleteDetailBySaledNo(short saledno) {
        DataSet dsDetail = getDataSetDetail();
        calculate = false;
        int bookmark = dsDetail.getRow();
        dsDetail.enableDataSetEvents(false);
        try {
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (dsDetail.getShort(SALEDNO) == saledno) {
                    dsDetail.deleteRow();
                    break;
                }
            }
        } finally {
            dsDetail.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            calculate = true;
            totalCalc();
        }
    }

    /**
     * Applies a sale-level promotional discount only when the master has no discount expression
     * yet. The lookup uses the date, customer, total and customer group, and a found expression
     * triggers totalCalc. A discount already entered is never replaced.
     */
    public void PromoDisc() {
        if (sale.getDataSet().isNull("discexp") || sale.getString("discexp").length() == 0) {
            String disc;
            disc = PPrc.getInstance().getPrcPromo(null, BigDecimal.ZERO, null,
                    sale.getDate(SALEDATE), sale.getString("custid"),
                    sale.getBigDecimal("total"), BPList.getInstance().getBPGrpID(sale.getString("custid")));
            if (disc != null && disc.length() > 0) {
                sale.setString("discexp", disc);
                totalCalc();
            }
        }
    }

    /**
     * Removes every line linked to the consignment number. Each match is removed from al and its
     * line deleted, then the method calls itself to rescan the shortened list from the start,
     * since removal shifts the indexes. Line tax and totals are recalculated at the end of each
     * call.
     */
    public void saleD_Cancel_Cons(String consno) {
        calculate = false;
        for (int i = 0; i < al.size(); i++) {
            LinkConsAndSale lcas = (LinkConsAndSale) al.get(i);
            if (lcas.no.equalsIgnoreCase(consno)) {
                al.remove(i);
                deleteConsDetailBySaledNo(lcas.dno);
                saleD_Cancel_Cons(consno);
            }
        }
        calculate = true;
        saled.calcItemTax();
        totalCalc();
    }

    /**
     * Walks the lines from the first, deletes the first one with the given saledno, and renumbers
     * the rest through setCons_SaleDNO so the links in al follow the new numbers.
     */
    protected void deleteConsDetailBySaledNo(short saledno) {
        DataSet dsDetail = getDataSetDetail();
        calculate = false;
        dsDetail.first();
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            if (dsDetail.getShort(SALEDNO) == saledno) {
                dsDetail.deleteRow();
                setCons_SaleDNO();
                break;
            }
            dsDetail.next();
        }
        calculate = true;
        saled.calcItemTax();
        totalCalc();
    }

    /**
     * Renumbers lines to their position plus one and rewrites matching links in al. Lines numbered
     * 1, 3, 4 become 1, 2, 3, and a link that pointed to 3 now points to 2. Tax and totals are
     * recalculated at the end.
     */
    protected void setCons_SaleDNO() {
        DataSet dsDetail = getDataSetDetail();
        calculate = false;
        dsDetail.first();
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            short old = dsDetail.getShort(SALEDNO);
            dsDetail.setShort(SALEDNO, (short) (dsDetail.getRow() + 1));
            short newNo = dsDetail.getShort(SALEDNO);
            for (int j = 0; j < al.size(); j++) {
                LinkConsAndSale lcas = (LinkConsAndSale) al.get(j);
                if (lcas.dno == old) {
                    lcas.dno = newNo;
                    al.set(j, lcas);
                }
            }
            dsDetail.next();
        }
        calculate = true;
        saled.calcItemTax();
        totalCalc();
    }

   
    /**
     * Checks the user's rights for the sale date against four authorization object codes. On save,
     * only an edit in state 2 is refused, and only when the user lacks UPD on all four; saves in
     * other states pass. On void, the void is refused when the user lacks VOI on all four.
     */
    public void isAuth_Access(boolean isSave) throws Exception {
        DataSet dsMaster = getDataSetMaster();
        if (isSave) {// 4. user hanya bisa save jika ia punya otoritas khusus pada saat transaksi di-edit
            if ((!BAuthMgr.getDefault().getAuth("815005", "UPD", dsMaster.getDate(SALEDATE))) && (state.getState() == 2) && (!BAuthMgr.getDefault().getAuth("825005", "UPD", dsMaster.getDate(SALEDATE))) && (!BAuthMgr.getDefault().getAuth("835105", "UPD", dsMaster.getDate(SALEDATE))) && (!BAuthMgr.getDefault().getAuth("825105", "UPD", dsMaster.getDate(SALEDATE)))) {
                throw new Exception(getResourcesBL("ex.authsave"));
            }
        } else if (!BAuthMgr.getDefault().getAuth("815005", "VOI", dsMaster.getDate(SALEDATE))) {
            if (!BAuthMgr.getDefault().getAuth("825005", "VOI", dsMaster.getDate(SALEDATE))) {
                if (!BAuthMgr.getDefault().getAuth("835105", "VOI", dsMaster.getDate(SALEDATE))) {
                    if (!BAuthMgr.getDefault().getAuth("825105", "VOI", dsMaster.getDate(SALEDATE))) {
                        throw new Exception(getResourcesBL("ex.authvoid"));
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the bonus table from scratch. All bonus rows are deleted, then each line flagged
     * isbonus is passed to convertToSaleBns. The line cursor is restored in finally.
     */
    private void checkPromoBonus() {
        DataSet dsDetail = getDataSetDetail();
        DataSet dsBonus = getDataSetDetail(SaleTrans.SALEBNS);
        int bookmark = dsDetail.getRow();
        DataRow lookupRow;
        lookupRow = new DataRow(dsDetail, "isbonus");
        lookupRow.setBoolean("isbonus", true);
        try {
            //empty bonus rows
            if (dsBonus.getRowCount() > 0) {
                dsBonus.deleteAllRows();
            }

            //check bonus rows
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
     * Creates a bonus row for the current line only when a promotion row with the same saledno and
     * role D exists, taking that row's promotion id. salebnsno is the bonus count plus one, so the
     * first bonus is 1 and the second 2. Item, PID, quantity, unit and warehouse come from the
     * line, and the row is marked manual.
     */
    private void convertToSaleBns(DataSet dsDetail) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsBonus = getDataSetDetail(SaleTrans.SALEBNS);
        DataSet dsSalePromo = getDataSetDetail(SaleTrans.SALEPROMO);
        Long promoid = null;
        String itemid = dsDetail.getString("itemid");
        DataRow resultRow = new DataRow(dsSalePromo);
        DataRow localDr;
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno", "promorole"});
        lookupRow.setShort("saledno", dsDetail.getShort("saledno"));
        lookupRow.setString("promorole", "D");
        if (dsSalePromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            promoid = resultRow.getLong("promoid");
            localDr = new DataRow(dsBonus);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setShort("salebnsno", (short) (dsBonus.getRowCount() + 1));
            localDr.setLong("promoid", promoid);
            localDr.setString("itemid", itemid);
            localDr.setString("pid", dsDetail.getString("pid"));
            localDr.setBigDecimal("qty", dsDetail.getBigDecimal("qty"));
            localDr.setString("unit", dsDetail.getString("unit"));
            localDr.setString("whid", dsDetail.getString("whid"));
            localDr.setBoolean("manual", true);
            dsBonus.addRow(localDr);
        }

    }

    /**
     * Rejects a sale that redeems more points than the member holds. Redemption rows store
     * negative quantities, so they are negated and summed: rows of -30 and -20 give 50, which
     * fails against a balance of 40 and passes against 50. Nothing is checked when there are no
     * point rows or no redemption.
     */
    public void validate_Poin(BigDecimal poinBp) throws Exception {
        DataSet dsSalePoin = getDataSetDetail(SaleTrans.SALEPOIN);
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
            if (poinRedeem.compareTo(BigDecimal.ZERO) > 0) {
                if (poinRedeem.compareTo(poinBp) > 0) {
                    throw new Exception("Poin redeem melebihi saldo poin member !");
                }
            }
        }
    }

    /**
     * Fails on the first line whose subtotal is negative, reporting the item and its 1-based
     * position. Events, cursor and bypass are restored in finally.
     */
    public void validate_Subtotal() throws Exception {
        DataSet dsDetail = getDataSetDetail();
        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        try {
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (dsDetail.getBigDecimal("subtotal").compareTo(BigDecimal.ZERO) < 0) {
                    throw new Exception(String.format(getResourcesBL("validatesale.subtotalminus"),
                            dsDetail.getString("itemid"),
                            i + 1));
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
     * validate sale before save use BL_ITEMCHECK parameter for item and pid
     *
     */
    public void validate_Sale() throws Exception {
        // Rebuilds bonus rows, then checks the master in order: beginning-balance total, number,
        // date, customer, term type and its requirement, canvas for type C, currency, at least one
        // line, and non-zero rates. The first failure throws with a localized message. The finally
        // block restores events, cursor and bypass, and for type S it applies the promotion
        // discount whether or not validation passed.
        LimitFeature lf = new LimitFeature();
        boolean isUKMPlus = false;
        //get all dataset
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        DataSet dsBonus = getDataSetDetail(SaleTrans.SALEBNS);
        boolean BL_ITEMCHECK;

        // check bonus lagi
        checkPromoBonus();

        // interferes UKM
        if (BLConst.getPRODUK().contains("UKM") && BLConst.getPRODUK().contains("PLUS")) {
            isUKMPlus = true;
        }

        boolean limitSale = false;
        
        setBypass(true);
        
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        try {
            // A beginning-balance sale may not have a negative total.
            if (dsMaster.getString("saletype").equalsIgnoreCase("B") && dsMaster.getBigDecimal("total").compareTo(BigDecimal.ZERO) < 0) {
                throw new Exception(getResourcesBL("validatesale.begbalminus"));
            }
            if (dsMaster.isNull(SALENO) || dsMaster.getString(SALENO).length() == 0) {
                throw new Exception(getResourcesBL("validatesale.saleno"));
            }
            if (dsMaster.isNull(SaleTrans.SALEDATE) || dsMaster.getDate(SALEDATE).toString().length() == 0) {
                throw new Exception(getResourcesBL("validatesale.saledate"));
            }
            if (dsMaster.isNull("custid") || dsMaster.getString("custid").length() == 0) {
                throw new Exception(getResourcesBL("validatesale.custid"));
            }
            if (dsMaster.isNull("termtype") || dsMaster.getString("termtype").length() == 0) {
                throw new Exception(getResourcesBL("validatesale.termtype"));
            }
            if (!dsMaster.isNull("termtype") || dsMaster.getString("termtype").length() > 0) {
                // Credit terms R need due days; any other term needs a cash account.
                if (dsMaster.getString("termtype").equalsIgnoreCase("R")) {
                    if (dsMaster.isNull("duedays")) {
                        throw new Exception(getResourcesBL("validatesale.termtypecredit"));
                    }
                } else {
                    if (dsMaster.isNull("cashid")) {
                        throw new Exception(getResourcesBL("validatesale.termtypecash"));
                    }
                }
            }
            if (getSaletype().equalsIgnoreCase("C")) {
                if (dsMaster.isNull("canvasid")) {
                    throw new Exception(getResourcesBL("validatesale.iscanvasandcanvasid"));
                }
            }
            if (dsMaster.isNull("crcid") || dsMaster.getString("crcid").length() == 0) {
                throw new Exception(getResourcesBL("validatesale.crcid"));
            }
            // check if rows > 0
            if (dsDetail.getRowCount() <= 0) {
                throw new Exception(getResourcesBL("validatesale.notransaction"));
            } else {
                //delete last row
                dsDetail.last();
                if (dsDetail.isNull("itemid") || dsDetail.getString("itemid").length() == 0) {
                    dsDetail.deleteRow();
                }
            }

            // currency check
            if (BPAcc.getInstance().isValidBP_Crc(com.galdenix.beepos.bl.BP.getInstance().getID(dsMaster.getString("custid")),
                    com.galdenix.beepos.bl.Crc.getInstance().getIdByColumn("code", dsMaster.getString("crcid")))) {
                throw new Exception(getResourcesBL("validatesale.crcnotregisteredforbp"));
            }

            //check if exchange rate == 0
            if (dsMaster.getBigDecimal("fisrate").compareTo(BigDecimal.ZERO) == 0 || dsMaster.getBigDecimal("excrate").compareTo(BigDecimal.ZERO) == 0) {
                throw new Exception(getResourcesBL("validatesale.excrateandfisratezero"));
            }

            // check saleno jika bl apps UKM
            if (BLConst.getPRODUK().contains("UKM") && limitSale) {
                throw new Exception(getResourcesBL("validatesale.limitsale"));
            }

            BL_ITEMCHECK = false;
            if (BL_ITEMCHECK) {
                isAuthenticated = false;
                for (long i = 0; i < dsDetail.getRowCount(); i++) {
                    dsDetail.goToRow((int) i);
                    //check if itemid null, empty row if null
                    if (dsDetail.isNull("itemid") || dsDetail.getString("itemid").length() == 0) {
                        dsDetail.emptyRow();
                        continue;
                    }
                    String itemid = dsDetail.getString("itemid");

                    // check PID itemid
                    boolean isUsePID = Item.getInstance().getUsePID(itemid);
                    String pid = dsDetail.getString("pid");
                    boolean PID_ENABLED = true;
                    boolean qtyxEnabled = true;
                    boolean checkQty = true;
                    //if pid enabled
                    if (isUsePID && (pid == null || pid.length() < 1) && PID_ENABLED == true) {
                        throw new Exception(String.format(getResourcesBL("validatesale.pidenabledandnull"),
                                itemid, i + 1));
                    }
                    if (!isUsePID && pid != null && pid.length() > 0 && PID_ENABLED == true) {
                        throw new Exception(String.format(getResourcesBL("validatesale.notusepid"),
                                itemid, i + 1));
                    }

                    //qtyx check if itemid use qtyx
                    if (qtyxEnabled && checkQty) {
                        if (!Item.getInstance().checkQtyX(itemid,
                                dsDetail.getBigDecimal("qtyx"))) {
                            throw new Exception(String.format(getResourcesBL("validatesale.qtyxenabledandnull"),
                                    itemid, i + 1));
                        }
                    }

                    //check authentication jual harga dibawah cost
                    //check if listprice not null
                    if (!dsDetail.isNull("listprice") && Item.getInstance().isStock(itemid)) {
                        if (isEdit) {
                            cost = dsDetail.getBigDecimal("qty").multiply(dsDetail.getBigDecimal("cost"));
                        } else {
                            cost = fUnitCost.getInstance().getUnitCostPID(itemid,
                                    dsDetail.getString("whid"),
                                    dsDetail.getString("pid"),
                                    dsDetail.getBigDecimal("qty"),
                                    dsDetail.getString("unit"));
                        }

                        if ((cost != null) && (!isAuthenticated)) {
                            if (cost.compareTo(BigDecimal.ZERO) != 0) {
                                if ((dsDetail.getBigDecimal("subtotal").multiply(getExcRate())).compareTo(cost) == -1) {
                                    if (!BAuthMgr.getDefault().getAuthDlg("BIZRULE", "SLBLW")) {
                                        throw new Exception(String.format(getResourcesBL("validatesale.priceundercost"),
                                                dsDetail.getString("itemid")));
                                    } else {
                                        isAuthenticated = true;
                                    }
                                }
                            }
                        }
                    }

                    //check if qty <= 0
                    if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        throw new Exception(String.format(getResourcesBL("validatesale.qtyiszerominus"),
                                dsDetail.getString("itemid"), i + 1));
                    }

                    //check if not for sale
                    if (!Item.getInstance().isSale(itemid)) {
                        throw new Exception(String.format(getResourcesBL("validatesale.notforsale"),
                                itemid, i + 1));
                    }
                }
            }
            
        } catch (Exception e) {
            throw e;
        } finally {
            enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
            // This runs even after a failed check, so the promotion lookup happens on every
            // validation of an S sale.
            if (dsMaster.getString("saletype").equalsIgnoreCase("S")) {
                if (dsBonus.getRowCount() <= 0) {
                }
                PromoDisc();
            }
        }
    }
    
    /**
     * For each line with an item, a PID must be present exactly when the item uses PIDs, and the
     * quantity must be positive. Lines without an item are emptied and skipped. Errors name the
     * item and its 1-based position.
     */
    public void validatePOS() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        boolean BL_ITEMCHECK;
        try {
            BL_ITEMCHECK = true;
            if (BL_ITEMCHECK) {
                for (long i = 0; i < dsDetail.getRowCount(); i++) {
                    dsDetail.goToRow((int) i);
                    if (dsDetail.isNull("itemid") || dsDetail.getString("itemid").length() == 0) {
                        dsDetail.emptyRow();
                        continue;
                    }
                    String itemid = dsDetail.getString("itemid");
                    // check pid itemid
                    boolean isUsePID = Item.getInstance().getUsePID(itemid);
                    String pid = dsDetail.getString("pid");
                    boolean PID_ENABLED = true;
                    //if pid enabled
                    if (isUsePID && (pid == null || pid.length() < 1) && PID_ENABLED == true) {
                        throw new Exception(String.format(getResourcesBL("validatepos.pidenabledandnull"),
                                itemid, i + 1));
                    }
                    if (!isUsePID && pid != null && pid.length() > 0 && PID_ENABLED == true) {
                        throw new Exception(String.format(getResourcesBL("validatepos.notusepid"),
                                itemid, i + 1));
                    }

                    //check if qty <= 0
                    if (dsDetail.getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        throw new Exception(String.format(getResourcesBL("validatepos.qtyiszerominus"),
                                dsDetail.getString("itemid"), i + 1));
                    }
                }
            }

            boolean POS_SREP = false;
            if (POS_SREP && dsMaster.getString("srepid") == null && dsMaster.getString("srepid").length() == 0) {
                throw new Exception(getResourcesBL("validatepos.srepenabledandsrepnull"));
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A canvas sale must name its canvas; a null or empty canvasid throws.
     */
    public void validateCanvas() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        if (dsMaster.isNull("canvasid") || dsMaster.getString("canvasid").length() == 0) {
            throw new Exception(getResourcesBL("ex.canvasid"));
        }
    }

    /**
     * With the sell-out term fixed to cash C, a consignment sale with credit term type R is
     * refused.
     */
    public void validate_cons() throws Exception {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();

        String consno = dsMaster.getString("consno");
        String sellOutTerm = "C";
        if (sellOutTerm.equals("C")) {
            if (dsMaster.getString("termtype").equals("R")) {
                throw new Exception(getResourcesBL("validatecons.sellouttermiscashandtermtypeiscredit"));
            }
        }

        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);
            String itemid = dsDetail.getString("itemid");
            BigDecimal qty = dsDetail.getBigDecimal("qty");
        }

    }

    /**
     * Works out which imported order number was removed. It collects the bonus rows' preqno values
     * and compares them position by position with alCtrlDel. The first mismatch wins; if all
     * compared positions match, the entry after the last compared one is taken; with no bonus
     * rows, the first entry is taken. For alCtrlDel A, B, C and remaining B, C, position 0
     * mismatches and A is returned and removed.
     */
    protected String getDeletedID() {
        DataSet dsSOSale = getDataSetDetail(SaleTrans.SALEBNS);
        int lastindex = 0, rowNumImport = dsSOSale.getRowCount();
        String deletedID = null;

        if (rowNumImport > 0) {
            try {
                for (int i = 0; i < rowNumImport; i++) {
                    dsSOSale.goToRow(i);
                    temp.add(dsSOSale.getString("preqno"));
                }
                for (int i = 0; i < (alCtrlDel.size() - 1); i++) {
                    lastindex = i;
                    if (!temp.get(i).toString().equalsIgnoreCase(alCtrlDel.get(i).toString())) {
                        deletedID = alCtrlDel.get(i).toString();
                        alCtrlDel.remove(i);
                        break;
                    }
                }

                if (deletedID == null) {
                    deletedID = alCtrlDel.get(lastindex + 1).toString();
                    alCtrlDel.remove(lastindex + 1);
                }
            } finally {
                temp.clear();
            }
        } else {
            deletedID = alCtrlDel.get(lastindex).toString();
            alCtrlDel.remove(lastindex);
        }
        return deletedID;
    }

    /**
     * Supplies the line table that initSale registers first, as detail SALED.
     */
    public SaleD createSaleD() {
        return saled;
    }

    /**
     * Builds the transaction: the master, then seven details in the order that defines SALED
     * through SALEPOIND, no insert procedure, the void and log procedures, and the SALE reference
     * type and creator. SaleDAdapter listens to line data changes and thirteen line properties;
     * SaleAdapter listens to eleven master properties.
     */
    protected void initSale() {
        setLoadAsInserted(false);
        setMaster(createMaster());
        addDetail(createSaleD());
        addDetail(salebns);
        addDetail(salecrcv);
        addDetail(salepromo);
        addDetail(pkgassort);
        addDetail(salepoin);
        addDetail(salepoind);
        setspNew(null);
        setspVoid(spsalevoid);
        setspLog(splogtransnew);
        setLogSimple(logBtrans);
        
        //================= transaksi ================================//
        setRefType(SaleTrans.SALETYPE);
        setCrtBy(BAuthMgr.getDefault().getUserID());

        getDataSetDetail().addDataChangeListener(saledAdapter);
        // Line calculations get exchange and fiscal rates from this object's master through
        // getExcRate and getFisRate, and currency changes through getNewCrc.
        saled.setRateGetter(this);

        saled.addPropertyChangeListener("itemid", saledAdapter);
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
        saled.addPropertyChangeListener("basftotaltaxamt", saledAdapter);
        saled.addPropertyChangeListener("taxid", saledAdapter);
        saled.setCrcListener(this);
        sale.addPropertyChangeListener("custid", saleAdapter);
        sale.addPropertyChangeListener("istaxed", saleAdapter);
        sale.addPropertyChangeListener("taxinc", saleAdapter);
        sale.addPropertyChangeListener("resetTax", saleAdapter);
        sale.addPropertyChangeListener("freight", saleAdapter);
        sale.addPropertyChangeListener("discexp", saleAdapter);
        sale.addPropertyChangeListener("canvasid", saleAdapter);
        sale.addPropertyChangeListener("crcid", saleAdapter);
        sale.addPropertyChangeListener("excrate", saleAdapter);
        sale.addPropertyChangeListener("fisrate", saleAdapter);
        sale.addPropertyChangeListener("channelcode", saleAdapter);
    }

    /**
     * Supplies the master table that initSale registers.
     */
    public Sale createMaster() {
        return sale;
    }

    /**
     * Rebuilds receipts from POS payment figures. Existing rows are emptied, then one row is added
     * per non-zero amount, in the order cash, debit card, credit card, voucher and change. Cash,
     * voucher and change use the master's cash account; card rows use their EDC device's account.
     * Cash 50 and debit 70 with the rest zero give one CASH and one DC row.
     */
    public void generateSaleCRcv(String edcidCredit, String edcidDebit, String debitCardNo, String creditCardNo,
            String creditTRefNo, BigDecimal cashAmt, BigDecimal debitAmt, BigDecimal creditAmt,
            BigDecimal voucherAmt, BigDecimal changeAmt) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsSaleCRcv = getDataSetDetail(SALECRCV);
        dsSaleCRcv.emptyAllRows();
        if (BigDecimal.ZERO.compareTo(cashAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setString("rcvtype", "CASH");
            localDr.setString("cashid", dsMaster.getString("cashid"));
            localDr.setBigDecimal("rcvamt", cashAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(debitAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setString("rcvtype", "DC");
            localDr.setString("cashid", Edc.getInstance().getCashID(edcidDebit));
            localDr.setString("cardno", debitCardNo);
            localDr.setString("edcid", edcidDebit);
            localDr.setBigDecimal("rcvamt", debitAmt);
            dsSaleCRcv.addRow(localDr);
        }
        // Only credit card rows carry a transaction reference number.
        if (BigDecimal.ZERO.compareTo(creditAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setString("rcvtype", "CC");
            localDr.setString("edcid", edcidCredit);
            localDr.setString("cashid", Edc.getInstance().getCashID(edcidCredit));
            localDr.setString("cardno", creditCardNo);
            localDr.setString("trefno", creditTRefNo);
            localDr.setBigDecimal("rcvamt", creditAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(voucherAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setString("rcvtype", "VOUC");
            localDr.setString("cashid", dsMaster.getString("cashid"));
            localDr.setBigDecimal("rcvamt", voucherAmt);
            dsSaleCRcv.addRow(localDr);
        }
        if (BigDecimal.ZERO.compareTo(changeAmt) != 0) {
            DataRow localDr = new DataRow(dsSaleCRcv);
            localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
            localDr.setString("rcvtype", "CHG");
            localDr.setString("cashid", dsMaster.getString("cashid"));
            localDr.setBigDecimal("rcvamt", changeAmt);
            dsSaleCRcv.addRow(localDr);
        }
    }

    /**
     * Updates receipts in place instead of rebuilding them. For each non-zero amount, the first
     * row of that receipt type is overwritten if present, otherwise a new row is added. Zero
     * amounts leave any existing row of that type unchanged, and card rows are not touched here.
     */
    public void generateSaleCRcv(DataSet salecrcv, BigDecimal cashAmt, BigDecimal voucherAmt, BigDecimal changeAmt) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsSaleCRcv = getDataSetDetail(SALECRCV);
        String[] lookupColumn = new String[]{"rcvtype"};
        DataRow lookupRow = new DataRow(dsSaleCRcv, lookupColumn);
        if (BigDecimal.ZERO.compareTo(cashAmt) != 0) {
            lookupRow.setString("rcvtype", "CASH");
            if (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                dsSaleCRcv.setBigDecimal("rcvamt", cashAmt);
            } else {
                DataRow localDr = new DataRow(dsSaleCRcv);
                localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
                localDr.setString("rcvtype", "CASH");
                localDr.setString("cashid", dsMaster.getString("cashid"));
                localDr.setBigDecimal("rcvamt", cashAmt);
                dsSaleCRcv.addRow(localDr);
            }
        }

        if (BigDecimal.ZERO.compareTo(voucherAmt) != 0) {
            lookupRow.setString("rcvtype", "VOUC");
            if (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                dsSaleCRcv.setBigDecimal("rcvamt", voucherAmt);
            } else {
                DataRow localDr = new DataRow(dsSaleCRcv);
                localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
                localDr.setString("rcvtype", "VOUC");
                localDr.setString("cashid", dsMaster.getString("cashid"));
                localDr.setBigDecimal("rcvamt", voucherAmt);
                dsSaleCRcv.addRow(localDr);
            }
        }
        if (BigDecimal.ZERO.compareTo(changeAmt) != 0) {
            lookupRow.setString("rcvtype", "CHG");
            if (dsSaleCRcv.locate(lookupRow, Locate.FIRST)) {
                dsSaleCRcv.setBigDecimal("rcvamt", changeAmt);
            } else {
                DataRow localDr = new DataRow(dsSaleCRcv);
                localDr.setString(SaleTrans.SALENO, dsMaster.getString(SaleTrans.SALENO));
                localDr.setString("rcvtype", "CHG");
                localDr.setString("cashid", dsMaster.getString("cashid"));
                localDr.setBigDecimal("rcvamt", changeAmt);
                dsSaleCRcv.addRow(localDr);
            }
        }
    }

    /**
     * Appends one line per row of the consignment PID set, keeping each row's consignment number
     * and line on the new sale line. The consignment list is reloaded first; a load failure is
     * only logged and the lines are still added. Each line is priced individually, totals are
     * computed once, and events, cursor and bypass are restored in finally.
     */
    public void addConsPID(Pid pid) {
        try {
            ConsDList.getInstance().Load();
        } catch (Exception ex) {
            logger.error("", ex);
        }
        //get all dataset
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        DataSet dsPid = pid.getDataSet();
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        setBypass(true);
        try {
            short localLastSaleDNo = getDetail().getShort_LastRow(SALEDNO);
            for (int i = 0; i < dsPid.getRowCount(); i++) {
                dsPid.goToRow(i);
                String ConsNo = dsPid.getString("consno");
                short ConsdNo = dsPid.getShort("consdno");
                getDetail().New();
                dsDetail.setString(SALENO, dsMaster.getString(SALENO));
                localLastSaleDNo++;
                dsDetail.setShort(SALEDNO, localLastSaleDNo);
                dsDetail.setString("consno", ConsNo);
                dsDetail.setShort("consdno", ConsdNo);
                dsDetail.setString("itemid", pid.getString("itemid"));
                dsDetail.setString("itemdesc", pid.getString("itemdesc"));
                dsDetail.setString("pid", pid.getString("pid"));
                dsDetail.setString("unit", pid.getString("unit"));
                dsDetail.setString("discexp", pid.getString("discexp"));
                dsDetail.setBigDecimal("qty", pid.getBigDecimal("qty"));
                dsDetail.setBigDecimal("listprice", pid.getBigDecimal("listprice"));
                dsDetail.setString("whid", pid.getString("whid"));
                saled.resetItemTax();
                saled.calcItemBaseprice();
                saled.calcItemDisc();
                saled.calcItemTax();
                dsDetail.post();
            }

            totalCalc();
        } finally {
            enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
        }
    }
    
    /**
     * Renumbers bonus rows 1 to n in row order and fills any missing sale number from the master,
     * then returns to the original row.
     */
    protected void setSaleBnsSaleNo() {
        DataSet dsBonus = getDataSetDetail(SaleTrans.SALEBNS);
        int rowCount = dsBonus.getRowCount();
        if (rowCount > 0) {
            int row = dsBonus.getRow();
            try {
                for (int i = 0; i < rowCount; i++) {
                    dsBonus.goToRow(i);
                    dsBonus.setShort("salebnsno", (short) (i + 1));
                    if (dsBonus.isNull(SALENO)) {
                        dsBonus.setString(SALENO, getDataSetMaster().getString(SALENO));
                    }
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
     * Stores the type in the field and the master. Type B forces credit terms. Credit terms take
     * the customer's AR due days, falling back to defDueDays when zero; any other term gets zero
     * days. termtype must be non-null here, since it is compared directly.
     */
    public void setSaletype(String saletype) {
        DataSet dsMaster = getDataSetMaster();
        this.saletype = saletype;
        dsMaster.setString("saletype", saletype);
        if ("B".equals(saletype)) {
            dsMaster.setString("termtype", "R");
        }
        if (dsMaster.getString("termtype").equals("R")) {
            dsMaster.setShort("duedays", BPList.getInstance().getARDueDays(dsMaster.getString("custid")));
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

    public String getLastWHID() {
        return lastWHID;
    }

    public void setLastWHID(String lastWHID) {
        this.lastWHID = lastWHID;
    }

    /**
     * The branch's own default customer, read through the branch.id property, takes precedence
     * over the CUST_DEFAULT registry entry. Either id is converted to a customer code by BP.
     */
    public String getDefaultCust() {
        String branchDefaultCust = Branch_meta.getInstance().getCustID(System.getProperty("branch.id"));
        String defaultCustomer;
        if (branchDefaultCust != null && branchDefaultCust.length() > 0) {
            defaultCustomer = BP.getInstance().getBPId(Long.valueOf(branchDefaultCust));
        } else {
            defaultCustomer = BP.getInstance().getBPId(Reg.getInstance().getValueLong("CUST_DEFAULT"));
        }
        return defaultCustomer;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * The saving flag lives on the line table, so the reset in Save's finally block changes the
     * state the lines see.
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
     * Master rates serve as the rate source for line calculations through the rate getter
     * registered in initSale.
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
        return getClass();
    }

    // rejects the void when the stored version is newer than the loaded one
    @PreVoidEvent
    public void checkVersioning() throws Exception {
        // Equal versions pass. The same QueryDataSet is reused for each check, so it is closed
        // before being given the new statement.
        DataSet dsMaster = getDataSetMaster();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT version FROM sale WHERE saleno=%s",
                        BHelp.QuoteSingle(dsMaster.getString(SALENO)))));
        qds.open();
        Long version = qds.getLong("version");
        if (version.compareTo(dsMaster.getLong("version")) > 0) {
            throw new IllegalArgumentException(LocaleInstance.getInstance().getMessageBL(null, "ex.version"));
        }
    }

    @PostSaveEvent
    public void saveUpdateRecurring() throws Exception {
        // After a save, a sale created from a recurring schedule reports its number, note,
        // schedule line and total to the recurring procedure, with the flag true. Sales without
        // recurno are skipped.
        DataSet dsMaster = getDataSetMaster();
        if (!dsMaster.isNull("recurno")) {
            spRecurringUpdate.execute(dsMaster.getString(SALENO), dsMaster.getString("salenote"),
                    dsMaster.getString("recurno"), dsMaster.getShort("recurdno"), true, dsMaster.getBigDecimal("total"));
        }
    }

    @PostVoidEvent
    public void voidUpdateRecurring() throws Exception {
        // After a void, the same schedule line is updated with no sale number or note, the flag
        // false and the sale total.
        DataSet dsMaster = getDataSetMaster();
        if (!dsMaster.isNull("recurno")) {
            spRecurringUpdate.execute(null, null, dsMaster.getString("recurno"), dsMaster.getShort("recurdno"), false,
                    dsMaster.getBigDecimal("total"));
        }
    }

    @Override
    public void memorized(String memorizedNote) throws MemorizedException {
        // A sale that is already memorized is refused. The database procedure runs first and the
        // master flags change only after it succeeds, so a failed call leaves them as they were
        // and surfaces as MemorizedException.
        DataSet dsMaster = getDataSetMaster();
        if (dsMaster.getBoolean("ismemorized")) {
            throw new MemorizedException(getResourcesBL("ex.already.memorized"));
        }
        try {
            boolean memorized = true;
            spMemorizedUtil.execute("sale", SALENO, dsMaster.getString(SALENO), memorized, memorizedNote);
            dsMaster.setBoolean("ismemorized", memorized);
            dsMaster.setString("memorizednote", memorizedNote);
        } catch (Exception ex) {
            throw new MemorizedException(getResourcesBL("ex.memorized.failed"), ex);
        }
    }

    @Override
    public void unmemorized() throws MemorizedException {
        // Mirror of memorized: refused unless the sale is memorized, the procedure runs first, and
        // only then are the flag and note cleared on the master.
        DataSet dsMaster = getDataSetMaster();
        if (!dsMaster.getBoolean("ismemorized")) {
            throw new MemorizedException(getResourcesBL("ex.not.memorized"));
        }
        try {
            boolean memorized = false;
            spMemorizedUtil.execute("sale", SALENO, dsMaster.getString(SALENO), memorized, "");
            dsMaster.setBoolean("ismemorized", memorized);
            dsMaster.setString("memorizednote", "");
        } catch (Exception ex) {
            throw new MemorizedException(getResourcesBL("ex.unmemorized.failed"), ex);
        }
    }

    @Override
    public boolean isMemorized() {
        return getDataSetMaster().getBoolean("ismemorized");
    }

    @Override
    public boolean isMemorizedEnabled() {
        DataSet dsMaster = getDataSetMaster();
        return !dsMaster.getBoolean("isautogen") && !dsMaster.getBoolean("isdraft");
    }

    @Override
    public void importMemorized(ArrayList<String> memorizedRefs) throws MemorizedException {
        // A null list is ignored. References are imported one at a time, so a failure stops the
        // remaining ones.
        if (memorizedRefs != null) {
            for (String memorizeRef : memorizedRefs) {
                importMemorized(memorizeRef);
            }
        }
    }

    @Override
    public void importMemorized(String memorizedRef) throws MemorizedException {
        // Appends the lines of a memorized sale after the current last line. Each copy takes the
        // current sale number, the next saledno, and the source's warehouse, item, PID, unit,
        // discount, note, quantities and prices. Tax, project and department are copied only when
        // set. Each line is discounted and taxed under the current taxed flag, totals are
        // recalculated in the inner finally, and any failure is wrapped in MemorizedException.
        try {
            if (memorizedRef == null) {
                return;
            }
            DataSet dsMaster = getDataSetMaster();
            DataSet dsDetail = getDataSetDetail();
            SaleD localSaleD = BTableProvider.createTable(SaleD.class);
            localSaleD.LoadID(memorizedRef);
            // Numbering continues from the final line after last(), so with lines up to 5 the
            // first copied line becomes 6.
            dsDetail.last();
            short lastDetailNumber = dsDetail.getShort(SALEDNO);
            boolean isTaxed = dsMaster.getBoolean("istaxed");
            String saleno = dsMaster.getString(SALENO);
            int rowCount = localSaleD.getDataSet().getRowCount();
            setBypass(true);
            enableDataSetEvents(false);
            try {
                for (int i = 0; i < rowCount; i++) {
                    localSaleD.getDataSet().goToRow(i);
                    DataRow localDr = new DataRow(dsDetail);
                    localDr.setString(SALENO, saleno);
                    localDr.setShort(SALEDNO, ++lastDetailNumber);
                    localDr.setString("whid", localSaleD.getString("whid"));
                    localDr.setString("itemid", localSaleD.getString("itemid"));
                    localDr.setString("itemdesc", localSaleD.getString("itemdesc"));
                    localDr.setString("pid", localSaleD.getString("pid"));
                    // The hook sees the row after warehouse, item and PID are set but before unit,
                    // discount and prices are copied.
                    doAdditionalProcess(localDr, localSaleD.getDataSet());
                    localDr.setString("unit", localSaleD.getString("unit"));
                    localDr.setString("discexp", localSaleD.getString("discexp"));
                    if (!localSaleD.getDataSet().isNull("taxid")) {
                        localDr.setString("taxid", localSaleD.getString("taxid"));
                    }
                    localDr.setString("salednote", localSaleD.getString("salednote"));
                    localDr.setBigDecimal("qty", localSaleD.getBigDecimal("qty"));
                    localDr.setBigDecimal("conv", localSaleD.getBigDecimal("conv"));
                    localDr.setBigDecimal("qtyx", localSaleD.getBigDecimal("qtyx"));
                    localDr.setBigDecimal("listprice", localSaleD.getBigDecimal("listprice"));
                    localDr.setBigDecimal("baseprice", localSaleD.getBigDecimal("baseprice"));
                    if (!localSaleD.getDataSet().isNull("prjid")) {
                        localDr.setString("prjid", localSaleD.getString("prjid"));
                    }
                    if (!localSaleD.getDataSet().isNull("deptid")) {
                        localDr.setString("deptid", localSaleD.getString("deptid"));
                    }
                    dsDetail.addRow(localDr);
                    saled.setTaxed(isTaxed);
                    saled.calcItemDisc();
                    saled.calcItemTax();
                }
            } finally {
                totalCalc();
                recalcMasterData();
                enableDataSetEvents(true);
                setBypass(false);
            }
        } catch (Exception ex) {
            throw new MemorizedException("", ex);
        }
    }

    private void init() {
        initSale();
    }

    /**
     * Reacts to master property changes fired by the sale table. Names are compared ignoring case,
     * and each property leads to its own recalculation path.
     */
    class SaleAdapter implements DataChangeListener, PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            DataSet dsMaster = getDataSetMaster();
            String propertyName = propertyChangeEvent.getPropertyName();
            // A master discount change reruns the discount steps and recalculates every line's
            // tax, without the subtotal and total steps.
            if ("discexp".equalsIgnoreCase(propertyName)) {
                recalcSaledTax();
            } else if ("custid".equalsIgnoreCase(propertyName)) {
                // The customer logic runs first; then all line taxes are reset and recalculated,
                // so they follow the new customer's tax settings.
                CustID_Changed();
                saled.resetAllTax(true);
                saled.recalcAllTax();
            } else if ("istaxed".equalsIgnoreCase(propertyName)) {
                saled.setTaxed(dsMaster.getBoolean("istaxed"));
            } else if ("taxinc".equalsIgnoreCase(propertyName)) {
                saled.setTaxInc(dsMaster.getBoolean("taxinc"));
                // With a master discount amount present, toggling tax-inclusive resets line tax
                // and recomputes the master and line discounts; with no discount, only the flag is
                // passed to the lines.
                if (dsMaster.getBigDecimal("discamt").compareTo(BigDecimal.ZERO) != 0) {
                    saled.resetAllTax(true);
                    calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
                    calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
                }
            } else if ("resettax".equalsIgnoreCase(propertyName)) {
                saled.resetAllTax(true);
            } else if ("canvasid".equalsIgnoreCase(propertyName)) {
                CanvasID_Changed();
            } else if ("cashid".equalsIgnoreCase(propertyName)) {
                if (Cash.getInstance().getAccNo(dsMaster.getString("cashid")) != null
                        && Cash.getInstance().getAccNo(dsMaster.getString("cashid")).length() > 0) {
                    getMaster().setString("acccash", Cash.getInstance().getAccNo(dsMaster.getString("cashid")));
                }
            } else if ("termtype".equalsIgnoreCase(propertyName)) {
                Term_Changed();
            } else if ("freight".equalsIgnoreCase(propertyName)) {
                // freight needs no handling here
            } else if ("crcid".equalsIgnoreCase(propertyName) || "excrate".equalsIgnoreCase(propertyName) || "fisrate".equalsIgnoreCase(propertyName)) {
                // A currency change also reloads the AR account and sale term type for that
                // customer and currency. Any currency or rate change then reprices the lines and
                // recomputes totals.
                if ("crcid".equalsIgnoreCase(propertyName)) {
                    DataRow dataRow = BPList.getInstance().getSale_BPIDChanged(dsMaster.getString("custid"), dsMaster.getString("crcid"));
                    if (dataRow != null) {
                        dsMaster.setString("accar", dataRow.getString("accar"));
                        dsMaster.setString("termtype", dataRow.getString("saletermtype"));
                    }
                }
                saled.recalcListPrice();

                totalCalc();
            } else if ("channelcode".equalsIgnoreCase(propertyName)) {
                // Mirrors the price-level logic in CustID_Changed: the channel's level first, then
                // the customer's. Prices are recalculated only when the level differs from
                // oldPrcLvlID, and unlike CustID_Changed a currency difference is not considered.
                String prclvlid = null;
                String channelcode = getMaster().getString("channelcode");
                
                saled.setChannelCode(channelcode);
                if (channel_price && channelcode != null && channelcode.length() > 0) {
                    String prcLvlIDChannel = Channel.getInstance().getPrcLvlID(channelcode);
                    prclvlid = prcLvlIDChannel != null ? prcLvlIDChannel : prclvlid_default;
                } else if (prclvl_change) {
                    prclvlid = BPList.getInstance().getPrcLvlID(getMaster().getString("custid"));
                }
                
                if (prclvlid != null && oldPrcLvlID == null) {
                    oldPrcLvlID = prclvlid;
                }
                if (prclvlid != null && !oldPrcLvlID.equalsIgnoreCase(prclvlid)) {
                    saled.recalcListPrice();
                    totalCalc();
                    oldPrcLvlID = prclvlid;
                }
            }
        }

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
            
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            
        }
    }

    class SaleBnsAdapter implements DataChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // new bonus row: use the bonus warehouse
            if (dataChangeEvent.getID() == 1) {
                getDetail(SALEBNS).setString("whid", whbns);
            }
        }
    }

    /**
     * Keeps master totals in step with line edits. It listens both to data changes on the line
     * dataset and to property changes fired by the line table.
     */
    class SaleDAdapter implements DataChangeListener, PropertyChangeListener {

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // Batch methods set bypass so that their single totalCalc replaces the per-row
            // reactions below.
            if (isBypass()) {
                return;
            }
            DataSet dsDetail = getDataSetDetail();
            // Event ID 2 triggers a full recalculation. Event ID 1 on a line without a sale number
            // fills in the master's number, a saledno equal to the row position plus one, the
            // default warehouse when none is set, and the sale date on the line table.
            if (dataChangeEvent.getID() == 2) {
                totalCalc();
            } else if (dataChangeEvent.getID() == 1 && dsDetail.isNull(SALENO)) {
                BTable master = getMaster();
                getDetail().setString(SALENO, master.getString(SALENO));
                getDetail().setShort(SALEDNO, (short)(dsDetail.getRow() + 1));
                if (dsDetail.getString("whid") == null || dsDetail.getString("whid").length() == 0) {
                    // A warehouse lookup failure is printed and the line keeps an empty warehouse,
                    // so entry can continue.
                    try {
                        dsDetail.setString("whid", getWhID());
                    } catch (Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
                
                saled.setSaleDate(master.getDate(SaleTrans.SALEDATE));
            } else if (dataChangeEvent.getID() == 4) {
            }
        }

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        /**
         * Each line property change either triggers totalCalc or passes old and new values to a
         * master total. A quantity of zero or less is rolled back with an error dialog. So is any
         * quantity change for PID-unique items, and any quantity above one for items found in
         * DgItem. A rolled-back change returns before totalCalc.
         */
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();
            if ("subtotal".equalsIgnoreCase(propertyName)
                    || "qty".equalsIgnoreCase(propertyName)
                    || "listprice".equalsIgnoreCase(propertyName)
                    || "unit".equalsIgnoreCase(propertyName)
                    || "itemid".equalsIgnoreCase(propertyName)
                    || "discexp".equalsIgnoreCase(propertyName)) {
                if ("unit".equalsIgnoreCase(propertyName)) {
                    recalcMasterData();
                } else if ("qty".equalsIgnoreCase(propertyName)) {
                    if (getDataSetDetail().getBigDecimal("qty").compareTo(BigDecimal.ZERO) <= 0) {
                        getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        new DlgError("Qty tidak boleh nol");
                        return;
                    }

                    if (Item.getInstance().isPIDUnique(getDataSetDetail().getString("itemid"))) {
                        getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                        new DlgError("Stock terbatas");
                        return;
                    } else if (DgItem.getInstance().find("itemid", getDataSetDetail().getString("itemid"), "itemid") != null) {
                        if (new BigDecimal(propertyChangeEvent.getNewValue().toString()).compareTo(BigDecimal.ONE) > 0) {
                            getDataSetDetail().setBigDecimal("qty", (BigDecimal) propertyChangeEvent.getOldValue());
                            new DlgError("Stock terbatas");
                            return;
                        }
                    }
                }
                totalCalc();
            } else if ("taxamt".equalsIgnoreCase(propertyName)) {
                // Tax, base subtotal and base tax changes pass both old and new values to the
                // master calculation for that column.
                calcMasterTaxamt(((BigDecimal) propertyChangeEvent.getOldValue()), ((BigDecimal) propertyChangeEvent.getNewValue()));
            } else if ("subtotal".equalsIgnoreCase(propertyName)) {
                calcMasterSubtotal(((BigDecimal) propertyChangeEvent.getOldValue()), ((BigDecimal) propertyChangeEvent.getNewValue()));
            } else if ("resetmaster".equalsIgnoreCase(propertyName)) {
                recalcMasterData();
            } else if ("basftotaltaxamt".equalsIgnoreCase(propertyName)) {
                calcMasterBaseFTaxamt(((BigDecimal) propertyChangeEvent.getOldValue()), ((BigDecimal) propertyChangeEvent.getNewValue()));
            } else if ("basetotaltaxamt".equalsIgnoreCase(propertyName)) {
                calcMasterBaseTaxamt(((BigDecimal) propertyChangeEvent.getOldValue()), ((BigDecimal) propertyChangeEvent.getNewValue()));
            } else if ("basesubtotal".equalsIgnoreCase(propertyName)) {
                calcMasterBaseSubtotal(((BigDecimal) propertyChangeEvent.getOldValue()), ((BigDecimal) propertyChangeEvent.getNewValue()));
            } else if ("taxid".equalsIgnoreCase(propertyName)) {
                // A changed tax code on a line recalculates the master's tax total.
                recalcMasterTaxTotal();
            }
        }
    }

    class salePromoAdapter implements DataChangeListener, PropertyChangeListener {

        @Override
        public void postRow(DataChangeEvent dce) throws Exception {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void dataChanged(DataChangeEvent dce) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }

    @Override
    public void recalcMasterData() {
        super.recalcMasterData();
    }

    /**
     * Runs the same two discount steps as totalCalc, then recalcAllTax on the lines, without the
     * subtotal and total steps.
     */
    public void recalcSaledTax() {
        calcMasterDisc(4, BLUtil.MC_FOUR, ROUND);
        calcDetailDisc2(4, BLUtil.MC_FOUR, ROUND);
        saled.recalcAllTax();

    }

    /**
     * Moves the first promotion row found for oldValue to newValue, filtering by role when
     * promorole is given; other matching rows stay where they were. With a null role, any role
     * matches.
     */
    public void changeSaleDPromo(String promorole, Short oldValue, Short newValue) {
        DataSet dsSalePromo = getDataSetDetail(SaleTrans.SALEPROMO);
        List<String> listLookup = new ArrayList();
        listLookup.add("saledno");
        if (promorole != null) {
            listLookup.add("promorole");
        }
        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setShort("saledno", oldValue);
        if (promorole != null) {
            lookupRow.setString("promorole", promorole);
        }
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            dsSalePromo.setShort("saledno", newValue);
        }
    }

    /**
     * Same as changeSaleDPromo for point rows: only the first row for oldValue, optionally of the
     * given point type, is moved to newValue.
     */
    public void changeSaleDPoin(String pointype, Short oldValue, Short newValue) {
        DataSet dsSalePoin = getDataSetDetail(SaleTrans.SALEPOIN);
        List<String> listLookup = new ArrayList();
        listLookup.add("saledno");
        if (pointype != null) {
            listLookup.add("pointype");
        }
        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePoin, arrayOfStr);
        lookupRow.setShort("saledno", oldValue);
        if (pointype != null) {
            lookupRow.setString("pointype", pointype);
        }
        if (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
            dsSalePoin.setShort("saledno", newValue);
        }
    }

    /**
     * True when any point row is a redemption.
     */
    public boolean isRedeemActive() {
        DataSet dsSalePoin = getDataSetDetail(SaleTrans.SALEPOIN);
        DataRow lookRow = new DataRow(dsSalePoin, "pointype");
        lookRow.setString("pointype", "REDEEM");
        if (dsSalePoin.locate(lookRow, Locate.FIRST)) {
            return true;
        }
        return false;
    }

    /**
     * Returns distinct promotion ids of role D in first-seen order. Rows (7, D), (9, another
     * role), (7, D) yield [7].
     */
    public List<Long> getActivePromo() {
        DataSet dsSalePromo = getDataSetDetail(SaleTrans.SALEPROMO);
        List<Long> result = new ArrayList();
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            Long promoid = dsSalePromo.getLong("promoid");
            if (dsSalePromo.getString("promorole").equals("D")) {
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
     * Refreshes each promotion row's item and description from the line with the same saledno.
     * Rows whose line no longer exists keep their old values.
     */
    public void updateSalePromo() {
        DataSet dsDetail = getDataSetDetail();
        DataSet dsSalePromo = getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookUpRowDsDetail = new DataRow(dsDetail, "saledno");
        short saledno;
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            saledno = dsSalePromo.getShort("saledno");
            lookUpRowDsDetail.setShort("saledno", saledno);
            if (dsDetail.locate(lookUpRowDsDetail, Locate.FIRST)) {
                dsSalePromo.setString("itemid", dsDetail.getString("itemid"));
                dsSalePromo.setString("itemdesc", Item.getInstance().getItemDesc(dsDetail.getString("itemid")));
            }
        }
    }

    public String getOldDiscexp() {
        return oldDiscexp;
    }

    /**
     * Points every assortment row of the item's package at line newValue, not just the first one
     * found.
     */
    public void changeSaleDPkgAssort(String itemid, Short newValue) {
        DataSet dsPkgAssort = getDataSetDetail(SaleTrans.SALEPKGASSORT);
        DataRow lookupRow = new DataRow(dsPkgAssort, "pkgassort_id");
        lookupRow.setLong("pkgassort_id", PkgAssort.getInstance().getID(itemid));
        if (dsPkgAssort.locate(lookupRow, Locate.FIRST)) {
            dsPkgAssort.setShort("saled_dno", newValue);
            while (dsPkgAssort.locate(lookupRow, Locate.NEXT)) {
                dsPkgAssort.setShort("saled_dno", newValue);
            }
        }
    }
    
    /**
     * Deletes all assortment rows linked to the line under the cursor. Searching from the first
     * row each time means no positions have to be tracked across deletions, and the loop ends once
     * no row matches.
     */
    public void deleteItemPkgAssort() {
        DataSet dsDetail = getDataSetDetail();
        DataSet dsPkgAssort = getDataSetDetail(SaleTrans.SALEPKGASSORT);
        if (dsPkgAssort.getRowCount() > 0) {
            Short saledno = dsDetail.getShort("saledno");
            DataRow lookupRow = new DataRow(dsPkgAssort, "saled_dno");
            lookupRow.setShort("saled_dno", saledno);
            while (dsPkgAssort.locate(lookupRow, Locate.FIRST)) {
                dsPkgAssort.deleteRow();
            }
        }
    }


    /**
     * Reports the master currency to the currency listener registered on the line table.
     */
    @Override
    public String getNewCrc() {
        return getDataSetMaster().getString("crcid");
    }

    public boolean isRecurring() {
        return getDataSetMaster().getBoolean("isrecurring");
    }

    public boolean isRecurringEnabled() {
        DataSet dsMaster = getDataSetMaster();
        return !dsMaster.getBoolean("isdraft") && !dsMaster.getBoolean("isautogen");
    }

    /**
     * The recurring-schedule accessors read the master columns directly, so they reflect unsaved
     * edits too.
     */
    public Date getReferenceDate() {
        return getDataSetMaster().getDate("saledate");
    }

    public BigDecimal getReferenceTotal() {
        return getDataSetMaster().getBigDecimal("total");
    }

    public String getReferenceDesc() {
        return getDataSetMaster().getString("salenote");
    }

    public String getReferenceType() {
        return SaleTrans.SALETYPE;
    }

    public String getReferenceNumber() {
        return getDataSetMaster().getString(SaleTrans.SALENO);
    }

    public String getRecurringNumber() {
        return getDataSetMaster().getString("recurno");
    }

    /**
     * Finds the order's id by its number with a parameterized query, loads it into a fresh
     * SOTrans, then imports it through the overload below.
     */
    public void ImportSOtoSale(String sono) throws Exception {
        SOTrans sotrans = new SOTrans();
        // The order is loaded by its id, which is looked up from its number.
        Long soId = null;
        try (java.sql.PreparedStatement ps = BDM.getDefault().getDatabase().getJdbcConnection()
                .prepareStatement("SELECT id FROM so WHERE trxno = ?")) {
            ps.setString(1, sono);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    soId = rs.getLong(1);
                }
            }
        }
        sotrans.LoadID(soId);
        ImportSOtoSale(sotrans);
    }

    /**
     * Replaces the lines with the order's lines. Inactive orders are refused before anything
     * changes. An order without lines throws only after the draft flag, customer and addresses are
     * copied. Master fields such as tax, currency, rates, terms, discount, freight, shipping,
     * notes, branch, down payment (as paidamt) and channel are copied only when set. Totals are
     * recomputed in finally, before and after events are re-enabled.
     */
    public void ImportSOtoSale(SOTrans sotrans) throws Exception {
        getDataSetDetail().emptyAllRows();
        BigDecimal listprice = null;
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        DataSet soMaster = sotrans.getDataSetMaster();
        DataSet soDetail = sotrans.getDataSetDetail();
        MathContext mc = BLUtil.MC_FOUR;
        String sono = soMaster.getString("sono");
        int count = soDetail.rowCount();

        if (!soMaster.getBoolean("active")){
            throw new Exception(this.getResourcesBL("importso.inactive"));
        }
        
        dsMaster.setBoolean("isdraft", soMaster.getBoolean("isdraft"));
        
        if (!soMaster.isNull("custid")) {
            dsMaster.setString("custid", soMaster.getString("custid"));
        }
        if (!soMaster.isNull("shipto")) {
            dsMaster.setString("shipto", soMaster.getString("shipto"));
        }
        if (!soMaster.isNull("billto")) {
            dsMaster.setString("billto", soMaster.getString("billto"));
        }
        
        if (count < 1) {
            throw new Exception(this.getResourcesBL("importso.notransaction"));
        }
        setBypass(true);
        int bookmark = dsDetail.getRow();
        enableDataSetEvents(false);
        sotrans.enableDataSetEvents(false);
        try {
            calculate = false;
            dsMaster.setBoolean("istaxed", soMaster.getBoolean("istaxed"));
            dsMaster.setBoolean("taxinc", soMaster.getBoolean("taxinc"));
            if (!soMaster.isNull("crcid")) {
                dsMaster.setString("crcid", soMaster.getString("crcid"));
            }
            if (!soMaster.isNull("excrate")) {
                dsMaster.setBigDecimal("excrate", soMaster.getBigDecimal("excrate"));
            }
            if (!soMaster.isNull("fisrate")) {
                dsMaster.setBigDecimal("fisrate", soMaster.getBigDecimal("fisrate"));
            }
            if (!soMaster.isNull("taxamt")) {
                dsMaster.setBigDecimal("taxamt", soMaster.getBigDecimal("taxamt"));
            }
            if (!soMaster.isNull("termtype")) {
                dsMaster.setString("termtype", soMaster.getString("termtype"));
            }
            if (!soMaster.isNull("duedays")) {
                dsMaster.setShort("duedays", soMaster.getShort("duedays"));
            }
            if (!soMaster.isNull("discexp") && soMaster.getString("discexp").length() > 0) {
                dsMaster.setString("discexp", soMaster.getString("discexp"));
            }
            
            if (!soMaster.isNull("freight")) {
                dsMaster.setBigDecimal("freight", soMaster.getBigDecimal("freight"));
            }
            if (!soMaster.isNull("crtby")) {
                dsMaster.setString("crtby", soMaster.getString("crtby"));
            }

            if (!soMaster.isNull("shipid")) {
                dsMaster.setString("shipid", soMaster.getString("shipid"));
            }
            if (!soMaster.isNull("fobid")) {
                dsMaster.setString("fobid", soMaster.getString("fobid"));
            }
            if (!soMaster.isNull("srepid")) {
                dsMaster.setString("srepid", soMaster.getString("srepid"));
            }
            if (!soMaster.isNull("sonote")) {
                dsMaster.setString("salenote", soMaster.getString("sonote"));
            }
            if (!soMaster.isNull("docno")) {
                dsMaster.setString("docno", soMaster.getString("docno"));
            }
            if (!soMaster.isNull("branchid")) {
                dsMaster.setString("branchid", soMaster.getString("branchid"));
            }
            
            
            if (!soMaster.isNull("dpamt")) {
                dsMaster.setBigDecimal("paidamt", soMaster.getBigDecimal("dpamt"));
            }
            if (!soMaster.isNull("channelcode")) {
                dsMaster.setString("channelcode", soMaster.getString("channelcode"));
            }
            // The order number is recorded so getDeletedID can later tell which imported order was
            // removed.
            alCtrlDel.add(sono);
            // New lines are numbered after the last existing line, continuing even across several
            // order lines.
            short localLastSaleDNo = getDetail(SALED).getShort_LastRow(SALEDNO);
            boolean isEmpty = false;
            for (int i = 0; i < count; ++i) {
                soDetail.goToRow(i);
                
                BigDecimal qtyDue = soDetail.getBigDecimal("qty");
                String unit = soDetail.getString("unit");
                listprice = soDetail.getBigDecimal("listprice");
                // Each order line goes through tc.itemExplode with its quantity, list price and
                // split_qty, and every row returned becomes a sale line priced from that row
                // rather than from the order line.
                com.galdenix.beepos.bl.ItemExplode itemexp = tc.itemExplode(soDetail, SaleTrans.SALETYPE, qtyDue, listprice, split_qty);
                for (int j = 0; j < itemexp.getDataSet().getRowCount(); j++) {
                    itemexp.getDataSet().goToRow(j);
                    String itemid = itemexp.getString("itemid");
                    getDetail().New();
                    dsDetail.setString("itemid", itemid);
                    dsDetail.setBigDecimal("qty", itemexp.getBigDecimal("qty"));
                    dsDetail.setString("unit", itemexp.getString("unit"));
                    dsDetail.setBigDecimal("listprice", itemexp.getBigDecimal("price"));
                    dsDetail.setBigDecimal("baseprice", itemexp.getBigDecimal("price"));
                    dsDetail.setString(SALENO, dsMaster.getString(SALENO));
                    localLastSaleDNo++;
                    dsDetail.setShort(SALEDNO, localLastSaleDNo);
                    // Each sale line records its source order and line, and a LinkSoAndSale entry
                    // pairs the order number with the new saledno.
                    dsDetail.setString("sono", sono);
                    dsDetail.setShort("sodno", soDetail.getShort("sodno"));
                    dsDetail.setString("itemdesc", soDetail.getString("itemdesc"));
                    dsDetail.setString("whid", soDetail.getString("whid"));
                    dsDetail.setBigDecimal("qtyx", soDetail.getBigDecimal("qtyx"));

                    //optional
                    if (!soDetail.isNull("pid")) {
                        dsDetail.setString("pid", soDetail.getString("pid"));
                    }
                    doAdditionalProcess(dsDetail, soDetail);
                    dsDetail.setString("discexp", soDetail.getString("discexp"));
                    
                    if (!soDetail.isNull("Tax_Code")) {
                        dsDetail.setString("Tax_Code", soDetail.getString("Tax_Code"));
                    }
                    if (!soDetail.isNull("taxamt")) {
                        dsDetail.setBigDecimal("taxamt", soDetail.getBigDecimal("taxamt"));
                    }
                    if (!soDetail.isNull("sodnote")) {
                        dsDetail.setString("salednote", soDetail.getString("sodnote"));
                    }
                    if (!soDetail.isNull("deptid")) {
                        dsDetail.setString("deptid", soDetail.getString("deptid"));
                    }
                    if (!soDetail.isNull("prjid")) {
                        dsDetail.setString("prjid", soDetail.getString("prjid"));
                    }
                    //calculate     
                    saled.setTaxed(dsMaster.getBoolean("istaxed"));
                    saled.setTaxInc(dsMaster.getBoolean("taxinc"));
                    // Discount runs before base price here, while addBulkPID computes base price
                    // first; the subtotal is calculated last, before the row is posted.
                    saled.calcItemDisc();
                    saled.calcItemBaseprice();
                    saled.calcItemTax();
                    saled.calcItemSubtotal();
                    dsDetail.post();
                    al.add(new LinkSoAndSale(sono, localLastSaleDNo));
                }
            }
            calculate = true;

            if (dsMaster.getBoolean("taxinc")) {
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // totalCalc runs before and after events are re-enabled, and being in finally it also
            // runs when the import stops partway.
            totalCalc();
            recalcMasterData();
            enableDataSetEvents(true);
            sotrans.enableDataSetEvents(true);
            dsDetail.goToRow(bookmark);
            setBypass(false);
            totalCalc();
        }
    }

    /**
     * Copies the receipt total to the master and writes a CASH receipt with the POS terminal's
     * cash account onto the receipt row under the cursor, rather than adding a new row.
     */
    public void ImportRcvToSale(RcvTrans rcvtrans) throws Exception{
        DataSet dsMaster = getDataSetMaster();
        DataSet dsSaleCRcv = getDataSetDetail(SALECRCV);
        DataSet rcvMaster = rcvtrans.getDataSetMaster();
        dsMaster.setBigDecimal("totrcvamt",rcvMaster.getBigDecimal("totrcvamt"));
        dsSaleCRcv.setString("rcvtype","CASH");
    
        dsSaleCRcv.setString("saleno",dsMaster.getString("saleno"));
        dsSaleCRcv.setString("rcvtype","CASH");
        dsSaleCRcv.setString("cashid",Pos.getInstance().getCashID(dsMaster.getString("posid")));
        dsSaleCRcv.setBigDecimal("rcvamt",rcvMaster.getBigDecimal("totrcvamt"));
        
    
    }
    
    /**
     * Copies a service request's header fields, each only when set, and adds one line per request
     * line that has an item. Lines without an item are emptied in the request and skipped. Line
     * numbers come from the request's own line numbers, and events stay enabled throughout.
     */
    public void importSreqtoSale(SreqTrans sreqtrans) {
        DataSet dsMaster = getDataSetMaster();
        DataSet dsDetail = getDataSetDetail();
        DataSet dsSreq = sreqtrans.getDataSetMaster();
        DataSet dsSreqD = sreqtrans.getDataSetDetail();
        if (!dsSreq.isNull("sreqdate")) {
            dsMaster.setDate("saledate", dsSreq.getDate("sreqdate"));
        }
        if (!dsSreq.isNull("branchid")) {
            dsMaster.setString("branchid", dsSreq.getString("branchid"));
        }
        if (!dsSreq.isNull("empid")) {
            dsMaster.setString("empid", dsSreq.getString("empid"));
        }
        if (!dsSreq.isNull("sreqnote")) {
            dsMaster.setString("salenote", dsSreq.getString("sreqnote"));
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
        if (!dsSreq.isNull("crtby")) {
            dsMaster.setString("crtby", dsSreq.getString("crtby"));
        }
        if (!dsSreq.isNull("crtdate")) {
            dsMaster.setTimestamp("crtdate", dsSreq.getTimestamp("crtdate"));
        }
        if (!dsSreq.isNull("updby")) {
            dsMaster.setString("updby", dsSreq.getString("updby"));
        }
        if (!dsSreq.isNull("upddate")) {
            dsMaster.setTimestamp("upddate", dsSreq.getTimestamp("upddate"));
        }
        for (int i = 0; i < dsSreqD.getRowCount(); i++) {
            dsSreqD.goToRow(i);
            if (dsSreqD.isNull("itemid") || dsSreqD.getString("itemid").length() == 0) {
                dsSreqD.emptyRow();
                continue;
            }
            getDetail().New();
            dsDetail.setString("saleno", dsSreq.getString("sreqno"));
            dsDetail.setShort("saledno", dsSreqD.getShort("sreqdno"));
            dsDetail.setString("itemid", dsSreqD.getString("itemid"));
            dsDetail.setBigDecimal("qty", dsSreqD.getBigDecimal("qty"));
            dsDetail.setString("unit", dsSreqD.getString("unit"));
            dsDetail.setBigDecimal("conv", dsSreqD.getBigDecimal("conv"));
            dsDetail.setString("itemdesc", dsSreqD.getString("itemdesc"));
            dsDetail.setString("whid", dsSreqD.getString("whid"));
            if (!dsSreqD.isNull("pid")) {
                dsDetail.setString("pid", dsSreqD.getString("pid"));
            }
            if (!dsSreqD.isNull("reqdate")) {
                dsDetail.setDate("sreqreqdate", dsSreqD.getDate("reqdate"));
            }
            dsDetail.post();
        }
    }
    
    /**
     * Tells whether an edited sale differs from the snapshot taken by setOldTrx, which must run
     * when the sale is loaded. New sales always count as changed.
     */
    public boolean isTrxEdited(){
        if (isEdit()){
            setNewTrx();
            return !(compareTrx());
        }
        else{
            //is new, pasti ada perubahan
            return true;
        }
    }
    
    /**
     * Copies item, quantity, normalized discount and list price of every line into a fresh
     * in-memory view, with bypass set while the lines are walked.
     */
    public void setOldTrx(){
    
        setBypass(true);
        DataSet dsSaleDetail = getDataSetDetail();

        dsvOldTrx = new DataSetView();
        StorageDataSet sds = new StorageDataSet ();
        sds.addColumn("itemid", 16);
        sds.addColumn("qty", 10);
        sds.addColumn("discexp", 16);
        sds.addColumn("listprice", 10);
        
        if (dsvOldTrx.isOpen()){
            dsvOldTrx.close();
        }
        dsvOldTrx.setStorageDataSet(sds);
        dsvOldTrx.open();

        for (int i = 0; i < dsSaleDetail.getRowCount(); i++) {
            dsSaleDetail.goToRow(i);
            dsvOldTrx.insertRow(false);
            dsvOldTrx.setString("itemid", dsSaleDetail.getString("itemid"));
            dsvOldTrx.setBigDecimal("qty", dsSaleDetail.getBigDecimal("qty"));
            dsvOldTrx.setString("discexp", getAnotherVal(dsSaleDetail.getString("discexp")));
            dsvOldTrx.setBigDecimal("listprice", dsSaleDetail.getBigDecimal("listprice"));
            
        } 
        setBypass(false);
    }
    
    /**
     * Builds the same snapshot of the current lines, skipping lines without an item and adding an
     * ischeck flag, initially false, for compareTrx to mark.
     */
    public void setNewTrx(){
        
        setBypass(true);
        DataSet dsSaleDetail = getDataSetDetail();
        
        dsvNewTrx = new DataSetView();
        StorageDataSet sds = new StorageDataSet ();
        sds.addColumn("itemid", 16);
        sds.addColumn("qty", 10);
        sds.addColumn("discexp", 16);
        sds.addColumn("listprice", 10);
        sds.addColumn("ischeck", 11);
        
        if (dsvNewTrx.isOpen()){
            dsvNewTrx.close();
        }
        dsvNewTrx.setStorageDataSet(sds);
        dsvNewTrx.open();

        for (int i = 0; i < dsSaleDetail.getRowCount(); i++) {
            dsSaleDetail.goToRow(i);
            if (!dsSaleDetail.isNull("itemid") && !dsSaleDetail.getString("itemid").equals("")) {
                dsvNewTrx.insertRow(false);
                dsvNewTrx.setString("itemid", dsSaleDetail.getString("itemid"));
                dsvNewTrx.setBigDecimal("qty", dsSaleDetail.getBigDecimal("qty"));
                dsvNewTrx.setString("discexp", getAnotherVal(dsSaleDetail.getString("discexp")));
                dsvNewTrx.setBigDecimal("listprice", dsSaleDetail.getBigDecimal("listprice"));
                dsvNewTrx.setBoolean("ischeck", false);
            }
        } 
        setBypass(false);
    }

    /**
     * Compares the snapshots as multisets. Counts must match, and each old row must find a new row
     * with equal item, quantity, discount and price that is still unmarked, which is then marked.
     * Old A, A against new A, B fails at the second A; line order does not matter. A second call
     * without setNewTrx finds every row already marked.
     */
    public boolean compareTrx(){
              
        boolean same = true;
        if(dsvOldTrx.getRowCount() == dsvNewTrx.getRowCount()){
            DataRow lookupRow = new DataRow(dsvNewTrx,new String[] {"itemid","qty","discexp","listprice","ischeck"});
            for (int i = 0; i < dsvOldTrx.getRowCount(); i++) {
                dsvOldTrx.goToRow(i);
                lookupRow.setString("itemid", dsvOldTrx.getString("itemid"));
                lookupRow.setString("discexp",dsvOldTrx.getString("discexp"));
                lookupRow.setBigDecimal("qty", dsvOldTrx.getBigDecimal("qty"));
                lookupRow.setBigDecimal("listprice", dsvOldTrx.getBigDecimal("listprice"));
                lookupRow.setBoolean("ischeck", false);
                if (dsvNewTrx.locate(lookupRow, Locate.FIRST)){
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
     * Normalizes discount expressions so null, empty and "0" compare as equal; a line saved with
     * discount 0 and reloaded with none counts as unchanged.
     */
    private String getAnotherVal(String val){
        String value = val;
        if (val == null){
            value = "";
        } else if ("".equals(val)){
            value = "";
        } else if ("0".equals(val)){
            value = "";
        }
        
        return value;
            
    }
}
