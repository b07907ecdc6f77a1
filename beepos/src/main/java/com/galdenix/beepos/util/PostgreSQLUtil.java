/*
 * Finds and records where the PostgreSQL psql client lives and which port the server listens on,
 * storing both through PostgreSQLProperties. cekPsql trusts a location and port that are already
 * stored. Otherwise it asks PSQLLocator to search, reads the port from the server's
 * postgresql.conf with getPGPort, and persists the pair. browsePsql lets the user pick the folder
 * holding psql.exe by hand and returns it with a trailing separator. The two private helpers build
 * that dialog's extension filter.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.conf.PSQLLocator;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.lib.OSInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.Exceptions;

public class PostgreSQLUtil {
    /**
     * Nulls become empty strings first so the length checks cannot throw. The search runs only
     * when either value is missing, and afterwards both values are read again, so true means the
     * search left a non-empty location and port behind.
     */
    public static boolean cekPsql() {
        String locationPG = POSBLUtil.getPGLocationProp();
        String portPG = POSBLUtil.getPGPortProp();
        locationPG = (locationPG == null) ? "" : locationPG;
        portPG = (portPG == null) ? "" : portPG;
        if (locationPG.length() > 0 && portPG.length() > 0) {
            return true;
        }

        PSQLLocator locator = new PSQLLocator();
        // The current, possibly empty, location is passed to the search for Windows, Linux or any
        // other system.
        if (OSInfo.isWindows()) {
            locator.findPSQLCommandWin(locationPG);
        } else {
            if (OSInfo.isLinux()) {
                locator.findPSQLCommandLinux(locationPG);
            } else {
                locator.findPSQLCommandOther(locationPG);
            }
        }
        if (locator.isCommandFound()) {
            String locationPG_new = locator.getPathCandidate();
            locator.resetCommand();
            
            PostgreSQLProperties.getDefault().putSystemProperty(PostgreSQLProperties.PSQL_LOC, locationPG_new);

            // The old port is removed before a new one is derived, so when postgresql.conf yields
            // no port, a stale port is not persisted alongside the new location.
            PostgreSQLProperties.getDefault().removeProperties(PostgreSQLProperties.PORT);
            String port = getPGPort(locationPG_new);
            if (port != null && port.length() > 0) {
                PostgreSQLProperties.getDefault().putSystemProperty(PostgreSQLProperties.PORT, port);
            }
            PostgreSQLProperties.getDefault().persistProperties();
        }
        locationPG = POSBLUtil.getPGLocationProp();
        portPG = POSBLUtil.getPGPortProp();
        if (locationPG != null && locationPG.length() > 0 && portPG != null && portPG.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds the config path by dropping the last four characters of filePath and appending data,
     * the separator and postgresql.conf: C:\PG\bin\ becomes C:\PG\data\postgresql.conf. It returns
     * null when the file cannot be read or no port is parsed. A path shorter than four characters
     * makes substring throw.
     */
    public static String getPGPort(String filePath) {
        String portPG = null;
        String port;
        try {
            String separator = System.getProperty("file.separator");

            FileReader fileReader = new FileReader(filePath.substring(0, filePath.length() - 4) + "data" + separator + "postgresql.conf");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                int lengthLine = line.length();
                // Only the first line containing "port = " is used, and its value is read from
                // index 7, which assumes that text starts the line. port = 5432 # comment gives
                // 5432, while #port = 5432 leaves a leading space, collects no digits and returns
                // null because the loop stops at the first match.
                if (line.contains("port = ")) {
                    String tmpLine = line.substring(7, lengthLine);
                    port = "";
                    // Digits are collected up to the first non-digit, so trailing spaces and
                    // comments are cut off.
                    for (int i = 0; i < tmpLine.length(); i++) {
                        if (Character.isDigit(tmpLine.charAt(i))) {
                            port = port + tmpLine.charAt(i);
                        } else {
                            break;
                        }
                    }
                    if (port != null && port.length() > 0) {
                        portPG = port;
                    }
                    break;
                }
            }
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        return portPG;
    }
    /**
     * Returns null when the dialog is cancelled, and throws when the selection is not a directory
     * or has no psql.exe directly inside it. The result is the folder plus a separator, such as
     * C:\PG\bin\, which getPGPort turns into C:\PG\data\postgresql.conf.
     */
    public static String browsePsql() throws Exception{
        String pgLoc = null;
        String command = "psql.exe";
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Tentukan lokasi file \"" + command + "\"");
        fileChooser.setFileFilter(createFileFilter("Executable PSQL client", true, "exe"));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Directories must be selectable because the checks below require a folder, not the
        // executable; the .exe filter only helps the user see where psql.exe lives.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int retval = fileChooser.showDialog(ScreenManager.getParent(), null);
        if (retval == JFileChooser.APPROVE_OPTION) {
            String filePath = "";
            File file = fileChooser.getSelectedFile();
            if (file != null) {
                filePath = file.getPath();
            }
            String separator = System.getProperty("file.separator");
            File checker = new File(filePath + separator + command);
            if (!new File(filePath).isDirectory()) {
                throw BeeposExceptionHandler.getException("Pilih direktori file!");
            }
            if (!checker.exists()) {
                throw BeeposExceptionHandler.getException(command+ " tidak ditemukan !");
            }
            if (("psql.exe").equalsIgnoreCase(command)) {
                pgLoc = filePath + (System.getProperty("file.separator"));
            } 
        }
        return pgLoc;
    }
    private static FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }
    /**
     * Appends the extensions in brackets: a description with exe gives Executable PSQL client (
     * .exe ), and exe with bat gives ( .exe, .bat ). A null description starts at the bracket, and
     * an empty array throws on extensions[0].
     */
    private static String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? " ( " : description + " ( ";
        fullDescription += ("." + extensions[0]);
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription +=" ) ";
        return fullDescription;
    }
}
