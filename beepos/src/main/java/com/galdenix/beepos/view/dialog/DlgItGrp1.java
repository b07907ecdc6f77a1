/*
 * Presents a pick list of active rows from the itemgrp1 table, filtered by text typed into a code
 * field and a name field, and hands the chosen row back through setSelectedID and
 * setSelectedObject before calling OK. Opening the dialog clears both filters and runs refresh,
 * which rebuilds the SQL, reopens the QueryDataSet qds and rebinds the DataSetView dsv that the
 * table shows. Every load path first passes is3digit, which rejects a non-empty filter shorter
 * than three characters. Enter, double-click, F12 and the OK button all end in
 * btnSaveActionPerformed. Focus moves between fields and table through key listeners and root-pane
 * bindings, with Tab handled by hand.
 */
package com.galdenix.beepos.view.dialog;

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
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements LoadingView by switching the window cursor, and ResourceGetter by looking keys up in
 * LocaleInstance against this class.
 */
public class DlgItGrp1 extends JBDialog implements ResourceGetter, LoadingView {

    /**
     * Passed to DlgErrorDetail when a load fails, together with a localized log message.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgItGrp1.class);

    /**
     * One-shot guard read in txtItGrpIDFocusLost; it is reset to true after every focus loss of
     * the code field.
     */
    private boolean allowLostFocus = true;
    /**
     * Holds the result of the latest refresh; its column order (code, name) is what initTable and
     * btnSaveActionPerformed index into by position.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds's storage that bPosTbl1 is bound to; its current row is the one the OK action
     * returns.
     */
    private final DataSetView dsv = new DataSetView();
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static DlgItGrp1 singleton;

    /**
     * Synchronized so two callers cannot both see null and build two dialogs; the constructor is
     * public, so direct construction still yields separate instances.
     */
    public synchronized static DlgItGrp1 getInstance() {

        if (singleton == null) {
            singleton = new DlgItGrp1();
        }

        return singleton;
    }

    /**
     * Uses ScreenManager's parent window as owner and builds all components, bindings and the
     * initial reset through init.
     */
    public DlgItGrp1() {
        super(ScreenManager.getParent(), "Item Grup 1");
        init();
    }

    /**
     * On show, the filters are cleared and the table reloaded before the window appears, so each
     * opening lists all active groups; hiding skips all of this.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            doReset();
            Load();
        }
        super.setVisible(visible);
    }

    /**
     * Runs refresh with the busy cursor and then focuses the table, which overrides the focus
     * doReset gave the code field. A failure shows a detail dialog with a localized message, and
     * the finally block restores the cursor either way.
     */
    private void Load() {
        if (is3digit()) {
            try {
                ScreenManager.setCursorThinking(this);
                refresh();
                this.bPosTbl1.requestFocus();
            } catch (Exception ex) {
                this.showMessage(this.l.getMessageUI(null, "ex.load"), ex, LOGGER, this.getResourcesUI("log.ex.load"));
            } finally {
                ScreenManager.setCursorDefault(this);
            }
        }
    }

    /**
     * Validates before loading; Load repeats the check, which passes again because the text has
     * not changed in between.
     */
    @Override
    protected void f5Action() {
        if (is3digit()) {
            Load();
        }
    }

    /**
     * Empty fields pass, since an empty filter means no condition. Example: code "AB" shows the
     * message and returns false, code "ABC" passes. The code field is checked first, so one call
     * shows at most one message.
     */
    private boolean is3digit() {
        if (!txtItGrpID.getText().isEmpty() && txtItGrpID.getText().length() < 3) {
            showMessage("Filter tidak boleh kurang dari 3 karakter!");
            return false;
        }
        if (!txtItGrpName.getText().isEmpty() && txtItGrpName.getText().length() < 3) {
            showMessage("Filter tidak boleh kurang dari 3 karakter!");
            return false;
        }
        return true;
    }

