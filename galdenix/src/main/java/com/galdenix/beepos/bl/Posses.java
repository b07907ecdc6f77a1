/*
 * Models cashier sessions: each row of the posses table is one session, with its start and end
 * times and its balances. Stored columns are declared alongside many hidden, non-resolvable
 * summary columns, which calcDetail fills for the current row from database functions, followed by
 * calcfPossTotal and getTotalRounding. One shared instance is built lazily by getInstance or
 * getActivePosses and registered with InstanceMgr, whose doUpdate callback drops it. bukaKasir and
 * tutupKasir run the start and end procedures, reload rows and write a log entry. The other
 * getters each open a dataset over a reporting function for the current row's id and return it
 * open.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.procedure.spPOS_End;
import com.galdenix.beepos.bl.procedure.spPOS_Start;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.SPMgr;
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
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bound to the posses table through BTable and acting as its own CalcFieldsListener, so each row's
 * empname is computed when rows are read rather than stored.
 */
public class Posses extends BTable implements InstanceObserver, ResourceGetter, CalcFieldsListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(Posses.class);
    /**
     * Shared instance used by getInstance, getActivePosses and doUpdate; every access goes through
     * the class-synchronized static methods.
     */
    private static Posses singleton = null;
    /**
     * Reused by calcDetail on every call; it stays open afterwards holding the latest fpossaldo
     * result, which calcDetail reads from while filling the row.
     */
    private QueryDataSet qds = new QueryDataSet();
    private final QueryDataSet qdsSRet = new QueryDataSet();
    /**
     * Locale lookup used by the three getResources methods; initBTable reads it through
     * getResourcesBL while building column labels, so it is initialized before the constructor
     * body runs.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<String, QueryDataSet>();

    /**
     * Binds the table wrapper to the default BDM, the table posses and the key column id, then
     * builds and opens the dataset, so a new instance is ready to load immediately.
     */
    public Posses() {
        super(BDM.getDefault(), "posses", "id", "");
        initBTable();
    }

    /**
     * The first block of columns carries the table's own field names as labels. The rest take
     * labels from BL resources and are then marked non-resolvable and hidden, so they live only in
     * memory for summaries and are not written back. crc_id is treated the same way despite its
     * plain label. The dataset is created from the final column array and opened at the end, so
     * every column change must come before createDataSet.
     */
    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("cashier_id", "cashier_id", Variant.LONG),
            new Column("emp_id", "emp_id", Variant.LONG),
            new Column("shift", "shift", Variant.STRING),
            new Column("starttime", "starttime", Variant.TIMESTAMP),
            new Column("endtime", "endtime", Variant.TIMESTAMP),
            new Column("startbal", "startbal", Variant.BIGDECIMAL),
            new Column("endbal", "endbal", Variant.BIGDECIMAL),
            new Column("totin", "totin", Variant.BIGDECIMAL),
            new Column("totout", "totout", Variant.BIGDECIMAL),
            new Column("iscollected", "iscollected", Variant.BOOLEAN),
            new Column("usr_id", "usr_id", Variant.LONG),
            new Column("endcash", "endcash", Variant.BIGDECIMAL),
            new Column("totactualcash", "totactualcash", Variant.BIGDECIMAL),
            new Column("totdiffcash", "totdiffcash", Variant.BIGDECIMAL),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("empname", getResourcesBL("col.empname"), Variant.STRING),
            new Column("printdate", getResourcesBL("col.printdate"), Variant.DATE),
            new Column("cash", getResourcesBL("col.cash"), Variant.BIGDECIMAL),
            new Column("debit", getResourcesBL("col.debit"), Variant.BIGDECIMAL),
            new Column("credit", getResourcesBL("col.credit"), Variant.BIGDECIMAL),
            new Column("other", getResourcesBL("col.cother"), Variant.BIGDECIMAL),
            new Column("voucher", getResourcesBL("col.voucher"), Variant.BIGDECIMAL),
            new Column("totalsret", getResourcesBL("col.totalsret"), Variant.BIGDECIMAL),
            new Column("total", getResourcesBL("col.total"), Variant.BIGDECIMAL),
            new Column("dp", getResourcesBL("col.dp"), Variant.BIGDECIMAL),
            new Column("pelunasan", getResourcesBL("col.pelunasan"), Variant.BIGDECIMAL),
            new Column("cashvoid", getResourcesBL("col.cash"), Variant.BIGDECIMAL),
            new Column("totoutminus", getResourcesBL("col.totoutminus"), Variant.BIGDECIMAL),
            new Column("countsale", getResourcesBL("col.countsale"), Variant.BIGDECIMAL),
            new Column("countvoid", getResourcesBL("col.countvoid"), Variant.BIGDECIMAL),
            new Column("nontunaivoid", getResourcesBL("col.nontunaivoid"), Variant.BIGDECIMAL),
            new Column("debitvoid", getResourcesBL("col.debitvoid"), Variant.BIGDECIMAL),
            new Column("creditvoid", getResourcesBL("col.creditvoid"), Variant.BIGDECIMAL),
            new Column("othervoid", getResourcesBL("col.cothervoid"), Variant.BIGDECIMAL),
            new Column("vouchervoid", getResourcesBL("col.vouchervoid"), Variant.BIGDECIMAL),
            new Column("potongdpvoid", getResourcesBL("col.gopayvoid"), Variant.BIGDECIMAL),
            new Column("totaltax", getResourcesBL("col.totaltax"), Variant.BIGDECIMAL),
            new Column("totaldisc", getResourcesBL("col.totaldisc"), Variant.BIGDECIMAL),
            new Column("totalsurcharge", getResourcesBL("col.totalsurcharge"), Variant.BIGDECIMAL),
            new Column("subtotalbeftax", getResourcesBL("col.subtotalbeftax"), Variant.BIGDECIMAL),
            new Column("nontunaitotal", getResourcesBL("col.nontunaitotal"), Variant.BIGDECIMAL),
            new Column("nontunaitotalsurch", getResourcesBL("col.nontunaitotalsurch"), Variant.BIGDECIMAL),
            new Column("crc_id", "crc_id", Variant.LONG),
            new Column("cashnon", getResourcesBL("col.cashnon"), Variant.BIGDECIMAL),
            new Column("dpnon", getResourcesBL("col.dpnon"), Variant.BIGDECIMAL),
            new Column("pelunasannon", getResourcesBL("col.pelunasannon"), Variant.BIGDECIMAL),
            new Column("totalnon", getResourcesBL("col.totalnon"), Variant.BIGDECIMAL),
            new Column("totalsalecash", getResourcesBL("col.totalsalecash"), Variant.BIGDECIMAL),
            new Column("dpsale", getResourcesBL("col.dpsale"), Variant.BIGDECIMAL),
            new Column("dpso", getResourcesBL("col.dpso"), Variant.BIGDECIMAL),
            new Column("surcsale", getResourcesBL("col.surcsale"), Variant.BIGDECIMAL),
            new Column("surcso", getResourcesBL("col.surcso"), Variant.BIGDECIMAL),
            new Column("rcvsale", getResourcesBL("col.rcvsale"), Variant.BIGDECIMAL),
            new Column("rcvso", getResourcesBL("col.rcvso"), Variant.BIGDECIMAL),
            new Column("totalsale", getResourcesBL("col.totalsale"), Variant.BIGDECIMAL),
            new Column("totalso", getResourcesBL("col.totalso"), Variant.BIGDECIMAL),
            new Column("totalsaleso", getResourcesBL("col.totalsaleso"), Variant.BIGDECIMAL),
            new Column("cashin", getResourcesBL("col.cashin"), Variant.BIGDECIMAL),
            new Column("cashout", getResourcesBL("col.cashout"), Variant.BIGDECIMAL),
            new Column("rounding", getResourcesBL("col.rounding"), Variant.BIGDECIMAL)
        };
        // Whatever array addAdditionalColumn returns replaces cols, so the name map and the
        // dataset below are both built from that final array.
        cols = addAdditionalColumn(cols);
        // Name-to-column map used for the per-column tweaks below; a name not present in it yields
        // null, and calling a setter on that would throw NullPointerException.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // Marks empname as calculated; its value is supplied per row by calcFields.
        JBSQL.setCalc((Column) hm.get("empname"));
        ((Column) hm.get("cash")).setResolvable(false);
        ((Column) hm.get("cash")).setVisible(0);
        ((Column) hm.get("debit")).setResolvable(false);
        ((Column) hm.get("debit")).setVisible(0);
        ((Column) hm.get("credit")).setResolvable(false);
        ((Column) hm.get("credit")).setVisible(0);
        ((Column) hm.get("other")).setResolvable(false);
        ((Column) hm.get("other")).setVisible(0);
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
        ((Column) hm.get("cashnon")).setResolvable(false);
        ((Column) hm.get("cashnon")).setVisible(0);
        ((Column) hm.get("dpnon")).setResolvable(false);
        ((Column) hm.get("dpnon")).setVisible(0);
        ((Column) hm.get("pelunasannon")).setResolvable(false);
        ((Column) hm.get("pelunasannon")).setVisible(0);
        ((Column) hm.get("totalnon")).setResolvable(false);
        ((Column) hm.get("totalnon")).setVisible(0);
        ((Column) hm.get("totalsalecash")).setResolvable(false);
        ((Column) hm.get("totalsalecash")).setVisible(0);
        ((Column) hm.get("dpsale")).setResolvable(false);
        ((Column) hm.get("dpsale")).setVisible(0);
        ((Column) hm.get("dpso")).setResolvable(false);
        ((Column) hm.get("dpso")).setVisible(0);
        ((Column) hm.get("surcsale")).setResolvable(false);
        ((Column) hm.get("surcsale")).setVisible(0);
        ((Column) hm.get("surcso")).setResolvable(false);
        ((Column) hm.get("surcso")).setVisible(0);
        ((Column) hm.get("rcvsale")).setResolvable(false);
        ((Column) hm.get("rcvsale")).setVisible(0);
        ((Column) hm.get("rcvso")).setResolvable(false);
        ((Column) hm.get("rcvso")).setVisible(0);
        ((Column) hm.get("totalsale")).setResolvable(false);
        ((Column) hm.get("totalsale")).setVisible(0);
        ((Column) hm.get("totalso")).setResolvable(false);
        ((Column) hm.get("totalso")).setVisible(0);
        ((Column) hm.get("totalsaleso")).setResolvable(false);
        ((Column) hm.get("totalsaleso")).setVisible(0);
        ((Column) hm.get("cashin")).setVisible(0);
        ((Column) hm.get("cashin")).setResolvable(false);
        ((Column) hm.get("cashout")).setVisible(0);
        ((Column) hm.get("cashout")).setResolvable(false);
        ((Column) hm.get("countsale")).setVisible(0);
        ((Column) hm.get("countsale")).setResolvable(false);
        ((Column) hm.get("countvoid")).setVisible(0);
        ((Column) hm.get("countvoid")).setResolvable(false);
        ((Column) hm.get("nontunaivoid")).setVisible(0);
        ((Column) hm.get("nontunaivoid")).setResolvable(false);
        ((Column) hm.get("debitvoid")).setVisible(0);
        ((Column) hm.get("debitvoid")).setResolvable(false);
        ((Column) hm.get("creditvoid")).setVisible(0);
        ((Column) hm.get("creditvoid")).setResolvable(false);
        ((Column) hm.get("othervoid")).setVisible(0);
        ((Column) hm.get("othervoid")).setResolvable(false);
        ((Column) hm.get("vouchervoid")).setVisible(0);
        ((Column) hm.get("vouchervoid")).setResolvable(false);
        ((Column) hm.get("potongdpvoid")).setVisible(0);
        ((Column) hm.get("potongdpvoid")).setResolvable(false);
        ((Column) hm.get("totaltax")).setResolvable(false);
        ((Column) hm.get("totaltax")).setVisible(0);
        ((Column) hm.get("totaldisc")).setResolvable(false);
        ((Column) hm.get("totaldisc")).setVisible(0);
        ((Column) hm.get("totalsurcharge")).setResolvable(false);
        ((Column) hm.get("totalsurcharge")).setVisible(0);
        ((Column) hm.get("subtotalbeftax")).setResolvable(false);
        ((Column) hm.get("subtotalbeftax")).setVisible(0);
        ((Column) hm.get("nontunaitotal")).setResolvable(false);
        ((Column) hm.get("nontunaitotal")).setVisible(0);
        ((Column) hm.get("nontunaitotalsurch")).setResolvable(false);
        ((Column) hm.get("nontunaitotalsurch")).setVisible(0);
        ((Column) hm.get("crc_id")).setResolvable(false);
        ((Column) hm.get("crc_id")).setVisible(0);
        ((Column) hm.get("cashnon")).setResolvable(false);
        ((Column) hm.get("cashnon")).setVisible(0);
        ((Column) hm.get("dpnon")).setResolvable(false);
        ((Column) hm.get("dpnon")).setVisible(0);
        ((Column) hm.get("pelunasannon")).setResolvable(false);
        ((Column) hm.get("pelunasannon")).setVisible(0);
        ((Column) hm.get("totalnon")).setResolvable(false);
        ((Column) hm.get("totalnon")).setVisible(0);
        ((Column) hm.get("totalsalecash")).setResolvable(false);
        ((Column) hm.get("totalsalecash")).setVisible(0);
        ((Column) hm.get("dpsale")).setResolvable(false);
        ((Column) hm.get("dpsale")).setVisible(0);
        ((Column) hm.get("dpso")).setResolvable(false);
        ((Column) hm.get("dpso")).setVisible(0);
        ((Column) hm.get("surcsale")).setResolvable(false);
        ((Column) hm.get("surcsale")).setVisible(0);
        ((Column) hm.get("surcso")).setResolvable(false);
        ((Column) hm.get("surcso")).setVisible(0);
        ((Column) hm.get("rcvsale")).setResolvable(false);
        ((Column) hm.get("rcvsale")).setVisible(0);
        ((Column) hm.get("rcvso")).setResolvable(false);
        ((Column) hm.get("rcvso")).setVisible(0);
        ((Column) hm.get("totalsale")).setResolvable(false);
        ((Column) hm.get("totalsale")).setVisible(0);
        ((Column) hm.get("totalso")).setResolvable(false);
        ((Column) hm.get("totalso")).setVisible(0);
        ((Column) hm.get("totalsaleso")).setResolvable(false);
        ((Column) hm.get("totalsaleso")).setVisible(0);
        ((Column) hm.get("rounding")).setResolvable(false);
        ((Column) hm.get("rounding")).setVisible(0);

        // Stored on the table and later passed by Load() as the sort clause, so unfiltered loads
        // come back in id order.
        setOrderBy("id");
        // Builds the dataset from cols; the listener registration and open below need it to exist.
        createDataSet(cols);
        // Registration failures are only logged, so the dataset still opens but empname then stays
        // empty.
        try {
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }

        // Opened here so the empty table can be loaded and queried as soon as construction
        // finishes.
        dataset.open();
    }

    /**
     * First call creates the instance through BTableProvider, registers it for InstanceMgr updates
     * and loads every row. A load failure is logged and the instance is still returned, possibly
     * with no rows. Later calls return the same object without reloading.
     */
    public static synchronized Posses getInstance() {
        if (singleton == null) {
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
     * Creates the shared instance if needed, but unlike getInstance it reloads on every call,
     * replacing the rows held by anyone sharing the singleton with only this cashier's open
     * sessions. Example: cashier_id 7 loads with the filter cashier_id=7 AND starttime IS NOT NULL
     * AND endtime IS NULL. Load errors are logged, not thrown.
     */
    public static synchronized Posses getActivePosses(Long cashier_id) {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Posses.class);
            InstanceMgr.getInstance().addObserver(singleton);
        }
        try {
            singleton.Load(
                    "cashier_id=" + cashier_id + " AND starttime IS NOT NULL AND endtime IS NULL");
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
        return singleton;
    }

    /**
     * Called for each row read; looks up the employee name for the row's emp_id in EmpList and
     * writes it into the calculated empname column.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        dataRow.setString("empname",
                EmpList.getInstance().getEmpName(readRow.getLong("emp_id")));
    }

    /**
     * Searches the loaded rows by id through the inherited find and returns that row's starttime
     * as text.
     */
    public String getStartTime(Long id) {
        return find("id", id, "starttime");
    }

    /**
     * Same lookup as getStartTime, returning usr_id as a Long.
     */
    public Long getUsrid(Long id) {
        return findLong("id", id, "usr_id");
    }

    /**
     * Unfiltered load of the whole table, sorted by the orderBy value set in initBTable.
     */
    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    // Perhitungan Kas
    public void calcDetail() {
        // Uses the id of the dataset's current row, so the caller must position on the session
        // first. The first row of fpossaldo fills the hidden cash, payment, void, down-payment and
        // sale/SO columns. Cash adjustments come from fPossesCadjAmt. endcash, rounding and the
        // fPossTotal figures are then derived in that order.
        String localSQL = String.format("SELECT * FROM fpossaldo(%s)",
                getDataSet().getLong("id"));
        // The previous result is closed before the query is replaced, so the reopen below runs the
        // new SQL for this session.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));
        qds.open();

        // Values are copied from the first row of the function result, named with a c_ prefix,
        // into the matching columns of the current session row.
        getDataSet().setBigDecimal("cash", qds.getBigDecimal("c_cash"));
        getDataSet().setBigDecimal("debit", qds.getBigDecimal("c_debit"));
        getDataSet().setBigDecimal("credit", qds.getBigDecimal("c_credit"));
        getDataSet().setBigDecimal("other", qds.getBigDecimal("c_other"));
        getDataSet().setBigDecimal("voucher", qds.getBigDecimal("c_voucher"));
        getDataSet().setBigDecimal("cashvoid", qds.getBigDecimal("c_cashvoid"));
        getDataSet().setBigDecimal("dp", qds.getBigDecimal("c_dprcv"));
        getDataSet().setBigDecimal("pelunasan", qds.getBigDecimal("c_pelunasanrcv"));
        getDataSet().setBigDecimal("countsale", qds.getBigDecimal("c_countsale"));
        getDataSet().setBigDecimal("countvoid", qds.getBigDecimal("c_countvoid"));
        // The five non-cash void amounts and potongdpvoid are stored negated, e.g. a c_debitvoid
        // of 50000 becomes -50000. c_cashvoid above is copied as returned.
        getDataSet().setBigDecimal("nontunaivoid", qds.getBigDecimal("c_nontunaivoid").negate());
        getDataSet().setBigDecimal("debitvoid", qds.getBigDecimal("c_debitvoid").negate());
        getDataSet().setBigDecimal("creditvoid", qds.getBigDecimal("c_creditvoid").negate());
        getDataSet().setBigDecimal("othervoid", qds.getBigDecimal("c_othervoid").negate());
        getDataSet().setBigDecimal("vouchervoid", qds.getBigDecimal("c_vouchervoid").negate());
        getDataSet().setBigDecimal("potongdpvoid", qds.getBigDecimal("c_potongdpvoid").negate());
        getDataSet().setBigDecimal("cashnon", qds.getBigDecimal("c_cashnon"));
        getDataSet().setBigDecimal("dpnon", qds.getBigDecimal("c_dprcvnon"));
        getDataSet().setBigDecimal("pelunasannon", qds.getBigDecimal("c_pelunasannon"));
        getDataSet().setBigDecimal("totalnon", qds.getBigDecimal("c_totalnon"));
        getDataSet().setBigDecimal("totalsalecash", qds.getBigDecimal("c_totalsalecash"));
        getDataSet().setBigDecimal("dpsale", qds.getBigDecimal("c_dpsale"));
        getDataSet().setBigDecimal("dpso", qds.getBigDecimal("c_dpso"));
        getDataSet().setBigDecimal("surcsale", qds.getBigDecimal("c_surcsale"));
        getDataSet().setBigDecimal("surcso", qds.getBigDecimal("c_surcso"));
        getDataSet().setBigDecimal("rcvsale", qds.getBigDecimal("c_rcvsale"));
        getDataSet().setBigDecimal("rcvso", qds.getBigDecimal("c_rcvso"));
        getDataSet().setBigDecimal("totalsale", qds.getBigDecimal("c_totalsale"));
        getDataSet().setBigDecimal("totalso", qds.getBigDecimal("c_totalso"));
        getDataSet().setBigDecimal("totalsaleso", qds.getBigDecimal("c_totalsaleso"));
        // Two calls to fPossesCadjAmt for CADJ adjustments, one for IN and one for OUT; each total
        // is read from the totcadjamt column of the first result row.
        DataSet cadjIn = getPossesCadjAmt("CADJ", "IN");
        DataSet cadjOut = getPossesCadjAmt("CADJ", "OUT");
        BigDecimal cashIn = cadjIn.getBigDecimal("totcadjamt");
        BigDecimal cashOut = cadjOut.getBigDecimal("totcadjamt");
        // Only the stored cashout value is negated for display; the endCash sum below subtracts
        // the unnegated cashOut.
        BigDecimal cashOutDisplay = cashOut.negate();

        // Simpan explicit cashin dan cashout (minus) ke field Posses
        getDataSet().setBigDecimal("cashin", cashIn);
        getDataSet().setBigDecimal("cashout", cashOutDisplay);

        // Expected cash in the drawer. Example: c_cash 500000 + c_cashvoid 0 + c_dprcv 100000 +
        // c_pelunasanrcv 50000 + startbal 200000 + cashIn 30000 − cashOut 10000 = 870000.
        BigDecimal endCash = qds.getBigDecimal("c_cash")
                .add(qds.getBigDecimal("c_cashvoid"))
                .add(qds.getBigDecimal("c_dprcv"))
                .add(qds.getBigDecimal("c_pelunasanrcv"))
                .add(getDataSet().getBigDecimal("startbal"))
                .add(cashIn)
                .subtract(cashOut);
        // endcash is one of the table's own resolvable columns, unlike the hidden summaries, and
        // setActualCash later measures the counted cash against it.
        getDataSet().setBigDecimal("endcash", endCash);

        // Hitung total rounding dari sale
        getDataSet().setBigDecimal("rounding", getTotalRounding());

        // Must run after the fpossaldo values are written, because it copies totalnon into
        // nontunaitotal.
        calcfPossTotal();

    }

    /**
     * Sums rounding over this session's sale rows that are neither draft nor void. COALESCE turns
     * an empty set into 0, and the SQL casts to text so the value is parsed here as a BigDecimal.
     * Any failure prints the stack trace and returns zero, so it cannot be told apart from a
     * session with no rounding. The local qds shadows the field, leaving calcDetail's open result
     * untouched, and the finally block closes it.
     */
    private BigDecimal getTotalRounding() {
        String sql = String.format("SELECT CAST(COALESCE(SUM(rounding), 0) AS TEXT) AS total_rounding FROM sale WHERE posses_id = %s AND isdraft = false AND isvoid = false",
                getDataSet().getLong("id"));
        QueryDataSet qds = new QueryDataSet();
        try {
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
            qds.open();
            String value = qds.getString("total_rounding");
            if (value == null || value.trim().isEmpty()) {
                return BigDecimal.ZERO;
            }
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return BigDecimal.ZERO;
        } finally {
            qds.close();
        }
    }

    /**
     * Reads tax, discount, surcharge and pre-tax subtotal for the session from fPossTotal. It then
     * derives the non-cash totals from the totalnon value calcDetail just stored. Example:
     * totalnon 300000 and totalsurcharge 6000 give nontunaitotal 300000 and nontunaitotalsurch
     * 306000.
     */
    private void calcfPossTotal() {
        String localSQL = String.format("SELECT * FROM fPossTotal(%s)", getDataSet().getLong("id"));
        QueryDataSet qdsTot = new QueryDataSet();
        if (qdsTot.isOpen()) {
            qdsTot.close();
        }
        qdsTot.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));
        qdsTot.open();

        getDataSet().setBigDecimal("totaltax", qdsTot.getBigDecimal("totaltax"));
        getDataSet().setBigDecimal("totaldisc", qdsTot.getBigDecimal("totaldisc"));
        getDataSet().setBigDecimal("totalsurcharge", qdsTot.getBigDecimal("totalsurcharge"));
        getDataSet().setBigDecimal("subtotalbeftax", qdsTot.getBigDecimal("subtotalbeftax"));

        getDataSet().setBigDecimal("nontunaitotal", getDataSet().getBigDecimal("totalnon"));
        getDataSet().setBigDecimal("nontunaitotalsurch", getDataSet().getBigDecimal("nontunaitotal").add(qdsTot.getBigDecimal("totalsurcharge")));
    }

    /**
     * Sets the sales-return total to zero and total to endbal minus that zero, so total equals
     * endbal; endbal must already hold a value.
     */
    public void calcSRet() {
        getDataSet().setBigDecimal("totalsret", BigDecimal.ZERO);
        getDataSet().setBigDecimal("total", getDataSet().getBigDecimal("endbal").subtract(BigDecimal.ZERO));
    }

    /**
     * Stores the counted cash and its difference from the expected endcash, so calcDetail must run
     * first. Example: counted 880000 against endcash 870000 gives totdiffcash 10000; a shortfall
     * is negative. A null argument throws NullPointerException on subtract.
     */
    public void setActualCash(BigDecimal actualCash) {
        getDataSet().setBigDecimal("totactualcash", actualCash);
        getDataSet().setBigDecimal("totdiffcash", actualCash.subtract(getDataSet().getBigDecimal("endcash")));
    }

    /**
     * Observer callback: clearing the singleton makes the next getInstance or getActivePosses
     * build, register and load a fresh instance, while references already handed out keep pointing
     * at the old one.
     */
    @Override
    public void doUpdate() {
        if (singleton != null) {
            singleton = null;
        }
    }

    /**
     * The three resource getters look up messages keyed by this class in the UI, BL and Lib
     * bundles; column labels in initBTable use the BL one.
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

    // Doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Example: a'b becomes a''b. A null argument returns null, which String.format then writes
        // as the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Opens fPossesRcvAmt for the current session and the given pmtd value and returns the dataset
     * still open; nothing here closes it.
     */
    public DataSet getPossesRcvAmt(String pmtd) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRcvAmt(%s, '%s')", getDataSet().getLong("id"), escapeSql(pmtd));

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * The second function argument is a fixed 0, formatted as the quoted literal '0'.
     */
    public DataSet getPossesNonTunaiRcvAmt() {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesNonTunaiRcvAmt(%s, '%s')", getDataSet().getLong("id"), 0);

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Not tied to the current session: it returns the code and name of every pmtd row whose idx is
     * 99.
     */
    public DataSet getPmtd() {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("select code, name from pmtd where idx = 99");

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Argument order differs from the other session functions: the two quoted type strings come
     * first and the session id last.
     */
    public DataSet getPossesDpAmt(String trxtype, String reftype) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesDpAmt('%s', '%s', %s)", escapeSql(trxtype), escapeSql(reftype), getDataSet().getLong("id"));

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * calcDetail calls this with CADJ and IN or OUT and reads totcadjamt from the first row. Both
     * strings are escaped and quoted; the id is inserted unquoted.
     */
    public DataSet getPossesCadjAmt(String rcvType, String modeCash) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesCadjAmt(%s, '%s', '%s')", getDataSet().getLong("id"), escapeSql(rcvType), escapeSql(modeCash));

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Opens the per-item recap for the current session's id and returns it open.
     */
    public DataSet getPossesRekapPerItem() {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRekapItem(%s)", getDataSet().getLong("id"));

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Opens the per-customer recap for the current session's id; it uses its own local dataset and
     * returns it open.
     */
    public DataSet getPossesRekapPerCustomer() {
        QueryDataSet qdsCust = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRekapCustomer(%s)", getDataSet().getLong("id"));

        if (qdsCust.isOpen()) {
            qdsCust.close();
        }
        qdsCust.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qdsCust.open();
        return qdsCust;
    }

    /**
     * Passes the session id, the PAPER_WIDTH_RPT configuration value as a quoted string, isvoid as
     * an unquoted true or false, and the escaped termtype. The Object array fills the format's
     * varargs.
     */
    public DataSet getPossesRekapPerFaktur(boolean isvoid, String termtype) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRekapFaktur(%s, '%s', %s, '%s')",
                new Object[]{getDataSet().getLong("id"), ConfMgr.getInstance().getValByTag("PAPER_WIDTH_RPT"), Boolean.valueOf(isvoid), escapeSql(termtype)});

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Same argument pattern as getPossesRekapPerFaktur without a terminal type.
     */
    public DataSet getPossesRekapSOLunas(boolean isvoid) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRekapSoLunas(%s, '%s', %s)",
                new Object[]{getDataSet().getLong("id"), ConfMgr.getInstance().getValByTag("PAPER_WIDTH_RPT"), Boolean.valueOf(isvoid)});

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Built by concatenation rather than format; the boolean is written as true or false. Each
     * output column is cast to a fixed type, varchar(100) for payment, numeric(19,4) for the
     * amounts and varchar(20) for the asterisk text fields, so the dataset columns get stable
     * types whatever the function returns.
     */
    public DataSet getPossesRekapPerPayment(boolean isviewrekapKas) {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = "SELECT CAST(payment AS varchar(100)) AS payment, "
                + "CAST(subtotalwithoutsurc AS numeric(19,4)) AS subtotalwithoutsurc, "
                + "CAST(subtotal AS numeric(19,4)) AS subtotal, "
                + "CAST(totalwithoutsurc AS numeric(19,4)) AS totalwithoutsurc, "
                + "CAST(totalsurc AS numeric(19,4)) AS totalsurc, "
                + "CAST(total AS numeric(19,4)) AS total, "
                + "CAST(subtotalwithoutsurcasterisk AS varchar(20)) AS subtotalwithoutsurcasterisk, "
                + "CAST(subtotalasterisk AS varchar(20)) AS subtotalasterisk "
                + "FROM fPossesRekapPayment(" + getDataSet().getLong("id") + ", " + isviewrekapKas + ")";

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Opens fPossesRincianNonTunai for the current session's id and returns it open, like the
     * other recap getters.
     */
    public DataSet getPossesRincianNonTunai() {
        QueryDataSet qds = new QueryDataSet();
        String localSQL = String.format("SELECT * FROM fPossesRincianNonTunai(%s)",
                new Object[]{getDataSet().getLong("id")});

        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), localSQL));

        qds.open();
        return qds;
    }

    /**
     * Uses the default locale's NumberFormat, which groups digits and keeps at most three fraction
     * digits; in a US locale 1234567.5 becomes 1,234,567.5 and 1.23456 becomes 1.235.
     */
    private String formatCurrency(BigDecimal input) {
        // Create a NumberFormat instance
        NumberFormat formatter = NumberFormat.getInstance();
        // Format the BigDecimal value
        String string = formatter.format(input);
        // Return the formatted number
        return string;
    }

    /**
     * Opens a session using the POS_MODAL value from Reg as the starting balance.
     */
    public void bukaKasir(String shift) throws SQLException, Exception {
        bukaKasir(shift, Reg.getInstance().getValueBigDecimal("POS_MODAL"));
    }

    /**
     * Runs spPOS_Start with the configured cashier, shift, configured branch, logged-in user id
     * and opening balance. getActivePosses then reloads the shared instance with that cashier's
     * open session. The log entry reads id from this instance's current row, so call this on the
     * shared instance, after the reload has positioned it on the new session.
     */
    public void bukaKasir(String shift, BigDecimal saldoAwal) throws SQLException, Exception {
        spPOS_Start sp = new spPOS_Start();
        sp.setParameter(POSBLUtil.getCashierProp(), shift, POSBLUtil.getBranchProp(), BAuthMgr.getDefault().getUserID(), saldoAwal);
        SPMgr.getInstance().runSP(sp);
        getActivePosses(POSBLUtil.getCashierProp());
        // Inisialisasi LogQuery
        LogQuery logQueryPosses = new LogQuery();
        logQueryPosses.createLog(LogQuery.NEW, LogQuery.POSSES_START, this.getDataSet().getLong("id"));
    }

    /**
     * spPOS_End receives only the cashier, but the reload and the POSSES_END log both use the id
     * of this instance's current row, so that row must be the session being closed. Reloading by
     * id refreshes its stored values after the procedure has run.
     */
    public void tutupKasir() throws SQLException, Exception {
        spPOS_End sp = new spPOS_End();
        sp.setParameter(POSBLUtil.getCashierProp());
        SPMgr.getInstance().runSP(sp);
        LoadID(getDataSet().getLong("id"));
        // Inisialisasi LogQuery
        LogQuery logQueryPosses = new LogQuery();
        logQueryPosses.createLog(LogQuery.NEW, LogQuery.POSSES_END, this.getDataSet().getLong("id"));
    }
}
