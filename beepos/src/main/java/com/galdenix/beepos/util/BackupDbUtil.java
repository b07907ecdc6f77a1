/*
 * Handles the local POS database files: it builds the paths of the database folder and its two log
 * files, rebuilds the live log from its backup copy, and zips the database file into a backup
 * folder. restoreLogV2 trims the backup log to its last section starting at a fixed marker line.
 * doRestoreLog runs it only when the backup log exists. copyDBTobackup copies the database file
 * into a fresh temp folder, zips that folder under a name built from the current time, then
 * deletes the oldest backup when more than three are present.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.conf.PathMgr;
import com.galdenix.bee.conf.ZipMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.lib.BHelp;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.input.ReversedLinesFileReader;
import org.openide.util.Exceptions;

public class BackupDbUtil {

    private static final String BACKUP = "BACKUP";
    private static final String RESTORE = "RESTORE";
    /**
     * Marker line that begins the section kept by restoreLogV2.
     */
    private static final String START_TEXT = "/*C3*/SET SCHEMA PUBLIC";

    public static String getPathDb() {
        return FileInfo.getInstance().getPath() + File.separator + "dbpos";
    }

    public static String getPathDbLog() {
        return getPathDb() + File.separator + "beepos_reguler.log";
    }

    public static String getPathDbBackupLog() {
        return getPathDb() + File.separator + "beepos_reguler_backup.log";
    }

    /**
     * BACKUP checks the live log and RESTORE checks the backup log; any other value returns false.
     */
    private static boolean isExistPathLog(String cases) {

        switch (cases) {

            case BACKUP: {

                File dblog = new File(getPathDbLog());
                if (dblog.exists()) {
                    return true;
                }
                break;
            }
            case RESTORE: {

                File dbbackuplog = new File(getPathDbBackupLog());
                if (dbbackuplog.exists()) {
                    return true;
                }

                break;
            }
        }

        return false;
    }

    public static void doBackupLog() {
    }

    /**
     * IO errors are printed and shown in an error dialog instead of being thrown to the caller.
     */
    public static void doRestoreLog() {
        try {
            if (isExistPathLog(RESTORE)) {
                System.out.println("===Start Time Restore Log : " + BHelp.getCurrentDateTime());
                restoreLogV2(new File(getPathDbBackupLog()), new File(getPathDbLog()));
                System.out.println("====End Time Restore Log : " + BHelp.getCurrentDateTime());
            }
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
            new DlgError(ex.getMessage());
        }
    }

    // Keeps the log tail from the last schema start marker onward
    private static void restoreLogV2(File src, File dst) throws IOException {
        
        String line = null;
        List<String> list = new ArrayList<>();
        ReversedLinesFileReader object = new ReversedLinesFileReader(src);
        // Reading from the end collects lines up to and including the last marker; if there is no
        // marker, the whole file is collected.
        while ((line = object.readLine()) != null) {
            if (line.equals(START_TEXT)) {
                list.add(line);
                break;
            }
            list.add(line);
        }

        // Reversing restores file order: source lines A, marker, B, C are read as C, B, marker and
        // written as marker, B, C, replacing what the destination held.
        Collections.reverse(list);
        FileUtils.writeLines(dst, list);

    }

    public static void copyDBTobackup() throws Exception {
        //Create Dir Backup
        String pathdirbackup = PathMgr.getPathFile() + "backup_dbpos";
        // Backslashes become forward slashes so every path here uses one separator style.
        pathdirbackup = pathdirbackup.replace("\\", "/");
        File dirbackup = new File(pathdirbackup);

        if (!dirbackup.exists()) {
            dirbackup.mkdirs();
        }

        //Zip file
        ZipMgr zip = new ZipMgr();
        List<String> listFile = new ArrayList<>();
        listFile.add(DataDM.getDefault().getDbName() + ".mv.db");
        // Colons are stripped from the timestamp so the zip name is a valid file name on Windows;
        // the fixed four-character prefix is what the pruning below drops before parsing.
        String outputName = "backup_dbpos" + File.separator + ("bpd_" + BHelp.getCurrentDateTime() + ".zip").replaceAll(":", "");
        zip.setListFile(listFile);
        String pathdst = PathMgr.getPathFile() + outputName;
        pathdst = pathdst.replace("\\", "/");
        File dstzip = new File(pathdst);
        // Any earlier file or folder at this path is removed, and an empty file is created for
        // doZip to fill.
        if (dstzip.exists()) {
            zip.deleteDir(dstzip);
        }

        if (!dstzip.exists()) {
            dstzip.createNewFile();
        }

        //Create Dir Tmp
        String pathdirtmp = PathMgr.getPathFile() + "ziptmp";
        pathdirtmp = pathdirtmp.replace("\\", "/");
        File dirtmp = new File(pathdirtmp);
        // The temp folder is rebuilt empty so the zip holds only the copied database file.
        if (dirtmp.exists()) {
            zip.deleteDir(dirtmp);
        }
        dirtmp.mkdirs();

        String pathfileold = (PathMgr.getPathFile() + "dbpos" + File.separator + DataDM.getDefault().getDbName() + ".mv.db").replace("\\", "/");
        File fileold = new File(pathfileold);

        String pathfilenew = (dirtmp + File.separator + DataDM.getDefault().getDbName() + ".mv.db").replace("\\", "/");
        File targetFile = new File(pathfilenew);
        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }
        FileUtils.copyFile(fileold, targetFile);

        zip.doZip(dstzip, dirtmp);
        // The temp folder is removed right after zipping.
        zip.deleteDir(dirtmp);

        //Delete file backup old
        File[] directoryListing = dirbackup.listFiles();
        // This runs after the new zip is written, so with four zips the oldest is deleted and
        // three remain; only one file is removed per call.
        if (directoryListing != null && directoryListing.length > 3) {
            boolean f = true;
            Timestamp tsdtmp = null;
            File filedelete = null;
            for (File child : directoryListing) {

                //will get file without extension
                String fileDate = FilenameUtils.removeExtension(child.getName().substring(4));
                //Convert String to Date
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss.SSS");

                Date parsedDate = dateFormat.parse(fileDate);
                Timestamp timestamp = new Timestamp(parsedDate.getTime());

                // The first entry seeds the minimum, and later entries replace it only when
                // strictly older.
                if (f == true) {
                    f = false;
                    tsdtmp = timestamp;
                    filedelete = child;
                } else {
                    if (timestamp.before(tsdtmp)) {
                        tsdtmp = timestamp;
                        filedelete = child;
                    }
                }
            }

            filedelete.delete();
        }

    }
}
