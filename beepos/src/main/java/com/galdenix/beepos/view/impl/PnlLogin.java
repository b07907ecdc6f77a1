package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.presenter.LoginPresenter;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.res.SetupFlow;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

/**
 * Last setup step: the operator logs in with a PIN, or with user and password when the PIN is
 * left empty. A successful login opens the main menu.
 */
public class PnlLogin extends javax.swing.JPanel implements LoginView, SetupFlow {

    /**
     * Assigned last in the constructor, after the components and key bindings exist.
     */
    private final LoginPresenter presenter;

    public PnlLogin() {
        // Order matters: initCustomText and initKeyStroke use the components that initComponents
        // creates.
        initComponents();
        initCustomText();
        initKeyStroke();
        presenter = new LoginPresenter(this);
        // Until the main menu takes over, a licence re-check shows its loading on this card.
        presenter.setAppView(this);
    }

    private void initComponents() {
        lblPin = new JLabel("PIN (F1)");
        lblUser = new JLabel("Username (F2)");
        lblPassword = new JLabel("Password (F3)");
        // The PIN and password use JPasswordField, so their text is masked and read back as char
        // arrays.
        txtPin = new JPasswordField();
        txtUser = new BPosTxtField();
        txtPassword = new JPasswordField();
        btnLogin = new BPosBtn();

        txtPin.setHorizontalAlignment(JTextField.CENTER);
        txtUser.setHorizontalAlignment(JTextField.CENTER);
        txtUser.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        txtPassword.setHorizontalAlignment(JTextField.CENTER);
        // Enter in any field submits through the login button, the same path as F12.
        txtPin.addActionListener(evt -> btnLogin.doClick());
        // Unlike the other two fields, Enter in the user field only moves focus to the password
        // and does not submit.
        txtUser.addActionListener(evt -> txtPassword.requestFocusInWindow());
        txtPassword.addActionListener(evt -> btnLogin.doClick());

        // This plain caption is replaced by the styled one in initCustomText.
        btnLogin.setText("LOGIN (F12)");
        btnLogin.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnLogin.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnLogin.setIconTextGap(10);
        btnLogin.setPreferredSize(new java.awt.Dimension(186, 42));
        btnLogin.setPressedColor(new java.awt.Color(0, 0, 0));
        btnLogin.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnLogin.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnLogin.setRoundedCorner(true);
        btnLogin.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnLogin.setTxtColorStart(new java.awt.Color(255, 255, 255));
        btnLogin.addActionListener(this::btnLoginActionPerformed);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally every component sits in one column that stretches with the panel. The
        // button's preferred width is 376.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPin)
                    .addComponent(lblUser)
                    .addComponent(lblPassword)
                    .addComponent(txtPin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtUser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtPassword, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnLogin, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the three fields are fixed at 32 pixels. The gap above the button can grow,
        // which keeps the button at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(lblPin)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPin, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblUser)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtUser, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblPassword)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, Short.MAX_VALUE)
                .addComponent(btnLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    private void initCustomText() {
        // Labels use the first text style and the button the second, like the main buttons of the
        // settings dialogs.
        lblPin.setText(CustomColor.getCustomTextColor("PIN", "(F1)"));
        lblUser.setText(CustomColor.getCustomTextColor("Username", "(F2)"));
        lblPassword.setText(CustomColor.getCustomTextColor("Password", "(F3)"));
        btnLogin.setText(CustomColor.getCustomTextColor2("LOGIN", "(F12)"));
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the function keys work whichever field has focus.
     */
    private void initKeyStroke() {
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        bind(inputMap, actionMap, KeyEvent.VK_F1, "F1", txtPin);
        bind(inputMap, actionMap, KeyEvent.VK_F2, "F2", txtUser);
        bind(inputMap, actionMap, KeyEvent.VK_F3, "F3", txtPassword);
        // F12 goes through doClick rather than calling the handler. Swing ignores doClick on a
        // disabled button, so F12 does nothing while showLoading has the form disabled.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnLogin.doClick();
            }
        });
    }

    /**
     * Each key gets its own action name, so F1, F2 and F3 do not overwrite one another in the
     * shared maps.
     */
    private void bind(InputMap inputMap, ActionMap actionMap, int key, String name, JComponent target) {
        inputMap.put(KeyStroke.getKeyStroke(key, 0), name);
        actionMap.put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                target.requestFocus();
                target.requestFocusInWindow();
            }
        });
    }

    /**
     * A typed PIN wins; with the PIN empty, user and password are used.
     */
    private void btnLoginActionPerformed(ActionEvent evt) {
        // The PIN is trimmed but the password is not, so spaces in a password count.
        String pin = new String(txtPin.getPassword()).trim();
        // A null text in the user field is treated as empty.
        String user = txtUser.getText() == null ? "" : txtUser.getText().trim();
        String password = new String(txtPassword.getPassword());
        // Example: an empty PIN with a user but no password is refused. Any non-blank PIN goes on,
        // whatever the other two fields hold.
        if (pin.isEmpty() && (user.isEmpty() || password.isEmpty())) {
            showMessage("Silakan masukkan PIN, atau Username dan Password.");
            setFocusDefault();
            return;
        }

        // The form is disabled for the login call. The finally block re-enables it even when the
        // presenter throws; in that case the method ends before the fields are cleared.
        showLoading();
        boolean success;
        try {
            // An empty PIN selects the user-and-password login, and the user value goes to
            // loginByEmail as it is.
            success = pin.isEmpty() ? presenter.loginByEmail(user, password) : presenter.loginByPIN(pin);
        } finally {
            hideLoading();
        }

        // The secret fields are cleared after every attempt, success or not. The user name stays
        // for the next try.
        txtPin.setText("");
        txtPassword.setText("");
        if (success) {
            // A successful login goes straight to the main menu through flowFinished.
            flowFinished();
        } else {
            setFocusDefault();
        }
    }

    private void setFocusDefault() {
        txtPin.requestFocus();
        txtPin.requestFocusInWindow();
    }

    /**
     * The licence actions are set on every start, so a licence that ends while the POS runs still
     * stops it.
     */
    @Override
    public void flowStarted() {
        presenter.setDataUtilCheckLisensiAction();
        presenter.setDlgSyncCheckLisensiAction();
        // Every start clears the secret fields and puts focus on the PIN, so an earlier session's
        // input never shows.
        txtPin.setText("");
        txtPassword.setText("");
        setFocusDefault();
    }

    /**
     * LOGIN is the last card, so finishing opens the main menu instead of a next card. When the
     * licence check stops it, the card is usable again.
     */
    @Override
    public void flowFinished() {
        presenter.startFrmMainMenu();
        hideLoading();
    }

    @Override
    public void showLoading() {
        // Every input and the button are disabled, which also stops Enter and F12 from submitting
        // again during the call.
        ScreenManager.setCursorThinking(this);
        txtPin.setEnabled(false);
        txtUser.setEnabled(false);
        txtPassword.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        // Delegates to the two-argument overload and always passes 22.
        showMessage(message, 22);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        txtPin.setEnabled(true);
        txtUser.setEnabled(true);
        txtPassword.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    /**
     * Component fields are assigned in initComponents and stay null until it runs.
     */
    private BPosBtn btnLogin;
    private JLabel lblPassword;
    private JLabel lblPin;
    private JLabel lblUser;
    private JPasswordField txtPassword;
    private JPasswordField txtPin;
    private BPosTxtField txtUser;
}
