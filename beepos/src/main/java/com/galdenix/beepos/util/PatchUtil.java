/*
 * Applies an SQL patch to the database by running the psql command-line client on a chosen file.
 * If that succeeds and the user acknowledges the dialog, it starts the updater and ends the JVM.
 * browsePatch lets the user pick the patch file, and the progress, error and cancel values are
 * static, so every instance and the singleton share them through getProgress and the setters.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.swing.ExtensionFileFilter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.Exceptions;

public class PatchUtil {


    private String FilePath = FileInfo.getInstance().getPath();
    private String updatePath;
    private final DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
    private String directoryPath;
    /**
     * Static fields are initialized in textual order, so sdf must stay above formatbackup, which
     * calls it at class load.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    /**
     * Computed once when the class loads, so the timestamp is the load time, e.g. a VERSION value
     * V gives " V.yyyy-MM-dd HH.mm.ss".
     */
    private static final String formatbackup = " " 
        + ConfMgr.getConfig().getValByTag("VERSION")
        + "." + sdf.format(BHelp.getCurrentDateTime());
    private String folderTmp = "\\tmp";
    /**
     * These four fields are static, so setters called through any instance change what every other
     * caller of getProgress sees.
     */
    private static double progress = 0;
    private static boolean isError = false;
    private static boolean isCancel = false;
    private static String errorStatus;

    // PostgreSQL database connection parameters
    private static final String JDBC_URL = "jdbc:postgresql://your_host:your_port/your_database";
    private static final String JDBC_USER = "your_user";
    private static final String JDBC_PASSWORD = "your_password";
    /**
     * InjectQuery takes the database name from these properties, not from the JVM property that
     * getPGDbNameProp reads.
     */
    private static PostgreSQLProperties propsPg = PostgreSQLProperties.getDefault();

    private static PatchUtil singleton;

    /**
     * Lazy creation is synchronized so that two threads calling at once cannot build two
     * instances.
     */
    public static synchronized PatchUtil getInstance() {
        if (singleton == null) {
            singleton = new PatchUtil();
        }
        return singleton;
    }

    public static String getPGDbNameProp() {
        // Mengambil nilai properti "DB_NAME" dari konfigurasi sistem
        return System.getProperty("DB_NAME");
    }
    
    /**
     * Returns null when the JVM property is unset, and InjectQuery then runs psql from the PATH.
     */
    public static String getPGLocationProp() {
        String pgLoc = System.getProperty("PSQL_LOC");
        
        return pgLoc;
    }
    
    public static String getPGPortProp() {
        String pgport = System.getProperty("PORT");
        
        return pgport;
    }

    /**
     * Either returns true or throws. On failure it shows a message and rethrows with the exit code
     * and psql output. On success it may end the JVM through gotoBeeposUpdater before returning.
     */
    public Boolean InjectQuery(String sqlLocation) throws Exception {
    boolean status = true;

    try {
        // Mengambil nilai lokasi PostgreSQL dari konfigurasi sistem
        String locationPG = getPGLocationProp();
        String dbName = propsPg.getSystemProperty("DB_NAME");
        
        // Menentukan command default untuk psql berdasarkan OS
        String command;
        
        if (OSInfo.isWindows()) {
            command = "psql.exe";
        } else {
            command = "psql";
        }

        // Jika lokasi PostgreSQL tidak kosong atau tidak null, gunakan lokasi tersebut
        if (locationPG != null && !locationPG.isEmpty()) {
            // No separator is inserted, so the location must end with one, e.g.
            // "/usr/lib/postgresql/bin/" gives "/usr/lib/postgresql/bin/psql".
            command = locationPG + command;
        }

        // Mengambil dan menyesuaikan environment hostname
        String hostName = BDM.getDefault().getHostname();
        // For "db.local:5432" this uses host "db.local" and port "5432". A value with no colon
        // keeps the whole string as the host and falls back to port 5433, and any parts after the
        // second are ignored.
        String[] hostData = hostName.split(":");
        String localPort = "5433";

        // Jika hostName memiliki lebih dari satu bagian, gunakan port dari host data
        if (hostData.length > 1) {
            hostName = hostData[0];
            localPort = hostData[1];
        }

        // Menyusun command string untuk pengeksekusian query dengan psql
        String[] exec = new String[]{
            command,
            "-d", dbName,
            "-h", hostName,
            "-p", localPort,
            "-U", BDM.getDefault().getUserName(),
            "-f", sqlLocation
        };
        
        ProcessBuilder pb = new ProcessBuilder(exec);
        // psql reads the password from PGPASSWORD, so it does not stop to prompt for one on a
        // terminal the child process does not have.
        pb.environment().put("PGPASSWORD", BDM.getDefault().getPassword());
        // Merging stderr into stdout lets this single reader drain all output, so the child cannot
        // block on a full pipe and psql error lines reach the ERROR check.
        pb.redirectErrorStream(true);
        Process process = pb.start();

        // Membaca hasil dari eksekusi query
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
        }
        // Memeriksa apakah ada error dalam eksekusi query
        int exitCode = process.waitFor();
        // By default psql keeps going after a failing statement and can still exit with 0, so the
        // output is also scanned for "ERROR".
        if (exitCode != 0 || output.toString().contains("ERROR")) {
            status = false;
            MessageUtil.showMessage("Update Patch Gagal!", 20);
            throw new Exception("Inject query to databaes failed with exit code " + exitCode + " and output: " + output.toString());
        } else {
            // gotoBeeposUpdater exits the JVM, so when the user confirms, the return below is not
            // reached.
            if(btnMsgUpdatePatchSQL() == true){
                gotoBeeposUpdater();
            }
        }
    } catch (Exception e) {
        status = false;
        e.printStackTrace();
        throw e;
    }

    return status;
}


    /**
     * Shows one button registered under key 1, so the method returns true only when that button's
     * result comes back.
     */
    private static boolean btnMsgUpdatePatchSQL() {
        String header = "Update Patch Berhasil!";
        String body = "Patch berhasil diperbarui! Sistem akan dimulai ulang untuk menerapkan perubahan.";
        // Map untuk properti tombol
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        // Map properti untuk tombol MENGERTI
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "MENGERTI"); // Teks tombol MENGERTI
        map.put(PnlMessage.STYLE, 1); // Gaya tombol
        map.put(PnlMessage.HOTKEY, "F12"); // Hotkey untuk tombol MENGERTI
        // 123 is the AWT key code for F12, which matches the HOTKEY text above.
        map.put(PnlMessage.KEY_EVENT, 123); // Event key untuk tombol MENGERTI (F12)
        map.put(PnlMessage.MAIN, true); // Tandai sebagai tombol utama
        mapBtnProperties.put(1, map); // Indeks 1 untuk tombol MENGERTI
        
        // Menampilkan pesan dengan satu tombol
        int option = MessageUtil.showOptionMessage(header, 24, Color.decode("#C0000F"), body, 14, Color.BLACK, mapBtnProperties);
        
        // Mengembalikan true jika tombol MENGERTI ditekan, false sebaliknya
        return option == 1;
    }

    /**
     * Returns null when the dialog is cancelled or closed. Because directories can be selected, an
     * approved path may also point to a folder rather than a .bep or .sql file.
     */
    public static String browsePatch(String title, String subtitle, String extension) throws Exception {
            String fileLoc = null;
            JFileChooser fileChooser = new JFileChooser();
            FileFilter filter1 = new ExtensionFileFilter(".bep, .sql", new String[] { "BEP", "SQL" });
            

            fileChooser.setDialogTitle(title);
            fileChooser.setFileFilter(filter1);
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

            // Passing null as the button text makes the chooser use its default approve label.
            int retval = fileChooser.showDialog(ScreenManager.getParent(), null);
            String filePath;

            if (retval == JFileChooser.APPROVE_OPTION) {
                filePath = "";
                File file = fileChooser.getSelectedFile();
                if (file != null) {
                    filePath = file.getPath();
                }

                fileLoc = filePath;
            }

            return fileLoc;
        }

    /**
     * Wraps the extensions in a FileNameExtensionFilter and, when asked, appends them to the
     * description through the helper below.
     */
    private static FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

        /**
     * Creates description for javax.swing.filechooser.FileFilter. Sample
     * description: Examples ( .txt, .prop, .dat ) 
     *
     * @param description Description of the javax.swing.filechooser.FileFilter.
     *
     * @param extensions Extensions.
     *
     * @return String Sample String: Examples ( .txt ) 
     */
    private static String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        // extensions must hold at least one entry, because index 0 is read with no check. For
        // example, "Examples" with {"txt","dat"} gives "Examples ( .txt, .dat ) ", and a null
        // description gives " ( .txt, .dat ) ".
        String fullDescription = (description == null) ? " ( " : description + " ( ";
        fullDescription += ("." + extensions[0]);
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription += " ) ";
        return fullDescription;
    }

    /**
     * Starts updater.jar with a 1024 MB heap on Linux or macOS, or Beepos.exe on Windows, from the
     * install directory, using the "java" found on the PATH. On any other OS nothing is started,
     * but the JVM still exits.
     */
    public static void gotoBeeposUpdater() {
        Process proc = null;
        try {
            StringBuilder urlPath = new StringBuilder();
            urlPath.append(FileInfo.getInstance().getPath());
            urlPath.append(File.separator);

            String FilePath = urlPath.toString();
            System.out.println("Alamat path : " + FilePath);

            if (OSInfo.isLinux() || OSInfo.isMac()) {
                proc = Runtime.getRuntime().exec(new String[]{"java", "-Xmx1024m", "-jar", FilePath + "updater.jar"});
            } else if (OSInfo.isWindows()) {
                proc = Runtime.getRuntime().exec(new String[]{FilePath + "Beepos.exe"});
            }
            // The exit happens without waiting for the child. If exec throws, this line is skipped
            // and the application keeps running.
            System.exit(0);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        PatchUtil.isError = isError;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public String getUpdatePath() {
        return updatePath;
    }

    public void setIsCancel(boolean isCancel) {
        PatchUtil.isCancel = isCancel;
    }

    /**
     * Returns [progress, label, ""] while no error or cancel is set, otherwise [0.0, label,
     * errorStatus], so callers can index the list by position.
     */
    public List<Object> getProgress() {
        String ProgresBarText = "Insert Patch ...";
        if (!isError && !isCancel) {
            return Arrays.asList(progress, ProgresBarText, "");
        } 
            return Arrays.asList(0.0, ProgresBarText, errorStatus);
        
    }

    /**
     * The int is widened into the static double, e.g. 50 becomes 50.0 in getProgress.
     */
    public void setProgres(int progres) {
        progress = progres;
    }

}
