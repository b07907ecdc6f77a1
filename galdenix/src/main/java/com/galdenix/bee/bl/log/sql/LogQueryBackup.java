/*
 * Manages the SQL log file: truncating it, copying it to backups, and rebuilding it from the
 * current database. resetLog keeps a script_old.log copy while createNewLog refills the log, and
 * puts that copy back if the rebuild throws. The cekBackup methods move a non-empty log into a
 * timestamped backup file and empty it when the database is absent. backupLog copies the log into
 * a given folder. createNewLog logs a full snapshot of the tables through LogQueryUtil and
 * LogQuery.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class LogQueryBackup {

    /**
     * Empties a file by opening a FileWriter without append, which truncates it, and writing
     * nothing; a missing file is created.
     */
    public static void clearFile(String fileLocation) throws IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocation));
        bw.write("");
        bw.flush();
        bw.close();
    }

    public static void resetLog() throws Exception {
        String logNameLC = LogConstant.LOG_SQL_FILENAME;

        String path = FileUtil.getPathLog(LogConstant.LOG_SQL.toLowerCase());
        String logPath = path + File.separator + logNameLC;
        String oldLogPath = path + File.separator + "script_old.log";

        // Any stale copy is removed first so that the copy below starts from the current log.
        FileUtil.deleteFile(oldLogPath);
        FileUtil.copyFile(logPath, oldLogPath);
        clearFile(logPath);
        try {
            // On failure, the half-written log is emptied and the saved copy restored, so the log
            // returns to its state before the reset; the exception is not rethrown.
            createNewLog();
        } catch (Exception ex) {
            clearFile(logPath);
            FileUtil.copyFile(oldLogPath, logPath);
        }
        // Reached on both paths, so script_old.log does not outlive a call that gets this far.
        FileUtil.deleteFile(oldLogPath);
    }

    public static void clearLog() throws IOException {
        String logPath = FileUtil.getPathLog(LogConstant.LOG_SQL.toLowerCase(), LogConstant.LOG_SQL_FILENAME);
        clearFile(logPath);

    }

    public static void cekBackupLogH2() {
        try {
            String logPath = FileUtil.getPathLog(LogConstant.LOG_SQL.toLowerCase(), LogConstant.LOG_SQL_FILENAME);
            File fileLog = new File(logPath);
            File fileDB = new File(FileUtil.getPathDb("beepos_reguler.mv.db"));
            // File.length returns 0 for a missing file, so a missing or empty log is left alone.
            // The backup happens only when the H2 database file beepos_reguler.mv.db is also
            // absent.
            if (!fileDB.exists() && fileLog.length() > 0) {
                File dirbackup = new File(FileUtil.getPathBackupLogQuery());
                if (!dirbackup.exists()) {
                    dirbackup.mkdirs();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                // Backup names take the form script_<yyyy-MM-dd HH.mm.ss>.log, using BHelp's
                // current time.
                String backupLogPath = FileUtil.getPathBackupLogQuery() + File.separator + "script_" + sdf.format(BHelp.getCurrentDateTime()) + ".log";

                // The log is cleared only after the copy returns; if copyFile throws, clearFile is
                // skipped.
                FileUtil.copyFile(logPath, backupLogPath);
                clearFile(logPath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as cekBackupLogH2, except the caller says whether the database exists instead of the
     * method checking for the H2 file.
     */
    public static void cekBackupLog(boolean dbExist) {
        try {
            String logPath = FileUtil.getPathLog(LogConstant.LOG_SQL.toLowerCase(), LogConstant.LOG_SQL_FILENAME);
            File fileLog = new File(logPath);
            if (!dbExist && fileLog.length() > 0) {
                File dirbackup = new File(FileUtil.getPathBackupLogQuery());
                if (!dirbackup.exists()) {
                    dirbackup.mkdirs();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
                String backupLogPath = FileUtil.getPathBackupLogQuery() + File.separator + "script_" + sdf.format(BHelp.getCurrentDateTime()) + ".log";

                FileUtil.copyFile(logPath, backupLogPath);
                clearFile(logPath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the log into dir under its usual file name, then empties the live log when clearFile
     * is true. A failure at any step is ignored, and because the copy comes first, a failed copy
     * leaves the log uncleared.
     */
    public static void backupLog(String dir, boolean clearFile) {
        try {
            String path = dir + File.separator + LogConstant.LOG_SQL_FILENAME;

            String logPath = FileUtil.getPathLog(LogConstant.LOG_SQL.toLowerCase(), LogConstant.LOG_SQL_FILENAME);

            FileUtil.copyFile(logPath, path);
            if (clearFile) {
                clearFile(logPath);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the log as a full snapshot: master data first, then transactional tables. The
     * filtered calls keep only part of a table, for example srep rows with status RD, batch rows
     * with sync_status SYNCED and logtrans rows with isupload false.
     */
    public static void createNewLog() {
        //mencatat script database di log
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("database", null, null, null, "*");

        //mencatat credsinfo di log
        Map<String, Object> mapKeyValLisensi = new HashMap<>();
        // The key map is left empty, so this delete carries no key conditions before all credsinfo
        // rows are inserted.
        logQueryUtil.logDelete("credsinfo", mapKeyValLisensi);
        logQueryUtil.logInsert("credsinfo", null, null, null, "*");

        logQueryUtil.logInsert("srep", "status", "RD", null, "*");

        // String.format gets no arguments here, so the text is used unchanged.
        String sql = String.format("SELECT id FROM bp WHERE bpstatusid = "+BHelp.QuoteSingle("RD"));
        DataSet ds = QueryUtil.getData(sql);

        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);

            Long bp_id = ds.getLong("id");

            // Each RD partner goes through LogQuery so that its account, address and email rows
            // are logged too. This still depends on LogQuery.isActive, and its errors are reported
            // there rather than thrown.
            new LogQuery().createLog(LogQuery.NEW, LogQuery.BP, bp_id);

        }
        // The checks are switched on once here and stay set on this instance for every insert that
        // follows.
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logInsert("posses", null, null, null, "*");
        logQueryUtil.logInsert("cstr", null, null, null, "*");

        logQueryUtil.logInsert("so", null, null, null, "*");
        logQueryUtil.logInsert("sod", null, null, null, "*");

        logQueryUtil.logInsert("sale", null, null, null, "*");
        logQueryUtil.logInsert("saled", null, null, null, "*");
        logQueryUtil.logInsert("salecrcv", null, null, null, "*");
        logQueryUtil.logInsert("salepoint", null, null, null, "*");
        logQueryUtil.logInsert("salepointd", null, null, null, "*");
        logQueryUtil.logInsert("salepromo", null, null, null, "*");
        logQueryUtil.logInsert("salebns", null, null, null, "*");

        logQueryUtil.logInsert("rcv", null, null, null, "*");
        logQueryUtil.logInsert("rcvd", null, null, null, "*");
        logQueryUtil.logInsert("spaid", null, null, null, "*");
        logQueryUtil.logInsert("chgitem", null, null, null, "*");
        logQueryUtil.logInsert("chgitemd", null, null, null, "*");
        logQueryUtil.logInsert("sadj", null, null, null, "*");
        logQueryUtil.logInsert("sadjd", null, null, null, "*");

        logQueryUtil.logInsert("pointcard", null, null, null, "*");
        logQueryUtil.logInsert("pointcarditem", null, null, null, "*");

        logQueryUtil.logInsert("sreq", null, null, null, "*");
        logQueryUtil.logInsert("sreqd", null, null, null, "*");

        logQueryUtil.logInsert("batch", "sync_status", "SYNCED", null, "*");
        // getQds returns the dataset from the batch insert just above, whose rows give the ids of
        // the synced batches.
        QueryDataSet qds = logQueryUtil.getQds();
        // A second LogQueryUtil runs the line inserts, so the loop does not call through the
        // object whose dataset it is walking.
        LogQueryUtil logQueryUtil2 = new LogQueryUtil();
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            Long batchid = qds.getLong("id");
            logQueryUtil2.logInsert("batch_line", "batch_id", batchid, null, "*");
        }

        logQueryUtil.logInsert("logtrans", "isupload", false, null, "*");

        logQueryUtil.logInsert("item_favorite", null, null, null, "*");

    }

}
