/*
 * Swing dialog that takes payment for the sale held in saleTrans. The cashier types cash into
 * txtPayment and can record voucher, debit card and credit card amounts on three cards of the
 * pnlBayar card panel. Each recorded amount, once added, is listed as a caption and amount pair in
 * the jPanel5 summary table. initTrans binds the text fields and the total, cash, change and
 * terbilang labels to columns of the transaction's master dataset, so the dialog reads and writes
 * that dataset directly. F9, Enter in the cash field and the SAVE button all go through doSave to
 * OK, which checks the change, stamps the active posses number, validates and saves, may print,
 * then hides the dialog. Hiding zeroes the payment columns, so saleTrans must be set and initTrans
 * called before each showing.
 */
package com.galdenix.beepos.view.temp;

import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.bee.bl.Posses;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.bee.bl.Edc;
import com.galdenix.bee.bl.SaleTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.beepos.view.listener.POSTotalEvent;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BTextReport;
import com.borland.dbswing.JdbLabel;
import com.borland.dbswing.JdbTextField;
import com.intellij.ui.JBCardLayout;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ResourceGetter through the three getResources methods near the end, each of which
 * looks up messages keyed by this class.
 */
public class DlgPOSPaymentCustom extends AbstractPOSPaymentDialogCustom implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgPOSPaymentCustom.class);

    /**
     * Passed to setSelectedID after a successful save; Cancel passes null instead, so a caller can
     * tell the two outcomes apart by the selected id.
     */
    static final String OK = "OK";
    String amt;
    /**
     * Read when saveViewNota sets the preview flag, when OK prints through printJasperInvoice, and
     * as the source of the change event published after saving.
     */
    POSSaleForm parent = null;
    /**
     * Transaction being paid for. Every method that touches the master dataset dereferences it, so
     * it must be non-null before initTrans runs or the dialog is shown or hidden.
     */
    SaleTrans saleTrans = null;
    BTextReport btrp;
    BTextReport btrd;
    BTextReport btrbns;
    private String possesNo = null;
    JComponent lastComponent = null;
    /**
     * Installed on the dialog in initForm; it fixes Tab order over the payment fields and makes
     * txtPayment the first, last and default component.
     */
    SaleTraversalPolicy traversalPolicy = new SaleTraversalPolicy();
    /**
     * Supplies the localized strings that the resource helper methods at the end return.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Parses the typed cash text using the default locale's separators. initForm switches on
     * setParseBigDecimal, so parse returns a BigDecimal; the cast in parseBigDecimal relies on
     * that.
     */
    DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
    /**
     * Switches pnlBayar between the voucher, cc and dc cards. The names registered in
     * initCardLayout must match the names the button handlers pass to swipe.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Formats voucher amounts for the summary label with default-locale grouping; in an English
     * locale 50000 becomes "50,000".
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Caption labels already placed in jPanel5. Its size picks the next TableLayout row, and
     * membership stops the same caption from being placed twice.
     */
    ArrayList<Component> elements = new ArrayList<>();

    /**
     * Construction order matters. init builds every component, binds the keys and sets up the card
     * panel. It runs before initLayout and before initCardLayout's second call, because both
     * replace layouts on panels that initComponents creates.
     */
    public DlgPOSPaymentCustom(PnlPOSStandard parent) {
        // Uses ScreenManager's parent window as owner and sets the dialog title.
        super(ScreenManager.getParent(), "Pembayaran POS");
        init(parent);
        initCardLayout();
        initLayout();
        // Replaces the list with a new empty one. Nothing is added to jPanel5 during construction,
        // so the first addLabel call still lands in row 1.
        elements = new ArrayList<>();
    }

    /**
     * Has no effect in this dialog, although init calls it with the constructor's argument.
     */
    @Override
    public void setForm(PnlPOSStandard parent) {
    }

    /**
     * initComponents runs first because every later step uses the components it creates. Centering
     * follows it because initComponents ends with pack, so the dialog already has its final size
     * when it is centered.
     */
    private void initForm() {
        initComponents();
        initLang();
        ScreenManager.setCenter(DlgPOSPaymentCustom.this);
        initKeyStroke();
        setFocusTraversalPolicy(traversalPolicy);
        // Without this flag DecimalFormat.parse could return a Long or Double, and the BigDecimal
        // cast in parseBigDecimal would fail.
        format.setParseBigDecimal(true);
        // Needs pnlBayar and its three card panels, which exist only after initComponents.
        initCardLayout();
    }

    /**
     * Swaps jPanel5's generated, empty GroupLayout for a TableLayout, which addLabel needs for its
     * "column, row" constraint strings.
     */
    private void initLayout() {
        // Columns are 0, 120, 30, 150 and 0 px wide, so a caption goes in column 1 (120 px) and
        // its amount in column 3 (150 px) after a 30 px gap. Rows 1 to 3 are 30 px each, framed by
        // zero-height rows 0 and 4.
        double[][] size = {{0, 120, 30, 150, 0}, {0, 30, 30, 30, 0}};
        jPanel5.setLayout(new TableLayout(size));
    }

    /**
     * Replaces pnlBayar's generated GroupLayout with the card layout and registers the three
     * payment panels under the names the button handlers use.
     */
    private void initCardLayout() {
        pnlBayar.setLayout(cardLayout);
        pnlBayar.add("voucher", pnlVoucher);
        pnlBayar.add("cc", pnlCreditCard);
        pnlBayar.add("dc", pnlDebitCard);
        // Shows the voucher card first. The overload used here takes no callback, so focus is not
        // moved.
        cardLayout.swipe(pnlBayar, "voucher", JBCardLayout.SwipeDirection.FORWARD);
    }

    /**
     * Writes the parsed cash text into totrcvamt and then runs OK. If the text cannot be parsed,
     * parseBigDecimal returns null and null is what gets written.
     */
    private void saveWithoutNota() {
        saleTrans.getDataSetMaster().setBigDecimal("totrcvamt", parseBigDecimal(txtPayment.getText()));
        OK();
    }

    /**
     * Reached through doSave, so F9, the SAVE button and Enter in txtPayment all take this path.
     * It puts the typed cash into totrcvamt before OK validates and saves.
     */
    private void saveWithNota() {
        saleTrans.getDataSetMaster().setBigDecimal("totrcvamt", parseBigDecimal(txtPayment.getText()));
        OK();
    }

    /**
     * Sets the parent's preview flag first, when a parent exists, so the flag is in place before
     * OK saves and prints. It then stores the cash amount the same way as the other save paths.
     */
    private void saveViewNota() {
        if (parent != null) {
            parent.setPreviewNota(true);
        }
        saleTrans.getDataSetMaster().setBigDecimal("totrcvamt", parseBigDecimal(txtPayment.getText()));
        OK();
    }

    /**
     * Shared entry point for F9, the SAVE button and Enter in the cash field.
     */
    private void doSave() {
        saveWithNota();
    }

    /**
     * All bindings except Shift+Delete are registered on the root pane with
     * WHEN_IN_FOCUSED_WINDOW, so they fire whichever field has focus.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Selecting all after moving focus lets the next keystrokes replace the old amount
                // instead of appending to it.
                txtVoucher.requestFocus();
                txtVoucher.selectAll();
            }
        };

        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtDebit.requestFocus();
                txtDebit.selectAll();
            }
        };

        Action actF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtCredit.requestFocus();
                txtCredit.selectAll();
            }
        };

        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtPayment.requestFocus();
                txtPayment.selectAll();
            }
        };

        // Action F9
        Action actF9 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doSave();
            }
        };

        // Alt+P toggles chkPrint even though init hides the checkbox. The toggled state still
        // decides in OK whether the print confirmation is skipped.
        Action actPrint = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                chkPrint.setSelected(!chkPrint.isSelected());
            }
        };

        // doClick runs the button's action listener, so Ctrl+1, Ctrl+2 and Ctrl+3 switch cards and
        // move focus exactly as a mouse click would.
        Action actOne = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnVoucher.doClick();
            }
        };

        Action actTwo = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnCC.doClick();
            }
        };

        Action actThree = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                btnDC.doClick();
            }
        };

        // Clears the credit card number, validation number and amount, both in the fields and in
        // the master dataset.
        Action actDelCC = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                clearCC();
            }
        };

        // Each key stroke is mapped to a name in the input map, and the same name to an action in
        // the action map. The two names must match or the key does nothing.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actF1);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        getRootPane().getActionMap().put("F2", actF2);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        getRootPane().getActionMap().put("F3", actF3);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getRootPane().getActionMap().put("F4", actF4);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        getRootPane().getActionMap().put("F9", actF9);
        // ALT_MASK and CTRL_MASK are the older ActionEvent modifier constants; KeyStroke accepts
        // them as modifiers here.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK), "P");
        getRootPane().getActionMap().put("P", actPrint);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_1, ActionEvent.CTRL_MASK), "CTRL-1");
        getRootPane().getActionMap().put("CTRL-1", actOne);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_2, ActionEvent.CTRL_MASK), "CTRL-2");
        getRootPane().getActionMap().put("CTRL-2", actTwo);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_3, ActionEvent.CTRL_MASK), "CTRL-3");
        getRootPane().getActionMap().put("CTRL-3", actThree);

        // The key stroke is Shift+Delete; "CTRL-DEL" is only the map name linking it to actDelCC.
        // This binding sits on pnlCreditCard rather than the root pane.
        pnlCreditCard.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.SHIFT_MASK), "CTRL-DEL");
        pnlCreditCard.getActionMap().put("CTRL-DEL", actDelCC);

    }

    /**
     * Has no effect here; OK takes the posses from ActivePossesMgr instead.
     */
    @Override
    public void setPosses(Long possesNo) {
    }

    /**
     * Sets the amount field to "0" rather than empty, so an addCC call right after it shows 0 in
     * the summary.
     */
    private void clearCC() {
        txtCreditCardNo.setText(null);
        txtCreditValid.setText(null);
        saleTrans.getDataSetMaster().setString("cccardno", null);
        saleTrans.getDataSetMaster().setString("cctrefno", null);
        txtCredit.setText("0");
    }

    /**
     * Clears the debit card number in the dataset and the field, and sets the debit amount back to
     * "0".
     */
    private void clearDC() {
        saleTrans.getDataSetMaster().setString("dccardno", null);
        txtDebitCardNo.setText(null);
        txtDebit.setText("0");
    }

    /**
     * Sets only the text. "0" is valid BigDecimal syntax, so the following addVoucher call shows a
     * zero voucher.
     */
    private void clearVoucher() {
        txtVoucher.setText("0");
    }

    /**
     * Binds each data-aware component to a named column of the master dataset. Call it after
     * saleTrans is set and before the dialog is shown. lblTunai and txtPayment share totrcvamt, so
     * the large cash label shows the same value as the input field.
     */
    public void initTrans() {

        lblTotal.setColumnName("total");
        lblTotal.setDataSet(saleTrans.getDataSetMaster());

        lblTunai.setColumnName("totrcvamt");
        lblTunai.setDataSet(saleTrans.getDataSetMaster());

        // Bound to totchgamt, which OK and validatePay read as the change. This class never writes
        // totchgamt itself.
        lblKembali.setColumnName("totchgamt");
        lblKembali.setDataSet(saleTrans.getDataSetMaster());

        lblTerbilang.setColumnName("terbilang");
        lblTerbilang.setDataSet(saleTrans.getDataSetMaster());

        txtVoucher.setColumnName("totvcramt");
        txtVoucher.setDataSet(saleTrans.getDataSetMaster());

        txtDebit.setColumnName("totdebitamt");
        txtDebit.setDataSet(saleTrans.getDataSetMaster());

        txtDebitCardNo.setColumnName("dccardno");
        txtDebitCardNo.setDataSet(saleTrans.getDataSetMaster());

        txtCredit.setColumnName("totcreditamt");
        txtCredit.setDataSet(saleTrans.getDataSetMaster());

        txtCreditCardNo.setColumnName("cccardno");
        txtCreditCardNo.setDataSet(saleTrans.getDataSetMaster());

        txtCreditValid.setColumnName("cctrefno");
        txtCreditValid.setDataSet(saleTrans.getDataSetMaster());

        txtPayment.setColumnName("totrcvamt");
        txtPayment.setDataSet(saleTrans.getDataSetMaster());

        // txtSaleNo is made non-editable in initComponents, so it only displays the bound sale
        // number.
        txtSaleNo.setColumnName("saleno");
        txtSaleNo.setDataSet(saleTrans.getDataSetMaster());
    }

    /**
     * Passing null clears the message; setVisible(false) does this on every hide.
     */
    public void setStatus(String msg) {
        lblStatus.setText(msg);
    }

    /**
     * Decides OK's branch: once the transaction is saved, OK and Enter in any payment field only
     * hide the dialog.
     */
    private boolean isSaved() {
        return saleTrans.isSaved();
    }

    /**
     * Runs the full save only while the transaction is unsaved. Any exception from validation, the
     * posses lookup, the sale checks or Save is shown in an error dialog. In that case the dialog
     * stays visible with its input, and nothing is printed.
     */
    @Override
    public void OK() {

        // Captured so the finally block can restore it on every exit, including the early return
        // when no posses is active.
        final boolean alwaysOnTop = isAlwaysOnTop();
        if (!isSaved()) {
            try {
                setAlwaysOnTop(false);
                validatePay();

                // A null or non-positive active posses id stops the save with a message; the
                // dialog stays open and nothing is written.
                if (ActivePossesMgr.getInstance().getCurrentActivePosses() == null
                        || ActivePossesMgr.getInstance().getCurrentActivePosses() <= 0) {
                    UIMgr.showMessageDialog("Tidak ada posses aktif untuk kasir ini!", this);
                    return;
                }

                // Looks up the possesno column of the active posses record by its id. The master
                // row is overwritten only when its value differs.
                String possesno = Posses.getInstance().find("id", ActivePossesMgr.getInstance().getCurrentActivePosses(), "possesno");
                if (!saleTrans.getDataSetMaster().getString("possesno").equals(possesno)) {
                    saleTrans.getDataSetMaster().setString("possesno", possesno);
                }

                // Read before saving and before setVisible(false), whose clearText resets the
                // payment columns. The change event at the end uses this captured value.
                BigDecimal kembalian = saleTrans.getDataSetMaster().getBigDecimal("totchgamt");

                // Published before the sale is validated and saved, so listeners receive the
                // change amount even when a later step throws.
                EventBus.publish(new POSTotalEvent(kembalian, Crc.getInstance().getCrcSymbol(saleTrans.getDataSetMaster().getString("crcid")),
                        POSTotalEvent.MODE.CHANGE));
                saleTrans.getDataSetMaster();
                saleTrans.getDataSetDetail();

                // Both validations and Save run inside the try, so any failure among them skips
                // printing, the OK result and closing.
                saleTrans.validate_Sale();
                saleTrans.validatePOS();
                saleTrans.Save();

                setStatus("Ok, save");
                saleTrans.setSPHelp(null);

                // Because of the short-circuit, isConfirmation is evaluated only when chkPrint is
                // not selected. A selected checkbox prints without asking.
                DlgConfirm dlg = new DlgConfirm("Cetak nota?");
                if (chkPrint.isSelected() || dlg.isConfirmation()) {
                    try {
                        // Boolean.valueOf is true only for the text "true", ignoring case. A
                        // missing tag or any other value means no print even after the user
                        // confirms.
                        if (Boolean.valueOf(ConfMgr.getConfig().getValByTag("ISPOS_GRAPHICS"))) {
                            parent.printJasperInvoice();
                        }
                    } catch (Exception e) {
                        UIMgr.showErrorDialog("Gagal cetak nota!", e, this, LOGGER);
                    }
                }

                setSelectedID(OK);
                // Hiding runs clearText, which zeroes totrcvamt, the voucher, debit and credit
                // totals and the card numbers in the already-saved master row.
                setVisible(false);

                // compareTo ignores scale, so a change of 0.00 publishes nothing, while a change
                // of 2500 publishes a POSChangeEvent with 2500.
                if (BigDecimal.ZERO.compareTo(kembalian) != 0) {
                    EventBus.publish(new POSChangeEvent(this.parent, kembalian, true));
                }
            } catch (Exception e) {
                UIMgr.showErrorDialog(e.getMessage(), e, this, LOGGER);
            } finally {
                setAlwaysOnTop(alwaysOnTop);
            }
        } else {
            // Already saved: only hides the dialog, which still clears the payment columns through
            // setVisible.
            setVisible(false);
        }
    }

    /**
     * Clears the selected id before delegating, so a caller sees null rather than OK after a
     * cancel.
     */
    @Override
    public void Cancel() {
        setSelectedID(null);
        super.Cancel();
    }

    /**
     * Enables request focus on txtPayment before requesting it, so the request is not refused
     * because that flag is off.
     */
    private void txtPaymentFocus() {
        txtPayment.setRequestFocusEnabled(true);
        txtPayment.requestFocus();
    }

    /**
     * Reports the hidden checkbox's state, which only Alt+P can change.
     */
    public boolean getIsPrint() {
        return chkPrint.isSelected();
    }

    /**
     * Only a strictly negative change fails. For a total of 100000 with 95000 received, totchgamt
     * of -5000 throws; exact payment, with change 0, passes.
     */
    private void validatePay() throws Exception {

        if (saleTrans.getDataSetMaster().getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) == -1) {
            throw new Exception("Pembayaran kurang dari total bayar!");
        }
    }

    /**
     * A positive debit amount requires the EDC_DC config value to be non-empty, Edc to accept it,
     * and txtDebitCardNo to contain text. Credit works the same way with EDC_CC and
     * txtCreditCardNo. Zero or negative amounts skip the checks. This method reads
     * com.galdenix.beepos.config.ConfMgr, a different class from the imported ConfMgr used in OK.
     */
    private void validateEDC() throws IllegalArgumentException {
        // Both tags are read on every call, before either amount is checked.
        String edcDebit = com.galdenix.beepos.config.ConfMgr.getConfig().getValByTag("EDC_DC");
        String edcCredit = com.galdenix.beepos.config.ConfMgr.getConfig().getValByTag("EDC_CC");
        if (saleTrans.getDataSetMaster().getBigDecimal("totdebitamt").compareTo(BigDecimal.ZERO) > 0) {
            if (edcDebit != null && edcDebit.length() > 0) {
                if (Edc.getInstance().isEDCValid(edcDebit)) {
                } else {
                    throw new IllegalArgumentException("Data edc debit tidak valid");
                }
                if (txtDebitCardNo.getText().length() <= 0) {
                    throw new IllegalArgumentException("Nomor Kartu Edc debit tidak boleh kosong!");
                }
            } else {
                throw new IllegalArgumentException("Data edc debit tidak valid");
            }
        }
        if (saleTrans.getDataSetMaster().getBigDecimal("totcreditamt").compareTo(BigDecimal.ZERO) > 0) {
            if (edcCredit != null && edcCredit.length() > 0) {
                if (Edc.getInstance().isEDCValid(edcCredit)) {
                } else {
                    throw new IllegalArgumentException("Data edc kredit tidak valid!");
                }
                if (txtCreditCardNo.getText().length() <= 0) {
                    throw new IllegalArgumentException("Nomor Kartu Edc kredit tidak boleh kosong!");
                }
            } else {
                throw new IllegalArgumentException("Data edc kredit tidak valid!");
            }
        }
    }

    /**
     * Hiding clears the status line and the payment columns before the window disappears; showing
     * changes nothing. Every path that closes through setVisible(false) therefore resets the
     * payment data.
     */
    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            setStatus(null);
            clearText();
        }
        super.setVisible(visible);
    }

    /**
     * Resets the received, voucher, debit and credit totals to zero and nulls the card and
     * validation numbers. It does nothing when the master dataset is null. The total and change
     * columns are not written here.
     */
    public void clearText() {
        if (saleTrans.getDataSetMaster() != null) {
            saleTrans.getDataSetMaster().setBigDecimal("totrcvamt", BigDecimal.ZERO);
            saleTrans.getDataSetMaster().setBigDecimal("totvcramt", BigDecimal.ZERO);
            saleTrans.getDataSetMaster().setBigDecimal("totdebitamt", BigDecimal.ZERO);
            saleTrans.getDataSetMaster().setBigDecimal("totcreditamt", BigDecimal.ZERO);
            saleTrans.getDataSetMaster().setString("dccardno", null);
            saleTrans.getDataSetMaster().setString("cccardno", null);
            saleTrans.getDataSetMaster().setString("cctrefno", null);
        }
    }

    /**
     * DecimalFormat parses as much of a leading number as it can. In an English locale "150,000"
     * gives 150000 and "12abc" gives 12. Empty text throws ParseException, which is printed, and
     * the method returns null.
     */
    private BigDecimal parseBigDecimal(String value) {
        BigDecimal retval = null;
        try {
            retval = (BigDecimal) format.parse(value);
        } catch (ParseException ex) {
            Exceptions.printStackTrace(ex);
        }
        return retval;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel10 = new JLabel();
        pnlCreditCard = new JPanel();
        jButton5 = new JButton();
        txtCreditCardNo = new JdbTextField();
        jLabel14 = new JLabel();
        txtCreditValid = new JdbTextField();
        jLabel15 = new JLabel();
        txtCredit = new JdbTextField();
        jLabel11 = new JLabel();
        jLabel5 = new JLabel();
        pnlDebitCard = new JPanel();
        jButton6 = new JButton();
        txtDebit = new JdbTextField();
        jLabel9 = new JLabel();
        jLabel4 = new JLabel();
        txtDebitCardNo = new JdbTextField();
        jLabel13 = new JLabel();
        jLabel19 = new JLabel();
        lblCC = new JLabel();
        jLabel21 = new JLabel();
        lblDC = new JLabel();
        jLabel17 = new JLabel();
        lblVoucher = new JLabel();
        txtSaleNo = new JdbTextField();
        jLabel16 = new JLabel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        lblTotal = new JdbLabel();
        lblTunai = new JdbLabel();
        jLabel2 = new JLabel();
        lblTerbilang = new JdbLabel();
        jSeparator1 = new JSeparator();
        jLabel7 = new JLabel();
        lblKembali = new JdbLabel();
        jSeparator2 = new JSeparator();
        jPanel2 = new JPanel();
        lblStatus = new JLabel();
        jPanel5 = new JPanel();
        jLabel12 = new JLabel();
        txtPayment = new JdbTextField();
        jLabel6 = new JLabel();
        jPanel3 = new JPanel();
        btnYesNota = new JButton();
        chkPrint = new JCheckBox();
        jPanel4 = new JPanel();
        btnVoucher = new JButton();
        btnCC = new JButton();
        btnDC = new JButton();
        jSeparator3 = new JSeparator();
        pnlBayar = new JPanel();
        pnlVoucher = new JPanel();
        jLabel8 = new JLabel();
        txtVoucher = new JdbTextField();
        jLabel3 = new JLabel();
        jButton4 = new JButton();

        jLabel10.setText("[F1]");

        pnlCreditCard.setBackground(new Color(255, 255, 255));
        // Focus that lands on the panel itself is passed to the credit amount field by
        // pnlCreditCardFocusGained.
        pnlCreditCard.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                pnlCreditCardFocusGained(evt);
            }
        });

        jButton5.setBackground(new Color(255, 255, 255));
        jButton5.setText("ADD");
        // The ADD button copies the credit amount into the summary table through addCC.
        jButton5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        txtCreditCardNo.setFont(new Font("Dialog", 1, 14));
        txtCreditCardNo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCreditCardNoFocusGained(evt);
            }
        });
        // Enter in any card or voucher field goes to actPerformed, which closes the dialog only
        // after the sale is saved.
        txtCreditCardNo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });

        jLabel14.setText("No. Kartu :");

        // Set again with the same column name, together with the dataset, in initTrans.
        txtCreditValid.setColumnName("cctrefno");
        txtCreditValid.setFont(new Font("Dialog", 1, 14));
        txtCreditValid.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCreditValidFocusGained(evt);
            }
        });
        txtCreditValid.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });
        // Enter in the validation number field adds the credit amount to the summary.
        txtCreditValid.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCreditValidKeyPressed(evt);
            }
        });

        jLabel15.setText("No. Validasi :");

        txtCredit.setHorizontalAlignment(SwingConstants.RIGHT);
        txtCredit.setFont(new Font("Dialog", 1, 14));
        txtCredit.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtCreditFocusGained(evt);
            }
        });
        txtCredit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });
        // Delete in the credit amount field clears the credit data and re-adds a zero credit line.
        txtCredit.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtCreditKeyPressed(evt);
            }
        });

        jLabel11.setText("[F3]");

        jLabel5.setText("Credit Card :");

        // Lays out three label and field rows (amount with the [F3] hint, card number, validation
        // number), with the ADD button pushed to the bottom right by a stretchable gap.
        GroupLayout pnlCreditCardLayout = new GroupLayout(pnlCreditCard);
        pnlCreditCard.setLayout(pnlCreditCardLayout);
        pnlCreditCardLayout.setHorizontalGroup(
            pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCreditCardLayout.createSequentialGroup()
                .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCreditCardLayout.createSequentialGroup()
                        .addContainerGap(262, Short.MAX_VALUE)
                        .addComponent(jButton5))
                    .addGroup(GroupLayout.Alignment.TRAILING, pnlCreditCardLayout.createSequentialGroup()
                        .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(pnlCreditCardLayout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel14, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)))
                            .addGroup(pnlCreditCardLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel15)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtCreditValid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCreditCardNo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtCredit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel11)))
                .addContainerGap())
        );
        pnlCreditCardLayout.setVerticalGroup(
            pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlCreditCardLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCredit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11))
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(txtCreditCardNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlCreditCardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtCreditValid, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel15))
                .addPreferredGap(ComponentPlacement.RELATED, 232, Short.MAX_VALUE)
                .addComponent(jButton5)
                .addContainerGap())
        );

        pnlDebitCard.setBackground(new Color(255, 255, 255));
        pnlDebitCard.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                pnlDebitCardFocusGained(evt);
            }
        });

        jButton6.setBackground(new Color(255, 255, 255));
        jButton6.setText("ADD");
        jButton6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        txtDebit.setHorizontalAlignment(SwingConstants.RIGHT);
        txtDebit.setFont(new Font("Dialog", 1, 14));
        txtDebit.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtDebitFocusGained(evt);
            }
        });
        // Enter here only reaches actPerformed; the key listener below handles Delete alone.
        txtDebit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });
        txtDebit.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDebitKeyPressed(evt);
            }
        });

        jLabel9.setText("[F2]");

        jLabel4.setText("Debit Card :");

        txtDebitCardNo.setFont(new Font("Dialog", 1, 14));
        txtDebitCardNo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtDebitCardNoFocusGained(evt);
            }
        });
        txtDebitCardNo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });
        // Enter in the debit card number field adds the debit amount to the summary.
        txtDebitCardNo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtDebitCardNoKeyPressed(evt);
            }
        });

        jLabel13.setText("No. Kartu :");

        // Two rows, amount with the [F2] hint and card number, with the ADD button pushed to the
        // bottom by a stretchable gap.
        GroupLayout pnlDebitCardLayout = new GroupLayout(pnlDebitCard);
        pnlDebitCard.setLayout(pnlDebitCardLayout);
        pnlDebitCardLayout.setHorizontalGroup(
            pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDebitCardLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlDebitCardLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButton6))
                    .addGroup(pnlDebitCardLayout.createSequentialGroup()
                        .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtDebitCardNo, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                            .addComponent(txtDebit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel9)))
                .addContainerGap())
        );
        pnlDebitCardLayout.setVerticalGroup(
            pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDebitCardLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtDebit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9))
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlDebitCardLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(txtDebitCardNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, 259, Short.MAX_VALUE)
                .addComponent(jButton6)
                .addContainerGap())
        );

        // The summary caption and amount labels created here are not placed in any layout;
        // addLabel puts each pair into jPanel5 the first time its amount is added.
        jLabel19.setFont(new Font("Dialog", 1, 14));
        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Credit Card :");

        lblCC.setFont(new Font("Dialog", 1, 14));
        lblCC.setText("0");

        jLabel21.setFont(new Font("Dialog", 1, 14));
        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Debit Card :");

        lblDC.setFont(new Font("Dialog", 1, 14));
        lblDC.setHorizontalAlignment(SwingConstants.LEFT);
        lblDC.setText("0");

        jLabel17.setFont(new Font("Dialog", 1, 14));
        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Voucher :");

        lblVoucher.setFont(new Font("Dialog", 1, 14));
        lblVoucher.setHorizontalAlignment(SwingConstants.LEFT);
        lblVoucher.setText("0");

        txtSaleNo.setEditable(false);

        jLabel16.setText("No. Nota");

        // Closing from the window frame disposes the dialog instead of going through OK or Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        setResizable(false);
        // Each time the window is activated, focus and selection return to the cash field through
        // formWindowActivated.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(""));

        jLabel1.setFont(new Font("Dialog", 1, 24));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("GRAND TOTAL :");

        // These labels take their displayed values from the dataset columns bound in initTrans.
        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTotal.setText("9,999,999");
        lblTotal.setFont(new Font("Dialog", 1, 48));

        lblTunai.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTunai.setText("9,999,999");
        lblTunai.setFont(new Font("Dialog", 1, 45));

        jLabel2.setFont(new Font("Dialog", 1, 24));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("TUNAI :");

        lblTerbilang.setBorder(BorderFactory.createTitledBorder(""));
        lblTerbilang.setText("Sembilan Ratus Sembilan Puluh Sembilan Ribu Sembilan Ratus Sembilan Puluh Sembilan");

        jLabel7.setFont(new Font("Dialog", 1, 24));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("KEMBALI :");

        lblKembali.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKembali.setText("9,999,999");
        lblKembali.setFont(new Font("Dialog", 1, 45));

        jPanel2.setBackground(new Color(255, 255, 255));

        // Status messages from setStatus show in red.
        lblStatus.setForeground(new Color(204, 0, 0));
        lblStatus.setText("Status");

        jPanel5.setBackground(new Color(255, 255, 255));

        // This empty GroupLayout is replaced by the TableLayout in initLayout, which the
        // constructor runs after initComponents.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jLabel12.setFont(new Font("Dialog", 1, 14));
        jLabel12.setText("[F4]");

        txtPayment.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPayment.setFont(new Font("Dialog", 1, 14));
        txtPayment.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtPaymentFocusGained(evt);
            }
        });
        // Enter in the cash field saves through doSave.
        txtPayment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtPaymentActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("Dialog", 1, 14));
        jLabel6.setText("Tunai  :");

        // Places the status label on the left, the cash row on top and the summary area jPanel5
        // under it, with the [F4] hint at the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jLabel6)
                        .addGap(28, 28, 28)
                        .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel12)
                .addGap(21, 21, 21))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(txtPayment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addGap(9, 9, 9)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(lblStatus)
                        .addGap(0, 101, Short.MAX_VALUE))
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Stacks the large grand total, the cash and change rows, the terbilang line and jPanel2
        // in the right-hand panel.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(jSeparator1)
            .addComponent(lblTerbilang, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(88, 88, 88)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jSeparator2))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTunai, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblKembali, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
            .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblTotal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblTunai, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(7, 7, 7)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblKembali, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblTerbilang, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // BorderLayout puts the SAVE button at the east edge and the print checkbox at the west
        // edge.
        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        jPanel3.setLayout(new BorderLayout());

        btnYesNota.setText("SAVE [F9]");
        // Not focusable, so clicking SAVE leaves keyboard focus in the payment fields and does not
        // become a Tab stop.
        btnYesNota.setFocusable(false);
        btnYesNota.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnYesNotaActionPerformed(evt);
            }
        });
        jPanel3.add(btnYesNota, BorderLayout.EAST);

        chkPrint.setText("Print Nota [ Alt+ P ]");
        chkPrint.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Also not focusable, and init hides it, so Alt+P is the only way to change it.
        chkPrint.setFocusable(false);
        chkPrint.setMargin(new Insets(0, 0, 0, 0));
        chkPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkPrintActionPerformed(evt);
            }
        });
        jPanel3.add(chkPrint, BorderLayout.WEST);

        jPanel4.setBackground(new Color(255, 255, 255));

        btnVoucher.setBackground(new Color(255, 255, 255));
        btnVoucher.setText("Voucher");
        // The three buttons switch pnlBayar's card; Ctrl+1, Ctrl+2 and Ctrl+3 click them.
        btnVoucher.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVoucherActionPerformed(evt);
            }
        });

        btnCC.setBackground(new Color(255, 255, 255));
        btnCC.setText("Credit Card");
        btnCC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCCActionPerformed(evt);
            }
        });

        btnDC.setBackground(new Color(255, 255, 255));
        btnDC.setText("Debit Card");
        btnDC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDCActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addComponent(btnVoucher)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnCC)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnDC))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnVoucher)
                    .addComponent(btnCC)
                    .addComponent(btnDC))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlBayar.setBackground(new Color(255, 255, 255));

        pnlVoucher.setBackground(new Color(255, 255, 255));
        pnlVoucher.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                pnlVoucherFocusGained(evt);
            }
        });

        jLabel8.setText("[F1]");

        txtVoucher.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVoucher.setFont(new Font("Dialog", 1, 14));
        txtVoucher.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtVoucherFocusGained(evt);
            }
        });
        // Enter in the voucher field triggers both this action listener and the key listener
        // below, which adds the voucher.
        txtVoucher.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                actPerformed(evt);
            }
        });
        txtVoucher.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtVoucherKeyPressed(evt);
            }
        });

        jLabel3.setText("Voucher :");

        jButton4.setBackground(new Color(255, 255, 255));
        jButton4.setText("ADD");
        // ADD on the voucher card adds the voucher line to the summary through addVoucher.
        jButton4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // One row with caption, voucher field and [F1] hint, and the ADD button pushed to the
        // bottom right by a stretchable gap.
        GroupLayout pnlVoucherLayout = new GroupLayout(pnlVoucher);
        pnlVoucher.setLayout(pnlVoucherLayout);
        pnlVoucherLayout.setHorizontalGroup(
            pnlVoucherLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVoucherLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVoucherLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlVoucherLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(txtVoucher, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel8))
                    .addGroup(GroupLayout.Alignment.TRAILING, pnlVoucherLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButton4)))
                .addContainerGap())
        );
        pnlVoucherLayout.setVerticalGroup(
            pnlVoucherLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlVoucherLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlVoucherLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(txtVoucher, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(ComponentPlacement.RELATED, 303, Short.MAX_VALUE)
                .addComponent(jButton4)
                .addContainerGap())
        );

        // This generated layout holds only pnlVoucher; initCardLayout later replaces it with the
        // card layout that holds all three cards.
        GroupLayout pnlBayarLayout = new GroupLayout(pnlBayar);
        pnlBayar.setLayout(pnlBayarLayout);
        pnlBayarLayout.setHorizontalGroup(
            pnlBayarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(pnlBayarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlBayarLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlVoucher, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(27, Short.MAX_VALUE)))
        );
        pnlBayarLayout.setVerticalGroup(
            pnlBayarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 390, Short.MAX_VALUE)
            .addGroup(pnlBayarLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlBayarLayout.createSequentialGroup()
                    .addGap(0, 17, Short.MAX_VALUE)
                    .addComponent(pnlVoucher, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        // The left column stacks pnlBayar, a separator and the card buttons; the totals panel
        // jPanel1 sits to their right, and jPanel3 with SAVE spans the bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jSeparator3)
                            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pnlBayar, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pnlBayar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Sizes the dialog to its components' preferred sizes, which centering in initForm relies
        // on.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Selecting on focus lets the next typing replace the card number.
     */
    private void txtDebitCardNoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDebitCardNoFocusGained
        txtDebitCardNo.selectAll();
    }//GEN-LAST:event_txtDebitCardNoFocusGained

    /**
     * Shared by Enter in the voucher, debit and credit fields. It closes the dialog only when the
     * sale is already saved and otherwise does nothing.
     */
    private void actPerformed(ActionEvent evt) {//GEN-FIRST:event_actPerformed
        if (isSaved()) {
            setVisible(false);
        }
    }//GEN-LAST:event_actPerformed

    /**
     * Enter in the cash field is a save, the same as F9.
     */
    private void txtPaymentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtPaymentActionPerformed
        doSave();
    }//GEN-LAST:event_txtPaymentActionPerformed

    private void txtPaymentFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtPaymentFocusGained
        txtPayment.selectAll();
    }//GEN-LAST:event_txtPaymentFocusGained

    private void txtCreditValidFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCreditValidFocusGained
        txtCreditValid.selectAll();
    }//GEN-LAST:event_txtCreditValidFocusGained

    private void txtCreditCardNoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCreditCardNoFocusGained
        txtCreditCardNo.selectAll();
    }//GEN-LAST:event_txtCreditCardNoFocusGained

    private void txtCreditFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtCreditFocusGained
        txtCredit.selectAll();
    }//GEN-LAST:event_txtCreditFocusGained

    private void txtDebitFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDebitFocusGained
        txtDebit.selectAll();
    }//GEN-LAST:event_txtDebitFocusGained

    private void btnYesNotaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnYesNotaActionPerformed
        doSave();
    }//GEN-LAST:event_btnYesNotaActionPerformed

    /**
     * Brings focus back to the cash field with its text selected whenever the dialog becomes the
     * active window.
     */
    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        txtPaymentFocus();
        txtPayment.selectAll();
    }//GEN-LAST:event_formWindowActivated

    private void txtVoucherFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtVoucherFocusGained
        txtVoucher.selectAll();
    }//GEN-LAST:event_txtVoucherFocusGained

    private void btnVoucherActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVoucherActionPerformed
        // The callback runs once the swipe completes; it moves focus to the voucher amount so
        // typing can start at once.
        cardLayout.swipe(pnlBayar, "voucher", JBCardLayout.SwipeDirection.FORWARD, () -> {
            txtVoucher.requestFocus();
            txtVoucher.requestFocusInWindow();
        });
    }//GEN-LAST:event_btnVoucherActionPerformed

    private void btnCCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCCActionPerformed
        // Shows the credit card card and then focuses its amount field.
        cardLayout.swipe(pnlBayar, "cc", JBCardLayout.SwipeDirection.FORWARD, () -> {
            txtCredit.requestFocus();
            txtCredit.requestFocusInWindow();
        });
    }//GEN-LAST:event_btnCCActionPerformed

    private void btnDCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDCActionPerformed
        // Shows the debit card card and then focuses its amount field.
        cardLayout.swipe(pnlBayar, "dc", JBCardLayout.SwipeDirection.FORWARD, () -> {
            txtDebit.requestFocus();
            txtDebit.requestFocusInWindow();
        });
    }//GEN-LAST:event_btnDCActionPerformed

    /**
     * Has no effect; OK and getIsPrint read the checkbox state directly.
     */
    private void chkPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkPrintActionPerformed
    }//GEN-LAST:event_chkPrintActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        addVoucher();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Compares the event's key character with the key codes, so Enter, whose char and code are
     * both 10, adds the voucher. Delete resets the field to "0" and adds a zero voucher line.
     */
    private void txtVoucherKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtVoucherKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            addVoucher();
        } else if (evt.getKeyChar() == KeyEvent.VK_DELETE) {
            clearVoucher();
            addVoucher();
        }
    }//GEN-LAST:event_txtVoucherKeyPressed

    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        addCC();
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        addDC();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Only Delete is handled: it clears the debit data and then re-adds the debit line, which
     * shows 0.
     */
    private void txtDebitKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_DELETE) {
            clearDC();
            addDC();
        }
    }//GEN-LAST:event_txtDebitKeyPressed

    /**
     * Enter in the validation number, the last credit field, adds the credit amount to the
     * summary.
     */
    private void txtCreditValidKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditValidKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            addCC();
        }
    }//GEN-LAST:event_txtCreditValidKeyPressed

    /**
     * Enter in the debit card number adds the debit amount to the summary.
     */
    private void txtDebitCardNoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDebitCardNoKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            addDC();
        }
    }//GEN-LAST:event_txtDebitCardNoKeyPressed

    /**
     * Delete in the credit amount clears the credit data and then re-adds the credit line, which
     * shows 0.
     */
    private void txtCreditKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCreditKeyPressed
        if (evt.getKeyChar() == KeyEvent.VK_DELETE) {
            clearCC();
            addCC();
        }
    }//GEN-LAST:event_txtCreditKeyPressed

    /**
     * Passes focus from the panel to its amount field. Both request methods are called;
     * requestFocusInWindow keeps the request inside this window.
     */
    private void pnlVoucherFocusGained(FocusEvent evt) {//GEN-FIRST:event_pnlVoucherFocusGained
        txtVoucher.requestFocus();
        txtVoucher.requestFocusInWindow();
    }//GEN-LAST:event_pnlVoucherFocusGained

    private void pnlCreditCardFocusGained(FocusEvent evt) {//GEN-FIRST:event_pnlCreditCardFocusGained
        txtCredit.requestFocus();
        txtCredit.requestFocusInWindow();
    }//GEN-LAST:event_pnlCreditCardFocusGained

    private void pnlDebitCardFocusGained(FocusEvent evt) {//GEN-FIRST:event_pnlDebitCardFocusGained
        txtDebit.requestFocus();
        txtDebit.requestFocusInWindow();
    }//GEN-LAST:event_pnlDebitCardFocusGained

    /**
     * Places a caption and amount pair in jPanel5 the first time the caption is seen. On later
     * calls it does nothing, so the amount label, already updated by the caller, changes in place.
     */
    private void addLabel(JLabel lbl, JLabel amount) {
        boolean b = false;
        // The next free row follows from how many captions are already placed. With nothing placed
        // the pair goes in row 1; after the voucher line, a credit line goes in row 2.
        int length = elements.size() + 1;
        // Compares by identity, since each caption is a single label instance.
        for (Component value : elements) {
            if (value == lbl) {
                b = true;
            }
        }
        if (!b) {
            // The constraint strings are "column, row" for TableLayout: the caption in column 1,
            // the amount in column 3.
            jPanel5.add(lbl, "1, " + length + "");
            jPanel5.add(amount, "3, " + length + "");
            elements.add(lbl);
        }
    }

    /**
     * new BigDecimal accepts only plain numeric text, so "50000" works, while "50,000" or empty
     * text throws NumberFormatException. The amount is shown with default-locale grouping.
     */
    private void addVoucher() {
        BigDecimal voucher = new BigDecimal(txtVoucher.getText());
        lblVoucher.setText(formatCurrency(voucher));
        addLabel(jLabel17, lblVoucher);
        // revalidate and repaint are needed because components added to a visible panel are not
        // laid out or drawn otherwise.
        jPanel5.revalidate();
        jPanel5.repaint();
    }

    /**
     * Copies the credit field's text into the summary as it is, without parsing or reformatting it
     * as addVoucher does.
     */
    private void addCC() {
        String cc = txtCredit.getText();
        lblCC.setText(cc);
        addLabel(jLabel19, lblCC);
        jPanel5.revalidate();
        jPanel5.repaint();
    }

    /**
     * Copies the debit field's text as it is into the summary label, then places the debit pair if
     * it is not shown yet.
     */
    private void addDC() {
        String dc = txtDebit.getText();
        lblDC.setText(dc);
        addLabel(jLabel21, lblDC);
        jPanel5.revalidate();
        jPanel5.repaint();
    }

    /**
     * Runs initForm and then hides the print checkbox, which leaves Alt+P as its only control.
     */
    private void init(PnlPOSStandard parent) {
        initForm();
        setForm(parent);
        setBackground(ComponentResources.DIALOG_BACKGROUND);
        chkPrint.setVisible(false);
    }

    /**
     * Removes every component from jPanel5, captions included, and blanks the three amount labels.
     */
    private void clearPanel() {
        jPanel5.removeAll();
        lblCC.setText(null);
        lblDC.setText(null);
        lblVoucher.setText(null);
    }

    /**
     * Grouping follows the default locale when formatter is created.
     */
    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * Has no effect in this dialog.
     */
    @Override
    public void saveSalesOrder() {
    }

    /**
     * Has no effect in this dialog.
     */
    @Override
    public void save_SaleCredit() {
    }

    /**
     * Always throws UnsupportedOperationException, so callers of this dialog must not use it.
     */
    @Override
    public void setTypeTrxLog(String type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Has no effect in this dialog, whatever mode is passed.
     */
    @Override
    public void SavePelunasan(String mode) {
    }

    /**
     * Always throws UnsupportedOperationException for any argument.
     */
    @Override
    public void setPreviousDraft(boolean previousDraft) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    /**
     * Defines a fixed Tab order: voucher, debit amount, debit card number, credit amount, credit
     * card number, validation number, then cash. Any component outside that chain resolves to the
     * cash field. From txtPayment, Tab stays on txtPayment and Shift+Tab goes to the validation
     * number.
     */
    class SaleTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent == txtVoucher) {
                return txtDebit;
            } else if (aComponent == txtDebit) {
                return txtDebitCardNo;
            } else if (aComponent == txtDebitCardNo) {
                return txtCredit;
            } else if (aComponent == txtCredit) {
                return txtCreditCardNo;
            } else if (aComponent == txtCreditCardNo) {
                return txtCreditValid;
            } else if (aComponent == txtCreditValid) {
                return txtPayment;
            } else {
                // Reached for txtPayment and any unlisted component. The cash text is selected as
                // a side effect, so typing replaces it.
                txtPayment.selectAll();
                return txtPayment;
            }
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == txtPayment) {
                return txtCreditValid;
            } else if (aComponent == txtCreditValid) {
                return txtCreditCardNo;
            } else if (aComponent == txtCreditCardNo) {
                return txtCredit;
            } else if (aComponent == txtCredit) {
                return txtDebitCardNo;
            } else if (aComponent == txtDebitCardNo) {
                return txtDebit;
            } else if (aComponent == txtDebit) {
                return txtVoucher;
            } else if (aComponent == txtVoucher) {
                // Shift+Tab from the voucher field wraps to the cash field with its text selected.
                txtPayment.selectAll();
                return txtPayment;
            } else {
                txtPayment.selectAll();
                return txtPayment;
            }
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            // First, last and default all return the cash field, so focus cycles and initial focus
            // start there.
            return txtPayment;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return txtPayment;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return txtPayment;
        }
    }

    /**
     * Has no effect; the labels keep the texts set in initComponents.
     */
    private void initLang() {
    }

    // <editor-fold defaultstate="collapsed" desc=" Auto generated resource helper ">
    public String getResourcesUI(String key) {
        // Looks up a UI message for the key under this class through the shared LocaleInstance.
        return l.getMessageUI(DlgPOSPaymentCustom.class, key);
    }

    public String getResourcesBL(String key) {
        // Same lookup in the business-logic message set.
        return l.getMessageBL(DlgPOSPaymentCustom.class, key);
    }

    public String getResourcesLib(String key) {
        // Same lookup in the library message set.
        return l.getMessageLib(DlgPOSPaymentCustom.class, key);
    }
