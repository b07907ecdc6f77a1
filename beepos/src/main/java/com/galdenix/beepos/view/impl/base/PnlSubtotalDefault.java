/*
 * A point-of-sale panel that shows a discount expression, tax, subtotal and total, all bound to
 * the master data set of a transaction. Callers supply the transaction through setTrans and the
 * column names through the four column setters. The tax, subtotal and total labels always bind to
 * the data set. The discount field binds to the data set only when the locale's decimal separator
 * is a dot. Otherwise it stays unbound, and updateDiscTxt copies the value in with a comma
 * separator.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PnlSubtotalDefault extends JPanel implements ResourceGetter {

    /**
     * Shared locale lookup used by the three getResources methods.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Stays null until setTrans runs. updateDiscTxt dereferences it when the separator is not a
     * dot, so setTrans must come first in that case.
     */
    private BTrans trans;

    /**
     * Kept because updateDiscTxt reads the discount value by this name. The other three names are
     * only passed on to their labels.
     */
    private String columnNameDiscExp;
    private String columnNameTaxAmt;
    private String columnNameSubtotal;
    private String columnNameTotal;

    /**
     * Read once at construction and never refreshed. It decides whether the discount field binds
     * to the data set directly: "." binds it, and any other separator such as "," leaves it
     * unbound.
     */
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());

    private com.galdenix.beepos.view.component.BPosLbl bPosLblSubtotal;
    private com.galdenix.beepos.view.component.BPosLbl bPosLblTax;
    private com.galdenix.beepos.view.component.BPosLbl bPosLblTotal;
    private JSeparator jSeparator9;
    private com.galdenix.beepos.view.component.BPosLbl lblDiscCaption;
    private com.galdenix.beepos.view.component.BPosLbl lblSubtotalCaption;
    private com.galdenix.beepos.view.component.BPosLbl lblTaxCaption;
    private com.galdenix.beepos.view.component.BPosLbl lblTotalCaption;
    private JPanel pnlCount;
    private com.galdenix.beepos.view.component.BPosTxtField txtDiscExp;

    /**
     * Creates new form PnlSubtotalDefault
     */
    public PnlSubtotalDefault() {
        // initComponents must run first, because initComponentText writes to labels created there
        // and would otherwise hit null fields.
        initComponents();
        initComponentText();

        // Read-only, so the discount value cannot be typed here. Callers that need the field get
        // it from getTxtDiscExp.
        txtDiscExp.setEditable(false);
    }

    private void initComponentText() {
        // The localized captions overwrite the hard-coded design captions set in initComponents.
        lblSubtotalCaption.setText(getResourcesUI("lblSubtotalCaption.text"));
        lblTotalCaption.setText(getResourcesUI("lblTotalCaption.text"));
        lblTaxCaption.setText(getResourcesUI("lblTaxCaption.text"));
        // The discount caption is combined with a CTRL+F3 hint through CustomColor, replacing the
        // design text "DISC (F6):".
        lblDiscCaption.setText(CustomColor.getCustomTextColor(
                getResourcesUI("lblDiscCaption.text"), "(CTRL+F3)"));
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;

        // All four value widgets share this master data set, so they reflect the same transaction.
        DataSet ds = trans.getDataSetMaster();

        bPosLblTax.setDataSet(ds);
        bPosLblSubtotal.setDataSet(ds);
        bPosLblTotal.setDataSet(ds);

        // With a dot separator the field shows the column value as stored. Otherwise it is
        // detached from the data set, so a stored "10.5" is not shown raw and can instead appear
        // as "10,5" through updateDiscTxt.
        if (decimalSeparator.equals(".")) {
            txtDiscExp.setDataSet(ds);
        } else {
            txtDiscExp.setDataSet(null);
        }
    }

    public void setColumnNameDiscExp(String columnNameDiscExp) {
        this.columnNameDiscExp = columnNameDiscExp;
        // The column name is applied even when setTrans left the field unbound, so binding rules
        // depend only on the separator.
        txtDiscExp.setColumnName(columnNameDiscExp);
    }

    public void setColumnNameTaxAmt(String columnNameTaxAmt) {
        this.columnNameTaxAmt = columnNameTaxAmt;
        bPosLblTax.setColumnName(columnNameTaxAmt);
    }

    public void setColumnNameSubtotal(String columnNameSubtotal) {
        this.columnNameSubtotal = columnNameSubtotal;
        bPosLblSubtotal.setColumnName(columnNameSubtotal);
    }

    public void setColumnNameTotal(String columnNameTotal) {
        this.columnNameTotal = columnNameTotal;
        bPosLblTotal.setColumnName(columnNameTotal);
    }

    public BPosTxtField getTxtDiscExp() {
        return txtDiscExp;
    }

    /**
     * Does nothing under a dot separator, because the binding already keeps the field current.
     * Under any other separator the caller must invoke it after the discount value changes, or the
     * field keeps stale text.
     */
    public void updateDiscTxt() {
        if (!decimalSeparator.equals(".")) {
            DataSet ds = trans.getDataSetMaster();
            // The escaped regex replaces every literal dot, for example "5.25" becomes "5,25". An
            // unescaped "." would match every character.
            txtDiscExp.setText(ds.getString(columnNameDiscExp).replaceAll("\\.", ","));
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up by this class plus the key, so each key must exist in the UI
        // bundle for PnlSubtotalDefault.
        return l.getMessageUI(PnlSubtotalDefault.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlSubtotalDefault.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlSubtotalDefault.class, key);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCount = new JPanel();
        bPosLblSubtotal = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLblTotal = new com.galdenix.beepos.view.component.BPosLbl();
        lblDiscCaption = new com.galdenix.beepos.view.component.BPosLbl();
        txtDiscExp = new com.galdenix.beepos.view.component.BPosTxtField();
        lblTaxCaption = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLblTax = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator9 = new JSeparator();
        lblSubtotalCaption = new com.galdenix.beepos.view.component.BPosLbl();
        lblTotalCaption = new com.galdenix.beepos.view.component.BPosLbl();

        // Both this panel and pnlCount use a white background, and pnlCount gets a grey line
        // border.
        setBackground(new Color(255, 255, 255));

        pnlCount.setBackground(new Color(255, 255, 255));
        pnlCount.setBorder(BorderFactory.createLineBorder(new Color(178, 178, 178)));

        // Sample amounts fill the labels at design time. Empty column names leave them unbound
        // until the setters run.
        bPosLblSubtotal.setText("Rp. 99,999,999");
        bPosLblSubtotal.setColumnName("");
        bPosLblSubtotal.setFont(new Font("Dialog", 1, 14));
        bPosLblSubtotal.setHorizontalTextPosition(SwingConstants.LEFT);

        bPosLblTotal.setForeground(new Color(192, 0, 15));
        bPosLblTotal.setText("Rp. 99,999,999");
        bPosLblTotal.setColumnName("");
        bPosLblTotal.setFont(new Font("Dialog", 1, 14));
        bPosLblTotal.setHorizontalTextPosition(SwingConstants.LEFT);

        lblDiscCaption.setText("DISC (F6):");
        lblDiscCaption.setFont(new Font("Dialog", 1, 14));

        txtDiscExp.setBackground(new Color(238, 238, 238));
        txtDiscExp.setColumnName("");
        txtDiscExp.setFont(new Font("Dialog", 1, 16));
        txtDiscExp.setHints("");
        // Each listener only forwards to a handler method defined after initComponents.
        txtDiscExp.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDiscExpFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtDiscExpFocusLost(evt);
            }
        });
        txtDiscExp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDiscExpActionPerformed(evt);
            }
        });
        txtDiscExp.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDiscExpKeyPressed(evt);
            }

            public void keyTyped(KeyEvent evt) {
                txtDiscExpKeyTyped(evt);
            }
        });

        lblTaxCaption.setText("PAJAK:");
        lblTaxCaption.setFont(new Font("Dialog", 1, 14));

        bPosLblTax.setText("Rp. 9,999,999");
        bPosLblTax.setColumnName("");
        bPosLblTax.setFont(new Font("Dialog", 1, 14));

        jSeparator9.setBackground(new Color(204, 204, 204));
        jSeparator9.setForeground(new Color(204, 204, 204));
        jSeparator9.setOpaque(true);
        jSeparator9.setPreferredSize(new Dimension(50, 2));

        lblSubtotalCaption.setText("SUBTOTAL:");
        lblSubtotalCaption.setFont(new Font("Dialog", 1, 14));

        lblTotalCaption.setForeground(new Color(192, 0, 15));
        lblTotalCaption.setText("TOTAL:");
        lblTotalCaption.setFont(new Font("Dialog", 1, 14));
        // Horizontally, the discount and tax captions are right-aligned in a column with their
        // values beside them. A 2-pixel separator follows, then the right-aligned subtotal and
        // total captions with their values.
        GroupLayout pnlCountLayout = new GroupLayout(pnlCount);
        pnlCount.setLayout(pnlCountLayout);
        pnlCountLayout.setHorizontalGroup(
            pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCountLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblDiscCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTaxCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCountLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(bPosLblTax, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlCountLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtDiscExp, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator9, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblSubtotalCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTotalCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCountLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(bPosLblSubtotal, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlCountLayout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(bPosLblTotal, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically there are two rows: discount with subtotal on top, and tax with total below.
        // The separator stretches the full height beside them.
        pnlCountLayout.setVerticalGroup(
            pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCountLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCountLayout.createSequentialGroup()
                        .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblDiscCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtDiscExp, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblSubtotalCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLblSubtotal, GroupLayout.DEFAULT_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlCountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLblTax, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLblTotal, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblTotalCaption, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblTaxCaption, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jSeparator9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The outer layout keeps pnlCount at its preferred width with free space to its right, and
        // lets it grow vertically to fill the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlCount, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void txtDiscExpFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDiscExpFocusGained
        // On focus gain the field requests focus again, through both the plain and the in-window
        // request.
        txtDiscExp.requestFocus();
        txtDiscExp.requestFocusInWindow();
    }//GEN-LAST:event_txtDiscExpFocusGained

    /**
     * The focus-lost, key and action handlers have empty bodies, so those events have no effect
     * beyond the field's own behaviour.
     */
    private void txtDiscExpFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDiscExpFocusLost
    }//GEN-LAST:event_txtDiscExpFocusLost

    private void txtDiscExpKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtDiscExpKeyTyped
    }//GEN-LAST:event_txtDiscExpKeyTyped

    private void txtDiscExpKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDiscExpKeyPressed
    }//GEN-LAST:event_txtDiscExpKeyPressed

    private void txtDiscExpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtDiscExpActionPerformed
    }//GEN-LAST:event_txtDiscExpActionPerformed
}
