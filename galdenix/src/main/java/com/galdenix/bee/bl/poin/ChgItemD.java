/*
 * Backs the chgitemd detail table as a lazily loaded shared instance, keyed by chgitem_id and dno
 * and ordered the same way. initTable declares the columns and sets their scale, ordinal,
 * visibility and captions. It makes item_code, itemname and unit_desc calculated, then registers
 * the table as calc-field, column-change and data-change listener before opening the data set.
 * calcFields fills those names from ItemList. validate saves the prior qty and qtypoin, and
 * changed uses them to rescale qtypoin when qty changes and to refuse bad quantities; changed also
 * refreshes conv from the unit and announces qtypoin changes. postRow empties a row that has no
 * item.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.BTSDetail;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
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
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChgItemD extends BTable implements CalcFieldsListener, ColumnChangeListener, DataChangeListener, ResourceGetter {

    private static ChgItemD singleton;
    private final static Logger LOGGER = LoggerFactory.getLogger(ChgItemD.class);
    protected LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Captured by validate before an edit; both stay null until their column is first edited, and
     * a null oldQty turns off the qty checks in changed.
     */
    private BigDecimal oldQtyPoin = null;
    private BigDecimal oldQty = null;

    public ChgItemD() {
        super(BDM.getDefault(), "chgitemd", "chgitem_id, dno", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("chgitem_id", getResourcesBL("col.chgitem_id"), Variant.LONG),
            new Column("dno", getResourcesBL("col.dno"), Variant.SHORT),
            new Column("wh_id", getResourcesBL("col.wh_id"), Variant.LONG),
            new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
            new Column("item_code", getResourcesBL("col.item_code"), Variant.STRING),
            new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
            new Column("unit_desc", getResourcesBL("col.unit_desc"), Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("redeem_id", getResourcesBL("col.redeem_id"), Variant.LONG),
            new Column("qtypoin", getResourcesBL("col.qtypoin"), Variant.BIGDECIMAL)
        };

        cols = addAdditionalColumn(cols);

        // Scale and preferred ordinal are applied to every column, including any added above,
        // before the map and data set are built.
        BLUtil.setBigDecimalScale(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        showColumn(hm);

        // These three are calculated columns rather than values read from chgitemd; calcFields
        // fills them for each row.
        com.galdenix.lib.data.JBSQL.setCalc(((Column) hm.get("itemname")));
        com.galdenix.lib.data.JBSQL.setCalc(((Column) hm.get("item_code")));
        com.galdenix.lib.data.JBSQL.setCalc(((Column) hm.get("unit_desc")));

        createDataSet(cols);
        setOrderBy("chgitem_id, dno");
        try {
            // All three listeners are registered before open; a registration failure is only
            // logged, and the data set still opens without that listener.
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Hides the id, warehouse, conversion, redeem and unit columns, and gives each shown column a
     * localized caption, a width and read-only editing.
     */
    private void showColumn(HashMap hm) {

        ((Column) hm.get("chgitem_id")).setVisible(0);
        ((Column) hm.get("wh_id")).setVisible(0);
        ((Column) hm.get("item_id")).setVisible(0);
        ((Column) hm.get("conv")).setVisible(0);
        ((Column) hm.get("redeem_id")).setVisible(0);
        ((Column) hm.get("unit")).setVisible(0);

        Column column = (Column) hm.get("qty");
        column.setCaption(getResourcesBL("col.qty"));
        column.setWidth(6);
        column.setVisible(1);
        column.setEditable(false);

        column = (Column) hm.get("dno");
        column.setCaption(getResourcesBL("col.dno"));
        column.setVisible(1);
        column.setWidth(4);
        column.setEditable(false);

        column = (Column) hm.get("unit_desc");
        column.setCaption(getResourcesBL("col.unit_desc"));
        column.setWidth(10);
        column.setVisible(1);
        column.setEditable(false);

        column = (Column) hm.get("qtypoin");
        column.setCaption(getResourcesBL("col.qtypoin"));
        column.setWidth(10);
        column.setVisible(1);
        column.setEditable(false);

        column = (Column) hm.get("item_code");
        column.setCaption(getResourcesBL("col.item_code"));
        column.setWidth(10);
        column.setVisible(1);
        column.setEditable(false);

        column = (Column) hm.get("itemname");
        column.setCaption(getResourcesBL("col.itemname"));
        column.setWidth(30);
        column.setVisible(1);
        column.setEditable(false);

        column = (Column) hm.get("pid");
        // pid is shown only when the PID_ENABLED register flag is true; otherwise it stays hidden.
        if (Reg.getInstance().getValueBoolean("PID_ENABLED")) {
            column.setCaption(getResourcesBL("col.pid"));
            column.setWidth(10);
            column.setVisible(1);
            column.setEditable(false);
        } else {
            column.setVisible(0);
        }
    }

    /**
     * Uses the same lazy pattern as the header table: the first call creates the instance through
     * BTableProvider and loads it, and a failed Load is logged through BTSDetail's logger while
     * the unloaded instance is still returned.
     */
    public static synchronized ChgItemD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ChgItemD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (super.bypass) {
            return;
        }
        String columnName = column.getColumnName();

        // The old value is the qtypoin saved by validate, which is null before the first qtypoin
        // edit.
        if ("qtypoin".equalsIgnoreCase(columnName)) {
            firePropertyChange("qtypoin", oldQtyPoin, dataSet.getBigDecimal("qtypoin"));
        }
        if ("unit".equalsIgnoreCase(columnName) || "item_id".equalsIgnoreCase(columnName)) {
            // An edit to either unit or item_id recomputes conv, but the factor is looked up from
            // the unit id alone.
            getDataSet().setBigDecimal("conv", Unit.getInstance().getConv(dataSet.getLong("unit")));
        }
        // The checks run only when validate recorded a positive prior qty, so a first entry or a
        // change from zero is accepted as is. Example: with old qty 3, a new qty of -1 or 0 is put
        // back to 3 and an error dialog is shown.
        if ("qty".equalsIgnoreCase(columnName) && oldQty != null && oldQty.compareTo(BigDecimal.ZERO) > 0) {
            if (getDataSet().getBigDecimal("qty").compareTo(BigDecimal.ZERO) < 0) {
                getDataSet().setBigDecimal("qty", oldQty);
                new DlgError("Qty tidak boleh kurang dari nol");

            } else if (getDataSet().getBigDecimal("qty").compareTo(BigDecimal.ZERO) == 0) {
                getDataSet().setBigDecimal("qty", oldQty);
                new DlgError("Qty tidak boleh nol");

            } else {

                // Points are rescaled in proportion to qty: qtypoin times new qty, divided by old
                // qty to 4 places. Example: qtypoin 30 at old qty 3, new qty 5 gives 50.0000,
                // which is accepted. qtypoin 10 at qty 3, qty 6 gives 20.0000, which is accepted;
                // qty 5 gives 16.6667, which is rejected.
                BigDecimal qtyPoinPerQty = dataSet.getBigDecimal("qtypoin").multiply(dataSet.getBigDecimal("qty"));
                qtyPoinPerQty = qtyPoinPerQty.divide(oldQty, 4, RoundingMode.HALF_UP);
                // qtypoin tidak boleh decimal
                try {
                    // intValueExact throws when the result has a non-zero fraction or does not fit
                    // in an int; in that case qty goes back to oldQty, qtypoin keeps its value,
                    // and an error dialog is shown.
                    qtyPoinPerQty.intValueExact();
                    getDataSet().setBigDecimal("qtypoin", qtyPoinPerQty);

                } catch (Exception ex) {
                    getDataSet().setBigDecimal("qty", oldQty);
                    new DlgError("Nilai poin tidak boleh desimal");
                }

            }
        }

    }

    @Override
    public void postRow(DataChangeEvent event) throws Exception {
        // A row whose item_id is null or zero has its values emptied as it is posted.
        if (BHelp.isNullOrZeroLong(getDataSet(), "item_id")) {
            getDataSet().emptyRow();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent event) {

    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        Long item_id = readRow.getLong("item_id");
        ItemList itemList = ItemList.getInstance();
        // item_code and itemname are set only for a non-zero item_id; otherwise they are left
        // unset.
        if (!BHelp.isNullOrZeroLong(readRow, "item_id")) {
            dataRow.setString("item_code", itemList.getCode(item_id));
            dataRow.setString("itemname", itemList.getItemName(item_id));
        }
        if (!BHelp.isNullOrZeroLong(readRow, "unit")) {
            // unit_desc is set whenever unit is non-zero, and it is looked up by the item and unit
            // pair.
            dataRow.setString("unit_desc", itemList.getUnitDesc(item_id, readRow.getLong("unit")));
        }
    }

    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column column, Variant vrnt) throws Exception, DataSetException {
        // validate runs before the new value is stored, so the saved fields hold the prior values
        // that changed compares against.
        String columnName = column.getColumnName();
        if ("qtypoin".equalsIgnoreCase(columnName)) {
            oldQtyPoin = ds.getBigDecimal(columnName);
        }
        if ("qty".equalsIgnoreCase(columnName)) {
            oldQty = ds.getBigDecimal(columnName);
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // Lookups use getClass(), so a subclass resolves messages against its own class rather
        // than ChgItemD.
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
