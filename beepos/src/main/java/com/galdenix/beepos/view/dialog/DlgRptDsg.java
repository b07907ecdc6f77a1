/*
 * Shows the report designs stored in the rpt table as a two-column list of code and description,
 * and hands the chosen row's code and description back through the selection of the JBDialog base
 * class. getInstance lazily creates one shared dialog and registers it with InstanceMgr, and
 * doUpdate clears that reference so the next call builds a new one. Load builds SQL from the code
 * field, reopens qds, sets the column captions and then rebinds dsv, which the table displays.
 * Double-click, Enter in the table, the OK button or F12 all go through OK, which copies the
 * current row into the selection before closing.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.RptList;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgRptDsg extends JBDialog<String> implements RowFilterListener, KeyListener, InstanceObserver, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgRptDsg.class);
    /**
     * Shared instance handed out by getInstance; doUpdate resets it to null.
     */
    private static DlgRptDsg dlg = null;
    /**
     * The table is bound to this view in initComponents, before any query exists, so the table
     * stays empty until the first Load points the view at qds.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Holds the rows of the most recent Load; its query is replaced on every Load.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Together with rptdesc, an optional filter read only by Refresh; a null value adds no
     * condition for that column.
     */
    private String rptid = null;
    private String rptdesc = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Filled by Refresh; the table reads from dsv, not from this list.
     */
    private final RptList rptlist = new RptList();

    /**
     * Synchronized so that concurrent first calls create a single dialog; registering it as an
     * observer lets InstanceMgr call doUpdate later.
     */
    public static synchronized DlgRptDsg getInstance() {
        if (dlg == null) {
            dlg = new DlgRptDsg();
            InstanceMgr.getInstance().addObserver(dlg);
        }
        return dlg;
    }

    /**
     * Instances made directly with this constructor are not stored in dlg and not registered with
     * InstanceMgr; init must run here because every later method uses the components it creates.
     */
    public DlgRptDsg() {
        super(ScreenManager.getParent(), "Daftar Desain Laporan");
        init();
    }

    private void Load() {

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("select rptid, rptdesc from rpt");

        // An empty or null code field adds no condition, so every rpt row is listed; text such as
        // "ab" becomes an upper-case LIKE condition on rptid built by JBSQL.
        if (txtRptID.getText() != null && txtRptID.getText().length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("rptid", txtRptID.getText()));
        }

        JBSQL.setWHERE(sql, filter);
        // Sorting by code keeps the table order the same between reloads.
        JBSQL.setORDERBY(sql, "rptid ASC");

        // The dataset is closed before its query is replaced, so the open call below runs the new
        // SQL rather than keeping the previous result.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        if (dsv.isOpen()) {
            dsv.close();
        }

        // initTable has to run after qds.open, because getColumn("rptid") and getColumn("rptdesc")
        // look up columns that exist only once the query has produced them.
        initTable();
        dsv.setStorageDataSet(qds);

        dsv.open();
    }

    /**
     * Marks every column read-only, then sets captions from the Rpt message bundle and display
     * widths, with the description given the larger width; the column names must match the select
     * list in Load.
     */
    private void initTable() {
        // Sesuaikan column seperti pada saat membuat Query

        for (int i = 0; i < qds.getColumnCount(); i++) {
            qds.getColumn(i).setEditable(false);
        }

        qds.getColumn("rptid").setCaption(l.getMessageBL(Rpt.class, "col.rptid"));
        qds.getColumn("rptid").setWidth(1);

        qds.getColumn("rptdesc").setCaption(l.getMessageBL(Rpt.class, "col.rptdesc"));
        qds.getColumn("rptdesc").setWidth(5);
    }

    /**
     * Combines the rptdesc and rptid filters with AND, each as an upper-case LIKE; when both are
     * null the empty filter string is passed to rptlist.Load. The finally block restores the
     * cursor even when loading fails, and the error is shown in a dialog and logged.
     */
    public void Refresh() {
        try {
            ScreenManager.setCursorThinking(this);
            // Filter
            StringBuffer filter = new StringBuffer();

            if (rptdesc != null) {
                JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("rptdesc", rptdesc));
            }
            if (rptid != null) {
                JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("rptid", rptid));
            }

            rptlist.Load(filter.toString());
        } catch (Exception ex) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.refresh"), ex, LOGGER);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Centering and the optional reload happen only when showing, and both happen before
     * super.setVisible, so the window appears with fresh rows; hiding skips them.
     */
    public void setVisible(boolean b) {
        if (b) {
            ScreenManager.setCenter(this);
        }
        // Reload on show is switched by the REFRESHDLG_MST registry value; when it is false, the
        // rows from the previous Load remain.
        if (b && Reg.getInstance().getValueBooleanDefaultTrue("REFRESHDLG_MST")) {
            Load();
        }

        super.setVisible(b);
    }

    /**
     * Bound to F5 by the base class, as the on-screen hint says; unlike a direct Load call, it
     * shows the busy cursor and turns any failure into an error dialog.
     */
    @Override
    protected void f5Action() {
        try {
            ScreenManager.setCursorThinking(this);
            Load();
        } catch (Exception ex) {
            UIMgr.showErrorDialog(l.getMessageUI(null, "ex.refresh"), ex, LOGGER);
        } finally {
            ScreenManager.setCursorDefault(this);
        }

    }

    /**
     * Reads the row under the view's cursor: the selected ID becomes its rptid and the selected
     * object its rptdesc; super.OK then finishes the dialog.
     */
    protected void OK() {
        setSelectedID(dsv.getString("rptid"));
        setSelectedObject(dsv.getString("rptdesc"));
        super.OK();
    }

    public void filterRow(ReadRow readRow, RowFilterResponse rowFilterResponse) {
    }

    /**
     * Keyboard handling goes through the root-pane bindings from initKeyStroke and the adapters
     * attached in initComponents, not through these methods.
     */
    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyPressed(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Only the shared reference is dropped; this window is not closed or disposed, and the next
     * getInstance builds and registers a fresh dialog.
     */
    public void doUpdate() {
        dlg = null;
    }

    /**
     * Replaces the constructor's title with the "title" entry from the UI bundle for this class.
     */
    private void initLang() {
        setTitle(getResourcesUI("title"));
    }

    /**
     * All three lookups are keyed by the runtime class, so a subclass would read its own bundle
     * entries.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * Overwrites the texts set in initComponents with styled versions that include the key hints,
     * so it has to run after the components exist.
     */
    private void initComponentText() {
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        txtId.setText(CustomColor.getCustomTextColor("Kode ", "(F1)"));

    }

    /**
     * Uses WHEN_IN_FOCUSED_WINDOW so that F1 and F12 work whichever child has focus; F1 jumps to
     * the code field, and F12 behaves like the OK button.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                txtRptID.requestFocus();
            }
        };

        Action actF12 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                OK();
            }
        };

        InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);
    }

    /**
     * The order matters: initComponents creates the fields that the text, language and key-binding
     * steps change, and the table is made the first component to get focus.
     */
    private void init() {
        initComponents();
        initLang();
        initComponentText();
        initKeyStroke();

        ScreenManager.setCenter(this);

        setBackground(ComponentResources.DIALOG_BACKGROUND);
        this.setTopFocusComponent(bPosTbl1);
    }

    /**
     * Lays out the code label and field on top, the table in a scroll pane below them, then the F5
     * hint beside the Cancel and OK buttons, and finally jPanel2 at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();
        txtRptID = new BPosTxtField();
        txtId = new JLabel();
        bPosLbl6 = new BPosLbl();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        // The table is read-only and cannot append rows, so it serves only as a selection list.
        bPosTbl1.setAutoResizeMode(BPosTbl.AUTO_RESIZE_ALL_COLUMNS);
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setEditable(false);
        bPosTbl1.setEnabledAppendRow(false);
        // Font style 1 is Font.BOLD.
        bPosTbl1.setFont(new Font("Dialog", 1, 16));
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14));
        bPosTbl1.setHeaderFontColor(Color.white);
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                bPosTbl1MouseClicked(evt);
            }
        });

        bPosTbl1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                bPosTbl1KeyPressed(evt);
            }
        });

        jScrollPane2.setViewportView(bPosTbl1);

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        jPanel8.add(btnSave);

        txtRptID.setColumns(10);
        txtRptID.setDisabledTextColor(new Color(255, 255, 255));
        txtRptID.setFont(new Font("Dialog", 1, 14));
        txtRptID.setHints("Masukkan Kode Member");
        txtRptID.setPreferredSize(new Dimension(148, 32));
        txtRptID.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtRptIDActionPerformed(evt);
            }
        });

        txtRptID.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                txtRptIDKeyPressed(evt);
            }
        });

        txtId.setFont(new Font("Dialog", 1, 14));
        txtId.setHorizontalAlignment(SwingConstants.RIGHT);
        txtId.setText("Kode: (F1)");

        bPosLbl6.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        bPosLbl6.setFont(new Font("Dialog", 1, 14));
        bPosLbl6.setPreferredSize(new Dimension(104, 17));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(10, 10, 10).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(bPosLbl6, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE))).addPreferredGap(LayoutStyle.RELATED).add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE).add(jPanel1Layout.createSequentialGroup().add(txtId).add(4, 4, 4).add(txtRptID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING, false).add(txtRptID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(txtId, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 308, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(bPosLbl6, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));

        pack();
    }//GEN-END:initComponents

    private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
        // Only a double-click selects a row; a single click just moves the cursor in the table.
        if (evt.getClickCount() == 2) {
            OK();
        }
    }//GEN-LAST:event_bPosTbl1MouseClicked

    private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
        // Enter in the table confirms the current row, just like F12.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            OK();
        }

    }//GEN-LAST:event_bPosTbl1KeyPressed

    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        Cancel();
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        OK();
    }//GEN-LAST:event_btnSaveActionPerformed

    /**
     * Pressing Enter in the code field fires this action and reloads with the new text; unlike
     * f5Action, no busy cursor or error dialog is shown.
     */
    private void txtRptIDActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtRptIDActionPerformed
        Load();
    }//GEN-LAST:event_txtRptIDActionPerformed

    private void txtRptIDKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtRptIDKeyPressed
        // Up or Down moves focus from the code field into the table, so the user can pick a row
        // without the mouse after typing a filter.
        if (evt.getKeyCode() == KeyEvent.VK_UP
                || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            bPosTbl1.requestFocus();
        }
    }//GEN-LAST:event_txtRptIDKeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl6;
    private BPosTbl bPosTbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JScrollPane jScrollPane2;
    private JLabel txtId;
    private BPosTxtField txtRptID;
    // End of variables declaration//GEN-END:variables
}
