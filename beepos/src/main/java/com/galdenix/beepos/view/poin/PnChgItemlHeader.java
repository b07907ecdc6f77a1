/*
 * Builds a fixed-layout header panel for a point-redemption screen and fills its labels from
 * outside. The constructor lays out the components first, then applies letter spacing to one title
 * label. Callers then push the customer name, cashier name, terminal description and date through
 * the setters, which overwrite placeholder texts loaded from the resource bundle. The two name
 * setters shorten their input through a shared helper, and the date setter formats through one
 * formatter held by the instance.
 */
package com.galdenix.beepos.view.poin;

import com.galdenix.lib.data.BTrans;

import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class PnChgItemlHeader extends javax.swing.JPanel {

    /**
     * Holds the reference given to setTrans; no method in this class reads it back or changes any
     * label from it.
     */
    private BTrans trans;
    /**
     * Pattern gives a two-digit day, an abbreviated month name in the default locale and a
     * four-digit year. SimpleDateFormat keeps internal state while formatting, so this shared
     * instance should be used from one thread at a time, normally the Swing event thread.
     */
    private java.text.SimpleDateFormat dayFormatter = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Order matters: initLblRedeem reads and replaces the font of lblRedeemPoin, which is null
     * until initComponents has created it and set its bold size-18 font.
     */
    public PnChgItemlHeader() {
        initComponents();
        initLblRedeem();
    }

    /**
     * Only stores the reference; unlike the other setters, it repaints nothing.
     */
    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    /**
     * Names longer than 15 characters are cut and given an ellipsis, so the label shows at most 18
     * characters; a null name clears the label.
     */
    public void setBpName(String bpname) {
        bPosLblCust.setText(trimText(bpname, 15));
    }

    /**
     * Cashier names are cut at 8 characters, a tighter limit than the customer name, because the
     * cashier label sits in a fixed 145-pixel column.
     */
    public void setCashierName(String cashiername) {
        lblCashierName.setText(trimText(cashiername, 8));
    }

    /**
     * Shown as given, with no trimming; any overflow is left to the label's fixed 145-pixel width.
     */
    public void setPosDesc(String posdesc) {
        lblPosDesc.setText(posdesc);
    }

    /**
     * java.sql.Date is a subclass of java.util.Date, so the shared formatter accepts it directly
     * and shows the day only, dropping any time part.
     */
    public void setDate(java.sql.Date date) {
        this.bPosLblDate.setText(dayFormatter.format(date));
    }

    /**
     * TRACKING is a fraction of the font size added between glyphs, so 0.25 on the bold 18-point
     * font gives about 4.5 points of extra spacing per character. deriveFont keeps the family,
     * style and size and changes only the spacing.
     */
    private void initLblRedeem() {
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.TRACKING, 0.25);
        this.lblRedeemPoin.setFont(this.lblRedeemPoin.getFont().deriveFont(attributes));
    }

    /**
     * Keeps the first size characters and appends "..." when the text is longer; text of exactly
     * size characters or fewer is returned unchanged, and null gives an empty string. Example:
     * "Supermarket Central" with size 15 becomes "Supermarket Cen...", and "Supervisor" with size
     * 8 becomes "Supervis...".
     */
    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Creates every component and nests three GroupLayouts: this panel holds pnlMaster, which
     * holds the two title labels on the left and the info block jPanel2 on the right. The bundle
     * texts set here are placeholders that the public setters later replace.
     */
    private void initComponents() {

        pnlMaster = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblCashierName = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator4 = new javax.swing.JSeparator();
        lblPosDesc = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLbl10 = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLbl3 = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator5 = new javax.swing.JSeparator();
        bPosLblDate = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLbl8 = new com.galdenix.beepos.view.component.BPosLbl();
        bPosLblCust = new com.galdenix.beepos.view.component.BPosLbl();
        lblTukarPoin = new com.galdenix.beepos.view.component.BPosLbl();
        lblRedeemPoin = new com.galdenix.beepos.view.component.BPosLbl();

        setBackground(new java.awt.Color(255, 255, 255));
        // With opacity off this panel does not paint its white background, so only the red
        // pnlMaster, which fills it edge to edge, is visible.
        setOpaque(false);

        pnlMaster.setBackground(new java.awt.Color(192, 0, 15));

        jPanel2.setBackground(new java.awt.Color(192, 0, 15));

        lblCashierName.setForeground(new java.awt.Color(255, 255, 255));
        lblCashierName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The layout below fixes this label at 145 by 39 pixels, so the preferred size set two
        // lines down does not affect its size here.
        lblCashierName.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.lblCashierName.text")); // NOI18N
        lblCashierName.setFont(new java.awt.Font("Dialog", 1, 26)); // NOI18N
        lblCashierName.setPreferredSize(new java.awt.Dimension(30, 27));

        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setOpaque(true);

        lblPosDesc.setForeground(new java.awt.Color(255, 255, 255));
        lblPosDesc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPosDesc.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.lblPosDesc.text")); // NOI18N

        // This label gets no text, so in the layout it only takes space: 77 pixels wide, 14 high,
        // beside bPosLbl8 and above the customer name.
        bPosLbl10.setBackground(new java.awt.Color(255, 0, 0));
        bPosLbl10.setForeground(new java.awt.Color(255, 255, 255));
        bPosLbl10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        bPosLbl3.setForeground(new java.awt.Color(255, 255, 255));
        bPosLbl3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        bPosLbl3.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.bPosLbl3.text")); // NOI18N

        jSeparator5.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator5.setOpaque(true);

        bPosLblDate.setForeground(new java.awt.Color(255, 255, 255));
        bPosLblDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        bPosLblDate.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.bPosLblDate.text")); // NOI18N
        // Loads a second bundle entry into the custom label's column name; the shown text still
        // comes from setDate.
        bPosLblDate.setColumnName(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.bPosLblDate.columnName")); // NOI18N
        bPosLblDate.setFont(new java.awt.Font("Dialog", 1, 26)); // NOI18N
        bPosLblDate.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        bPosLblDate.setPreferredSize(new java.awt.Dimension(136, 27));

        bPosLbl8.setForeground(new java.awt.Color(255, 255, 255));
        bPosLbl8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        bPosLbl8.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.bPosLbl8.text")); // NOI18N

        bPosLblCust.setForeground(new java.awt.Color(255, 255, 255));
        bPosLblCust.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        bPosLblCust.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.bPosLblCust.text")); // NOI18N
        bPosLblCust.setFont(new java.awt.Font("Dialog", 1, 26)); // NOI18N
        // The horizontal layout lets this label stretch from its own width up to any width with
        // 164 as the preferred width, so it absorbs extra width in the info block; its height is
        // fixed at 39.
        bPosLblCust.setPreferredSize(new java.awt.Dimension(67, 27));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Lays out three columns from right to left: cashier and terminal description at the
        // trailing edge, then the date column, then the customer column, each pair split by a
        // vertical separator with related gaps between them.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl10, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bPosLbl8, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(bPosLblCust, javax.swing.GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl3, javax.swing.GroupLayout.PREFERRED_SIZE, 151, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblPosDesc, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblCashierName, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The customer column is pushed to the bottom by a gap that grows from zero, the date
        // column lets bPosLbl3 stretch so the 39-pixel date sits underneath it, and the right
        // column stacks the description over the cashier name. The separators are leading-aligned
        // in the same parallel group and run the height of the block.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(bPosLblCust, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator4, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bPosLblDate, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator5, javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl8, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(bPosLbl10, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblPosDesc, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblCashierName, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        lblTukarPoin.setForeground(new java.awt.Color(255, 255, 255));
        lblTukarPoin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblTukarPoin.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.lblTukarPoin.text")); // NOI18N
        lblTukarPoin.setFont(new java.awt.Font("Dialog", 1, 30)); // NOI18N
        lblTukarPoin.setPreferredSize(new java.awt.Dimension(67, 27));

        // initLblRedeem later replaces this font with a copy that adds letter spacing, so a font
        // change made here carries into that copy.
        lblRedeemPoin.setForeground(new java.awt.Color(255, 255, 255));
        lblRedeemPoin.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblRedeemPoin.setText(org.openide.util.NbBundle.getMessage(PnChgItemlHeader.class, "PnChgItemlHeader.lblRedeemPoin.text")); // NOI18N
        lblRedeemPoin.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N

        javax.swing.GroupLayout pnlMasterLayout = new javax.swing.GroupLayout(pnlMaster);
        pnlMaster.setLayout(pnlMasterLayout);
        // The gap of 75 pixels that can grow without limit pushes jPanel2 against the right edge
        // while the title labels stay on the left. The title group is not resizable, so both
        // labels share the width of the wider one, preferred at 274 pixels.
        pnlMasterLayout.setHorizontalGroup(
            pnlMasterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMasterLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMasterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblTukarPoin, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblRedeemPoin, javax.swing.GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 75, Short.MAX_VALUE)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // Two independent vertical sequences: jPanel2 starts at the top with no bottom gap, while
        // the title and subtitle sit under a container gap with 15 pixels below them, so
        // pnlMaster's height is set by the taller of the two.
        pnlMasterLayout.setVerticalGroup(
            pnlMasterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMasterLayout.createSequentialGroup()
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
            .addGroup(pnlMasterLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTukarPoin, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblRedeemPoin, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15))
        );

        // Zero gaps on all sides make pnlMaster fill this panel, which is why its red background
        // is all that shows.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(pnlMaster, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(pnlMaster, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }

    // Variables declaration - do not modify                     
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl10;
    /**
     * Fixed at 151 pixels wide and stretchable in height; it holds the bundle text above the date.
     */
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl3;
    /**
     * Sits to the right of the blank bPosLbl10 on the customer column's top row, 20 pixels high.
     */
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl8;
    /**
     * Written by setBpName with the customer name shortened to 15 characters.
     */
    private com.galdenix.beepos.view.component.BPosLbl bPosLblCust;
    /**
     * Written by setDate in the dd MMM yyyy pattern.
     */
    private com.galdenix.beepos.view.component.BPosLbl bPosLblDate;
    /**
     * Inner panel carrying the customer, date and cashier columns; its red matches pnlMaster so it
     * shows no visible border.
     */
    private javax.swing.JPanel jPanel2;
    /**
     * Vertical divider between the date column and the cashier column.
     */
    private javax.swing.JSeparator jSeparator4;
    /**
     * Vertical divider between the customer column and the date column.
     */
    private javax.swing.JSeparator jSeparator5;
    /**
     * Written by setCashierName with the name cut at 8 characters.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblCashierName;
    /**
     * Written by setPosDesc with no trimming.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblPosDesc;
    /**
     * The only label whose font gets the extra tracking from initLblRedeem.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblRedeemPoin;
    /**
     * Bold 30-point centered title, fixed at 39 pixels high above lblRedeemPoin.
     */
    private com.galdenix.beepos.view.component.BPosLbl lblTukarPoin;
    /**
     * Red container filling the whole header; its GroupLayout decides how the left titles and the
     * right info block share the width.
     */
    private javax.swing.JPanel pnlMaster;
    // End of variables declaration                   
}
