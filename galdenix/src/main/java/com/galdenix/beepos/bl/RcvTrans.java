/*
 * Builds and keeps up to date a receipt record that has one master row and two detail sets: SPAID
 * rows list what the receipt settles (sales, deposits, account lines), and RCVD rows list the
 * money taken in. Listeners wired in initRcv react to added or deleted rows and to edited columns
 * by running the CalcTotal* methods. Those methods write totpaidamt, totbasepaidamt, totrcvamt and
 * totbasercvamt on the master, and CalcOverPay then derives overrcvamt and baseoverrcvamt from
 * them. The builder methods (NewDP, generateDP, insertBegBalDP, CreateDP, CreatePaid,
 * AutoPaidDPSale, RcvMdrSurc) fill the master and detail rows from a sale, sales order or deposit;
 * several of them write the four totals directly instead of recalculating them. The Void* helpers
 * load another RcvTrans, give it its own spRcv_Void and void it there.
 */
package com.galdenix.beepos.bl;

import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.bl.procedure.fTransNoGet;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spRcv_New;
import com.galdenix.beepos.bl.procedure.spRcv_Void;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreVoidEvent;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RcvTrans adalah class turunan dari BTrans
 * terdiri atas satu buah MasterDataSet dan dua buah DetailDataSet
 *
 * MasterDataSet = Rcv
 *
 * Detail0 = SPaid
 *
 * Detail1 = RcvD
 */
@SuppressWarnings({"ConvertToStringSwitch", "OverridableMethodCallInConstructor"})
public class RcvTrans extends BTrans {

    // Shared by every instance; it records exceptions that insertBegBalDP, MasterNewFromSale and
    // import_sale catch and then continue past.
    private static Logger logger = LoggerFactory.getLogger(RcvTrans.class);

    // Detail index for the SPAID set. It holds only because initRcv adds spaid as the first
    // detail, so reordering the addDetail calls changes which set this index reaches.
    public static final int SPAID = 0;
    // Detail index for the RCVD set, the second detail added in initRcv.
    public static final int RCVD = 1;
    private boolean alwaysTaxed = false;
    // Each adapter is registered on its table or dataset in initRcv; none receives events before
    // the constructor has run initRcv.
    private final RcvAdapter rcvAdapter = new RcvAdapter();
    private final RcvDAdapter rcvDAdapter = new RcvDAdapter();
    private final PaidAdapter paidAdapter = new PaidAdapter();
    // The master table; spaid and rcvd below are attached to it as details in initRcv.
    private final Rcv rcv = BTableProvider.createTable(Rcv.class);
    private final RcvD rcvd = BTableProvider.createTable(RcvD.class);
    private final SPaid spaid = BTableProvider.createTable(SPaid.class);
    // Resolves the message keys used by getResourcesUI, getResourcesBL and getResourcesLib.
    private final LocaleInstance l = LocaleInstance.getInstance();
    // Scale passed to BLUtil.setScaling and to the divide in CalcTotalrcvd. CalcOverPay reloads it
    // from Reg on every call, so a registry change takes effect on the next recalculation.
    protected int ROUND = Reg.getInstance().getValueInt("ROUND");
    // Written only by CalcTotalrcvd: it starts at 1 and gains one per RCVD row whose crc_id
    // differs from the master's. validateData reads it, so its value is current only after a
    // totals recalculation.
    private int rcvdCurrencyCounter;
    private final QueryDataSet qds = new QueryDataSet();
    private boolean isModeDP = false;

    private Long oldCust = null;
    // False after New and true only after Save has returned without an exception.
    protected boolean isSaved = false;

    // Handed to the base class through setLogSimple in initRcv.
    protected com.galdenix.bee.bl.log.sql.LogTrans logBtrans = new com.galdenix.bee.bl.log.sql.LogTrans();
    // Used by getNewNo to draw the next transaction number.
    protected fTransNoGet ftransnoget = new fTransNoGet();

    // Scratch totals shared between CreateDP or CreatePaid and their helpers: SpaidDP reads
    // totrcvamt and surcamt, SpaidPaid reads mdramt and surcamt, so those helpers depend on the
    // values set earlier in the same call.
    private BigDecimal rcvamt;
    private BigDecimal surcamt;
    private BigDecimal mdramt;
    private BigDecimal totrcvamt;

    /**
     * Constructor
     */
    public RcvTrans() {
        // Uses "RCV" as the noid for the base transaction.
        this("RCV");
    }

    public RcvTrans(String noid) {
        // Passes the master column names that the rest of this class also writes (trxdate,
        // branch_id, id, trxno) together with the detail link column rcv_id.
        super(BDM.getDefault(), noid, "trxdate",
                "branch_id", "id", "rcv_id", "trxno",
                "Pembayaran Piutang");
        // Runs after super so the base object exists before masters, details, procedures and
        // listeners are attached to it.
        initRcv();
    }

    // The number is always requested for type "RCV", even when trxtype is "DP". It uses the master
    // trxdate, branch and the cashier property, so those must be set before the call.
    public String getNewNo() throws Exception {
        return ftransnoget.getNewNo("RCV", new Date(getDataSetMaster().
                getTimestamp("trxdate").getTime()),
                getDataSetMaster().getLong("branch_id"),
                POSBLUtil.getCashierProp());
    }

    /**
     * untuk membuat transaksi baru
     */
    @Override
    public void New() {
        // Apart from the base reset, a new record gets isSaved false and a fresh delete-mode void
        // procedure, which replaces any spRcv_Void installed earlier by VoidDP, VoidPelunasan or
        // VoidSurcMdr.
        super.New();
        this.isSaved = false;
        spRcv_Void spVoid = new spRcv_Void();
        spVoid.paramSetBoolean("p_dodelete", true);
        setspVoid(spVoid);
        // Fills the new master row with the "AUTO" placeholder number, the default customer and
        // audit fields.
        New_setDefaultValues();
    }

    @Override
    public void LoadID(Long id) throws Exception {
        // Only delegates to the base loader; the listeners set up in initRcv stay registered
        // across loads.
        super.LoadID(id);
    }

    /**
     * untuk menjalankan proses simpan
     *
     */
    @Override
    public void Save() throws Exception {
        // Both the created and the updated audit columns are overwritten on every save with the
        // current user and time, not just on the first save.
        Long usr_id = BAuthMgr.getDefault().getUserID();
        BHelp.setLong(getDataSetMaster(), "created_by", usr_id);
        BHelp.setLong(getDataSetMaster(), "updated_by", usr_id);
        getDataSetMaster().setTimestamp("created_at", BHelp.getCurrentDateTime());
        getDataSetMaster().setTimestamp("updated_at", BHelp.getCurrentDateTime());

        // Renumbers dno in the details before the base save; the second call addresses detail
        // index 1, which is RCVD.
        BLUtil.renumberDetail(this, "dno");
        BLUtil.renumberDetail(this, "dno", 1);
        super.Save();
        // Reached only when super.Save returns normally, so a failed save leaves isSaved false.
        this.isSaved = true;

    }

    @Override
    public void Void() throws Exception {

        try {
            // The catch rethrows the same exception, so callers see the base Void failure
            // unchanged.
            super.Void();
        } catch (Exception ex) {

            throw ex;
        }

    }

    // The id -1 with trxno "AUTO" pair marks a record not yet numbered; CreateDP, AutoPaidDPSale
    // and RcvMdrSurc write the same pair when they reset a master.
    public void New_setDefaultValues() {
        getDataSetMaster().setLong("id", -1L);
        getDataSetMaster().setString("trxno", "AUTO");
        getDataSetMaster().setString("trxtype", "RCV");
        getDataSetMaster().setTimestamp("trxdate", BHelp.getCurrentDateTime());
        // The customer defaults to the registry value CUST_DEFAULT; New(Long) overwrites it right
        // after.
        BHelp.setLong(getDataSetMaster(), "bp_id", Reg.getInstance().getValueLong("CUST_DEFAULT"));
        getDataSetMaster().setBoolean("isautogen", false);
        
        Long usr_id = BAuthMgr.getDefault().getUserID();
        BHelp.setLong(getDataSetMaster(), "created_by", usr_id);
        BHelp.setLong(getDataSetMaster(), "updated_by", usr_id);
        getDataSetMaster().setTimestamp("created_at", BHelp.getCurrentDateTime());
        getDataSetMaster().setTimestamp("updated_at", BHelp.getCurrentDateTime());

    }

    /**
     * untuk menginputkan objek customer kedalam master transaksi
     *
     * @param bp_id
     */
    public void New(Long bp_id) {
        // New() already calls New_setDefaultValues, so the defaults and timestamps are applied
        // twice before bp_id is replaced.
        New();
        New_setDefaultValues();
        BHelp.setLong(getDataSetMaster(), "bp_id", bp_id);
    }

