/*
 * Shows a window that lists documents together with the synchronization batch each one belongs to,
 * and lets the user start a sync. Showing the window runs reload. It reopens qds with a UNION
 * query capped at 50 rows, points dsv (the table's data) at it, hands the same query without its
 * LIMIT to a PartialLoadJTable for lazy paging, and refreshes the synced/total counter. F5 runs
 * doSync, which creates a batch through a stored procedure and then uploads through DlgSync. A
 * successful upload backs up the log and reloads the list, and a failed one offers a retry. F12
 * and the OK button both go to the inherited Cancel(), and one instance is shared through
 * getInstance.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.format.TimestampFormatter;
import com.galdenix.bee.bl.view.MessageView;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.view.BeePosReportFrame;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JFormBackgroundPanel;
import com.galdenix.beepos.view.component.PartialLoadJTable;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.PartialLoadListener;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.MetaDataUpdate;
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

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgBatchList extends BeePosReportFrame implements SyncKeyStatus,LoadingView,LoginView,PartialLoadListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgBatchList.class);

    /**
     * Created by the first getInstance call and never cleared. Closing the window disposes it but
     * does not drop this reference, so later calls return the same object, with its components and
     * key bindings already set up.
     */
    private static DlgBatchList SINGLETON = null;
        
    /**
     * Holds the current query result. reload closes and reopens it each time, and initTable and
     * CountRefno read its columns and rows afterwards.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * The table is bound to this view rather than to qds. reload closes it and re-points it at qds
     * after each requery so the table follows the new result.
     */
    private final DataSetView dsv = new DataSetView();    
    
    /**
     * Static, so a view set through setMessageView is shared by every instance rather than kept
     * per window.
     */
    private static MessageView view;
    
    /**
     * Created in initPartialLoad. reload resets it and gives it the query text without its LIMIT
     * clause.
     */
    private PartialLoadJTable partialLoadJTable;
    /**
     * Page size given to the lazy loader. The SQL in reload hard-codes LIMIT 50 separately, so the
     * two values are only kept equal by hand.
     */
    private final int limit = 50;

    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl4;
    private BPosLbl bPosLbl5;
    private BPosTbl bPosTbl1;
    private BPosBtn btnOK;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private BPosLbl lblAll;
    private BPosLbl lblEsc;
    private BPosLbl lblSynced;
    private JFormBackgroundPanel mainPanel;
    
    /**
     * The order matters. initComponents creates the labels, button, table and scroll pane that
     * initKeyStroke, initComponentText and initPartialLoad then use. No data is loaded here; the
     * first query runs when the window is shown.
     */
    public DlgBatchList() {
        super(ScreenManager.getParent(), "");
        initComponents();
        initKeyStroke();
        initComponentText();
        initPartialLoad();

    }
    
    /**
     * Synchronized so that two threads calling at the same time cannot each see null and build
     * separate windows.
     */
    public static synchronized DlgBatchList getInstance() {
        if (null == SINGLETON) {
            SINGLETON = new DlgBatchList();
        }
        return SINGLETON;
    }

    /**
     * Builds a title row with the synced/total counter and the Esc hint, a separator, a table that
     * stretches to fill the middle, and a bottom row with the F5 hint and the OK button.
     */
    private void initComponents() {

        mainPanel = new JFormBackgroundPanel();
        jSeparator1 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        btnOK = new BPosBtn();
        jScrollPane2 = new JScrollPane();
        bPosTbl1 = new BPosTbl();
        bPosLbl5 = new BPosLbl();
        lblSynced = new BPosLbl();
        lblAll = new BPosLbl();
        bPosLbl4 = new BPosLbl();

        // Closing only disposes the window. The singleton keeps the object, and setVisible(true)
        // later reloads it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        mainPanel.setBackground(new Color(255, 255, 255));
        mainPanel.setBorder(null);


        jSeparator1.setForeground(new Color(190, 190, 190));

        bPosLbl1.setText("DAFTAR BATCH SINKRONISASI");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnOK.setText("OK (F12)");
        btnOK.setDefaultColor(new Color(192, 0, 15));
        btnOK.setFont(new Font("Dialog", 1, 14)); // NOI18N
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

        bPosTbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Binding the table to dsv means every reload only needs to re-point dsv.
        // setEnabledAppendRow(false) keeps the table from offering a new blank row.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setEnabledAppendRow(false);
        bPosTbl1.setFont(new Font("Dialog", 1, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(Color.white);
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        jScrollPane2.setViewportView(bPosTbl1);

        bPosLbl5.setText("<html><i><font color = rgb(192,0,15)>( F5 TO SINKRONISASI )</font></i></html>");
        bPosLbl5.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosLbl5.setPreferredSize(new Dimension(214, 17));

        lblSynced.setForeground(new Color(192, 0, 15));
        // Placeholder text. CountRefno overwrites both counter labels on every reload.
        lblSynced.setText("100");
        lblSynced.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblAll.setForeground(new Color(192, 0, 15));
        lblAll.setText("100");
        lblAll.setFont(new Font("Dialog", 1, 14)); // NOI18N

        bPosLbl4.setForeground(new Color(192, 0, 15));
        bPosLbl4.setText("/");
        bPosLbl4.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1)
                    .addGroup(GroupLayout.Alignment.LEADING, mainPanelLayout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblSynced, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addComponent(lblAll, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 524, Short.MAX_VALUE)
                        .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))
            .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addGap(25, 25, 25)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 738, Short.MAX_VALUE)
                    .addGap(25, 25, 25)))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblSynced, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblAll, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 391, Short.MAX_VALUE)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOK, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
            .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mainPanelLayout.createSequentialGroup()
                    .addGap(66, 66, 66)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                    .addGap(64, 64, 64)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * The F12 key binding reaches this same handler through btnOK.doClick, so both paths end in
     * the inherited Cancel().
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        Cancel();
    }

    /**
     * Replaces the plain "(Esc)" text set in initComponents with the version built by CustomColor.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    }

    /**
     * Starts an upload through the shared DlgSync and handles the result in a callback. Declining
     * a retry disposes both windows, while success reloads this list. Each retry calls syncSale
     * again with a fresh callback, so the number of attempts is limited only by the user
     * declining.
     */
    private void syncSale() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADSALE", () -> {
            ScreenManager.setCursorDefault(this);
            // Clears the sync dialog's always-on-top flag before any prompt or message is shown in
            // the branches below.
            dlg.setAlwaysOnTop(false);
            if (UploadUtil_V2.isError()) {
                // The retry prompt takes its error from position 3 of the upload progress list,
                // cast to Throwable. That slot must therefore hold a Throwable whenever isError()
                // is true, or the cast fails.
                boolean confirm = showRetryMessage("Kesalahan sinkronisasi!", 
                        (Throwable) UploadUtil_V2.getProgress().get(3), logger);
                if (confirm) {
                    syncSale();
                } else {
                    // On decline, this window is disposed as well as the sync dialog, so the user
                    // returns to whatever opened this list.
                    dispose();
                    dlg.dispose();
                }
            } else {
                // The log backup runs before the success message, so the message appears only
                // after doBackupLog has returned.
                BackupDbUtil.doBackupLog();
                showMessage("Sukses sinkronisasi");
                dlg.dispose();
                // Requerying after success lets the list pick up the new batch statuses and the
                // counter reflect them.
                reload();
            }
        });
        // Resets the thinking cursor set by doSync once autoUpload returns. The callback also
        // resets it when it runs.
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Creates a batch and then uploads. If the stored procedure throws, the exception is only
     * printed and syncSale still runs, so the upload goes ahead with whatever batches already
     * exist.
     */
    private void doSync() {
        ScreenManager.setCursorThinking(this);
        try {
            spCreate_Batch sp = new spCreate_Batch();
            // The procedure is run with a null parameter value.
            sp.setParameter(null);
            SPMgr.getInstance().runSP(sp);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        syncSale();
    }

    /**
     * Binds F12 and F5 in the root pane's WHEN_IN_FOCUSED_WINDOW map, so the keys work whichever
     * child component has focus. The input map maps each key to a name, and the action map maps
     * that name to the action.
     */
    private void initKeyStroke() {

        Action actOk = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through doClick rather than calling Cancel() directly, so the key runs the
                // button's listener exactly as a mouse click would.
                btnOK.doClick();
            }
        };
        
        Action actSync = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent e) {
                doSync();
            }
        };

        //OK Action
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOk);
        
        //Sync Action
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        // F5 calls doSync on the event thread, so the stored procedure runs before syncSale is
        // reached.
        getRootPane().getActionMap().put("F5", actSync);  

    }
    
    /**
     * Required by BeePosReportFrame but empty, because this window loads its data in reload
     * instead.
     */
    @Override
    public void prepareReport() throws Exception {
        
    }
    
    /**
     * Only showing triggers work. The window is centred and reload runs before super.setVisible,
     * so it appears with fresh rows and counts on every opening. Hiding passes straight through.
     */
    @Override
    public void setVisible(boolean value) {
        if (value) {
            ScreenManager.setCenter(this);
            reload();
        }
        super.setVisible(value);
    }
    
    /**
     * Attaches the lazy loader to the same table and scroll pane built in initComponents, and
     * registers this window as its listener so doAfterLoad runs after it loads.
     */
    private void initPartialLoad() {

        partialLoadJTable = new PartialLoadJTable();
        partialLoadJTable.setbPosTbl(bPosTbl1);
        partialLoadJTable.setjScrollPane(jScrollPane2);
        partialLoadJTable.setPartialLoadListener(this);
        // setupLazyLoad comes after the table, scroll pane and listener are set, so the loader has
        // all three when it is configured.
        partialLoadJTable.setupLazyLoad();
    }
    
    /**
     * Requeries the whole list. Close qds, set the new query, open it, reset the lazy loader with
     * the unlimited query, set up the columns, re-point dsv at qds, and recount. Each opening and
     * each successful sync call this.
     */
    private void reload() {                
        
        
        // The first ten branches list documents already placed in a batch, showing a NULL batch
        // status as 'READY'. The later branches list documents still waiting, with a null sid and
        // null sync_at. A document is waiting unless one of its batches is 'READY' or NULL, or has
        // another status with sync_at at or after its updated_at. So a document edited after
        // its batch was sent shows twice: once under the old batch and once as waiting. The
        // reftype literals must match batch_line exactly; both pointcard branches use 'POINCARD'.
        // sale and so rows also include voided drafts, while cstr, cadj and sreq keep only
        // non-drafts. Because of the CASE and the 'READY' literals, sync_status is never NULL. The
        // ORDER BY names come from the first branch, and 'READY' sorts before 'SYNCED', so waiting
        // rows come first.
        String sql = "SELECT b.sid, s.trxno, s.created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END AS sync_status FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN sale s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SALE' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN cstr s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CSTR' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN cadj s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CADJ' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.starttime AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN posses s ON s.id = bl.refid AND bl.reftype='POSSES' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN so s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SO' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN rcv s ON s.id = bl.refid AND bl.reftype='RCV' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN sreq s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='SREQ' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN chgitem s ON s.id = bl.refid AND bl.reftype='CHGITEM' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN pointcard s ON s.id = bl.refid AND bl.reftype='POINCARD' UNION ALL" +
                        " SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END FROM batch_line bl " +
                        "	JOIN batch b ON b.id = bl.batch_id " +
                        "	JOIN sadj s ON s.id = bl.refid AND bl.reftype='SADJ' UNION ALL" +
                        " SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sale s " +
                        "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='SALE' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM cadj s " +
                        "  WHERE s.isdraft=FALSE AND NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='CADJ' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM cstr s " +
                        "  WHERE s.isdraft=FALSE AND NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='CSTR' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM posses s " +
                        "  WHERE NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='POSSES' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' " +
                        " FROM so s " +
                        "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='SO' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM rcv s " +
                        "  WHERE NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='RCV' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sreq s " +
                        "  WHERE (s.isdraft=FALSE) AND NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='SREQ' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM chgitem s " +
                        "  WHERE NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='CHGITEM' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sadj s " +
                        "  WHERE NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='SADJ' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM pointcard s " +
                        "  WHERE NOT EXISTS " +
                        "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id " +
                        "  WHERE bl.reftype='POINCARD' and bl.refid=s.id " +
                        "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) " +
                        "ORDER BY sync_status, created_at DESC, SID DESC LIMIT 50";
        
        // Takes the text before the first "LIMIT". This works only while that word appears nowhere
        // else in the SQL, since an earlier match would cut the query there. The result keeps the
        // trailing space and the full ORDER BY, so the lazy loader can add its own paging.
        String sqlWithoutLimit = sql.split("LIMIT")[0];
        
        // Closes an earlier result first, so the new QueryDescriptor takes effect when the data
        // set is opened again.
        if (qds.isOpen()) {
            qds.close();
        }
        // Tells DataExpress not to fetch extra metadata for the result, which comes from a UNION
        // of many tables rather than from a single table.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        // The query runs against the application's default database from BDM and returns at most
        // 50 rows because of the LIMIT in the text.
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        qds.setAllRowIds(true);
        
        
        //For Lazy Load
        partialLoadJTable.reset();
        // The loader is reset before receiving the page size and query, so no state from the
        // previous result carries over.
        partialLoadJTable.setmLimit(limit);
        partialLoadJTable.setQuery(new StringBuffer(sqlWithoutLimit));
        
        // Must follow qds.open(), because initTable looks up columns by name in the opened result.
        initTable();        
        // dsv is closed before being re-pointed so that it picks up the reopened qds on open.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds);
        dsv.open();
        // Runs last so it counts the freshly loaded rows.
        CountRefno();
    }

    /**
     * Makes every column read-only, then sets captions, display widths and timestamp formatting.
     * The names looked up must match the aliases in reload's SQL; a renamed alias there breaks the
     * lookup here.
     */
    private void initTable(){
        int columnCount = qds.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            qds.getColumn(i).setEditable(false);
        }        
        
        Column col;
        
        col = qds.getColumn("SID");
        col.setCaption("#ID");
        col.setWidth(5);
        
        col = qds.getColumn("TRXNO");
        col.setCaption("Ref.No");
        col.setWidth(17);
        
        col = qds.getColumn("CREATED_AT");
        col.setCaption("Dibuat");
        // Both time columns use TimestampFormatter. Waiting rows carry a null sync_at, so their
        // "Terkirim" cell is shown empty.
        col.setFormatter(new TimestampFormatter());
        col.setWidth(20);
        
        col = qds.getColumn("SYNC_AT");
        col.setCaption("Terkirim");
        col.setFormatter(new TimestampFormatter());
        col.setWidth(20);
        
        col = qds.getColumn("SYNC_STATUS");
        col.setCaption("Status");
        col.setWidth(10);
    }
    
    /**
     * Counts rows whose status is exactly "SYNCED", then writes the count and the total row count
     * into the labels shown as synced/total. For example, 50 loaded rows with 12 synced give
     * "12/50". Only rows present in qds at the time of the call are counted.
     */
    private void CountRefno() {
        // Saves the cursor row so that scanning every row does not move the user's selection.
        int bookmark = qds.getRow();
        int synced = 0;
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            // A status of "READY" or any other value is not counted as synced. The call cannot
            // meet a null, since the query always supplies a status.
            if (qds.getString("SYNC_STATUS").equals("SYNCED")) {
                synced++;
            }
        }
        // Returns to the saved row after the scan.
        qds.goToRow(bookmark);
        lblSynced.setText(String.valueOf(synced));
        lblAll.setText(String.valueOf(qds.getRowCount()));
    }
    
    /**
     * Stores into the static field, so the value applies to every instance.
     */
    public static void setMessageView(MessageView v) {
        view = v;
    }

    @Override
    public void showLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void hideLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
 
    /**
     * Called back by the lazy loader, to which this window registers itself. It recounts so the
     * counter includes newly loaded rows; the mCounter argument is not used.
     */
    @Override
    public void doAfterLoad(int mCounter) {
        CountRefno();
    }

}
