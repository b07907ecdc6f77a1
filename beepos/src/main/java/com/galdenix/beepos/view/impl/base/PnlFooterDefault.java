/*
 * Hosts the transaction footer as two side-by-side slots, each in a JBCardLayout: one holds an
 * item/quantity count panel, the other a subtotal panel. setFooter hands the same BTrans and the
 * dataset column names to both child panels. After that, updateFooterDefault refreshes the
 * subtotal's discount text and then recounts items and quantities. The getters expose the child
 * panels so callers can drive them directly.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.lib.data.BTrans;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PnlFooterDefault extends JPanel {

    /**
     * Child panels are created at field initialization, before the constructor body, so init can
     * add them right away.
     */
    private PnlItemCountDefault pnlCount = new PnlItemCountDefault();
    private PnlSubtotalDefault pnlSubtotal = new PnlSubtotalDefault();
    private final JBCardLayout cardLayoutSwitchFooter1 = new JBCardLayout();
    private final JBCardLayout cardLayoutSwitchFooter2 = new JBCardLayout();

    /**
     * Card names used both when adding each child panel and when swiping to it; the two uses must
     * match.
     */
    private static String PNLCOUNT = "PNLCOUNT";
    private static String PNLSUBTOTAL = "PNLSUBTOTAL";


    public PnlFooterDefault() {
        // initComponents must run first because init uses the pnlFooter1 and pnlFooter2 it
        // creates.
        initComponents();
        init();
    }

    private void init() {
        // Replaces the GroupLayouts set in initComponents with card layouts; each slot gets
        // exactly one card, and the swipe calls make that card the shown one.
        pnlFooter1.setLayout(cardLayoutSwitchFooter1);
        pnlFooter1.add(pnlCount, PNLCOUNT);
        pnlFooter2.setLayout(cardLayoutSwitchFooter2);
        pnlFooter2.add(pnlSubtotal, PNLSUBTOTAL);
        cardLayoutSwitchFooter1.swipe(pnlFooter1, PNLCOUNT, JBCardLayout.SwipeDirection.AUTO);
        cardLayoutSwitchFooter2.swipe(pnlFooter2, PNLSUBTOTAL, JBCardLayout.SwipeDirection.AUTO);
    }

    public PnlItemCountDefault getPnlCount() {
        return pnlCount;
    }

    public PnlSubtotalDefault getPnlSubtotal() {
        return pnlSubtotal;
    }

    /**
     * Call this before either update method: pnlCount reads the transaction and its two column
     * names in countItemQtyDefault, and both children keep these values until setFooter is called
     * again.
     */
    public void setFooter(BTrans trans,
                          String columnNameDiscExp,
                          String columnNameTaxAmt,
                          String columnNameSubtotal,
                          String columnNameTotal,
                          String columnNameTotalItem,
                          String columnNameTotalQty
    ) {

        pnlSubtotal.setTrans(trans);
        pnlSubtotal.setColumnNameDiscExp(columnNameDiscExp);
        pnlSubtotal.setColumnNameSubtotal(columnNameSubtotal);
        pnlSubtotal.setColumnNameTaxAmt(columnNameTaxAmt);
        pnlSubtotal.setColumnNameTotal(columnNameTotal);

        pnlCount.setTrans(trans);
        pnlCount.setColumnNameTotalItem(columnNameTotalItem);
        pnlCount.setColumnNameTotalQty(columnNameTotalQty);

    }

    /**
     * Runs the discount text update, then the item/quantity recount; the recount also writes its
     * totals into the master dataset.
     */
    public void updateFooterDefault() {
        updateFooterDiscTxt();
        updateFootercountItemQtyDefault();
    }

    public void updateFooterDiscTxt() {
        pnlSubtotal.updateDiscTxt();
    }

    public void updateFootercountItemQtyDefault() {
        pnlCount.countItemQtyDefault();
    }

    private void initComponents() {

        pnlFooter1 = new JPanel();
        pnlFooter2 = new JPanel();

        setBackground(new Color(255, 255, 255));

        GroupLayout pnlFooter1Layout = new GroupLayout(pnlFooter1);
        pnlFooter1.setLayout(pnlFooter1Layout);
        pnlFooter1Layout.setHorizontalGroup(
                pnlFooter1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 60, Short.MAX_VALUE)
        );
        pnlFooter1Layout.setVerticalGroup(
                pnlFooter1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout pnlFooter2Layout = new GroupLayout(pnlFooter2);
        pnlFooter2.setLayout(pnlFooter2Layout);
        pnlFooter2Layout.setHorizontalGroup(
                pnlFooter2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 60, Short.MAX_VALUE)
        );
        pnlFooter2Layout.setVerticalGroup(
                pnlFooter2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 70, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the two slots sit side by side with a related gap and share extra width;
        // vertically each fills the panel's full height.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(pnlFooter1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(pnlFooter2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnlFooter2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pnlFooter1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private JPanel pnlFooter1;
    private JPanel pnlFooter2;
    // End of variables declaration//GEN-END:variables


}
