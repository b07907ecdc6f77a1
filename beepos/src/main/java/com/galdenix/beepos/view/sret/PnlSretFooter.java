/*
 * Footer panel that holds one PnlFooterDefault inside a card layout and forwards every footer call
 * to it. The constructor first builds the generated host panel pnlFooter1. Then init replaces that
 * panel's layout with a JBCardLayout, adds the default footer as a named card and shows it.
 * Callers get the item-count and subtotal subpanels through the getters, pass the transaction and
 * column names to setFooter, and call the update methods to refresh. All of these delegate, so the
 * state they touch lives in the wrapped PnlFooterDefault.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.impl.base.PnlFooterDefault;
import com.galdenix.beepos.view.impl.base.PnlItemCountDefault;
import com.galdenix.beepos.view.impl.base.PnlSubtotalDefault;
import com.galdenix.lib.data.BTrans;
import com.intellij.ui.JBCardLayout;

import javax.swing.JPanel;

public class PnlSretFooter extends JPanel {

    /**
     * The only footer card. It is created during field initialisation, before initComponents runs,
     * so it already exists when init adds it as a card.
     */
    private PnlFooterDefault pnlFooter = new PnlFooterDefault();
    private final JBCardLayout cardLayoutSwitchFooter1 = new JBCardLayout();
    /**
     * Card name used both when adding the footer and when swiping to it; the two must stay equal
     * for swipe to find the card.
     */
    private static String PNLFOOTER = "PNLFOOTER";

    /**
     * Creates new form PnlSretFooter
     */
    public PnlSretFooter() {
        initComponents();
        init();
    }

    /**
     * Must run after initComponents, which creates pnlFooter1. It replaces the GroupLayout set
     * there, so the placeholder sizes in initComponents stop applying.
     */
    private void init(){
        this.pnlFooter1.setLayout(cardLayoutSwitchFooter1);
        this.pnlFooter1.add(pnlFooter, PNLFOOTER);
        // Only one card has been added, so swipe brings that footer to the front; AUTO leaves the
        // direction to JBCardLayout.
        cardLayoutSwitchFooter1.swipe(pnlFooter1, PNLFOOTER, JBCardLayout.SwipeDirection.AUTO);
    }

    public PnlItemCountDefault getPnlCount(){
        return this.pnlFooter.getPnlCount();
    }

    public PnlSubtotalDefault getPnlSubtotal(){
        return this.pnlFooter.getPnlSubtotal();
    }

    /**
     * Passes the transaction and the names of its discount, tax, subtotal, total and count columns
     * straight through; nothing is checked here.
     */
    public void setFooter(BTrans trans, String columnNameDiscExp, String columnNameTaxAmt, String columnNameSubtotal, String columnNameTotal, String columnNameTotalItem, String columnNameTotalQty) {
        pnlFooter.setFooter(trans, columnNameDiscExp, columnNameTaxAmt, columnNameSubtotal, columnNameTotal, columnNameTotalItem, columnNameTotalQty);
    }

    public void updateFooterDefault(){
        this.pnlFooter.updateFooterDefault();
    }

    public void updateFooterDiscTxt(){
        this.pnlFooter.updateFooterDiscTxt();
    }

    public void updateFootercountItemQtyDefault(){
        this.pnlFooter.updateFootercountItemQtyDefault();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlFooter1 = new javax.swing.JPanel();

        setBackground(new java.awt.Color(255, 255, 255));
        setOpaque(false);

        javax.swing.GroupLayout pnlFooter1Layout = new javax.swing.GroupLayout(pnlFooter1);
        pnlFooter1.setLayout(pnlFooter1Layout);
        pnlFooter1Layout.setHorizontalGroup(
            pnlFooter1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 60, Short.MAX_VALUE)
        );
        pnlFooter1Layout.setVerticalGroup(
            pnlFooter1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 70, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The footer host stretches to fill this panel in both directions, with a zero gap after
        // it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(pnlFooter1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlFooter1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel pnlFooter1;
    // End of variables declaration//GEN-END:variables

}
