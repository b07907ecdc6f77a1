/*
 * Registration card where the owner sets the PIN, entered twice, and passes both values to
 * SetPinPresenter. The LANJUTKAN button, F12, or Enter on the confirmation field all start the
 * save, and onPinSaved then opens the product setup through RegistrationFlowMgr. flowStarted
 * empties both fields every time the card is shown, and loading disables them with the button
 * until the presenter calls hideLoading. There is no cancel or back key.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.SetPinPresenter;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.SetPinView;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Registration card after the database is ready: the owner's PIN, used to log in to the POS. The
 * database exists by now, so there is no way back; F12 saves and opens the product setup.
 */
public class PnlSetPin extends JPanel implements SetPinView, RegistrationFlow {

    private final SetPinPresenter presenter;
    /**
     * Next GridBag row, so title, PIN label, PIN field, confirmation label, confirmation field and
     * button take rows 0 to 5 in the order they are added.
     */
    private int row;

    public PnlSetPin() {
        initComponents();
        // F12 is the only key bound on this card, so ESC does nothing here.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getActionMap().put("F12", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick does nothing while loading has the button disabled.
                btnSave.doClick();
            }
        });
        // Built last, after the button and fields its callbacks touch already exist.
        presenter = new SetPinPresenter(this);
    }

    private void initComponents() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        BText lblTitle = new BText();
        lblTitle.setText("Atur PIN");
        lblTitle.setVariant(BText.CARD_TITLE);
        add(lblTitle, constraints(14, GridBagConstraints.NONE, 0));

        txtPin = new JPasswordField();
        txtConfirmation = new JPasswordField();
        addField("PIN", txtPin);
        addField("Konfirmasi PIN", txtConfirmation);
        DigitsField.install(txtPin, false);
        DigitsField.install(txtConfirmation, false);
        // Enter in the PIN moves on to the confirmation, and Enter there presses LANJUTKAN.
        txtPin.addActionListener(evt -> txtConfirmation.requestFocusInWindow());
        txtConfirmation.addActionListener(evt -> btnSave.doClick());

        btnSave = new BPosBtn();
        btnSave.setText(CustomColor.getCustomTextColor2NoWrap("LANJUTKAN", "(F12)"));
        ProductButtons.style(btnSave, true);
        // Both PINs are read as new Strings at click time and compared or checked by the
        // presenter, not here.
        btnSave.addActionListener(evt -> presenter.savePin(new String(txtPin.getPassword()),
                new String(txtConfirmation.getPassword())));
        GridBagConstraints gbc = constraints(16, GridBagConstraints.NONE, 1.0);
        // The button's row carries all the vertical weight, so PAGE_END keeps it at the bottom of
        // the card.
        gbc.anchor = GridBagConstraints.PAGE_END;
        gbc.insets.bottom = 14;
        add(btnSave, gbc);
    }

    private void addField(String label, JTextField field) {
        JLabel lbl = new JLabel(label);
        lbl.setFont(PosTheme.bold(13));
        GridBagConstraints gbc = constraints(10, GridBagConstraints.NONE, 0);
        gbc.anchor = GridBagConstraints.WEST;
        add(lbl, gbc);
        // Digits are centred in each field, with the same border, font and height as the other
        // registration cards.
        field.setHorizontalAlignment(JTextField.CENTER);
        field.setBorder(PosTheme.fieldBorder());
        field.setFont(PosTheme.plain(15));
        field.setMinimumSize(new Dimension(80, PosTheme.fieldHeight()));
        field.setPreferredSize(new Dimension(240, PosTheme.fieldHeight()));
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

    @Override
    public void flowStarted() {
        // Both fields are emptied on every entry, so a PIN typed on an earlier visit is never sent
        // again.
        txtPin.setText("");
        txtConfirmation.setText("");
        FocusRequest.to(txtPin);
    }

    /**
     * PIN is the last registration card; the products are set up in their own window next.
     */
    @Override
    public void onPinSaved() {
        RegistrationFlowMgr.getInstance().openProductSetup();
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

    private void setInputEnabled(boolean enabled) {
        // All three inputs go on and off together, so no PIN can be edited or sent while a save is
        // running.
        txtPin.setEnabled(enabled);
        txtConfirmation.setEnabled(enabled);
        btnSave.setEnabled(enabled);
    }

    private BPosBtn btnSave;
    private JPasswordField txtConfirmation;
    private JPasswordField txtPin;
}
