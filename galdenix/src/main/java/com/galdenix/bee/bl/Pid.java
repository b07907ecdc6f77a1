/*
 * Builds the in-memory "pid" table of item lines, with quantity, unit, prices and sale or
 * consignment references, and keeps each row consistent while it is edited. The constructor sets
 * captions, widths and visibility, marks itemdesc as calculated, and registers the instance as
 * both calc-field and column-change listener on its dataset. Each row's itemdesc is computed
 * through Item. An entered itemid is resolved through Item as a barcode and, for a valid item,
 * quantity 1 and the sale unit are filled in.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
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
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deskripsi : BEE PID sales class
 *
 */
public class Pid extends BTable implements CalcFieldsListener,
        ColumnChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(Pid.class);
    /**
     * Only initTable reads these flags, and it runs during construction, so setting them later
     * leaves the column settings as they were built.
     */
    private boolean SHOWCOST, PRICE_EDIT;
    private LocaleInstance l = LocaleInstance.getInstance();

    public Pid() {
        super(BDM.getDefault(), "pid", "pid", "");
        initBTable();
    }

    private void initBTable() {
        Column cols[] = {
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new Column("avgcost", getResourcesBL("col.avgcost"), Variant.BIGDECIMAL),
            new Column("saleno", getResourcesBL("col.saleno"), Variant.STRING),
            new Column("consno", getResourcesBL("col.consno"), Variant.STRING),
            new Column("consdno", getResourcesBL("col.consdno"), Variant.SHORT)
        };

        cols = addAdditionalColumn(cols);

        // A name-to-column map lets the reference columns be hidden and itemdesc be marked
        // calculated without depending on array positions.
        HashMap<String, Column> colmap = JBSQL.ColumnsToHashMap(cols);

        colmap.get("saleno").setVisible(0);
        colmap.get("consno").setVisible(0);
        colmap.get("consdno").setVisible(0);

        // This runs before createDataSet, so widths and visibility are already set when the
        // dataset is built from the array.
        initTable(cols);

        JBSQL.setCalc(colmap.get("itemdesc"));

        createDataSet(cols);
        // Registration failures are only logged and the dataset is opened anyway; without the
        // listeners, itemdesc is not calculated and itemid edits are not processed.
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

    @Override
    public void calcFields(ReadRow readrow, DataRow row, boolean postrow) {
        // itemdesc is never stored by this class; it is recalculated from the row's itemid through
        // the shared Item instance.
        row.setString("itemdesc",
                Item.getInstance().getItemDesc(readrow.getString("itemid")));
    }

    @Override
    public void changed(DataSet dataset, com.borland.dx.dataset.Column column, Variant variant) {
        // Column names are compared case-insensitively. An edit to pid writes back the trimmed
        // text, so " A12 " becomes "A12".
        if (column.getColumnName().equalsIgnoreCase("itemid")) {
            ItemID_Changed();
        } else if (column.getColumnName().equalsIgnoreCase("pid")) {
            setString("pid", variant.getString().trim());
        }
    }

    @Override
    public void validate(DataSet dataset, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    private void ItemID_Changed() {
        String itemid = getString("itemid");
        // The typed value is replaced by whatever getItemIDByBarCode returns, so a barcode entered
        // here becomes an item id. qty and unit are set only when the result is a valid item;
        // otherwise they keep their values.
        itemid = Item.getInstance().getItemIDByBarCode(itemid);
        setString("itemid", itemid);
        if (Item.getInstance().isItemValid(itemid)) {
            setBigDecimal("qty", BigDecimal.ONE);
            setString("unit", Item.getInstance().getSaleUnit(itemid));
        }
    }

    /**
     * *
     * inisialisasi tampilan table
     *
     * @param cols array
     */
    private void initTable(Column[] cols) {
        // The indexes follow the order of the columns listed in initBTable, from 0 itemid to 8
        // avgcost, so reordering that list moves these widths and flags onto other columns.
        cols[0].setWidth(8);
        cols[1].setWidth(12);
        cols[2].setWidth(3);
        cols[3].setWidth(8);
        cols[4].setWidth(4);
        cols[5].setWidth(6);

        cols[6].setWidth(8);
        // listprice is hidden, and whether it can be edited follows PRICE_EDIT; discexp is hidden
        // too.
        cols[6].setEditable(isPRICE_EDIT());
        cols[6].setVisible(0);
        cols[7].setVisible(0);
        cols[7].setWidth(4);

        cols[8].setWidth(8);

        // avgcost stays visible only when SHOWCOST was true during construction.
        if (!isSHOWCOST()) {
            cols[8].setVisible(0);
        }
    }

    /**
     * *
     * Retuns the current status of SHOWCOST column in the grid
     *
     * @return SHOWCOST variable
     */
    public boolean isSHOWCOST() {
        return SHOWCOST;
    }

    /**
     * *
     * Set the value of SHOWCOST variable
     *
     * @param SHOWCOST boolean indicating whether SHOWCOST column should be
     * shown
     */
    public void setSHOWCOST(boolean SHOWCOST) {
        this.SHOWCOST = SHOWCOST;
    }

    public boolean isPRICE_EDIT() {
        return PRICE_EDIT;
    }

    public void setPRICE_EDIT(boolean PRICE_EDIT) {
        this.PRICE_EDIT = PRICE_EDIT;
    }

    /**
     * Message lookups go through the shared LocaleInstance, keyed by the runtime class;
     * getResourcesBL supplies the column captions.
     */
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
}
