/*
 * Holds the item lines of a bonus, keyed by bnsno and bnsdno, with an item id, description,
 * quantity and unit. The description is a calculated column filled from the item list. Entering an
 * item id, or a barcode that resolves to one, fills the sale unit and sets the quantity to 1, then
 * posts the row. The table listens to its own dataset for both calculated fields and column
 * changes.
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

public class BnsD extends BTable implements CalcFieldsListener, ColumnChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(BnsD.class);
    private LocaleInstance l = LocaleInstance.getInstance();

    public BnsD() {
        super(BDM.getDefault(), "bnsd", "bnsno,bnsdno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("bnsno", getResourcesBL("col.bnsno"), Variant.STRING),
            new Column("bnsdno", getResourcesBL("col.bnsdno"), Variant.SHORT),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING)};

        cols = addAdditionalColumn(cols);

        BLUtil.setBigDecimalScale(cols);

        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("bnsno")).setVisible(0);
        // itemdesc is marked calculated, so calcFields fills it rather than the stored data.
        JBSQL.setCalc((Column) hm.get("itemdesc"));

        createDataSet(cols);
        // Listeners are added after createDataSet, since the dataset must exist first, and before
        // open. Failures are only logged, which leaves itemdesc and the item defaults unfilled.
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

    private void ItemID_Changed() {
        String itemid = getString("itemid");
        // A scanned barcode is turned into its item id; the result is written back even when the
        // item is not valid.
        itemid = Item.getInstance().getItemIDByBarCode(itemid);
        setString("itemid", itemid);
        // Unit, quantity and post happen only for a valid item, so an unknown code stays in the
        // row without defaults.
        if (Item.getInstance().isItemValid(itemid)) {
            setString("unit", Item.getInstance().getSaleUnit(itemid));
            setBigDecimal("qty", BigDecimal.ONE);
            dataset.post();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="CalcField">
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Looked up on every calculation from the item list by the row's item id.
        dataRow.setString("itemdesc", Item.getInstance().getItemDesc(readRow.getString("itemid")));
    }
    //</editor-fold>

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // Only item id edits react; all other columns pass through unchanged.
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
