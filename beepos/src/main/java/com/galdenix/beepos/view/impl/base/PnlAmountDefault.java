/*
 * Shows a two-line amount display, a caption above a large amount, both filled from a BTrans's
 * master and detail datasets. After setTrans, each updateAmount call reads the detail dataset's
 * current row. It shows either that row's item name and SubTotalTax, or a localized total caption
 * and the master's total. The amount is prefixed with the symbol looked up for the master's
 * crc_id.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PnlAmountDefault extends JPanel implements ResourceGetter {

    /**
     * Shared LocaleInstance used by all three getResources methods; each passes this class so keys
     * resolve to this panel's messages.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Set by setTrans; updateAmount dereferences it without a check, so setTrans must run first.
     */
    private BTrans trans;

    public PnlAmountDefault() {
        initComponents();
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    /**
     * Reads whichever detail row is current at call time, so code that moves the detail cursor
     * must restore it before this runs.
     */
    public void updateAmount() {

        final DataSet dsMaster = trans.getDataSetMaster();
        final DataSet dsDetail = trans.getDataSetDetail();
        String item = dsDetail.getString("ItemName");
        BigDecimal amount;
        Long crcid = dsMaster.getLong("crc_id");

        // A null or empty ItemName switches to the transaction total: caption from key
        // lblItem.total.text, amount from master column total; otherwise the row's own SubTotalTax
        // is shown next to its name.
        if (item == null || item.equalsIgnoreCase("")) {

            item = getResourcesUI("lblItem.total.text");
            amount = dsMaster.getBigDecimal("total");
        } else {
            amount = dsDetail.getBigDecimal("SubTotalTax");
        }

        lblItem.setText(item);
        // The format "%s. %s" puts the currency symbol, a dot and a space before the formatted
        // amount, so symbol S and amount text A become "S. A".
        lblAmount.setText(String.format("%s. %s", Crc.getInstance().getSymbol(crcid),
                UHelp.formatCurrency(amount)));


    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PnlAmountDefault.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlAmountDefault.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlAmountDefault.class, key);
    }


    private void initComponents() {

        pnlMain = new JPanel();
        lblItem = new BPosLbl();
        lblAmount = new BPosLbl();

        // Panel and inner panel are white; the caption is bold red at 24 pt above the bold 55 pt
        // amount.
        setBackground(new Color(255, 255, 255));

        pnlMain.setBackground(new Color(255, 255, 255));

        lblItem.setForeground(new Color(192, 0, 15));
        lblItem.setText("TOTAL:");
        lblItem.setFont(new Font("Dialog", Font.BOLD, 24));

        lblAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        // This text stays until the first updateAmount call replaces it.
        lblAmount.setText("Rp. 99,999,999");
        lblAmount.setFont(new Font("Dialog", Font.BOLD, 55));

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        // Both labels share one trailing-aligned column between container gaps; lblItem prefers
        // 750 px wide and both may stretch to fill.
        pnlMainLayout.setHorizontalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(lblAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblItem, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Caption sits directly above the amount with a zero gap; the amount row is fixed at 86 px
        // tall and there is no bottom container gap.
        pnlMainLayout.setVerticalGroup(
                pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(pnlMainLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The 770 px and 129 px gaps in the parallel groups set this panel's preferred size, while
        // pnlMain is stretched edge to edge with zero gaps.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 770, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(0, 0, 0)
                                        .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 129, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(0, 0, 0)
                                        .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGap(0, 0, 0)))
        );
    }


    private BPosLbl lblAmount;
    private BPosLbl lblItem;
    private JPanel pnlMain;
    // End of variables declaration//GEN-END:variables
}
