/*
 * Models cash transfers in the cstr table, where an amount moves between two cash records. Besides
 * the stored columns, the table carries company and form fields that are not written back, plus
 * four calculated columns for currency symbols and rate notes that calcFields fills for each row
 * through Cash and Crc. When a cash id, amount1 or either rate changes, changed fetches the rates
 * and recomputes amount2 as amount1 times excrate1 divided by excrate2. getInstance builds a
 * shared instance and doUpdate clears it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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
 * Desain untuk tabel cash transfer (cstr)
 */
public class CsTr extends BTable implements CalcFieldsListener, ColumnChangeListener, ResourceGetter, InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(CsTr.class);

    private LocaleInstance l = LocaleInstance.getInstance();
    private static CsTr singleton = null;

    public CsTr() {
        super(BDM.getDefault(), "cstr", "id", "");

        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("emp_id", "emp_id", Variant.LONG),
            new Column("reftype", "reftype", Variant.STRING),
            new Column("refid", "refid", Variant.LONG),
            new Column("xrefno", "xrefno", Variant.STRING),
            new Column("trxtype", "trxtype", Variant.STRING),
            new Column("version", "version", Variant.LONG),
            new Column("isdraft", "isdraft", Variant.BOOLEAN),
            new Column("printcount", "printcount", Variant.SHORT),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("status", "status", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("note_emp", "note_emp", Variant.STRING),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("cash_id1", "cash_id1", Variant.LONG),
            new Column("cash_id2", "cash_id2", Variant.LONG),
            new Column("excrate1", "excrate1", Variant.BIGDECIMAL),
            new Column("excrate2", "excrate2", Variant.BIGDECIMAL),
            new Column("amount1", "amount1", Variant.BIGDECIMAL),
            new Column("amount2", "amount2", Variant.BIGDECIMAL),
            new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
            new Column("memorizednote", "memorizednote", Variant.STRING),
            new Column("reserved_var1", "reserved_var1", Variant.STRING),
            new Column("reserved_var2", "reserved_var2", Variant.STRING),
            new Column("reserved_var3", "reserved_var3", Variant.STRING),
            new Column("reserved_int1", "reserved_int1", Variant.INT),
            new Column("reversed_int2", "reversed_int2", Variant.INT),
            new Column("reserved_int3", "reserved_int3", Variant.INT),
            new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
            new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
            new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
            new Column("isautogen", "isautogen", Variant.BOOLEAN),
            new Column("dept_id", "dept_id", Variant.LONG),
            new Column("prj_id", "prj_id", Variant.LONG),
            new Column("isprocess", "isprocess", Variant.BOOLEAN),
            //add additional columns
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
            new Column("excratenote2", getResourcesBL("col.excratenote2"), Variant.STRING),};
        cols = addAdditionalColumn(cols);

        BLUtil.setBigDecimalScale(cols);

        // The map is raw, so each get needs a cast. setResolvable(false) keeps the company and
        // form columns out of what is written back to cstr.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);

        // These four columns are marked as calculated before createDataSet, so the dataset is
        // built with them as calculated and their values come only from calcFields.
        JBSQL.setCalc(((Column) hm.get("crcsymbol1")));
        JBSQL.setCalc(((Column) hm.get("crcsymbol2")));
        JBSQL.setCalc(((Column) hm.get("excratenote1")));
        JBSQL.setCalc(((Column) hm.get("excratenote2")));
        createDataSet(cols);

        // Without these listeners, calcFields and changed never run, so the symbols stay empty and
        // amount2 is not recomputed; a registration failure is only logged.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }

        dataset.open();
    }

    /**
     * Synchronized so that concurrent first calls create one table; a failed Load is logged and
     * the instance is still kept and registered.
     */
    public static synchronized CsTr getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(CsTr.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {

        // Reads the cash ids from the row being calculated and maps each one through Cash to its
        // currency.
        Crc crc = Crc.getInstance();
        Long crc_id1 = Cash.getInstance().getCrcID(readRow.getLong("cash_id1"));
        Long crc_id2 = Cash.getInstance().getCrcID(readRow.getLong("cash_id2"));

        dataRow.setString("crcsymbol1", crc.getSymbol(crc_id1));
        dataRow.setString("crcsymbol2", crc.getSymbol(crc_id2));
        // Each note joins the default currency id and the row's currency id: a default of 1 and a
        // currency of 3 give "1 to 3", and a missing id prints as "null".
        dataRow.setString("excratenote1", crc.getCrcID_Default() + " to " + crc_id1);
        dataRow.setString("excratenote2", crc.getCrcID_Default() + " to " + crc_id2);
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Setting bypass before writing excrate1, excrate2 or amount2 stops those writes from
        // re-entering this method; the finally block clears it even when a step throws.
        if (bypass) {
            return;
        }
        setBypass(true);
        try {
        if (column.getColumnName().equalsIgnoreCase("cash_id1")) {
            // The rate comes from the currency of the chosen cash record; getExcRate returns null
            // when that currency is not found, so excrate1 is then set to null.
            Long crc_id = Cash.getInstance().getCrcID(getDataSet().getLong("cash_id1"));
            getDataSet().setBigDecimal("excrate1", Crc.getInstance().getExcRate(crc_id));
            // The recompute runs only when excrate2 is nonzero, because calcForeignAmt divides by
            // it; every branch tests excrate2.
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }

        } else if (column.getColumnName().equalsIgnoreCase("cash_id2")) {
            Long crc_id = Cash.getInstance().getCrcID(getDataSet().getLong("cash_id2"));
            getDataSet().setBigDecimal("excrate2", Crc.getInstance().getExcRate(crc_id));
            if (getDataSet().getBigDecimal("excrate2").compareTo(BigDecimal.ZERO) != 0) {
                calcForeignAmt();
            }
        } else if (column.getColumnName().equalsIgnoreCase("amount1")) {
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

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {

    }

    //kalkulasi foreign amount dari dataset di CsTr
    private void calcForeignAmt() {
        // Derives the target amount from the source amount and both rates, rounding the product
        // and the quotient with BLUtil.MC_FOUR.
        MathContext mc = BLUtil.MC_FOUR;
        BigDecimal cstramt = getDataSet().getBigDecimal("amount1");
        BigDecimal excrate1 = getDataSet().getBigDecimal("excrate1");
        BigDecimal excrate2 = getDataSet().getBigDecimal("excrate2");

        // For example, amount1 100, excrate1 15000 and excrate2 1 give 100 × 15000 = 1500000,
        // divided by 1 gives 1500000 in amount2.
        BigDecimal forex = cstramt.multiply(excrate1, BLUtil.MC_FOUR).divide(excrate2, mc);
        getDataSet().setBigDecimal("amount2", forex);
    }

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

    @Override
    public void doUpdate() {
        // Clearing the shared instance makes the next getInstance create and load a new table.
        singleton = null;
    }
}
