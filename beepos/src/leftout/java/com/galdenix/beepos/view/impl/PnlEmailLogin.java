/*
 * Shows the email and password login form for the setup flow and passes the typed credentials to
 * an EmailLoginPresenter built with this panel as its view. The presenter calls back through
 * showLoading, hideLoading and showMessage, so the inputs are locked while it works and unlocked
 * afterwards. F1, F2, F3, F5 and F12 are bound for the whole window: F1 opens the account page, F2
 * and F3 focus the fields, F5 goes to the presenter and F12 clicks login. When the flow starts, a
 * stored api.key ends this step at once. Otherwise the presenter is asked to delete existing props
 * and the email field gets focus.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.presenter.EmailLoginPresenter;
import com.galdenix.beepos.view.EmailLoginView;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SystemProperties;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Panel login menggunakan email dan password
 */
public class PnlEmailLogin extends JPanel implements EmailLoginView, SetupFlow {

    /**
     * Assigned only after init() has built the panel. The key actions and listeners read this
     * field when they fire rather than when they are created, so by the time an event can run they
     * see the finished presenter.
     */
    private final EmailLoginPresenter presenter;
    /**
     * Account-creation page handed to presenter.goToLink, both from the F1 action and from a click
     * on lblBuatAkun.
     */
    private final String urlBuatAkun = "https://www.vendor.example/z/registerbp";

    /**
     * init() must run first, because the presenter is given a view whose components already exist.
     */
    public PnlEmailLogin() {
        init();
        presenter = new EmailLoginPresenter(this);
    }

    /**
     * Components must exist before their captions are changed, key bindings are made or focus is
     * requested.
     */
    private void init() {
        initComponents();
        initComponentsText();
        initKeyStroke();
        setFocusDefault();
    }

