/*
 * Shows the setup step where one database is picked from a combo and saved together with the
 * user's credentials. A caller fills the combo through clearComboBox and addModel. The save button
 * or F12 reads the selected key, and validateDatabase writes the email and hashed password into
 * every row of the shared ListDatabase dataset, flags the chosen row and passes the plain
 * credentials plus the dataset to DatabasePresenter. flowStarted skips the step through
 * flowFinished when a row is already flagged. getAccessToken persists the tokens given through the
 * setters, and initListener, which needs setParent first, resets initial data if the window closes
 * during a save on this step.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.presenter.DatabasePresenter;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SetupFlowMgr;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class PnlDatabase extends javax.swing.JPanel implements DatabaseView,SetupFlow {

    /**
     * Made after init in the constructor. Its isIsSaveData flag is read by the window-closing
     * listener.
     */
    private DatabasePresenter presenter;
    /**
     * Created lazily by getInstance and returned on every later call.
     */
    private static PnlDatabase singleton;
    /**
     * Access token, refresh token and email are held here until getAccessToken stores them in
     * system properties.
     */
    private String access_token;
    private String refresh_token;
    private String mail;
    private String password;
    /**
     * Hash of password, recomputed on every validateDatabase call and written into the dataset
     * rows.
     */
    private String hashPassword;

    /**
     * Window whose closing is watched by initListener; it must be set through setParent first.
     */
    private JFrame parent;

    /**
     * With the token field set, returns access token, refresh token and email joined by semicolons
     * (tokens a and r with email m give a;r;m) and persists the three as separate properties.
     * Otherwise it falls back to the stored access_token property alone. With neither, it shows an
     * error dialog and returns null.
     */
    public String getAccessToken() {
        SystemProperties props = SystemProperties.getDefault();
        // Read before the writes below, so it holds the value from before this call.
        String access_token_props = props.getSystemProperty("access_token");

        if (access_token != null) {
            StringBuilder key = new StringBuilder(access_token);
            key.append(";");
            key.append(refresh_token);
            key.append(";");
            key.append(mail);

            //save props
            props.putSystemProperty("access_token", access_token);
            props.putSystemProperty("refresh_token", refresh_token);
            props.putSystemProperty("email", mail);


            props.persistProperties();
            return key.toString();
        } else if (access_token_props != null) {
            return access_token_props;
        } else {
            new DlgError("Kesalahan pengaturan token!");
            return null;

        }
    }

    /**
     * init runs before the presenter is made, so all widgets exist when DatabasePresenter receives
     * this view.
     */
    public PnlDatabase() {
        init();
        presenter = new DatabasePresenter(this);
    }

    /**
     * Synchronized so that concurrent first calls share one panel.
     */
    public static synchronized PnlDatabase getInstance() {
        if (singleton == null) {
            singleton = new PnlDatabase();
        }

        return singleton;
    }

    /**
     * Order matters: the widgets must exist before their texts are restyled, keys are bound and
     * focus is moved to the combo.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeystroke();
        setFocusDefault();
    }

    private void initComponentText() {
        txtDb.setText(CustomColor.getCustomTextColor("Pilih Database: ", "(F2)"));
        btnValidate.setText(CustomColor.getCustomTextColor2("SAVE SETTING", "(F12)"));
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes F2 and F12 work wherever focus is in the window. F2 returns
     * focus to the combo and F12 clicks the save button.
     */
    private void initKeystroke() {
        Action actF2 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setFocusDefault();
            }
        };

        Action actF12 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btnValidate.doClick();
            }
        };


        InputMap inputMap = this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
    }

    /**
     * Throws NullPointerException unless setParent ran first, and every call adds one more
     * listener.
     */
    public void initListener() {
        parent.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The reset runs only while this panel is visible, the flow manager shows the
                // DATABASE step and the presenter's isIsSaveData flag is true. Any other close
                // leaves the data untouched.
                if (PnlDatabase.this.isVisible() == true
                        && SetupFlowMgr.getInstance().getCurrentShowUp().equals("DATABASE")
                        && presenter.isIsSaveData() == true) {
                    showLoading();
                    UHelp.resetDataInitial();
                    hideLoading();
                }
            }
        });
    }

    public void setParent(JFrame parent) {
        this.parent = parent;
    }

    public void setEmail(String mail) {
        this.mail = mail;
    }

    public String getEmail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFocusDefault() {
        jCBoDatabase.requestFocus();
        jCBoDatabase.requestFocusInWindow();
    }

    /**
     * The combo shows value and keeps key. The save button parses key with Long.valueOf, so key
     * must be a number.
     */
    public void addModel(String key, String value) {
        jCBoDatabase.addItem(new ComboDatabase(key, value));
    }

    public void clearComboBox() {
        jCBoDatabase.removeAllItems();
    }

    /**
     * For example, with rows 1, 2 and 3 and id 2, all three rows get the same email and hash, rows
     * 1 and 3 end with ischoose false and row 2 with true. The presenter is called only if
     * locateByLongColumn finds the id, and it receives the plain password rather than the hash.
     */
    public void validateDatabase(Long id) {
        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();
        hashPassword = Hash.encryptPassword(password);
        // store the credentials on every row and mark only the selected database as chosen
        dslistdb.first();
        do {
            dslistdb.setBoolean("ischoose", false);
            dslistdb.setString("email", mail);
            dslistdb.setString("password", hashPassword);
            // getLong returns a primitive, so id is unboxed here and must not be null.
            if (dslistdb.getLong("id") == id) {
                dslistdb = listdb.getDataSet();
                dslistdb.setBoolean("ischoose", true);
            }
        } while (dslistdb.next());

        if (listdb.locateByLongColumn("id", id)) {
            dslistdb = listdb.getDataSet();
            presenter.validateDatabase(mail, password, dslistdb);
        }
    }

    private void initComponents() {

        // Builds the label, combo and save button. The texts set here are replaced by
        // initComponentText.
        btnValidate = new com.galdenix.beepos.view.component.BPosBtn();
        txtDb = new javax.swing.JLabel();
        jCBoDatabase = new javax.swing.JComboBox<ComboDatabase>();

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
        btnValidate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });

        txtDb.setText("Pilih Database: (F2)");

        jCBoDatabase.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The button and combo stretch with the panel width, while the label keeps its preferred
        // width.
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
                .addContainerGap())
        );
        // Vertically there is a 28 px top margin and a 32 px combo. A gap of at least 85 px above
        // the button absorbs any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(28, 28, 28)
                .addComponent(txtDb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCBoDatabase, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 85, Short.MAX_VALUE)
                .addComponent(btnValidate, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * With no selection, nothing happens.
     */
    private void btnValidateActionPerformed(java.awt.event.ActionEvent evt) {
        if (jCBoDatabase.getSelectedItem() != null) {
            validateDatabase(Long.valueOf(((ComboDatabase) jCBoDatabase.getSelectedItem()).getKey()));
        }

    }

    /**
     * Also disables the combo and button, so no second save can start until hideLoading re-enables
     * them.
     */
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
        jCBoDatabase.setEnabled(false);
        btnValidate.setEnabled(false);
    }

    public void showMessage(String message) {
        showMessage(message, 16);
    }

    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        jCBoDatabase.setEnabled(true);
        btnValidate.setEnabled(true);
    }

    /**
     * Skips this step by calling flowFinished when a database has already been flagged as chosen.
     */
    public void flowStarted() {
        SystemProperties.getDefault();

        if (isDatabaseChoosen()) {
            flowFinished();
        }
    }

    /**
     * Searches with a lookup row that holds only ischoose set to true, starting from the first
     * row. An empty dataset returns false without searching because the && short-circuits.
     */
    private boolean isDatabaseChoosen() {
        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();

        DataRow lookupRow = new DataRow(dslistdb, "ischoose");
        lookupRow.setBoolean("ischoose", true);
        return listdb.getDataSet().getRowCount() != 0
                && dslistdb.locate(lookupRow, Locate.FIRST);

    }

    /**
     * True only for exactly one combo item; zero items give false.
     */
    public boolean isDatabaseOne() {
        return jCBoDatabase.getItemCount() == 1;
    }
    // Variables declaration - do not modify
    private com.galdenix.beepos.view.component.BPosBtn btnValidate;
    private javax.swing.JComboBox<ComboDatabase> jCBoDatabase;
    private javax.swing.JLabel txtDb;

    // End of variables declaration

    public void Setaccess_token(String access_token) {
        // Held until getAccessToken stores it.
        this.access_token = access_token;
    }

    public void Setrefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Combo item pairing an id key with a display value. toString returns value, so the combo
     * shows it, and the one-argument constructor leaves value null.
     */
    class ComboDatabase {

        private String key;
        private String value;

        public ComboDatabase(String key) {
            this.key = key;
        }

        public ComboDatabase(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
