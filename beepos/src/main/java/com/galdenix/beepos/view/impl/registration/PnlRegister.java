/*
 * First registration card, where the user enters name, WhatsApp number, email, password with
 * confirmation, and accepts the terms. BUAT AKUN, F12 or Enter on the last field hands all six
 * values to RegisterPresenter, which answers through the RegisterView callbacks: onOtpSent moves
 * to the OTP card, onStillVerified skips straight to the business info, and focusField points the
 * user at the field to correct. F2 to F8 move focus, toggle the terms or open them, and ESC
 * cancels the whole registration. Loading locks every input until the presenter calls hideLoading.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.RegisterPresenter;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PasswordReveal;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.RegisterView;
import com.galdenix.beepos.view.res.RegistrationFlow;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * First registration card (Buat Akun): name, WhatsApp number, email, password and its
 * confirmation, and the terms. F12 creates the account, ESC cancels the registration.
 */
public class PnlRegister extends JPanel implements RegisterView, RegistrationFlow {

    private final RegisterPresenter presenter;
    /**
     * Next GridBag row, advanced by every constraints call, so the order of add calls sets the
     * vertical order.
     */
    private int row;

    public PnlRegister() {
        initComponents();
        initKeyStroke();
        // Built last, so a callback through this view finds every field assigned.
        presenter = new RegisterPresenter(this);
    }

    private void initComponents() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        BText lblTitle = new BText();
        lblTitle.setText("Buat Akun");
        lblTitle.setVariant(BText.CARD_TITLE);
        add(lblTitle, constraints(14, GridBagConstraints.NONE, 0));

        // All five fields are built before any addField call, so the Enter chain and key bindings
        // below find them assigned.
        txtName = new JTextField();
        txtPhone = new JTextField();
        txtEmail = new JTextField();
        txtPassword = new JPasswordField();
        txtConfirmation = new JPasswordField();
        // Each addField uses two rows, label then field, so the form runs from row 1 for the name
        // label to row 10 for the confirmation field; the checkbox takes row 11, the terms link 12
        // and the buttons 13.
        addField("Nama", "(F2)", txtName);
        addField("Nomor WhatsApp", "(F3)", txtPhone);
        addField("Email", "(F4)", txtEmail);
        addField("Kata Sandi", "(F5)", txtPassword);
        addField("Konfirmasi Kata Sandi", "(F6)", txtConfirmation);
        // Installed after addField, so the border, font and size set there are already in place
        // when PhoneField and PasswordReveal attach to the fields.
        PhoneField.install(txtPhone);
        PasswordReveal.install(txtPassword);
        PasswordReveal.install(txtConfirmation);

        chkTerms = new JCheckBox("Saya setuju dengan Syarat & Ketentuan (F7)");
        chkTerms.setOpaque(false);
        chkTerms.setFont(PosTheme.plain(13));
        add(chkTerms, constraints(10, GridBagConstraints.NONE, 0));