    /**
     * membuat transaksi deposit baru
     */
    public void NewDP() {
        // Leaves a single SPAID row with reftype "DP", a null refid and the master's currency and
        // rates; no amount is set, so the caller must supply it.
        New();
        getDataSetMaster().setString("trxtype", "DP");

        // The DataRow takes its columns from the current detail set and is filled before being
        // appended with addRow.
        DataRow dataRow = new DataRow(getDataSetDetail());
        //data row detail untuk SPaid
        dataRow.setShort("dno", (short) 1);
        dataRow.setString("reftype", "DP");
        dataRow.setString("dnote", "Deposit Customer");
        BHelp.setLong2(dataRow, "crc_id", getDataSetMaster(), "crc_id");
        dataRow.setAssignedNull("refid");
        dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
        dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));

        getDataSetDetail().addRow(dataRow);
    }

    // Builds an opening-balance deposit. SPAID is emptied and refilled with two rows that cancel:
    // +amt as "DP" and -amt as an "ACC" line pointing at the Defa BEGBAL value. With amt 500 and
    // neither row fiscal, CalcTotalPaid sums 500 + (-500) = 0.
    public void insertBegBalDP(Long rcv_id, BigDecimal amt) {
        // Clearing first means calling this twice does not leave rows from the earlier call.
        getDataSetDetail(SPAID).emptyAllRows();
        //master
        getDataSetMaster().setString("trxtype", "DP");
        getDataSetMaster().setString("reftype", "BEG");
        getDataSetMaster().setBoolean("isautogen", true);
        getDataSetMaster().setBoolean("isautogendp", true);

        //detail untuk SPaid
        DataRow dataRow = new DataRow(getDataSetDetail());

        // dno is written only on the first use of the DataRow; the same DataRow is reused for the
        // reversing row after the first addRow.
        dataRow.setShort("dno", (short) 1);
        dataRow.setString("reftype", "DP");
        dataRow.setString("dnote", "Deposit Customer");
        BHelp.setLong2(dataRow, "crc_id", getDataSetMaster(), "crc_id");
        dataRow.setAssignedNull("refid");
        dataRow.setBigDecimal("amount", amt);
        dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
        dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));

        getDataSetDetail().addRow(dataRow);

        //detail untuk pembalik
        dataRow.setShort("spaidno", (short) 2);
        // The reversing row keeps the DataRow's other columns and overrides reftype, note, refid
        // and a negated amount.
        dataRow.setString("reftype", "ACC");
        dataRow.setString("dnote", "Set Saldo Awal");
        BHelp.setLong2(dataRow, "crc_id", getDataSetMaster(), "crc_id");
        // refid for the reversing row comes from the Defa BEGBAL setting, not from the master.
        BHelp.setLong(dataRow, "refid", Defa.getInstance().getValue("BEGBAL"));
        dataRow.setBigDecimal("amount", amt.negate());
        dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
        dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));

        getDataSetDetail().addRow(dataRow);

        //detail nya
        if (!BHelp.isNullOrZero(rcv_id)) {
            // Runs only for a non-null, non-zero rcv_id; any failure is logged and the totals are
            // still recalculated.
            try {
                getDetail().setLongAllRows("rcv_id", rcv_id);
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }

        // Rebuilds every master total; CalcTotalPaid and CalcTotalrcvd already chain into the
        // base-currency totals and CalcOverPay, so the later calls repeat that work.
        CalcTotalPaid();
        CalcTotalPaidBC();
        CalcTotalrcvd();
        CalcTotalrcvdBC();
        CalcOverPay();
        // Leaves the cursor on the first SPAID row, which is the +amt deposit row that
        // validateData's BEG checks read through the current row.
        getDataSetDetail().goToRow(0);
    }

    /**
     * ini kalau deposit dibuat dari terima pembayaran
     *
     * @param bp_id
     */
    public void NewDP(Long bp_id, Long crc_id, BigDecimal excRate,
            BigDecimal fisRate, String reftype, Long refid) {
        // New(bp_id) resets the master first; the trxtype, reference, currency and rates set next
        // must be in place before the detail row copies them.
        New(bp_id);
        getDataSetMaster().setString("trxtype", "DP");
        getDataSetMaster().setString("reftype", reftype);
        BHelp.setLong(getDataSetMaster(), "refid", refid);
        BHelp.setLong(getDataSetMaster(), "crc_id", crc_id);
        getDataSetMaster().setBigDecimal("excrate", excRate);
        getDataSetMaster().setBigDecimal("fisrate", fisRate);

        // The SPAID row copies crc_id, excrate and fisrate from the master values just written, so
        // the deposit line is in the master currency.
        DataRow dataRow = new DataRow(getDataSetDetail());
        //data row detail untuk SPaid
        dataRow.setShort("dno", (short) 1);
        dataRow.setString("reftype", "DP");
        dataRow.setString("dnote", "Deposit Customer");
        BHelp.setLong2(dataRow, "crc_id", getDataSetMaster(), "crc_id");
        dataRow.setAssignedNull("refid");
        dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
        dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));

        getDataSetDetail().addRow(dataRow);
    }

    /**
     * membuat transaksi baru lalu memuat data dengan id tersebut
     *
     * @param id
     */
    public void MasterNewFromSale(Long id) {
        // The fresh record from New is replaced by the loaded one; when LoadID throws, the error
        // is only logged and the new empty record remains.
        New();
        try {
            LoadID(id);
        } catch (Exception ex) {
            logger.error("", ex);
        }

    }

    // overrcvamt = totrcvamt - totpaidamt, scaled to ROUND places. For totrcvamt 150 and
    // totpaidamt 120 it is 30; a negative result means less was received than is being settled.
    protected void CalcOverPay() {
        // Reloading ROUND here also updates the value CalcTotalrcvd uses after this runs.
        ROUND = Reg.getInstance().getValueInt("ROUND");

        getDataSetMaster().setBigDecimal("overrcvamt",
                BLUtil.setScaling(getDataSetMaster().getBigDecimal("totrcvamt").
                subtract(getDataSetMaster().getBigDecimal("totpaidamt")),
                ROUND, 4));

        // Same difference in base currency, from the two base totals that CalcTotalPaidBC and
        // CalcTotalrcvdBC maintain.
        getDataSetMaster().setBigDecimal("baseoverrcvamt",
                BLUtil.setScaling(getDataSetMaster().getBigDecimal("totbasercvamt").
                subtract(getDataSetMaster().getBigDecimal("totbasepaidamt")),
                ROUND, 4));

    }

    // Sums SPAID amounts into totpaidamt in the master currency. Non-fiscal rows are added as they
    // are; fiscal rows are divided by the master excrate first. With master excrate 15000, a
    // fiscal row of 300000 adds 20 and a non-fiscal row of 50 adds 50, for a total of 70.
    protected void CalcTotalPaid() {
        BigDecimal total = BigDecimal.ZERO;
        DataSet ds = getDataSetDetail(SPAID);
        // Saved so that the cursor, which the loop moves, ends on the row that was current before
        // the call.
        int bookmark = ds.getRow();
        int rowCount = ds.getRowCount();
        BigDecimal masterExcRate = getDataSetMaster().getBigDecimal("excrate");

        // The loop runs with setBypass(true) and dataset events disabled; the finally block undoes
        // both and restores the cursor even when a row throws.
        setBypass(true);

        ds.enableDataSetEvents(false);
        try {
            for (int i = 0; i < rowCount; i++) {
                ds.goToRow(i);
                // isfiscal decides whether a row is already in master currency or needs the master
                // excrate applied.
                if (!ds.getBoolean("isfiscal")) {
                    total = total.add(ds.getBigDecimal("amount"), BLUtil.MC_FOUR);
                } else {
                    // A zero master excrate makes this divide throw; the finally block still
                    // writes the partial total.
                    total = total.add(ds.getBigDecimal("amount").divide(masterExcRate, MC_FOUR), BLUtil.MC_FOUR);
                }
            }
        } finally {
            // The total is written in finally, so totpaidamt is updated even if the loop stops
            // early, and the base total and overpay follow from it.
            getDataSetMaster().setBigDecimal("totpaidamt", total);
            CalcTotalPaidBC();
            CalcOverPay();
            ds.enableDataSetEvents(true);
            ds.goToRow(bookmark);
            setBypass(false);
        }
    }

    // Base-currency total of SPAID: each row's amount times that row's own excrate, whatever
    // isfiscal holds. Rows of 10 at 14000 and 5 at 15000 give 140000 + 75000 = 215000 in
    // totbasepaidamt.
    protected void CalcTotalPaidBC() {
        boolean eof = false;
        BigDecimal total = new BigDecimal(0);
        int bookmark = getDataSetDetail(SPAID).getRow();

        setBypass(true);
        getDataSetDetail(SPAID).enableDataSetEvents(false);
        try {
            // The row count is read on every pass, unlike CalcTotalPaid, which reads it once
            // before looping.
            for (int i = 0; i < getDataSetDetail(SPAID).getRowCount(); i++) {
                getDataSetDetail(SPAID).goToRow(i);
                // Each product is rounded with BLUtil.MC_FOUR before being added to the running
                // total.
                total = total.add(getDataSetDetail(SPAID).getBigDecimal("amount").multiply(getDataSetDetail(SPAID).
                        getBigDecimal("excrate"), BLUtil.MC_FOUR));
            }
        } finally {
            // Written in finally, followed by CalcOverPay, so baseoverrcvamt always reflects the
            // new base total.
            getDataSetMaster().setBigDecimal("totbasepaidamt", total);
            CalcOverPay();
            getDataSetDetail(SPAID).enableDataSetEvents(true);
            getDataSetDetail(SPAID).goToRow(bookmark);
            setBypass(false);
        }
    }

    //perhitungan antar muka "Terima Pembayaran"
    protected void CalcTotalrcvd() {
        // Converts each RCVD amount into the master currency as amount × row excrate ÷ master
        // excrate, dividing to ROUND places with rounding mode 4 (half up). With ROUND 2 and
        // master excrate 1, a row of 10 at 15000 adds 150000.00.
        Long crc_id = getDataSetMaster().getLong("crc_id");
        // Reset on every run, then raised once per RCVD row in another currency, so two rows in
        // the same foreign currency make it 3; any value above 1 means at least one
        // foreign-currency row.
        rcvdCurrencyCounter = 1;
        BigDecimal total = BigDecimal.ZERO;
        DataSet dsRcvD = getDataSetDetail(RCVD);
        setBypass(true);
        dsRcvD.enableDataSetEvents(false);
        int bookmark = dsRcvD.getRow();
        try {
            for (int i = 0; i < dsRcvD.getRowCount(); i++) {
                dsRcvD.goToRow(i);
                // BHelp.compare matches the row currency against the master crc_id read before the
                // loop.
                if (!BHelp.compare(dsRcvD.getLong("crc_id"), crc_id)) {
                    rcvdCurrencyCounter++;
                }
                // Only the divide rounds; the multiply keeps full precision. A zero master excrate
                // makes the divide throw, and the finally block still writes the partial total.
                total = total.add(dsRcvD.getBigDecimal("amount").
                        multiply(dsRcvD.getBigDecimal("excrate")).
                        divide(getDataSetMaster().getBigDecimal("excrate"), ROUND, 4));
            }
        } finally {
            // Writes totrcvamt, then rebuilds the base receipt total and the overpay from it.
            getDataSetMaster().setBigDecimal("totrcvamt", total);
            CalcTotalrcvdBC();
            CalcOverPay();
            dsRcvD.enableDataSetEvents(true);
            dsRcvD.goToRow(bookmark);
            setBypass(false);
        }
    }

    // Base-currency receipt total: each RCVD amount times that row's own excrate, rounded per row
    // with BLUtil.MC_FOUR, written to totbasercvamt.
    protected void CalcTotalrcvdBC() {
        BigDecimal total = BigDecimal.ZERO;

        setBypass(true);
        getDataSetDetail(RCVD).enableDataSetEvents(false);
        int bookmark = getDataSetDetail(RCVD).getRow();
        try {
            for (int i = 0; i < getDataSetDetail(RCVD).getRowCount(); i++) {
                getDataSetDetail(RCVD).goToRow(i);
                // Rows are not filtered by currency here; every RCVD row contributes through its
                // own rate.
                total = total.add(getDataSetDetail(RCVD).getBigDecimal("amount").
                        multiply(getDataSetDetail(RCVD).getBigDecimal("excrate"), BLUtil.MC_FOUR));
            }
        } finally {
            getDataSetMaster().setBigDecimal("totbasercvamt", total);
            CalcOverPay();
            getDataSetDetail(RCVD).enableDataSetEvents(true);
            getDataSetDetail(RCVD).goToRow(bookmark);
            setBypass(false);
        }
    }

    // Copies the master's excrate or fisrate, named by column, into every SPAID row, so all paid
    // lines follow the master rate.
    protected void setRateSPaid(String column) {

        //excrate dan fiscrate spaid
        setBypass(true);
        getDataSetDetail(SPAID).enableDataSetEvents(false);
        int bookmark = getDataSetDetail(SPAID).getRow();

        try {
            for (int i = 0; i < getDataSetDetail(SPAID).getRowCount(); i++) {
                getDataSetDetail(SPAID).goToRow(i);
                // Writes made while events are disabled do not fire PaidAdapter for each row; the
                // single recalculation in finally covers them.
                getDataSetDetail(SPAID).setBigDecimal(column,
                        getDataSetMaster().getBigDecimal(column));
            }
        } finally {
            // Rebuilds the paid totals once after all rows are updated, even if the loop fails
            // partway.
            CalcTotalPaid();
            getDataSetDetail(SPAID).enableDataSetEvents(true);
            getDataSetDetail(SPAID).goToRow(bookmark);
            setBypass(false);
        }
    }

    // Like setRateSPaid but limited to RCVD rows in the master currency; rows in another currency
    // keep their own rates.
    protected void setRateRcvd(String column) {

        //excrate dan fiscrate rcvd yang mata uangnya sama dengan master
        setBypass(true);
        getDataSetDetail(RCVD).enableDataSetEvents(false);
        int bookmark = getDataSetDetail(RCVD).getRow();

        try {

            for (int i = 0; i < getDataSetDetail(RCVD).getRowCount(); i++) {
                getDataSetDetail(RCVD).goToRow(i);
                // Compares master and row currency; only matching rows take the master rate.
                if (BHelp.compare(getDataSetMaster().getLong("crc_id"),
                        getDataSetDetail(RCVD).getLong("crc_id"))) {
                    getDataSetDetail(RCVD).setBigDecimal(column,
                            getDataSetMaster().getBigDecimal(column));
                }
            }
        } finally {
            // One recalculation of the receipt totals after the loop, which also refreshes
            // rcvdCurrencyCounter.
            CalcTotalrcvd();
            getDataSetDetail(RCVD).enableDataSetEvents(true);
            getDataSetDetail(RCVD).goToRow(bookmark);
            setBypass(false);
        }
    }

    // Fills print columns on the master from the customer list and the company dataset; it only
    // writes fields and saves nothing.
    public void initPrint() {

        //update data pelanggan
        DataRow localDr = BPList.getInstance().getSale_BPIDChanged(Long.valueOf(
                getDataSetMaster().getLong("bp_id")));
        DataSet drcmp = Cmp.getInstance().getDataSet();

        // Customer tax fields are copied only when BPList returns a row for the current bp_id;
        // otherwise they keep their earlier values.
        if (localDr != null) {
            getDataSetMaster().setString("taxregno", localDr.getString("taxregno"));
            getDataSetMaster().setString("vatregno", localDr.getString("vatregno"));
            getDataSetMaster().setDate("vatregdate", localDr.getDate("vatregdate"));
        }

        //company stuff
        getDataSetMaster().setString("cmpname", drcmp.getString("name"));
        // Company values come from whichever row of the Cmp dataset is current.
        getDataSetMaster().setString("cmpownername", drcmp.getString("ownername"));
        getDataSetMaster().setString("cmpaddr", drcmp.getString("address"));
        getDataSetMaster().setString("cmpphone", drcmp.getString("phone"));
        // The city is the name that Reg_Regencies returns for the company's regency_code.
        getDataSetMaster().setString("cmpcity", Reg_Regencies.getInstance().getName(drcmp.
                getString("regency_code")));
        getDataSetMaster().setString("cmptaxregno", drcmp.getString("taxregno"));
        getDataSetMaster().setString("cmpvatregno", drcmp.getString("vatregno"));
        getDataSetMaster().setDate("cmpvatregdate", drcmp.getDate("vatregdate"));
        getDataSetMaster().setString("formserno", drcmp.getString("formserno"));
    }

    // Reacts to four master columns. Deposits (trxtype "DP") push currency and rates into the
    // current SPAID row only, since NewDP and generateDP build a single SPAID row; other types
    // spread rates through setRateSPaid and setRateRcvd.
    class RcvAdapter implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The column name decides the branch; comparisons ignore case.
            String propertyName = evt.getPropertyName();
            if ("bp_id".equalsIgnoreCase(propertyName)) {
                // Re-fires bp_id on this transaction with a null old value, so the change reaches
                // listeners on this object even when the value matches an earlier one.
                firePropertyChange("bp_id", null, getDataSetMaster().getLong("bp_id"));
            } else if ("crc_id".equalsIgnoreCase(propertyName)) {
                //kalau deposit maka detail harus update juga
                if (getDataSetMaster().getString("trxtype").equalsIgnoreCase("DP")) {
                    // For a deposit a currency change copies the master rates and crc_id to the
                    // current detail row only; no totals are recalculated on this branch.
                    getDataSetDetail().setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
                    getDataSetDetail().setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
                    BHelp.setLong2(getDataSetDetail(), "crc_id", getDataSetMaster(), "crc_id");
                }
            } else if ("excrate".equalsIgnoreCase(propertyName)) {

                //kalau deposit maka detail harus update juga
                if (getDataSetMaster().getString("trxtype").equalsIgnoreCase("DP")) {
                    // A deposit updates its own SPAID line and then the master-currency RCVD rows,
                    // which recalculates the receipt totals.
                    getDataSetDetail().setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
                    setRateRcvd("excrate");
                } else {
                    // Non-deposits update every SPAID row and the master-currency RCVD rows, each
                    // followed by its own totals recalculation.
                    setRateSPaid("excrate");
                    setRateRcvd("excrate");
                }

            } else if ("fisrate".equalsIgnoreCase(propertyName)) {

                if (getDataSetMaster().getString("trxtype").equalsIgnoreCase("DP")) {
                    // For a deposit, fisrate only reaches the current detail row; no totals depend
                    // on fisrate here.
                    getDataSetDetail().setBigDecimal("fisrate", getDataSetMaster().
                            getBigDecimal("fisrate"));
                } else {
                    // fisrate is spread the same way as excrate for non-deposit receipts.
                    setRateSPaid("fisrate");
                    setRateRcvd("fisrate");
                }

            }
        }
    }

    // Keeps the receipt totals current when RCVD rows are added or deleted, or when amount or
    // excrate change.
    class RcvDAdapter implements DataChangeListener, PropertyChangeListener {
        /**
         * Nothing happens at post time; all work is done in dataChanged and propertyChange.
         */
        @Override
        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        @Override
        public void dataChanged(DataChangeEvent dataChangeEvent) {
            //1 = baris ditambah, 2 = baris dihapus
            if (dataChangeEvent.getID() == 1) {
                // When the condition holds, the added row gets the master id as rcv_id and dno one
                // above the row count; the totals are rebuilt either way.
                if (!BHelp.isNullOrZeroLong(getDataSetDetail(RCVD), "rcv_id")) {
                    BHelp.setLong2(getDataSetDetail(RCVD), "rcv_id", getDataSetMaster(), "id");
                    getDataSetDetail(RCVD).setShort("dno", (short) (getDataSetDetail(RCVD).
                            getRowCount() + 1));
                }

                // CalcTotalrcvd also chains into the base total and the overpay.
                CalcTotalrcvd();
            } else if (dataChangeEvent.getID() == 2) {
                // A deleted row only triggers the recalculation.
                CalcTotalrcvd();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();
            // An amount change rebuilds the receipt totals and with them rcvdCurrencyCounter.
            if ("amount".equalsIgnoreCase(propertyName)) {
                CalcTotalrcvd();
            } else if ("excrate".equalsIgnoreCase(propertyName)) {
                // totrcvamt uses each RcvD row's own excrate, so both totals are rebuilt.
                CalcTotalrcvd();
            }
        }
    }

    // Keeps the paid totals current when SPAID rows change or when netto, excrate or isfiscal
    // change.
    class PaidAdapter implements DataChangeListener, PropertyChangeListener {
        @Override
        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        @Override
        public void dataChanged(DataChangeEvent dataChangeEvent) {
            //1 = baris ditambah, 2 = baris dihapus
            if (dataChangeEvent.getID() == 1) {
                // A new SPAID row without a rcv_id is linked to the master id and numbered.
                if (BHelp.isNullOrZeroLong(getDataSetDetail(SPAID), "rcv_id")) {
                    BHelp.setLong2(getDataSetDetail(SPAID), "rcv_id", getDataSetMaster(), "id");
                    // The new row already counts in getRowCount, so the third row added gets dno
                    // 3.
                    getDataSetDetail(SPAID).setShort("dno", (short) (getDataSetDetail(SPAID).
                            getRowCount()));
                }
                // Additions and deletions both rebuild totpaidamt and, through it, the base total
                // and the overpay.
                CalcTotalPaid();
            } else if (dataChangeEvent.getID() == 2) {
                CalcTotalPaid();
            }
        }

        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            String propertyName = propertyChangeEvent.getPropertyName();
            // netto changes trigger the full paid recalculation.
            if ("netto".equalsIgnoreCase(propertyName)) {
                CalcTotalPaid();
            } else if ("excrate".equalsIgnoreCase(propertyName)) {
                // Only the base total is rebuilt, because totpaidamt uses the master excrate
                // rather than the row's.
                CalcTotalPaidBC();
            } else if ("isfiscal".equalsIgnoreCase(propertyName)) {
                // isfiscal switches a row between added-as-is and divided by the master excrate,
                // so the master-currency total is rebuilt.
                CalcTotalPaid();
                CalcTotalPaidBC();
            }
        }
    }

    // Returns true for any input; isSave is not read.
    public boolean Rcv_Validate(boolean isSave) {

        return true;
    }

    /**
     * memvalidasi customer jika dua dokumen terangkai dan menolak dokumen
     * contra
     *
     * @param bp_id
     * @param iscontra
     * @throws Exception
     */
    public void validateFCN(Long bp_id, boolean iscontra) throws Exception {
        // The customer check comes first, so a contra document for another customer is reported as
        // a customer mismatch.
        if (!BHelp.compare(getDataSetMaster().getLong("bp_id"), bp_id)) {
            throw new Exception(getResourcesBL("ex.custnotsame"));
        } else if (iscontra) {
            // Reached only when the customers match and the linked document is a contra.
            throw new Exception(getResourcesBL("ex.iscontra"));
        }

    }

    /**
     * memvalidasi nama customer jika dua dokumen terangkai
     *
     * @param bp_id
     * @throws Exception
     */
    public void validate(Long bp_id) throws Exception {
        // Same customer check as validateFCN without the contra rule; bp_id values are compared
        // with BHelp.compare.
        if (!BHelp.compare(getDataSetMaster().getLong("bp_id"), bp_id)) {
            throw new Exception(getResourcesBL("ex.custnotsame"));
        }
    }

    /**
     * melakukan validasi data yang dimasukkan user
     *
     * @throws Exception
     */
    public void validateData() throws Exception {
        // Checks run in order and stop at the first failure: an empty detail set, then overpayment
        // when receipts span currencies, then the opening-balance deposit rules.
        if (getDataSetDetail().getRowCount() <= 0) {
            throw new Exception(getResourcesBL("ex.notransaction"));
        }

        // Overpayment is rejected only when rcvdCurrencyCounter is above 1: counter 2 with
        // overrcvamt 0.01 throws, while counter 1 with the same overpay passes. This throws
        // IllegalArgumentException, unlike the other checks.
        if (rcvdCurrencyCounter > 1 &&
                getDataSetMaster().getBigDecimal("overrcvamt").compareTo(BigDecimal.ZERO) > 0) {
            throw new IllegalArgumentException(getResourcesBL("ex.overrcvamt"));
        } else {
            //check data DP
            if (getDataSetMaster().getString("reftype").equalsIgnoreCase("BEG")) {
                // The BEG checks read the amount of the current detail row, which insertBegBalDP
                // leaves on its first, positive row. Amounts of zero or below are rejected, and so
                // is bp_id 1.
                if (getDataSetDetail().getBigDecimal("amount").compareTo(BigDecimal.ZERO)
                        == 0) {
                    throw new Exception("Nilai DP Tidak boleh 0");
                } else if (getDataSetDetail().getBigDecimal("amount").compareTo(BigDecimal.ZERO)
                        < 0) {
                    throw new Exception("Nilai DP Tidak boleh Minus");
                } else if (BHelp.compare(getDataSetMaster().getLong("bp_id"),
                        new Long(1L))) {

                    throw new Exception("Customer Tidak boleh CASH");
                }
            }
        }
    }

    // Delegates with no amount column, so the RCVD amount comes from the paidamt column of trans.
    public void generateDP(DataSet trans, Long refid, String reftype) {
        generateDP(trans, refid, reftype, null);
    }

    // Builds a generated deposit from the current row of trans: NewDP creates the record and its
    // SPAID line, the master is overwritten from trans, then one RCVD row is added and all totals
    // are rebuilt.
    public void generateDP(DataSet trans, Long refid, String reftype, String amtColumn) {
        // NewDP runs New, so anything already on this transaction is discarded first.
        NewDP();

        // When trans carries a dppaid_id, the deposit master uses that id instead of -1.
        if (!BHelp.isNullOrZeroLong(trans, "dppaid_id")) {
            getDataSetMaster().setLong("id", trans.getLong("dppaid_id"));
        }
        BHelp.setLong2(getDataSetMaster(), "bp_id", trans, "bp_id");
        getDataSetMaster().setTimestamp("trxdate", trans.getTimestamp("trxdate"));
        getDataSetMaster().setString("reftype", reftype);
        BHelp.setLong(getDataSetMaster(), "refid", refid);
        BHelp.setLong2(getDataSetMaster(), "branch_id", trans, "branch_id");
        BHelp.setLong2(getDataSetMaster(), "crc_id", trans, "crc_id");
        getDataSetMaster().setBigDecimal("excrate", trans.getBigDecimal("excrate"));
        getDataSetMaster().setBigDecimal("fisrate", trans.getBigDecimal("fisrate"));
        getDataSetMaster().setBoolean("isautogen", true);
        getDataSetMaster().setBoolean("isautogendp", true);

        //spaid atau detail baris untuk DP
        if (!BHelp.isNullOrZeroLong(trans, "dp_id")) {
            // The SPAID deposit line points at trans dp_id when there is one; otherwise refid is
            // nulled.
            BHelp.setLong2(getDataSetDetail(SPAID), "refid", trans, "dp_id");
        } else {
            getDataSetDetail(SPAID).setAssignedNull("refid");
        }
        // These writes go to the current SPAID row, the single line NewDP created.
        BHelp.setLong2(getDataSetDetail(SPAID), "crc_id", trans, "crc_id");
        getDataSetDetail(SPAID).setBigDecimal("excrate", trans.getBigDecimal("excrate"));
        getDataSetDetail(SPAID).setBigDecimal("fisrate", trans.getBigDecimal("fisrate"));
        getDataSetDetail(SPAID).setBigDecimal("amount", trans.getBigDecimal("dpamt"));

        //untuk rcvd
        getDetail(RCVD).New();
        // The RCVD DataRow is filled field by field and appended at the end with addRow.
        DataRow dataRow = new DataRow(getDataSetDetail(RCVD));
        BHelp.setLong2(dataRow, "rcv_id", getDataSetMaster(), "id");
        // dno is one above the RCVD row count at this point.
        dataRow.setShort("dno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
        BHelp.setLong2(dataRow, "crc_id", getDataSetMaster(), "paidcrc_id");
        // When the master currency equals the paid currency of trans, the receipt uses the master
        // rates; otherwise it uses paidexcrate and paidfisrate from trans, for example 15000 for a
        // payment in another currency.
        if (BHelp.compare(getDataSetMaster().getLong("crc_id"), trans.getLong("paidcrc_id"))) {
            dataRow.setBigDecimal("excrate", getDataSetMaster().getBigDecimal("excrate"));
            dataRow.setBigDecimal("fisrate", getDataSetMaster().getBigDecimal("fisrate"));
        } else {
            dataRow.setBigDecimal("excrate", trans.getBigDecimal("paidexcrate"));
            dataRow.setBigDecimal("fisrate", trans.getBigDecimal("paidfisrate"));
        }
        BHelp.setLong2(dataRow, "refid", trans, "refid");
        // The note and payment method are copied only when the source strings are not empty.
        if (trans.getString("note").length() > 0) {
            dataRow.setString("dnote", trans.getString("note"));
        }
        if (trans.getString("mtd").length() > 0) {
            dataRow.setString("rcvdmtd", trans.getString("mtd"));
        }
        // amtColumn picks which column of trans supplies the received amount; null falls back to
        // paidamt.
        if (null == amtColumn)
        {
            dataRow.setBigDecimal("rcvdamt", trans.getBigDecimal("paidamt"));
        } else {
            dataRow.setBigDecimal("rcvdamt", trans.getBigDecimal(amtColumn));
        }

        getDataSetDetail(RCVD).addRow(dataRow);

        // Rebuilds every master total after both detail sets are filled, since the rows above were
        // written directly.
        CalcTotalPaid();
        CalcTotalPaidBC();
        CalcTotalrcvd();
        CalcTotalrcvdBC();
        CalcOverPay();
    }

    /**
     * untuk inisialisasi Rcv
     */
    private void initRcv() {
        // The order defines the detail indexes: spaid is added first (SPAID = 0) and rcvd second
        // (RCVD = 1).
        this.setMaster(rcv);
        // Only spaid is also given rcv as its master explicitly.
        addDetail(spaid);
        spaid.setMaster(rcv);
        // rcvd is attached second and sorted by rcv_id then dno at the end of this method.
        addDetail(rcvd);
        // Stored procedures used by the base class when it saves, voids and logs.
        setspNew(new spRcv_New());
        // Void deletes by default (p_dodelete true); New installs the same setting again.
        spRcv_Void spVoid = new spRcv_Void();
        spVoid.paramSetBoolean("p_dodelete", true);
        setspVoid(spVoid);
        // The log procedure and simple logger are set together so the base class has both.
        setspLog(new spLogTrans_New());
        setLogSimple(logBtrans);

        // "RCV" is the reference type for every RcvTrans, including deposits.
        setRefType("RCV");

        // The creating user is fixed when the object is constructed, not when it is saved.
        setCrtBy(BAuthMgr.getDefault().getUserID());

        // Row additions and deletions in each detail set reach the matching adapter's dataChanged.
        getDataSetDetail(SPAID).addDataChangeListener(paidAdapter);
        getDataSetDetail(RCVD).addDataChangeListener(rcvDAdapter);

        //adapter
        spaid.addPropertyChangeListener("isfiscal", paidAdapter);
        // Column-level listeners; PaidAdapter's propertyChange acts on isfiscal, netto and
        // excrate.
        spaid.addPropertyChangeListener("netto", paidAdapter);
        spaid.addPropertyChangeListener("amount", paidAdapter);
        spaid.addPropertyChangeListener("excrate", paidAdapter);
        rcvd.addPropertyChangeListener("amount", rcvDAdapter);
        rcvd.addPropertyChangeListener("excrate", rcvDAdapter);
        rcv.addPropertyChangeListener("bp_id", rcvAdapter);
        rcv.addPropertyChangeListener("crc_id", rcvAdapter);
        rcv.addPropertyChangeListener("excrate", rcvAdapter);
        rcv.addPropertyChangeListener("fisrate", rcvAdapter);

        // RCVD rows are ordered by receipt then dno, so renumbering dno changes their order.
        rcvd.setOrderBy("rcv_id,dno");
    }

    public void setAlwaysTaxed(boolean b) {
        alwaysTaxed = b;
    }

    /**
     * untuk menambahkan penjualan ke detail spaid
     *
     * @param sale_id
     */
    public void import_sale(Long sale_id) {
        // The sale is loaded through the factory; a load failure is only logged, and dueamt is
        // then read from whatever the new SaleTrans master holds.
        SaleTrans saletrans = AbstractSaleTransFactory.getDefault().
                createSaleTrans();
        // The SPAID row is added even when the load fails.
        try {
            saletrans.LoadID(sale_id);
        } catch (Exception ex) {
            logger.error("", ex);
        }

        // Opens a new SPAID row and fills it as a "SALE" line for sale_id.
        getDetail(SPAID).New();
        getDataSetDetail(SPAID).setString("reftype", "SALE");
        BHelp.setLong(getDataSetDetail(SPAID), "refid", sale_id);
        // The line amount is the sale's outstanding dueamt, not its total.
        getDataSetDetail(SPAID).setBigDecimal("amount", saletrans.getDataSetMaster().
                getBigDecimal("dueamt"));
        getDataSetDetail(SPAID).setString("reftype", "SALE");
        getDataSetDetail(SPAID).setString("dnote", "Penjualan " + sale_id);
    }

    public void detailNew() {

        // Opens a new RCVD row linked to the master id with a null refid.
        getDetail(RCVD).New();
        BHelp.setLong2(getDataSetDetail(RCVD), "rcv_id", getDataSetMaster(), "id");
        // dno is one above the current RCVD row count.
        getDataSetDetail(RCVD).setShort("dno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
        getDataSetDetail(RCVD).setAssignedNull("refid");
    }

    // Returns the runtime class, so a subclass reports itself.
    protected Class getSubclass() {
        return this.getClass();
    }

    // Marked as a pre-void hook; its body is empty and throws nothing, so it never stops a void.
    @PreVoidEvent
    public void checkVersioning() throws Exception {
    }

    // Messages are looked up by the runtime class, so a subclass resolves its own keys.
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    // Delegates to the master table, which tracks the customer id before the latest change.
    public Long getOldBPID() {
        //cari apakah cust_id berubah atau tidak berubah
        return this.rcv.getOldBPID();
    }

    // Builds a deposit from a sale's payment rows. Both detail sets are emptied, the master is
    // filled from the sale, the payment rows are summed into the totals, then a single SPAID
    // deposit line and one RCVD row per payment row are added.
    public void CreateDP(SaleTrans trans, SOTrans sotrans, Long so_id, Long sale_id) {
        // trx_id takes so_id when that is non-zero and sale_id otherwise.
        Long trx_id = null;
        if (!BHelp.isNullOrZero(so_id)) {
            trx_id = so_id;
        } else {
            trx_id = sale_id;
        }
        
        // Both detail sets are emptied, so calling this twice does not duplicate rows.
        getDataSetDetail().emptyAllRows();
        getDataSetDetail(RCVD).emptyAllRows();
        //header
        DataSet saleMaster = null;
        // The sale's master row and its SALECRCV payment rows are the sources for everything
        // below.
        saleMaster = trans.getDataSetMaster();
        DataSet saleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
        DataSet dsMaster = this.getDataSetMaster();
        // A master with a null or empty trxno is reset to the unnumbered id -1/"AUTO" state with
        // the current date; an existing number is kept.
        if (dsMaster.getString("trxno") == null || dsMaster.getString("trxno").length() < 1) {
            dsMaster.setLong("id", -1L);
            dsMaster.setString("trxno", "AUTO");
            dsMaster.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        }

        // Branch, customer and currency come from the sale; posses_id is the currently active
        // session.
        BHelp.setLong2(dsMaster, "branch_id", saleMaster, "branch_id");
        BHelp.setLong2(dsMaster, "bp_id", saleMaster, "bp_id");
        BHelp.setLong2(dsMaster, "crc_id", saleMaster, "crc_id");
        BHelp.setLong(dsMaster, "posses_id",
                ActivePossesMgr.getInstance().getCurrentActivePosses());

        dsMaster.setString("trxtype", "DP");
        // The summing block runs only when the current payment row has an rcvamt; otherwise the
        // fields and master totals keep their earlier values.
        if (!saleCrcv.isNull("rcvamt")) {
            rcvamt = new BigDecimal(BigInteger.ZERO);
            surcamt = new BigDecimal(BigInteger.ZERO);
            mdramt = new BigDecimal(BigInteger.ZERO);
            // Adds rcvamt, surcamt and mdramt over every payment row into the shared fields.
            for (int i = 0; i < saleCrcv.getRowCount(); i++) {
                saleCrcv.goToRow(i);
                rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
                surcamt = surcamt.add(saleCrcv.getBigDecimal("surcamt"));
                mdramt = mdramt.add(saleCrcv.getBigDecimal("mdramt"));
            }
            //total uang yang diterima
            dsMaster.setBigDecimal("rcvamt", rcvamt);
            //saldo hutang
            //totrcv mendapat nilai begitu juga dengan
            //uang kembalian
            if (dsMaster.getBigDecimal("rcvamt").compareTo(saleMaster.
                    getBigDecimal("total")) > 0) {
                // When more was received than the sale total, chgamt is the absolute value of
                // totchgamt.
                if (saleMaster.getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) < 0) {
                    dsMaster.setBigDecimal("chgamt",
                            saleMaster.getBigDecimal("totchgamt").
                            multiply(new BigDecimal(-1)));
                } else {
                    dsMaster.setBigDecimal("chgamt", saleMaster.getBigDecimal("totchgamt"));
                }
                // For sale total 90, received 100 and totchgamt -10: chgamt 10 and totrcvamt 90.
                totrcvamt = rcvamt.subtract(dsMaster.getBigDecimal("chgamt"));
            } else {
                // With no overpayment, all received money counts and change is zero.
                totrcvamt = rcvamt;
                dsMaster.setBigDecimal("chgamt", BigDecimal.ZERO);

            }
            // The four totals are set to the same value directly instead of through CalcTotal*, so
            // paid equals received and the overpay stays as it was.
            dsMaster.setBigDecimal("totrcvamt", totrcvamt);
            dsMaster.setBigDecimal("totbasercvamt", totrcvamt);
            dsMaster.setBigDecimal("totpaidamt", totrcvamt);
            dsMaster.setBigDecimal("totbasepaidamt", totrcvamt);
            //total surcharge
            dsMaster.setBigDecimal("totsurcamt", surcamt);
            //total merchand discount
            dsMaster.setBigDecimal("totmdramt", mdramt);

        }


        // Sale rates are copied only when present; otherwise the master keeps its own.
        if (!saleMaster.isNull("excrate")) {
            dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
        }

        if (!saleMaster.isNull("fisrate")) {
            dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
        }

        // The note uses the xrefno already on the master, read before the branches below replace
        // it.
        if (!dsMaster.isNull("xrefno")) {
            dsMaster.setString("note",
                    String.format("DP untuk transaksi #%s", dsMaster.getString("xrefno")));
        }

        dsMaster.setBoolean("isautogen", true);
        dsMaster.setBoolean("isautogendp", false);

        // A sales order id takes precedence over a sale id; the master then refers to the order.
        if (!BHelp.isNullOrZero(so_id)) {
            dsMaster.setLong("refid", sotrans.getDataSetMaster().getLong("id"));
            dsMaster.setString("xrefno", sotrans.getDataSetMaster().getString("trxno"));
            if (!dsMaster.isNull("xrefno") && !dsMaster.getString("xrefno").isEmpty()) {
                dsMaster.setString("reftype", "SO");
            }
            // The deposit line is added only in these branches; with neither id set there is no
            // SPAID row.
            SpaidDP(dsMaster);
        } else if (!BHelp.isNullOrZero(sale_id)) {
            // Used only when there is no so_id; the master then refers to the sale.
            dsMaster.setLong("refid", saleMaster.getLong("id"));
            dsMaster.setString("xrefno", saleMaster.getString("trxno"));
            if (!dsMaster.isNull("xrefno") && !dsMaster.getString("xrefno").isEmpty()) {
                dsMaster.setString("reftype", "SALE");
            }
            // SpaidDP reads the shared totrcvamt and surcamt set in the summing block.
            SpaidDP(dsMaster);
        }
        // Payment rows are added to RCVD whatever the id branch was.
        addRcvd(saleCrcv, dsMaster);
    }

    // Appends one SPAID "DP" line whose amount is totrcvamt minus surcamt: 90 received with 2
    // surcharge gives 88.
    private void SpaidDP(DataSet dsMaster) {
        DataRow rowDP = new DataRow(getDataSetDetail());
        BHelp.setLong2(rowDP, "rcv_id", dsMaster, "id");
        BHelp.setLong2(rowDP, "crc_id", dsMaster, "crc_id");
        rowDP.setString("reftype", "DP");
        // Depends on the shared fields having been set earlier in the same CreateDP call.
        rowDP.setBigDecimal("amount", totrcvamt.subtract(surcamt));
        rowDP.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
        rowDP.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
        rowDP.setString("dnote", dsMaster.getString("note"));
        getDataSetDetail().addRow(rowDP);
    }

    // Builds a settlement receipt for a sale: mode "SALES ORDER" looks up a deposit by the order
    // id and any other mode looks it up by sale id. The deposit amount is taken off the sale total
    // before deciding on change, payment rows are summed, and the SPAID and RCVD rows are added.
    public void CreatePaid(SaleTrans trans, String mode) {
        //init header
        DataSet saleMaster = trans.getDataSetMaster();
        DataSet saleDetail = trans.getDataSetDetail();
        DataSet saleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
        DataSet dsMaster = this.getDataSetMaster();


        // Unlike CreateDP, this neither resets the id or number nor empties the detail sets.
        BHelp.setLong2(dsMaster, "branch_id", saleMaster, "branch_id");
        BHelp.setLong2(dsMaster, "bp_id", saleMaster, "bp_id");
        BHelp.setLong2(dsMaster, "crc_id", saleMaster, "crc_id");
        BHelp.setLong(dsMaster, "posses_id",
                ActivePossesMgr.getInstance().getCurrentActivePosses());

        // trxtype is "RCV"; reftype and xrefno are cleared.
        dsMaster.setString("trxtype", "RCV");
        dsMaster.setString("reftype", null);

        dsMaster.setString("xrefno", null);



        // The deposit lookup uses so_id or sale_id from the current row of the sale detail.
        DataSet dsRcvDP = null;
        //cari data rcv DP berdasarkan sales order atau penjualan
        if(mode.equalsIgnoreCase("SALES ORDER"))
            dsRcvDP = rcv.getRcvNo(saleDetail.getLong("so_id"));
        else
            dsRcvDP = rcv.getRcvNoSaleDP(saleDetail.getLong("sale_id"));

        // Amount still owed: sale total minus the deposit amount on the current row of the lookup
        // result. Total 100 with a deposit of 30 leaves 70.
        BigDecimal kurangBayar = saleMaster.getBigDecimal("total");
        //dikurangkan dp
        if (dsRcvDP != null && dsRcvDP.getRowCount() > 0) {
            // Applied only when the lookup returned at least one row.
            kurangBayar = kurangBayar.subtract(dsRcvDP.getBigDecimal("amount"));
        }


        // Resets the shared totals before summing every payment row.
        rcvamt = new BigDecimal(BigInteger.ZERO);
        surcamt = new BigDecimal(BigInteger.ZERO);
        mdramt = new BigDecimal(BigInteger.ZERO);
        for (int i = 0; i < saleCrcv.getRowCount(); i++) {
            saleCrcv.goToRow(i);
            rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
            surcamt = surcamt.add(saleCrcv.getBigDecimal("surcamt"));
            mdramt = mdramt.add(saleCrcv.getBigDecimal("mdramt"));
        }

        //total uang yang diterima
        dsMaster.setBigDecimal("rcvamt", rcvamt);




        //saldo hutang
        //totrcv mendapat nilai begitu juga dengan
        //uang kembalian
        if (dsMaster.getBigDecimal("rcvamt").compareTo(kurangBayar) > 0) {

            // When more was received than is still owed, chgamt is the absolute value of
            // chgamtpaid.
            if (saleMaster.getBigDecimal("chgamtpaid").compareTo(BigDecimal.ZERO) < 0) {
                dsMaster.setBigDecimal("chgamt",
                        saleMaster.getBigDecimal("chgamtpaid").
                        multiply(new BigDecimal(-1)));
            } else {
                dsMaster.setBigDecimal("chgamt", saleMaster.getBigDecimal("chgamtpaid"));
            }

            // Received 80, mdramt 1 and chgamt 10 give totrcvamt 80 - 1 - 10 = 69.
            totrcvamt = rcvamt.subtract(mdramt).subtract(dsMaster.getBigDecimal("chgamt"));
        } else {
            // With no overpayment only the merchant discount is subtracted.
            totrcvamt = rcvamt.subtract(mdramt);
        }

        // All four totals are written directly with the same value, as in CreateDP.
        dsMaster.setBigDecimal("totrcvamt", totrcvamt);
        dsMaster.setBigDecimal("totbasercvamt", totrcvamt);
        dsMaster.setBigDecimal("totpaidamt", totrcvamt);
        dsMaster.setBigDecimal("totbasepaidamt", totrcvamt);
        //total surcharge
        dsMaster.setBigDecimal("totsurcamt", surcamt);
        //total merchand discount
        dsMaster.setBigDecimal("totmdramt", mdramt);

        // Sale rates and note are copied only when present.
        if (!saleMaster.isNull("excrate")) {
            dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
        }
        if (!saleMaster.isNull("fisrate")) {
            dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
        }
        if (!saleMaster.isNull("note")) {
            dsMaster.setString("note", saleMaster.getString("note"));
        }

        // RCVD rows are added before the SPAID rows, and both read the master values set above.
        addRcvd(saleCrcv, dsMaster);
        // sale_id is taken from the current sale detail row.
        SpaidPaid(dsMaster, saleDetail.getLong("sale_id"), trans, dsRcvDP, mode);
    }

    // Adds the SPAID "SALE" line and, in sales-order mode when a deposit was found, a negative
    // "DP" line against it.
    private void SpaidPaid(DataSet dsMaster, Long sale_id, SaleTrans trans, DataSet dsRcvDP, String mode) {
        //init
        DataSet saleMaster = trans.getDataSetMaster();

        //spaid detail transaksi penjualan
        DataRow rowTotTrans = new DataRow(getDataSetDetail());
        // Currency and rates come from the master, which CreatePaid has already filled.
        BHelp.setLong2(rowTotTrans, "rcv_id", dsMaster, "id");
        BHelp.setLong2(rowTotTrans, "crc_id", dsMaster, "crc_id");
        rowTotTrans.setString("reftype", "SALE");
        BHelp.setLong(rowTotTrans, "refid", sale_id);
        rowTotTrans.setString("refno", saleMaster.getString("trxno"));
        // In "CREDIT" mode the sale line is totpaidamt + mdramt - surcamt, for example 69 + 1 - 0
        // = 70; every other mode uses the sale total.
        if (mode.equalsIgnoreCase("CREDIT")) {
            rowTotTrans.setBigDecimal("amount", 
                    dsMaster.getBigDecimal("totpaidamt").add(mdramt).subtract(surcamt));
        } else {
            rowTotTrans.setBigDecimal("amount", saleMaster.getBigDecimal("total"));
        }

        rowTotTrans.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
        rowTotTrans.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
        rowTotTrans.setString("dnote", dsMaster.getString("note"));

        // Each line is posted right after it is added.
        getDataSetDetail().addRow(rowTotTrans);
        getDataSetDetail().post();


        //spaid detail dp
        //mode SO
        if (dsRcvDP != null && dsRcvDP.getRowCount() > 0 && mode.equalsIgnoreCase("SALES ORDER")) {
           //mode salesorder
            DataRow rowDP = new DataRow(getDataSetDetail());
            // Only sales-order mode adds the deposit line; a deposit found by sale id is still
            // subtracted in CreatePaid but gets no line here.
            BHelp.setLong2(rowDP, "rcv_id", dsMaster, "id");
            BHelp.setLong2(rowDP, "crc_id", dsMaster, "crc_id");
            rowDP.setString("reftype", "DP");
            // refid is the id of the deposit receipt found in CreatePaid.
            BHelp.setLong2(rowDP, "refid", dsRcvDP, "id");
            // The deposit line is negative, so a sale line of 100 and a deposit of 30 net to 70 in
            // SPAID.
            rowDP.setBigDecimal("amount",
            dsRcvDP.getBigDecimal("amount").negate());
            rowDP.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
            rowDP.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
            rowDP.setString("dnote", dsMaster.getString("note"));

            getDataSetDetail().addRow(rowDP);
            getDataSetDetail().post();
        }
    }
    
    // Appends one RCVD row per payment row, each in the master currency and rates and linked to
    // the master id.
    private void addRcvd (DataSet saleCrcv, DataSet dsMaster){
        //detail yang dibuat dari dialog pembayaran
        for (int i = 0; i < saleCrcv.getRowCount(); i++) {
            // Moves the payment rows' cursor; it is left on the last row afterwards.
            saleCrcv.goToRow(i);
            DataRow dataRow = new DataRow(getDataSetDetail(RCVD));
            BHelp.setLong2(dataRow, "rcv_id", dsMaster, "id");
            // dno is one above the RCVD row count, so rows are numbered in payment-row order.
            dataRow.setShort("dno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
            BHelp.setLong2(dataRow, "crc_id", dsMaster, "crc_id");
            //amount untuk detail
            //kembalian dikurangkan hanya dari pembayaran dengan pmtd_id = 1
            if (dsMaster.getBigDecimal("chgamt").compareTo(BigDecimal.ZERO) > 0
                    && saleCrcv.getLong("pmtd_id") == 1) {
                // Received 100 with surcharge 2 and change 10 gives 88 on a qualifying row; any
                // other row gives 100 - 2 = 98.
                dataRow.setBigDecimal("amount",
                        saleCrcv.getBigDecimal("rcvamt").subtract(saleCrcv.
                        getBigDecimal("surcamt")).subtract(dsMaster.getBigDecimal("chgamt")));
            } else {
               dataRow.setBigDecimal("amount",
                        saleCrcv.getBigDecimal("rcvamt").subtract(saleCrcv.
                        getBigDecimal("surcamt"))); 
            }
            
            // Every receipt row takes the master rates, not rates from the payment row.
            dataRow.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
            dataRow.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
            dataRow.setString("dnote", dsMaster.getString("note"));

            // The payment-method code comes from Pmtd only when pmtd_id is present.
            if (!saleCrcv.isNull("pmtd_id")) {
                dataRow.setString("rcvdmtd", Pmtd.getInstance().getCode(
                        saleCrcv.getLong("pmtd_id")));
            }
            
            // refid is copied from the payment row's cash_id.
            BHelp.setLong2(dataRow,"refid",saleCrcv,"cash_id");
            //nomor kartu
            dataRow.setString("track_no", saleCrcv.getString("track_no"));
            dataRow.setString("card_no", saleCrcv.getString("card_no"));
            //surcharge dan merchand discount, jumlah dan persen
            dataRow.setBigDecimal("surcamt", saleCrcv.getBigDecimal("surcamt"));
            dataRow.setBigDecimal("mdramt", saleCrcv.getBigDecimal("mdramt"));
            dataRow.setBigDecimal("surcexp", saleCrcv.getBigDecimal("surcexp"));
            dataRow.setBigDecimal("mdrexp", saleCrcv.getBigDecimal("mdrexp"));


            // Surcharge and merchant-discount amounts and percentages are kept on the row
            // alongside the net amount.
            getDataSetDetail(RCVD).addRow(dataRow);
        }
    }

    /**
     * spaid type RCV untuk pelunasan penjualan dengan DP
     *
     * @param trans
     * @param rcvtransDP
     */
    public void AutoPaidDPSale(SaleTrans trans, RcvTrans rcvtransDP) {
        // Builds a receipt that settles a sale with an existing deposit: both detail sets are
        // emptied, the header is set from the sale with zero totals, and only SPAID rows are
        // added.
        getDataSetDetail().emptyAllRows();
        getDataSetDetail(RCVD).emptyAllRows();
        
        //init header
        DataSet saleMaster = trans.getDataSetMaster();
        DataSet dsMaster = this.getDataSetMaster();


        // Resets to the unnumbered state only when trxno is null or empty.
        if (dsMaster.getString("trxno") == null ||
                dsMaster.getString("trxno").length() < 1) {
            dsMaster.setLong("id", -1L);
            dsMaster.setString("trxno", "AUTO");
            dsMaster.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        }
        
        // trxtype and the zero totals before crc_id: on a fresh RcvTrans the master's currency listener reads
        // trxtype, and a receipt's rate change recalculates the overpay from the totals
        dsMaster.setString("trxtype", "RCV");
        BigDecimal totrcvamt = new BigDecimal(BigInteger.ZERO);       
        dsMaster.setBigDecimal("totrcvamt", totrcvamt);
        dsMaster.setBigDecimal("totbasercvamt", totrcvamt);
        dsMaster.setBigDecimal("totpaidamt", totrcvamt);
        dsMaster.setBigDecimal("totbasepaidamt", totrcvamt);
        BHelp.setLong2(dsMaster, "branch_id", saleMaster, "branch_id");
        BHelp.setLong2(dsMaster, "bp_id", saleMaster, "bp_id");
        BHelp.setLong2(dsMaster, "crc_id", saleMaster, "crc_id");
        BHelp.setLong(dsMaster, "posses_id",
                ActivePossesMgr.getInstance().getCurrentActivePosses());

        // The receipt refers to the sale by type, number and id.
        dsMaster.setString("reftype", "SALE");
        dsMaster.setString("xrefno", saleMaster.getString("trxno"));
        dsMaster.setLong("refid", saleMaster.getLong("id"));

        if (!saleMaster.isNull("excrate")) {
            dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
        }
        if (!saleMaster.isNull("fisrate")) {
            dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
        }
        // No RCVD rows are added here; the settlement consists only of the SPAID lines.
        SpaidAutoPaidDPSale(dsMaster, saleMaster.getLong("id"), trans, rcvtransDP);
    }

    // Adds a "SALE" line for the deposit amount and a "DP" line for the same amount negated, so
    // the two net to zero, which matches the zero totals set in AutoPaidDPSale.
    private void SpaidAutoPaidDPSale(DataSet dsMaster, Long sale_id, SaleTrans trans, RcvTrans rcvTransDP) {
        //init
        DataSet saleMaster = trans.getDataSetMaster();
        // The deposit's master supplies the id and number of the negative line.
        DataSet DPRcv = rcvTransDP.getDataSetMaster();
        DataSet DPSpaid = rcvTransDP.getDataSetDetail(SPAID);

        //spaid detail transaksi penjualan
        DataRow rowTotTrans = new DataRow(getDataSetDetail());
        
        //cari dp di spaid (32 = cari dari baris pertama)
        BigDecimal dpamt = new BigDecimal(BigInteger.ZERO);
        // The lookup row holds only the reftype column, so locate matches on reftype alone.
        DataRow lookupRow = new DataRow(DPSpaid, "reftype");
        lookupRow.setString("reftype", "DP");
        // locate moves the deposit's SPAID cursor to the first "DP" row; when none is found dpamt
        // stays 0 and both lines are zero.
        if(DPSpaid.locate(lookupRow, Locate.FIRST)){
            dpamt = DPSpaid.getBigDecimal("amount");
        }
        
        //non DP
        BHelp.setLong2(rowTotTrans, "rcv_id", dsMaster, "id");
        // Currency and rates come from this master.
        BHelp.setLong2(rowTotTrans, "crc_id", dsMaster, "crc_id");
        rowTotTrans.setString("reftype", "SALE");
        BHelp.setLong(rowTotTrans, "refid", sale_id);
        rowTotTrans.setString("refno", saleMaster.getString("trxno"));
        //sebesar nilai DP dari pembayaran DP
        rowTotTrans.setBigDecimal("amount", dpamt);
        rowTotTrans.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
        rowTotTrans.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
        rowTotTrans.setString("dnote", dsMaster.getString("note"));

        // Each line is posted after it is added.
        getDataSetDetail().addRow(rowTotTrans);
        getDataSetDetail().post();

        //detail DP dari pembayaran DP
        DataRow rowDP = new DataRow(getDataSetDetail());
        // For a deposit of 30 the lines are +30 for the sale and -30 for the deposit.
        BHelp.setLong2(rowDP, "rcv_id", dsMaster, "id");
        BHelp.setLong2(rowDP, "crc_id", dsMaster, "crc_id");
        rowDP.setString("reftype", "DP");
        // refid and refno point at the deposit receipt itself.
        BHelp.setLong(rowDP, "refid", DPRcv.getLong("id"));
        rowDP.setString("refno", DPRcv.getString("trxno"));
        //harga DP yang diminus
        rowDP.setBigDecimal("amount", dpamt.negate());
        rowDP.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
        rowDP.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
        rowDP.setString("dnote", dsMaster.getString("note"));

        // Posted like the sale line.
        getDataSetDetail().addRow(rowDP);
        getDataSetDetail().post();
    }
    
    //void DP dan Pelunasan
    public void VoidRcv(RcvTrans rcvtransVoid, Long rcv_id, Long refidMdrSurc, Long refid)
    {
      //keterangan void
      String note = String.format("Dihapus ketika edit transaksi (%s)", 
              new java.util.Date().getTime());
      //void Pembuatan DP
      VoidDP(rcvtransVoid, rcv_id, note);
      //void Pelunasan
      VoidPelunasan (rcvtransVoid, refid, rcv_id, note);
      //void Surcharge / Mdr
      VoidSurcMdr(rcvtransVoid, refidMdrSurc, rcv_id, note);
    }


    // Does nothing for a null or zero rcv_id. Otherwise it loads that receipt into rcvtransVoid
    // and voids it with a non-deleting procedure that carries the id and note.
    public void VoidDP (RcvTrans rcvtransVoid, Long rcv_id, String note){
        try {
                // Any exception is printed and swallowed, so the caller cannot tell whether the
                // void happened.
                if (!BHelp.isNullOrZero(rcv_id)) {
                    //parameter untuk void
                    rcvtransVoid.LoadID(rcv_id);
                    // The procedure stays installed on rcvtransVoid until its next New() replaces
                    // it.
                    spRcv_Void sp = new spRcv_Void();
                    sp.paramSetLong("p_rcvid", rcv_id);
                    sp.paramSetString("p_rcvnote", note);
                    // p_dodelete false keeps the record, unlike the default set in initRcv and
                    // New.
                    sp.paramSetBoolean("p_dodelete", false);
                    rcvtransVoid.setspVoid(sp);
                    // Runs the base Void of the loaded receipt.
                    rcvtransVoid.Void();
                }
            } catch (Exception ex) {
                // Printed through the platform's Exceptions helper rather than rethrown.
                Exceptions.printStackTrace(ex);
            }
    }

    // Same pattern as VoidDP, but the receipt loaded is the one named by refid.
    public void VoidPelunasan(RcvTrans rcvtransVoid, Long refid, Long rcv_id, String note) {
        try {
            // Skipped for a null or zero refid.
            if (!BHelp.isNullOrZero(refid)) {
                //parameter untuk void
                rcvtransVoid.LoadID(refid);
                spRcv_Void sp = new spRcv_Void();
                // The procedure's p_rcvid parameter receives rcv_id, while the record loaded is
                // refid.
                sp.paramSetLong("p_rcvid", rcv_id);
                sp.paramSetString("p_rcvnote", note);
                sp.paramSetBoolean("p_dodelete", false);
                rcvtransVoid.setspVoid(sp);
                rcvtransVoid.Void();
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed.
            Exceptions.printStackTrace(ex);
        }
    }

    // Builds a receipt for the surcharge and merchant discount of a deposit payment: both detail
    // sets are emptied, the header refers to the deposit, totals are summed, then RCVD and SPAID
    // rows are added per payment row that has a surcharge or discount.
    public void RcvMdrSurc(SaleTrans trans, RcvTrans rcvtransDP) {
        // Emptying both sets first means a repeated call does not stack rows.
        getDataSetDetail().emptyAllRows();
        getDataSetDetail(RCVD).emptyAllRows();
        
        //init header
        DataSet saleMaster = trans.getDataSetMaster();
        DataSet dsMaster = this.getDataSetMaster();

        // The sale's SALECRCV payment rows supply the surcharge and discount amounts.
        DataSet saleCrcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
               
        // The reset here depends on a null or zero id, unlike CreateDP and AutoPaidDPSale, which
        // test trxno.
        if (BHelp.isNullOrZero(dsMaster.getLong("id"))) {
            dsMaster.setLong("id", -1L);
            dsMaster.setString("trxno", "AUTO");
            dsMaster.setTimestamp("trxdate", BHelp.getCurrentDateTime());
        }

        // Branch, customer and currency come from the sale.
        BHelp.setLong2(dsMaster, "branch_id", saleMaster, "branch_id");
        BHelp.setLong2(dsMaster, "bp_id", saleMaster, "bp_id");
        BHelp.setLong2(dsMaster, "crc_id", saleMaster, "crc_id");
        
        BHelp.setLong(dsMaster, "posses_id",
                ActivePossesMgr.getInstance().getCurrentActivePosses());              
       // trxtype and reftype are both taken from the deposit's trxtype.
       dsMaster.setString("trxtype", rcvtransDP.getDataSetMaster().getString("trxtype"));
       // xrefno and refid point at the deposit receipt.
       dsMaster.setString("reftype", rcvtransDP.getDataSetMaster().getString("trxtype"));
       dsMaster.setString("xrefno", rcvtransDP.getDataSetMaster().getString("trxno"));
       dsMaster.setLong("refid", rcvtransDP.getDataSetMaster().getLong("id"));

        // Cleared here, then possibly set again by the single-payment check below.
        dsMaster.setBoolean("isvoid", false);

        
        // Resets the shared field, while the three totals below are local variables.
        totrcvamt = new BigDecimal(BigInteger.ZERO);
        // These locals hide the fields of the same names, so SpaidDP and SpaidPaid do not see
        // them.
        BigDecimal rcvamt = new BigDecimal(BigInteger.ZERO);
        BigDecimal surcamt = new BigDecimal(BigInteger.ZERO);
        BigDecimal mdramt = new BigDecimal(BigInteger.ZERO);
        // Summing runs only when the current payment row has an rcvamt; otherwise every total
        // stays zero.
        if (!saleCrcv.isNull("rcvamt")) {
            for (int i = 0; i < saleCrcv.getRowCount(); i++) {
                saleCrcv.goToRow(i);
                rcvamt = rcvamt.add(saleCrcv.getBigDecimal("rcvamt"));
                surcamt = surcamt.add(saleCrcv.getBigDecimal("surcamt"));
                mdramt = mdramt.add(saleCrcv.getBigDecimal("mdramt"));
            }
            // With surcharge 5 and discount 2 totrcvamt is 5 - 2 = 3; with no surcharge it is just
            // the negated discount, -2.
            if (surcamt.compareTo(BigDecimal.ZERO) > 0) {
                totrcvamt = surcamt.add(mdramt.negate());
            } else {
                // A negative total means only merchant discount is being booked.
                totrcvamt = mdramt.negate();
            }
        }

        //total uang yang diterima
        dsMaster.setBigDecimal("totrcvamt", totrcvamt);
        // The four totals are set to the same value directly.
        dsMaster.setBigDecimal("totbasercvamt", totrcvamt);
        dsMaster.setBigDecimal("totpaidamt", totrcvamt);
        dsMaster.setBigDecimal("totbasepaidamt", totrcvamt);
        //total surcharge
        dsMaster.setBigDecimal("totsurcamt", surcamt);
        //total merchand discount
        dsMaster.setBigDecimal("totmdramt", mdramt);

        // After the reset above, id is -1 or the loaded id.
        Long id = dsMaster.getLong("id");
        // Flagged void when there is a single payment row and the current row's pmtd_idx equals
        // Pmtd.PMTD_IDX_CASH.
        if (id != 0 && saleCrcv.getRowCount() < 2 
                && saleCrcv.getInt("pmtd_idx") == Pmtd.PMTD_IDX_CASH) {
            dsMaster.setBoolean("isvoid", true);
        }

        // Sale rates are copied only when present.
        if (!saleMaster.isNull("excrate")) {
            dsMaster.setBigDecimal("excrate", saleMaster.getBigDecimal("excrate"));
        }
        if (!saleMaster.isNull("fisrate")) {
            dsMaster.setBigDecimal("fisrate", saleMaster.getBigDecimal("fisrate"));
        }

        // The note names the deposit's trxno and is copied into every detail row added next.
        dsMaster.setString("note", "Pembayaran Surcharge / Mdr dari DP:#" +
        rcvtransDP.getDataSetMaster().getString("trxno"));
        
        // RCVD rows come before SPAID rows; both loops walk every payment row.
        RcvDMdrSurc(saleCrcv, dsMaster);

        // The SPAID account lines add up to the same totrcvamt computed above.
        SpaidMdrSurc(saleCrcv, dsMaster);
    }

    // Adds one RCVD row per payment row that carries a positive surcharge or merchant discount,
    // with that row's net amount.
    private void RcvDMdrSurc(DataSet saleCrcv, DataSet dsMaster)
    {
        // The payment rows' cursor is left on the last row afterwards.
        for (int i = 0; i < saleCrcv.getRowCount(); i++) {
            saleCrcv.goToRow(i);

            //hanya detail yang mengandung surcharge dan merchand discount
            if (saleCrcv.getBigDecimal("surcamt").compareTo(BigDecimal.ZERO) > 0
                    || saleCrcv.getBigDecimal("mdramt").compareTo(BigDecimal.ZERO) > 0) {
                // Rows are linked to the master id and numbered one above the current RCVD count.
                DataRow dataRow = new DataRow(getDataSetDetail(RCVD));
                BHelp.setLong2(dataRow, "rcv_id", dsMaster, "id");
                dataRow.setShort("dno", (short) (getDataSetDetail(RCVD).getRowCount() + 1));
                BHelp.setLong2(dataRow, "crc_id", dsMaster, "crc_id");
                //amount untuk detail
                if (saleCrcv.getBigDecimal("surcamt").compareTo(BigDecimal.ZERO) > 0) {
                    // Surcharge 5 with discount 2 gives 3, matching the master total formula
                    // applied row by row.
                    dataRow.setBigDecimal("amount", saleCrcv.getBigDecimal("surcamt").
                            subtract(saleCrcv.getBigDecimal("mdramt")));
                } else {
                    // Without a surcharge the row is the negated discount, such as -2.
                    dataRow.setBigDecimal("amount", saleCrcv.getBigDecimal("mdramt").
                            negate());
                }
                dataRow.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
                dataRow.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
                dataRow.setString("dnote", dsMaster.getString("note"));

                // The method code comes from Pmtd only when pmtd_id is present.
                if (!saleCrcv.isNull("pmtd_id")) {
                    dataRow.setString("rcvdmtd", Pmtd.getInstance().getCode(
                            saleCrcv.getLong("pmtd_id")));
                }
                // refid is copied from the payment row's cash_id.
                BHelp.setLong2(dataRow, "refid", saleCrcv, "cash_id");
                // The percentages are copied only when present and the amounts only when positive.
                if (!saleCrcv.isNull("mdrexp")) {
                    dataRow.setBigDecimal("mdrexp", saleCrcv.getBigDecimal("mdrexp"));
                }
                if (saleCrcv.getBigDecimal("mdramt").compareTo(BigDecimal.ZERO) > 0) {
                    dataRow.setBigDecimal("mdramt", saleCrcv.getBigDecimal("mdramt"));
                }

                if (!saleCrcv.isNull("surcexp")) {
                    dataRow.setBigDecimal("surcexp", saleCrcv.getBigDecimal("surcexp"));
                }
                if (saleCrcv.getBigDecimal("surcamt").compareTo(BigDecimal.ZERO) > 0) {
                    dataRow.setBigDecimal("surcamt", saleCrcv.getBigDecimal("surcamt"));
                }


                // Appended after every column is set.
                getDataSetDetail(RCVD).addRow(dataRow);
            }
        }
    }

    // For each payment row adds a positive "ACC" line to the surcharge account and a negative
    // "ACC" line to the merchant discount account, each only when its amount is positive.
    private void SpaidMdrSurc(DataSet dsSalecrcv, DataSet dsMaster){
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            // Pmtd supplies the account ids for each payment method.
            Pmtd pmtd = Pmtd.getInstance();
            dsSalecrcv.goToRow(i);

            // Surcharge 5 and discount 2 produce lines of +5 and -2, summing to the 3 on the
            // master.
            if (dsSalecrcv.getBigDecimal("surcamt").compareTo(BigDecimal.ZERO) > 0) {
                //detail surcharge
                DataRow rowSurc = new DataRow(getDataSetDetail());
                // Lines are linked to the master id and take its currency and rates.
                BHelp.setLong2(rowSurc, "rcv_id", dsMaster, "id");
                BHelp.setLong2(rowSurc, "crc_id", dsMaster, "crc_id");
                rowSurc.setString("reftype", "ACC");
                // The account is the surcharge account of the row's payment method.
                rowSurc.setLong("refid", pmtd.getSurcAcc(dsSalecrcv.getLong("pmtd_id")));
                rowSurc.setBigDecimal("amount", dsSalecrcv.getBigDecimal("surcamt"));
                rowSurc.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
                rowSurc.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
                rowSurc.setString("dnote", dsMaster.getString("note"));

                getDataSetDetail().addRow(rowSurc);
            }

            // A row with a discount but no surcharge produces only this negative line.
            if (dsSalecrcv.getBigDecimal("mdramt").compareTo(BigDecimal.ZERO) > 0) {
                //detail Merchand Discount
                DataRow rowMdr = new DataRow(getDataSetDetail());
                // Linked to the master the same way as the surcharge line.
                BHelp.setLong2(rowMdr, "rcv_id", dsMaster, "id");
                BHelp.setLong2(rowMdr, "crc_id", dsMaster, "crc_id");
                rowMdr.setString("reftype", "ACC");
                // The account is the merchant discount account of the row's payment method.
                rowMdr.setLong("refid", pmtd.getMdrAcc(dsSalecrcv.
                        getLong("pmtd_id")));
                // The discount reduces what the receipt settles, so it is stored negated.
                rowMdr.setBigDecimal("amount",
                        dsSalecrcv.getBigDecimal("mdramt").negate());
                rowMdr.setBigDecimal("excrate", dsMaster.getBigDecimal("excrate"));
                rowMdr.setBigDecimal("fisrate", dsMaster.getBigDecimal("fisrate"));
                rowMdr.setString("dnote", dsMaster.getString("note"));

                // Each qualifying payment row can add up to two SPAID lines.
                getDataSetDetail().addRow(rowMdr);
            }
        }
    }

    // Voids the surcharge and discount receipt named by refidMdrSurc with the same non-deleting
    // pattern as VoidDP.
    public void VoidSurcMdr(RcvTrans rcvtransVoid, Long refidMdrSurc, Long rcv_id, String note) {
        try {
            // Skipped for a null or zero refidMdrSurc.
            if (!BHelp.isNullOrZero(refidMdrSurc)) {
                //parameter untuk void
                rcvtransVoid.LoadID(refidMdrSurc);
                spRcv_Void sp = new spRcv_Void();
                // p_rcvid receives rcv_id, while the record loaded is refidMdrSurc.
                sp.paramSetLong("p_rcvid", rcv_id);
                sp.paramSetString("p_rcvnote", note);
                sp.paramSetBoolean("p_dodelete", false);
                rcvtransVoid.setspVoid(sp);
                rcvtransVoid.Void();
            }
        } catch (Exception ex) {
            // Failures are printed and swallowed.
            Exceptions.printStackTrace(ex);
        }
    }

    // Reports whether Save has completed since the last New.
    public boolean isIsSaved() {
        return isSaved;
    }

    // Lets callers override the flag that New and Save maintain.
    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }
}
