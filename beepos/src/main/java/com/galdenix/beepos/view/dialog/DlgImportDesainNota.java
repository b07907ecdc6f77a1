/*
 * Imports receipt layout designs from a zip archive into the four report tables rpt, rpar, rvar
 * and rband. The user picks a zip with Browse, chooses a mode in the combo box, then Import runs
 * doImport: the archive is extracted into the database folder, its four CSV files are loaded by
 * COPY into IMPORT_* staging tables shaped like the live ones, and the staged rows are appended to
 * the live tables. In mode 0, live rows sharing a staged rptid are deleted first; in mode 1,
 * staged rptids get a postfix before copying. The print-logo flag is then set from configuration,
 * the staging tables are dropped, and isImport records success for whoever opened the dialog.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.RBand;
import com.galdenix.bee.bl.RPar;
import com.galdenix.bee.bl.RVar;
import com.galdenix.bee.bl.Rpt;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.swing.ExtensionFileFilter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;

import org.openide.util.Exceptions;

public class DlgImportDesainNota extends JBDialog {

    /**
     * Model objects reused by deleteDataFromDb; each is reloaded by rptid before its rows are
     * deleted, so no state carries over between report ids.
     */
    private final Rpt rpt = new Rpt();
    private final RVar rvar = new RVar();
    private final RPar rpar = new RPar();
    private final RBand rband = new RBand();
    /**
     * Starts as the same database folder that importDesignToTempTable builds its COPY paths from,
     * so the CSV files extracted here are the ones COPY reads.
     */
    private String unzippath = FileInfo.getInstance().getDBPath();
    /**
     * Full path of the chosen zip; null until Browse approves a file and again after every Reset,
     * which doValidate treats as "no file chosen".
     */
    private String zippath;
    private static DlgImportDesainNota singleton;
    /**
     * True only after a complete import in the current showing; setVisible(true) clears it, so a
     * caller reading isIsImport after the dialog closes sees only this session's result.
     */
    private boolean isImport;

    /**
     * Lazily creates one shared dialog under the class lock, so two threads cannot both see null
     * and build two instances; the public constructor can still create others.
     */
    public static synchronized DlgImportDesainNota getInstance() {
        if (singleton == null) {
            singleton = new DlgImportDesainNota();
        }
        return singleton;
    }

    public DlgImportDesainNota() {
        super(ScreenManager.getParent(), "Import Desain Nota");
        ScreenManager.setCenter(this);
        init();
    }

    /**
     * Order matters: initComponentText and initKeyStroke use the components that initComponents
     * creates, and initComponentText replaces the plain button texts set there.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
    }

    private void initComponentText() {
        cboSetting.setBackground(Color.WHITE);
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblSetting.setText(CustomColor.getCustomTextColor("Setting", "(F2)"));
        lblPostfix.setText(CustomColor.getCustomTextColor("Postfix", "(F4)"));
        btnBrowse.setText(CustomColor.getCustomTextColor("BROWSE", "(F1)"));
        btnImport.setText(CustomColor.getCustomTextColor2("IMPORT", "(F12)"));
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW on the root pane, so F1, F2, F4 and F12 fire whichever
     * child has focus; F1 and F12 go through doClick so they run exactly the same listeners as a
     * mouse click.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnBrowse.doClick();
            }
        };
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnImport.doClick();
            }
        };
        Action actFocusSetting = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cboSetting.requestFocus();
            }
        };
        Action actFocusPostfix = new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                txtPostfix.requestFocus();
            }
        };
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actFocusSetting);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actFocusPostfix);
    }

    @Override
    public void setVisible(boolean visible) {
        // Every showing starts from an empty form in mode 0 with isImport false, so leftover input
        // from a previous import or cancel never carries over.
        if (visible) {
            ScreenManager.setCenter(this);
            Reset();
            isImport = false;
        }
        super.setVisible(visible);
    }

    /**
     * Called from the combo box listener; showing the panel also moves focus into the postfix
     * field so the user can type straight away.
     */
    private void enableTxtPostFix(boolean enabled) {
        if (enabled) {
            pnlPostfix.setVisible(true);
            txtPostfix.requestFocus();
        } else {
            pnlPostfix.setVisible(false);
        }
    }

    /**
     * The postfix check uses the trimmed text, so a postfix of only spaces is refused in mode 1.
     * Each failure shows its message dialog first and then throws, and doImport treats the throw
     * as a silent stop.
     */
    private void doValidate() throws IllegalArgumentException {
        if (cboSetting.getSelectedIndex() == 1 && txtPostfix.getText().trim().isEmpty()) {
            new DlgError("Kode Postfix harus diisi.");
            throw new IllegalArgumentException("Kode postfix harus diisi !");
        }
        if (zippath == null || zippath.length() < 1) {
            new DlgError("Pilih file .zip terlebih dahulu");
            throw new IllegalArgumentException("Pilih file .zip yang akan diimport !");
        }
    }

    /**
     * On cancel or close the chooser returns something other than APPROVE_OPTION, and both zippath
     * and the text field keep their earlier values.
     */
    private void BrowseFileZip() {
        JFileChooser jfc = new JFileChooser();
        FileFilter filter1 = new ExtensionFileFilter("ZIP (*.zip)", new String[]{"ZIP"});
        jfc.setFileFilter(filter1);
        jfc.setDialogType(JFileChooser.OPEN_DIALOG);
        int rv = jfc.showOpenDialog(ScreenManager.getParent());
        if (rv == JFileChooser.APPROVE_OPTION) {
            zippath = jfc.getSelectedFile().toString();
            txtFile.setText(zippath);
        }
    }

    /**
     * Writes every entry of the chosen zip as a file under unzippath, overwriting files with the
     * same name. The separator is appended to the field itself, so the change persists for later
     * calls on this instance.
     */
    private void unzip() throws FileNotFoundException, IOException {
        byte[] buffer = new byte[1024];
        unzippath = unzippath + File.separator;
        // Canonical form resolves ".." and links, giving a fixed base that each entry's resolved
        // path is compared against.
        File baseDir = new File(unzippath).getCanonicalFile();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zippath))) {
            ZipEntry zipEntry = zis.getNextEntry();
            while (zipEntry != null) {
                String fileName = zipEntry.getName();
                File newFile = new File(unzippath + fileName);
                // An entry named "../x.csv" resolves to the parent of the base folder, fails
                // startsWith, and aborts the whole extraction with an IOException before anything
                // is written for it; entries already written stay on disk.
                if (!newFile.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
                    throw new IOException("Entry is outside of the target dir: " + fileName);
                }
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies one entry only; getNextEntry then moves to the next one.
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                zipEntry = zis.getNextEntry();
            }
            zis.closeEntry();
        }
    }

    /**
     * Rebuilds the four IMPORT_* staging tables and fills them from rpt.csv, rpar.csv, rvar.csv
     * and rband.csv in the database folder. Any failure, including a missing CSV, is rethrown as
     * IllegalArgumentException, which doImport's catch of Exception reports as a failed import.
     */
    private void importDesignToTempTable() throws SQLException {
        String dbpath = FileInfo.getInstance().getDBPath() + File.separator;
        try {
            Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
            PreparedStatement ps = null;
            // IF EXISTS lets the drop succeed on a first run or after a previous import failed
            // before DeleteTableTemp.
            String sqlDrop = "DROP TABLE IF EXISTS IMPORT_RBAND;"
                    + "DROP TABLE IF EXISTS IMPORT_RPAR;"
                    + "DROP TABLE IF EXISTS IMPORT_RVAR;"
                    + "DROP TABLE IF EXISTS IMPORT_RPT;";
            ps = dbConnection.prepareStatement(sqlDrop);
            ps.executeUpdate();
            ps.close();
            // WHERE 1=0 selects no rows, so each staging table gets the live table's columns in
            // the same order and starts empty; saveDataToDb relies on that order for its INSERT
            // ... SELECT *.
            String sqlCreate = "CREATE TABLE IMPORT_RBAND AS SELECT * FROM RBAND WHERE 1=0;"
                    + "CREATE TABLE IMPORT_RPAR AS SELECT * FROM RPAR WHERE 1=0;"
                    + "CREATE TABLE IMPORT_RVAR AS SELECT * FROM RVAR WHERE 1=0;"
                    + "CREATE TABLE IMPORT_RPT AS SELECT * FROM RPT WHERE 1=0;";
            ps = dbConnection.prepareStatement(sqlCreate);
            ps.executeUpdate();
            ps.close();
            // COPY ... FROM a file path is read by the database server process, so the CSV files
            // must sit at a path the server can open; HEADER skips the first line of each file.
            String sqlInsert = String.format("COPY IMPORT_RPT FROM '%srpt.csv' DELIMITER ',' CSV HEADER;", dbpath)
                    + String.format("COPY IMPORT_RPAR FROM '%srpar.csv' DELIMITER ',' CSV HEADER;", dbpath)
                    + String.format("COPY IMPORT_RVAR FROM '%srvar.csv' DELIMITER ',' CSV HEADER;", dbpath)
                    + String.format("COPY IMPORT_RBAND FROM '%srband.csv' DELIMITER ',' CSV HEADER;", dbpath);
            ps = dbConnection.prepareStatement(sqlInsert);
            ps.executeUpdate();
            ps.close();
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Runs an arbitrary statement through a throwaway QueryDataSet. Statements that return no rows
     * make open fail with the driver message checked below; that case is swallowed, and every
     * other error is rethrown unchanged.
     */
    private void excuteQuery(String baseQuery) throws Exception {
        QueryDataSet localQds = new QueryDataSet();
        localQds.setQuery(
                new QueryDescriptor(
                        BDM.getDefault().getDatabase(),
                        baseQuery
                )
        );
        try {
            localQds.open();
        } catch (Exception ex) {
            // a statement without a result set is not an error here
            if (ex != null
                    && BHelp.getExceptionDetail(ex).indexOf("No results were returned by the query") >= 0) {
            } else {
                throw ex;
            }
        }
    }

    /**
     * Mode 0 only. For each staged rptid the matching rows are removed from rband, rvar, rpar and
     * finally rpt, each table saved on its own. Without this, the later INSERT would place
     * imported rows beside existing rows with the same id.
     */
    private void deleteDataFromDb() throws IOException {
        QueryDataSet qdsTemp = new QueryDataSet();
        StringBuilder sql = new StringBuilder();
        sql.append("select rptid from import_rpt");
        if (qdsTemp.isOpen()) {
            qdsTemp.close();
        }
        qdsTemp.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsTemp.open();
        int rowCount = qdsTemp.getRowCount();
        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                qdsTemp.goToRow(i);
                // A failure for one id is only logged and the loop moves to the next id, so
                // doImport cannot tell that some old rows were left in place.
                try {
                    String rptid = qdsTemp.getString("rptid");
                    rband.LoadID(rptid);
                    rband.getDataSet().deleteAllRows();
                    rband.saveChanges();
                    rvar.LoadID(rptid);
                    rvar.getDataSet().deleteAllRows();
                    rvar.saveChanges();
                    rpar.LoadID(rptid);
                    rpar.getDataSet().deleteAllRows();
                    rpar.saveChanges();
                    rpt.LoadID(rptid);
                    rpt.getDataSet().deleteAllRows();
                    rpt.saveChanges();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Appends every staged row of the given table to the live table of the same name. In mode 1
     * with a postfix, the staged rptids are first rewritten in IMPORT_<table>, so the live rows
     * already present under the original ids are left untouched.
     */
    private void saveDataToDb(String table) throws IOException {
        StringBuilder sql = new StringBuilder();
        if (cboSetting.getSelectedIndex() == 1 && !txtPostfix.getText().isEmpty()) {
            // Two datasets over the same query: qdsImport keeps the original ids while qdsTemp is
            // edited in memory only to compute the new id; qdsTemp's edits are never saved, only
            // read back into the SQL text.
            QueryDataSet qdsImport = new QueryDataSet();
            QueryDataSet qdsTemp = new QueryDataSet();
            String postfix = txtPostfix.getText();
            String sqlimport = "select rptid from import_" + table;
            if (qdsImport.isOpen()) {
                qdsImport.close();
            }
            if (qdsTemp.isOpen()) {
                qdsTemp.close();
            }
            qdsImport.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlimport));
            qdsTemp.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sqlimport));
            qdsImport.open();
            qdsTemp.open();
            qdsImport.setRowId("rptid", true);
            qdsTemp.setRowId("rptid", true);
            int rowCount = qdsTemp.getRowCount();
            if (rowCount > 0) {
                String sqlupdate = "UPDATE IMPORT_" + table + " SET RPTID = '";
                String where = "' WHERE RPTID = '";
                // In rpar, rvar and rband several staged rows can share one rptid; the first
                // UPDATE for that id renames all of them and the repeats match no rows, so every
                // row is renamed exactly once.
                for (int i = 0; i < rowCount; i++) {
                    qdsTemp.goToRow(i);
                    qdsImport.goToRow(i);
                    // With rptid "NOTA1" and postfix "B" the new id is "NOTA1_B", giving UPDATE
                    // IMPORT_rpt SET RPTID = 'NOTA1_B' WHERE RPTID = 'NOTA1'.
                    qdsTemp.setString("rptid", qdsImport.getString("rptid") + "_" + postfix);
                    // quotes are doubled so the values stay inside the SQL literals
                    sql.append(sqlupdate).append(qdsTemp.getString("rptid").replace("'", "''")).append(where).append(qdsImport.getString("rptid").replace("'", "''")).append("';");
                }
            }
        }
        try {
            Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
            PreparedStatement ps = null;
            // In mode 0, or when nothing is staged, no UPDATE is built and the string stays empty,
            // so only the INSERT runs.
            if (!sql.toString().isEmpty()) {
                ps = dbConnection.prepareStatement(sql.toString());
                ps.executeUpdate();
                ps.close();
            }
            // SELECT * works because the staging table was created from this same table and has
            // the same column order.
            String sqlInsert = "INSERT INTO " + table + "(SELECT * FROM IMPORT_" + table + ");";
            ps = dbConnection.prepareStatement(sqlInsert);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Runs last in a successful import. Without IF EXISTS any missing table makes the drop fail,
     * and that error is only logged, so the import is still reported as successful.
     */
    private void DeleteTableTemp() {
        try {
            Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
            String sql = "DROP TABLE IMPORT_RPT;"
                    + "DROP TABLE IMPORT_RPAR;"
                    + "DROP TABLE IMPORT_RVAR;"
                    + "DROP TABLE IMPORT_RBAND;";
            PreparedStatement ps = dbConnection.prepareStatement(sql);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Steps run in a fixed order: the staging tables must be filled before deletion, renaming,
     * copying and the logo update all read them; rpt is copied before rpar, rvar and rband. The
     * first exception skips the remaining steps, including dropping the staging tables, and
     * reports failure. Steps already saved are not undone.
     */
    private void doImport() {
        // A validation failure returns before any file is extracted or any table is touched.
        try {
            doValidate();
        } catch (IllegalArgumentException ex) {
            return;
        }
        // The cursor is restored and the form cleared in finally, so both success and failure
        // leave an empty form ready for another file.
        ScreenManager.setCursorThinking(this);
        try {
            unzip();
            importDesignToTempTable();
            if (cboSetting.getSelectedIndex() == 0) {
                deleteDataFromDb();
            }
            saveDataToDb("rpt");
            saveDataToDb("rpar");
            saveDataToDb("rvar");
            saveDataToDb("rband");
            updateCetakLogo();
            DeleteTableTemp();
            new DlgError("Desain Nota Berhasil di Import.");
            isImport = true;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            new DlgError("Desain Nota Gagal di Import.");
        } finally {
            ScreenManager.setCursorDefault(this);
            Reset();
        }
    }

    /**
     * Reads AUTO_PRINT_LOGO and compares it without case, so "true" or "FALSE" count; a missing
     * tag or any other value leaves printlogo as imported.
     */
    private void updateCetakLogo() throws Exception {
        if (ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO") != null) {
            if (ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO").equalsIgnoreCase("TRUE")) {
                updateCetakLogo(true);
            } else if (ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO").equalsIgnoreCase("FALSE")) {
                updateCetakLogo(false);
            }
        }
    }

    /**
     * Runs after saveDataToDb, so in mode 1 import_rpt already holds the renamed ids and the
     * lookups hit the rows that were just inserted, not older rows with the original ids.
     */
    private void updateCetakLogo(boolean print) throws IOException, Exception {
        QueryDataSet qdsTemp = new QueryDataSet();
        StringBuilder sql = new StringBuilder();
        sql.append("select rptid from import_rpt");
        if (qdsTemp.isOpen()) {
            qdsTemp.close();
        }
        qdsTemp.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qdsTemp.open();
        // Rpt.getInstance() is used here, not the rpt field, and Load() is called before any
        // lookups so the dataset holds the current live report rows.
        Rpt rpt = Rpt.getInstance();
        DataSet dsMaster = rpt.getDataSet();
        rpt.Load();
        DataRow lookupRow = new DataRow(dsMaster, "rptid");
        int rowCount = qdsTemp.getRowCount();
        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                qdsTemp.goToRow(i);
                lookupRow.setString("rptid", qdsTemp.getString("rptid"));
                // locate the first matching row, then every following match
                if (dsMaster.locate(lookupRow, Locate.FIRST)) {
                    dsMaster.setBoolean("printlogo", print);
                    while (dsMaster.locate(lookupRow, Locate.NEXT)) {
                        dsMaster.setBoolean("printlogo", print);
                    }
                }
            }
            // Changes are saved once after all ids are processed, and only when import_rpt had
            // rows; with an empty staging table nothing is saved.
            dsMaster.saveChanges();
        }
    }

    /**
     * Setting index 0 on the combo box fires its listener, which hides the postfix panel as well;
     * focus returns to Browse so F1 or Enter starts a new selection.
     */
    private void Reset() {
        pnlPostfix.setVisible(false);
        txtFile.setText("");
        zippath = null;
        txtPostfix.setText("");
        cboSetting.setSelectedIndex(0);
        btnBrowse.requestFocus();
    }

    /**
     * Reports whether the last import in the current showing finished every step without an
     * exception.
     */
    public boolean isIsImport() {
        return isImport;
    }

    /**
     * Creates every component and arranges them with GroupLayout; the two buttons and the combo
     * box listeners hand off to the handler methods below, and pack sizes the dialog from the
     * preferred sizes set here.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        txtFile = new BPosTxtField();
        lblNota = new BPosLbl();
        btnImport = new BPosBtn();
        btnBrowse = new BPosBtn();
        lblSetting = new BPosLbl();
        cboSetting = new JComboBox<>();
        pnlPostfix = new JPanel();
        lblPostfix = new BPosLbl();
        txtPostfix = new BPosTxtField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        jPanel2.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("IMPORT DESAIN NOTA");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jSeparator2.setForeground(new Color(190, 190, 190));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2, GroupLayout.Alignment.LEADING))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        // The file field is neither editable nor enabled, so zippath is only ever set through the
        // file chooser.
        txtFile.setEditable(false);
        txtFile.setBackground(new Color(255, 255, 255));
        txtFile.setEnabled(false);
        txtFile.setFont(new Font("Dialog", 1, 18)); // NOI18N
        txtFile.setHints("Masukkan Kode Item...");

        lblNota.setText("Pilih File");
        lblNota.setFont(new Font("Dialog", 1, 14)); // NOI18N

        btnImport.setText("SAVE (F12)");
        btnImport.setDefaultColor(new Color(192, 0, 15));
        btnImport.setPreferredSize(new Dimension(120, 35));
        btnImport.setPressedColor(new Color(0, 0, 0));
        btnImport.setRollOverColor(new Color(51, 51, 51));
        btnImport.setRoundBorderColor(new Color(192, 0, 15));
        btnImport.setRoundedCorner(true);
        btnImport.setTxtColorClicked(Color.white);
        btnImport.setTxtColorStart(Color.white);
        btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportActionPerformed(evt);
            }
        });

        btnBrowse.setText("BROWSE (F1)");
        btnBrowse.setPreferredSize(new Dimension(130, 35));
        btnBrowse.setPressedColor(new Color(51, 51, 51));
        btnBrowse.setRollOverColor(new Color(102, 102, 102));
        btnBrowse.setRoundBorderColor(new Color(138, 138, 138));
        btnBrowse.setRoundedCorner(true);
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        lblSetting.setText("Setting (F2)");
        lblSetting.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // Entry order is significant: index 0 is the mode that deletes matching rows first, and
        // index 1 is the postfix mode that doValidate, saveDataToDb and cboSettingItemStateChanged
        // test for.
        cboSetting.setModel(new DefaultComboBoxModel<>(new String[] { "Timpuk Jika Kode Sama", "Ganti Kode (Postfix)" }));
        cboSetting.setPreferredSize(new Dimension(190, 20));
        cboSetting.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboSettingItemStateChanged(evt);
            }
        });

        pnlPostfix.setBackground(new Color(255, 255, 255));

        lblPostfix.setText("Postfix (F4)");
        lblPostfix.setFont(new Font("Dialog", 1, 14)); // NOI18N

        txtPostfix.setFont(new Font("Dialog", 1, 18)); // NOI18N
        txtPostfix.setHints("Masukkan Kode Item...");

        GroupLayout pnlPostfixLayout = new GroupLayout(pnlPostfix);
        pnlPostfix.setLayout(pnlPostfixLayout);
        pnlPostfixLayout.setHorizontalGroup(
            pnlPostfixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPostfixLayout.createSequentialGroup()
                .addComponent(lblPostfix, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtPostfix, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );
        pnlPostfixLayout.setVerticalGroup(
            pnlPostfixLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPostfixLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(txtPostfix, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblPostfix, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(btnImport, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                        .addGap(25, 25, 25))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(lblNota, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblSetting, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(txtFile, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                    .addComponent(cboSetting, 0, 261, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                            .addComponent(pnlPostfix, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(25, Short.MAX_VALUE)))
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblNota, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addComponent(txtFile, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblSetting, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addComponent(cboSetting, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlPostfix, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, -1, Short.MAX_VALUE)
                .addComponent(btnImport, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void btnImportActionPerformed(ActionEvent evt) {
        doImport();
    }

    private void btnBrowseActionPerformed(ActionEvent evt) {
        BrowseFileZip();
    }

    /**
     * Fires on both deselect and select events; each call recomputes visibility from the current
     * index, so the repeat is harmless.
     */
    private void cboSettingItemStateChanged(ItemEvent evt) {
        enableTxtPostFix(cboSetting.getSelectedIndex() == 1);
    }

    private BPosBtn btnBrowse;
    private BPosBtn btnImport;
    /**
     * Static, so a single combo box reference is shared by every instance of the dialog, and each
     * constructor run replaces it with that instance's own box.
     */
    private static JComboBox cboSetting;
    private BPosLbl bPosLbl1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private BPosLbl lblNota;
    private BPosLbl lblPostfix;
    private BPosLbl lblSetting;
    private JPanel pnlPostfix;
    private BPosTxtField txtFile;
    private BPosTxtField txtPostfix;
}
