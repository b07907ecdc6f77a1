/*
 * Shows a read-only Swing dialog listing cashier deposit sessions: rows of posses joined to usr,
 * kept only where iscollect is true. One shared instance comes from getInstance, and its
 * constructor creates the query and view objects before the components, because the table is bound
 * to the view during setup. Each time the dialog is shown, setVisible centers it and refreshTable
 * reruns the query. refreshTable then sets captions, widths and timestamp formatters on the fresh
 * columns and rebinds the view. F12 and the OK button share one handler, and F10 and the REPRINT
 * button both go to doReprint.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.format.TimestampFormatter;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.JFormBackgroundPanel;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * Daftar setoran kasir.
 *
 */
public class DlgPossesList extends JBDialog {

  private final Posses poss;
  /**
   * Holds the query result. refreshTable closes it, gives it a new query and reopens it on every
   * show.
   */
  private final QueryDataSet qds;
  /**
   * A view over qds that the table displays. The table is bound once, and this view is rebound to
   * qds after each reopen.
   */
  private final DataSetView dsv;
  /**
   * Created lazily by getInstance and reused afterwards.
   */
  private static DlgPossesList singleton;

  public DlgPossesList() {
    super(ScreenManager.getParent(), "");
    // qds and dsv must exist before init, because initComponents passes dsv to the table's
    // setDataSet.
    this.poss = BTableProvider.createTable(Posses.class);
    this.qds = new QueryDataSet();
    this.dsv = new DataSetView();
    init();
  }

  /**
   * Synchronized so that two first callers cannot each build a dialog. Later calls return the same
   * object, whose data is refreshed when it is shown.
   */
  public static synchronized DlgPossesList getInstance() {
    if (singleton == null) {
      singleton = new DlgPossesList();
    }
    return singleton;
  }

  private void init() {

    // Runs first because the key bindings and text setup use btnOK, btnReprint and lblEsc, which
    // initComponents creates.
    initComponents();
    initKeyStroke();
    initComponentText();
  }

