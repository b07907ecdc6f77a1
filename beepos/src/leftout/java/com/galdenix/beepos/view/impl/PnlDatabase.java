/*
 * Swing setup panel that lets the user pick a database from a combo box and save it, and that
 * builds the API key sent for validation. Construction builds the widgets, key bindings and focus
 * first, then creates a DatabasePresenter and an ApiKeyPresenter that call back into this panel
 * through the view methods. Shared state is the stored API key and mail, which getApiKey joins;
 * the selected combo entry's value goes to the database presenter with the mail. flowStarted makes
 * sure a local setting exists and skips the panel when an API key property is already set.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.presenter.ApiKeyPresenter;
import com.galdenix.beepos.presenter.DatabasePresenter;
import com.galdenix.beepos.view.ApiKeyView;
import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SystemProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class PnlDatabase extends javax.swing.JPanel implements DatabaseView, SetupFlow, ApiKeyView {
    
    /**
     * Receives the chosen database name together with the stored mail, and drives showLoading,
     * hideLoading and showMessage on this panel.
     */
    private DatabasePresenter presenter;
    /**
     * Receives the combined key built by getApiKey whenever setNameApikey stores a new key.
     */
    private ApiKeyPresenter presenterApikey;
    /**
     * Lazily created by getInstance; the public constructor still allows other instances beside
     * it.
     */
    private static PnlDatabase singleton;
    /**
     * Key set through setNameApikey; while null, getApiKey falls back to the api.key system
     * property.
     */
    private String apikey;
    /**
     * Joined after the key by getApiKey and sent with each database validation; stays null until
     * setEmail is called.
     */
    private String mail;    
    /**
     * Built with the application path plus the platform file separator, so the checker gets a
     * directory path that ends in a separator.
     */
    private SettingChecker checker;
    
    /**
     * Prefers the stored key over the property: with key "abc" and mail "x@y" the result is
     * "abc;x@y". If mail is unset, StringBuilder appends the text "null". With neither key nor
     * property, an error dialog opens and null is returned.
     */
    public String getApiKey() {
        String api = SystemProperties.getDefault().getSystemProperty("api.key");
        if (apikey != null) {
            StringBuilder key = new StringBuilder(apikey);
            key.append(";");
            key.append(mail);
            return key.toString();
        } else if (api != null) {
            return api;
        } else {
            new DlgError("Kesalahan pengaturan apikey!");
            return null;
        }
    }
    
    /**
     * Mengatur nama apikey
     *
     * @param getapikey
     */
    @Override
    public void setNameApikey(String getapikey) {
        // The key is stored before the call because getApiKey reads this field to build the value
        // that is validated.
        this.apikey = getapikey;
        presenterApikey.validateApiKey(getApiKey(), null);
    }

    /** Creates new form Database */
    public PnlDatabase() {
        // Widgets must exist before the presenters are built, because the presenters get this
        // panel as their view.
        init();
        presenter = new DatabasePresenter(this);
        presenterApikey = new ApiKeyPresenter(this);
        checker = new SettingChecker(FileInfo.getInstance().getPath() 
                + System.getProperty("file.separator"));
        ConfMgr.getInstance().setAppPath(FileInfo.getInstance().getPath());
    }

    public static synchronized PnlDatabase getInstance() {
        if (singleton == null) {
            singleton = new PnlDatabase();
        }
        return singleton;
    }

    private void init() {
        // Components are created first; the text, key bindings and focus steps that follow all use
        // these fields.
        initComponents();
        initComponentText();
        initKeystroke();
         setFocusDefault();
    }

    private void initComponentText() {
        // Replaces the plain label and button text set in initComponents with styled text for the
        // same captions.
        txtDb.setText(CustomColor.getCustomTextColor("Pilih Database: ", "(F2)"));
        btnValidate.setText(CustomColor.getCustomTextColor2("SAVE SETTING", "(F12)"));
    }

    private void initKeystroke() {
        Action actF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setFocusDefault();
            }
        };

        Action actF12 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // doClick runs the button's listener, so F12 takes the same path as a mouse click;
                // while showLoading has the button disabled, the default button model ignores the
                // press.
                btnValidate.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes F2 and F12 work while any component in the window has
        // focus, not only this panel.
        InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getActionMap();
        inputMap.put(KeyStroke.getKeyStroke("F2"), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke("F12"), "F12");
        actionMap.put("F12", actF12);
    }

    public void setEmail(String mail) {
        this.mail = mail;
    }

    public String getEmail() {
        return mail;
    }
    
    
    public void setFocusDefault() {
        // Both focus requests are made; requestFocusInWindow covers the case where the window
        // itself is not active.
        jCBoDatabase.requestFocus();
        jCBoDatabase.requestFocusInWindow();
       
    }
    
    public void addModel(String key, String value) {
        // The key is what the combo shows, through ComboDatabase.toString; the value is what is
        // later sent for validation.
        jCBoDatabase.addItem(new ComboDatabase(key, value));
    }
    
    public void clearComboBox() {
        jCBoDatabase.removeAllItems();
    }
   
    public void validateDatabase(String dbname) {
        presenter.validateDatabase(dbname, mail);
    }

    // Variables declaration - do not modify
    private BPosBtn btnValidate;
    /**
     * Holds ComboDatabase entries filled through addModel and emptied through clearComboBox.
     */
    private javax.swing.JComboBox<ComboDatabase> jCBoDatabase;
    private javax.swing.JLabel txtDb;
    // End of variables declaration
    private void initComponents() {
        javax.swing.GroupLayout layout;
        btnValidate = new BPosBtn();
        txtDb = new javax.swing.JLabel();
        jCBoDatabase = new javax.swing.JComboBox<>();
        btnValidate.setText("SAVE SETTINGS (F12)");
        btnValidate.setDefaultColor(new Color(192, 0, 15));
        btnValidate.setFont(new Font("Dialog", 1, 14));
        btnValidate.setIconTextGap(10);
        btnValidate.setPreferredSize(new Dimension(186, 42));
        btnValidate.setPressedColor(new Color(0, 0, 0));
        btnValidate.setRollOverColor(new Color(51, 51, 51));
        btnValidate.setRoundBorderColor(new Color(192, 0, 15));
        btnValidate.setRoundedCorner(true);
        btnValidate.setTxtColorClicked(new Color(255, 255, 255));
        btnValidate.setTxtColorStart(new Color(255, 255, 255));
        btnValidate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });
        txtDb.setText("Pilih Database: (F2)");
        jCBoDatabase.setBackground(new Color(255, 255, 255));
        layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(btnValidate, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                                .addComponent(jCBoDatabase, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(txtDb)
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(txtDb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCBoDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 85, Short.MAX_VALUE)
                        .addComponent(btnValidate,javax.swing.GroupLayout.PREFERRED_SIZE,  -1,
                        javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
    }

    private void btnValidateActionPerformed(java.awt.event.ActionEvent evt) {
        // With nothing selected, including an empty combo, the click does nothing and no
        // validation starts.
        ComboDatabase selected = (ComboDatabase) jCBoDatabase.getSelectedItem();
        if (selected == null) {
            return;
        }
        validateDatabase(selected.getValue());
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        // The combo and the button stay disabled until hideLoading turns them back on.
        jCBoDatabase.setEnabled(false);
        btnValidate.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        // Unlike the error dialog in getApiKey, this passes an extra numeric argument to DlgError.
        new DlgError(message, 16);
    }
    
    @Override
    public void hideLoading() {
       ScreenManager.setCursorDefault(this);
        jCBoDatabase.setEnabled(true);
        btnValidate.setEnabled(true);
    }
    
    @Override
    public void flowStarted() {
         //buat local setting bawaan jika belum ada
        if (!checker.checkLocalSetting()) {
            checker.createDefaultLocalSetting();
        }
        SystemProperties props = SystemProperties.getDefault();
        // api.key wins over api.key.old; only the old key is passed through setNameApikey and
        // validated before the flow finishes. With neither property set, the flow stays on this
        // panel.
        if (null != props.getSystemProperty("api.key")) {
            flowFinished();
        } else if (null != props.getSystemProperty("api.key.old")) {
            setNameApikey(props.getSystemProperty("api.key.old"));
            flowFinished();
        }
    }
    
    @Override
    public boolean isDatabaseOne() {
        // Returns true for both zero and one items; false only when two or more databases are
        // listed.
        if (jCBoDatabase.getItemCount() > 1) {
            return false;
        } else {
            return true;
        }

    }
    
    /**
     * Combo entry pairing a display key with a value; toString returns the key, so the key is the
     * text the combo shows.
     */
    class ComboDatabase {

        private String key;
        private String value;

        /**
         * Leaves value null, so choosing such an entry makes the save button pass null to
         * validateDatabase.
         */
        public ComboDatabase(String key) {
            this.key = key;
        }

        public ComboDatabase(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String toString() {
            return key;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }
    }
}
