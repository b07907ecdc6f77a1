/*
 * Registration card that checks the code sent to the user's WhatsApp number. The buttons and the
 * F12, F5, F3 and ESC keys pass the typed code, a resend or a new number to OtpPresenter, or go
 * back through RegistrationFlowMgr. The presenter answers through the OtpView callbacks: a
 * confirmed code finishes the card, a resend resets it, a rejected code clears the field. Loading
 * disables every input, and since each key only clicks a button, no key works while loading
 * either.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.OtpPresenter;
import com.galdenix.beepos.registration.PhoneText;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.OtpView;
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Second registration card: the code sent to the WhatsApp number. F12 verifies, F5 sends it again,
 * F3 sends it to another number, ESC goes back to Buat Akun.
 */
public class PnlOtp extends JPanel implements OtpView, RegistrationFlow {

    /**
     * Created after the components and key bindings, so every field it may call back into is
     * already assigned.
     */
    private final OtpPresenter presenter;
    /**
     * Next GridBag row; each constraints call takes one, so the order of the add calls is the
     * top-to-bottom order on screen.
     */
    private int row;

    public PnlOtp() {
        initComponents();
        // Must follow initComponents, because bind stores the button objects themselves and would
        // store null if the buttons were not built yet.
        initKeyStroke();
        presenter = new OtpPresenter(this);
    }

    private void initComponents() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        BText lblTitle = new BText();
        lblTitle.setText("Verifikasi Nomor WhatsApp");
        lblTitle.setVariant(BText.CARD_TITLE);
        // Rows come out as title 0, sent-to caption 1, code field 2, resend and change-number
        // buttons 3, action buttons 4.
        add(lblTitle, constraints(14, GridBagConstraints.NONE, 0));

        lblSentTo = new BText();
        lblSentTo.setVariant(BText.CAPTION);
        add(lblSentTo, constraints(4, GridBagConstraints.NONE, 0));

        txtOtp = new JTextField();
        txtOtp.setHorizontalAlignment(JTextField.CENTER);
        txtOtp.setBorder(PosTheme.fieldBorder());
        txtOtp.setFont(PosTheme.bold(20));
        txtOtp.setMinimumSize(new Dimension(80, PosTheme.fieldHeight()));
        txtOtp.setPreferredSize(new Dimension(240, PosTheme.fieldHeight()));
        DigitsField.install(txtOtp, false);
        // Enter in the code field counts as pressing VERIFIKASI, so it is also blocked while the
        // button is disabled.
        txtOtp.addActionListener(evt -> btnConfirm.doClick());
        add(txtOtp, constraints(16, GridBagConstraints.HORIZONTAL, 0));