// </editor-fold>
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCC;
    private JButton btnDC;
    private JButton btnVoucher;
    private JButton btnYesNota;
    private JCheckBox chkPrint;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Summary table; initLayout gives it a TableLayout and addLabel fills it.
     */
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    /**
     * Summary amount labels for credit, debit and voucher, filled by addCC, addDC and addVoucher.
     */
    private JLabel lblCC;
    private JLabel lblDC;
    private JdbLabel lblKembali;
    private JLabel lblStatus;
    private JdbLabel lblTerbilang;
    private JdbLabel lblTotal;
    private JdbLabel lblTunai;
    private JLabel lblVoucher;
    /**
     * Card container for the voucher, credit and debit panels, switched through cardLayout.
     */
    private JPanel pnlBayar;
    private JPanel pnlCreditCard;
    private JPanel pnlDebitCard;
    private JPanel pnlVoucher;
    private JdbTextField txtCredit;
    private JdbTextField txtCreditCardNo;
    private JdbTextField txtCreditValid;
    private JdbTextField txtDebit;
    private JdbTextField txtDebitCardNo;
    /**
     * Cash input bound to totrcvamt; it is the focus target on activation and the value that the
     * save paths parse.
     */
    private JdbTextField txtPayment;
    private JdbTextField txtSaleNo;
    private JdbTextField txtVoucher;
    // End of variables declaration//GEN-END:variables
}