  private void initKeyStroke() {
    // Presses the button through doClick rather than calling Cancel directly, so F12 takes the
    // same listener path as a mouse click.
    Action actOk = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        btnOK.doClick();
      }
    };

    Action actReprint = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        doReprint();
      }
    };

    // WHEN_IN_FOCUSED_WINDOW makes the key work whichever child has focus, for example the table.
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");

    getRootPane().getActionMap().put("F12", actOk);

    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");

    // F10 calls doReprint directly, which is the same target the REPRINT button handler uses.
    getRootPane().getActionMap().put("F10", actReprint);

  }

  private void initComponentText() {
    // Replaces the plain texts set in initComponents, so this must run after it or the generated
    // texts would win.
    btnOK.setText(CustomColor.getCustomTextColor2("OK","(F12)"));
    btnReprint.setText(CustomColor.getCustomTextColor("REPRINT","(F10)"));
    lblEsc.setText(CustomColor.getCustomTextColor("","(Esc)"));
  }

  private void initTable() {
    // Makes every column read-only, which together with setEnabledAppendRow(false) keeps the list
    // from being edited.
    int columnCount = qds.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      qds.getColumn(i).setEditable(false);
    }

    // Columns are looked up by the names in the SELECT list, so renaming a column in the query
    // means changing it here too.
    Column col = qds.getColumn("possesno");
    col.setCaption("#ID");
    col.setWidth(15);

    col = qds.getColumn("usrname");
    col.setCaption("Kasir");
    col.setWidth(10);

    col = qds.getColumn("shift");
    col.setCaption("Shift");
    col.setWidth(3);

    // Both time columns get a TimestampFormatter so they display as formatted timestamps rather
    // than raw values.
    col = qds.getColumn("starttime");
    col.setCaption("Dibuka");
    col.setFormatter(new TimestampFormatter());

    col.setWidth(22);

    col = qds.getColumn("endtime");
    col.setCaption("Ditutup");
    col.setFormatter(new TimestampFormatter());
    col.setWidth(22);
  }

  private void refreshTable() {
    // Closed first so the new QueryDescriptor is used on the next open. setQuery runs on every
    // show, not just the first.
    if (qds.isOpen()) {
      qds.close();
    }
    String query = "SELECT possesno, usrname, shift, starttime, endtime " +
        "FROM posses JOIN usr ON usr.id = posses.usrid AND iscollect = TRUE";
    qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
    qds.open();
    // Runs after open because the named columns exist only once the query has produced them.
    // Calling it earlier would find no column such as possesno.
    initTable();

    // The view is closed and rebound because qds was just reopened. The table stays attached to
    // dsv and picks up the new rows.
    if (dsv.isOpen()) {
      dsv.close();
    }

    dsv.setStorageDataSet(qds);
    dsv.open();
  }

  private void doReprint() {
  }

  @Override
  public void setVisible(boolean visible) {
    // Refreshing on every show keeps the reused dialog current. Hiding skips the query.
    if (visible) {
      // Centered before super.setVisible so the dialog appears in its final position.
      ScreenManager.setCenter(this);
      refreshTable();
    }
    super.setVisible(visible);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    mainPanel = new JFormBackgroundPanel();
    btnReprint = new BPosBtn();
    jSeparator1 = new JSeparator();
    bPosLbl1 = new BPosLbl();
    lblEsc = new BPosLbl();
    btnOK = new BPosBtn();
    jScrollPane2 = new JScrollPane();
    bPosTbl1 = new BPosTbl();

    // The window is disposed on close, while the singleton field keeps the reference.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    mainPanel.setBackground(new Color(255, 255, 255));
    mainPanel.setBorder(null);

    // Placeholder text, replaced later by initComponentText.
    btnReprint.setText("REPRINT (F10)\n");
    btnReprint.setPreferredSize(new Dimension(130, 35));
    btnReprint.setPressedColor(new Color(51, 51, 51));
    btnReprint.setRollOverColor(new Color(102, 102, 102));
    btnReprint.setRoundBorderColor(new Color(138, 138, 138));
    btnReprint.setRoundedCorner(true);
    btnReprint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnReprintActionPerformed(evt);
      }
    });

    jSeparator1.setForeground(new Color(190, 190, 190));

    bPosLbl1.setText("DAFTAR SETORAN KASIR");
    bPosLbl1.setFont(new Font("Dialog", 1, 14));

    lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
    lblEsc.setText("(Esc)");
    lblEsc.setFont(new Font("Dialog", 1, 14));

    btnOK.setText("OK (F12)");
    btnOK.setDefaultColor(new Color(192, 0, 15));
    btnOK.setFont(new Font("Dialog", 1, 14));
    btnOK.setPreferredSize(new Dimension(34, 35));
    btnOK.setPressedColor(new Color(51, 51, 51));
    btnOK.setRollOverColor(new Color(102, 102, 102));
    btnOK.setRoundBorderColor(new Color(178, 178, 178));
    btnOK.setRoundedCorner(true);
    btnOK.setTxtColorClicked(Color.white);
    btnOK.setTxtColorStart(Color.white);
    btnOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        btnOKActionPerformed(evt);
      }
    });

    // The table's data comes from dsv, so its columns follow qds after each refresh.
    bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    bPosTbl1.setDataSet(dsv);
    bPosTbl1.setEnabledAppendRow(false);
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
    // The scroll pane wraps the table so long lists can scroll inside the fixed layout.
    jScrollPane2.setViewportView(bPosTbl1);

    GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
    mainPanel.setLayout(mainPanelLayout);
    // The title row, separator and button row share one sequential group, and the scroll pane sits
    // in its own parallel group with 25-pixel side gaps. The 670-pixel minimum gap pushes OK to
    // the right edge.
    mainPanelLayout.setHorizontalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(mainPanelLayout.createSequentialGroup()
        .addGap(25, 25, 25)
        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(jSeparator1)
          .addGroup(GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
            .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
            .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
          .addGroup(mainPanelLayout.createSequentialGroup()
            .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 670, Short.MAX_VALUE)
            .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
        .addGap(25, 25, 25))
      .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainPanelLayout.createSequentialGroup()
          .addGap(25, 25, 25)
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
          .addGap(25, 25, 25)))
    );
    // The scroll pane is overlaid with 66 pixels above and 64 below, so it lies between the
    // separator and the button row. The stretchable 397-pixel gap sets how tall that middle area
    // is.
    mainPanelLayout.setVerticalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
        .addGap(20, 20, 20)
        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 397, Short.MAX_VALUE)
        .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addComponent(btnReprint, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addGap(20, 20, 20))
      .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainPanelLayout.createSequentialGroup()
          .addGap(66, 66, 66)
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
          .addGap(64, 64, 64)))
    );

    // The content pane holds only mainPanel at its preferred size, so pack sizes the dialog from
    // mainPanel's layout.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE))
    );

    // Sizes the window to the preferred sizes computed above.
    pack();
  }//GEN-END:initComponents

/**
 * The handler only calls the inherited Cancel. F12 reaches it too through btnOK.doClick.
 */
private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
  Cancel();
}//GEN-LAST:event_btnOKActionPerformed

/**
 * Shares doReprint with the F10 binding.
 */
private void btnReprintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnReprintActionPerformed
  doReprint();
}//GEN-LAST:event_btnReprintActionPerformed


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private BPosLbl bPosLbl1;
  /**
   * Displays dsv. Its caption, width and format settings come from initTable.
   */
  private BPosTbl bPosTbl1;
  private BPosBtn btnOK;
  private BPosBtn btnReprint;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private BPosLbl lblEsc;
  private JFormBackgroundPanel mainPanel;
  // End of variables declaration//GEN-END:variables

}
