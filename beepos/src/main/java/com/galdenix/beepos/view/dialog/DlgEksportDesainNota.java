/*
 * Lists report designs ("nota") in a dialog, lets the user tick rows, and exports the ticked
 * designs to a ZIP archive. The Rpt singleton's dataset feeds a DataSetView (dsv), and the table
 * shows that view. The boolean column nulldetfill serves as the tick box captioned "Pilih". On
 * export, the ticked rptid values become one IN filter. Four COPY statements write CSV files for
 * the RVAR, RPAR, RBAND and RPT tables into the database folder. Those CSV files are then zipped
 * to the chosen file; eksportDesainNotaAll skips the ticks and the file chooser and writes every
 * listed design to a backup folder.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgEksportDesainNota extends JBDialog implements ResourceGetter, LoadingView {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgEksportDesainNota.class);
    /**
     * Shared instance returned by getInstance; the public constructor can still create further,
     * independent dialogs.
     */
    private static DlgEksportDesainNota singleton;

    /**
     * View over the Rpt dataset, rebuilt by initTable; the table is bound to it, so the ticks the
     * user sets land in this view's nulldetfill column, which the export loops read.
     */
    private final DataSetView dsv = new DataSetView();
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Shared report holder; Refresh reloads it and initTable reads its dataset, so both must run
     * in that order.
     */
    private final Rpt rpt = Rpt.getInstance();

    /**
     * Next action of the F4 toggle: MODE_CHECKALL means the next toggle ticks every row,
     * MODE_UNCHECKALL means it clears them.
     */
    private static final int MODE_CHECKALL = 1;
    private static final int MODE_UNCHECKALL = 0;
    private int mode = MODE_CHECKALL;

    /**
     * Timestamp used in ZIP names; it uses dots instead of colons in the time, e.g. "yyyy-MM-dd
     * HH.mm.ss" gives hours, minutes and seconds separated by dots, so the text can be part of a
     * file name.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");

    /**
     * Creates the shared dialog on first call only; synchronized so two threads cannot both see
     * null and build two instances.
     */
    public static synchronized DlgEksportDesainNota getInstance() {
        if (singleton == null) {
            singleton = new DlgEksportDesainNota();
        }
        return singleton;
    }

    /**
     * Builds the dialog over ScreenManager's parent window, then wires components, text, keys and
     * table through init.
     */
    public DlgEksportDesainNota() {
        super(ScreenManager.getParent(), "Eksport Desain Nota");
        init();
    }

    /**
     * initComponents must run first because the later steps use the fields it creates; initTable
     * binds the current Rpt data before the dialog is first shown.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        initTable();
        ScreenManager.setCenter(this);
    }

    /**
     * Replaces the plain designer labels with colour-formatted text, pairing each caption with its
     * shortcut key.
     */
    private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblNota.setText(CustomColor.getCustomTextColor("Kode Nota", "(F1)"));
        lblCheck.setText(CustomColor.getCustomTextColor("Centang Semua / Jangan Centang Semua", "(F4)"));
        btnSave.setText(CustomColor.getCustomTextColor2("EKSPORT", "(F12)"));
    }

    /**
     * Binds F1, F4 and F12 on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work
     * whichever child component has focus.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both focus requests are made; the text is selected only when the field holds
                // text, so typing replaces the old code.
                txtrptid.requestFocus();
                txtrptid.requestFocusInWindow();
                if (txtrptid.getText() != null && txtrptid.getText().length() > 0) {
                    txtrptid.selectAll();
                }
            }
        };

        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Goes through the button's click, so F12 takes the same path as a mouse click,
                // including btnSaveActionPerformed's error handling.
                btnSave.doClick();
            }
        };

        Action actCheck = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same toggle as clicking lblCheck.
                CheckMode();
            }
        };

        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actCheck);
    }

    /**
     * Each time the dialog is shown, it is re-centred and its data reloaded before the parent
     * makes it visible.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            f5Action();
        }
        super.setVisible(visible);
    }

    /**
     * Reloads the Rpt data with the current code filter, then rebinds the table; a load failure is
     * reported in a dialog, and the cursor is reset in all cases.
     */
    @Override
    protected void f5Action() {
        try {
            ScreenManager.setCursorThinking(this);
            Refresh();
            initTable();
        } catch (Exception ex) {
            ex.printStackTrace();
            showMessage(l.getMessageUI(null, "ex.load"),
                    ex, LOGGER, getResourcesUI("log.ex.load"));
        } finally {
            ScreenManager.setCursorDefault(this);
        }
        // The parent's refresh runs after the local reload, including when the reload failed.
        super.f5Action();
    }

    /**
     * Filters Rpt by the code typed in txtrptid, matched upper-case with LIKE through JBSQL; with
     * an empty field the filter string passed to Load stays empty.
     */
    private void Refresh() {
        try {
            ScreenManager.setCursorThinking(this);
            StringBuffer filter = new StringBuffer();
            if (!txtrptid.getText().isEmpty() || txtrptid.getText().length() > 0) {
                JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("rptid", txtrptid.getText()));
            }
            // Load replaces Rpt's data, which the view sees only after initTable rebinds it.
            rpt.Load(filter.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            showMessage(l.getMessageUI(null, "ex.load"),
                    ex, LOGGER, getResourcesUI("log.ex.load"));
            // A failure is shown to the user and not rethrown, so f5Action still goes on to
            // initTable.
            return;
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Hides every column and makes it read-only, then shows only the code, the description and the
     * nulldetfill tick column; only the tick column is editable.
     */
    private void initTable() {
        DataSet ds = rpt.getDataSet();
        for (int i = 0; i < ds.getColumnCount(); i++) {
            ds.getColumn(i).setEditable(false);
            ds.getColumn(i).setVisible(0);
        }
        ds.getColumn("rptid").setCaption(l.getMessageBL(Rpt.class, "col.rptid"));
        ds.getColumn("rptid").setWidth(12);
        ds.getColumn("rptid").setVisible(1);
        ds.getColumn("rptdesc").setCaption(l.getMessageBL(Rpt.class, "col.rptdesc"));
        ds.getColumn("rptdesc").setWidth(35);
        ds.getColumn("rptdesc").setVisible(1);
        // nulldetfill is reused as the selection flag; the export methods read it by this column
        // name.
        ds.getColumn("nulldetfill").setCaption("Pilih");
        ds.getColumn("nulldetfill").setWidth(5);
        ds.getColumn("nulldetfill").setEditable(true);
        ds.getColumn("nulldetfill").setVisible(1);

        // The view is closed and reopened so it picks up the freshly loaded storage dataset.
        if (dsv.isOpen()) {
            dsv.close();
        }
        // The cast requires Rpt's dataset to be a StorageDataSet; any other DataSet type would
        // throw ClassCastException here.
        dsv.setStorageDataSet((StorageDataSet) ds);
        dsv.open();
        // Finds the tick column by its caption "Pilih" and moves it to the first position, so
        // renaming that caption breaks this lookup.
        tblRpt.moveColumn(tblRpt.getColumnIndex("Pilih"), 0);
    }
    
    /**
     * Runs a statement through a throwaway QueryDataSet on the default database; any result rows
     * are discarded, because only the statement's side effect is wanted.
     */
    private void excuteQuery(String baseQuery) throws Exception {
        QueryDataSet localQds = new QueryDataSet();
        
        localQds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                baseQuery));
        
        try {
            localQds.open();
        } catch (Exception ex) {
            // COPY statements return no result set; that error is expected
            if (ex == null || BHelp.getExceptionDetail(ex).indexOf("No results were returned by the query") < 0) {
                // Any other failure propagates to the export method, which stops before zipping.
                throw ex;
            }
        }
    }

    /**
     * Exports only the ticked designs: clears old CSVs, builds the id list, asks for a target
     * name, writes four CSVs by COPY, then zips them. Cancelling the chooser writes nothing and
     * leaves the ticks as they are.
     */
    public void eksportDesainNota() throws FileNotFoundException, FileNotFoundException, SQLException {
        // Backslashes become forward slashes so the path can go inside the SQL string literal;
        // e.g. a Windows folder "C:\db\" turns into "C:/db/".
        String dbpath = FileInfo.getInstance().getDBPath() + File.separator;
        dbpath = dbpath.replace("\\", "/");

        // Fixed CSV names, used both as COPY targets and as ZIP entry names, in this order.
        String[] srcFiles = {"rpt.csv", "rpar.csv", "rvar.csv", "rband.csv"};
        for (int i = 0; i < srcFiles.length; i++) {
            // Removes CSVs left by an earlier export before new ones are written.
            File dir = new File(dbpath + srcFiles[i]);
            if (dir.exists()) {
                dir.delete();
            }
        }

        // Builds the comma-separated list of quoted rptid values from ticked rows only; e.g. with
        // rows A ticked, B not, C ticked, it gets A's and C's quoted ids joined by one comma. If
        // nothing is ticked it stays empty.
        StringBuilder rptIdIn = new StringBuilder();
        boolean first = true;
        // Opens the view in case it is closed before rows are walked; goToRow moves the cursor, so
        // the selected row changes.
        dsv.open();
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            if (dsv.getBoolean("nulldetfill")) {
                if (first) {
                    rptIdIn.append(BHelp.QuoteSingle(dsv.getString("rptid")));
                    first = false;
                } else {
                    rptIdIn.append(",").append(BHelp.QuoteSingle(dsv.getString("rptid")));
                }
            }
        }

        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", new String[]{"ZIP"});
        jfc.setFileFilter(filter1);

        // Suggests "DesainNota_" plus the name column of Cmp's dataset, an underscore and the sdf
        // timestamp; ".zip" is added later.
        jfc.setSelectedFile(new File("DesainNota_" + Cmp.getInstance().getDataSet().getString("name") + "_" + sdf.format(BHelp.getCurrentDateTime())));
        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            ScreenManager.setCursorThinking(this);
            try {
                // One WHERE clause filters all four tables by the same rptid list, so the CSVs
                // hold matching rows.
                String where = " WHERE rptid IN (" + rptIdIn.toString() + ")";
                // COPY ... TO writes the file from the database side as CSV with a header row; the
                // code later reads the same dbpath locally, so both sides must reach that folder.
                String sql = String.format("COPY (SELECT * FROM RVAR %s) TO '%srvar.csv' DELIMITER ',' CSV HEADER;",
                        where, dbpath);
                
                // Expected to end in the "No results" error, which excuteQuery swallows.
                excuteQuery(sql);
                
                sql = String.format("COPY (SELECT * FROM RPAR %s) TO '%srpar.csv' DELIMITER ',' CSV HEADER;",
                        where, dbpath);
                
                excuteQuery(sql);
                
                sql = String.format("COPY (SELECT * FROM RBAND %s) TO '%srband.csv' DELIMITER ',' CSV HEADER;",
                        where, dbpath);
                
                excuteQuery(sql);
                
                sql = String.format("COPY (SELECT * FROM RPT %s) TO '%srpt.csv' DELIMITER ',' CSV HEADER;",
                        where, dbpath);
                
                excuteQuery(sql);

                byte[] buffer = new byte[1024];
                // ".zip" is appended to whatever name the chooser returned.
                FileOutputStream fos = new FileOutputStream(jfc.getSelectedFile() + ".zip");
                ZipOutputStream zos = new ZipOutputStream(fos);
                // Streams each CSV into the archive in 1024-byte chunks under its bare file name;
                // a missing CSV makes FileInputStream throw and ends the export.
                for (int i = 0; i < srcFiles.length; i++) {
                    File dir = new File(dbpath + srcFiles[i]);
                    FileInputStream fis = new FileInputStream(dir);
                    zos.putNextEntry(new ZipEntry(dir.getName()));
                    int length;
                    while ((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                    zos.closeEntry();
                    fis.close();
                }
                // Closing writes the archive's central directory; without it the ZIP is
                // unreadable.
                zos.close();

                // Logs the user id, user name and exported id list, using the log.ok.export
                // resource as the format.
                LogHelper.setLogApp(getClass(), String.format(getResourcesUI("log.ok.export"),
                        BAuthMgr.getDefault().getUserID(),
                        BAuthMgr.getDefault().getUserName(),
                        rptIdIn.toString()));

                showMessage(getResourcesUI("ok.export"));
            } catch (Exception e) {
                // Every failure, COPY or file I/O, is rethrown unchecked; btnSaveActionPerformed
                // catches it and shows the error dialog.
                throw new IllegalArgumentException(e);
            } finally {
                ScreenManager.setCursorDefault(this);
                // Untick all rows and refocus the code field, whether the export succeeded or
                // failed.
                Reset();
            }
        }
    }

    /**
     * Backs up every design currently in the view without a chooser, message or log entry. It
     * reloads first through f5Action, so the current txtrptid filter limits which designs are
     * included.
     */
    public void eksportDesainNotaAll() {
        f5Action();
        
        // The backup folder sits under FileInfo's path and is created with any missing parents.
        File dirbackup = new File(FileInfo.getInstance().getPath() + File.separator + "Backup Nota");
        if (!dirbackup.exists()) {
            dirbackup.mkdirs();
        }

        String dbpath = FileInfo.getInstance().getDBPath() + File.separator;
        dbpath = dbpath.replace("\\", "/");

        String[] srcFiles = {"rpt.csv", "rpar.csv", "rvar.csv", "rband.csv"};
        for (int i = 0; i < srcFiles.length; i++) {
            File dir = new File(dbpath + srcFiles[i]);
            if (dir.exists()) {
                dir.delete();
            }
        }

        StringBuilder rptIdIn = new StringBuilder();
        boolean first = true;
        dsv.open();
        // Unlike the ticked export, every row goes into the IN list whatever its nulldetfill
        // value.
        for (int i = 0; i < dsv.getRowCount(); i++) {
            dsv.goToRow(i);
            if (first) {
                rptIdIn.append(BHelp.QuoteSingle(dsv.getString("rptid")));
                first = false;
            } else {
                rptIdIn.append(",").append(BHelp.QuoteSingle(dsv.getString("rptid")));
            }

        }

        ScreenManager.setCursorThinking(this);
        try {
            String where = " WHERE rptid IN (" + rptIdIn.toString() + ")";
            String sql = String.format("COPY (SELECT * FROM RVAR %s) TO '%srvar.csv' DELIMITER ',' CSV HEADER;",
                    where, dbpath);
            
            excuteQuery(sql);
            
            sql = String.format("COPY (SELECT * FROM RPAR %s) TO '%srpar.csv' DELIMITER ',' CSV HEADER;",
                    where, dbpath);
            
            excuteQuery(sql);
            
            sql = String.format("COPY (SELECT * FROM RBAND %s) TO '%srband.csv' DELIMITER ',' CSV HEADER;",
                    where, dbpath);
            
            excuteQuery(sql);
            
            sql = String.format("COPY (SELECT * FROM RPT %s) TO '%srpt.csv' DELIMITER ',' CSV HEADER;",
                    where, dbpath);
            
            excuteQuery(sql);

            byte[] buffer = new byte[1024];
            // Target name follows the same pattern as the chooser default, with ".zip" and inside
            // the backup folder.
            FileOutputStream fos = new FileOutputStream(new File(dirbackup + File.separator + "DesainNota_" + Cmp.getInstance().getDataSet().getString("name") + "_" + sdf.format(BHelp.getCurrentDateTime()) + ".zip"));
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (int i = 0; i < srcFiles.length; i++) {
                File dir = new File(dbpath + srcFiles[i]);
                FileInputStream fis = new FileInputStream(dir);
                zos.putNextEntry(new ZipEntry(dir.getName()));
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();

        } catch (Exception e) {
            // Failures are wrapped unchecked and left to the caller; the cursor is still reset.
            throw new IllegalArgumentException(e);
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }

    /**
     * Sets nulldetfill on every row to select by locating only rows holding the opposite value;
     * e.g. rows true, false, true with select true: the lookup for false finds row 2, sets it, and
     * the NEXT search finds nothing more.
     */
    private void setSelectionAll(boolean select) {
        DataRow lookup = new DataRow(dsv, "nulldetfill");
        // Locate moves the cursor, so the current row is saved and restored in finally.
        int bookmark = dsv.getRow();
        try {
            lookup.setBoolean("nulldetfill", !select);
            if (dsv.locate(lookup, Locate.FIRST)) {
                dsv.setBoolean("nulldetfill", select);
                while (dsv.locate(lookup, Locate.NEXT)) {
                    dsv.setBoolean("nulldetfill", select);
                }
            }
        } finally {
            dsv.goToRow(bookmark);
        }
    }

    /**
     * Alternates between tick-all and untick-all on each call; it follows the mode field, not the
     * rows' actual state. From the start, the first F4 ticks all and the second clears all.
     */
    private void CheckMode() {
        if (mode == MODE_CHECKALL) {
            setSelectionAll(true);
            mode = MODE_UNCHECKALL;
        } else {
            setSelectionAll(false);
            mode = MODE_CHECKALL;
        }
    }

    /**
     * Called after each ticked export; clears all ticks and returns focus to the code field.
     */
    private void Reset() {
        setSelectionAll(false);
        txtrptid.requestFocus();
    }

    /**
     * LoadingView callbacks only switch the cursor; hideLoading restores it.
     */
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message) {
        // Constructing DlgError is the whole call; nothing is returned.
        new DlgError(message);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Variant that also passes a logger and log text to DlgErrorDetail; the load and export error
     * paths use it.
     */
    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * The three getters look up text keyed by this class in the UI, BL and Lib bundles through
     * LocaleInstance.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        chkPilih = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        bPosLbl1 = new com.galdenix.beepos.view.component.BPosLbl();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator2 = new javax.swing.JSeparator();
        txtrptid = new com.galdenix.beepos.view.component.BPosTxtField();
        lblNota = new com.galdenix.beepos.view.component.BPosLbl();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();
        bPosLbl7 = new com.galdenix.beepos.view.component.BPosLbl();
        scrollPaneSale = new javax.swing.JScrollPane();
        tblRpt = new com.galdenix.beepos.view.component.BPosTbl();
        lblCheck = new com.galdenix.beepos.view.component.BPosLbl();

        // Closing the window disposes it, while getInstance keeps returning the same object.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        bPosLbl1.setText("EKSPORT DESAIN NOTA");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14));

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2, javax.swing.GroupLayout.Alignment.LEADING))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        // The hint text and the empty action and key handlers do not affect filtering; the code
        // typed here is read only on refresh.
        txtrptid.setBackground(new java.awt.Color(238, 238, 238));
        txtrptid.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        txtrptid.setHints("Masukkan Kode Item...");
        txtrptid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtrptidActionPerformed(evt);
            }
        });
        txtrptid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtrptidKeyPressed(evt);
            }
        });

        lblNota.setText("Kode Nota (F1)");
        lblNota.setFont(new java.awt.Font("Dialog", 1, 14));

        btnSave.setText("EKSPORT (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSave.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(java.awt.Color.white);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        bPosLbl7.setText("<html><i><font color = rgb(192,0,15)>( F5 TO REFRESH )</font></i></html>");
        bPosLbl7.setFocusable(false);
        bPosLbl7.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        bPosLbl7.setPreferredSize(new java.awt.Dimension(104, 17));

        // The one-column placeholder model is replaced when setDataSet binds the table to dsv.
        tblRpt.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {""}
            },
            new String [] {
                "A"
            }
        ));
        tblRpt.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Binds the table to dsv, so edits in the tick column write nulldetfill in the view the
        // exports read.
        tblRpt.setDataSet(dsv);
        tblRpt.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        tblRpt.setHeaderBackground(new java.awt.Color(192, 0, 15));
        tblRpt.setHeaderFont(new java.awt.Font("Dialog", 1, 16));
        tblRpt.setHeaderFontColor(new java.awt.Color(255, 255, 255));
        tblRpt.setHeaderHeight(40);
        tblRpt.setHeightHeader(40);
        tblRpt.setRowHeaderVisible(false);
        tblRpt.setRowHeight(30);
        tblRpt.setSelectionBackground(new java.awt.Color(214, 214, 214));
        tblRpt.setSelectionForeground(new java.awt.Color(192, 0, 15));
        tblRpt.setShowHorizontalLines(false);
        tblRpt.customHeader();
        tblRpt.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblRptMouseClicked(evt);
            }
        });
        tblRpt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblRptKeyPressed(evt);
            }
        });
        scrollPaneSale.setViewportView(tblRpt);

        // Clicking this label runs the same toggle as F4.
        lblCheck.setText("Centang Semua / Jangan Centang Semua (F4)");
        lblCheck.setFont(new java.awt.Font("Dialog", 1, 14));
        lblCheck.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCheckMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lblCheck, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(scrollPaneSale, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(lblNota, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(txtrptid, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(bPosLbl7, javax.swing.GroupLayout.PREFERRED_SIZE, 153, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(25, 25, 25))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblNota, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtrptid, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(scrollPaneSale, javax.swing.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblCheck, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl7, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtrptidActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtrptidActionPerformed
    }//GEN-LAST:event_txtrptidActionPerformed

    private void txtrptidKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtrptidKeyPressed
    }//GEN-LAST:event_txtrptidKeyPressed

    /**
     * Runs the ticked export and shows any failure, including the wrapped
     * IllegalArgumentException, in the error-detail dialog.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        try {
            eksportDesainNota();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            showMessage(getResourcesUI("ex.export"), ex, LOGGER, getResourcesUI("log.ex.export"));
        }
    }//GEN-LAST:event_btnSaveActionPerformed

    private void tblRptMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblRptMouseClicked
    }//GEN-LAST:event_tblRptMouseClicked

    private void tblRptKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblRptKeyPressed
    }//GEN-LAST:event_tblRptKeyPressed

    /**
     * Mouse path to the F4 toggle.
     */
    private void lblCheckMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblCheckMouseClicked
        CheckMode();
    }//GEN-LAST:event_lblCheckMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl1;
    private com.galdenix.beepos.view.component.BPosLbl bPosLbl7;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JCheckBox chkPilih;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator2;
    private com.galdenix.beepos.view.component.BPosLbl lblCheck;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private com.galdenix.beepos.view.component.BPosLbl lblNota;
    private javax.swing.JScrollPane scrollPaneSale;
    private com.galdenix.beepos.view.component.BPosTbl tblRpt;
    private com.galdenix.beepos.view.component.BPosTxtField txtrptid;
    // End of variables declaration//GEN-END:variables
}
