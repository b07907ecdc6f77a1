/*
 * Defines the sod table, whose rows carry a sono and an sodno. The constructor builds the columns,
 * lets initTable adjust editability, visibility and calculated flags through the name map, creates
 * the dataset ordered by SONo and SODNo, registers calc-fields, column-change and data-change
 * listeners, and opens it. Column changes go with the colwatch list to the inherited
 * handleColumnChanged and validation to handleValidate, both skipped while bypass is set.
 * calcFields fills quantity descriptions through Item and two line subtotals, and postRow empties
 * a row that has no itemid. getInstance keeps one lazily loaded shared instance.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.BArrayString;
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

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SOD extends BTSDetail implements CalcFieldsListener,
        ColumnChangeListener, DataChangeListener {

    private final static Logger classLogger = LoggerFactory.getLogger(SOD.class);
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Kept as a field so that initTable, which is protected and can be overridden, reaches columns
     * by name; it is filled just before initTable runs.
     */
    protected HashMap hm;
    /**
     * Column names handed to handleColumnChanged as its watch list.
     */
    private final String[] _colwatch = new String[]{
        "itemid", "qty", "unit", "listprice", "discexp", "discamt", "disc2amt", "taxid", "taxamt"
    };
    /**
     * Built once from _colwatch when the instance is created; both fields are final, so the list
     * is fixed per instance.
     */
    private final BArrayString colwatch = new BArrayString(_colwatch);

    /**
     * Shared instance created by getInstance; stays null until the first call.
     */
    private static SOD singleton;

    public SOD() {
        super(BDM.getDefault(), "sod", "sono, sodno");
        initBTable();
    }

    private void initBTable() {
        // Labels come from col.<name> resource keys, except taxableamt through basftotaltaxamt,
        // which use the column name itself.
        Column[] cols = {
            new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
            new Column("sodno", getResourcesBL("col.sodno"), Variant.SHORT),
            new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new Column("qtydelivered", getResourcesBL("col.qtydelivered"),
                    Variant.BIGDECIMAL),
            new Column("qtyddesc", getResourcesBL("col.qtyddesc"),
                    Variant.STRING),
            new Column("qtyxdelivered", getResourcesBL("col.qtyxdelivered"),
                    Variant.BIGDECIMAL),
            new Column("qtybo", getResourcesBL("col.qtybo"), Variant.BIGDECIMAL),
            new Column("qtybodesc", getResourcesBL("col.qtybodesc"),
                    Variant.STRING),
            new Column("qtyxbo", getResourcesBL("col.qtyxbo"), Variant.BIGDECIMAL),
            new Column("qtydo", getResourcesBL("col.qtydo"), Variant.BIGDECIMAL),
            new Column("qtydodesc", getResourcesBL("col.qtydodesc"),
                    Variant.STRING),
            new Column("qtyxdo", getResourcesBL("col.qtyxdo"), Variant.BIGDECIMAL),
            new Column("cost", getResourcesBL("col.cost"), Variant.BIGDECIMAL),
            new Column("listprice", getResourcesBL("col.listprice"),
                    Variant.BIGDECIMAL),
            new Column("baseprice", getResourcesBL("col.baseprice"),
                    Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
            new Column("disc2amt", getResourcesBL("col.disc2amt"), Variant.BIGDECIMAL),
            new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
            new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
            new Column("isclosed", getResourcesBL("col.isclosed"), Variant.BOOLEAN),
            new Column("subtotal", getResourcesBL("col.subtotal"),
                    Variant.BIGDECIMAL),
            new Column("subtotaltax", getResourcesBL("col.subtotaltax"),
                    Variant.BIGDECIMAL),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("sodnote", getResourcesBL("col.sodnote"), Variant.STRING),
            new Column("reqdate", getResourcesBL("col.reqdate"),
                    Variant.DATE),
            new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"),
                    Variant.BIGDECIMAL),
            new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
            new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
            new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
            new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
            new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
            new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
            new Column("basftotaltaxamt", "basftotaltaxamt", Variant.BIGDECIMAL),
            new Column("sqno", getResourcesBL("col.sqno"), Variant.STRING),
            new Column("sqdno", getResourcesBL("col.sqdno"), Variant.SHORT),
            new Column("isautogen", getResourcesBL("col.isautogen"),
                    Variant.BOOLEAN)};

        // Here addAdditionalColumn returns cols unchanged, so the array is exactly the list above
        // unless a subclass overrides it.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);

        // Must be built before initTable, which reaches columns only through hm.
        hm = JBSQL.ColumnsToHashMap(cols);

        // Runs before createDataSet, so its flags are set on the columns before the dataset is
        // created from them.
        initTable();

        createDataSet(cols);
        setOrderBy("SONo, SODNo");

        // Failures are only logged, not rethrown, so construction continues and the dataset still
        // opens, possibly without some listeners.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);

        } catch (DataSetException ex) {
            classLogger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            classLogger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Returns the array unchanged; a subclass can override it to add columns, which then also get
     * the scale, ordinal and name-map setup.
     */
    @Override
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

    /**
     * Makes taxid read-only, hides subtotalbasic, sqno and sqdno, and marks the five columns that
     * calcFields writes as calculated. It depends on hm being filled first.
     */
    protected void initTable() {
        ((Column) hm.get("taxid")).setEditable(false);

        ((Column) hm.get("subtotalbasic")).setVisible(0);
        ((Column) hm.get("sqno")).setVisible(0);
        ((Column) hm.get("sqdno")).setVisible(0);

        JBSQL.setCalc((Column) hm.get("qtyddesc"));
        JBSQL.setCalc((Column) hm.get("qtybodesc"));
        JBSQL.setCalc((Column) hm.get("qtydodesc"));
        JBSQL.setCalc((Column) hm.get("subtotaltax"));
        JBSQL.setCalc((Column) hm.get("subtotalbasic"));
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) {
        // bypass is inherited; while it is set, column changes skip all handling.
        if (bypass) {
            return;
        }
        // Unlike SO, the watch list colwatch is passed along with the change.
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column,
            Variant variant) throws Exception, DataSetException {
        // While bypass is set, handleValidate is not run and no value is rejected here.
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);
    }

    /**
     * subtotalbasic is qty × (listprice − discamt) and subtotaltax is qty × (baseprice − discamt +
     * taxamt). For example, qty 2, listprice 100, baseprice 90, discamt 10 and taxamt 8 give
     * subtotalbasic 2 × 90 = 180 and subtotaltax 2 × 88 = 176.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Unlike SO, no derived value is computed while bypass is set.
        if (bypass) {
            return;
        }
        // itemid is passed to getQtyDesc as it is, even when null or empty.
        String itemid = readRow.getString("itemid");
        Item itemList = Item.getInstance();

        // The three descriptions use the same item and one quantity column each: qtydelivered,
        // qtybo and qtydo.
        dataRow.setString("qtyddesc",
                itemList.getQtyDesc(itemid, readRow.getBigDecimal("qtydelivered")));
        dataRow.setString("qtybodesc",
                itemList.getQtyDesc(itemid, readRow.getBigDecimal("qtybo")));
        dataRow.setString("qtydodesc",
                itemList.getQtyDesc(itemid, readRow.getBigDecimal("qtydo")));

        //subtotalbasic
        dataRow.setBigDecimal("subtotalbasic",
                readRow.getBigDecimal("qty").multiply(readRow.getBigDecimal("listprice").subtract(readRow.getBigDecimal("discamt"))));
        //subtotaltax
        dataRow.setBigDecimal("subtotaltax",
                readRow.getBigDecimal("qty").multiply(readRow.getBigDecimal("baseprice").subtract(readRow.getBigDecimal("discamt")).add(readRow.getBigDecimal("taxamt"))));
    }

    /**
     * Runs before a row posts: when itemid is null or has zero length the row is cleared through
     * emptyRow. An itemid made only of spaces has length above zero and keeps the row as it is.
     */
    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        if (getDataSet().isNull("itemid")
                || getDataSet().getString("itemid").length() <= 0) {
            getDataSet().emptyRow();
        }
    }

    /**
     * Required by DataChangeListener; it does nothing, so among data-change events only postRow
     * acts.
     */
    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
       
    }

    /**
     * Lookups here are fixed to SOD.class, so a subclass still reads the messages of SOD, unlike
     * SO, which uses the runtime class.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SOD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SOD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SOD.class, key);
    }

    /**
     * Same pattern as SO.getInstance: synchronized lazy creation through BTableProvider; a failed
     * Load is logged and the instance is still kept and returned, so later calls do not retry it.
     */
    public synchronized static SOD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SOD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }
}
