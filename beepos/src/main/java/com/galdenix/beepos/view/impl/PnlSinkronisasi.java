/*
 * Shows a sync list of local transactions and lets the user upload them with F5. Load builds one
 * UNION query over batched and not-yet-batched documents, opens its first page of limit rows in
 * qds, hands the same query without LIMIT to partialLoadJTable for later pages, then labels the
 * columns and rebinds dsv, which the table displays. F5 runs doSync, which creates batches with a
 * stored procedure and then starts an upload through DlgSync. A clean upload ends with a log
 * backup and a fresh Load, and a failed one offers a retry. Shift+Esc switches back through the
 * PanelView given by setPanelViewListener, so that must be set first.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.format.TimestampFormatter;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.util.BackupDbUtil;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.PanelView;
import com.galdenix.beepos.view.abstraction.AbstractPOSPanel;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.PartialLoadJTable;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.SPMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel that is also a LoadingView and a ResourceGetter; getInstance hands out one shared
 * instance, though the public constructor lets other code build more.
 */
public class PnlSinkronisasi extends AbstractPOSPanel implements LoadingView,
        ResourceGetter {

    /**
     * Passed to showRetryMessage so a failed upload is logged under this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSinkronisasi.class);

    private final Posses poss = BTableProvider.createTable(Posses.class);

    /**
     * Holds the rows of the most recent Load; each Load closes it and reopens it with a new query,
     * and initTable reads its columns.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * View over qds that the table is bound to; each Load closes it and points it at qds again so
     * the table picks up the new rows.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Created in initPartialLoad; it fetches rows past the first page as the table scrolls, using
     * the query and page size that Load gives it.
     */
    private PartialLoadJTable partialLoadJTable;
    /**
     * Set by setPanelViewListener and null until then; btnExit1ActionPerformed calls methods on
     * it.
     */
    PanelView pnlView;

    private static PnlSinkronisasi singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Page size, used in two places: the LIMIT of the first query and the step size given to
     * partialLoadJTable, so both fetch 50 rows at a time.
     */
    private final int limit = 50;

    /**
     * Creates the shared panel on first call; synchronized so that two threads calling at once
     * still get the same instance.
     */
    public static synchronized PnlSinkronisasi getInstance() {
        if (singleton == null) {
            singleton = new PnlSinkronisasi();
        }
        return singleton;
    }

    public PnlSinkronisasi() {
        init();
    }

    /**
     * Order matters: initTextComponent, initKeyStroke and initPartialLoad all use components that
     * initComponents creates, and the texts set later replace the captions set in initComponents.
     */
    private void init() {
        initComponents();
        initTextComponent();
        initKeyStroke();

        initPartialLoad();
    }

    /**
     * Runs after initComponents, so these localized texts overwrite the captions set there; the
     * exit text joins the localized back-to-main message with the shortcut hint.
     */
    private void initTextComponent() {
        bPosLbl5.setText(getResourcesUI("text.sync"));
        btnExit1.setText(CustomColor.getCustomTextColorExit(l.getMessageUI(
                null, "backmain"), "(SHIFT+ESC)"));
    }

    /**
     * Needs qds open on the Load query because it looks columns up by name, so Load calls it only
     * after qds.open. Every column is made read-only, then five get captions and sizes.
     */
    private void initTable() {
        for (int i = 0, n = qds.getColumnCount(); i < n; i++) {
            qds.getColumn(i).setEditable(false);
        }
        // Taking the widths as proportions, 5, 17, 20, 20 and 10 add up to 72, so SID gets about
        // 5/72 of the table width, roughly 7 percent, and each timestamp column about 28 percent.
        Column col = qds.getColumn("SID");
        col.setCaption(getResourcesUI("col.sid"));
        col.setWidth(5);

        col = qds.getColumn("trxno");
        col.setCaption(getResourcesUI("col.refno"));
        col.setWidth(17);

        col = qds.getColumn("created_at");
        col.setCaption(getResourcesUI("col.crtdate"));
        // Both timestamp columns use the same formatter type, so created and sync times display in
        // one format.
        col.setFormatter(new TimestampFormatter());
        col.setWidth(20);

        col = qds.getColumn("SYNC_AT");
        col.setCaption(getResourcesUI("col.syncat"));
        col.setFormatter(new TimestampFormatter());
        col.setWidth(20);

        col = qds.getColumn("SYNC_STATUS");
        col.setCaption(getResourcesUI("col.syncstatus"));
        col.setWidth(10);
    }

    /**
     * Bound to F5. The batch procedure runs with a null parameter before the upload starts; if it
     * throws, the error is only printed and syncSale still runs.
     */
    private void doSync() {
        ScreenManager.setCursorThinking(this);
        try {
            spCreate_Batch sp = new spCreate_Batch();
            sp.setParameter(null);
            SPMgr.getInstance().runSP(sp);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        syncSale();
    }

    /**
     * Starts the UPLOADSALE upload in the shared DlgSync and passes a callback for its end; a
     * retry calls this method again with the same dialog.
     */
    private void syncSale() {
        final DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpload("UPLOADSALE", () -> {
            // Inside the callback the cursor is reset and the dialog stops staying on top, so the
            // message boxes that follow are not hidden behind it.
            ScreenManager.setCursorDefault(this);
            dlg.setAlwaysOnTop(false);
            // The outcome is read from UploadUtil_V2's static state, not passed into the callback,
            // so it reflects the latest upload run.
            if (UploadUtil_V2.isError()) {
                // Element 3 of the progress list is cast to Throwable and shown as the cause; if
                // the user declines, the dialog closes and the table is not reloaded.
                boolean confirm = showRetryMessage(getResourcesUI("ex.confirmsync"),
                    (Throwable) UploadUtil_V2.getProgress().get(3), LOGGER);
                if (confirm) {
                    syncSale();
                } else {
                    dlg.dispose();
                }
            } else {
                // On success the log is backed up, the user is told, and Load runs the query again
                // so the table shows the new sync states.
                BackupDbUtil.doBackupLog();
                showMessage(getResourcesUI("ok.sync"));
                dlg.dispose();
                Load();
            }
        });
        // Runs as soon as autoUpload returns, separately from the reset in the callback.
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Builds the widgets and their GroupLayout; initTextComponent later replaces the label and
     * button texts set here.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlSinkron = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblSinkron = new BPosTbl();
        bPosLbl5 = new BPosLbl();
        btnExit1 = new BPosBtn();

        pnlSinkron.setBackground(new Color(255, 255, 255));

        // With all columns resized together, the widths below act as proportions.
        tblSinkron.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Bound to dsv, which stays empty until Load opens it.
        tblSinkron.setDataSet(dsv);
        // Rows cannot be added from the grid; together with the read-only columns from initTable,
        // the table only displays data.
        tblSinkron.setEnabledAppendRow(false);
        tblSinkron.setFont(new Font("Dialog", 1, 16)); // NOI18N
        tblSinkron.setHeaderBackground(new Color(192, 0, 15));
        tblSinkron.setHeaderFont(new Font("Dialog", 1, 14)); // NOI18N
        tblSinkron.setHeaderFontColor(Color.white);
        tblSinkron.setHeightHeader(30);
        tblSinkron.setRowHeaderVisible(false);
        tblSinkron.setRowHeight(25);
        tblSinkron.setSelectionBackground(new Color(214, 214, 214));
        tblSinkron.setSelectionForeground(new Color(192, 0, 15));
        tblSinkron.setShowHorizontalLines(false);
        tblSinkron.customHeader();
        jScrollPane2.setViewportView(tblSinkron);

        bPosLbl5.setText("<html><i><font color = rgb(192,0,15)>( F5 TO SINKRONISASI )</font></i></html>");
        bPosLbl5.setFont(new Font("Dialog", 1, 14)); // NOI18N
        bPosLbl5.setPreferredSize(new Dimension(214, 17));

        btnExit1.setBorder(null);
        btnExit1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/iconLogout45.png"))); // NOI18N
        btnExit1.setText("<html><center>BACK TO MAIN MENU<br> (SHIFT+ESC)</center></html>");
        btnExit1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnExit1.setIconTextGap(10);
        btnExit1.setPreferredSize(new Dimension(186, 42));
        btnExit1.setPressedColor(new Color(0, 0, 0));
        btnExit1.setRollOverColor(new Color(51, 51, 51));
        btnExit1.setRoundBorderColor(new Color(255, 255, 255));
        btnExit1.setRoundedCorner(true);
        btnExit1.setTxtColorClicked(new Color(255, 255, 255));
        btnExit1.setTxtColorStart(new Color(0, 0, 0));
        // Both a mouse click and Shift+Esc end up here, because actClose calls doClick on this
        // button.
        btnExit1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExit1ActionPerformed(evt);
            }
        });

        // The scroll pane takes all extra space in both directions; the label and button keep
        // fixed preferred sizes below it.
        GroupLayout pnlSinkronLayout = new GroupLayout(pnlSinkron);
        pnlSinkron.setLayout(pnlSinkronLayout);
        pnlSinkronLayout.setHorizontalGroup(
            pnlSinkronLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSinkronLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSinkronLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
                    .addGroup(pnlSinkronLayout.createSequentialGroup()
                        .addGroup(pnlSinkronLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlSinkronLayout.setVerticalGroup(
            pnlSinkronLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSinkronLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bPosLbl5, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnExit1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner panel fills this panel; the gaps give a preferred size of 513 by 297 with no
        // minimum.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 513, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlSinkron, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 297, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlSinkron, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Names the main menu panel as the target object and then switches to it; pnlView must already
     * be set.
     */
    private void btnExit1ActionPerformed(ActionEvent evt) {
        pnlView.setObject("mainother");
        pnlView.switchToPanel("mainother");
    }

    @Override
    public void setPanelViewListener(PanelView panelView) {
        pnlView = panelView;
    }

    /**
     * Rebuilds the list from scratch on every call: close and reopen qds, reset the lazy loader,
     * relabel the columns, then rebind dsv.
     */
    @Override
    public void Load() {
        // The first ten branches list batched documents, one per batch_line reftype, showing a
        // NULL sync_status as READY. Sale and SO keep voided drafts, CSTR, CADJ and SREQ keep only
        // non-drafts, and the rest keep every row. The last ten list documents with no batch that
        // is unsynced, READY, or synced at or after the document's last update, tagged READY with
        // null SID and sync time. Example: a sale updated after its batch synced appears twice,
        // once with the batch status and once as READY.
        String sql = "SELECT b.sid, "
                + "s.trxno, s.created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END AS sync_status "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN sale s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SALE' "
                + "UNION ALL "//Cstr
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN cstr s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CSTR' "
                + "UNION ALL "//Cadj
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN cadj s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CADJ' "
                + "UNION ALL "//Posses
                + "SELECT b.sid, "
                + "s.trxno, s.starttime AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN posses s ON s.id = bl.refid AND bl.reftype='POSSES' "
                + "UNION ALL "//SO
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN so s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SO' "
                + "UNION ALL "//RCV
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN rcv s ON s.id = bl.refid AND bl.reftype='RCV' "
                + "UNION ALL "//sreq
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN sreq s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='SREQ' "
                + "UNION ALL "//chgitem
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN chgitem s ON s.id = bl.refid AND bl.reftype='CHGITEM' "
                + "UNION ALL "//POINT CARD
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN pointcard s ON s.id = bl.refid AND bl.reftype='POINCARD' "
                + "UNION ALL "//SADJ
                + "SELECT b.sid, "
                + "s.trxno, s.created_at AS created_at, "
                + "b.sync_at AS sync_at, "
                + "CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
                + "FROM batch_line bl "
                + "\tJOIN batch b ON b.id = bl.batch_id "
                + "\tJOIN sadj s ON s.id = bl.refid AND bl.reftype='SADJ' "
                + "UNION ALL "//Saleout
                + "SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM sale s "
                + "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='SALE' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM cadj s "
                + "  WHERE s.isdraft=FALSE AND NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='CADJ' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM cstr s "
                + "  WHERE s.isdraft=FALSE AND NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='CSTR' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM posses s "
                + "  WHERE NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='POSSES' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "+
                " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "//Saleorder
                + " FROM so s "
                + "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='SO' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM rcv s "
                + "  WHERE NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='RCV' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM sreq s "
                + "  WHERE (s.isdraft=FALSE) AND NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='SREQ' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM chgitem s "
                + "  WHERE NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='CHGITEM' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM sadj s "
                + "  WHERE NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='SADJ' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
                + " UNION ALL "
                + "(SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
                + "FROM pointcard s "
                + "  WHERE NOT EXISTS "
                + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
                + "  WHERE bl.reftype='POINCARD' and bl.refid=s.id "
                + "  AND (b.sync_status IS NULL OR b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "+

                "ORDER BY sync_status, created_at DESC, SID DESC LIMIT " + limit;
        // Splitting on the first LIMIT keeps the ORDER BY but drops the cap, for example "... SID
        // DESC LIMIT 50" becomes "... SID DESC ". The lazy loader pages through that text, which
        // works only while no other uppercase LIMIT appears in the query.
        String sqlWithoutLimit = sql.split("LIMIT")[0];
        if (qds.isOpen()) {
            qds.close();
        }
        // Metadata update is turned off; the union result is only displayed, and initTable marks
        // every column non-editable.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        qds.setAllRowIds(true);

        // On each Load the loader is reset, then given the page size and the unlimited query, so
        // it pages the new result and not an earlier one.
        partialLoadJTable.reset();
        partialLoadJTable.setmLimit(limit);
        partialLoadJTable.setQuery(new StringBuffer(sqlWithoutLimit));

        initTable();

        // dsv is closed before it is pointed at qds again, then reopened so the table shows the
        // new rows.
        if (dsv.isOpen()) {
            dsv.close();
        }
        dsv.setStorageDataSet(qds);
        dsv.open();
    }

    /**
     * Attaches the lazy loader to the table and its scroll pane; it runs last in init because
     * initComponents creates both. Load supplies the query later.
     */
    private void initPartialLoad() {
        partialLoadJTable = new PartialLoadJTable();
        partialLoadJTable.setbPosTbl(tblSinkron);
        partialLoadJTable.setjScrollPane(jScrollPane2);
        partialLoadJTable.setupLazyLoad();
    }

    /**
     * With WHEN_IN_FOCUSED_WINDOW, both keys work while any component in the window has focus, not
     * only this panel.
     */
    @Override
    public void initKeyStroke() {
        Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the button so the key and a mouse click follow one path.
                btnExit1.doClick();
            }
        };
        Action actSinkron = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doSync();
            }
        };
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        this.getActionMap().put("F5",
                actSinkron);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke
                .getKeyStroke(KeyEvent.VK_ESCAPE, KeyEvent.SHIFT_MASK),
                "SHIFT-ESC");
        this.getActionMap().put("SHIFT-ESC", actClose);
    }

    /**
     * Looks up UI text keyed by this class in the current locale; getResourcesBL and
     * getResourcesLib do the same for the BL and Lib message sets.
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

    @Override
    public void showLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void hideLoading() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Created in initComponents; initTextComponent, initPartialLoad and initKeyStroke rely on them
     * already existing.
     */
    private BPosLbl bPosLbl5;
    private BPosBtn btnExit1;
    private JScrollPane jScrollPane2;
    private JPanel pnlSinkron;
    private BPosTbl tblSinkron;
}
