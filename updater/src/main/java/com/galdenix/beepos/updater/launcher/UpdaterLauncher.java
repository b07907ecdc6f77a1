/*
 * Decides at startup whether to run the updater window or hand control to the main application UI.
 * If a manual patch file exists, the updater opens in manual-update mode. Otherwise a decision
 * callback is registered with VersionDownloader and a version check is started. The callback
 * compares the downloaded and local versions and weighs license activation, whether a properties
 * file or database already exists, and two confirmation dialogs. It then shows the updater frame,
 * possibly after PostgreSQL setup, or launches the main UI, which ends this JVM.
 */
package com.galdenix.beepos.updater.launcher;

import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.conf.SystemPropInit;
import com.galdenix.beepos.updater.bl.exception.DlgConfirm;
import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.client.util.VersionDownloader;
import com.galdenix.beepos.updater.client.util.VersionUtil;
import com.galdenix.lib.OSInfo;
import com.galdenix.beepos.updater.lib.data.DBUtil;
import com.galdenix.beepos.updater.lib.data.DataDM;
import com.galdenix.beepos.updater.ui.DlgPGSetting;
import com.galdenix.beepos.updater.ui.FrmUpdater;
import com.galdenix.beepos.updater.ui.util.PostgreSQLUtil;

import java.io.File;
import java.io.IOException;

import org.openide.util.Exceptions;

public class UpdaterLauncher {

    /**
     * Assigned only inside the check callback, before isCanUpdate reads it; it stays null until
     * that callback runs.
     */
    private static VersionUtil vu;

    private static final String txtDlgConfirm1 = "Dibutuhkan versi terbaru untuk terus mendapat support update. Update versi terbaru beepos sekarang ?";
    private static final String txtDlgConfirm2 = "Proses ini akan memerlukan reset data pada Beepos (pastikan data sudah dalam kondisi terupload). Tetap lanjutkan ?";

    public static void main(String[] args) {
        SystemPropInit.INSTANCE.init(); 

        chekUpdate();                
    }

    private static void chekUpdate() {
        // A manual patch file takes priority, and no version check is made at all.
        if (isManualUpdate()) {
            doManualUpdate();
        } else {
            cekVersion();
        }
    }

    private static boolean isManualUpdate() {
        return VersionUtil.isFileManualPatchExist();
    }

    private static void doManualUpdate() {
        FrmUpdater frm = FrmUpdater.getInstance(FrmUpdater.MODE_MANUALUPDATE);
        frm.setVisible(true);
    }

