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
    private final String[] _colwatch = {"item_id", "qty", "unit", "pid", "listprice", "discexp",
        "disc2amt", "tax_code", "totaltaxamt", "subtotal"};
    private final BArrayString colwatch = new BArrayString(_colwatch);

    public SRetD() {
        super(BDM.getDefault(), "sretd", "sret_id, dno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("sret_id", "sret_id", 5),
            new Column("dno", getResourcesBL("col.dno"), 3),
            new Column("item_id", "item_id", 5),
            new Column("wh_id", "wh_id", 5),
            new Column("item_code", getResourcesBL("col.item_code"), 16),
            new Column("itemname", getResourcesBL("col.itemname"), 16),
            new Column("pid", getResourcesBL("col.pid"), 16),
            new Column("dnote", "dnote", 16),
            new Column("prj_id", "prj_id", 5),
            new Column("dept_id", "dept_id", 5),
            new Column("sale_id", "sale_id", 5),
            new Column("sale_dno", "sale_dno", 3),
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
            new Column("basefistotaltaxamt", "basefistotaltaxamt", 10),
            new Column("subtotal", "subtotal", 10),
            new Column("basesubtotal", "basesubtotal", 10),
            new Column("isautogen", "isautogen", 11),
            new Column("subtotaltax", "subtotaltax", 10),
            new Column("pricelist", "pricelist", 10)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("item_code")).setResolvable(false);
        ((Column) hm.get("unit_desc")).setResolvable(false);
        JBSQL.setCalc((Column) hm.get("subtotaltax"));
        JBSQL.setCalc((Column) hm.get("pricelist"));
        createDataSet(cols);
        setOrderBy("sret_id, dno");
        try {
            dataset.addCalcFieldsListener(this);
            for (String col : _colwatch) {
                dataset.getColumn(col).addColumnChangeListener(this);
            }
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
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
        handleValidate(dataSet, column, variant);
    }

    /**
     * The columns the return screen shows as SaleD has them: subtotaltax = subtotal + totaltaxamt, and
     * pricelist, the listprice with tax when prices are not tax-inclusive.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        dataRow.setBigDecimal("subtotaltax", readRow.getBigDecimal("subtotal").add(readRow.getBigDecimal("totaltaxamt")));
        dataRow.setBigDecimal("pricelist", isTaxInc() ? readRow.getBigDecimal("listprice")
                : tc.getPriceWithTax(readRow.getBigDecimal("listprice"), readRow.getString("tax_code")));
    }
}
