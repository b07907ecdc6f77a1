/*
 * Holds the line items of a sale (saled, keyed by saleno and saledno) as one shared detail table
 * built on BTSDetail. initBTable defines the columns and makes subtotalbasic, subtotaltax and
 * pricelist calculated. It attaches the column-change listener only to the ten columns in
 * _colwatch, then registers for calc-field and data-change events and opens the dataset. Edits to
 * watched columns go through changed, which applies a few local rules and then hands off to the
 * base class's handleColumnChanged, while validate delegates to handleValidate. The bypass flag,
 * set by setWhID_All, makes both return at once during bulk edits.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.exception.DlgError;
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

import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleD extends BTSDetail implements CalcFieldsListener, ColumnChangeListener,
        DataChangeListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaleD.class);
    /**
     * These are the columns whose edits reach changed. The array drives the listener loop in
     * initBTable and, wrapped in colwatch, is passed to handleColumnChanged.
     */
    private final String[] _colwatch = new String[]{"itemid", "qty", "unit", "pid",
        "listprice", "discexp", "disc2amt", "taxid", "totaltaxamt", "subtotal"};
    private final BArrayString colwatch = new BArrayString(_colwatch);
    private final LocaleInstance l = LocaleInstance.getInstance();
    boolean cek = false;

    public SaleD() {
        super(BDM.getDefault(), "saled", "saleno, saledno");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("saleno", getResourcesBL("col.saleno"), Variant.STRING),
            new Column("saledno", getResourcesBL("col.saledno"), Variant.SHORT),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
            new Column("pricelist", getResourcesBL("col.pricelist"), Variant.BIGDECIMAL),
            new Column("baseprice", getResourcesBL("col.baseprice"), Variant.BIGDECIMAL),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new Column("cost", getResourcesBL("col.cost"), Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
            new Column("disc2amt", getResourcesBL("col.disc2amt"), Variant.BIGDECIMAL),
            new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
            new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
            new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
            new Column("isbonus", getResourcesBL("col.isbonus"), Variant.BOOLEAN),
            new Column("ischprice", getResourcesBL("col.ischprice"), Variant.BOOLEAN),
            new Column("expdate", getResourcesBL("col.expdate"), Variant.DATE),
            new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
            new Column("subtotaltax", getResourcesBL("col.subtotaltax"), Variant.BIGDECIMAL),
            new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
            new Column("deono", getResourcesBL("col.deono"), Variant.STRING),
            new Column("delino", getResourcesBL("col.delino"), Variant.STRING),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("sodno", getResourcesBL("col.sodno"), Variant.SHORT),
            new Column("deodno", getResourcesBL("col.deodno"), Variant.SHORT),
            new Column("delidno", getResourcesBL("col.delidno"), Variant.SHORT),
            new Column("consdno", getResourcesBL("col.consdno"), Variant.SHORT),
            new Column("consno", getResourcesBL("col.consno"), Variant.STRING),
            new Column("salednote", getResourcesBL("col.salednote"), Variant.STRING),
            new Column("subtotalbasic", getResourcesBL("col.subtotalbasic"), Variant.BIGDECIMAL),
            new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
            new Column("totaltaxamt", "totaltaxamt", Variant.BIGDECIMAL),
            new Column("totaldiscamt", "totaldiscamt", Variant.BIGDECIMAL),
            new Column("totaldisc2amt", "totaldisc2amt", Variant.BIGDECIMAL),
            new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
            new Column("basetotaltaxamt", "basetotaltaxamt", Variant.BIGDECIMAL),
            new Column("basftotaltaxamt", "basftotaltaxamt", Variant.BIGDECIMAL),
            new Column("sqno", getResourcesBL("col.sqno"), Variant.STRING),
            new Column("sqdno", getResourcesBL("col.sqdno"), Variant.SHORT),
            new Column("isautogen", getResourcesBL("col.isautogen"), Variant.BOOLEAN),
            new Column("sreqreqdate", getResourcesBL("col.sreqreqdate"), Variant.DATE)
        };
        // Scale and preferred ordinal are applied to the array returned by addAdditionalColumn, so
        // any added columns get them too; this class's override adds none.
        cols = this.addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("sqno")).setVisible(0);
        ((Column) hm.get("sqdno")).setVisible(0);

        // calcFields fills these three columns; the formulas are given there.
        JBSQL.setCalc((Column) hm.get("subtotaltax"));
        JBSQL.setCalc((Column) hm.get("subtotalbasic"));
        JBSQL.setCalc((Column) hm.get("pricelist"));
        createDataSet(cols);
        setOrderBy("saleno, saledno");
        // Listeners are added per watched column, not to the whole dataset, so edits to columns
        // such as whid or salednote never reach changed. If any registration throws, the ones
        // after it are skipped, the error is logged and the dataset still opens.
        try {
            dataset.addCalcFieldsListener(this);
            for (String colName : _colwatch) {
                dataset.getColumn(colName).addColumnChangeListener(this);
            }
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
        setLogger(LOGGER);

        // Passes the lookup columns, promotion checking and the reset column list to the base
        // class. The reset list holds sono/sodno, deono/deodno, delino/delidno, consno/consdno,
        // deptid, prjid and expdate.
        this.setFindCols(new String[]{"saledno", "itemid"});
        setCheckPromotion(true);

        setResetColumn(new String[]{"sono", "sodno",
            "deono", "deodno",
            "delino", "delidno",
            "consno", "consdno",
            "deptid", "prjid", "expdate"
        });
    }

    private static SaleD singleton;

    /**
     * Follows the same lazy pattern as SaleCRcv. The instance is cached before Load, so a failed
     * load is logged and the unloaded table is still returned.
     */
    public static synchronized SaleD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SaleD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * Returns the array unchanged, so SaleD has exactly the columns listed in initBTable.
     */
    @Override
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

    private Date saledate;

    public void setSaleDate(Date saledate) {
        this.saledate = saledate;
    }

    /**
     * Reruns the base class's item-change handling for the current row through triggerItemChanged.
     */
    public void setPid() {
        triggerItemChanged();
    }

    /**
     * Writes whid on every row while bypass is on and dataset events are off, so changed and
     * validate return at once for each write. The cursor position is saved and restored: with 3
     * rows and the cursor on row 1, rows 0, 1 and 2 are visited and the cursor goes back to row 1.
     */
    public void setWhID_All(String whid) {
        setBypass(true);

        int bookmark = getDataSet().getRow();

        dataset.enableDataSetEvents(false);
        try {
            for (int i = 0; i < getDataSet().getRowCount(); i++) {

                getDataSet().goToRow(i);

                getDataSet().setString("whid", whid);
            }
        } finally {
            // The finally block restores events, cursor position and bypass even if a write
            // throws, so the table is not left with events off or bypass set.
            dataset.enableDataSetEvents(true);
            getDataSet().goToRow(bookmark);
            setBypass(false);
        }
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }
        // For an item that Item reports as PID-unique, a qty above one shows DlgError and returns
        // before handleColumnChanged, so the base handling is skipped for that edit. A qty of 2
        // gives compareTo 1 and stops here; a qty of 1 gives 0 and carries on.
        if (("qty".equalsIgnoreCase(column.getColumnName()))
                && (Item.getInstance().isPIDUnique(dataset.getString("itemid")))) {

            if (dataset.getBigDecimal("qty").compareTo(BigDecimal.ONE) > 0) {
                new DlgError("Item ini Unique");
                return;
            }
        }

        // An empty taxid is replaced with null, so the row holds no tax code rather than an empty
        // one.
        if ("taxid".equalsIgnoreCase(column.getColumnName())) {
            if ("".equalsIgnoreCase(dataset.getString("taxid"))) {
                dataset.setString("taxid", null);
            }
        }

        // Every watched column ends here, including qty and taxid once the checks above have
        // passed.
        handleColumnChanged(colwatch, dataSet, column, variant);
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
        // Skipped during bulk updates such as setWhID_All; otherwise the check is left to
        // handleValidate.
        if (bypass) {
            return;
        }
        handleValidate(dataSet, column, variant);
    }

    /**
     * A row whose itemid is null or empty is emptied as it posts, so a blank line keeps no item
     * data.
     */
    @Override
    public void postRow(DataChangeEvent event) throws Exception {
        if (getDataSet().isNull("itemid")
                || getDataSet().getString("itemid").length() == 0) {

            getDataSet().emptyRow();
        }
    }

    /**
     * Required by DataChangeListener; nothing is done here, and only postRow acts on data-change
     * events.
     */
    @Override
    public void dataChanged(DataChangeEvent event) {
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // subtotalbasic is qty × (listprice − totaldiscamt): qty 3, listprice 10000 and
        // totaldiscamt 500 give 3 × 9500 = 28500.
        dataRow.setBigDecimal("subtotalbasic", readRow.getBigDecimal("qty").multiply(
                readRow.getBigDecimal("listprice").subtract(readRow.getBigDecimal("totaldiscamt"))));

        // subtotaltax is subtotal + totaltaxamt, for example 28500 + 2850 = 31350.
        dataRow.setBigDecimal("subtotaltax", readRow.getBigDecimal("subtotal").add(
                readRow.getBigDecimal("totaltaxamt")));

        // When isTaxInc() is false, listprice is passed with the row's taxid to tc.getPriceWithTax
        // and that result goes into pricelist. Otherwise listprice is copied as is.
        BigDecimal priceListing = readRow.getBigDecimal("listprice");
        if (!isTaxInc()) {
            priceListing = tc.getPriceWithTax(priceListing, readRow.getString("taxid"));
        }
        dataRow.setBigDecimal("pricelist", priceListing);
    }

    /**
     * Keys are resolved against SaleD.class itself, so a subclass still reads SaleD's messages,
     * unlike SaleCRcv, which uses getClass().
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SaleD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SaleD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SaleD.class, key);
    }
}
