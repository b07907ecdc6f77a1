/*
 * Defines the cstr table's columns and keeps derived values current while a row is edited. A calc
 * listener fills display-only currency symbols and exchange-rate notes. A column-change listener
 * pulls each cash account's currency and rate and recomputes the foreign amount. A shared instance
 * is built lazily by getInstance, loaded once and registered with InstanceMgr, and doUpdate drops
 * it so the next getInstance call builds and loads a fresh one.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.bee.conf.InstanceMgr;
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
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: BL Package</p>
 *
 * <p>Description: The BL (Business Logic) Package </p>
 * <p>
 * Class ini bertugas untuk open table cstr
 */
public class CsTr extends BTable implements CalcFieldsListener,
        ColumnChangeListener, ResourceGetter, InstanceObserver {

    private static Logger logger;
    private LocaleInstance l;
    /**
     * Created lazily by getInstance and reset to null by doUpdate.
     */
    private static CsTr singleton = null;

    static {

        logger = LoggerFactory.getLogger(CsTr.class);
    }

    /**
     * Class Constructor.
     */
    public CsTr() {
        super(BDM.getDefault(), "cstr", "cstrno", "");

        // Must be assigned before initBTable runs, since every column caption there is looked up
        // through l; swapping these two calls would fail on the first caption.
        l = LocaleInstance.getInstance();
        initBTable();
    }

    /**
     * Class initializer
     */
    private void initBTable() {

        // Most captions come from the BL resource bundle, but version and the memorized and
        // recurring columns use fixed captions instead.
        Column columns[] = new Column[]{
            new Column("cstrno", getResourcesBL("col.cstrno"), Variant.STRING),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("cashid1", getResourcesBL("col.cashid1"), Variant.STRING),
            new Column("cashid2", getResourcesBL("col.cashid2"), Variant.STRING),
            new Column("cstrdate", getResourcesBL("col.cstrdate"), Variant.DATE),
            new Column("cstrnote", getResourcesBL("col.cstrnote"), Variant.STRING),
            new Column("cstrstatus", getResourcesBL("col.cstrstatus"), Variant.STRING),
            new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
            new Column("cstramt", getResourcesBL("col.cstramt"), Variant.BIGDECIMAL),
            new Column("cstramtx", getResourcesBL("col.cstramtx"), Variant.BIGDECIMAL),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
            new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
            new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
            new Column("crcid1", getResourcesBL("col.crcid1"), Variant.STRING),
            new Column("crcid2", getResourcesBL("col.crcid2"), Variant.STRING),
            new Column("excrate1", getResourcesBL("col.excrate1"), Variant.BIGDECIMAL),
            new Column("excrate2", getResourcesBL("col.excrate2"), Variant.BIGDECIMAL),
            new Column("excrate3", getResourcesBL("col.excrate3"), Variant.BIGDECIMAL),
            new Column("foreignamt", getResourcesBL("col.foreignamt"), Variant.BIGDECIMAL),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("crcsymbol1", getResourcesBL("col.crcsymbol1"), Variant.STRING),
            new Column("crcsymbol2", getResourcesBL("col.crcsymbol2"), Variant.STRING),
            new Column("excratenote1", getResourcesBL("col.excratenote1"), Variant.STRING),
            new Column("excratenote2", getResourcesBL("col.excratenote2"), Variant.STRING),
            new Column("version", "version", Variant.LONG),
            new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
            new Column("memorizednote", "memorizednote", Variant.STRING),
            new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
            new Column("recurno", "recurno", Variant.STRING),
            new Column("recurdno", "recurdno", Variant.SHORT)};

        // Extra columns are appended before scaling and before the lookup map is built, so both
        // steps below cover them too.
        columns = addAdditionalColumn(columns);

        BLUtil.setBigDecimalScale(columns);

        // The company and form-serial columns are marked non-resolvable, so the values written
        // into them for printing by CsTrTrans.initPrint are not resolved back to the table.
        HashMap map = JBSQL.ColumnsToHashMap(columns);
        ((Column) map.get("cmpname")).setResolvable(false);
        ((Column) map.get("cmpownername")).setResolvable(false);
        ((Column) map.get("cmpaddr")).setResolvable(false);
        ((Column) map.get("cmpphone")).setResolvable(false);
        ((Column) map.get("cmpcity")).setResolvable(false);
        ((Column) map.get("cmptaxregno")).setResolvable(false);
        ((Column) map.get("cmpvatregno")).setResolvable(false);
        ((Column) map.get("cmpvatregdate")).setResolvable(false);
        ((Column) map.get("formserno")).setResolvable(false);
        // These four columns are made calculated, so their values come only from calcFields, which
        // reads crcid1 and crcid2 of the same row.
        JBSQL.setCalc((Column) map.get("crcsymbol1"));
        JBSQL.setCalc((Column) map.get("crcsymbol2"));
        JBSQL.setCalc((Column) map.get("excratenote1"));
        JBSQL.setCalc((Column) map.get("excratenote2"));

        // Listeners are attached only after the dataset exists. A failure to attach is only
        // logged, so the table still opens, but the symbols, notes and foreign amount are then not
        // maintained.
        createDataSet(columns);

        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception",ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException",ex);
        }
        dataset.open();
    }

    /**
     * Synchronized, so concurrent first calls create only one shared instance. A failing Load is
     * only logged, and the instance is still stored, registered and returned, so callers can
     * receive a table that was not loaded.
     */
    public synchronized static CsTr getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(CsTr.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            // Registers as an InstanceObserver; its doUpdate callback clears the cached instance.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Looks up each currency symbol by matching crcid1 or crcid2 against the currency code column.
     * Each note is built as the default currency's code, then " to ", then the row's currency
     * code; for example, default code A and crcid1 B give excratenote1 "A to B".
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        Crc crc = Crc.getInstance();
        dataRow.setString("crcsymbol1", crc.getSymbol(crc.getIdByColumn("code", readRow.getString("crcid1"))));
        dataRow.setString("crcsymbol2", crc.getSymbol(crc.getIdByColumn("code", readRow.getString("crcid2"))));
        dataRow.setString("excratenote1", crc.getCode(crc.getCrcID_Default()).concat(" to ").concat(readRow.getString("crcid1")));
        dataRow.setString("excratenote2", crc.getCode(crc.getCrcID_Default()).concat(" to ").concat(readRow.getString("crcid2")));
    }

    /**
     * Reacts only to edits of cashid1, cashid2, cstramt, excrate1 and excrate2. The bypass flag
     * stays set for the whole body, so the setString and setBigDecimal calls made here, which fire
     * this listener again, return at once instead of recursing. The finally block keeps a failed
     * lookup from leaving the flag stuck on.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }
        setBypass(true);
        try {
        // A new source cash account copies its currency into crcid1, then fetches that currency's
        // rate by looking the code up as a currency id. crcid1 must be set first, because the rate
        // lookup reads it back.
        if (column.getColumnName().equalsIgnoreCase("cashid1")) {
            getDataSet().setString("crcid1", Cash.getInstance().getCrcID(getDataSet().getString("cashid1")));
            getDataSet().setBigDecimal("excrate1", Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", getDataSet().getString("crcid1"))));
            // Every branch recomputes only when excrate2 is non-zero, since calcForeignAmt divides
            // by it; with a zero destination rate, foreignamt keeps its previous value.
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        } else if (column.getColumnName().equalsIgnoreCase("cashid2")) {
            // Mirrors the source-account branch, but fills crcid2 and excrate2 for the destination
            // account.
            getDataSet().setString("crcid2", Cash.getInstance().getCrcID(getDataSet().getString("cashid2")));
            getDataSet().setBigDecimal("excrate2", Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", getDataSet().getString("crcid2"))));
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        } else if (column.getColumnName().equalsIgnoreCase("cstramt")) {
            // Changes to the amount or to either rate need no lookups, only the recomputation.
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        } else if (column.getColumnName().equalsIgnoreCase("excrate1")) {
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        } else if (column.getColumnName().equalsIgnoreCase("excrate2")) {
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        }
        } finally {
            setBypass(false);
        }
    }

    /**
     * Accepts every column value; no column-level check is made here.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
    }

    /**
     * Converts the transfer amount into the destination currency as foreignamt = cstramt ×
     * excrate1 ÷ excrate2, rounding both steps with BLUtil.MC_FOUR. For example, cstramt 100,
     * excrate1 3 and excrate2 2 give 300 ÷ 2 = 150. Callers must ensure excrate2 is non-zero, as
     * each branch of changed does.
     */
    private void calcForeignAmt() {
        MathContext mc = BLUtil.MC_FOUR;
        final BigDecimal cstramt = getDataSet().getBigDecimal("cstramt");
        final BigDecimal excrate1 = getDataSet().getBigDecimal("excrate1");
        final BigDecimal excrate2 = getDataSet().getBigDecimal("excrate2");
        BigDecimal forex = cstramt.multiply(excrate1, BLUtil.MC_FOUR)
                .divide(excrate2, mc);
        getDataSet().setBigDecimal("foreignamt", forex);
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesUI(String string) {
        // Returns the UI-bundle message for key string, looked up under this class; getResourcesBL
        // and getResourcesLib do the same for the BL and Lib bundles.
        return l.getMessageUI(this.getClass(), string);
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesBL(String string) {
        return l.getMessageBL(this.getClass(), string);
    }

    /**
     *
     * @param string String
     * @return String
     */
    @Override
    public String getResourcesLib(String string) {
        return l.getMessageLib(this.getClass(), string);
    }

    /**
     * Only clears the shared reference; the old instance and its dataset are left as they are, and
     * the next getInstance call creates and loads a new one.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
