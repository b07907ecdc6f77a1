/*
 * Shows a read-only grid of cashier sessions that have been collected, each joined to its user's
 * name, newest update first, and lets the user reprint the selected session's deposit slip.
 * refreshSetoran reruns the query into qds, sets up its columns and points the view dsv at it; the
 * table is bound to dsv in initComponents, and doReprint reads the current row's id from dsv. The
 * list is loaded on construction and loaded again each time the panel is made visible. The reprint
 * button and the F10 key both lead to doReprint, and doResize, reached through ResizeUIMgr after
 * the constructor registers the panel, switches column auto-resizing by screen and frame width.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.format.TimestampFormatter;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.confui.ResizeUIMgr;
import com.galdenix.beepos.confui.ResizeUIObserver;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgOptionReprintSetoranKasir;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PnlSetoran
 * ini ditampilkan seolah-olah daftar setoran yg udah di collect.
 */
public class PnlSetoran extends javax.swing.JPanel implements ResourceGetter, LoadingView, ResizeUIObserver {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSetoran.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Table object handed to PrintUtil when reprinting; the listing query does not use it.
     */
    private final Posses poss = BTableProvider.createTable(Posses.class);
    /**
     * Holds the rows of the session query; it is closed and reopened on every refresh.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds that the grid is bound to; its cursor marks the selected row, so doReprint
     * reads the session id from here.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Creates new form PnlSetoran
     */
    public PnlSetoran() {
        init();
        // Registering after init means the table already exists by the time the resize manager can
        // call doResize.
        ResizeUIMgr.getInstance().addObserver(this);
    }

    private void init() {
        initComponents();
        // Runs after initComponents, so the localized reprint label with its F10 hint replaces the
        // button text set there.
        initTextComponent();
        initKeyStrokes();
        // The first load happens here; setVisible(true) reloads the list later.
        refreshSetoran();
    }

