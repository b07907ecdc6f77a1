/*
 * Shows a lookup dialog that lists active employees from the emp table, filtered by code and name
 * text, and hands back the id and name of the chosen row. Each time it is shown, it clears both
 * filters and queries the database. The result in qds reaches bPosTbl1 through the dsv view, and
 * btnSave reads the current dsv row before calling setSelectedID, setSelectedObject and OK. A
 * filter must be empty or at least three characters long before any query runs. Keys bound on the
 * root pane (F4, F6, F12, Ctrl+F5), plus Enter, Tab and arrow handlers on the fields and table,
 * let a user pick an employee without the mouse.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Emp;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog DlgEmp digunakan untuk menampilkan dan memilih daftar pegawai.
 */
public class DlgEmp extends JBDialogLong implements ResourceGetter, LoadingView {

    /**
     * Passed to DlgErrorDetail by Load, so failed loads are written to this class's log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgEmp.class);
    /**
     * Read only in txtEmpIDFocusLost: when false, focus is pulled back to the code field, and the
     * flag is set back to true on that same focus loss, so a false value lasts for a single loss.
     */
    private boolean allowLostFocus = true;
    /**
     * Holds the employee query result; refresh closes it, replaces its SQL and reopens it on every
     * load.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * The view bound to bPosTbl1; its cursor row is the one btnSave returns, and it is reopened
     * over qds's storage after each query so the table shows the new rows.
     */
    private final DataSetView dsv = new DataSetView();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Created lazily by getInstance and then reused, so its filter fields keep their state between
     * showings except where setVisible resets them.
     */
    private static DlgEmp singleton;
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl8;
    private BPosTbl bPosTbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private BPosTxtField txtEmpID;
    private BPosTxtField txtEmpName;
    private JLabel txtId;
    private JLabel txtNama;

    /**
     * Mendapatkan instance dari dialog Pegawai
     *
     * @return Instance dari dialog Pegawai
     */
    public static synchronized DlgEmp getInstance() {
        // The method is synchronized, so two callers cannot both see null and build two dialogs.
        if (singleton == null) {
            singleton = new DlgEmp();
        }
        return singleton;
    }

    public DlgEmp() {
        // The owner window comes from ScreenManager, and the title is fixed to "Pegawai".
        super(ScreenManager.getParent(), "Pegawai");
        // init must run here, because every other method assumes the fields such as txtEmpID and
        // bPosTbl1 already exist.
        init();
    }

    /**
     * Menyetel visibility dari dialog dan juga melakukan load data dari
     * database.
     *
     * @param visible true untuk menampilkan, false untuk menyembunyikan
     */
    @Override
    public void setVisible(boolean visible) {
        // Reset and load run before super.setVisible, so the dialog appears with empty filters and
        // a fresh list; hiding skips both and just hides the dialog.
        if (visible) {
            ScreenManager.setCenter(this);
            // Since doReset empties both fields, is3digit passes in the following Load, and the
            // list shows all active employees.
            doReset();
            Load();
        }
        super.setVisible(visible);
    }

    /**
     * Validates the filters, then runs refresh under a busy cursor; focus moves to the table only
     * when refresh succeeds.
     */
    private void Load() {
        if (is3digit()) {
            try {
                ScreenManager.setCursorThinking(this);
                refresh();
                bPosTbl1.requestFocus();
            } catch (Exception ex) {
                // Any failure in the query or table setup is shown and logged through
                // DlgErrorDetail. The user text is looked up with a null class, and the log text
                // through getResourcesUI.
                showMessage(l.getMessageUI(null, "ex.load"), ex, LOGGER, getResourcesUI("log.ex.load"));
            } finally {
                // The finally block restores the cursor even when refresh throws.
                ScreenManager.setCursorDefault(this);
            }
        }
    }

    /**
     * Reload entry used by Enter in the name field and by btnSave when dsv is not yet open; it
     * validates before calling Load.
     */
    protected void f5Action() {
        if (is3digit()) {
            Load();
        }
    }

    /**
     * Accepts each field if it is empty or has three or more characters. For example, code "AB"
     * shows validate.empid and returns false; code "" with name "Bu" shows validate.empname; code
     * "ABC" with an empty name returns true. The code field is checked first, so at most one
     * message appears per call.
     */
    private boolean is3digit() {
        if (!txtEmpID.getText().isEmpty() && txtEmpID.getText().length() < 3) {
            showMessage(getResourcesUI("validate.empid"));
            return false;
        } else if (!txtEmpName.getText().isEmpty() && txtEmpName.getText().length() < 3) {
            showMessage(getResourcesUI("validate.empname"));
            return false;
        } else {
            return true;
        }

    }

