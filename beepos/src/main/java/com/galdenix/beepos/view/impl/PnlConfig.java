/*
 * Builds and drives the setup step where a branch and a cashier POS are picked, then hands off to
 * the main or admin application. The constructor only creates the ConfigPresenter, and the
 * widgets, F-key bindings and styled labels are made in flowStarted, so the component handlers and
 * key actions rely on flowStarted having run first. flowStarted reads the stored id property and
 * maps the UsrSet branch and cash values through Branch, Cash and Pos into branchKey and posKey.
 * When setup.config is already true it calls flowFinished before building the form. flowFinished
 * clears setup properties from the shared SystemProperties, persists them and asks the presenter
 * to start the chosen application.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Branch;
import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.UsrSet;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.presenter.ConfigPresenter;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class PnlConfig extends javax.swing.JPanel implements ConfigView, SetupFlow {

    /**
     * Receives this panel as its view. It is made once in the constructor and used by flowFinished
     * to start the next application.
     */
    private final ConfigPresenter presenter;
    /**
     * Shared default system properties: flowStarted reads id and setup.config from them, and
     * flowFinished removes id and admin and persists the result.
     */
    SystemProperties props = SystemProperties.getDefault();
    /**
     * Branch and POS ids derived from the stored UsrSet values in flowStarted. Both stay null when
     * either stored value is missing.
     */
    String branchKey;
    String posKey;

    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }

    public void setPosKey(String posKey) {
        this.posKey = posKey;
    }

    /**
     * Only the presenter is made here; every widget field stays null until flowStarted calls
     * initComponents.
     */
    public PnlConfig() {
        presenter = new ConfigPresenter(this);
    }

    /**
     * Creates the six widgets and lays them out. The label and check box texts set here are
     * overwritten by initCustomText.
     */
    private void initComponents() {
        btnValidate = new com.galdenix.beepos.view.component.BPosBtn();
        txtBranch = new javax.swing.JLabel();
        txtPos = new javax.swing.JLabel();
        jCboBranch1 = new com.galdenix.beepos.view.component.JCboBranch();
        jCboPOS1 = new com.galdenix.beepos.view.component.JCboPOS();
        chkIsDefault = new com.borland.dbswing.JdbCheckBox();

        btnValidate.setText("SAVE SETTINGS (F12)");
        btnValidate.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnValidate.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnValidate.setIconTextGap(10);
        btnValidate.setPreferredSize(new java.awt.Dimension(186, 42));
        btnValidate.setPressedColor(new java.awt.Color(0, 0, 0));
        btnValidate.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnValidate.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnValidate.setRoundedCorner(true);
        btnValidate.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnValidate.setTxtColorStart(new java.awt.Color(255, 255, 255));
        // A mouse click and the F12 binding, which calls doClick, both end up in
        // btnValidateActionPerformed.
        btnValidate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });

        txtBranch.setText("Pilih Cabang: (F2)");

        txtPos.setText("Pilih Kasir: (F3)");

        chkIsDefault.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIsDefault.setMnemonic('j');
        chkIsDefault.setText("Default Setting (F1)");
        chkIsDefault.setColumnName("");
        chkIsDefault.setMargin(new java.awt.Insets(0, 0, 0, 0));
        chkIsDefault.setOpaque(false);
        // Fires on a user toggle or on F1's doClick and re-applies the enable rules in
        // setActionChecker.
        chkIsDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkIsDefaultActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the button and both combos stretch to the panel width (the button's
        // preferred width is 376 px). The labels and check box keep their preferred width, and the
        // zero-minimum gap takes the rest.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(btnValidate, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addComponent(jCboBranch1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCboPOS1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(txtBranch)
                .addComponent(txtPos)
                .addComponent(chkIsDefault, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertically there is a 28 px top margin and 32 px-high combos. The gap above the button
        // is at least 20 px and grows with the panel, so extra height goes there and the button
        // stays 25 px above the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(txtBranch)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCboBranch1, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtPos)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCboPOS1, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chkIsDefault, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addComponent(btnValidate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(25, 25, 25))
        );
    }

    private void btnValidateActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void chkIsDefaultActionPerformed(java.awt.event.ActionEvent evt) {
        setActionChecker();
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW, so the F-keys fire wherever focus sits in the window
     * holding this panel. The actions read the widget fields only when a key is pressed, so
     * initComponents must have run by then.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                chkIsDefault.doClick();
            }
        };
        Action actF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jCboBranch1.requestFocus();
                jCboBranch1.requestFocusInWindow();
            }
        };

        Action actF3 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                jCboPOS1.requestFocus();
                jCboPOS1.requestFocusInWindow();
            }
        };

        Action actF12 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btnValidate.doClick();
            }
        };

        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        // The string key ties each InputMap entry to its ActionMap entry, so both must use the
        // same name.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
    }

    /**
     * Replaces the plain texts with styled text built by CustomColor from a caption and its key
     * hint. It must follow initComponents, or the labels are still null.
     */
    private void initCustomText() {
        txtBranch.setText(CustomColor.getCustomTextColor("Pilih Cabang:", "(F2)"));
        txtPos.setText(CustomColor.getCustomTextColor("Pilih Kasir:", "(F3)"));
        chkIsDefault.setText(CustomColor.getCustomTextColor("Default Setting", "(F1)"));
    }

    /**
     * When ticked, both combos are locked and setDefaultValues is applied. When unticked, the
     * combos are unlocked again, but their current selections are left as they are.
     */
    private void setActionChecker() {
        if (chkIsDefault.isSelected()) {
            jCboBranch1.setEnabled(false);
            jCboPOS1.setEnabled(false);
            setDefaultValues();
        } else {
            jCboBranch1.setEnabled(true);
            jCboPOS1.setEnabled(true);
        }
    }

    /**
     * Gives cursor-only feedback through ScreenManager; no widgets are disabled while loading.
     */
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    public void showMessage(String message) {
        new DlgError(message);
    }

    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Entry point of this step. The form is built here, not in the constructor.
     */
    public void flowStarted() {
        // The id read here keys both UsrSet lookups below.
        String id = props.getSystemProperty("id");
        // A true setup.config (default false) hands off straight away to flowFinished.
        if (props.getBooleanProperty("setup.config", false)) {
            flowFinished();
        }

        initComponents();
        initKeyStroke();
        initCustomText();

        // The default check box starts disabled, so a mouse click cannot lock the combos until it
        // is enabled.
        chkIsDefault.setEnabled(false);
        String branchVal = UsrSet.getInstance().getBranchVal(id);
        String cashVal = UsrSet.getInstance().getCashVal(id);
        // Both values are needed. Each is parsed with Long.valueOf, which throws
        // NumberFormatException on non-numeric text. The cash value takes two hops: cash number to
        // cash id via Cash, then cash id to POS id via Pos.
        if (null != branchVal && null != cashVal) {
            this.setBranchKey(Branch.getInstance().getBranchId(Long.valueOf(branchVal)));
            this.setPosKey(Pos.getInstance().getPosId(Cash.getInstance().getCashId(Long.valueOf(cashVal))));
        }
        // Runs whether or not stored values were found.
        setDefaultValues();
    }

    private void setDefaultValues() {
    }

    /**
     * The admin flag defaults to TRUE, so with no admin property stored the admin path is taken.
     * The admin path removes only admin and keeps id, while the other path removes both.
     * Properties are persisted before the presenter starts the next application.
     */
    public void flowFinished() {
        if (props.getBooleanProperty("admin",Boolean.TRUE)) {
            props.removeProperties("admin");
                props.persistProperties();
                
            presenter.startAdminApp();
        } else {
            props.removeProperties("id");
            props.removeProperties("admin");
            props.persistProperties();
            presenter.startApp();
        }
        
    }

    public void resetJCboPOS() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Same as showMessage(String), but the exception is passed along to DlgErrorDetail.
     */
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    // Variables declaration - do not modify                     
    private com.galdenix.beepos.view.component.BPosBtn btnValidate;
    private com.borland.dbswing.JdbCheckBox chkIsDefault;
    private com.galdenix.beepos.view.component.JCboBranch jCboBranch1;
    private com.galdenix.beepos.view.component.JCboPOS jCboPOS1;
    private javax.swing.JLabel txtBranch;
    private javax.swing.JLabel txtPos;
    // End of variables declaration                   

}
