/*
 * Holds the detail lines of a purchase document, keyed by purcno and purcdno, with item, quantity,
 * unit conversion, price, discount, tax and source-document columns. The constructor builds the
 * columns, marks two of them as calculated, creates and opens the dataset, and registers this
 * object as its calc-fields, column-change and data-change listener. calcFields derives the two
 * calculated amounts for each row, and postRow empties a row that has no item. validate and
 * changed pass edits to inherited handlers, and purcdno changes are also published as a property
 * change carrying the old and new line number. An inherited bypass flag switches the column
 * listeners off.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.BArrayString;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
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
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurcD extends BTSDetail implements CalcFieldsListener,
        ColumnChangeListener, DataChangeListener {

    private static final Logger classLogger = LoggerFactory.getLogger(PurcD.class);
    /**
     * Column names handed to handleColumnChanged with every change event.
     */
    private final String[] _colwatch = {"itemid", "qty", "unit",
        "listprice", "discexp", "discamt", "disc2amt", "taxid", "taxamt",
        "subtotal"};
    private final BArrayString colwatch = new BArrayString(_colwatch);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private boolean useLastPrice = true;
    private BigDecimal oldTaxamt;
    private BigDecimal oldSubtotal;
    /**
     * purcdno value captured in validate before a change, so changed can report it as the old
     * value.
     */
    private short oldNumber;

    public PurcD() {
        super(BDM.getDefault(), "purcd", "purcno,purcdno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("purcno", getResourcesBL("col.purcno"), com.borland.dx.dataset.Variant.STRING),
            new Column("purcdno", getResourcesBL("col.purcdno"), com.borland.dx.dataset.Variant.SHORT),
            new Column("whid", getResourcesBL("col.whid"), com.borland.dx.dataset.Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), com.borland.dx.dataset.Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), com.borland.dx.dataset.Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), com.borland.dx.dataset.Variant.STRING),
            new Column("expdate", getResourcesBL("col.expdate"), com.borland.dx.dataset.Variant.DATE),
            new Column("qty", getResourcesBL("col.qty"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), com.borland.dx.dataset.Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("listprice", getResourcesBL("col.listprice"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("baseprice", getResourcesBL("col.baseprice"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), com.borland.dx.dataset.Variant.STRING),
            new Column("discamt", getResourcesBL("col.discamt"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("disc2amt", getResourcesBL("col.disc2amt"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("taxid", getResourcesBL("col.taxid"), com.borland.dx.dataset.Variant.STRING),
            new Column("taxamt", getResourcesBL("col.taxamt"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("subtotal", getResourcesBL("col.subtotal"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("subtotaltax", getResourcesBL("col.subtotaltax"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("pono", getResourcesBL("col.pono"), com.borland.dx.dataset.Variant.STRING),
            new Column("prcvno", getResourcesBL("col.prcvno"), com.borland.dx.dataset.Variant.STRING),
            new Column("deptid", getResourcesBL("col.deptid"), com.borland.dx.dataset.Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), com.borland.dx.dataset.Variant.STRING),
            new Column("purcdnote", getResourcesBL("col.purcdnote"), com.borland.dx.dataset.Variant.STRING),
            new Column("podno", getResourcesBL("col.podno"), com.borland.dx.dataset.Variant.SHORT),
            new Column("prcvdno", getResourcesBL("col.prcvdno"), com.borland.dx.dataset.Variant.SHORT),
            new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"), com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("taxableamt", "taxableamt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("totaltaxamt", "totaltaxamt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("totaldiscamt", "totaldiscamt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("totaldisc2amt", "totaldisc2amt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("basesubtotal", "basesubtotal", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("basetotaltaxamt", "basetotaltaxamt", com.borland.dx.dataset.Variant.BIGDECIMAL),
            new Column("basftotaltaxamt", "basftotaltaxamt", com.borland.dx.dataset.Variant.BIGDECIMAL)};

        cols = addAdditionalColumn(cols);
        // Scale and ordinal settings cover the whole array, including columns added by
        // addAdditionalColumn, before the dataset is built from it.
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // modifikasi field disini
        JBSQL.setCalc((Column) hm.get("subtotaltax"));
        JBSQL.setCalc((Column) hm.get("subtotalbasic"));
        ((Column) hm.get("unit")).setEditable(false);
        ((Column) hm.get("taxid")).setEditable(false);
        // Hides whichever column is last after addAdditionalColumn. If that call adds no columns,
        // the hidden one is basftotaltaxamt.
        cols[cols.length - 1].setVisible(0);
        
        createDataSet(cols);
        // Rows are ordered by document number, then by line number.
        setOrderBy("PurcNo, PurcDNo");
        // add listener..
        try {
            // Listeners are attached before the dataset is opened. A registration failure is only
            // logged, and construction continues.
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            classLogger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            classLogger.error("TooManyListenerException", ex);
        }
        dataset.open();

        setLogger(classLogger);
        setResetColumn(new String[]{"pono", "podno", "prcvno", "prcvdno",
            "deptid", "prjid", "purcdnote"});
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // subtotalbasic is qty x (listprice - discamt), so qty 3, listprice 10 and discamt 2 give
        // 24. discamt is applied per unit here, and disc2amt and tax are not included.
        dataRow.setBigDecimal("subtotalbasic", (readRow.getBigDecimal("qty").multiply(readRow.getBigDecimal("listprice").subtract(readRow.getBigDecimal("discamt")))));
        // subtotaltax adds the row's totaltaxamt to its stored subtotal, so a subtotal of 24 with
        // a totaltaxamt of 2.4 gives 26.4.
        dataRow.setBigDecimal("subtotaltax", (readRow.getBigDecimal("subtotal").add(readRow.getBigDecimal("totaltaxamt"))));
    }

    @Override
    public void postRow(DataChangeEvent event) throws Exception {
        // validasi inputdata di detail
        if (getDataSet().isNull("itemid") || getDataSet().getString("itemid").length() <= 0) {
            getDataSet().emptyRow();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent event) {
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        // While bypass is set, validation and change handling are skipped, and oldNumber is not
        // updated either.
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);

        // load old data to private variable to be fired in changed method
        String columnName = column.getColumnName();
        // Only purcdno keeps its pre-change value. It is read from the row before the new value is
        // stored, and changed depends on this step running first.
        if ("purcdno".equals(columnName)) {
            oldNumber = dataSet.getShort(columnName);
        }
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }
        // Every change event is passed on together with the watched-column list.
        handleColumnChanged(colwatch, dataSet, column, variant);
        String columnName = column.getColumnName();
        if ("purcdno".equals(columnName)) {
            firePropertyChange(columnName, oldNumber, variant.getShort());
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up by the runtime class, so a subclass uses its own resource keys.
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
}