    private void refresh() {
        // Column order matters: index 0 is code (as empid), index 1 is name (as empname), and id
        // comes last. initTable and btnSave rely on those positions.
        StringBuffer sql = new StringBuffer("SELECT DISTINCT code AS empid, name AS empname, "
                + "id FROM emp");
        StringBuffer filter = new StringBuffer();
        // Each non-empty field adds its own filterUpperLike condition, joined with AND, so code
        // and name narrow the result together.
        if (!txtEmpID.getText().isEmpty() || txtEmpID.getText().length() > 0) {
            JBSQL.ANDFilter(filter,
                    JBSQL.filterUpperLike("code",
                            txtEmpID.getText()));
        }
        if (!txtEmpName.getText().isEmpty() || txtEmpName.getText().length() > 0) {
            JBSQL.ANDFilter(filter,
                    JBSQL.filterUpperLike("name",
                            txtEmpName.getText()));
        }
        // The active condition is appended in every case, whatever the text fields hold, so the
        // query is always restricted by it.
        JBSQL.ANDFilter(filter,
                JBSQL.filterStandar("active",
                        "true"));
        if (filter.length() > 0) {
            JBSQL.setWHERE(sql, filter);
        }
        JBSQL.setORDERBY(sql, "code, name");
        // qds is closed before its query is replaced, so the next open runs the new SQL instead of
        // keeping old rows.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                sql.toString()));
        qds.open();
        // Runs after qds.open because the columns it adjusts are the ones produced by the query
        // just opened.
        initTable();
        if (dsv.isOpen()) {
            dsv.close();
        }
        // dsv is closed and pointed at the new storage, so the table follows the latest result and
        // not an earlier one.
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Makes every column read-only, then sets captions and widths by position: column 0 is the
     * code and column 1 is the name. The id column is hidden from the table but stays in the row,
     * so btnSave can still read it.
     */
    private void initTable() {
        BUtil.setEnabledAllColumnDataSet(qds,
                false);
        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
        }
        qds.getColumn(0).setCaption("Kode Pegawai");
        qds.getColumn(0).setWidth(8);
        qds.getColumn(1).setCaption(l.getMessageBL(
                Emp.class, "col.name"));
        qds.getColumn(1).setWidth(17);
        qds.getColumn("id").setVisible(0);
    }