        JLabel lblTerms = new JLabel(CustomColor.getCustomTextColorNoWrap("Baca Syarat & Ketentuan", "(F8)"));
        // The terms link is a plain label, so it reacts to mouse clicks only; from the keyboard it
        // is reached through F8.
        lblTerms.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                showTerms();
            }
        });
        add(lblTerms, constraints(4, GridBagConstraints.NONE, 0));

        btnRegister = new BPosBtn();
        btnRegister.setText(CustomColor.getCustomTextColor2NoWrap("BUAT AKUN", "(F12)"));
        ProductButtons.style(btnRegister, true);
        btnRegister.addActionListener(evt -> register());
        btnBack = new BPosBtn();
        btnBack.setText(CustomColor.getCustomTextColorNoWrap("BATAL", "(ESC)"));
        ProductButtons.style(btnBack, false);
        btnBack.addActionListener(evt -> {
            RegistrationLog.action("Register: BATAL (ESC)");
            // Logged before cancelling, so the action is recorded even if cancel closes this card.
            RegistrationFlowMgr.getInstance().cancel();
        });
        JPanel pnlAction = new JPanel(new GridBagLayout());
        pnlAction.setOpaque(false);
        pnlAction.add(btnRegister);
        pnlAction.add(btnBack, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        GridBagConstraints gbc = constraints(16, GridBagConstraints.NONE, 1.0);
        // Only this row has vertical weight, so the spare height lands here and PAGE_END keeps the
        // buttons at the bottom.
        gbc.anchor = GridBagConstraints.PAGE_END;
        gbc.insets.bottom = 14;
        add(pnlAction, gbc);

        // Enter walks the form top to bottom, and Enter on the last field presses BUAT AKUN, as
        // F12 does.
        txtName.addActionListener(evt -> txtPhone.requestFocusInWindow());
        txtPhone.addActionListener(evt -> txtEmail.requestFocusInWindow());
        txtEmail.addActionListener(evt -> txtPassword.requestFocusInWindow());
        txtPassword.addActionListener(evt -> txtConfirmation.requestFocusInWindow());
        txtConfirmation.addActionListener(evt -> btnRegister.doClick());
    }

    /**
     * Adds a bold label with its key hint on one row, left-aligned by WEST, and the field on the
     * next row, stretched sideways by HORIZONTAL fill.
     */
    private void addField(String label, String key, JTextComponent field) {
        JLabel lbl = new JLabel(CustomColor.getCustomTextColorNoWrap(label, key));
        lbl.setFont(PosTheme.bold(13));
        GridBagConstraints gbc = constraints(10, GridBagConstraints.NONE, 0);
        gbc.anchor = GridBagConstraints.WEST;
        add(lbl, gbc);
        field.setBorder(PosTheme.fieldBorder());
        field.setFont(PosTheme.plain(15));
        field.setMinimumSize(new Dimension(80, PosTheme.fieldHeight()));
        field.setPreferredSize(new Dimension(320, PosTheme.fieldHeight()));
        add(field, constraints(4, GridBagConstraints.HORIZONTAL, 0));
    }

    private GridBagConstraints constraints(int top, int fill, double weighty) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row++;
        gbc.fill = fill;
        gbc.weightx = 1.0;
        gbc.weighty = weighty;
        gbc.insets = new Insets(top, 36, 0, 36);
        return gbc;
    }

    /**
     * F12 and ESC go through doClick, so they do nothing while loading has the buttons disabled.
     */
    private void initKeyStroke() {
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        // btnRegister::doClick and btnBack::doClick capture the button object now, so this must
        // run after initComponents; the lambdas below read their field only when the key is
        // pressed.
        bind(inputMap, actionMap, KeyEvent.VK_F12, "F12", btnRegister::doClick);
        bind(inputMap, actionMap, KeyEvent.VK_ESCAPE, "ESC", btnBack::doClick);
        bind(inputMap, actionMap, KeyEvent.VK_F2, "F2", () -> FocusRequest.to(txtName));
        bind(inputMap, actionMap, KeyEvent.VK_F3, "F3", () -> FocusRequest.to(txtPhone));
        bind(inputMap, actionMap, KeyEvent.VK_F4, "F4", () -> FocusRequest.to(txtEmail));
        bind(inputMap, actionMap, KeyEvent.VK_F5, "F5", () -> FocusRequest.to(txtPassword));
        bind(inputMap, actionMap, KeyEvent.VK_F6, "F6", () -> FocusRequest.to(txtConfirmation));
        // F7 flips the checkbox from whatever state it is in, so pressing it twice leaves the
        // terms as they were.
        bind(inputMap, actionMap, KeyEvent.VK_F7, "F7", () -> chkTerms.setSelected(!chkTerms.isSelected()));
        bind(inputMap, actionMap, KeyEvent.VK_F8, "F8", this::showTerms);
    }

    private void bind(InputMap inputMap, ActionMap actionMap, int key, String name, Runnable action) {
        inputMap.put(KeyStroke.getKeyStroke(key, 0), name);
        actionMap.put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    private void showTerms() {
        new DlgTermsCondition().setVisible(true);
    }

    private void register() {
        // The raw field texts go to the presenter untrimmed, and the passwords are turned from
        // char arrays into Strings, so all checks on them happen in RegisterPresenter.
        presenter.register(txtName.getText(), txtPhone.getText(), txtEmail.getText(),
                new String(txtPassword.getPassword()), new String(txtConfirmation.getPassword()),
                chkTerms.isSelected());
    }

    @Override
    public void flowStarted() {
        FocusRequest.to(txtName);
    }

    /**
     * The next card is the OTP.
     */
    @Override
    public void onOtpSent() {
        flowFinished();
    }

    /**
     * Number and email were verified before, so the OTP card is skipped.
     */
    @Override
    public void onStillVerified() {
        RegistrationFlowMgr.getInstance().showBusinessInfo();
    }

    @Override
    public void focusField(Field field) {
        switch (field) {
            case NAME:
                FocusRequest.to(txtName);
                break;
            case PHONE:
                FocusRequest.to(txtPhone);
                break;
            case EMAIL:
                FocusRequest.to(txtEmail);
                break;
            case PASSWORD:
                FocusRequest.to(txtPassword);
                break;
            case CONFIRMATION:
                FocusRequest.to(txtConfirmation);
                break;
            // Any Field value other than the five text fields, such as one for the terms, moves
            // focus to the checkbox.
            default:
                FocusRequest.to(chkTerms);
        }
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        setInputEnabled(false);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        setInputEnabled(true);
    }

    /**
     * Disables the whole form, including the checkbox, so nothing the presenter is working on can
     * change until hideLoading.
     */
    private void setInputEnabled(boolean enabled) {
        txtName.setEnabled(enabled);
        txtPhone.setEnabled(enabled);
        txtEmail.setEnabled(enabled);
        txtPassword.setEnabled(enabled);
        txtConfirmation.setEnabled(enabled);
        chkTerms.setEnabled(enabled);
        btnRegister.setEnabled(enabled);
        btnBack.setEnabled(enabled);
    }

    private BPosBtn btnBack;
    private BPosBtn btnRegister;
    private JCheckBox chkTerms;
    private JPasswordField txtConfirmation;
    private JTextField txtEmail;
    private JTextField txtName;
    private JPasswordField txtPassword;
    private JTextField txtPhone;
}
