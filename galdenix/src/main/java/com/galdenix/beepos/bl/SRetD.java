/*
 * Defines the sales-return detail table and routes its edits through BTSDetail. The constructor
 * builds the columns, marks two lookup columns non-resolvable and two as calculated, opens the
 * dataset ordered by sret_id, dno, and listens only to the ten watched columns and to row
 * calculation. For a watched edit, validate and then changed pass the column to BTSDetail, and
 * changed also passes the watched list. calcFields refills the two calculated columns whenever a
 * row is calculated.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.BArrayString;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detail rows of a sales return (table sretd, key sret_id, dno). sale_id and sale_dno point at the
 * sale line being returned. Edits to the watched columns go through BTSDetail, which recomputes
 * price, discount, tax and subtotal and fires them as property changes.
 */
public class SRetD extends BTSDetail implements ColumnChangeListener, CalcFieldsListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRetD.class);
    /**
     * The array form is used to register one listener per column; the BArrayString below is built
     * from the same array, so both always list the same columns.
     */
    private final String[] _colwatch = {"item_id", "qty", "unit", "pid", "listprice", "discexp",
        "disc2amt", "tax_code", "totaltaxamt", "subtotal"};
    private final BArrayString colwatch = new BArrayString(_colwatch);

    public SRetD() {
        // The composite key sret_id, dno lets one return header own many numbered lines.
        super(BDM.getDefault(), "sretd", "sret_id, dno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("sret_id", "sret_id", Variant.LONG),
            new Column("dno", getResourcesBL("col.dno"), Variant.SHORT),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("wh_id", "wh_id", Variant.LONG),
            new Column("item_code", getResourcesBL("col.item_code"), Variant.STRING),
            new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("dnote", "dnote", Variant.STRING),
            new Column("prj_id", "prj_id", Variant.LONG),
            new Column("dept_id", "dept_id", Variant.LONG),
            new Column("sale_id", "sale_id", Variant.LONG),
            new Column("sale_dno", "sale_dno", Variant.SHORT),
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
            new Column("basefistotaltaxamt", "basefistotaltaxamt", Variant.BIGDECIMAL),
            new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
            new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
            new Column("isautogen", "isautogen", Variant.BOOLEAN),
            new Column("subtotaltax", "subtotaltax", Variant.BIGDECIMAL),
            new Column("pricelist", "pricelist", Variant.BIGDECIMAL)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        // item_code and unit_desc are shown on each line but are not saved to sretd.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("item_code")).setResolvable(false);
        ((Column) hm.get("unit_desc")).setResolvable(false);
        // subtotaltax and pricelist are marked calculated before createDataSet, so calcFields
        // supplies their values.
        JBSQL.setCalc((Column) hm.get("subtotaltax"));
        JBSQL.setCalc((Column) hm.get("pricelist"));
        createDataSet(cols);
        // Rows come back in line-number order within each return.
        setOrderBy("sret_id, dno");
        try {
            dataset.addCalcFieldsListener(this);
            // Listeners are attached to each watched column rather than to the dataset, so edits
            // to any other column, such as wh_id or dnote, reach neither validate nor changed.
            for (String col : _colwatch) {
                dataset.getColumn(col).addColumnChangeListener(this);
            }
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
        // The logger and the find and reset column lists are handed to BTSDetail after the dataset
        // is open.
        setLogger(LOGGER);
        setFindCols(new String[]{"dno", "item_id"});
        setResetColumn(new String[]{"sale_id", "sale_dno", "dept_id", "prj_id"});
    }

    /**
     * Skipped while bypass is set, for example during bulk writes.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }
        // Comparing against "" first avoids a null dereference when tax_code is already null; an
        // empty code is stored as null, so clearing the field leaves null rather than an empty
        // string.
        if ("tax_code".equalsIgnoreCase(column.getColumnName())
                && "".equalsIgnoreCase(dataset.getString("tax_code"))) {
            dataset.setString("tax_code", null);
        }
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }
        // This uses the same bypass rule as changed, so both halves of an edit are skipped
        // together.
        handleValidate(dataSet, column, variant);
    }

    /**
     * The columns the return screen shows as SaleD has them: subtotaltax = subtotal + totaltaxamt, and
     * pricelist, the listprice with tax when prices are not tax-inclusive.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // For example, a subtotal of 100000 and a totaltaxamt of 11000 give a subtotaltax of
        // 111000.
        dataRow.setBigDecimal("subtotaltax", readRow.getBigDecimal("subtotal").add(readRow.getBigDecimal("totaltaxamt")));
        // With tax-inclusive prices the listprice is copied unchanged, so 111000 stays 111000;
        // otherwise the value comes from tc.getPriceWithTax for the row's listprice and tax_code.
        dataRow.setBigDecimal("pricelist", isTaxInc() ? readRow.getBigDecimal("listprice")
                : tc.getPriceWithTax(readRow.getBigDecimal("listprice"), readRow.getString("tax_code")));
    }
}
