/*
 * Dialog for the opening cash balance of a shift. The constructor builds the layout and prefills
 * the field from the POS_MODAL registry value. While the cashier types, the field is checked and
 * reformatted, and a large red label shows the amount with the default currency symbol. OK
 * (button, F12 or Enter) parses the field into saldoAwal and sets confirmation. Cancel and closing
 * the window only dispose the dialog.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Asks for the opening balance (saldo awal) when a cashier shift is opened. The field starts with
 * the registry value POS_MODAL. Callers read getSaldoAwal and isConfirmation after setVisible.
 */
public class DlgSaldoAwalKasir extends JBDialogLong {

    /**
     * Stays false unless OK is accepted, so Cancel, Esc and closing the window mean "not opened".
     */
    private boolean confirmation = false;
    /**
     * Keeps the last accepted amount. It is zero until OK was pressed.
     */
    private BigDecimal saldoAwal = BigDecimal.ZERO;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private BPosLbl lblEsc;
    private JLabel lblNominal;
    private BPosLbl lblTitle;
    private BPosTxtField txtNominal;

    public DlgSaldoAwalKasir() {
        super(ScreenManager.getParent(), "Saldo Awal Kasir");
        initComponents();
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        // Bound on the root pane for the focused window, so F12 works whatever has focus. doClick
        // runs the same listener as a mouse click.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        });
        // A missing registry value is shown as zero instead of failing.
        BigDecimal modal = Reg.getInstance().getValueBigDecimal("POS_MODAL");
        txtNominal.setText(UHelp.formatCurrencyRound(modal == null ? BigDecimal.ZERO : modal));
        // The dialog is centered here and again on every showing.
        ScreenManager.setCenter(this);
    }

    public BigDecimal getSaldoAwal() {
        return saldoAwal;
    }

    public boolean isConfirmation() {
        return confirmation;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            // Refreshed before showing so the large label matches the prefilled field.
            updateNominalLabel();
            txtNominal.requestFocus();
            // Selecting all lets the first keystroke replace the prefilled amount.
            txtNominal.selectAll();
        }
        super.setVisible(visible);
    }

    private void updateNominalLabel() {
        // Format "%s. %s". Example: symbol "Rp" and field "50000" give "Rp. 50000".
        lblNominal.setText(String.format("%s. %s",
                Crc.getInstance().getSymbol(Crc.getInstance().getCrcID_Default()), txtNominal.getText()));
    }

    private void initComponents() {
        JPanel pnlMain = new JPanel();
        JSeparator separator = new JSeparator();
        JLabel lblInput = new JLabel("Nominal :");
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        lblNominal = new JLabel();
        txtNominal = new BPosTxtField();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        // Closing the window disposes it without OK, so confirmation stays false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pnlMain.setBackground(Color.WHITE);
        separator.setForeground(new Color(190, 190, 190));

        lblTitle.setText("SALDO AWAL KASIR");
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        // The icon is loaded from the classpath, and constructing the dialog fails if that
        // resource is missing.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));
        lblInput.setFont(new Font("Dialog", Font.BOLD, 14));

        lblNominal.setFont(new Font("Dialog", Font.BOLD, 48));
        lblNominal.setForeground(new Color(192, 0, 15));
        lblNominal.setHorizontalAlignment(SwingConstants.CENTER);

        txtNominal.setBackground(new Color(238, 238, 238));
        txtNominal.setColumns(10);
        txtNominal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal.setFont(new Font("Dialog", Font.BOLD, 14));
        txtNominal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                // Each typed key is passed to UHelp.checkNumericOnKeyTyped.
                UHelp.checkNumericOnKeyTyped(evt, txtNominal, null);
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter is handled on key press and goes through the save button, so it acts like
                // a click.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnSave.doClick();
                }
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                // The field is reformatted first so that the label below copies the reformatted
                // text.
                UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal, true, false);
                updateNominalLabel();
            }
        });

        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(evt -> btnSaveActionPerformed());

        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        // Cancel only disposes the dialog, so saldoAwal and confirmation keep their values.
        btnCancel.addActionListener(evt -> dispose());

        GroupLayout l = new GroupLayout(pnlMain);
        pnlMain.setLayout(l);
        // Horizontally, every row shares a 25-pixel margin on both sides and a common left edge.
        // The title and Esc label sit at opposite ends, and the buttons are right-aligned. The big
        // amount label starts at 520 pixels and widens with the dialog.
        l.setHorizontalGroup(l.createSequentialGroup().addGap(25)
                .addGroup(l.createParallelGroup(Alignment.LEADING)
                        .addGroup(l.createSequentialGroup().addComponent(lblTitle)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblEsc))
                        .addComponent(separator)
                        .addComponent(lblNominal, GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                        .addGroup(l.createSequentialGroup().addComponent(lblInput)
                                .addPreferredGap(ComponentPlacement.RELATED).addComponent(txtNominal))
                        .addGroup(Alignment.TRAILING, l.createSequentialGroup().addComponent(btnCancel)
                                .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(btnSave)))
                .addGap(25));
        // Vertically there are 20-pixel margins at top and bottom and 18-pixel gaps between
        // blocks. The text field is fixed at 32 pixels high.
        l.setVerticalGroup(l.createSequentialGroup().addGap(20)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(lblTitle).addComponent(lblEsc))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18).addComponent(lblNominal).addGap(18)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(lblInput)
                        .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addGap(18)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(btnSave).addComponent(btnCancel))
                .addGap(20));
        getContentPane().add(pnlMain);
        pack();
    }

    /**
     * An empty field counts as zero; a zero opening balance is accepted as typed.
     */
    private void btnSaveActionPerformed() {
        String text = txtNominal.getText();
        // Non-empty text is parsed by UHelp.parseBigDecimal. Example: an emptied field gives
        // saldoAwal 0, and confirmation is still set.
        saldoAwal = text != null && text.length() > 0 ? UHelp.parseBigDecimal(text) : BigDecimal.ZERO;
        // Set before OK() so the caller sees it as soon as setVisible returns.
        confirmation = true;
        OK();
    }
}
