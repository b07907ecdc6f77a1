/*
 * Swaps the point-of-sale database around a restore, using three static fields shared by all three
 * entry points. initRestore saves the SQL log into a timestamped folder beside the database path
 * and records the configured database name. It then clears that name, reconnects through
 * DBUtil.cekConnectionPG, and stores whatever name DataDM reports as the new database.
 * finishRestore resets the old database with that folder and renames the new one after the chosen
 * company, while cancelRestore drops the new database, puts the old name back and deletes the
 * folder. initRestore must therefore run first, and all three hold LOCK while they work.
 */
package com.galdenix.beepos.restore.action;

import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.restore.conf.FileInfo;
import com.galdenix.beepos.restore.conf.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.DummyDM;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.locks.ReentrantLock;

import org.openide.util.Exceptions;

/**
 * Util Class untuk menghandle semua yang berhubungan dengan file dan database
 */
public class FileDBUtil {

    /**
     * Name configured before initRestore. It is null before initRestore and after finishRestore;
     * finishRestore resets that database, and cancelRestore writes the name back into the
     * properties.
     */
    private static String dbNameOld;
    /**
     * Name DataDM reports after the reconnect in initRestore. finishRestore renames this database
     * and cancelRestore drops it.
     */
    private static String dbNameNew;

    /**
     * Backup folder: the database path plus "." and a timestamp. finishRestore passes it to
     * resetDatabase and cancelRestore deletes it.
     */
    private static String dirBackup;

    /**
     * Held while initRestore, finishRestore or cancelRestore runs, and by the restore screen while
     * its cancel question is open: a step that reaches one of them waits for the answer.
     */
    public static final ReentrantLock LOCK = new ReentrantLock();

    public static void initRestore() throws Exception {
        LOCK.lock();
        try {
            // The pattern uses dots, not colons, for hours and minutes, since colons are not
            // allowed in Windows file names. For example, a path "/data/db" gives
            // "/data/db.yyyy-MM-dd HH.mm.ss" with the current time filled in.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
            String urlPath = FileInfo.getInstance().getDBPath();
            StringBuilder fileTo = new StringBuilder();
            fileTo.append(".");
            fileTo.append(sdf.format(BHelp.getCurrentDateTime()));
            dirBackup = urlPath + fileTo.toString();
            File fileDirBackup = new File(dirBackup);
            // mkdirs also creates any missing parents; the log backup on the next line writes into
            // this folder.
            fileDirBackup.mkdirs();
            LogQueryBackup.backupLog(dirBackup, false);
            PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
            // The old name must be read before the property is removed, or it would be lost. The
            // removal is persisted before the connection check runs.
            dbNameOld = pgProp.getSystemProperty(PostgreSQLProperties.DB_NAME);
            pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
            pgProp.persistProperties();
            DBUtil.cekConnectionPG(true, true, false);
            dbNameNew = DataDM.getDefault().getDbName();
            // The new name is persisted so later connections and a cancel both refer to the same
            // database.
            pgProp.putSystemProperty(PostgreSQLProperties.DB_NAME, dbNameNew);
            pgProp.persistProperties();
        } catch (Exception ex) {
            // The exception is rethrown unchanged, and finally still releases the lock. A failure
            // part-way leaves the fields as far as they got, for example dbNameOld set and
            // dbNameNew still null; cancelRestore checks each one for null or empty before using
            // it.
            throw ex;
        } finally {
            LOCK.unlock();
        }
    }

    public static void finishRestore() {
        LOCK.lock();
        try {
            // The reset is skipped when no old name was recorded.
            if (dbNameOld != null && dbNameOld.length() > 0) {
                DBUtil.resetDatabase(dbNameOld, dirBackup);
            }

        } catch (Exception ex) {
            // A failed reset is only printed, so the rename below still runs.
            Exceptions.printStackTrace(ex);
        }

        //pake nama baru untuk db
        try {
            ListDatabase listdb = ListDatabase.getInstance();
            DataSet dslistdb = listdb.getDataSet();

            // A one-column DataRow serves as the locate key: it finds the first row of the
            // database list whose ischoose is true. If no row matches, no rename happens, but the
            // fields are still cleared below.
            DataRow lookupRow = new DataRow(dslistdb, "ischoose");
            lookupRow.setBoolean("ischoose", true);
            if (dslistdb.locate(lookupRow, Locate.FIRST)) {
                dslistdb = listdb.getDataSet();
                String cmpname = dslistdb.getString("name").
                        toLowerCase().replace(" ", "_");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                String dbname = cmpname + "_" + sdf.format(BHelp.getCurrentDateTime());
                dbname = dbname.replaceAll("[^a-zA-Z0-9]", "_");
                DummyDM bdm = new DummyDM();
                try {
                    // PostgreSQL will not rename a database that has open connections, so the app
                    // connection is reset and the others to dbNameNew are ended first. The rename
                    // runs over a separate DummyDM connection.
                    DataDM.resetConnection();
                    DBUtil.terminateAllConnection(bdm, false, dbNameNew);
                    DBUtil.renameDatabasePG(bdm, false, dbNameNew, dbname);
                    PostgreSQLProperties pgprops = PostgreSQLProperties.
                            getDefault();
                    pgprops.putSystemProperty(PostgreSQLProperties.DB_NAME,
                            dbname);
                    pgprops.persistProperties();

                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                } finally {
                    // The helper connection is closed whether or not the rename succeeded.
                    bdm.getDatabase().closeConnection();
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        // The old database is gone and the new one renamed: a later cancel has nothing to roll back.
        dbNameOld = dbNameNew = dirBackup = null;
        LOCK.unlock();
    }

    /**
     * Undoes initRestore in four steps, each with its own catch so one failure does not skip the
     * rest: drop the new database, remove DB_NAME, write the old name back, and delete the backup
     * folder. The fields are not cleared here.
     */
    public static void cancelRestore() {
        LOCK.lock();
        try {
        DummyDM bdm = new DummyDM();
        try {
            if (dbNameNew != null && dbNameNew.length() > 0) {
                // Connections are reset and ended first, because PostgreSQL refuses to drop a
                // database that is in use.
                BDM.resetConnection();
                DBUtil.terminateAllConnection(bdm, false, dbNameNew);
                DBUtil.dropDatabasePG(bdm, false, dbNameNew);
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            bdm.getDatabase().closeConnection();
        }

        try {
            if (dbNameNew != null && dbNameNew.length() > 0) {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                // If no old name was recorded, DB_NAME stays removed, because the next step only
                // writes it when dbNameOld is set.
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        try {
            if (dbNameOld != null && dbNameOld.length() > 0) {
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.putSystemProperty(PostgreSQLProperties.DB_NAME, dbNameOld);
                pgProp.persistProperties();
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        //delete dir backup
        try {
            if (dirBackup != null && dirBackup.length() > 0) {
                deleteDir(new File(dirBackup));
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Deletes children before the folder itself, because File.delete only removes empty
     * directories. listFiles returns null for a plain file, which ends the recursion there.
     */
    private static void deleteDir(File file) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteDir(f);
                }
            }
            file.delete();
        }
    }
}
