/*
 * A modal dialog tells the cashier that the device must log out and restart, and pressing its
 * button or F12 starts that shutdown. The button calls startDetachProcess, and
 * detachLicenseFromApi then sends the licence-detach request on a background thread and handles
 * the result on the Swing thread. A successful response, or the final error path in
 * handleDetachError, calls processLogout and then System.exit(0). processLogout clears stored
 * credentials and calls resetDatabaseAndBackup, which stages config files, per-group Excel
 * exports, logs and the database into a timestamped folder, zips it, deletes the folder and resets
 * local configuration. The user id and name captured in init are reused in every log message.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import io.reactivex.schedulers.Schedulers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

import rx.schedulers.SwingScheduler;

public class DlgLogoutAndReset extends JBDialog {

    /**
     * Created lazily by getInstance and kept for the rest of the JVM's life, so userId and
     * userName come from the user logged in when the dialog was first requested.
     */
    private static DlgLogoutAndReset singleton = null;
    private final LocaleInstance localeInstance = LocaleInstance.getInstance();
    private Long userId;
    private String userName = "";

    /**
     * Each key becomes one workbook file named key plus ".xlsx", and each listed table becomes one
     * sheet in it. LinkedHashMap keeps the export order equal to the order of the put calls below.
     */
    private static final Map<String, String[]> TABLE_GROUPS = new LinkedHashMap<>();

    static {
        TABLE_GROUPS.put("posses", new String[] {"posses", "cstr"});
        TABLE_GROUPS.put("cadj", new String[] {"cadj"});
        TABLE_GROUPS.put("sale", new String[] {"sale", "saled", "salecrcv", "salepromo", "salebns", "salepoint", "salepointd"});
        TABLE_GROUPS.put("so", new String[] {"so", "sod"});
        TABLE_GROUPS.put("rcv", new String[] {"rcv", "rcvd", "spaid"});
        TABLE_GROUPS.put("sreq", new String[] {"sreq", "sreqd"});
        TABLE_GROUPS.put("pointcard", new String[] {"pointcard", "pointcarditem"});
        TABLE_GROUPS.put("chgitem", new String[] {"chgitem", "chgitemd"});
        TABLE_GROUPS.put("sadj", new String[] {"sadj", "sadjd"});
    }

    /**
     * Synchronized so that concurrent first calls cannot build two dialogs.
     */
    public static synchronized DlgLogoutAndReset getInstance() {
        if (singleton == null) {
            singleton = new DlgLogoutAndReset();
        }
        return singleton;
    }

    private DlgLogoutAndReset() {
        super(ScreenManager.getParent(), "Informasi Sistem");
        init();
    }

    /**
     * Builds the components first because the setters below and the centring need the sized,
     * populated dialog.
     */
    private void init() {
        initComponents();
        initKeyStroke();

        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        // Application modality blocks input to every other window. Close is disabled and Escape is
        // swallowed, so the logout button is the only way forward.
        setModalityType(ModalityType.APPLICATION_MODAL);

        // Semua paragraf berwarna abu gelap, dengan jarak antar paragraf lewat margin-bottom
        String bodyMsg = "<html><body style='width: 390px; font-family: sans-serif; margin: 0; padding: 0;'>"
                + "<div style='color: #333333; margin-bottom: 5px;'>"
                + "Beepos telah menerima pembaruan data dari <b>Beecloud</b> dan ada aktivitas reset data yang berjalan."
                + "</div>"
                + "<div style='color: #333333; margin-bottom: 5px;'>"
                + "Untuk memastikan seluruh perubahan diterapkan dengan benar, <b>Beepos perlu dimulai ulang dan Anda harus login kembali</b>, agar transaksi yang akan dibuat selanjutnya tetap bisa di-upload ke Beecloud."
                + "</div>"
                + "<div style='color: #333333;'>"
                + "Seluruh transaksi yang belum terupload akan diekspor ke excel. "
                + "Setelah login kembali, Anda dapat melanjutkan transaksi seperti biasa menggunakan data terbaru."
                + "</div>"
                + "</body></html>";

        // Replaces the bundle text set in initComponents. The fixed 390px body width makes the
        // HTML label wrap instead of widening the dialog.
        jLabel1.setText(bodyMsg);
        jLabel1.setVerticalAlignment(SwingConstants.TOP);

        btnSave.setText(CustomColor.getCustomTextColor2("LOGOUT DAN MULAI ULANG", "(F12)"));

        // Read once at construction and then reused in every later log line, even if another user
        // logs in afterwards.
        userId = BAuthMgr.getDefault().getUserID();
        userName = BAuthMgr.getDefault().getUserName();
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.info.msg"), userId, userName));
    }

    /**
     * The F12 binding uses WHEN_IN_FOCUSED_WINDOW, so it fires whichever child has focus. doClick
     * sends the key through the same action listener as a mouse click.
     */
    private void initKeyStroke() {
        Action enterAction = new AbstractAction() {
            @Override public void actionPerformed(ActionEvent e) { btnSave.doClick(); }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", enterAction);

        // The dispatcher is registered with the global focus manager and returns true for every
        // Escape event, which marks it consumed. While it is registered, no window in the
        // application receives Escape, and this class never removes it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent e) {
                return e.getKeyCode() == KeyEvent.VK_ESCAPE;
            }
        });
    }

    /**
     * Button entry point. Only exceptions thrown while building the request land here; errors from
     * the request itself arrive asynchronously in handleDetachError.
     */
    public void startDetachProcess() {
        try {
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.btn.click"), userId, userName));
            detachLicenseFromApi();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * The credentials come from the current row of the credentials dataset, the same row that
     * processLogout later clears.
     */
    private void detachLicenseFromApi() throws Exception {
        DataSet ds = CredsInfo.getInstance().getDataSet();
        DetachDeviceService client = ApiProvider.getInstance().createService(DetachDeviceService.class);
        DetachPost param = new DetachPost();
        param.setClientId(ds.getString("client_id"));
        param.setClientSecret(ds.getString("client_secret"));

        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.start.detach"), userId, userName));

        // subscribeOn(io) keeps the HTTP call off the event thread, and observeOn(Swing) runs the
        // callbacks, cursor changes and the later file work on it. doFinally restores the cursor
        // after both success and error.
        client.detachLic(param.DetachPost())
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .doOnSubscribe(d -> {
                    System.out.println("API Request: onSubscribe");
                    ScreenManager.setCursorThinking(this);
                })
                .doFinally(() -> ScreenManager.setCursorDefault(this))
                .subscribe(response -> {
                    System.out.println(response.getMessage());
                    // When the server answers with status false, neither logout nor exit happens.
                    // The dialog stays open so the user can press the button again.
                    if (response.getStatus()) {
                        System.out.println("API Request: Detach Success");
                        processLogout();
                        System.exit(0);
                    }
                }, error -> handleDetachError(error));
    }

    /**
     * Only an error whose message contains the "user in use" text triggers a token refresh and a
     * retry. Every other error, and a failed or throwing refresh, falls through to the forced
     * logout and exit at the end.
     */
    private void handleDetachError(Throwable e) {
        String errMsg = (e != null) ? e.getMessage() : "Unknown Error";
        System.err.println("API Error (Detach Lisensi): " + ((e != null) ? e.getMessage() : "Unknown Error"));

        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ex.detach"), userId, userName, errMsg));


        try {

            // A null throwable or null message counts as an ordinary failure and is only printed.
            // The retry branch needs a non-null message that contains the exact server text.
            if (e == null || e.getMessage() == null || !e.getMessage().contains("User sedang dipakai, konfirmasi untuk memaksa login")) {
                Exceptions.printStackTrace(new Exception(e));
            } else {
                // The refresh result is a JSON object. A missing "status" key throws here and is
                // caught below, which leads to the forced logout.
                JSONObject response = TokenUtil.getInstance().ReloadRefreshTokenLoginDevice();
                if (response.getBoolean("status")) {
                    System.out.println("Refresh token berhasil, mencoba detach ulang...");
                    // This only subscribes to a new request and returns at once. The early return
                    // lets that request's own success or error handler decide between logout and
                    // another retry.
                    detachLicenseFromApi();
                    return; // Keluar jika retry sedang berjalan
                } else {
                    System.err.println("Token Refresh Failed: " + response.getString("message"));
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        // Reached for any non-retried error, so local cleanup and exit happen even when the server
        // never confirmed the detach.
        System.out.println("Mengabaikan kegagalan API. Memaksa proses ekspor, backup, dan logout...");            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.bypass.detach"), userId, userName));

        // Walaupun API error, tetap lanjut proses logout & backup/export
        processLogout();

        // Keluar dari aplikasi
        System.exit(0);
    }

    /**
     * The current tokens are copied to ".old" keys, and email and setup.config are removed before
     * persisting. Then the licence fields are nulled and saved, an edit log entry is written, jobs
     * are stopped, and the reset runs. Reset exceptions are only printed because both callers exit
     * right afterwards.
     */
    public void processLogout() {
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.start.logout"), userId, userName));
        DataSet ds = CredsInfo.getInstance().getDataSet();
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("access_token.old", props.getSystemProperty("access_token"));
        props.putSystemProperty("refresh_token.old", props.getSystemProperty("refresh_token"));
        props.removeProperties("email");
        props.removeProperties("setup.config");
        props.persistProperties();
        // These seven licence columns are nulled in the current credentials row. "id" is not in
        // the list, so the getLong("id") call after saveChanges still returns the row key for the
        // log entry.
        String[] fields = {"client_id", "client_secret", "cmpname", "device_license", "plan", "license_expired", "serial_number"};
        for (String f : fields) ds.setAssignedNull(f);
        ds.saveChanges();
        new LogQuery().createLog(LogQuery.EDIT, LogQuery.LISENSI, ds.getLong("id"));
        // Jobs are destroyed before resetDatabaseAndBackup starts working on the database.
        JobMgr.destroyJob();
        try {
            resetDatabaseAndBackup();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public void resetDatabaseAndBackup() {
        // Dots are used instead of colons in the time because colons are not valid in Windows file
        // names. The same tstamp labels the staging folder, the zip and the Local.xml and
        // properties resets.
        String tstamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(BHelp.getCurrentDateTime());
        String basedir = FileInfo.getInstance().getPath();

        String cmpnm = Cmp.getInstance().getCmpName();
        String cshnm = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        String prefix = cmpnm + "_" + cshnm + "_";

        // This gives a name like "BPD_PRERESET_<company>_<cashier>_<tstamp>". The zip later takes
        // the same name plus ".zip" in the same base directory.
        String folder = "BPD_PRERESET_" + prefix + tstamp;

        Path destFolder = Paths.get(basedir, folder);
        Path destDb = destFolder.resolve("dbpos");
        Path destLogs = destFolder.resolve("logs");
        Path destConfig = destFolder.resolve("config");
        Path destTransaction = destFolder.resolve("transaction");

        // If any of the four subfolders cannot be created, the whole reset is abandoned before
        // anything is copied or deleted.
        try {
            Files.createDirectories(destDb);
            Files.createDirectories(destLogs);
            Files.createDirectories(destConfig);
            Files.createDirectories(destTransaction);

            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.staging"), userId, userName, destFolder.toString()));

        } catch (IOException e) {
            System.err.println("Gagal membuat struktur folder staging. Batal melakukan backup.");
            return; // Berhenti total jika folder utama gagal dibuat
        }

        // Each config file that exists is copied into config. Missing files are skipped, and a
        // failed copy only prints a warning, so one bad file does not stop the others.
        String[] configFiles = {"bee.properties", "Local.xml", "postgresql.properties"};

        for (String fName : configFiles) {
            if (fName == null || fName.isEmpty()) continue; // Skip jika file kosong/null

            Path srcFile = Paths.get(basedir, fName);
            Path trgFile = destConfig.resolve(fName);

            try {
                if (Files.exists(srcFile)) {
                    Files.copy(srcFile, trgFile, StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                System.err.println("Peringatan: Gagal menyalin konfigurasi " + fName + ". Lanjut ke file berikutnya...");
            }
        }

        try {
            // Receipt designs are exported by another dialog singleton. A failure is only logged
            // and does not stop the reset.
            DlgEksportDesainNota.getInstance().eksportDesainNotaAll();
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.export"), userId, userName));
        } catch (Exception e) {
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ex.export"), userId, userName, e.getMessage()));
        }

        // Runs while the live database connection still exists, because the export queries through
        // BDM.getDefault(). Its failures never stop the backup.
        try {
            exportGroupedTransactionsToExcel(destTransaction.toString());
        } catch (Exception e) {
            System.err.println("Peringatan: Gagal ekspor transaksi Excel. Lanjut...");
        }

        // Both source paths are resolved before the connection reset and the deletions that
        // follow.
        Path srcLogs = Paths.get(FileInfo.getInstance().getLoggerPath());
        Path srcDb = Paths.get(FileInfo.getInstance().getDBPath());

        try {
            // Placed after the Excel export, which still needs the connection, and before the
            // database folder is copied and deleted.
            BDM.resetConnection();
        } catch (Exception e) {
            System.err.println("Peringatan: Gagal reset koneksi BDM. Lanjut...");
        }

        if (Files.exists(srcLogs)) {
            try {
                FileUtils.copyDirectory(srcLogs.toFile(), destLogs.toFile());
                System.out.println("Path Logs Backup (semua file) berhasil disalin ke: " + destLogs);
            } catch (IOException e) {
                System.err.println("Peringatan: Gagal menyalin folder log di awal. Lanjut...");
            }
        }

        // The original database folder is deleted only inside the copy's success path. If the copy
        // fails, the original stays and the database reset below still runs.
        if (Files.exists(srcDb)) {
            try {
                FileUtils.copyDirectory(srcDb.toFile(), destDb.toFile());
                System.out.println("Path Database Backup berhasil disalin ke: " + destDb);

                // Hapus file DB asli setelah berhasil disalin
                try {
                    FileUtils.deleteDirectory(srcDb.toFile());
                } catch (IOException e) {
                    System.err.println("Peringatan: Gagal menghapus file DB asli. Lanjut...");
                }

            } catch (IOException e) {
                System.err.println("Peringatan Kritis: Gagal menyalin folder DB. Lanjut ke proses reset database...");
            }
        }
        try {
            // The reset gets the current database name and the backup path. Afterwards the stored
            // DB name is removed so it is not reused, and the query log is backed up into the same
            // dbpos folder.
            DBUtil.resetDatabase(DataDM.getDefault().getDbName(), destDb.toString());
            PostgreSQLProperties props = PostgreSQLProperties.getDefault();
            props.removeProperties(PostgreSQLProperties.DB_NAME);
            props.persistProperties();
            LogQueryBackup.backupLog(destDb.toString(), true);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // On any reset failure, the log backup check is called with false instead of backing
            // up.
            LogQueryBackup.cekBackupLog(false);
        }
        // This runs whether or not the reset block above threw.
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.backupdb"), userId, userName));

        // With example values, the zip is <basedir>/BPD_PRERESET_<company>_<cashier>_<tstamp>.zip,
        // next to the staging folder.
        Path zipFile = Paths.get(basedir, folder + ".zip");
        try {

            System.out.println("Memulai proses kompresi ZIP");
            compressDirectoryToZip(destFolder, zipFile); // ini tanpa password

            System.out.println("Backup ZIP berhasil dibuat: " + zipFile.toString());
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.zip"), userId, userName, zipFile.toString()));
        } catch (Exception e) {
            // Jika ZIP gagal, JANGAN hapus folder, dan JANGAN lanjut ke reset konfig
            // agar data tidak hilang sia-sia.
            System.err.println("Peringatan Kritis: Gagal membuat file ZIP. File staging tidak akan dihapus agar data tidak hilang.");
            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ex.zip"), userId, userName, e.getMessage()));
            Exceptions.printStackTrace(e);
            return;
        }

        try {

            // The staging folder is removed only after a successful zip, so from here on the
            // backup exists only as the zip file.
            if (Files.exists(destFolder)) {
                FileUtils.deleteDirectory(destFolder.toFile());
            }


            // Reset Local.xml lewat ConfMgr dengan label waktu 'tstamp'
            ConfMgr.getInstance().resetLocalxml(tstamp);

            // Kosongkan juga file fisiknya sebagai perlindungan tambahan
            Path fileSys = Paths.get(basedir, "Local.xml");
            if (Files.exists(fileSys)) {
                // After ConfMgr's reset, the file is overwritten with an empty root element. Only
                // then are the default local settings created.
                Files.write(fileSys, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root></root>".getBytes());
            }

            // The trailing separator is appended because the checker gets a directory prefix, not
            // a Path.
            new SettingChecker(basedir + File.separator).createDefaultLocalSetting();

            SystemProperties.getDefault().resetProperties(tstamp);

            Path sqlLogPath = Paths.get(FileInfo.getInstance().getLoggerPath());
            // Only regular files directly inside <logger path>/sql are handled; subfolders are
            // left alone.
            Path absoluteSqlFolder = sqlLogPath.resolve("sql");

            if (Files.exists(absoluteSqlFolder)) {
                System.out.println("Memulai reset folder 'sql' menjadi 0 byte...");

                try {
                    Files.list(absoluteSqlFolder).forEach(path -> {

                        if (Files.isRegularFile(path)) {
                            try {

                                // Deletion is tried first. If it fails, for example on a locked
                                // file, the file is truncated to zero bytes through an append-mode
                                // channel. If that also fails, the file is marked for deletion at
                                // JVM exit, which follows shortly through System.exit.
                                Files.delete(path);

                            } catch (IOException e) {
                                try {

                                    try (FileChannel outChan = new FileOutputStream(path.toFile(), true).getChannel()) {
                                        outChan.truncate(0);
                                    }
                                } catch (Exception ex) {

                                    path.toFile().deleteOnExit();
                                }
                            }
                        }
                    });
                    System.out.println("Sukses: File .sql telah dikosongkan (Reset Total).");
                } catch (IOException e) {
                    System.err.println("Gagal membaca isi folder sql untuk direset.");
                }
            }

            LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("log.ok.reset"), userId, userName));

        } catch (Exception e) {
            System.err.println("Peringatan: Ada kendala saat membersihkan konfigurasi sisa.");
            Exceptions.printStackTrace(e);
        }
    }

    /**
     * The zip is unencrypted and uses normal deflate. Because the root folder is excluded, the
     * entries start at dbpos/, logs/, config/ and transaction/.
     */
    private void compressDirectoryToZip(Path sourceDir, Path targetZipFile) throws Exception {
        ZipParameters params = new ZipParameters();
        params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        params.setEncryptFiles(false); // Pastikan false untuk "tanpa password"
        params.setIncludeRootFolder(false); // Isi folder langsung di root ZIP, tanpa folder induk

        ZipFile zipFile = new ZipFile(targetZipFile.toFile().getAbsolutePath());
        zipFile.addFolder(sourceDir.toFile().getAbsolutePath(), params);
    }

    /**
     * Same layout as compressDirectoryToZip, but entries are AES-256 encrypted with the given
     * password.
     */
    private void compressDirectoryToZipWithPassword(Path sourceDir, Path targetZipFile, String password) throws Exception {
        ZipParameters params = new ZipParameters();
        params.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        params.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

        // Set parameter untuk enkripsi
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
        params.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);

        params.setPassword(password); // Password setup
        params.setIncludeRootFolder(false);

        ZipFile zipFile = new ZipFile(targetZipFile.toFile());
        zipFile.addFolder(sourceDir.toFile(), params);
    }

    /**
     * Each group gets a fresh workbook, and only tables that hold rows get a sheet. The file is
     * written only if at least one sheet was added. An existing file with the same name is
     * overwritten. A failure in one group is printed, and the loop moves on to the next group.
     */
    private void exportGroupedTransactionsToExcel(String transactionDirectory) {
        for (Map.Entry<String, String[]> entry : TABLE_GROUPS.entrySet()) {
            String groupName = entry.getKey();
            String[] tables = entry.getValue();
            boolean dataFound = false;

            XSSFWorkbook workbook = new XSSFWorkbook();

            try {
                for (String table : tables) {
                    // For example, in the "so" group with rows in so but none in sod, so.xlsx gets
                    // a single sheet named "so".
                    if (hasData(table)) {
                        dataFound = true;
                        writeTableDataToSheet(table, workbook);
                        System.out.println("Tabel " + table + " diekspor ke sheet " + groupName + ".xlsx");
                    }
                }

                if (dataFound) {
                    String excelFileName = groupName + ".xlsx";
                    File file = new File(transactionDirectory, excelFileName);

                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        workbook.write(outputStream);
                    }
                }

            } catch (Exception e) {
                System.err.println("Gagal mengekspor grup transaksi: " + groupName);
                Exceptions.printStackTrace(e);
            }
        }
    }

    /**
     * LIMIT 1 fetches at most one row. Any query error, such as a missing table, counts as no
     * data, so that table is skipped instead of failing its group.
     */
    private boolean hasData(String tableName) {
        QueryDataSet qds = new QueryDataSet();
        String sql = "SELECT 1 FROM " + tableName + " LIMIT 1";
        QueryDescriptor desc = new QueryDescriptor(BDM.getDefault().getDatabase(), sql);
        qds.setQuery(desc);
        try {
            qds.open();
            return qds.getRowCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            try { qds.close(); } catch (Exception e) {}
        }
    }

    /**
     * Writes a header in row 0 from the column names, then one row per record starting at row 1.
     * Every value is stored as a text cell. An exception whose detail contains "No results were
     * returned" is swallowed; any other exception is rethrown so the caller's group catch handles
     * it.
     */
    private void writeTableDataToSheet(String tableName, Workbook workbook) throws Exception {
        // The sheet is created before the query. A table that turns out empty therefore still
        // leaves an empty sheet named after it.
        Sheet sheet = workbook.createSheet(tableName);

        String sql = "SELECT * FROM " + tableName;
        QueryDataSet qds = new QueryDataSet();
        QueryDescriptor desc = new QueryDescriptor(BDM.getDefault().getDatabase(), sql);
        qds.setQuery(desc);
        qds.setMaxRows(-1);

        try {
            qds.open();
            if (qds.getRowCount() == 0) return;

            int colCount = qds.getColumnCount();
            // Simpan nama kolom di array agar tidak query metadata berkali-kali
            String[] colNames = new String[colCount];

            // Header
            Row headerRow = sheet.createRow(0);
            for (int i = 0; i < colCount; i++) {
                colNames[i] = qds.getColumn(i).getColumnName();
                headerRow.createCell(i).setCellValue(colNames[i]);
            }

            // Data
            int rowIdx = 1;
            qds.first();
            Variant v = new Variant(); // Satu object Variant dipakai ulang untuk semua sel

            // The loop walks the records from first() and advances with next() until the cursor
            // leaves the dataset's bounds.
            while (qds.inBounds()) {
                Row row = sheet.createRow(rowIdx++);
                for (int i = 0; i < colCount; i++) {
                    String cellVal = "";
                    try {
                        // Baca nilai sebagai Variant agar semua tipe kolom bisa diubah ke String
                        qds.getVariant(colNames[i], v);
                        // Null values and columns that fail to read both become empty strings, so
                        // one bad column does not drop the row.
                        if (!v.isNull()) {
                            cellVal = v.toString();
                        }
                    } catch (Exception ignore) {
                        // Kalau gagal baca kolom tertentu, biarkan kosong (tidak crash)
                    }

                    Cell cell = row.createCell(i);
                    cell.setCellValue(cellVal);
                }
                qds.next();
            }
        } catch (Exception e) {
            // Cek pesan error, kalau data kosong biarkan lewat
            if (e != null && BHelp.getExceptionDetail(e).indexOf("No results were returned")<0) {
                throw e;
            }
        } finally {
            try { qds.close(); } catch (Exception e) {}
        }
    }

    /**
     * Looks up UI messages by key for this class. The log keys are format strings that receive
     * userId, userName and sometimes an error message or path.
     */
    public String getResourcesUI(String key) {
        return localeInstance.getMessageUI(this.getClass(), key);
    }

    // Variables declaration - do not modify
    private BPosBtn btnSave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    // End of variables declaration

    private void initComponents() {

        // The initial texts come from the resource bundle. init later replaces jLabel1's text with
        // the HTML message and the button text with the F12 label.
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        btnSave = new BPosBtn();

        // The window close button does nothing, so the dialog can only be left through the logout
        // action.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel1.setBackground(new Color(255, 204, 204));
        jLabel1.setFont(new Font("Dialog", 0, 14));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(NbBundle.getMessage(DlgLogoutAndReset.class, "DlgLogoutAndReset.jLabel1.text")); // NOI18N
        jLabel1.setFocusable(false);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        jLabel2.setBackground(new Color(0, 255, 0));
        jLabel2.setFont(new Font("Dialog", 1, 20));
        jLabel2.setForeground(new Color(192, 0, 15));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(NbBundle.getMessage(DlgLogoutAndReset.class, "DlgLogoutAndReset.jLabel2.text")); // NOI18N
        jLabel2.setAlignmentY(0.0F);

        btnSave.setText(NbBundle.getMessage(DlgLogoutAndReset.class, "DlgLogoutAndReset.btnSave.text")); // NOI18N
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

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Both labels and the button share one column with 25px side margins. In the vertical
        // group, only jLabel1 can stretch, so extra height goes to the message.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(btnSave, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(25, 25, 25))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addGap(32, 32, 32))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The dialog is sized here, before init centres it on screen.
        pack();
    }

    /**
     * Delegates to the same entry point that the F12 binding reaches through doClick.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        startDetachProcess();
    }

}
