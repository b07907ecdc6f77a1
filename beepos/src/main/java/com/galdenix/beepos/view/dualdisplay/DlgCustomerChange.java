/*
 * Shows a payment result dialog on the customer display, with the amount paid, the bill total, and
 * either the change or the amount still owed. It is modeless, undecorated, always on top and never
 * takes keyboard focus, so the cashier's window keeps input. Callers pass the amounts to
 * setDetailKembalian. A negative change value switches every caption to the payment-due texts and
 * shows the absolute amount. When a PaymentBreakdown has two or more nonzero parts, the paid row
 * grows extra lines listing the cash, non-cash and QRIS sub-amounts. PaymentBreakdown.fromSaleCRcv
 * builds that breakdown by walking the payment DataSet and putting its cursor back afterwards.
 */
package com.galdenix.beepos.view.dualdisplay;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class DlgCustomerChange extends JDialog implements ResourceGetter{

    /**
     * Locale singleton used by all three resource getters; keys are resolved against this dialog's
     * runtime class.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public DlgCustomerChange(Window parent) {
        // Modeless, so showing the dialog does not block input to the other windows of the
        // application.
        super(parent, Dialog.ModalityType.MODELESS);
        
        initComponents();
        initCustomUI();
        
        setAlwaysOnTop(true);
        setAutoRequestFocus(true);
        
        // Runs after setAutoRequestFocus(true), but a non-focusable window state still keeps the
        // dialog from ever becoming the focused window.
        setFocusableWindowState(false);
    }

    private void initCustomUI() {
        try {
            // A translucent background requires an undecorated window, so initComponents must run
            // first. Platforms without translucency support throw here; the error is only printed,
            // and the white panel is then shown on the default background.
            setBackground(new Color(0, 0, 0, 0));
        } catch (Exception e) {
            System.err.println("Transparansi tidak didukung OS: " + e.getMessage());
        }

        // The panel stays opaque white, so the visible card is white while the window area around
        // it can be transparent.
        pnlMain.setBackground(Color.WHITE);
        
        // Radius estetik agar sudut tidak kaku
        pnlMain.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new java.awt.Color(230, 220, 220), 1, true),
                BorderFactory.createEmptyBorder(25, 35, 25, 30)
        ));
        
        // Replaces the designer's hard-coded texts with localized captions. Change mode is the
        // default until setDetailKembalian chooses a mode.
        lblTitle.setText(getResourcesUI("lblTitle.change.text"));
        lblBayar.setText(getResourcesUI("lblBayar.change.text"));
        lblTotal.setText(getResourcesUI("lblTotal.text"));
        lblKembali.setText(getResourcesUI("lblKembali.change.text"));
    }

    /**
     * Passes no breakdown, so the paid row always shows a single plain amount.
     */
    public void setDetailKembalian(BigDecimal bayar, BigDecimal total, BigDecimal kembali) {
        setDetailKembalian(bayar, total, kembali, null);
    }

    /**
     * Mode uang kembali dibedakan dengan kurang bayar (minus): bila kembalian
     * negatif, tampilkan sebagai kurang bayar dengan nilai absolut; mode
     * kembalian lama tidak berubah. Rincian bayar tunai / non tunai / QRIS
     * tampil sebagai detail kecil di bawah nilai bayar (hanya bila transaksi
     * memang pecah metode).
     */
    public void setDetailKembalian(BigDecimal bayar, BigDecimal total, BigDecimal kembali, PaymentBreakdown breakdown) {
        valTotal.setText(UHelp.formatCurrency(total));
        // The paid caption is chosen per mode but set later, because applyBayarText may wrap it in
        // HTML together with the breakdown lines.
        String captionBayar;
        // A negative value means the customer still owes money. For example, kembali −20,000
        // switches the title, paid caption and result caption to the payment texts and shows
        // 20,000. Zero, positive or null values take the change branch.
        if (kembali != null && kembali.compareTo(BigDecimal.ZERO) < 0) {
            lblTitle.setText(getResourcesUI("lblTitle.payment.text"));
            captionBayar = getResourcesUI("lblBayar.payment.text");
            lblKembali.setText(getResourcesUI("lblKembali.payment.text"));
            valKembali.setText(UHelp.formatCurrency(kembali.negate()));
        } else {
            // Both branches set the title, paid caption and result caption, so reusing the dialog
            // after a shortfall fully restores the change texts.
            lblTitle.setText(getResourcesUI("lblTitle.change.text"));
            captionBayar = getResourcesUI("lblBayar.change.text");
            lblKembali.setText(getResourcesUI("lblKembali.change.text"));
            valKembali.setText(UHelp.formatCurrency(kembali));
        }
        applyBayarText(captionBayar, bayar, breakdown);
    }

    /**
     * With no breakdown, or with fewer than two nonzero parts, the label shows the plain caption
     * and amount, so ordinary single-method payments look unchanged. Otherwise both labels become
     * HTML built in parallel, so each sub-caption lines up with its amount.
     */
    private void applyBayarText(String caption, BigDecimal bayar, PaymentBreakdown breakdown) {
        if (breakdown == null || !breakdown.hasRincian()) {
            lblBayar.setText(caption);
            valBayar.setText(UHelp.formatCurrency(bayar));
            return;
        }
        // Total pembayaran tetap ditampilkan, rincian metodenya diturunkan ke
        // bawah dengan font kecil + abu, mirip struk thermal.
        StringBuilder captions = new StringBuilder("<html>").append(caption);
        // The first value line is the overall paid amount passed in, not the sum of the breakdown
        // parts.
        StringBuilder values = new StringBuilder("<html>").append(UHelp.formatCurrency(bayar));
        // Parts are added in a fixed order: cash, non-cash, then QRIS. A zero part is skipped in
        // both builders at once, so the two labels always have the same number of lines.
        appendRincian(captions, values, getResourcesUI("lblBayar.tunai.text"), breakdown.getTunai());
        appendRincian(captions, values, getResourcesUI("lblBayar.nontunai.text"), breakdown.getNonTunai());
        appendRincian(captions, values, getResourcesUI("lblBayar.qris.text"), breakdown.getQris());
        // The closing tag goes on last. JLabel renders the text as HTML only because it starts
        // with "<html>".
        lblBayar.setText(captions.append("</html>").toString());
        valBayar.setText(values.append("</html>").toString());
    }

    /**
     * Skips null parts and numerically zero parts; compareTo treats 0.00 as zero, where equals
     * would not. Otherwise it adds one small grey line to each label, with the caption indented by
     * two non-breaking spaces.
     */
    private void appendRincian(StringBuilder captions, StringBuilder values, String caption, BigDecimal nominal) {
        if (nominal == null || nominal.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }
        captions.append("<br><font color='#888888' size='2'>&nbsp;&nbsp;").append(caption).append("</font>");
        values.append("<br><font color='#888888' size='2'>").append(UHelp.formatCurrency(nominal)).append("</font>");
    }

    /**
     * Rincian pembayaran per sale_c: idx 0 = tunai, selain itu non tunai
     * kecuali QRIS (pmtd_id termasuk di {@code qrisPmtdIds}). surcamt tidak
     * dihitung untuk pembayaran non tunai.
     */
    public static final class PaymentBreakdown {
        /**
         * None of the three amounts is ever null, because the constructor turns null into zero.
         * hasRincian can therefore compare them directly.
         */
        private final BigDecimal tunai;
        private final BigDecimal nonTunai;
        private final BigDecimal qris;

        public PaymentBreakdown(BigDecimal tunai, BigDecimal nonTunai, BigDecimal qris) {
            this.tunai = tunai == null ? BigDecimal.ZERO : tunai;
            this.nonTunai = nonTunai == null ? BigDecimal.ZERO : nonTunai;
            this.qris = qris == null ? BigDecimal.ZERO : qris;
        }

        public BigDecimal getTunai() {
            return tunai;
        }

        public BigDecimal getNonTunai() {
            return nonTunai;
        }

        public BigDecimal getQris() {
            return qris;
        }

        /**
         * Bangun rincian dari dsBayar sale_c yang sedang diproses.
         *
         * @param dsBayar dataset pembayaran sale_c
         * @param qrisPmtdIds daftar pmtd_id metode QRIS
         * @param qrisOverride nominal QRIS pengganti; bila diisi, nominal QRIS
         * dari dataset diabaikan
         */
        public static PaymentBreakdown fromSaleCRcv(DataSet dsBayar, List<Long> qrisPmtdIds, BigDecimal qrisOverride) {
            // The sums start at zero, so a null dataset gives an all-zero breakdown, or one
            // holding only qrisOverride when an override is passed.
            BigDecimal tunai = BigDecimal.ZERO;
            BigDecimal nonTunai = BigDecimal.ZERO;
            BigDecimal qris = BigDecimal.ZERO;
            if (dsBayar != null) {
                // Saves the caller's current row. The loop moves the cursor, and the finally block
                // restores it even if a column read throws.
                int bookmark = dsBayar.getRow();
                try {
                    for (int i = 0; i < dsBayar.getRowCount(); i++) {
                        dsBayar.goToRow(i);
                        // Rows with payment index 0 count as cash at their full received amount;
                        // the surcharge is not subtracted.
                        if (dsBayar.getInt("pmtd_idx") == 0) {
                            tunai = tunai.add(dsBayar.getBigDecimal("rcvamt"));
                        } else {
                            // Other rows count net of surcharge. For example, rcvamt 102,000 with
                            // surcamt 2,000 adds 100,000.
                            BigDecimal netAmt = dsBayar.getBigDecimal("rcvamt").subtract(dsBayar.getBigDecimal("surcamt"));
                            // A row is QRIS only if its pmtd_id is present and in the list. With a
                            // null list, every non-cash row goes to the non-cash total.
                            boolean isQris = qrisPmtdIds != null && !dsBayar.isNull("pmtd_id")
                                    && qrisPmtdIds.contains(dsBayar.getLong("pmtd_id"));
                            if (!isQris) {
                                nonTunai = nonTunai.add(netAmt);
                            } else if (qrisOverride == null) {
                                qris = qris.add(netAmt);
                            }
                        }
                    }
                } finally {
                    // Restores the saved row only if it is still a valid index. Otherwise the
                    // cursor stays on the last row visited.
                    if (bookmark >= 0 && bookmark < dsBayar.getRowCount()) {
                        dsBayar.goToRow(bookmark);
                    }
                }
            }
            // Any non-null override replaces the summed QRIS amount, including an override of
            // zero.
            return new PaymentBreakdown(tunai, nonTunai, qrisOverride != null ? qrisOverride : qris);
        }

        /**
         * Rincian baru ditampilkan bila metode pembayaran memang pecah (lebih
         * dari satu komponen non nol), supaya transaksi tunai biasa tidak
         * berubah tampilannya.
         */
        public boolean hasRincian() {
            // Counts the nonzero parts and is true only at two or more. Cash 50,000 plus QRIS
            // 25,000 gives 2, so true; cash alone gives 1, so false.
            int komponen = 0;
            if (tunai.compareTo(BigDecimal.ZERO) != 0) {
                komponen++;
            }
            if (nonTunai.compareTo(BigDecimal.ZERO) != 0) {
                komponen++;
            }
            if (qris.compareTo(BigDecimal.ZERO) != 0) {
                komponen++;
            }
            return komponen > 1;
        }
    }

    @Override
    public String getResourcesUI(String key) {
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

    /**
     * Builds the labels with default texts inside a GroupLayout. Captions sit in a 135-pixel left
     * column and values are right-aligned in a stretchable right column. The result value uses a
     * large red 32-point font.
     */
    private void initComponents() {
        pnlMain = new JPanel();
        lblTitle = new JLabel();
        lblBayar = new JLabel();
        valBayar = new JLabel();
        lblTotal = new JLabel();
        valTotal = new JLabel();
        jSeparator1 = new JSeparator();
        lblKembali = new JLabel();
        valKembali = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Must be set while the dialog is not yet displayable; it is also required for the
        // translucent background set in initCustomUI.
        setUndecorated(true);

        pnlMain.setBackground(new Color(255, 255, 255));

        lblTitle.setFont(new Font("Dialog", 1, 16)); // NOI18N
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText("Kembalian Pembayaran");

        lblBayar.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblBayar.setForeground(new Color(102, 102, 102));
        lblBayar.setText("PEMBAYARAN");

        valBayar.setFont(new Font("Dialog", 1, 14)); // NOI18N
        valBayar.setHorizontalAlignment(SwingConstants.RIGHT);
        valBayar.setText("0");

        lblTotal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblTotal.setForeground(new Color(102, 102, 102));
        lblTotal.setText("TOTAL BELANJA");

        valTotal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        valTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        valTotal.setText("0");

        jSeparator1.setForeground(new Color(210, 210, 210));

        lblKembali.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblKembali.setText("KEMBALIAN");

        valKembali.setFont(new Font("Dialog", 1, 32)); // NOI18N
        valKembali.setForeground(new Color(192, 0, 15));
        valKembali.setHorizontalAlignment(SwingConstants.RIGHT);
        valKembali.setText("0");

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jSeparator1)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblBayar, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTotal, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblKembali, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 65, Short.MAX_VALUE)
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(valBayar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(valTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(valKembali, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)))
        );
        // The paid and total rows align on text baselines. The result row is centred instead,
        // because its 32-point value is much taller than the 14-point caption.
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addComponent(lblTitle)
                .addGap(25, 25, 25)
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblBayar)
                    .addComponent(valBayar))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTotal)
                    .addComponent(valTotal))
                .addGap(19, 19, 19)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMainLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(valKembali)
                    .addComponent(lblKembali))
                .addGap(5, 5, 5))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the layout's preferred size. setDetailKembalian does not call pack
        // again when texts change.
        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JSeparator jSeparator1;
    private JLabel lblBayar;
    private JLabel lblKembali;
    private JLabel lblTitle;
    private JLabel lblTotal;
    private JPanel pnlMain;
    private JLabel valBayar;
    private JLabel valKembali;
    private JLabel valTotal;
    // End of variables declaration//GEN-END:variables
}