    private static void cekVersion() {
        /*
         * apakah file property beepos sudah ada di komputer ini
         */
        boolean isExitstBeeProp = POSBLUtil.isExitstBeeProp();

        // The first lambda holds the decision logic and the third only launches the main UI.
        // VersionDownloader decides when each one runs.
        VersionDownloader.setAction(() -> {
            vu = VersionUtil.getInstance();

            boolean isCanUpdate = UpdaterLauncher.isCanUpdate();

            boolean isBeforeRequiredVersion = vu.isBeforeRequiredVersion();

            // Starts true so any path that opens no window ends by launching the main UI; each
            // branch that shows a window clears it.
            boolean gotoBeeposUI = true;
            boolean showFrmUpdater = false;

            // A newer version that does not fall below the required version opens the updater in
            // its default mode with no prompts.
            if (isCanUpdate && !isBeforeRequiredVersion) {
                gotoBeeposUI = false;                

                FrmUpdater.getInstance().setVisible(true);
            } else if (isCanUpdate && isBeforeRequiredVersion) {
                // Below the required version, license activation takes precedence over the
                // data-reset flow.
                if (POSBLUtil.isActivateLicense()) {
                    gotoBeeposUI = false;

                    FrmUpdater frm = FrmUpdater.getInstance(FrmUpdater.MODE_ACTIVELICENSE);
                    frm.setVisible(true);
                } else {
                    showFrmUpdater = false;
                    boolean isExitstDatabase = POSBLUtil.isExitstDatabase();

                    /*
                     * tandai bahwa database perlu di-reset
                     */
                    VersionUtil.setIsResetDB(true);

                    // With neither a properties file nor a database, the install is treated as
                    // fresh and no confirmation is asked.
                    if (!isExitstBeeProp && !isExitstDatabase) {
                        /*
                         * kondisi pertama instalasi beepos, langsung tampilkan form update
                         */
                        showFrmUpdater = true;
                    } else if (isConfirmDialog(txtDlgConfirm1)) {
                        // Both prompts must be accepted. If either is declined, gotoBeeposUI stays
                        // true and the main UI is launched.
                        if (isConfirmDialog(txtDlgConfirm2)) {

                            // From here the main UI is not launched. If the settings dialog below
                            // is not successful, no window opens at all.
                            gotoBeeposUI = false;
                            if (isExitstDatabase) {
                                boolean showPGSetting = true;

                                // A connection is only attempted when cekPsql returns true;
                                // otherwise showPGSetting stays true and the settings dialog
                                // opens.
                                if (PostgreSQLUtil.cekPsql()) {
                                    try {
                                        DBUtil.cekConnectionPG(true, false);
                                        showPGSetting = false;
                                    } catch (Exception ex) {
                                        /*
                                         * database yang belum dibuat tetap dianggap koneksi berhasil,
                                         * dicek dari pesan error
                                         */
                                        String errMsg = ex.getMessage();
                                        // Matched on exact text that embeds the configured
                                        // database name. Any other error keeps showPGSetting true.
                                        if (errMsg.contains("database \"" + DataDM.getDefault().getDbName() + "\" does not exist")) {
                                            showPGSetting = false;
                                        }
                                    }
                                }

                                /*
                                 * ketika tidak terkoneksi dengan psql, maka buka dialog untuk setting
                                 * konfigurasi koneksi db postgresql
                                 */
                                if (showPGSetting) {
                                    DlgPGSetting dlg = new DlgPGSetting();
                                    dlg.setVisible(true);
                                    if (dlg.isSuccess()) {
                                        /*
                                         * ketika koneksi psql telah berhasil di setting, tampilkan form
                                         * update/install
                                         */
                                        showFrmUpdater = true;
                                    }
                                } else {
                                    showFrmUpdater = true;
                                }
                            } else {
                                showFrmUpdater = true;
                            }
                        }
                    }

                    // Every case in this branch that sets showFrmUpdater converges here to open
                    // the default updater frame.
                    if (showFrmUpdater) {
                        gotoBeeposUI = false;

                        FrmUpdater.getInstance().setVisible(true);
                    }                
                }
            }

            if (gotoBeeposUI) {                
                UpdaterLauncher.gotoBeeposUI();
            }
        }, null, () -> {
            UpdaterLauncher.gotoBeeposUI();
        });

        // The check starts only after the callbacks above are in place.
        VersionDownloader.checkVersion();
    }    

    /**
     * Returns false when either version array is null or the local one has fewer than 3 parts.
     * Otherwise it defers to vu.condition with the downloaded version passed first.
     */
    private static boolean isCanUpdate() {
        /*
         * update dilakukan jika versi dari server lebih baru dari versi lokal
         */
        if (vu.getIVersionLok() != null && vu.getIVersionDl() != null) {
            if (vu.getIVersionLok().length < 3) {
                return false;
            }

            // A part missing on either side counts as 0.
            return vu.condition(vu.getIVersionDl(), vu.getIVersionLok());
        } 
        
        return false;
    }

    private static boolean isConfirmDialog(String text) {
        // The result is the user's answer as reported by DlgConfirm.
        DlgConfirm dlgconf = new DlgConfirm(text, 14);                
        return dlgconf.isConfirmation();
    }    

    /**
     * Builds the install directory from FileInfo with a trailing separator. On Linux or Mac it
     * starts the jar under java with a 1024 MB maximum heap; on Windows it runs the executable in
     * that directory. It then exits with status 0. An IOException from exec skips the exit and
     * only prints the trace, so this JVM keeps running.
     */
    public static void gotoBeeposUI() {        
        Process proc = null;
        try {
            StringBuilder urlPath = new StringBuilder(FileInfo.getInstance().getPath());
            urlPath.append(File.separator);            
            
            String FilePath = urlPath.toString();                        
            
            System.out.println("Alamat path : " + FilePath);        
            
            if (OSInfo.isLinux() || OSInfo.isMac()) {
                // The array form of exec passes a path that contains spaces as one argument.
                proc = Runtime.getRuntime().exec(new String[]{"java", "-Xmx1024m", "-jar", FilePath + "beepos-uireguler-3.0.jar"});
            } else if (OSInfo.isWindows()) {
                proc = Runtime.getRuntime().exec(new String[]{FilePath + "RunJarUI.exe"});
            }                
            // Reached even when no OS branch matched, so the process may exit without starting
            // anything.
            System.exit(0);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