    /**
     * Replaces the plain captions set in initComponents with ones built from each caption and its
     * key hint by CustomColor.
     */
    private void initComponentsText() {
        jLabel1.setText(CustomColor.getCustomTextColor("Email", "(F2)"));
        jLabel2.setText(CustomColor.getCustomTextColor("Password", "(F3)"));
        lblBuatAkun.setText(CustomColor.getCustomTextColor("Buat Akun", "(F1)"));
        btnLogin.setText(CustomColor.getCustomTextColor2("LOGIN", "(F12)"));

    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes these keys work whichever child has focus, as long as the
     * panel's window is focused. Each key is tied to its action through a string name shared by
     * the InputMap and the ActionMap.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                presenter.goToLink(urlBuatAkun);
            }
        };
        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setFocusDefault();
            }
        };
        Action actF3 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus requests are made, then any existing password is selected so new
                // typing replaces it.
                txtPassword.requestFocus();
                txtPassword.requestFocusInWindow();
                if (Arrays.toString(txtPassword.getPassword())!=null && Arrays.toString(txtPassword.getPassword()).length() >0)
                    txtPassword.selectAll();
            }
        };
        Action actF5 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                presenter.setIP4();
            }
        };
        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the button instead of calling the presenter, so login has one path.
                // While showLoading has the button disabled, the click does not fire.
                btnLogin.doClick();
            }
        };

        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        actionMap.put("F5", actF5);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

    }

    /**
     * Existing text is selected before focus moves, so a retyped email replaces the old one
     * instead of adding to it.
     */
    public void setFocusDefault() {
        if (txtEmail.getText() != null && txtEmail.getText().length() > 0) {
            txtEmail.selectAll();
        }
        txtEmail.requestFocus();
        txtEmail.requestFocusInWindow();
    }

    /**
     * Builds the labels, fields and button and wires their listeners to the private handlers
     * below. It then lays them out in one column with GroupLayout.
     */
    private void initComponents() {

        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        txtPassword = new JPasswordField();
        btnLogin = new BPosBtn();
        lblBuatAkun = new JLabel();
        txtEmail = new BPosTxtField();

        jLabel4.setText("Klik Disini");

        jLabel1.setText("Email (F2)");

        jLabel2.setText("Password (F3)");

        txtPassword.setHorizontalAlignment(JTextField.CENTER);
        txtPassword.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPasswordFocusLost(evt);
            }
        });
        txtPassword.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPasswordActionPerformed(evt);
            }
        });
        txtPassword.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPasswordKeyPressed(evt);
            }
        });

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
        btnLogin.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        lblBuatAkun.setText("Buat Akun (F1)");
        lblBuatAkun.setFocusable(false);
        lblBuatAkun.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblBuatAkunMouseClicked(evt);
            }

            @Override
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblBuatAkunMouseExited(evt);
            }

            @Override
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblBuatAkunMouseEntered(evt);
            }
        });

        txtEmail.setHorizontalAlignment(JTextField.CENTER);
        txtEmail.setFont(new java.awt.Font("Dialog", 1, 12));
        txtEmail.setHints("");
        txtEmail.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmailFocusLost(evt);
            }
        });
        txtEmail.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtEmailActionPerformed(evt);
            }
        });
        txtEmail.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtEmailKeyTyped(evt);
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmailKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Captions sit on the left at their natural width, while the fields and the button stretch
        // across the width. The button's preferred width is 376.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblBuatAkun)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2))
                                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(txtEmail, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(txtPassword, GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnLogin, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                                                .addContainerGap())))
        );
        // From the top: a 28 px gap, email caption, 32 px email field, password caption and 32 px
        // password field. Then comes a gap that can stretch from 18 to 51 px and more, and finally
        // the login button with the account label below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(28, 28, 28)
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 51, Short.MAX_VALUE)
                                .addComponent(btnLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblBuatAkun)
                                .addContainerGap())
        );
    }

    /**
     * Enter in the password field logs in exactly as a button click does.
     */
    private void txtPasswordActionPerformed(ActionEvent evt) {
        btnLogin.doClick();
    }

    private void btnLoginActionPerformed(ActionEvent evt) {
        // The email and password are passed straight to the presenter as plain Strings, with no
        // trimming or checks here.
        presenter.login(txtEmail.getText(), txtPassword.getText());
    }

    /**
     * The cursor is set on the whole panel, not the label, so lblBuatAkunMouseExited must reset
     * it.
     */
    private void lblBuatAkunMouseEntered(MouseEvent evt) {

        setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    }

    private void lblBuatAkunMouseClicked(MouseEvent evt) {
        presenter.goToLink(urlBuatAkun);
    }

    private void lblBuatAkunMouseExited(MouseEvent evt) {
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }

    /**
     * Clears any selection left by selectAll once focus leaves, so returning with the mouse does
     * not keep old text highlighted.
     */
    private void txtPasswordFocusLost(FocusEvent evt) {
        txtPassword.setSelectionEnd(0);
    }

    /**
     * Enter in the email field moves on to the password instead of logging in.
     */
    private void txtEmailActionPerformed(ActionEvent evt) {
        txtPassword.requestFocus();
    }

    /**
     * Same selection reset as for the password field.
     */
    private void txtEmailFocusLost(FocusEvent evt) {
        txtEmail.setSelectionEnd(0);
    }

    /**
     * Any typed character except backspace hides the field's hint. After a backspace the hint is
     * shown again only if the field is empty.
     */
    private void txtEmailKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() != '\b') {
            txtEmail.showHints(false);
        } else {
            if (txtEmail.getText().equals("") && txtEmail.getText().length() < 1) {
                txtEmail.showHints(true);
            }

        }
    }

    /**
     * The Down arrow moves from email to password, and txtPasswordKeyPressed maps Up back, so the
     * arrows step between the two fields.
     */
    private void txtEmailKeyPressed(KeyEvent evt) {

        switch (evt.getKeyCode()) {

            case KeyEvent.VK_DOWN: {
                txtPassword.requestFocus();
                break;
            }

        }
    }

    /**
     * Other keys fall through untouched, so normal editing still works.
     */
    private void txtPasswordKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {

            case KeyEvent.VK_UP: {
                txtEmail.requestFocus();
                break;
            }

        }
    }

    private BPosBtn btnLogin;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel lblBuatAkun;
    private BPosTxtField txtEmail;
    private JPasswordField txtPassword;

    /**
     * The focus request is queued with invokeLater so it runs after the panel has become visible.
     * A request made on a hidden component would not take effect.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            SwingUtilities.invokeLater(()-> {
                setFocusDefault();
            });
        }
        super.setVisible(visible);
    }
    
    

    /**
     * Disables both fields and the button so a second login cannot start while the presenter is
     * working. hideLoading reverses every step.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        txtEmail.setEnabled(false);
        txtPassword.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    /**
     * Creates a DlgError with the message; nothing else is done here.
     */
    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        txtEmail.setEnabled(true);
        txtPassword.setEnabled(true);
        btnLogin.setEnabled(true);
    }

    /**
     * Overrides SetupFlow's start hook; flowFinished is SetupFlow's own method, which this class
     * does not override.
     */
    @Override
    public void flowStarted() {
        // jika berisi nilai, maka sudah pernah login, langsung finish
        if (null != SystemProperties.getDefault().getSystemProperty("api.key")) {
            flowFinished();
        } else {
            // Without a stored key, any existing props are deleted before the user logs in.
            presenter.deleteBeepropsIfExist();
            setFocusDefault();
            
        }
    }

}
