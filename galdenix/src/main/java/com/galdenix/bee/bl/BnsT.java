/*
 * Holds the bonus trigger lines, keyed by bnsno and bnstno: an item, the minimum quantity with its
 * unit, and a working column qtydummy. itemdesc is calculated from the item list and is not
 * written back to the database. Entering an item resolves barcodes and fills defaults as the line
 * is posted. ItemBonus walks every line for a given item and stores in qtydummy how many times the
 * given quantity covers the line's minimum. The lookup row it needs is built in Load(String).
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
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BnsT extends BTable implements CalcFieldsListener, ColumnChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(BnsT.class);
    private DataRow lookupRow;
    private DataRow resultRow;
    private LocaleInstance l = LocaleInstance.getInstance();

    public BnsT() {
        super(BDM.getDefault(), "bnst", "bnsno,bnstno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("bnsno", getResourcesBL("col.bnsno"), Variant.STRING),
            new Column("bnstno", getResourcesBL("col.bnstno"), Variant.SHORT),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("qtymin", getResourcesBL("col.qtymin"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("qtydummy", getResourcesBL("col.qtydummy"), Variant.BIGDECIMAL),};

        cols = addAdditionalColumn(cols);

        BLUtil.setBigDecimalScale(cols);

        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        JBSQL.setCalc((Column) hm.get("itemdesc"));
        ((Column) hm.get("itemdesc")).setResolvable(false);
        ((Column) hm.get("qtydummy")).setVisible(0);
        ((Column) hm.get("bnsno")).setVisible(0);

        createDataSet(cols);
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
     * Depends on lookupRow, which exists only after Load(String) has run.
     */
    public void ItemBonus(String itemid, BigDecimal qty) {
        lookupRow.setString("itemid", itemid);
        // Moves to the first row before the search so the locate loop starts from a known place.
        dataset.first();
        // 32 = first match, 130 = next match (fast)
        for (boolean loop = dataset.locate(lookupRow, Locate.FIRST); loop; loop = dataset.locate(lookupRow, 130)) {
            // The minimum is first converted from the line's unit to base quantity. With a minimum
            // of 2 in a 6-piece unit (12 pieces) and qty 30, qtydummy gets 30/12 rounded down, so
            // 2.
            BigDecimal qty1 = Item.getInstance().getQtyZToQty1(getString("itemid"), getBigDecimal("qtymin"), getString("unit"));
            // Lines whose minimum exceeds the given quantity keep whatever qtydummy they held
            // before.
            if (qty1.compareTo(qty) <= 0) {
                dataset.setBigDecimal("qtydummy", qty.divide(qty1, RoundingMode.DOWN));
            }
        }
    }

    private void ItemID_Changed() {
        String itemid = getString("itemid");
        // A barcode typed into itemid is replaced by the item id it maps to.
        itemid = Item.getInstance().getItemIDByBarCode(itemid);
        setString("itemid", itemid);
        if (Item.getInstance().isItemValid(itemid)) {
            setString("unit", Item.getInstance().getSaleUnit(itemid));
            // qtymin defaults to 1 in the item's sale unit, and the row is posted only for a valid
            // item.
            setBigDecimal("qtymin", BigDecimal.ONE);
            dataset.post();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="CalcField">
    @Override
    public void Load(String filter) throws Exception {
        // The search rows are rebuilt after each load so they match the dataset's current columns.
        super.Load(filter);
        // Holds only the itemid column, so locate in ItemBonus matches on item alone.
        lookupRow = new DataRow(dataset, "itemid");
        resultRow = new DataRow(dataset);
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Runs for every row the dataset calculates; an unknown item id gets whatever the item
        // list returns.
        dataRow.setString("itemdesc", Item.getInstance().getItemDesc(readRow.getString("itemid")));
    }
    //</editor-fold>

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Only itemid edits trigger defaults; all other columns pass straight through.
        if (column.getColumnName().equalsIgnoreCase("itemid")) {
            ItemID_Changed();
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    //<editor-fold defaultstate="collapsed" desc="i18n Resourcegetter.">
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
    //</editor-fold>

}
