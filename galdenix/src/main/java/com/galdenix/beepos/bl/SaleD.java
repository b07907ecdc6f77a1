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

/**
 * Detail rows of a sale, keyed by sale_id and dno. It is also its own calc-field, column-change
 * and data-change listener, so the dataset calls back into this class.
 */
public class SaleD extends BTSDetail implements CalcFieldsListener, ColumnChangeListener, DataChangeListener {
    private final static Logger LOGGER = LoggerFactory.getLogger(SaleD.class);
    /**
     * Only these columns get a column-change listener. Edits to any other column never reach
     * changed() or validate().
     */
    private final String[] _colwatch = {"item_id", "qty", "unit", "pid", "listprice",
                                        "discexp", "disc2amt", "tax_code", "totaltaxamt",
                                        "subtotal"};
    /**
     * The same watched names in the form that handleColumnChanged takes; keep it in step with
     * _colwatch.
     */
    private final BArrayString colwatch = new BArrayString(_colwatch);
    private final LocaleInstance l = LocaleInstance.getInstance();


    private Timestamp trxdate;

    boolean cek = false;

    private static SaleD singleton;

    public SaleD() {
        super(BDM.getDefault(), "saled", "sale_id, dno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {new Column("sale_id", "sale_id", 5),
                         new Column("dno", getResourcesBL("col.dno"), 3),
                         new Column("item_id", "item_id", 5),
                         new Column("wh_id", "wh_id", 5),
                         new Column("item_code", getResourcesBL("col.item_code"), 16),
                         new Column("itemname", getResourcesBL("col.itemname"), 16),
                         new Column("pid", getResourcesBL("col.pid"), 16),
                         new Column("dnote", "dnote", 16),
                         new Column("prj_id", "prj_id", 5),
                         new Column("dept_id", "dept_id", 5),
                         new Column("sq_id", "sq_id", 5),
                         new Column("sq_dno", "sq_dno", 3),
                         new Column("so_id", "so_id", 5),
                         new Column("so_dno", "so_dno", 3),
                         new Column("deo_id", "deo_id", 5),
                         new Column("deo_dno", "deo_dno", 3),
                         new Column("deli_id", "deli_id", 5),
                         new Column("deli_dno", "deli_dno", 3),
                         new Column("qtysret", "qtysret", 10),
                         new Column("qty", getResourcesBL("col.qty"), 10),
                         new Column("unit", "unit", 5),
                         new Column("unit_desc", getResourcesBL("col.unit_desc"), 16),
                         new Column("conv", "conv", 10),
                         new Column("qtyx", "qtyx", 10),
                         new Column("cost", "cost", 10),
                         new Column("baseprice", "baseprice", 10),
                         new Column("listprice", getResourcesBL("col.listprice"), 10),
                         new Column("discexp", getResourcesBL("col.discexp"), 16),
                         new Column("discamt", "discamt", 10),
                         new Column("totaldiscamt", "totaldiscamt", 10),
                         new Column("disc2amt", "disc2amt", 10),
                         new Column("totaldisc2amt", "totaldisc2amt", 10),
                         new Column("tax_code", "tax_code", 16),
                         new Column("taxableamt", "taxableamt", 10),
                         new Column("taxamt", "taxamt", 10),
                         new Column("totaltaxamt", "totaltaxamt", 10),
                         new Column("basetotaltaxamt", "basetotaltaxamt", 10),
                         new Column("basefistotaltaxamt", "basefistotaltaxamt",
                         10),
                         new Column("subtotal", "subtotal", 10),
                         new Column("basesubtotal", "basesubtotal", 10),
                         new Column("tax_code2", "tax_code2", 16),
                         new Column("calcmtd2", "calcmtd2", 16),
                         new Column("taxableamt2", "taxableamt2", 10),
                         new Column("taxamt2", "taxamt2", 10),
                         new Column("totaltaxamt2", "totaltaxamt2", 10),
                         new Column("basetotaltaxamt2", "basetotaltaxamt2",
                         10),
                         new Column("basefistotaltaxamt2", "basefistotaltaxamt2",
                         10),
                         new Column("tax_code3", "tax_code3", 16),
                         new Column("calcmtd3", "calcmtd3", 16),
                         new Column("taxableamt3", "taxableamt3", 10),
                         new Column("taxamt3", "taxamt3", 10),
                         new Column("totaltaxamt3", "totaltaxamt3", 10),
                         new Column("basetotaltaxamt3", "basetotaltaxamt3",
                         10),
                         new Column("basefistotaltaxamt3", "basefistotaltaxamt3",
                         10),
                         new Column("tax_code4", "tax_code4", 16),
                         new Column("calcmtd4", "calcmtd4", 16),
                         new Column("taxableamt4", "taxableamt4", 10),
                         new Column("taxamt4", "taxamt4", 10),
                         new Column("totaltaxamt4", "totaltaxamt4", 10),
                         new Column("basetotaltaxamt4", "basetotaltaxamt4",
                         10),
                         new Column("basefistotaltaxamt4", "basefistotaltaxamt4",
                         10),
                         new Column("isbonus", getResourcesBL("col.isbonus"),
                         11),
                         new Column("isautogen", getResourcesBL("col.isautogen"),
                         11),
                         new Column("isreview", "isreview", 11),
                         new Column("pricelist", getResourcesBL("col.pricelist"), 10),
                         new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"), 10),
                         new Column("subtotaltax", getResourcesBL("col.subtotaltax"), 10),
                         new Column("totaldisctax", "totaldisctax", 10),
                         new Column("printdiscexp", "printdiscexp", 16),
                         new Column("sreqreqdate",
                         getResourcesBL("col.sreqreqdate"), 13),
                         new Column("brand_id", "brand_id", 5),
                         new Column("itemgrp1_id", "itemgrp1_id", 5)
        };
        // Subclasses add columns here. It must run before scale, ordinal and the flags below are
        // applied, so that added columns get them too.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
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
        // The dataset is built only after every Column flag is set, so the flags above take
        // effect.
        createDataSet(cols);

        setOrderBy("sale_id, dno");

        // Listener setup failures are only logged. The dataset is still opened, but recalculation
        // on edit may then be missing.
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
        setFindCols(new String[]{"dno", "item_id"});
        setCheckPromotion(true);
        setResetColumn(new String[]{"so_id", "so_dno", "deo_id", "deo_dno", "deli_id", "deli_dno", "dept_id","prj_id"});
    }

