/*
 * Maintains the rcv table, keyed by rcvno, as a dataset whose instance listens to its own
 * calculated fields and column edits. calcFields derives terbilang and totnetto for each row.
 * validate records each watched column's prior value and can veto crcid or branchid edits through
 * optional handlers. changed then fills dependent columns (currency and bill-to from the partner,
 * rates from the currency) and fires property changes that carry those prior values. Separate
 * query methods list receipt numbers and amounts tied to a sales order or sale, each caching one
 * dataset per number.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BUtil;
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
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Rcv extends BTable implements CalcFieldsListener,
        ColumnChangeListener, ResourceGetter, Locatable {

    private static final Logger logger = LoggerFactory.getLogger(Rcv.class);
    private final QueryDataSet ds = new QueryDataSet();
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Values the column held before its latest edit, captured in validate and passed as the old
     * value when changed fires a property change; oldBranchId is recorded but not fired.
     */
    private String oldBPID;
    private String oldCrcID;
    private String oldBranchId;
    private BigDecimal oldExcrate;
    private BigDecimal oldFisrate;

    /**
     * Optional handlers consulted by validate before a crcid or branchid change; while null, the
     * change is never questioned.
     */
    private CrcChangeHandler crcHandler;
    private BranchIdChangeHandler branchHandler;

    // query datasets cached per referenced document number, one map for each lookup
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<String, QueryDataSet>();
    private final HashMap<String, QueryDataSet> qdsMap2 = new HashMap<String, QueryDataSet>();
    private final HashMap<String, QueryDataSet> qdsMap3 = new HashMap<String, QueryDataSet>();

    private static Rcv singleton;

    public Rcv() {
        super(BDM.getDefault(), "rcv", "rcvno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("rcvno", getResourcesBL("col.rcvno"), Variant.STRING),
            new Column("rcvdate", getResourcesBL("col.rcvdate"), Variant.DATE),
            new Column("rcvfrom", getResourcesBL("col.rcvfrom"), Variant.STRING),
            new Column("rcvtype", getResourcesBL("col.rcvtype"), Variant.STRING),
            new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING, true),
            new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
            new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL),
            new Column("isfiscal", getResourcesBL("col.isfiscal"), Variant.BOOLEAN),
            new Column("totspaid", getResourcesBL("col.totspaid"), Variant.BIGDECIMAL),
            new Column("totrcvdisc", getResourcesBL("col.totrcvdisc"), Variant.BIGDECIMAL),
            new Column("totrcvamt", getResourcesBL("col.totrcvamt"), Variant.BIGDECIMAL),
            new Column("overrcv", getResourcesBL("col.overrcv"), Variant.BIGDECIMAL),
            new Column("totchg", getResourcesBL("col.totchg"), Variant.BIGDECIMAL),
            new Column("iscontra", getResourcesBL("col.iscontra"), Variant.BOOLEAN),
            new Column("rcvnote", getResourcesBL("col.rcvnote"), Variant.STRING),
            new Column("rcvstatus", getResourcesBL("col.rcvstatus"), Variant.STRING),
            new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
            new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
            new Column("isautogen", getResourcesBL("col.isautogen"), Variant.BOOLEAN),
            new Column("chkby", getResourcesBL("col.chkby"), Variant.STRING),
            new Column("aprby", getResourcesBL("col.aprby"), Variant.STRING),
            new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
            new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
            new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
            new Column("tstatus", getResourcesBL("col.tstatus"), Variant.STRING),
            new Column("terbilang", getResourcesBL("col.terbilang"), Variant.STRING),
            new Column("totnetto", getResourcesBL("col.totnetto"), Variant.BIGDECIMAL),
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("docno", getResourcesBL("col.docno"), Variant.STRING),
            new Column("isautogendp", getResourcesBL("col.isautogendp"), Variant.BOOLEAN),
            new Column("rcvamt", getResourcesBL("col.rcvamt"), Variant.BIGDECIMAL),
            new Column("chgamt", getResourcesBL("col.chgamt"), Variant.BIGDECIMAL),
            new Column("isvoid", getResourcesBL("col.isvoid"), Variant.BOOLEAN),
            new Column("possesno", getResourcesBL("col.possesno"), Variant.STRING),
            new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
            new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
            new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("settledate", getResourcesBL("col.settledate"), Variant.DATE),
            new Column("totrcvamtbc", getResourcesBL("col.totrcvamtbc"), Variant.BIGDECIMAL),
            new Column("totrcvdiscbc", getResourcesBL("col.totrcvdiscbc"), Variant.BIGDECIMAL),
            new Column("overrcvbc", getResourcesBL("col.overrcvbc"), Variant.BIGDECIMAL),
            new Column("totspaidbc", getResourcesBL("col.totspaidbc"), Variant.BIGDECIMAL),
            new Column("totchgbc", getResourcesBL("col.totchgbc"), Variant.BIGDECIMAL),
            new Column("isdraft", "", Variant.BOOLEAN),
            new Column("isposted", "", Variant.BOOLEAN),
            new Column("isimport", "", Variant.BOOLEAN),
            new Column("version", "version", Variant.LONG),
            new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
            new Column("memorizednote", "memorizednote", Variant.STRING),
            new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
            new Column("recurno", "recurno", Variant.STRING),
            new Column("recurdno", "recurdno", Variant.SHORT),
        };
        cols = addAdditionalColumn(cols);
        // Applied after addAdditionalColumn, so it also covers any BigDecimal columns that call
        // adds.
        BLUtil.setBigDecimalScale(cols);
        // Columns are mapped by name so single ones can be adjusted before the dataset exists; a
        // name not in the array gives null and fails at the call made on it.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // terbilang and totnetto become calculated columns, filled per row by calcFields rather
        // than read from rcv.
        JBSQL.setCalc(((Column) hm.get("terbilang")));
        JBSQL.setCalc(((Column) hm.get("totnetto")));
        
        ((Column) hm.get("taxregno")).setResolvable(false);
        ((Column) hm.get("vatregno")).setResolvable(false);
        ((Column) hm.get("vatregdate")).setResolvable(false);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);
        
        // Every adjustment above must come before this call, which builds the dataset from the
        // array.
        createDataSet(cols);

        try {
            // Registering both listeners is what makes calcFields, validate and changed run; a
            // failure is logged and the dataset opens without them.
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // terbilang comes from BUtil.terbilang applied to totrcvamt, and totnetto is totspaid
        // minus totrcvdisc; for example, 1000.00 paid with 25.00 discount gives 975.00.
        dataRow.setString("terbilang",
                BUtil.terbilang(readRow.getBigDecimal("totrcvamt")));
        //totspaid - totrcvdisc
        dataRow.setBigDecimal("totnetto", readRow.getBigDecimal("totspaid").subtract(readRow.getBigDecimal("totrcvdisc")));
    }

    /**
     * Fills excrate and fisrate for the current crcid: crcid is matched against the code column of
     * Crc to find its id, and that id fetches each rate. A null crcid leaves both rates as they
     * are.
     */
    protected void Crc_Changed() {
        if (!getDataSet().isNull("crcid")) {
            getDataSet().setBigDecimal("excrate", Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", getDataSet().getString("crcid"))));
            getDataSet().setBigDecimal("fisrate", Crc.getInstance().getFisRate(Crc.getInstance().getIdByColumn("code", getDataSet().getString("crcid"))));
        }
    }

    /**
     * Runs after an edit has passed validate, so the old fields already hold the prior value. With
     * bypass set it returns at once, so writes made then trigger no lookups or events.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();

        if ("bpid".equalsIgnoreCase(columnName)) {
            // A new bpid pulls the partner's currency and bill-to into crcid and rcvfrom before
            // listeners hear of the bpid change, so they see the updated header.
            dataset.setString("crcid", BPList.getInstance().getCrcID(dataset.getString("bpid")));
            dataset.setString("rcvfrom", BPList.getInstance().getBillto(dataset.getString("bpid")));
            firePropertyChange("bpid", oldBPID, dataset.getString("bpid"));
        } else if ("crcid".equalsIgnoreCase(columnName)) {
            // Rates are refreshed before the crcid event fires, so listeners read the new excrate
            // and fisrate.
            Crc_Changed();
            firePropertyChange("crcid", oldCrcID, dataset.getString("crcid"));
        } else if ("excrate".equalsIgnoreCase(columnName)) {
            firePropertyChange("excrate", oldExcrate, variant.getBigDecimal());
        } else if ("fisrate".equalsIgnoreCase(columnName)) {
            firePropertyChange("fisrate", oldFisrate, variant.getBigDecimal());
        }

    }

    /**
     * Runs before a column edit is accepted: it records the current value as the old one for
     * changed, and an exception thrown here rejects the new value.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();

        if ("bpid".equalsIgnoreCase(columnName)) {
            oldBPID = dataSet.getString(columnName);
        } else if ("crcid".equalsIgnoreCase(columnName)) {
            oldCrcID = dataSet.getString(columnName);
            // The handler is asked only when one is set, the value really differs and detail rows
            // exist; if proceedChange returns false, the exception leaves crcid unchanged.
            // branchid follows the same rule below.
            if (crcHandler != null) {
                // Comparing with variant, the incoming value, means setting the same currency
                // again does not prompt.
                if (!dataSet.getString(columnName).equals(variant.getString())) {
                    if (crcHandler.getDetailCount() > 0) {
                        if (!crcHandler.proceedChange()) {
                            throw new IllegalArgumentException("Not Allowed to continue");
                        }
                    }
                }
            }
        } else if ("branchid".equalsIgnoreCase(columnName)) {
            oldBranchId = dataSet.getString(columnName);
            if (branchHandler != null) {
                if (!dataSet.getString(columnName).equals(variant.getString())) {
                    if (branchHandler.getDetailCount() > 0) {
                        if (!branchHandler.proceedChange()) {
                            throw new IllegalArgumentException("Not Allowed to continue");
                        }
                    }
                }
            }
        } else if ("excrate".equalsIgnoreCase(columnName)) {
            // excrate and fisrate keep their prior values only for the events fired in changed.
            oldExcrate = dataSet.getBigDecimal(columnName);
        } else if ("fisrate".equalsIgnoreCase(columnName)) {
            oldFisrate = dataSet.getBigDecimal(columnName);
        }
    }

    /**
     * Messages are looked up under getClass(), so a subclass instance resolves them under its own
     * class.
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

    /**
     * Passing null turns off the crcid check in validate.
     */
    public void setCrcHandler(CrcChangeHandler crcHandler) {
        this.crcHandler = crcHandler;
    }

    public void setBranchHandler(BranchIdChangeHandler branchHandler) {
        this.branchHandler = branchHandler;
    }

    /**
     * Value of bpid just before its latest edit; null until bpid has been edited through the
     * listeners.
     */
    public String getOldBPID() {
        return oldBPID;
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // For example, A'1 becomes A''1. Null stays null and is then appended as the text null, so
        // a null number queries for the literal 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns receipt numbers with their spaid amounts for receipts whose refno is the given sales
     * order number. Each distinct number adds a map entry kept for the life of the instance.
     */
    public DataSet getRcvNo(String sono) {
        // Datasets are cached per document number, each lookup in its own map. A call of the same
        // lookup with the same number reuses the same dataset and re-queries it, which changes
        // the dataset it returned earlier for that number.
        QueryDataSet qds = qdsMap.get(sono);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(sono, qds);
        }

        StringBuffer sql = new StringBuffer();
        // The join to so goes through a.refno, so only receipts that reference the sales order
        // directly are listed, one row per spaid line.
        sql.append("select b.rcvno, b.spaidamt from RCV a "
                + "JOIN spaid b ON a.rcvno = b.rcvno "
                + "JOIN so s ON a.refno = s.sono "
                + "where s.sono ='")
                .append(escapeSql(sono)).append("'");

        // A cached dataset is closed before its query is replaced and reopened, so it returns
        // fresh rows for the new SQL.
        if (qds.isOpen()) {
            qds.close();
        }

        // NONE makes the dataset take no extra metadata from the database; after opening, rcvno is
        // marked as the row identifier.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("rcvno", true);
        return qds;
    }

    /**
     * Uses the same caching and reload steps as getRcvNo, with its own map, but matches receipts
     * whose own refno is a sale number in the sale table.
     */
    public DataSet getRcvNoSaleDP(String saleno) {
        QueryDataSet qds = qdsMap2.get(saleno);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap2.put(saleno, qds);
        }

        StringBuffer sql = new StringBuffer();
        sql.append("select b.rcvno, b.spaidamt from RCV a "
                + "JOIN spaid b ON a.rcvno = b.rcvno "
                + "JOIN sale s ON a.refno = s.saleno "
                + "where s.saleno ='")
                .append(escapeSql(saleno)).append("'");

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("rcvno", true);
        return qds;
    }

    /**
     * Unlike getRcvNoSaleDP, this matches on the payment lines themselves: spaid rows with reftype
     * SALE and refno equal to the sale number, whatever the receipt's own refno is.
     */
    public DataSet getRcvNoSale(String saleno) {
        QueryDataSet qds = qdsMap3.get(saleno);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap3.put(saleno, qds);
        }

        StringBuffer sql = new StringBuffer();
        sql.append("select b.rcvno, b.spaidamt from RCV a "
                + "JOIN spaid b ON a.rcvno = b.rcvno "
                + "WHERE b.reftype = 'SALE' AND b.refno ='")
                .append(escapeSql(saleno)).append("'");

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("rcvno", true);
        return qds;
    }

    /**
     * Builds the shared instance through BTableProvider on first call and loads it once; it is
     * synchronized so concurrent first calls share one. A failed Load is only printed, and the
     * unloaded instance is still cached and returned.
     */
    public static synchronized Rcv getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Rcv.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }
}
