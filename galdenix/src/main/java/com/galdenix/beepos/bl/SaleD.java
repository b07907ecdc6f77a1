/*
 * Defines the sale-line detail table keyed by sale_id and dno: its columns, five calculated
 * columns filled in calcFields, and the listeners registered on the dataset during construction.
 * Edits to the watched columns go to changed, which applies a few line rules and passes the rest
 * to handleColumnChanged, while validate passes to handleValidate. Both do nothing while bypass is
 * set, as during setWhID_All. getInstance keeps one shared, loaded instance, and before a row is
 * posted a line without an item is emptied.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleD extends BTSDetail implements CalcFieldsListener, ColumnChangeListener, DataChangeListener {
    private final static Logger LOGGER = LoggerFactory.getLogger(SaleD.class);
    /**
     * The columns whose edits are handled: initBTable attaches this object as change listener to
     * each of them, and changed passes colwatch, built from the same array, to
     * handleColumnChanged.
     */
    private final String[] _colwatch = {"item_id", "qty", "unit", "pid", "listprice",
                                        "discexp", "disc2amt", "tax_code", "totaltaxamt",
                                        "subtotal"};
    private final BArrayString colwatch = new BArrayString(_colwatch);
    private final LocaleInstance l = LocaleInstance.getInstance();


    private Timestamp trxdate;

    boolean cek = false;

    private static SaleD singleton;

    public SaleD() {
        super(BDM.getDefault(), "saled", "sale_id, dno");
        initBTable();
    }

    /**
     * Builds the column list, marks the calculated columns, creates and opens the dataset and
     * registers this object as its listener; the dataset must exist before listeners are added, so
     * createDataSet comes before the try block.
     */
    private void initBTable() {
        Column[] cols = {new Column("sale_id", "sale_id", Variant.LONG),
                         new Column("dno", getResourcesBL("col.dno"), Variant.SHORT),
                         new Column("item_id", "item_id", Variant.LONG),
                         new Column("wh_id", "wh_id", Variant.LONG),
                         new Column("item_code", getResourcesBL("col.item_code"), Variant.STRING),
                         new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
                         new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
                         new Column("dnote", "dnote", Variant.STRING),
                         new Column("prj_id", "prj_id", Variant.LONG),
                         new Column("dept_id", "dept_id", Variant.LONG),
                         new Column("sq_id", "sq_id", Variant.LONG),
                         new Column("sq_dno", "sq_dno", Variant.SHORT),
                         new Column("so_id", "so_id", Variant.LONG),
                         new Column("so_dno", "so_dno", Variant.SHORT),
                         new Column("deo_id", "deo_id", Variant.LONG),
                         new Column("deo_dno", "deo_dno", Variant.SHORT),
                         new Column("deli_id", "deli_id", Variant.LONG),
                         new Column("deli_dno", "deli_dno", Variant.SHORT),
                         new Column("qtysret", "qtysret", Variant.BIGDECIMAL),
                         new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
                         new Column("unit", "unit", Variant.LONG),
                         new Column("unit_desc", getResourcesBL("col.unit_desc"), Variant.STRING),
                         new Column("conv", "conv", Variant.BIGDECIMAL),
                         new Column("qtyx", "qtyx", Variant.BIGDECIMAL),
                         new Column("cost", "cost", Variant.BIGDECIMAL),
                         new Column("baseprice", "baseprice", Variant.BIGDECIMAL),
                         new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
                         new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
                         new Column("discamt", "discamt", Variant.BIGDECIMAL),
                         new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
                         new Column("disc2amt", "disc2amt", Variant.BIGDECIMAL),
                         new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
                         new Column("tax_code", "tax_code", Variant.STRING),
                         new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
                         new Column("taxamt", "taxamt", Variant.BIGDECIMAL),
                         new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
                         new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
                         new Column("basefistotaltaxamt", "basefistotaltaxamt",
                         Variant.BIGDECIMAL),
                         new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                         new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
                         new Column("tax_code2", "tax_code2", Variant.STRING),
                         new Column("calcmtd2", "calcmtd2", Variant.STRING),
                         new Column("taxableamt2", "taxableamt2", Variant.BIGDECIMAL),
                         new Column("taxamt2", "taxamt2", Variant.BIGDECIMAL),
                         new Column("totaltaxamt2", "totaltaxamt2", Variant.BIGDECIMAL),
                         new Column("basetotaltaxamt2", "basetotaltaxamt2",
                         Variant.BIGDECIMAL),
                         new Column("basefistotaltaxamt2", "basefistotaltaxamt2",
                         Variant.BIGDECIMAL),
                         new Column("tax_code3", "tax_code3", Variant.STRING),
                         new Column("calcmtd3", "calcmtd3", Variant.STRING),
                         new Column("taxableamt3", "taxableamt3", Variant.BIGDECIMAL),
                         new Column("taxamt3", "taxamt3", Variant.BIGDECIMAL),
                         new Column("totaltaxamt3", "totaltaxamt3", Variant.BIGDECIMAL),
                         new Column("basetotaltaxamt3", "basetotaltaxamt3",
                         Variant.BIGDECIMAL),
                         new Column("basefistotaltaxamt3", "basefistotaltaxamt3",
                         Variant.BIGDECIMAL),
                         new Column("tax_code4", "tax_code4", Variant.STRING),
                         new Column("calcmtd4", "calcmtd4", Variant.STRING),
                         new Column("taxableamt4", "taxableamt4", Variant.BIGDECIMAL),
                         new Column("taxamt4", "taxamt4", Variant.BIGDECIMAL),
                         new Column("totaltaxamt4", "totaltaxamt4", Variant.BIGDECIMAL),
                         new Column("basetotaltaxamt4", "basetotaltaxamt4",
                         Variant.BIGDECIMAL),
                         new Column("basefistotaltaxamt4", "basefistotaltaxamt4",
                         Variant.BIGDECIMAL),
                         new Column("isbonus", getResourcesBL("col.isbonus"),
                         Variant.BOOLEAN),
                         new Column("isautogen", getResourcesBL("col.isautogen"),
                         Variant.BOOLEAN),
                         new Column("isreview", "isreview", Variant.BOOLEAN),
                         new Column("pricelist", getResourcesBL("col.pricelist"), Variant.BIGDECIMAL),
                         new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"), Variant.BIGDECIMAL),
                         new Column("subtotaltax", getResourcesBL("col.subtotaltax"), Variant.BIGDECIMAL),
                         new Column("totaldisctax", "totaldisctax", Variant.BIGDECIMAL),
                         new Column("printdiscexp", "printdiscexp", Variant.STRING),
                         new Column("sreqreqdate",
                         getResourcesBL("col.sreqreqdate"), Variant.DATE),
                         new Column("brand_id", "brand_id", Variant.LONG),
                         new Column("itemgrp1_id", "itemgrp1_id", Variant.LONG)
        };
        // The hook runs before scale and ordinal setup so any column it adds gets them too; here
        // it returns the list unchanged.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        // Name-keyed map for the per-column settings below; each lookup expects a name declared
        // above, since a missing one yields null and the cast-and-call then throws.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column)hm.get("sq_id")).setVisible(0);
        ((Column)hm.get("sq_dno")).setVisible(0);
        // calculated fields
        JBSQL.setCalc( (Column) hm.get("subtotaltax"));
        JBSQL.setCalc( (Column) hm.get("subtotalbasic"));
        JBSQL.setCalc( (Column) hm.get("pricelist"));
        JBSQL.setCalc( (Column) hm.get("totaldisctax"));
        JBSQL.setCalc( (Column) hm.get("printdiscexp"));

         ((Column)hm.get("item_code")).setResolvable(false);
         ((Column)hm.get("unit_desc")).setResolvable(false);
         ((Column)hm.get("brand_id")).setResolvable(false);
         ((Column)hm.get("itemgrp1_id")).setResolvable(false);
        createDataSet(cols);

        setOrderBy("sale_id, dno");

        // A listener error is only logged, so the dataset still opens, but without the listener
        // that failed and any registered after it in this block.
        try {
            dataset.addCalcFieldsListener(this);
            for (String _colwatch1 : _colwatch) {
                dataset.getColumn(_colwatch1).addColumnChangeListener(this);
            }
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
        setLogger(LOGGER);
        // dno and item_id become the find columns, the same pair SaleDTableModel locates a line by
        // in its cloned view.
        setFindCols(new String[]{"dno", "item_id"});
        setCheckPromotion(true);
        setResetColumn(new String[]{"so_id", "so_dno", "deo_id", "deo_dno", "deli_id", "deli_dno", "dept_id","prj_id"});
    }

    /**
     * Synchronized so concurrent first calls create only one instance, made by
     * BTableProvider.createTable and loaded once. A failed Load is only logged: the instance stays
     * cached and later calls return it without loading again.
     */
    public synchronized static SaleD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SaleD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);

            }
        }
        return singleton;
    }

    @Override
    protected Column[] addAdditionalColumn(Column[] cols){
        return cols;
    }

    public void setTrxDate(Timestamp trxdate) {
        this.trxdate = trxdate;
    }

    public void setPid() {
        triggerItemChanged();
    }

    /**
     * Writes wh_id into every row with dataset events off and bypass set, so no per-row change
     * handling runs; the cursor row is remembered and, in finally, events, cursor and bypass are
     * restored even if a write fails. For example, with 3 rows and the cursor on row 1, rows 0, 1
     * and 2 get the warehouse and the cursor returns to row 1.
     */
    public void setWhID_All(Long wh_id) {
        setBypass(true);
        int bookmark = getDataSet().getRow();
        this.dataset.enableDataSetEvents(false);
        try {
            for (int i = 0; i < getDataSet().getRowCount(); i++) {
                getDataSet().goToRow(i);
                BHelp.setLong(getDataSet(), "wh_id", wh_id);
            }
        } finally {
            this.dataset.enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            setBypass(false);
        }
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Set while setWhID_All rewrites rows, so those writes skip every rule below.
        if (bypass) {
            return;
        }
        // For a PID-unique item, a qty above one shows an error and is set back to one, which
        // recalculates the line through the resulting change. For example, qty 2 becomes 1.
        if ("qty".equalsIgnoreCase(column.getColumnName()) &&
            ItemList.getInstance().isPIDUnique(dataset.getLong("item_id")) &&
            dataset.getBigDecimal("qty").compareTo(BigDecimal.ONE) > 0) {
            new DlgError("Item ini Unique");
            dataset.setBigDecimal("qty", BigDecimal.ONE);
            return;
        } else if ("tax_code".equalsIgnoreCase(column.getColumnName()) &&
                   "".equalsIgnoreCase(dataset.getString("tax_code"))) {
            // An empty tax_code is stored as null before the change is handled, so an emptied code
            // and a cleared one reach handleColumnChanged alike.
            dataset.setString("tax_code", null);
        }
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws
            Exception, DataSetException {
        // Skipped under bypass like changed; otherwise all validation is left to handleValidate.
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);
    }

    /**
     * Runs before a row is posted: a line whose item_id is null or zero is emptied, so no line
     * without an item is kept.
     */
    public void postRow(DataChangeEvent event) throws Exception {
        if (BHelp.isNullOrZeroLong(getDataSet(), "item_id")) {
            getDataSet().emptyRow();
        }
    }

    /**
     * Data changes need no action; only postRow acts on this listener's events.
     */
    public void dataChanged(DataChangeEvent event) {}

    /**
     * Fills the five calculated columns from the row's stored values. subtotalbasic is qty ×
     * (listprice − totaldiscamt), so qty 2, listprice 100 and totaldiscamt 10 give 180;
     * subtotaltax is subtotal + totaltaxamt, so 180 and 18 give 198.
     */
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {

        dataRow.setBigDecimal("subtotalbasic",
                              readRow.getBigDecimal("qty").multiply(readRow.
                getBigDecimal("listprice").subtract(readRow.getBigDecimal("totaldiscamt")))
                             );
        dataRow.setBigDecimal("subtotaltax", readRow.getBigDecimal("subtotal").add(readRow.getBigDecimal("totaltaxamt"))
                             );

        // pricelist is listprice as stored when isTaxInc() holds, and otherwise listprice passed
        // through tc's getPriceWithTax with the line's tax_code.
        BigDecimal priceListing = readRow.getBigDecimal("listprice");
        if (!isTaxInc()){
            priceListing = tc.getPriceWithTax(priceListing, readRow.getString("tax_code"));
        }
        dataRow.setBigDecimal("pricelist", priceListing);
        // The line's discount at the printed prices, qty × pricelist − subtotaltax, and its
        // discexp as printed; both null on a line whose discount comes to nothing (none, or a
        // discexp such as "abc" that gives none), so the receipt skips its discount line.
        if (readRow.getBigDecimal("totaldiscamt").signum() == 0) {
            dataRow.setAssignedNull("totaldisctax");
            dataRow.setAssignedNull("printdiscexp");
        } else {
            dataRow.setString("printdiscexp", readRow.getString("discexp"));
            // Reads subtotaltax back from dataRow, so it must be set above first; with qty 2,
            // pricelist 110 and subtotaltax 198, totaldisctax is 220 − 198 = 22.
            dataRow.setBigDecimal("totaldisctax", readRow.getBigDecimal("qty").multiply(priceListing)
                    .subtract(dataRow.getBigDecimal("subtotaltax")));
        }
    }


    /**
     * Message lookups keyed by SaleD.class, one for each resource group.
     */
    public String getResourcesUI(String key){
        return l.getMessageUI(SaleD.class, key);
    }
    
    public String getResourcesBL(String key) {
        return l.getMessageBL(SaleD.class, key);
    }

    public String getResourcesLib(String key){
        return l.getMessageLib(SaleD.class, key);
    }
}
