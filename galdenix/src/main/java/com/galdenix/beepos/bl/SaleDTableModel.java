/*
 * Table model for sale lines that writes each edited cell into the dataset and, for qty edits,
 * checks stock when the STOCK_GUARD setting is on. setValueAt moves to the edited row, saves the
 * current qty through setOldValue, then sets the value. doLimitation compares a new qty with
 * available stock, in edit state adding the line's qty from the cloned view, and on a shortage
 * restores the saved qty and throws. State, clone view and next focus component come from setters
 * and may be null, which narrows the checks and error handling.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.bl.procedure.fQtyZToQty1;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.dataswing.BdbTableModel;
import com.galdenix.lib.dataswing.JBdbTable;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Res;

import java.awt.Component;
import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleDTableModel extends BdbTableModel implements ResourceGetter{
    private final static Logger LOGGER = LoggerFactory.getLogger(SaleDTableModel.class);
    private Component nextfocuscomponent;
    private DataSet tblDataSet;
    private BdbState state;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * qty of the current row just before the latest setValueAt write; doLimitation writes it back
     * on a shortage.
     */
    private BigDecimal lastqty;
    private  final String[] findCols = new String[]{"dno", "item_id"};
    /**
     * Optional view searched by dno and item_id; when the edited line is found there in state 2,
     * its converted qty is added to the available stock.
     */
    private  DataSetView dataClone;
    
    public void setState(BdbState state) {
        this.state = state;
    }

    public void setCloneDataSet(DataSetView datasetView) {
        this.dataClone = datasetView;
    }
    
    /**
     * tblDataSet is replaced only when c is a JBdbTable with a dataset; otherwise the previous one
     * stays.
     */
    public void setNextFocusComponent(Component c) {
        this.nextfocuscomponent = c;
        if (nextfocuscomponent instanceof JBdbTable) {
            if (((JBdbTable)c).getDataSet() != null) {
                this.tblDataSet = ((JBdbTable)c).getDataSet();
            }
        }
    }
    
    
    /**
     * Does nothing unless isValidDataSetState holds. Failures, including a row that cannot be
     * reached, are reported rather than thrown: one specific format message gets a dialog, the
     * rest go to BDBExceptionHandler, with nextfocuscomponent when set.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (isValidDataSetState()) {
            try {
                if (aValue != null) {
                    checkValue(aValue, rowIndex, columnIndex);
                } else {
                    value.setAssignedNull();
                }
                // A goToRow that returns false or throws both end in the exception thrown from
                // finally, naming the row the cursor stayed on.
                if (rowIndex != dataSet.getRow()) {
                    boolean moved = true;
                    try {
                        moved = dataSet.goToRow(rowIndex);
                    }
                    catch (Exception e) {
                        moved = false;
                    } finally {
                        if (!moved)
                            throw new Exception(
                                    Res.bundle.format(27,
                                    Integer.toString(dataSet.getRow())));
                    }
                }
                // Runs after the move and before the write, so lastqty holds the edited row's qty
                // from before this change.
                setOldValue();
                dataSet.setDisplayVariant(columnMap[columnIndex], value);
                
            } catch (Exception ex) {
                
                if ("Missing or invalid characters in field".equalsIgnoreCase(ex.getMessage())) {
                    new DlgError("Silahkan cek pengisian pada field");
                } else {
                    if (nextfocuscomponent != null){
                        BDBExceptionHandler.handleException(dataSet,nextfocuscomponent,ex);
                    }else
                        BDBExceptionHandler.handleException(dataSet, ex);
                }
                
            }
        }
    }
    
    protected void setOldValue() {
        lastqty = dataSet.getBigDecimal("qty");
    }
    
    /**
     * Only qty edits with a state set are checked; the check stops early for items that use pid
     * while pid is empty and for non-stock items. Stock is looked up by item, pid and warehouse,
     * and null counts as zero.
     */
    protected void doLimitation(Object aValue, int rowIndex, int columnIndex) throws Exception {
        boolean found = false;
        Column column = dataSet.getColumn(columnMap[columnIndex]);
        if (column.getColumnName().equalsIgnoreCase("Qty") && state != null) {
            if (ItemList.getInstance().getBooleanField(dataSet.getLong("item_id"), "usepid")) { //jika menggunakan pid, qty harus terisi dlu pid nya
                if (dataSet.isNull("pid") || dataSet.getString("pid").length()== 0) {
                    return;
                }
            }
            if (!ItemList.getInstance().getBooleanField(dataSet.getLong("item_id"), "isstock")) {
                return;
            }  
            BigDecimal qty = Stock.getInstance().getQty(dataSet.getLong("item_id"),
                                            dataSet.getString("pid"),
                                            dataSet.getLong("wh_id"));
            qty = qty == null ? BigDecimal.ZERO : qty;
            DataRow readRow =null;
            // Locating moves dataClone onto the matching line, whose item, qty and unit the check
            // below reads.
            if (dataClone != null){
                readRow = new DataRow(dataClone,findCols);
                readRow.setShort(findCols[0], dataSet.getShort("dno"));
                readRow.setLong(findCols[1], dataSet.getLong("item_id"));
                found = dataClone.locate(readRow, Locate.FIRST);
            }
            
            dataSet.getStorageDataSet().goToRow(rowIndex);
            
            //stockguard
            if (Reg.getInstance().getValueBoolean("STOCK_GUARD")) {
                // A stock item's converted qty above stock is rejected in state 1, in state 2 when
                // the line is found and it exceeds stock plus the clone's converted qty, and
                // whenever the line is not found; for example, stock 5 and a clone qty converting
                // to 3 accept up to 8 in state 2.
                if ((ItemList.getInstance().isStock(dataSet.getLong("item_id")) &&
                    ((fQtyZToQty1.getInstance().getQty1(
                        dataSet.getLong("item_id"),
                        dataSet.getBigDecimal("qty").setScale(4, BigDecimal.ROUND_HALF_UP),
                        dataSet.getLong("unit")).compareTo(qty) > 0 && state.getState() == 1)
                    || (dataClone != null &&
                        fQtyZToQty1.getInstance().getQty1(
                        dataSet.getLong("item_id"), 
                        dataSet.getBigDecimal("qty").setScale(4, BigDecimal.ROUND_HALF_UP),
                        dataSet.getLong("unit"))
                        .compareTo(qty.add(fQtyZToQty1.getInstance().getQty1(
                        dataClone.getLong("item_id"),
                        dataClone.getBigDecimal("qty").setScale(4, BigDecimal.ROUND_HALF_UP),
                        dataClone.getLong("unit")))) > 0 
                        && state.getState() == 2 && found)
                    ||
                     (!found && fQtyZToQty1.getInstance().getQty1(
                        dataSet.getLong("item_id"), 
                        dataSet.getBigDecimal("qty").setScale(4, BigDecimal.ROUND_HALF_UP),
                        dataSet.getLong("unit")).compareTo(qty) > 0)) )) {
                    // Restores the qty saved before this edit, then throws the not-enough-stock
                    // message.
                    dataSet.setBigDecimal("qty", lastqty);
                    throw new Exception(getResourcesBL("ex.notenoughstock"));
                }
                } //if
        } //if
    }
    
    public String getResourcesUI(String key){
        return l.getMessageUI(getClass(), key);
    }
    
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key){
        return l.getMessageLib(getClass(), key);
    }
}
