/*
 * Starts the price checker: it registers callbacks with VersionDownloader and then starts its
 * version check. When the first callback runs, it compares the downloaded and local version
 * numbers. A newer version opens the updater window directly, unless the local version is older
 * than the required one; then two confirmation dialogs must both be accepted first. Every other
 * outcome, and the third action passed to setAction, launches the main UI through gotoBeeposUI,
 * which starts a separate process and exits this JVM. The static vu is assigned inside that
 * callback, and isCanUpdate reads it.
 */
package com.galdenix.beepos.updater.launcher;

import com.galdenix.beepos.updater.bl.SettingChecker;
import com.galdenix.beepos.updater.bl.conf.ConfMgr;
import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.exception.DlgConfirm;
import com.galdenix.beepos.updater.client.util.VersionDownloader;
import com.galdenix.beepos.updater.client.util.VersionUtil;
import com.galdenix.beepos.updater.ui.FrmUpdater;
import com.galdenix.lib.OSInfo;

import java.io.File;
import java.io.IOException;

import org.openide.util.Exceptions;

public class UpdaterLauncher {

    /**
     * Stays null until the first callback in cekVersion assigns it, so isCanUpdate would throw
     * NullPointerException if it ran earlier.
     */
    private static VersionUtil vu;
    private static final String txtDlgConfirm1 = "Dibutuhkan versi terbaru untuk terus mendapat support update. Update versi terbaru beepos price checker sekarang ?";
    private static final String txtDlgConfirm2 = "Proses ini akan memerlukan reset data pada Beepos Price Checker. Tetap lanjutkan ?";

    public static void main(String[] args) {
        // cek version dan update
        cekVersion();
    }

    /**
     * If Local.xml exists in the FileInfo directory, the configuration is reloaded only when it
     * has no version tag. Otherwise SettingChecker writes default local settings when its own
     * check fails.
     */
    private static void cekExitstLocalxml() {
        String localxmlpath = FileInfo.getInstance().getPath() + File.separator + "Local.xml";
        File localxml = new File(localxmlpath);
        ConfMgr confMgr;

        if (localxml.exists()) {
            //<editor-fold defaultstate="collapsed" desc="refresh conf local.xml">
            confMgr = ConfMgr.getInstance();
            if (confMgr.getValByTag("version") == null) {
                confMgr.Refresh();
            }
            //</editor-fold>
        } else if (!localxml.exists()) {
            //<editor-fold defaultstate="collapsed" desc="checking local.xml">
            SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()
                    + System.getProperty("file.separator"));
            if (!checker.checkLocalSetting()) {
                checker.createDefaultLocalSetting();
            }
            //</editor-fold>
        }
    }

    private static void cekVersion() {
        VersionDownloader.setAction(
                () -> {
                    vu = VersionUtil.getInstance();
                    // Example: local 10 and downloaded 12, not before the required version, opens
                    // the updater form with no prompts.
                    if (isCanUpdate() && !vu.isBeforeRequiredVersion()) {
                        FrmUpdater.getInstance().setVisible(true);
                    } else if (isCanUpdate() && vu.isBeforeRequiredVersion()) {
                        // The && short-circuits, so the second dialog appears only after the first
                        // is accepted, and declining either one launches the main UI instead.
                        if (isConfirmDialog(txtDlgConfirm1) && isConfirmDialog(txtDlgConfirm2)) {
                            FrmUpdater.getInstance().setVisible(true);
                        } else {
                            gotoBeeposUI();
                        }
                    } else {
                        gotoBeeposUI();
                    }

                }, null, // no action once finished.
                () -> {
                    gotoBeeposUI();
                });
        VersionDownloader.checkVersion();
    }

    private static boolean isCanUpdate() {
        // A local version of zero is treated as not yet known, so it never counts as an update
        // even when any version has been downloaded.
        if (vu.getIVersionLok() != 0) {//agar bukan baca ketika blm download version.xml di server
            // Example: downloaded 12 against local 10 gives true, while equal numbers give false.
            return vu.getIVersionDl() > vu.getIVersionLok();
        }
        return false;
    }

    private static boolean isConfirmDialog(String text) {
        DlgConfirm dlgconf;
        dlgconf = new DlgConfirm(text, 13);
        return dlgconf.isConfirmation();
    }

    public static void gotoBeeposUI() {

        Process proc = null;
        try {
            // On Linux or macOS the UI jar is run from the FileInfo directory with a 1024 MB heap,
            // and on Windows RunJarUI.exe is started. Any other system starts nothing but still
            // exits.
            if (OSInfo.isLinux() || OSInfo.isMac()) {
                StringBuilder urlPath = new StringBuilder(FileInfo.getInstance().getPath());
                urlPath.append(File.separator);
                String FilePath = urlPath.toString();
                System.out.println("Alamat path : " + FilePath);
                proc = Runtime.getRuntime().exec(new String[]{"java", "-Xmx1024m", "-jar", FilePath + "beepos-pricechecker-uireguler-1.0.0.jar"});
            } else if (OSInfo.isWindows()) {
                proc = Runtime.getRuntime().exec("RunJarUI.exe");
            }
            // Exits right after starting the process without waiting for it. If exec throws
            // IOException, the exit is skipped and this process keeps running.
            System.exit(0);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

}