    /**
     * Builds the query text from the filters, then replaces and reopens qds. Example: code "abc"
     * with an empty name yields an upper-like condition on code ANDed with active = true, ordered
     * by code then name.
     */
    private void refresh() {
        StringBuffer sql = new StringBuffer("SELECT DISTINCT " + "code, " + "name " + "FROM itemgrp1");

        StringBuffer filter = new StringBuffer();
        if (!txtItGrpID.getText().isEmpty() || txtItGrpID.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("code", txtItGrpID.getText()));
        }
        if (!txtItGrpName.getText().isEmpty() || txtItGrpName.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("name", txtItGrpName.getText()));
        }
        // Appended on every call regardless of the text fields, so the WHERE clause is set even
        // when both filters are empty.
        JBSQL.ANDFilter(filter, JBSQL.filterStandar("active", "true"));
        if (filter.length() > 0) {
            JBSQL.setWHERE(sql, filter);
        }
        JBSQL.setORDERBY(sql, "code, name");

        // Closed first so the new QueryDescriptor takes effect on a fresh open.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().
                getDatabase(), sql.toString()));
        qds.open();
        // Column setup runs after open because qds's columns come from the executed query.
        initTable();
        // The view is closed and pointed at the new storage so the table, which stays bound to the
        // same dsv, shows the new rows.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();
    }

    /**
     * Marks every column non-editable and sets captions and widths by index; indexes 0 and 1 match
     * the SELECT order, so adding or reordering selected columns shifts these settings.
     */
    private void initTable() {
        BUtil.setEnabledAllColumnDataSet(qds, false);
        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
        }
        qds.getColumn(0).setCaption("Kode Item Grup 1");
        qds.getColumn(0).setWidth(8);
        qds.getColumn(1).setCaption("Nama Item Grup 1");
        qds.getColumn(1).setWidth(17);
    }

    /**
     * Form-builder code between the GEN markers; the texts it loads from the bundle for lblEsc,
     * btnCancel, btnSave, txtId and txtNama are replaced afterwards by initComponentText.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new JPanel();
        bPosLbl6 = new BPosLbl();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        txtId = new JLabel();
        txtNama = new JLabel();
        txtItGrpID = new BPosTxtField();
        txtItGrpName = new BPosTxtField();
        bPosLbl8 = new BPosLbl();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl6.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.bPosLbl6.text")); // NOI18N
        bPosLbl6.setFont(new Font("Dialog", Font.BOLD, 14));
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        bPosLbl1.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.bPosLbl1.text")); // NOI18N
        bPosLbl1.setFont(new Font("Dialog", Font.BOLD, 14));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.lblEsc.text")); // NOI18N
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new Font("Dialog", Font.BOLD, 14));
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.txtId.text")); // NOI18N

        txtNama.setFont(new Font("Dialog", Font.BOLD, 14));
        txtNama.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNama.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.txtNama.text")); // NOI18N

        txtItGrpID.setColumns(10);
        txtItGrpID.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtItGrpID.setFont(new Font("Dialog", Font.BOLD, 14));
        txtItGrpID.setHints(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.txtItGrpID.hints")); // NOI18N
        txtItGrpID.setPreferredSize(new Dimension(148, 32));
        // Hints are hidden while the code field has focus and shown again when it leaves.
        txtItGrpID.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItGrpIDFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItGrpIDFocusLost(evt);
            }
        });
        // keyPressed handles Enter and arrows; keyTyped handles Tab, which arrives as a key event
        // because traversal keys are turned off in initTextField.
        txtItGrpID.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtItGrpIDKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtItGrpIDKeyTyped(evt);
            }
        });

        txtItGrpName.setColumns(10);
        txtItGrpName.setFont(new Font("Dialog", Font.BOLD, 14));
        txtItGrpName.setHints(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.txtItGrpName.hints")); // NOI18N
        txtItGrpName.setPreferredSize(new Dimension(148, 32));
        txtItGrpName.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtItGrpNameFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtItGrpNameFocusLost(evt);
            }
        });
        // Enter in the name field fires this action and reloads; the code field has no action
        // listener and handles Enter in its key listener instead.
        txtItGrpName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtItGrpNameActionPerformed(evt);
            }
        });
        txtItGrpName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtItGrpNameKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtItGrpNameKeyTyped(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtId, Alignment.TRAILING)
                    .addComponent(txtNama, Alignment.TRAILING))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(txtItGrpName, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .addComponent(txtItGrpID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtItGrpID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(txtNama)
                    .addComponent(txtItGrpName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

        bPosLbl8.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.bPosLbl8.text")); // NOI18N
        bPosLbl8.setFont(new Font("Dialog", Font.BOLD, 14));
        bPosLbl8.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Bound once here to dsv; refresh reopens that same view rather than replacing it, so this
        // binding never needs redoing.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setFont(new Font("Dialog", Font.BOLD, 16));
        bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
        bPosTbl1.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // A double-click accepts the clicked row through the OK button.
        bPosTbl1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        // Enter in the table also accepts the current row.
        bPosTbl1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        // Right-aligned flow, so Cancel sits left of OK at the dialog's bottom-right.
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.btnCancel.text")); // NOI18N
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText(NbBundle.getMessage(DlgItGrp1.class, "DlgItGrp1.btnSave.text")); // NOI18N
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane1))
                .addGap(25, 25, 25))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the hint so it does not mix with what the user types.
     */
    private void txtItGrpIDFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtItGrpIDFocusGained
        txtItGrpID.showHints(false);
    }//GEN-LAST:event_txtItGrpIDFocusGained

    /**
     * When allowLostFocus is false the focus is pulled back to the code field; the flag is then
     * reset so the hold covers only one focus loss. The selection is collapsed so a later return
     * does not show a stale highlight.
     */
    private void txtItGrpIDFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtItGrpIDFocusLost
        if (!allowLostFocus) {
            this.requestFocusDefault();
        }
        allowLostFocus = true;
        txtItGrpID.showHints(true);
        txtItGrpID.setSelectionEnd(0);
    }//GEN-LAST:event_txtItGrpIDFocusLost

    /**
     * Enter validates and reloads, and when exactly one row comes back it is accepted at once
     * without touching the table. Down moves to the name field with its text selected.
     */
    private void txtItGrpIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtItGrpIDKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                if (is3digit()) {
                    Load();
                    if (checkEmpisOne()) {
                        this.btnSave.doClick();
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                this.requestFocusTxtField(txtItGrpName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItGrpIDKeyPressed

    /**
     * VK_TAB has the same value as the tab character, so comparing it with the key char works
     * here.
     */
    private void txtItGrpIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtItGrpIDKeyTyped
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                this.requestFocusTxtField(txtItGrpName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItGrpIDKeyTyped

    /**
     * Same hint handling as the code field.
     */
    private void txtItGrpNameFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtItGrpNameFocusGained
        txtItGrpName.showHints(false);
    }//GEN-LAST:event_txtItGrpNameFocusGained

    /**
     * No allowLostFocus check here, unlike the code field.
     */
    private void txtItGrpNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtItGrpNameFocusLost
        txtItGrpName.showHints(true);
        txtItGrpName.setSelectionEnd(0);
    }//GEN-LAST:event_txtItGrpNameFocusLost

    /**
     * Reloads only; unlike Enter in the code field, a single result is not accepted automatically.
     */
    private void txtItGrpNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtItGrpNameActionPerformed
        f5Action();
    }//GEN-LAST:event_txtItGrpNameActionPerformed

    /**
     * Up returns to the code field, Down moves into the table; both focus calls are made so the
     * table takes focus within the window.
     */
    private void txtItGrpNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtItGrpNameKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                this.requestFocusTxtField(txtItGrpID);
                break;
            case KeyEvent.VK_DOWN:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItGrpNameKeyPressed

    /**
     * Tab jumps straight to the table because traversal keys are disabled on this field.
     */
    private void txtItGrpNameKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtItGrpNameKeyTyped
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtItGrpNameKeyTyped

    /**
     * Only a click count of exactly 2 accepts; single clicks just move the selection.
     */
    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if (evt.getClickCount() == 2) {
            this.btnSave.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    /**
     * Routes through the OK button so the accept logic stays in one place.
     */
    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.btnSave.doClick();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    /**
     * Cancel is delegated to the dialog base class.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * With dsv open, the current row's code and name become the selection, and a row whose code is
     * empty is ignored. With dsv not yet open, the list is loaded first; if exactly one row comes
     * back the button clicks itself again, and after a successful refresh dsv is open, so that
     * second pass takes the first branch.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        if (dsv.isOpen()) {
            // Column 0 is code and column 1 is name, following refresh's SELECT order.
            if (!dsv.getString(0).isEmpty() || dsv.getString(0).length() > 0) {
                setSelectedID(dsv.getString(0));
                setSelectedObject(dsv.getString(1));
                OK();
            }
        } else {
            this.f5Action();
            if (checkEmpisOne()) {
                this.btnSave.doClick();
            } else if(dsv.getRowCount() > 1) {
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
            }
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * True only when the current result has exactly one row; used to accept a unique match
     * automatically.
     */
    private boolean checkEmpisOne() {
        return dsv.getRowCount() == 1;
    }

    /**
     * Selects existing text so the next keystroke replaces the filter instead of appending to it.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    /**
     * The default focus target is the code field.
     */
    private void requestFocusDefault() {
        txtItGrpID.requestFocus();
        txtItGrpID.requestFocusInWindow();
    }

    /**
     * initComponents must run first because every later step uses the components it creates;
     * doReset and requestFocusDefault leave focus on the code field until setVisible reloads and
     * moves it to the table.
     */
    private void init() {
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
     * Builds the captions from CustomColor so each one shows its shortcut key next to the text.
     */
    private void initComponentText() {
        this.lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        this.btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        this.btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        this.txtId.setText(CustomColor.getCustomTextColor("Kode ", "(F4)"));
        this.txtNama.setText(CustomColor.getCustomTextColor("Nama ", "(F6)"));
    }

    /**
     * Disables focus traversal keys so Tab reaches the key listeners instead of moving focus on
     * its own.
     */
    private void initTextField() {
        txtItGrpID.setFocusTraversalKeysEnabled(false);
        txtItGrpName.setFocusTraversalKeysEnabled(false);
    }

    /**
     * The table is read-only, and the name hint is shown from the start.
     */
    private void initForm() {
        TableUtilCustom.setReadOnlyTable(bPosTbl1, true);
        txtItGrpName.showHints(true);
    }

    /**
     * Binds F4 to the code field, F6 to the name field, F12 to OK and Ctrl+F5 to reset; each focus
     * action also selects any existing text.
     */
    private void initKeyStroke() {
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtItGrpID.requestFocus();
                txtItGrpID.requestFocusInWindow();
                if (txtItGrpID.getText() != null && txtItGrpID.getText().length() > 0) {
                    txtItGrpID.selectAll();
                }

            }
        };
        Action actF6 = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                txtItGrpName.requestFocus();
                txtItGrpName.requestFocusInWindow();
                if (txtItGrpName.getText() != null && txtItGrpName.getText().length() > 0) {
                    txtItGrpName.selectAll();
                }
            }
        };
        Action actReset = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                doReset();
            }
        };
        Action actOK = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW on the root pane makes these keys work whichever component inside
        // the dialog has focus.
        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        // Ctrl+F5 clears the filters only; the table keeps its previous rows until the next load.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);

    }

    /**
     * Clears both filters and returns focus to the code field; it does not requery, so callers
     * that want fresh rows follow it with Load, as setVisible does.
     */
    private void doReset() {
        txtItGrpID.setText("");
        txtItGrpName.setText("");
        txtItGrpName.showHints(true);
        txtItGrpID.requestFocus();
        txtItGrpID.requestFocusInWindow();
    }

    /**
     * Loading feedback is shown only as the busy cursor on this dialog.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    /**
     * Each message builds a new DlgError with the text; nothing is reused between calls.
     */
    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Variant used by Load so the failure is also reported through the given logger with the log
     * message.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    // <editor-fold defaultstate="collapsed" desc="getResources">
    public String getResourcesUI(String key) {
        return this.l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return this.l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return this.l.getMessageLib(this.getClass(), key);
    }

    // </editor-fold>
    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    // <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify//GEN-BEGIN:variables">
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl6;
    private BPosLbl bPosLbl8;
    private BPosTbl bPosTbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel txtId;
    private BPosTxtField txtItGrpID;
    private BPosTxtField txtItGrpName;
    private JLabel txtNama;
    // End of variables declaration//GEN-END:variables

}