    private void initTextComponent(){
        btnPrint.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "reprint"), 
                "(F10)"));
    }
    
    private void initKeyStrokes(){
        Action actReprint = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clicking the button in code sends F10 through the same listener as a mouse
                // click, so both reach doReprint.
                btnPrint.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes F10 fire whenever the window holding this panel has focus,
        // even while focus is inside the table.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0), "F10");
        getActionMap().put("F10", actReprint);
    }

    private void initSetoranTable(){
        // Every column is made read-only first; the later steps only set captions, widths and
        // formats for the shown columns.
        int columnCount = qds.getColumnCount();
        for(int i = 0; i < columnCount; i++){
            qds.getColumn(i).setEditable(false);
        }
        // The id stays in each row but is hidden from the grid, because doReprint needs it to
        // choose the session to print.
        qds.getColumn("id").setVisible(0);
        Column col = qds.getColumn("trxno");
        col.setCaption(getResourcesUI("col.possesno"));
        col.setWidth(18);
        col = qds.getColumn("name");
        col.setCaption(getResourcesUI("col.usrname"));
        col.setWidth(10);
        col = qds.getColumn("shift");
        col.setCaption(getResourcesUI("col.shift"));
        col.setWidth(3);
        col = qds.getColumn("starttime");
        col.setCaption(getResourcesUI("col.starttime"));
        // TimestampFormatter controls how the start time is displayed; the query has already cut
        // its fractional seconds.
        col.setFormatter(new TimestampFormatter());
        col.setWidth(18);
        col = qds.getColumn("endtime");
        col.setCaption(getResourcesUI("col.endtime"));
        col.setFormatter(new TimestampFormatter());
        col.setWidth(18);
        col = qds.getColumn("endbal");
        col.setCaption(getResourcesUI("col.endbal"));
        col.setWidth(10);
        // End balance is displayed through the rounding mask taken from BLUtil.
        col.setDisplayMask(BLUtil.getFormatRound());
    }
    
    private void refreshSetoran() {
        // The dataset is closed before its query is replaced and reopened, so each refresh runs
        // the query again.
        if (qds.isOpen()) {
            qds.close();
        }
        // Only sessions with iscollected TRUE are listed; for this inner join the condition in ON
        // filters the same as a WHERE would. Casting to timestamp(0) drops fractional seconds from
        // both times.
        String query = "SELECT p.id, trxno, u.name, p.shift, CAST(p.starttime AS timestamp(0)) AS starttime, "
                + "CAST(p.endtime AS timestamp(0)) AS endtime, p.endbal FROM posses p JOIN usr u ON u.id = "
                + "p.usr_id AND p.iscollected = TRUE order by p.updated_at desc";
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), query));
        qds.open();
        // Column setup runs after open, so it applies to the columns of the freshly opened result.
        initSetoranTable();
        // The view is reattached after its source is reopened, so the grid shows the new rows.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds);
        dsv.open();
    }

    private void doReprint(){
        // The option dialog is shown first, and printing happens only when isIsNextFlow is true;
        // the flag is read right after setVisible returns.
        DlgOptionReprintSetoranKasir dlg = DlgOptionReprintSetoranKasir.getInstance();
        dlg.setVisible(true);
        if (dlg.isIsNextFlow()) {
            // A null or zero id gives the localized empty message instead of a print.
            if(!BHelp.isNullOrZero(dsv.getLong("id"))){
                PrintUtil.printSetoranKasir(poss, dsv.getLong("id"), true);
            } else {
                showMessage(getResourcesUI("ex.empty"));
            }
        }
    }
    
    @Override
    public void setVisible(boolean visible) {
        // Showing the panel queries again first, so sessions collected since it was last shown
        // appear; hiding it leaves the data alone.
        if (visible){
            refreshSetoran();
        }
        super.setVisible(visible);
    }
    
    
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Keys are looked up under this class, so names such as col.shift come from this panel's own
     * resources.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }
    
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }
    
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlSetoran = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblSetoran = new BPosTbl();
        btnPrint = new BPosBtn();

        pnlSetoran.setBackground(new java.awt.Color(255, 255, 255));

        tblSetoran.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblSetoran.setDataSet(dsv);
        tblSetoran.setEnabledAppendRow(false);
        tblSetoran.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        tblSetoran.setHeaderBackground(new java.awt.Color(192, 0, 15));
        tblSetoran.setHeaderFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        tblSetoran.setHeaderFontColor(java.awt.Color.white);
        tblSetoran.setHeightHeader(30);
        tblSetoran.setRowHeaderVisible(false);
        tblSetoran.setRowHeight(25);
        tblSetoran.setSelectionBackground(new java.awt.Color(214, 214, 214));
        tblSetoran.setSelectionForeground(new java.awt.Color(192, 0, 15));
        tblSetoran.setShowHorizontalLines(false);
        tblSetoran.customHeader();
        jScrollPane2.setViewportView(tblSetoran);

        btnPrint.setText("REPRINT (F12)");
        btnPrint.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnPrint.setPreferredSize(new java.awt.Dimension(120, 35));
        btnPrint.setPressedColor(new java.awt.Color(51, 51, 51));
        btnPrint.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.setTxtColorStart(java.awt.Color.white);
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlSetoranLayout = new javax.swing.GroupLayout(pnlSetoran);
        pnlSetoran.setLayout(pnlSetoranLayout);
        pnlSetoranLayout.setHorizontalGroup(
            pnlSetoranLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
            .addGroup(pnlSetoranLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        pnlSetoranLayout.setVerticalGroup(
            pnlSetoranLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSetoranLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnPrint, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 513, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(pnlSetoran, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 159, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(pnlSetoran, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
        doReprint();
    }//GEN-LAST:event_btnPrintActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnPrint;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel pnlSetoran;
    private BPosTbl tblSetoran;
    // End of variables declaration//GEN-END:variables

    @Override
    public void doResize() {
        int screenWidth = ScreenManager.getDimension().width;
        int frmWidth = ScreenManager.getParent().getWidth();

        // Columns stretch to fill the table only when both the screen and the frame are wider than
        // the small-resolution limit; otherwise auto-resize is off and columns keep their set
        // widths inside the scroll pane. For example, a wide screen with the frame narrowed below
        // the limit turns stretching off.
        if (screenWidth > ScreenManager.WIDTH_MAX_SMALLRESOLUTION && frmWidth > ScreenManager.WIDTH_MAX_SMALLRESOLUTION) {
            tblSetoran.setAutoResizeMode(tblSetoran.AUTO_RESIZE_ALL_COLUMNS);
        } else {
            tblSetoran.setAutoResizeMode(tblSetoran.AUTO_RESIZE_OFF);
        }
    }
}
