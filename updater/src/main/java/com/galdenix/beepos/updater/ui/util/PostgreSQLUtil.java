/*
 * Helpers for finding a PostgreSQL client and its port. cekPsql checks that both stored location
 * and port properties are non-empty. getPGPort reads the port from a postgresql.conf under a data
 * directory next to the given path. browsePsql asks the user for the directory holding psql and
 * returns it with a trailing separator. createFileFilter and its description helper build that
 * chooser's filter.
 */
package com.galdenix.beepos.updater.ui.util;

import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.ui.ScreenManager;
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
     * A null property counts as empty, so the result is true only when both the location and the
     * port hold at least one character.
     */
    public static boolean cekPsql() {
        String locationPG = POSBLUtil.getPGLocationProp();
        String portPG = POSBLUtil.getPGPortProp();

        if (locationPG == null) {
            locationPG = "";
        }
        if (portPG == null) {
            portPG = "";
        }
        if (locationPG.length() > 0
                && portPG.length() > 0) {
            return true;
        } else {
            return false;
        }
    }
    public static String getPGPort(String filePath) {
        String line;
        String portPG = null;
        String tmpLine;
        String port;
        try{
            String separator = System.getProperty("file.separator");
            // Drops the last four characters of the path, so "/opt/pg/bin/" becomes "/opt/pg/" and
            // the file read is "/opt/pg/data/postgresql.conf". A path shorter than four characters
            // throws StringIndexOutOfBoundsException, which the IOException handler does not
            // catch.
            FileReader fileReader = new FileReader(filePath.substring(0, filePath.length()-4) + "data" +separator+ "postgresql.conf");
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            while((line = bufferedReader.readLine()) != null){
                int lengthLine = line.length();
                // The match needs the exact spacing "port = " after trimming, so "#port = 5432"
                // and "port=5432" are both ignored.
                if (line.trim().startsWith("port = ")){
                    // Skips up to and including "port = ". The
                    // digit loop then keeps only the leading digits, so "port = 5432  # x" yields
                    // "5432".
                    tmpLine = line.substring(line.indexOf("port = ") + 7);
                    port = "";
                    for (int i = 0; i < tmpLine.length(); i++){
                        if(Character.isDigit(tmpLine.charAt(i)))
                            port = port + tmpLine.charAt(i);
                        else
                            break;
                    }
                    if (port != null && port.length() > 0)
                        portPG = port;
                // Only the first line starting with "port = " is used. If it has no leading digits,
                // the result stays null.
                break;
                }
            }
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (IOException e){
                Exceptions.printStackTrace(e);
            }
        } catch (IOException e){
            // A missing file or a read error is logged here, and the method then returns null.
            Exceptions.printStackTrace(e);
        }
        return portPG;
    }

    /**
     * Returns null when the dialog is cancelled. It throws when the selection is not a directory,
     * or when that directory has no psql (psql.exe on Windows).
     */
    public static String browsePsql()
            throws Exception {

        String pgLoc = null;
        String command = OSInfo.isWindows() ? "psql.exe" : "psql";

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Tentukan lokasi file \"" + command + "\"");
        fileChooser.setFileFilter(createFileFilter("Executable PSQL client", true, "exe"));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Directories must be selectable because only a directory is accepted below.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int retval =
                fileChooser.showDialog(ScreenManager.getParent(), null);

        if (retval == JFileChooser.APPROVE_OPTION) {
            String filePath = "";
            File file = fileChooser.getSelectedFile();
            // With no selected file the path stays "". new File("").isDirectory() is false, so
            // that case throws the directory message.
            if (file != null) {
                filePath = file.getPath();
            }
            String separator = System.getProperty("file.separator");
            File checker = new File(filePath + separator + command);
            if (new File(filePath).isDirectory()) {
                if (!checker.exists()) {
                    throw new Exception(command + " tidak ditemukan !");
                } else {
                    if (command.startsWith("psql")) {
                        // The separator is appended, so "/usr/lib/pg/bin" is returned as
                        // "/usr/lib/pg/bin/".
                        pgLoc = filePath + System.getProperty("file.separator");
                    }
                }
            } else {
                throw new Exception("Pilih direktori file!");
            }
        }
        return pgLoc;
    }

    private static FileFilter createFileFilter(String description,
            boolean showExtensionInDescription,
            String... extensions) {
        // When asked, the extension list is folded into the description shown in the chooser.
        if (showExtensionInDescription) {
            description =
                    createFileNameFilterDescriptionFromExtensions(description,
                    extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    private static String createFileNameFilterDescriptionFromExtensions(String description,
            String[] extensions) {
        // For ("Executable PSQL client", {"exe"}) the result is "Executable PSQL client ( .exe )
        // ". A null description gives " ( .exe ) ". At least one extension is required, or
        // extensions[0] throws.
        String fullDescription =
                (description == null) ? " ( " : description + " ( ";
        // build the description from the extension list
        fullDescription += "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        fullDescription += " ) ";
        return fullDescription;
    }
}
