/*
 * A sales-rep picker dialog: it lists id and name rows from the srep table and, when the user
 * confirms, passes the id of the current row to setSelectedID and then OK. One shared instance is
 * handed out by getInstance and dropped again when InstanceMgr calls doUpdate. initTable builds
 * the SQL with optional case-insensitive filters taken from srepid and srepname, opens qds, and
 * points dataSetView (the view bound to the table) at qds's storage. F1 and F2 ask for a name or
 * an id, set the matching field only for the next refresh, and then clear it. Showing the dialog
 * reloads the list when the REFRESHDLG_TRN registry flag is true.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.SRepList;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgInput;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBStatusbarDialog;
import com.galdenix.lib.dataswing.JBdbTable;
import com.galdenix.lib.dataswing.RefreshAdapter;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgSRepList extends JBDialog<Object> implements RowFilterListener, RefreshAdapter, InstanceObserver {

  private final static Logger LOGGER = LoggerFactory.getLogger(DlgSRepList.class);

  /**
   * Shared instance created by getInstance and cleared by doUpdate, so the next getInstance builds
   * a new dialog.
   */
  private static DlgSRepList dlg = null;

  /**
   * View the table displays. initTable rebinds it to qds's storage each time, and filterRow lets
   * every row through.
   */
  private final DataSetView dataSetView = new DataSetView();
  private final QueryDataSet qds = new QueryDataSet();

  /**
   * One-shot search terms. f2Action and f1Action set them just before refresh and reset them to
   * null afterwards, so a later F5 or setVisible refresh lists all reps again.
   */
  private String srepid = null;
  private String srepname = null;

  private final SRepList srepList = SRepList.getFindListInstance();
  private final LocaleInstance l = LocaleInstance.getInstance();

  /**
   * Set to false only while the F2 key handler runs f2Action, then set back to true.
   */
  private boolean doF2Event = true;

  private BPosLbl bPosLbl1;
  private BPosTbl bPosTbl1;
  private BPosBtn btnCancel;
  private BPosBtn btnSave;
  private JBStatusbarDialog jBStatusbarDialog1;
  private JBdbTable jBdbTable1;
  private JPanel jPanel1;
  private JPanel jPanel8;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator2;
  private BPosLbl lblEsc;

  /**
   * Order matters: the components must exist before their text and key bindings are set, and
   * before init binds the row filter and loads the table.
   */
  public DlgSRepList() {
    super(ScreenManager.getParent(), "");
    initComponents();
    initComponentText();
    initKeyStroke();
    init();
  }

  private void initComponentText() {
    // The first part is empty, so the label shows only the red italic "(Esc)". This and the two
    // button texts replace the plain texts set in initComponents.
    lblEsc.setText(getCustomTextColor("", "(Esc)"));
    btnCancel.setText(getCustomTextColor("CANCEL", "(ESC)"));
    btnSave.setText(getCustomTextColor2("OK", "(F12)"));
  }

  /**
   * Builds Swing HTML with text2 in red italics after text1. For example, ("OK", "(F12)") gives
   * "<html>OK<i><font color = \"rgb(192,0,15)\"> (F12)</font></i></html>".
   */
  private String getCustomTextColor(String text1, String text2) {
    return "<html>" + text1 + "<i>"
            + "<font color = \"rgb(192,0,15)\"> " + text2 + "</font>"
            + "</i></html>";
  }

  /**
   * Same HTML wrapping as getCustomTextColor, but text2 is only italic, with no colour.
   */
  private String getCustomTextColor2(String text1, String text2) {
    return "<html>" + text1 + "<i> " + text2 + "</i></html>";
  }

  /**
   * Lazily creates the dialog under the class lock and registers it with InstanceMgr only at
   * creation, so doUpdate can later drop it.
   */
  public static synchronized DlgSRepList getInstance() {
    if (dlg == null) {
      dlg = new DlgSRepList();
      InstanceMgr.getInstance().addObserver(dlg);
    }
    return dlg;
  }

  private void initTable() {
    BUtil.setEnabledAllColumnDataSet(SRepList.getFindListInstance().getDataSet(), false);
    StringBuffer sql = new StringBuffer("SELECT srepid, srepname FROM srep");
    StringBuffer filter = new StringBuffer();
    // A null or empty term adds no condition. If both terms are set, ANDFilter joins the two
    // upper-like conditions; if neither is set, every srep row is listed, ordered by srepid.
    if (srepid != null && srepid.length() > 0) {
      JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("srepid", srepid));
    }
    if (srepname != null && srepname.length() > 0) {
      JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("srepname", srepname));
    }
    JBSQL.setWHERE(sql, filter);
    JBSQL.setORDERBY(sql, "srepid");
    // Closed first so that the new QueryDescriptor takes effect when the dataset is reopened.
    if (qds.isOpen()) {
      qds.close();
    }
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
    qds.open();
    // Makes every column read-only so the table cannot edit the query result.
    for (int i = 0; i < qds.getColumnCount(); i++) {
      qds.getColumn(i).setEditable(false);
    }
    qds.getColumn("srepid").setCaption("Kode Sales");
    qds.getColumn("srepid").setWidth(10);
    qds.getColumn("srepname").setCaption("Nama Sales");
    qds.getColumn("srepname").setWidth(18);

    // The view is closed, rebound to the fresh storage and reopened so that the table bound to it
    // shows the new rows.
    if (dataSetView.isOpen()) {
      dataSetView.close();
    }
    dataSetView.setStorageDataSet(qds.getStorageDataSet());
    dataSetView.open();
  }

  @Override
  public void refresh() {
    // The busy cursor is set before loading, and the finally block restores it even when the
    // reload or the query fails.
    try {
      ScreenManager.setCursorThinking(this);
      srepList.getDataSet().refresh();
      bPosTbl1.requestFocus();
      initTable();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal refresh!", ex, LOGGER);
    } finally {
      ScreenManager.setCursorDefault(this);
    }
  }

  /**
   * Reads the name from the view's current row, which is the row selected in the table.
   */
  public String getSRepName() {
    return dataSetView.getString("srepname");
  }

  /**
   * The row filter listener is registered before initTable opens the view, so the view is filtered
   * from its first open.
   */
  private void init() {
    ScreenManager.setCenter(this);

    initListener();
    bPosTbl1.requestFocus();
    initTable();
    setTopFocusComponent(bPosTbl1);
    this.bPosTbl1.setFillsViewportHeight(true);
  }

  // <editor-fold defaultstate="collapsed" desc="initListener()">
  private void initListener() {
    // A DataSetView accepts only one row filter listener. If one is already present, the error is
    // logged and the dialog keeps working without this filter.
    try {
      this.dataSetView.addRowFilterListener(this);
    } catch (TooManyListenersException ex) {
      LOGGER.error("TooManyListenerException", ex);
    }
  }
  // </editor-fold>

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jScrollPane1 = new JScrollPane();
    jBdbTable1 = new JBdbTable();
    jBStatusbarDialog1 = new JBStatusbarDialog();
    jPanel1 = new JPanel();
    bPosLbl1 = new BPosLbl();
    lblEsc = new BPosLbl();
    jSeparator2 = new JSeparator();
    jScrollPane2 = new JScrollPane();
    bPosTbl1 = new BPosTbl();
    jPanel8 = new JPanel();
    btnCancel = new BPosBtn();
    btnSave = new BPosBtn();

    jScrollPane1.setViewportView(jBdbTable1);

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setBackground(new java.awt.Color(255, 255, 255));

    jPanel1.setBackground(new java.awt.Color(255, 255, 255));

    bPosLbl1.setText("SALES");
    bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

    lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
    lblEsc.setText("(Esc)");
    lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

    jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

    bPosTbl1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    // The table is bound to dataSetView here, but the view gets its storage and rows only later,
    // in initTable.
    bPosTbl1.setDataSet(dataSetView);
    bPosTbl1.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
    bPosTbl1.setHeaderBackground(new java.awt.Color(192, 0, 15));
    bPosTbl1.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
    bPosTbl1.setHeaderFontColor(java.awt.Color.white);
    bPosTbl1.setHeightHeader(30);
    bPosTbl1.setRowHeaderVisible(false);
    bPosTbl1.setRowHeight(25);
    bPosTbl1.setSelectionBackground(new java.awt.Color(214, 214, 214));
    bPosTbl1.setSelectionForeground(new java.awt.Color(192, 0, 15));
    bPosTbl1.setShowHorizontalLines(false);
    bPosTbl1.customHeader();
    // Mouse clicks are handled by bPosTbl1MouseClicked, which confirms only on a double click.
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
    jScrollPane2.setViewportView(bPosTbl1);

    jPanel8.setOpaque(false);
    // Lays the Cancel and OK buttons out right-aligned with a 5-pixel gap.
    jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

    btnCancel.setText("CANCEL (ESC)");
    btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
    btnCancel.setPressedColor(new java.awt.Color(153, 0, 0));
    btnCancel.setRollOverColor(new java.awt.Color(204, 0, 0));
    btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
    btnCancel.setRoundedCorner(true);
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });
    jPanel8.add(btnCancel);

    btnSave.setText("OK (F12)");
    btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
    btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
    btnSave.setPressedColor(new java.awt.Color(153, 0, 0));
    btnSave.setRollOverColor(new java.awt.Color(204, 0, 0));
    btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
    btnSave.setRoundedCorner(true);
    btnSave.setTxtColorStart(java.awt.Color.white);
    btnSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnSaveActionPerformed(evt);
      }
    });
    jPanel8.add(btnSave);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
            .addContainerGap(-1, Short.MAX_VALUE)
            .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
          .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
            .addGap(25, 25, 25)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
              .addComponent(jSeparator2)
              .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING))))
        .addGap(25, 25, 25))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(20, 20, 20)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, 18)
        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(20, 20, 20))
    );

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
    );

    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
    Cancel();
  }//GEN-LAST:event_btnCancelActionPerformed

  private void btnSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
    // Takes srepid from the view's current row and confirms through the JBDialog selection calls.
    setSelectedID(dataSetView.getString("srepid"));
    OK();
  }//GEN-LAST:event_btnSaveActionPerformed

  private void bPosTbl1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_bPosTbl1MouseClicked
    // A single click only moves the selection, and a double click confirms like OK.
    if (evt.getClickCount() == 2) {
      setSelectedID(dataSetView.getString("srepid"));
      OK();
    }
  }//GEN-LAST:event_bPosTbl1MouseClicked

  private void bPosTbl1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_bPosTbl1KeyPressed
    // Enter confirms the current row. F2 opens the search by id.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
      setSelectedID(dataSetView.getString("srepid"));
      OK();
    } else if (evt.getKeyCode() == KeyEvent.VK_F2) {
      doF2Event = false;
      f2Action();
      doF2Event = true;
    }
  }//GEN-LAST:event_bPosTbl1KeyPressed

  /**
   * Observer callback from InstanceMgr. It only clears the shared reference so that getInstance
   * creates a new dialog, and it does not dispose this window.
   */
  public void doUpdate() {
    dlg = null;
  }

  /**
   * Exposes the view shown in the table, together with getIDFieldName, so callers can read the
   * chosen row by its id column.
   */
  public DataSet getListDataSet() {
    return dataSetView;
  }

  public String getIDFieldName() {
    return "srepid";
  }

  /**
   * Type 1 loads srepList filtered by name and type 0 filtered by id. Any other type skips the
   * load but still rebuilds the table. initTable then queries with the srepid and srepname fields,
   * not with value.
   */
  public void refresh(int type, String value) {
    try {
      ScreenManager.setCursorThinking(this);
      switch (type) {
        case 1:
          srepList.Load(JBSQL.filterUpperLike("srepname", value));
          break;
        case 0:
          srepList.Load(JBSQL.filterUpperLike("srepid", value));
          break;
      }
      bPosTbl1.requestFocus();
      initTable();
    } catch (Exception ex) {
      UIMgr.showErrorDialog("Gagal Load Data", ex, LOGGER);
    } finally {
      ScreenManager.setCursorDefault(this);
    }
  }

  /**
   * Accepts every row, so the view shows the whole query result.
   */
  public void filterRow(ReadRow readRow,
          RowFilterResponse rowFilterResponse) {
    rowFilterResponse.add();
  }

  @Override
  protected void f1Action() {
    // Asks for a name and refreshes only when the input is non-empty. The term is cleared
    // afterwards, so it applies to this one query.
    DlgInput dlgInput = new DlgInput("Masukkan nama sales");
    srepname = dlgInput.getInput();
    if (srepname != null && srepname.length() > 0) {
      refresh();
    }
    srepname = null;
  }

  protected void f2Action() {
    DlgInput dlgInput = new DlgInput("Masukkan Kode");
    // The list dialog gives up always-on-top and the input dialog takes it, so the prompt appears
    // above the list.
    setAlwaysOnTop(false);
    dlgInput.setAlwaysOnTop(true);
    srepid = dlgInput.getInput();
    if (srepid != null && srepid.length() > 0) {
      refresh();
    }
    srepid = null;
  }

  @Override
  protected void f5Action() {
    refresh();
  }

  private void initKeyStroke() {
    // Bound in the WHEN_IN_FOCUSED_WINDOW map, so F12 works whichever child has focus. doClick
    // runs the same handler as clicking OK.
    Action actSave = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        btnSave.doClick();
      }
    };
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
    getRootPane().getActionMap().put("F12", actSave);
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
  }

  @Override
  public void setVisible(boolean b) {
    if (b) {
      // The list is reloaded only when the dialog is being shown and the REFRESHDLG_TRN flag is
      // true. The reload runs before the superclass shows the window, so the rows are current when
      // it appears.
      if (Reg.getInstance().getValueBooleanDefaultTrue("REFRESHDLG_TRN")) {
        refresh();
      }
    }
    super.setVisible(b);
  }

}