        btnResend = new BPosBtn();
        btnResend.setText(CustomColor.getCustomTextColorNoWrap("KIRIM ULANG", "(F5)"));
        ProductButtons.style(btnResend, false);
        btnResend.addActionListener(evt -> presenter.resend());
        btnChangePhone = new BPosBtn();
        btnChangePhone.setText(CustomColor.getCustomTextColorNoWrap("UBAH NOMOR", "(F3)"));
        ProductButtons.style(btnChangePhone, false);
        btnChangePhone.addActionListener(evt -> changePhone());
        JPanel pnlOther = new JPanel(new GridBagLayout());
        pnlOther.setOpaque(false);
        pnlOther.add(btnResend);
        // The second button sits in column 1 with a 10-pixel gap on its left, keeping both buttons
        // side by side on one row.
        pnlOther.add(btnChangePhone, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        add(pnlOther, constraints(12, GridBagConstraints.NONE, 0));

        btnConfirm = new BPosBtn();
        btnConfirm.setText(CustomColor.getCustomTextColor2NoWrap("VERIFIKASI", "(F12)"));
        ProductButtons.style(btnConfirm, true);
        // The code is trimmed before the presenter sees it, so stray spaces around it do not
        // count.
        btnConfirm.addActionListener(evt -> presenter.confirm(txtOtp.getText().trim()));
        btnBack = new BPosBtn();
        btnBack.setText(CustomColor.getCustomTextColorNoWrap("KEMBALI", "(ESC)"));
        ProductButtons.style(btnBack, false);
        btnBack.addActionListener(evt -> {
            RegistrationLog.action("OTP: KEMBALI (ESC)");
            RegistrationFlowMgr.getInstance().backToRegister();
        });
        JPanel pnlAction = new JPanel(new GridBagLayout());
        pnlAction.setOpaque(false);
        pnlAction.add(btnConfirm);
        pnlAction.add(btnBack, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        GridBagConstraints gbc = constraints(16, GridBagConstraints.NONE, 1.0);
        // Only this last row has vertical weight, so all spare height goes to it and PAGE_END pins
        // the action buttons to the bottom of the card.
        gbc.anchor = GridBagConstraints.PAGE_END;
        gbc.insets.bottom = 14;
        add(pnlAction, gbc);
    }

    private GridBagConstraints constraints(int top, int fill, double weighty) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row++;
        gbc.fill = fill;
        gbc.weightx = 1.0;
        gbc.weighty = weighty;
        // Every row keeps a 36-pixel margin on both sides; only the gap above it varies per call.
        gbc.insets = new Insets(top, 36, 0, 36);
        return gbc;
    }

    /**
     * Every key goes through doClick, so none works while loading has the buttons disabled.
     */
    private void initKeyStroke() {
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        bind(inputMap, actionMap, KeyEvent.VK_F12, "F12", btnConfirm);
        bind(inputMap, actionMap, KeyEvent.VK_ESCAPE, "ESC", btnBack);
        bind(inputMap, actionMap, KeyEvent.VK_F5, "F5", btnResend);
        bind(inputMap, actionMap, KeyEvent.VK_F3, "F3", btnChangePhone);
    }

    private void bind(InputMap inputMap, ActionMap actionMap, int key, String name, BPosBtn button) {
        inputMap.put(KeyStroke.getKeyStroke(key, 0), name);
        actionMap.put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                button.doClick();
            }
        });
    }

    /**
     * A cancelled number dialog gives null and sends nothing.
     */
    private void changePhone() {
        String phone = new DlgWhatsappNumber().ask();
        if (phone != null) {
            presenter.changePhone(phone);
        }
    }

    private void resetCode() {
        // The caption is rebuilt from the draft each time, so after a number change and resend it
        // shows the number the code was actually sent to.
        lblSentTo.setText("Kode dikirim ke " + PhoneText.format(RegistrationDraft.getInstance().getPhone()));
        txtOtp.setText("");
        FocusRequest.to(txtOtp);
    }

    @Override
    public void flowStarted() {
        resetCode();
    }

    @Override
    public void onOtpConfirmed() {
        flowFinished();
    }

    @Override
    public void onOtpResent() {
        resetCode();
    }

    @Override
    public void onOtpRejected() {
        // Unlike resetCode, the caption is left alone because the code went to the same number.
        txtOtp.setText("");
        FocusRequest.to(txtOtp);
    }

    @Override
    public void onEmailTaken() {
        // The presenter found the email in use, so the user is sent back to the account form to
        // change it.
        RegistrationFlowMgr.getInstance().backToRegister();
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
     * Every input and button is switched together, so showLoading and hideLoading must come in
     * pairs or the card stays locked.
     */
    private void setInputEnabled(boolean enabled) {
        txtOtp.setEnabled(enabled);
        btnConfirm.setEnabled(enabled);
        btnResend.setEnabled(enabled);
        btnChangePhone.setEnabled(enabled);
        btnBack.setEnabled(enabled);
    }

    private BPosBtn btnBack;
    private BPosBtn btnChangePhone;
    private BPosBtn btnConfirm;
    private BPosBtn btnResend;
    private BText lblSentTo;
    private JTextField txtOtp;
}
