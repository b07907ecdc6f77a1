/*
 * Counts the distinct items and the total converted quantity in a transaction's detail rows. It
 * stores both totals in the master dataset and shows them in two bordered caption/value label
 * pairs. The BTrans and the two master column names come in by setter, as
 * PnlFooterDefault.setFooter does, and must be set before countItemQtyDefault or viewTotalItem
 * runs. countItemQtyDefault walks every detail row, writes the results to master, then calls
 * viewTotalItem, which reads them back and formats them into the labels.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PnlItemCountDefault extends JPanel implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private BTrans trans;
    private String columnNameTotalItem;
    private String columnNameTotalQty;
    /**
     * Keyed by item_id, holding each item's summed converted quantity; rebuilt on every count, and
     * only its size is used, as the distinct-item count.
     */
    private Map<Long, BigDecimal> mapItem = new HashMap<Long, BigDecimal>();

    public PnlItemCountDefault() {
        initComponents();
        initTextComponent();
    }

    /**
     * Captions come from localized resources and replace the text set in initComponents, so this
     * must run after it.
     */
    private void initTextComponent() {
        lblCountItemCaption.setText(getResourcesUI("lblCountItemCaption.text"));
        lblCountQtyCaption.setText(getResourcesUI("lblCountQtyCaption.text"));
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    public void setColumnNameTotalItem(String columnNameTotalItem) {
        this.columnNameTotalItem = columnNameTotalItem;
    }

    public void setColumnNameTotalQty(String columnNameTotalQty) {
        this.columnNameTotalQty = columnNameTotalQty;
    }

    public void setText(BigDecimal totalItem, BigDecimal totalQty) {

        setLblCountItem(totalItem);
        setLblCountQty(totalQty);

    }

    /**
     * Both counts pass through UHelp.formatCurrency, so they are formatted the same way as money
     * amounts.
     */
    public void setLblCountItem(BigDecimal totalItem) {
        String totalItemString = UHelp.formatCurrency(totalItem);
        lblCountItem.setText(totalItemString);
    }

    public void setLblCountQty(BigDecimal totalQty) {
        String totalQtyString = UHelp.formatCurrency(totalQty);
        lblCountQty.setText(totalQtyString);
    }

    /**
     * Reads the totals back from the master columns rather than taking them as arguments, so it
     * also shows values written there by other code.
     */
    public void viewTotalItem() {

        final DataSet dsMaster = trans.getDataSetMaster();
        setText(dsMaster.getBigDecimal(columnNameTotalItem),
                dsMaster.getBigDecimal(columnNameTotalQty));

    }

    /**
     * Rebuilds mapItem from scratch, so repeated calls never double count. Example: rows (item 7,
     * qty 2, unit factor 12), (item 7, qty 1, factor 1) and (item 9, qty 3, factor 1) give 24, 1
     * and 3. mapItem becomes {7: 25, 9: 3}, so total item is 2 and total qty is 28. With no
     * counted rows both totals are 0.
     */
    public void countItemQtyDefault() {
        final DataSet dsMaster = trans.getDataSetMaster();
        final DataSet dsDetail = trans.getDataSetDetail();

        // if map is not empty, clear map
        if (!mapItem.isEmpty()) {
            mapItem.clear();
        }

        // save current row focus
        int bookmark = dsDetail.getRow();

        // initialize qty
        BigDecimal countQty = BigDecimal.ZERO;

        // goToRow changes the detail's current row; restoring the bookmark afterwards returns it
        // to the row that was current before, so code reading the current row later, like
        // PnlAmountDefault.updateAmount, is not left on the last row.
        for (int i = 0; i < dsDetail.getRowCount(); i++) {
            dsDetail.goToRow(i);

            // if item_id is not null or zero
            if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                Long itemid = dsDetail.getLong("item_id");
                BigDecimal qty = dsDetail.getBigDecimal("qty");
                Long unit = dsDetail.getLong("unit");
                // Quantity is scaled by the conversion factor of the row's unit, so different
                // units of one item add up in a common measure; qty 2 at factor 12 counts as 24.
                BigDecimal qtyConv = Unit.getInstance().getConv(unit).multiply(qty);

                // The first row of an item seeds its entry and later rows with the same item_id
                // add to it, so duplicates raise the quantity but not the item count.
                if (!mapItem.containsKey(itemid)) {
                    mapItem.put(itemid, qtyConv);
                } else {
                    mapItem.put(itemid, mapItem.get(itemid).add(qtyConv));
                }

                countQty = countQty.add(qtyConv);
            }
        }

        // set bookmark to row focus
        dsDetail.goToRow(bookmark);

        // set value to master dataset
        dsMaster.setBigDecimal(columnNameTotalItem, new BigDecimal(mapItem.size()));
        // The distinct-item count (map size) was written just above; the summed converted quantity
        // goes to the second column, and viewTotalItem then reads both back for display.
        dsMaster.setBigDecimal(columnNameTotalQty, countQty);

        // invoke view total item
        viewTotalItem();

    }

    /**
     * Each lookup is keyed by this class, covering the UI, BL and Lib message sets.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PnlItemCountDefault.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlItemCountDefault.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlItemCountDefault.class, key);
    }

    private void initComponents() {

        pnlCount = new JPanel();
        lblCountItemCaption = new BPosLbl();
        lblCountItem = new BPosLbl();
        lblCountQtyCaption = new BPosLbl();
        lblCountQty = new BPosLbl();

        setBackground(new Color(255, 255, 255));

        pnlCount.setBackground(new Color(255, 255, 255));
        // A grey line border frames the counts; all four labels are bold 14 pt and right-aligned,
        // with the value labels placing text left of any icon.
        pnlCount.setBorder(BorderFactory.createLineBorder(new Color(178, 178, 178)));

        lblCountItemCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCountItemCaption.setText("TOTAL PRODUK :");
        lblCountItemCaption.setFont(new Font("Dialog", Font.BOLD, 14));

        lblCountItem.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCountItem.setText("99.999");
        lblCountItem.setColumnName("");
        lblCountItem.setFont(new Font("Dialog", Font.BOLD, 14));
        lblCountItem.setHorizontalTextPosition(SwingConstants.LEFT);

        lblCountQtyCaption.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCountQtyCaption.setText("TOTAL QTY :");
        lblCountQtyCaption.setFont(new Font("Dialog", Font.BOLD, 14));

        lblCountQty.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCountQty.setText("99.999");
        lblCountQty.setColumnName("");
        lblCountQty.setFont(new Font("Dialog", Font.BOLD, 14));
        lblCountQty.setHorizontalTextPosition(SwingConstants.LEFT);

        GroupLayout pnlCountLayout = new GroupLayout(pnlCount);
        pnlCount.setLayout(pnlCountLayout);
        // Captions form one column and values another, separated by a related gap; the false flag
        // makes each column non-resizable, and lblCountItem prefers 55 px.
        pnlCountLayout.setHorizontalGroup(
                pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlCountLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblCountQtyCaption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCountItemCaption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblCountItem, GroupLayout.DEFAULT_SIZE, 55, Short.MAX_VALUE)
                                        .addComponent(lblCountQty, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically the item row sits above the qty row, and the qty caption is fixed at 21 px
        // tall.
        pnlCountLayout.setVerticalGroup(
                pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlCountLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblCountItemCaption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCountItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblCountQty, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblCountQtyCaption, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // pnlCount fills this panel in both directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private BPosLbl lblCountItem;
    private BPosLbl lblCountItemCaption;
    private BPosLbl lblCountQty;
    private BPosLbl lblCountQtyCaption;
    private JPanel pnlCount;

}
