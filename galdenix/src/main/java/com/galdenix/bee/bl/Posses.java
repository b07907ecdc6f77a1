/*
 * Maps cashier session rows and works out money summaries for a session by running database
 * functions from H2Factory and writing their results onto the current row. The constructor defines
 * the columns, hooks calcFields to fill the employee name and opens the dataset. getInstance loads
 * the rows once and caches the instance until doUpdate clears the cache. The calc methods,
 * setActualCash and the report getters all read possesno from the current row, so the caller must
 * position the dataset on a session first. bukaKasir and tutupKasir open and close a session
 * through stored procedures.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Table "posses", keyed by possesno, with one row per cashier session. One shared instance serves
 * all callers except getActivePosses, which builds its own. The hidden cash, debit, credit and
 * other summary columns are filled on the current row by calcDetail and the other calc methods,
 * not loaded from the table.
 */
public class Posses extends BTable implements InstanceObserver,
        ResourceGetter, CalcFieldsListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(Posses.class);
    /**
     * Cached shared instance, set by getInstance and cleared by doUpdate so that the next
     * getInstance call builds and loads a fresh one.
     */
    private static Posses singleton = null;
    /**
     * Holds the last fposssaldo result; calcDetail, calcEndCash and setActualCash each replace it
     * before reading from it.
     */
    private QueryDataSet qds = new QueryDataSet();
    private final QueryDataSet qdsSRet = new QueryDataSet();
    /**
     * Already assigned when initBTable runs, because field initializers run right after the super
     * constructor call, so the column labels can be looked up.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * One QueryDataSet per receipt type, created on first request by getPossesRcvAmt,
     * getPossesDpAmt or getPossesCadjAmt.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<>();

    public Posses() {
        super(BDM.getDefault(), "posses", "possesno", "");
        initBTable();
    }

    /**
     * Builds the column set, flags the computed columns, then creates and opens the dataset; most
     * labels come from col.* keys through getResourcesBL, while audit and id columns use their own
     * names.
     */
    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("possesno", getResourcesBL("col.possesno"),
            Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"),
            Variant.STRING),
            new Column("usrid", getResourcesBL("col.usrid"),
            Variant.STRING),
            new Column("posid", getResourcesBL("col.posid"),
            Variant.STRING),
            new Column("possesdate", getResourcesBL("col.possesdate"),
            Variant.DATE),
            new Column("shift", getResourcesBL("col.shift"),
            Variant.STRING),
            new Column("starttime", getResourcesBL("col.starttime"),
            Variant.TIMESTAMP),
            new Column("startbal", getResourcesBL("col.startbal"),
            Variant.BIGDECIMAL),
            new Column("totin", getResourcesBL("col.totin"),
            Variant.BIGDECIMAL),
            new Column("totout", getResourcesBL("col.totout"),
            Variant.BIGDECIMAL),
            new Column("endtime", getResourcesBL("col.endtime"),
            Variant.TIMESTAMP),
            new Column("endbal", getResourcesBL("col.endbal"),
            Variant.BIGDECIMAL),
            new Column("iscollect", getResourcesBL("col.iscollect"),
            Variant.BOOLEAN),
            new Column("crtby", "crtby",
            Variant.STRING),
            new Column("crtdate", "crtdate",
            Variant.TIMESTAMP),
            new Column("updby", "updby",
            Variant.STRING),
            new Column("upddate", "upddate",
            Variant.TIMESTAMP),
            new Column("_xt", getResourcesBL("col._xt"),
            Variant.BOOLEAN),
            new Column("endcash", "endcash",
            Variant.BIGDECIMAL),
            new Column("totactualcash", "totactualcash",
            Variant.BIGDECIMAL),
            new Column("totdiffcash", "totdiffcash",
            Variant.BIGDECIMAL),
            new Column("printcount", getResourcesBL("col.printcount"),
            Variant.LONG),
            new Column("empname", getResourcesBL("col.empname"),
            Variant.STRING),
            new Column("printdate", getResourcesBL("col.printdate"),
            Variant.DATE),
            new Column("cash", getResourcesBL("col.cash"),
            Variant.BIGDECIMAL),
            new Column("debit", getResourcesBL("col.debit"),
            Variant.BIGDECIMAL),
            new Column("credit", getResourcesBL("col.credit"),
            Variant.BIGDECIMAL),
            new Column("voucher", getResourcesBL("col.voucher"),
            Variant.BIGDECIMAL),
            new Column("totalsret", getResourcesBL("col.totalsret"),
            Variant.BIGDECIMAL),
            new Column("total", getResourcesBL("col.total"),
            Variant.BIGDECIMAL),
            new Column("id", "id",
            Variant.LONG),
            new Column("dp", getResourcesBL("col.dp"),
            Variant.BIGDECIMAL),
            new Column("pelunasan", getResourcesBL("col.pelunasan"),
            Variant.BIGDECIMAL),
            new Column("cashvoid", getResourcesBL("col.cash"),
            Variant.BIGDECIMAL),
            new Column("totoutminus", getResourcesBL("col.totoutminus"),
            Variant.BIGDECIMAL),
            new Column("countsale", getResourcesBL("col.countsale"),
            Variant.BIGDECIMAL),
            new Column("countvoid", getResourcesBL("col.countvoid"),
            Variant.BIGDECIMAL),
            new Column("nontunaivoid", getResourcesBL("col.nontunaivoid"),
            Variant.BIGDECIMAL),
            new Column("debitvoid", getResourcesBL("col.debitvoid"),
            Variant.BIGDECIMAL),
            new Column("creditvoid", getResourcesBL("col.creditvoid"),
            Variant.BIGDECIMAL),
            new Column("vouchervoid", getResourcesBL("col.vouchervoid"),
            Variant.BIGDECIMAL),
            new Column("potongdpvoid", getResourcesBL("col.gopayvoid"),
            Variant.BIGDECIMAL),
            new Column("totaltax", getResourcesBL("col.totaltax"),
            Variant.BIGDECIMAL),
            new Column("totaldisc", getResourcesBL("col.totaldisc"),
            Variant.BIGDECIMAL),
            new Column("totalsurcharge", getResourcesBL("col.totalsurcharge"),
            Variant.BIGDECIMAL),
            new Column("subtotalbeftax", getResourcesBL("col.subtotalbeftax"),
            Variant.BIGDECIMAL),
            new Column("nontunaitotal", getResourcesBL("col.nontunaitotal"),
            Variant.BIGDECIMAL),
            new Column("nontunaitotalsurch", getResourcesBL("col.nontunaitotalsurch"),
            Variant.BIGDECIMAL),
            new Column("crcid", "crcid",
            Variant.STRING),};
        // From here on the array returned by addAdditionalColumn is the one used for the lookup
        // map, the flags and createDataSet.
        cols = addAdditionalColumn(cols);
        // Keyed by column name, which lets the following lines reach single columns to flag them.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // empname becomes a calculated column, filled per row by calcFields from empid. The nine
        // columns flagged next, cash through cashvoid, are set unresolvable and hidden; other
        // summary columns such as countsale or totaltax are not flagged.
        JBSQL.setCalc((Column) hm.get("empname"));
        ((Column) hm.get("cash")).setResolvable(false);
        ((Column) hm.get("cash")).setVisible(0);

        ((Column) hm.get("debit")).setResolvable(false);
        ((Column) hm.get("debit")).setVisible(0);

        ((Column) hm.get("credit")).setResolvable(false);
        ((Column) hm.get("credit")).setVisible(0);

        ((Column) hm.get("voucher")).setResolvable(false);
        ((Column) hm.get("voucher")).setVisible(0);

        ((Column) hm.get("totalsret")).setResolvable(false);
        ((Column) hm.get("totalsret")).setVisible(0);

        ((Column) hm.get("total")).setResolvable(false);
        ((Column) hm.get("total")).setVisible(0);

        ((Column) hm.get("dp")).setResolvable(false);
        ((Column) hm.get("dp")).setVisible(0);

        ((Column) hm.get("pelunasan")).setResolvable(false);
        ((Column) hm.get("pelunasan")).setVisible(0);

        ((Column) hm.get("cashvoid")).setResolvable(false);
        ((Column) hm.get("cashvoid")).setVisible(0);

        // Load passes this order, so rows come back sorted by session number.
        setOrderBy("possesno");
        createDataSet(cols);

        try {
            // A DataExpress dataset takes a single calc-fields listener; if registration fails it
            // is only logged and the dataset is still opened, without calcFields hooked in.
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }

        dataset.open();
    }

    /**
     * Getter untuk instance Posses untuk semua record
     *
     * @return Posses instance
     */
    public static synchronized Posses getInstance() {
        if (singleton == null) {
            // Created through BTableProvider and registered with InstanceMgr as an observer before
            // loading. A load failure is logged and the instance is still cached and returned.
            singleton = BTableProvider.createTable(Posses.class);
            InstanceMgr.getInstance().addObserver(singleton);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * Getter untuk mendapatkan aktif posses untuk suatu posid/mesin kasir
     *
     * @param posid
     * @return Instance of Posses
     */
    public static synchronized Posses getActivePosses(String posid) {
        // This builds its own instance, so loading with this filter leaves the shared instance of
        // getInstance untouched.
        Posses active = BTableProvider.createTable(Posses.class);
        // escape quotes so posid stays a literal in the filter
        String safePosid = posid == null ? null : posid.replace("'", "''");
        // Selects sessions on this posid that have started but not ended. A null posid is
        // concatenated as the text null inside the quotes.
        try {
            active.Load("posid='" + safePosid + "' AND starttime IS NOT NULL AND endtime IS NULL");
        } catch (Exception ex) {
            // Load errors are logged and the instance is returned as it stands.
            LOGGER.error("", ex);
        }
        return active;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Called by the dataset as calc fields are computed for a row; the name comes from
        // EmpList, looked up by that row's empid.
        dataRow.setString("empname", EmpList.getInstance().getEmpName(
                readRow.getString("empid")));
    }

    /**
     * Returns the starttime of the row whose possesno matches, as the text that find gives back.
     */
    public String getStartTime(String possesno) {
        return find("possesno", possesno, "starttime");
    }

    public String getUsrid(String possesno) {
        return find("possesno", possesno, "usrid");
    }

    @Override
    public void Load() throws Exception {
        // A null filter loads every session row, in the order set in initBTable.
        super.Load(null, orderBy);
    }

    /**
     * Runs fposssaldo for the current row's possesno and copies its amounts onto that row. Void
     * amounts other than cash are negated, so c_debitvoid 40 becomes debitvoid -40. An exception
     * from execute is printed, not rethrown, and the method goes on to read getValue. It calls
     * calcfPossTotal last because that method reads debit, credit and nontunaivoid back from the
     * row.
     */
    public void calcDetail() {
        H2Proc fposssaldo = H2Factory.getFunction("fposssaldo");

        try {
            fposssaldo.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fposssaldo.getValue();
        this.getDataSet().setBigDecimal("cash", qds.getBigDecimal("c_cash"));
        this.getDataSet().setBigDecimal("debit", qds.getBigDecimal("c_debit"));
        this.getDataSet().setBigDecimal("credit", qds.getBigDecimal("c_credit"));
        this.getDataSet().setBigDecimal("voucher", qds.getBigDecimal("c_voucher"));
        this.getDataSet().setBigDecimal("cashvoid", qds.getBigDecimal("c_cashvoid"));
        this.getDataSet().setBigDecimal("dp", qds.getBigDecimal("c_dprcv"));
        this.getDataSet().setBigDecimal("pelunasan", qds.getBigDecimal("c_pelunasanrcv"));

        this.getDataSet().setBigDecimal("countsale", qds.getBigDecimal("c_countsale"));
        this.getDataSet().setBigDecimal("countvoid", qds.getBigDecimal("c_countvoid"));
        this.getDataSet().setBigDecimal("nontunaivoid", qds.getBigDecimal("c_nontunaivoid").negate());
        this.getDataSet().setBigDecimal("debitvoid", qds.getBigDecimal("c_debitvoid").negate());
        this.getDataSet().setBigDecimal("creditvoid", qds.getBigDecimal("c_creditvoid").negate());
        this.getDataSet().setBigDecimal("vouchervoid", qds.getBigDecimal("c_vouchervoid").negate());
        this.getDataSet().setBigDecimal("potongdpvoid", qds.getBigDecimal("c_potongdpvoid").negate());
        //calc endcash = cash + cashvoid + dprcv + pelunasanrcv + startbal - totout
        this.getDataSet().setBigDecimal("endcash",
                qds.getBigDecimal("c_cash")
                .add(qds.getBigDecimal("c_cashvoid"))
                .add(qds.getBigDecimal("c_dprcv"))
                .add(qds.getBigDecimal("c_pelunasanrcv"))
                .add(this.getDataSet().getBigDecimal("startbal"))
                .subtract(this.getBigDecimal("totout")));
        //calc totoutminus
        this.getDataSet().setBigDecimal("totoutminus", new BigDecimal(-1).multiply(this.getBigDecimal("totout")));
        //calc totaltax,totaldisc,totalsurcharge,subtotalbeftax
        calcfPossTotal();
    }

    /**
     * Recomputes only endcash, with the same sum as calcDetail. Example: c_cash 500, c_cashvoid
     * 20, c_dprcv 100, c_pelunasanrcv 0, startbal 200 and totout 30 give 500 + 20 + 100 + 0 + 200
     * - 30 = 790.
     */
    public void calcEndCash() {
        H2Proc fposssaldo = H2Factory.getFunction("fposssaldo");

        try {
            fposssaldo.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fposssaldo.getValue();
        this.getDataSet().setBigDecimal("endcash",
                qds.getBigDecimal("c_cash")
                .add(qds.getBigDecimal("c_cashvoid"))
                .add(qds.getBigDecimal("c_dprcv"))
                .add(qds.getBigDecimal("c_pelunasanrcv"))
                .add(this.getDataSet().getBigDecimal("startbal"))
                .subtract(this.getBigDecimal("totout")));
    }

    /**
     * Runs fposstotal for the current possesno and stores tax, discount, surcharge and pre-tax
     * subtotal. The non-cash totals are built from debit, credit and nontunaivoid already on the
     * row, so they are only current after calcDetail has written those.
     */
    private void calcfPossTotal() {
        H2Proc fposstotal = H2Factory.getFunction("fposstotal");

        try {
            fposstotal.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        QueryDataSet qdsTot = (QueryDataSet) fposstotal.getValue();
        this.getDataSet().setBigDecimal("totaltax", qdsTot.getBigDecimal("totaltax"));
        this.getDataSet().setBigDecimal("totaldisc", qdsTot.getBigDecimal("totaldisc"));
        this.getDataSet().setBigDecimal("totalsurcharge", qdsTot.getBigDecimal("totalsurcharge"));
        this.getDataSet().setBigDecimal("subtotalbeftax", qdsTot.getBigDecimal("subtotalbeftax"));
        //nontunai
        this.getDataSet().setBigDecimal("nontunaitotal",
                this.getDataSet().getBigDecimal("debit")
                .add(this.getDataSet().getBigDecimal("credit"))
                .add(this.getDataSet().getBigDecimal("nontunaivoid")));
        // Example: debit 100, credit 50 and nontunaivoid -20 give nontunaitotal 130; with
        // totalsurcharge 5 from fposstotal this becomes 135.
        this.getDataSet().setBigDecimal("nontunaitotalsurch",
                this.getDataSet().getBigDecimal("nontunaitotal")
                .add(qdsTot.getBigDecimal("totalsurcharge")));
    }

    /**
     * Sets totalsret to zero, so total ends up equal to the row's endbal.
     */
    public void calcSRet() {
        this.getDataSet().setBigDecimal("totalsret", BigDecimal.ZERO);
        this.getDataSet().setBigDecimal("total",
                this.getDataSet().getBigDecimal("endbal").subtract(BigDecimal.ZERO));
    }

    /**
     * Stores the counted cash and its gap to the expected cash, which uses the same sum as
     * endcash. totdiffcash is -(expected - actual), that is actual minus expected: expected 790
     * and actual 770 give -20, so a shortfall shows as negative. totactualcash is written first
     * because the sum reads it back from the row.
     */
    public void setActualCash(BigDecimal actualCash) {
        H2Proc fposssaldo = H2Factory.getFunction("fposssaldo");

        try {
            fposssaldo.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fposssaldo.getValue();
        this.setBigDecimal("totactualcash", actualCash);
        this.setBigDecimal("totdiffcash", new BigDecimal(-1).multiply(qds.getBigDecimal("c_cash")
                .add(qds.getBigDecimal("c_cashvoid"))
                .add(qds.getBigDecimal("c_dprcv"))
                .add(qds.getBigDecimal("c_pelunasanrcv"))
                .add(this.getDataSet().getBigDecimal("startbal"))
                .subtract(this.getBigDecimal("totout"))
                .subtract(this.getBigDecimal("totactualcash"))));
    }

    /**
     * Drops the cached shared instance so the next getInstance call creates and loads a new one.
     */
    @Override
    public void doUpdate() {
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * The three resource getters look up messages through LocaleInstance by this class and key,
     * from the UI, business-logic and library bundles.
     */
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
     * Returns the fpossesrcvamt result for the current possesno and rcvType; the object returned
     * is that result, while qdsMap keeps the dataset created on the first call for the type.
     */
    public DataSet getPossesRcvAmt(String rcvType) {
        QueryDataSet rcvQds = qdsMap.get(rcvType);
        if (null == rcvQds) {
            rcvQds = new QueryDataSet();
            qdsMap.put(rcvType, rcvQds);
        }
        H2Proc fpossesrcvamt = H2Factory.getFunction("fpossesrcvamt");

        try {
            fpossesrcvamt.execute(this.getDataSet().getString("possesno"), rcvType);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        rcvQds = (QueryDataSet) fpossesrcvamt.getValue();
        return rcvQds;
    }

    /**
     * Returns the QueryDataSet stored in qdsMap under rcvType, creating and storing an empty one
     * the first time, so the same object comes back for the same rcvType.
     */
    public DataSet getPossesDpAmt(String rcvType, String mode) {
        QueryDataSet rcvQds = qdsMap.get(rcvType);
        if (null == rcvQds) {
            rcvQds = new QueryDataSet();
            qdsMap.put(rcvType, rcvQds);
        }
        return rcvQds;
    }

    /**
     * Runs fpossescadjamt for the current possesno and rcvType and returns its result, in the same
     * way as getPossesRcvAmt.
     */
    public DataSet getPossesCadjAmt(String rcvType, String mode) {
        QueryDataSet rcvQds = qdsMap.get(rcvType);
        if (null == rcvQds) {
            rcvQds = new QueryDataSet();
            qdsMap.put(rcvType, rcvQds);
        }
        H2Proc fpossescadjamt = H2Factory.getFunction("fpossescadjamt");

        try {
            fpossescadjamt.execute(this.getDataSet().getString("possesno"), rcvType);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        rcvQds = (QueryDataSet) fpossescadjamt.getValue();
        return rcvQds;
    }

    /**
     * Each rekap getter runs one database function for the current possesno and returns its result
     * set; the QueryDataSet made first is replaced by that result.
     */
    public DataSet getPossesRekapPerItem() {
        QueryDataSet qds = new QueryDataSet();

        H2Proc fpossesrekapitem = H2Factory.getFunction("fpossesrekapitem");

        try {
            fpossesrekapitem.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fpossesrekapitem.getValue();
        return qds;
    }

    public DataSet getPossesRekapPerCustomer() {
        QueryDataSet qdsCust = new QueryDataSet();

        H2Proc fpossesrekapcust = H2Factory.getFunction("fpossesrekapcust");

        try {
            fpossesrekapcust.execute(this.getDataSet().getString("possesno"));
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qdsCust = (QueryDataSet) fpossesrekapcust.getValue();
        return qdsCust;
    }

    /**
     * Passes the PAPER_WIDTH_RPT configuration value along with the void flag and terminal type.
     */
    public DataSet getPossesRekapPerFaktur(boolean isvoid, String termtype) {
        QueryDataSet qds = new QueryDataSet();

        H2Proc fpossesrekapfaktur = H2Factory.getFunction("fpossesrekapfaktur");

        try {
            fpossesrekapfaktur.execute(this.getDataSet().getString("possesno"),
                    ConfMgr.getInstance().getValByTag("PAPER_WIDTH_RPT"),
                    isvoid, termtype);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fpossesrekapfaktur.getValue();
        return qds;
    }

    /**
     * Makes the same fpossesrekapfaktur call with the same arguments as getPossesRekapPerFaktur.
     */
    public DataSet getPossesRekapFakturCredit(boolean isvoid, String termtype) {
        QueryDataSet qds = new QueryDataSet();

        H2Proc fpossesrekapfaktur = H2Factory.getFunction("fpossesrekapfaktur");

        try {
            fpossesrekapfaktur.execute(this.getDataSet().getString("possesno"),
                    ConfMgr.getInstance().getValByTag("PAPER_WIDTH_RPT"),
                    isvoid, termtype);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fpossesrekapfaktur.getValue();
        return qds;
    }

    /**
     * The flag goes to fpossesrekappayment unchanged.
     */
    public DataSet getPossesRekapPerPayment(boolean isviewrekapKas) {
        QueryDataSet qds = new QueryDataSet();

        H2Proc fpossesrekappayment = H2Factory.getFunction("fpossesrekappayment");

        try {
            fpossesrekappayment.execute(this.getDataSet().getString("possesno"), isviewrekapKas);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        qds = (QueryDataSet) fpossesrekappayment.getValue();
        return qds;
    }

    /**
     * Uses the default locale's general number format, so grouping and decimal marks follow that
     * locale.
     */
    private String formatCurrency(BigDecimal input) {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(input);
    }

    /**
     * Opens a session with the opening balance taken from the POS_MODAL register value.
     */
    public void bukaKasir(String shift) throws SQLException, Exception {
        bukaKasir(shift, Reg.getInstance().getValueBigDecimal("POS_MODAL"));
    }

    /**
     * Memanggil stored procedure untuk membuka kasir.
     *
     * @param shift shift kasir
     * @param modalKasir modal kasir
     * @throws SQLException
     * @throws Exception
     */
    public void bukaKasir(String shift, BigDecimal modalKasir) throws SQLException, Exception {
        H2Proc posstart;

        posstart = H2Factory.getProcedure("sppos_start");
        // cashier.id and branch.id are read from system properties and parsed with Long.valueOf;
        // if either is missing or not a number, a NumberFormatException is thrown before
        // sppos_start runs. The user id is that of the user logged in through BAuthMgr.
        posstart.execute(
                Long.valueOf(System.getProperty("cashier.id")),
                shift,
                Long.valueOf(System.getProperty("branch.id")),
                Long.valueOf(BAuthMgr.getDefault().getUserID().longValue()),
                modalKasir);
    }

    /**
     * endcash on the current row is recomputed first, then sppos_end is called with that row's
     * posid.
     */
    public void tutupKasir() throws SQLException, Exception {
        calcEndCash();
        H2Proc posend = H2Factory.getProcedure("sppos_end");
        posend.execute(getString("posid"));
    }
}