    /**
     * Lazily builds one shared instance; synchronized so concurrent first callers get the same
     * one. The field is set before Load, so a failed Load is logged and the unloaded instance is
     * kept and returned from then on.
     */
    public synchronized static SaleD getInstance() {
        if (singleton == null) {
            singleton = (SaleD) BTableProvider.createTable(SaleD.class);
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

    /**
     * Reruns the item-change handling, so pid-dependent values are recalculated for the current
     * row.
     */
    public void setPid() {
        triggerItemChanged();
    }

    /**
     * Writes wh_id on every row with dataset events off and bypass on, so no per-row recalculation
     * runs. The finally block always restores events, the row position by index and bypass, even
     * if a write throws.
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

    /**
     * Skipped entirely while bypass is set, for example during bulk writes.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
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
            dataset.setString("tax_code", null);
        }
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    /**
     * Validation is also skipped under bypass.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws
            Exception, DataSetException {
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);
    }

    /**
     * A row with null or zero item_id is discarded through emptyRow instead of being posted.
     */
    public void postRow(DataChangeEvent event) throws Exception {
        if (BHelp.isNullOrZeroLong(getDataSet(), "item_id")) {
            getDataSet().emptyRow();
        }
    }

    public void dataChanged(DataChangeEvent event) {}

    /**
     * Runs for every row read, so it should stay cheap. subtotalbasic = qty × (listprice −
     * totaldiscamt). For example, 3 × (10,000 − 1,000) = 27,000.
     */
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {

        dataRow.setBigDecimal("subtotalbasic",
                              readRow.getBigDecimal("qty").multiply(readRow.
                getBigDecimal("listprice").subtract(readRow.getBigDecimal("totaldiscamt")))
                             );
        // subtotaltax = subtotal + totaltaxamt, the line total including tax.
        dataRow.setBigDecimal("subtotaltax", readRow.getBigDecimal("subtotal").add(readRow.getBigDecimal("totaltaxamt"))
                             );

        // pricelist always shows a tax-inclusive price. When prices are not tax-inclusive,
        // listprice is grossed up using the row's tax_code.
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
            dataRow.setBigDecimal("totaldisctax", readRow.getBigDecimal("qty").multiply(priceListing)
                    .subtract(dataRow.getBigDecimal("subtotaltax")));
        }
    }


    /**
     * Message lookups keyed by SaleD.class, so subclasses still read SaleD's resources.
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