    /**
     * Builds a header with the title and Esc label, a separator, the filter panel (jPanel1
     * wrapping the jPanel2 fields and the reset hint), the scrolling table, and a footer with the
     * refresh hint and the two buttons.
     */
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        bPosLbl6 = new BPosLbl();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        txtId = new JLabel();
        txtNama = new JLabel();
        txtEmpID = new BPosTxtField();
        txtEmpName = new BPosTxtField();
        bPosLbl8 = new BPosLbl();
        jScrollPane1 = new javax.swing.JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel8 = new javax.swing.JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH)</font></i></html>");
        bPosLbl6.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosLbl6.setPreferredSize(new java.awt.Dimension(104, 17));

        // The texts set here for lblEsc, txtId, txtNama and both buttons are replaced right after
        // by initComponentText.
        bPosLbl1.setText("PEGAWAI");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(ESC)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtId.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtId.setText("KODE (F4)");

        txtNama.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtNama.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtNama.setText("NAMA (F6)");

        txtEmpID.setColumns(10);
        txtEmpID.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtEmpID.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtEmpID.setHints("Masukkan Kode Pegawai");
        txtEmpID.setPreferredSize(new java.awt.Dimension(148, 32));
        // Hints are hidden while the field has focus and shown again when it loses focus.
        txtEmpID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtEmpIDFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmpIDFocusLost(evt);
            }
        });
        // keyPressed handles Enter and Down; keyTyped handles Tab, which reaches this listener
        // only because initTextField turns off focus traversal keys.
        txtEmpID.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpIDKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtEmpIDKeyTyped(evt);
            }
        });

        txtEmpName.setColumns(10);
        txtEmpName.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtEmpName.setHints("Masukkan Nama Pegawai");
        txtEmpName.setPreferredSize(new java.awt.Dimension(148, 32));
        txtEmpName.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtEmpNameFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEmpNameFocusLost(evt);
            }
        });
        // Enter in the name field fires this action, which reloads through f5Action without the
        // auto-confirm that the code field performs.
        txtEmpName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtEmpNameActionPerformed(evt);
            }
        });
        txtEmpName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEmpNameKeyPressed(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtEmpNameKeyTyped(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtId, GroupLayout.Alignment.TRAILING)
                    .addComponent(txtNama, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtEmpName, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .addComponent(txtEmpID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtEmpID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtNama)
                    .addComponent(txtEmpName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

        bPosLbl8.setText("<html><i><font color = rgb(192,0,15)>(CTRL+F5 TO RESET FILTER)</font></i></html>");
        bPosLbl8.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosLbl8.setPreferredSize(new java.awt.Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        bPosTbl1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table is bound to dsv rather than qds, so refresh only has to reopen dsv for the
        // table to show new rows.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // A double click confirms the clicked row through btnSave.
        bPosTbl1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        bPosTbl1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        // Alignment 2 is FlowLayout.RIGHT, so the buttons sit against the right edge with a
        // 5-pixel gap between them.
        jPanel8.setLayout(new java.awt.FlowLayout(2, 5, 0));

        btnCancel.setText("CANCEL (ESC)\n");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        // Cancel is added before OK, so OK ends up rightmost in the right-aligned row.
        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1))
                .addGap(25, 25, 25))
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog from the preferred sizes set above.
        pack();
    }

    private void txtEmpIDFocusGained(java.awt.event.FocusEvent evt) {
        txtEmpID.showHints(false);
    }

    /**
     * When allowLostFocus is false, focus goes back to the code field; the flag is then reset.
     * setSelectionEnd(0) clears any selection left by F4 or requestFocusTxtField.
     */
    private void txtEmpIDFocusLost(java.awt.event.FocusEvent evt) {
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;
        txtEmpID.showHints(true);
        txtEmpID.setSelectionEnd(0);
    }

    /**
     * The Tab character has the same value as VK_TAB, so comparing getKeyChar against it catches
     * Tab here.
     */
    private void txtEmpIDKeyTyped(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                requestFocusTxtField(txtEmpName);
                break;
        }
    }

    /**
     * Enter validates and loads, then confirms at once when exactly one row matches. For example,
     * a code matching one employee closes the dialog with that employee, while two or more matches
     * leave the list open with focus on the table.
     */
    private void txtEmpIDKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (is3digit()) {
                    Load();
                    if (checkEmpisOne()) {
                        btnSave.doClick();
                    }
                }
                break;
            // Down moves to the name field and selects its text, so typing replaces it.
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtEmpName);
                break;
        }
    }

    private void txtEmpNameFocusGained(java.awt.event.FocusEvent evt) {
        txtEmpName.showHints(false);
    }

    private void txtEmpNameFocusLost(java.awt.event.FocusEvent evt) {
        txtEmpName.showHints(true);
        txtEmpName.setSelectionEnd(0);
    }

    private void txtEmpNameActionPerformed(java.awt.event.ActionEvent evt) {
        f5Action();
    }

    /**
     * Up returns to the code field; Down moves into the table so the arrow keys can pick a row.
     */
    private void txtEmpNameKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtEmpID);
                break;
            case KeyEvent.VK_DOWN:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
        }
    }

    /**
     * Tab from the name field goes to the table, which completes the code, then name, then table
     * order.
     */
    private void txtEmpNameKeyTyped(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
        }
    }

    private void bPosTbl1MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            btnSave.doClick();
        }
    }

    /**
     * Enter on the table confirms the selected row.
     */
    private void bPosTbl1KeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnSave.doClick();
        }
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Cancel();
    }

    /**
     * When dsv is open, it returns the current row, but a row whose id is null or zero is ignored,
     * so an empty result leaves the dialog open. Before any load, it loads first: with exactly one
     * row it clicks itself again, which now takes the open branch and picks that row; with more
     * rows it moves focus to the table.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        if (dsv.isOpen()) {
            if (!BHelp.isNullOrZeroLong(dsv, "id")) {
                setSelectedID(dsv.getLong("id"));
                // Column 1 is the name, per the SELECT order in refresh.
                setSelectedObject(dsv.getString(
                        1));
                OK();
            }
        } else {
            f5Action();
            if (checkEmpisOne()) {
                btnSave.doClick();
            } else {
                if (dsv.getRowCount() > 1) {
                    bPosTbl1.requestFocus();
                    bPosTbl1.requestFocusInWindow();
                }
            }
        }
    }

    /**
     * True only for exactly one row, which drives the auto-confirm in the Enter handler and in
     * btnSave.
     */
    private boolean checkEmpisOne() {
        return dsv.getRowCount() == 1;
    }

    /**
     * Selecting existing text on focus lets the next keystrokes replace the old filter.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    private void requestFocusDefault() {
        txtEmpID.requestFocus();
        txtEmpID.requestFocusInWindow();
    }

    //<editor-fold defaultstate="collapsed" desc=" ========= FUNCTION =========">
    private void init() {
        // Order matters: components must exist before their texts, focus keys, hints and key
        // bindings are set, and doReset and requestFocusDefault need the fields in place.
        initComponents();
        initComponentText();
        initTextField();
        initForm();
        ScreenManager.setCenter(this);
        doReset();
        requestFocusDefault();
        initKeyStroke();
        setBackground(ComponentResources.DIALOG_BACKGROUND);
    }

    /**
     * Replaces the texts set in initComponents with CustomColor-formatted label and key-hint
     * pairs.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor(
                "",
                "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor(
                "CANCEL",
                "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2(
                "OK",
                "(F12)"));
        txtId.setText(CustomColor.getCustomTextColor(
                "Kode ",
                "(F4)"));
        txtNama.setText(CustomColor.getCustomTextColor(
                "Nama ",
                "(F6)"));
    }

    /**
     * Turning off focus traversal keys makes Tab arrive as a key event, which the keyTyped
     * handlers use to move focus in their own order.
     */
    private void initTextField() {
        txtEmpID.setFocusTraversalKeysEnabled(false);
        txtEmpName.setFocusTraversalKeysEnabled(false);
    }

    private void initForm() {
        // Makes the table read-only, so Enter and double clicks act as selection rather than
        // editing.
        TableUtilCustom.setReadOnlyTable(bPosTbl1, true);
        txtEmpName.showHints(true);
    }

    /**
     * The bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so each shortcut fires
     * whichever child has focus.
     */
    private void initKeyStroke() {
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus calls are made, then any text is selected so a new code replaces the
                // old one.
                txtEmpID.requestFocus();
                txtEmpID.requestFocusInWindow();
                if (txtEmpID.getText() != null && txtEmpID.getText().length() > 0) {
                    txtEmpID.selectAll();
                }
            }
        };
        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtEmpName.requestFocus();
                txtEmpName.requestFocusInWindow();
                if (txtEmpName.getText() != null && txtEmpName.getText().length() > 0) {
                    txtEmpName.selectAll();
                }
            }
        };
        Action actReset = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        };
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // F12 goes through btnSave.doClick, so it follows the same selection rules as the
                // button.
                btnSave.doClick();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);

        inputMap.put(KeyStroke.getKeyStroke(
                KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);

        // Ctrl+F5 only clears the filters and does not query again; the table keeps its rows until
        // the next load.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
                java.awt.event.InputEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }

    /**
     * Clears both filters and puts focus on the code field; qds and dsv are left as they are.
     */
    private void doReset() {
        txtEmpID.setText(
                "");
        txtEmpName.setText("");
        txtEmpName.showHints(true);
        txtEmpID.requestFocus();
        txtEmpID.requestFocusInWindow();
    }

    //</editor-fold>
    /**
     * implementation from LoadingView
     *
     */
    @Override
    public void showLoading() {
        // Shows the busy cursor; hideLoading restores the default cursor.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        // Wraps the message in a new DlgError; is3digit reports validation failures this way.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message,
                exception);
    }

    /**
     * Overload used by Load, so the error detail also carries the logger and the log text.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message,
                exception, logger,
                logMsg);
    }

    /**
     * implementation from ResourceGetter
     *
     */
    public String getResourcesUI(String key) {
        // Resource keys are looked up against this.getClass(), so a subclass would read its own
        // bundle entries.
        return l.getMessageUI(
                this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(
                this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(
                this.getClass(), key);
    }

    /**
     * implementation from LoadingView
     *
     */
    @Override
    public void hideLoading() {
        // Counterpart of showLoading, restoring the default cursor on this dialog.
        ScreenManager.setCursorDefault(this);
    }
}
