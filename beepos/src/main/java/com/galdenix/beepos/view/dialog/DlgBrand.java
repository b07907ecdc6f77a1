/*
 * Lets the user look up a brand by typing part of its code and/or name, then lists matching active
 * rows from the brand table and returns the one chosen. Showing the dialog clears both fields and
 * runs Load. Load checks the input with is3digit and then calls refresh, which rebuilds the SQL,
 * reopens qds and re-binds dsv, the view the table displays. Choosing a row by double-click, by
 * Enter in the table or by OK/F12 goes through btnSaveActionPerformed. That method passes the
 * row's code and name to setSelectedID and setSelectedObject and calls OK. When a search from the
 * code field finds exactly one row, that row is confirmed without further input.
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

import java.awt.Color;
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
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgBrand extends JBDialog implements ResourceGetter, LoadingView {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgBrand.class);

    private boolean allowLostFocus = true;
    /**
     * Holds the query result; refresh closes it, swaps its query and reopens it on every search,
     * and initTable sets its column captions.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds's storage data set. It is what bPosTbl1 displays, and btnSaveActionPerformed
     * reads the current row from it.
     */
    private final DataSetView dsv = new DataSetView();
    private final LocaleInstance l;

    /**
     * Lazily created shared instance returned by getInstance. The constructor is public too, so
     * other instances can still be built directly.
     */
    private static DlgBrand singleton;

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * singletons.
     */
    public static synchronized DlgBrand getInstance() {
        if (singleton == null) {
            singleton = new DlgBrand();
        }
        return singleton;
    }

    /**
     * The base dialog is parented to ScreenManager's window, and init builds and wires every
     * component before the constructor returns.
     */
    public DlgBrand() {
        super(ScreenManager.getParent(), "Merk");
        this.l = LocaleInstance.getInstance();
        init();
    }

    @Override
    public void setVisible(boolean visible) {
        // Only showing does work: the dialog is centered, the fields are cleared, and Load then
        // runs with empty filters, so every active brand is listed before the dialog appears.
        if (visible) {
            ScreenManager.setCenter(this);
            doReset();
            Load();
        }
        super.setVisible(visible);
    }

    /**
     * The labeled block lets a failed validation or a failed query leave early, while the finally
     * still restores the cursor.
     */
    private void Load() {
        nextprocess:
        {
            if (!is3digit()) {
                break nextprocess;
            }
            try {
                ScreenManager.setCursorThinking(this);
                // Focus moves to the table only after refresh succeeds. If the query throws, focus
                // stays where it was and the error detail dialog is created instead.
                refresh();
                bPosTbl1.requestFocus();
            } catch (Exception ex) {
                showMessage(l.getMessageUI(null, "ex.load"), ex,
                        LOGGER, getResourcesUI("log.ex.load"));
                break nextprocess;
            } finally {
                ScreenManager.setCursorDefault(this);
            }
        }
    }

    /**
     * Runs a search only when validation passes. Load repeats the same check, which passes again
     * because the field text has not changed.
     */
    @Override
    protected void f5Action() {
        if (is3digit()) {
            Load();
        }
    }

    /**
     * Returns false when a field is non-empty but shorter than three characters. The code is
     * checked before the name, so only the first problem is reported. Example: code "AB" (length
     * 2) fails at once. Code "" with name "Sam" passes, because empty fields are not checked.
     */
    private boolean is3digit() {
        boolean is3digit = true;
        if ((!txtBrandID.getText().isEmpty() && txtBrandID.getText().length() < 3)) {
            is3digit = false;
            showMessage(getResourcesUI("validate.brandid"));
            return is3digit;
        }
        if ((!txtBrandName.getText().isEmpty() && txtBrandName.getText().length() < 3)) {
            is3digit = false;
            showMessage(getResourcesUI("validate.brandname"));
            return is3digit;
        }
        return is3digit;
    }

    /**
     * Builds the SELECT from the current field text, reopens qds with it, and re-binds dsv, so the
     * table always reflects the latest search.
     */
    private void refresh() {
        StringBuffer sql = new StringBuffer("SELECT DISTINCT code, name FROM brand");
        StringBuffer filter = new StringBuffer();

        // code
        if (!txtBrandID.getText().isEmpty() || txtBrandID.getText().length() > 0) {
            // A code filter is added only for non-empty text. With both fields empty, only the
            // active condition below restricts the rows.
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("code", txtBrandID.getText()));
        }

        // name
        if (!txtBrandName.getText().isEmpty() || txtBrandName.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("name", txtBrandName.getText()));
        }

        // active = true
        JBSQL.ANDFilter(filter, JBSQL.filterStandar("active", "true"));
        if (filter.length() > 0) {
            JBSQL.setWHERE(sql, filter);
        }
        // Sorted by code, then by name, so the first row is the lowest code.
        JBSQL.setORDERBY(sql, "code, name");
        // qds must be closed before its query is replaced and reopened with the new SQL.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        // setting table
        initTable();

        // setting data view
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds.getStorageDataSet());
        dsv.open();

    }

    /**
     * Column indexes follow the SELECT order: 0 is code and 1 is name. Reordering the SELECT list
     * would swap these captions and what btnSaveActionPerformed reads.
     */
    private void initTable() {
        BUtil.setEnabledAllColumnDataSet(qds, false);
        // Every column is marked non-editable, so the grid is only for choosing a row.
        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
        }
        qds.getColumn(0).setCaption("Kode Merk");
        qds.getColumn(0).setWidth(8);
        qds.getColumn(1).setCaption("Nama Merk");
        qds.getColumn(1).setWidth(17);
    }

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
        txtBrandID = new BPosTxtField();
        txtBrandName = new BPosTxtField();
        bPosLbl8 = new BPosLbl();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        // Closing the window disposes it. getInstance still returns the same object, and
        // setVisible(true) reloads it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        jPanel3.setBackground(new Color(255, 255, 255));

        bPosLbl6.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.bPosLbl6.text")); // NOI18N
        bPosLbl6.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        bPosLbl1.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.bPosLbl1.text")); // NOI18N
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.lblEsc.text")); // NOI18N
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jSeparator2.setForeground(new Color(190, 190, 190));

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setOpaque(false);

        txtId.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.txtId.text")); // NOI18N

        txtNama.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtNama.setHorizontalAlignment(SwingConstants.RIGHT);
        txtNama.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.txtNama.text")); // NOI18N

        txtBrandID.setColumns(10);
        txtBrandID.setDisabledTextColor(new Color(255, 255, 255));
        txtBrandID.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBrandID.setHints(NbBundle.getMessage(DlgBrand.class, "DlgBrand.txtBrandID.hints")); // NOI18N
        txtBrandID.setPreferredSize(new Dimension(148, 32));
        // The focus handlers only toggle the hint text and clear the selection. They do not
        // search.
        txtBrandID.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBrandIDFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBrandIDFocusLost(evt);
            }
        });
        // Key events come to these handlers because initTextField turns off focus traversal keys,
        // so Tab arrives as a typed character instead of moving focus.
        txtBrandID.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBrandIDKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBrandIDKeyTyped(evt);
            }
        });

        txtBrandName.setColumns(10);
        txtBrandName.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtBrandName.setHints(NbBundle.getMessage(DlgBrand.class, "DlgBrand.txtBrandName.hints")); // NOI18N
        txtBrandName.setPreferredSize(new Dimension(148, 32));
        txtBrandName.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtBrandNameFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtBrandNameFocusLost(evt);
            }
        });
        // Pressing Enter in the name field fires this action, and it runs the same validated
        // search as f5Action.
        txtBrandName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtBrandNameActionPerformed(evt);
            }
        });
        txtBrandName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBrandNameKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtBrandNameKeyTyped(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txtId, GroupLayout.Alignment.TRAILING)
                    .addComponent(txtNama, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtBrandName, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                    .addComponent(txtBrandID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtBrandID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtId))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txtNama)
                    .addComponent(txtBrandName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        bPosLbl8.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.bPosLbl8.text")); // NOI18N
        bPosLbl8.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosLbl8.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 235, GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(bPosLbl8, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The table is bound once to dsv. refresh later re-points dsv's storage instead of
        // replacing the view.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        // A double-click is treated as OK for the row under the current selection.
        bPosTbl1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });
        bPosTbl1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.btnCancel.text")); // NOI18N
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText(NbBundle.getMessage(DlgBrand.class, "DlgBrand.btnSave.text")); // NOI18N
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // pack sizes the dialog to its layouts' preferred sizes. init then centers the
        // already-sized window.
        pack();
    }

    private void txtBrandIDFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBrandIDFocusGained
        txtBrandID.showHints(false);
    }//GEN-LAST:event_txtBrandIDFocusGained

    /**
     * allowLostFocus is reset to true after each focus loss. The hint is shown again and the
     * selection collapses, so the text is not left highlighted.
     */
    private void txtBrandIDFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBrandIDFocusLost
        if (!allowLostFocus) {
            requestFocusDefault();
        }
        allowLostFocus = true;
        txtBrandID.showHints(true);
        // setSelectionEnd(0) collapses any selection, so the next focus does not start with the
        // text highlighted.
        txtBrandID.setSelectionEnd(0);
    }//GEN-LAST:event_txtBrandIDFocusLost

    private void txtBrandIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBrandIDKeyPressed
        switch (evt.getKeyCode()) {
            // Enter validates, searches, and confirms immediately when exactly one row matched.
            // Example: typing a full unique code and pressing Enter selects it and closes through
            // OK without touching the table.
            case KeyEvent.VK_ENTER:
                if (is3digit()) {
                    Load();
                    if (checkEmpisOne()) {
                        btnSave.doClick();
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtBrandName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBrandIDKeyPressed

    private void txtBrandIDKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBrandIDKeyTyped
        switch (evt.getKeyChar()) {
            // VK_TAB equals the tab character's value, so comparing it with getKeyChar matches a
            // typed Tab and moves focus to the name field.
            case KeyEvent.VK_TAB:
                requestFocusTxtField(txtBrandName);
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBrandIDKeyTyped

    private void txtBrandNameFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtBrandNameFocusGained
        txtBrandName.showHints(false);
    }//GEN-LAST:event_txtBrandNameFocusGained

    private void txtBrandNameFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtBrandNameFocusLost
        txtBrandName.showHints(true);
        txtBrandName.setSelectionEnd(0);
    }//GEN-LAST:event_txtBrandNameFocusLost

    private void txtBrandNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtBrandNameActionPerformed
        f5Action();
    }//GEN-LAST:event_txtBrandNameActionPerformed

    private void txtBrandNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBrandNameKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtBrandID);
                break;
            case KeyEvent.VK_DOWN:
                // Both calls are made so the table gets focus, with requestFocusInWindow asking
                // for focus only within this window.
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBrandNameKeyPressed

    private void txtBrandNameKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtBrandNameKeyTyped
        switch (evt.getKeyChar()) {
            case KeyEvent.VK_TAB:
                // Tab from the name field goes to the table, because the default traversal for
                // this field is switched off.
                bPosTbl1.requestFocus();
                bPosTbl1.requestFocusInWindow();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtBrandNameKeyTyped

    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        if (evt.getClickCount() == 2) {
            btnSave.doClick();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        // Enter on the table confirms the selected row through the same path as the OK button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnSave.doClick();
        }
    }//GEN-LAST:event_bPosTbl1KeyPressed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * When dsv is open, the current row's code is read, and only a non-empty code is passed on
     * with its name before OK is called. When dsv is not open, a search runs first. A single
     * resulting row is confirmed by clicking OK again, which now finds dsv open. With more than
     * one row, focus goes to the table so the user can pick one.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        if (dsv.isOpen()) {
            if (!dsv.getString(0).isEmpty() || dsv.getString(0).length() > 0) {
                setSelectedID(dsv.getString(0));
                setSelectedObject(dsv.getString(1));
                OK();
            }
        } else {
            f5Action();
            if (checkEmpisOne()) {
                // The second doClick re-enters this method with dsv now opened by refresh, so it
                // takes the first branch and selects the only row.
                btnSave.doClick();
            } else {
                if (dsv.getRowCount() > 1) {
                    bPosTbl1.requestFocus();
                    bPosTbl1.requestFocusInWindow();
                }
            }
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * True exactly when the current view holds one row. Both Enter in the code field and OK use it
     * to skip manual selection.
     */
    private boolean checkEmpisOne() {
        return dsv.getRowCount() == 1;
    }

    /**
     * Text is selected only when there is some, so typing after the move replaces the old filter
     * instead of appending to it.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    /**
     * initComponents must run first, because every later step dereferences the components it
     * creates. initComponentText runs after it so its texts replace the bundle texts set there.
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

    private void initComponentText() {
        // These texts replace the bundle values loaded in initComponents and show each control's
        // shortcut key next to its label.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        txtId.setText(CustomColor.getCustomTextColor("Kode ", "(F4)"));
        txtNama.setText(CustomColor.getCustomTextColor("Nama ", "(F6)"));
    }

    private void initTextField() {
        // With traversal keys disabled, Tab reaches the key listeners, which route focus
        // explicitly: from code to name, and from name to the table.
        txtBrandID.setFocusTraversalKeysEnabled(false);
        txtBrandName.setFocusTraversalKeysEnabled(false);
    }

    private void initForm() {
        TableUtilCustom.setReadOnlyTable(bPosTbl1, true);
        txtBrandName.showHints(true);
    }

    /**
     * Both focus calls are made so the code field gets focus, with requestFocusInWindow asking for
     * focus only within this window.
     */
    private void requestFocusDefault() {
        txtBrandID.requestFocus();
        txtBrandID.requestFocusInWindow();
    }

    /**
     * Bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so F4, F6, F12 and Ctrl+F5 work
     * whichever child has focus.
     */
    private void initKeyStroke() {
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtBrandID.requestFocus();
                txtBrandID.requestFocusInWindow();
                // Mirrors requestFocusTxtField: existing text is selected so that the next
                // keystroke replaces it.
                if (txtBrandID.getText() != null && txtBrandID.getText().length() > 0) {
                    txtBrandID.selectAll();
                }
            }
        };

        Action actF6 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtBrandName.requestFocus();
                txtBrandName.requestFocusInWindow();
                if (txtBrandName.getText() != null && txtBrandName.getText().length() > 0) {
                    txtBrandName.selectAll();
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
                // F12 reuses the OK button's handler, so it behaves exactly like clicking OK,
                // including running a search when dsv is closed.
                btnSave.doClick();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        actionMap.put("F6", actF6);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);

        // Ctrl+F5 only clears the fields and refocuses the code field. The table keeps its current
        // rows until the next search.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK), "CTRL+F5");
        actionMap.put("CTRL+F5", actReset);
    }

    /**
     * Clears both filters and puts focus back on the code field. It does not query, which is why
     * setVisible calls Load after it.
     */
    private void doReset() {
        txtBrandID.setText("");
        txtBrandName.setText("");
        txtBrandName.showHints(true);
        txtBrandID.requestFocus();
        txtBrandID.requestFocusInWindow();
    }

    /**
     * Creates a DlgError for the message and keeps no reference to it.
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
     * Adds a logger and log text to the error detail dialog, so Load can report a failed query
     * with its exception.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    public String getResourcesUI(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getResourcesBL(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getResourcesLib(String key) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void hideLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    private BPosTxtField txtBrandID;
    private BPosTxtField txtBrandName;
    private JLabel txtId;
    private JLabel txtNama;
    // End of variables declaration//GEN-END:variables
}
