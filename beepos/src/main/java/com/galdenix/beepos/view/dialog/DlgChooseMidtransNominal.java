/*
 * Shows a payment dialog that displays the outstanding bill and asks for a down-payment amount,
 * which the caller reads back after the dialog closes. The constructor builds the Swing
 * components, swaps in localized texts, binds the function keys and centers the window. F2 and F4
 * fill the text field with half or all of the outstanding amount. F12 checks the typed amount and,
 * only if it is positive, whole and no larger than the outstanding amount, stores it and sets the
 * flag that lets the caller continue. Esc or closing the window disposes the dialog and leaves
 * that flag false.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgChooseMidtransNominal extends JBDialog implements AppView, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgChooseMidtransNominal.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Upper limit for the entered amount and the base for the 50% and full-payment buttons; the
     * constructor does not check it, and the display, both fill buttons and the save check all
     * read it.
     */
    private final BigDecimal outstanding;
    /**
     * Starts false and becomes true only at the end of a save that passes every check, so
     * cancelling, pressing Esc or closing the window all read as "do not continue".
     */
    private boolean nextFlow = false;
    /**
     * Stays null until a save succeeds; callers should check isNextFlow before using it.
     */
    private BigDecimal nominalAmount = null;

    /**
     * The title passed to the superclass is replaced by the localized one in initCustomUI, so
     * changing it here has no visible effect.
     */
    public DlgChooseMidtransNominal(final BigDecimal outstanding) {
        super(ScreenManager.getParent(), "Pembayaran POS");
        this.outstanding = outstanding;
        initDialog();
    }

    /**
     * Order matters: initComponents creates every field that initCustomUI and initKeyStroke use,
     * and it ends with pack, so centering last positions a window whose size is already known.
     */
    private void initDialog() {
        initComponents();
        initCustomUI();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the literal texts set in initComponents with resource strings and appends each
     * shortcut hint through CustomColor; the save button uses the second styling variant. The
     * outstanding amount is formatted once here, so the label never changes while the dialog is
     * open.
     */
    private void initCustomUI() {
        setTitle(getResourcesUI("title"));

        bPosLblTitle.setText(getResourcesUI("bPosLblTitle.text"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));

        lblSisaTagihanValue.setText(UHelp.formatCurrency(outstanding));
        lblNominal.setText(CustomColor.getCustomTextColor(getResourcesUI("lblNominal.text"), "(F1)"));
        btn50Persen.setText(CustomColor.getCustomTextColor(getResourcesUI("btn50Persen.text"), "(F2)"));
        btnFullPayment.setText(CustomColor.getCustomTextColor(getResourcesUI("btnFullPayment.text"), "(F4)"));
        btnCancel.setText(CustomColor.getCustomTextColor(getResourcesUI("btnCancel.text"), "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnSave.text"), "(F12)"));
    }

    /**
     * True only after btnSaveActionPerformed accepted the amount; read it after the dialog has
     * been disposed.
     */
    public boolean isNextFlow() {
        return nextFlow;
    }

    /**
     * Holds a positive whole number no larger than outstanding whenever isNextFlow is true.
     */
    public BigDecimal getNominalAmount() {
        return nominalAmount;
    }

    /**
     * Bindings sit in the root pane's WHEN_IN_FOCUSED_WINDOW map, so the keys work whichever child
     * has focus, including while typing in txtNominal. F2, F4, F12 and Esc call doClick, so
     * keyboard and mouse take the same listener path and run the same checks. F1 only moves focus
     * to the field and selects its text.
     */
    private void initKeyStroke() {
        Action actFocusNominal = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtNominal.requestFocus();
                txtNominal.selectAll();
            }
        };
        Action act50Persen = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btn50Persen.doClick();
            }
        };
        Action actFullPayment = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnFullPayment.doClick();
            }
        };
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };

        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actFocusNominal);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", act50Persen);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actFullPayment);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actCancel);
    }

    /**
     * toPlainString keeps exponent notation out of the text handed to the formatter; for example,
     * a value of 1E+5 becomes "100000" rather than "1E+5".
     */
    private void fillNominal(BigDecimal value) {
        txtNominal.setText(UHelp.formatDecimal(value.toPlainString()));
    }

    /**
     * Half is rounded to scale 0 with HALF_UP, so the result always passes the whole-number check
     * on save. Example: outstanding 150001 gives 75000.5, which rounds to 75001.
     */
    private void btn50PersenActionPerformed(ActionEvent evt) {
        BigDecimal half = outstanding.multiply(new BigDecimal("0.5")).setScale(0, RoundingMode.HALF_UP);
        fillNominal(half);
    }

    /**
     * Writes the outstanding amount as it is; when the field is saved, the same whole-number and
     * upper-limit checks apply to it as to any typed value.
     */
    private void btnFullPaymentActionPerformed(ActionEvent evt) {
        fillNominal(outstanding);
    }

    /**
     * Resets nextFlow explicitly so a cancel always reports "do not continue", then closes the
     * dialog.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        nextFlow = false;
        this.dispose();
    }

    /**
     * The checks run in a fixed order and each failure shows its own message and returns, leaving
     * the dialog open and both result fields unchanged. An unparseable, zero or negative value is
     * reported first, then a fractional value, then a value above outstanding. A value equal to
     * outstanding is accepted because only a compareTo result above zero is rejected.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        BigDecimal parsed = UHelp.parseBigDecimal(txtNominal.getText());
        if (parsed == null || parsed.compareTo(BigDecimal.ZERO) <= 0) {
            showAutoErrorMessage(getResourcesUI("msg.ex.nominalzero"), LOGGER);
            return;
        }

        // stripTrailingZeros makes trailing zero decimals harmless. Example: 25000.00 becomes
        // 2.5E+4 with scale -4 and passes, while 25000.5 keeps scale 1 and is rejected.
        if (parsed.stripTrailingZeros().scale() > 0) {
            showAutoErrorMessage(getResourcesUI("msg.ex.nominalnotinteger"), LOGGER);
            return;
        }

        if (parsed.compareTo(outstanding) > 0) {
            showAutoErrorMessage(getResourcesUI("msg.ex.nominalexceed"), LOGGER);
            return;
        }

        nominalAmount = parsed;
        nextFlow = true;
        this.dispose();
    }

    /**
     * Key filtering is delegated to UHelp; the field itself has no other input restriction here.
     */
    private void txtNominalKeyTyped(KeyEvent evt) {
        UHelp.checkNumericOnKeyTyped(evt, txtNominal, null);
    }

    /**
     * After each key release UHelp rewrites the field into its decimal display format, which the
     * save step later parses back with UHelp.parseBigDecimal.
     */
    private void txtNominalKeyReleased(KeyEvent evt) {
        UHelp.rewriteToFormatDecimalOnKeyReleased(evt, txtNominal, false, true);
    }

    /**
     * Selecting everything on focus lets the first keystroke replace the current value, such as
     * the initial "0" or a value filled by F2 or F4.
     */
    private void txtNominalFocusGained(FocusEvent evt) {
        txtNominal.selectAll();
    }

    /**
     * All three lookups are keyed by this class, so resource keys such as "title" or
     * "msg.ex.nominalexceed" resolve in this dialog's own bundle.
     */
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
     * Left empty because the dialog runs no background work that would need a loading indicator.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Builds every component with placeholder texts and wires the listeners to the private
     * handlers above; initCustomUI overwrites most of these texts afterwards.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        bPosLblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator1 = new JSeparator();
        lblSisaTagihanTitle = new JLabel();
        lblSisaTagihanValue = new JLabel();
        lblNominal = new JLabel();
        txtNominal = new BPosTxtField();
        btn50Persen = new BPosBtn();
        btnFullPayment = new BPosBtn();
        jSeparator2 = new JSeparator();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        // Closing through the window frame disposes the dialog without going through btnCancel,
        // which is harmless because nextFlow is still false at that point.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        bPosLblTitle.setText("Pembayaran POS");
        bPosLblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblSisaTagihanTitle.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        lblSisaTagihanTitle.setForeground(new java.awt.Color(192, 0, 15));
        lblSisaTagihanTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblSisaTagihanTitle.setText("Sisa Tagihan");

        lblSisaTagihanValue.setFont(new java.awt.Font("Dialog", Font.BOLD, 36));
        lblSisaTagihanValue.setForeground(new java.awt.Color(192, 0, 15));
        lblSisaTagihanValue.setHorizontalAlignment(SwingConstants.CENTER);
        lblSisaTagihanValue.setText("Rp. 0");

        lblNominal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblNominal.setText("Nominal Uang Muka (F1)");

        txtNominal.setBackground(new java.awt.Color(255, 255, 255));
        txtNominal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNominal.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        // The default "0" is rejected by the save check as a zero amount, so the user must enter a
        // value or use F2 or F4.
        txtNominal.setText("0");
        txtNominal.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                txtNominalFocusGained(evt);
            }
        });
        txtNominal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                txtNominalKeyReleased(evt);
            }
        });

        btn50Persen.setText("50% (F2)");
        btn50Persen.setPreferredSize(new java.awt.Dimension(190, 40));
        btn50Persen.setPressedColor(new java.awt.Color(51, 51, 51));
        btn50Persen.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn50Persen.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btn50Persen.setRoundedCorner(true);
        btn50Persen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btn50PersenActionPerformed(evt);
            }
        });

        btnFullPayment.setText("FULL PAYMENT (F4)");
        btnFullPayment.setPreferredSize(new java.awt.Dimension(190, 40));
        btnFullPayment.setPressedColor(new java.awt.Color(51, 51, 51));
        btnFullPayment.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnFullPayment.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnFullPayment.setRoundedCorner(true);
        btnFullPayment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnFullPaymentActionPerformed(evt);
            }
        });

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        btnCancel.setText("BATAL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(150, 40));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText("LANJUT (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(150, 40));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the title and the Esc label are separated by a gap that prefers 192 px and
        // can stretch. The labels and the text field fill the width, the fill buttons stay fixed
        // at 190 px, and the gap of 0 to Short.MAX_VALUE pushes the 150 px cancel and save buttons
        // to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(bPosLblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 192, Short.MAX_VALUE)
                                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jSeparator1)
                                        .addComponent(lblSisaTagihanTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblSisaTagihanValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(txtNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(btn50Persen, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnFullPayment, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jSeparator2)
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Vertically, the separators are 10 px, the amount label is 48 px, and the field and every
        // button are 40 px. The button rows are baseline-aligned, so their texts line up.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lblSisaTagihanTitle)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblSisaTagihanValue, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lblNominal)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btn50Persen, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnFullPayment, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // The content pane holds only jPanel1, stretched in both directions, so the white panel
        // fills the whole dialog.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog from the preferred sizes above; ScreenManager.setCenter relies on
        // this size when it runs in initDialog.
        pack();
    }

    /**
     * All component fields are assigned only in initComponents and are null before it runs.
     */
    private BPosLbl bPosLblTitle;
    private BPosBtn btn50Persen;
    private BPosBtn btnCancel;
    private BPosBtn btnFullPayment;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel lblNominal;
    private JLabel lblSisaTagihanTitle;
    private JLabel lblSisaTagihanValue;
    private BPosTxtField txtNominal;
}
