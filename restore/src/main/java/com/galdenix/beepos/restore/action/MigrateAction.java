/*
 * First restore step, run on a SwingWorker. It calls FileDBUtil.initRestore to back up the log and
 * switch to a new database, then runs DataUtil.migrateDatabase. Only if the migration reports true
 * does it replay, from the SQL log, the statements that touch the database and credsinfo tables,
 * and then blank every credsinfo login field. Any exception undoes the restore through
 * FileDBUtil.cancelRestore and shows the error. done() then continues the flow only when migration
 * succeeded, and otherwise exits the JVM.
 */
package com.galdenix.beepos.restore.action;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.restore.listener.RestoreFlow;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.data.BDM;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingWorker;

import org.openide.util.Exceptions;

/**
 * Class untuk melakukan migrate database
 */
public class MigrateAction implements RestoreFlow {

    /**
     * Written on the worker thread and read in done(), which SwingWorker runs on the Swing thread
     * after doInBackground returns.
     */
    private boolean isMigrated = false;

    @Override
    public void doUpdate(boolean indetermninate, int value, String text) {
        RestoreFlow.super.doUpdate(indetermninate, value, text);
    }

    @Override
    public void flowStarted() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    doUpdate(true, 0, "1/3 Migrating Database ...");
                    FileDBUtil.initRestore();
                    isMigrated = DataUtil.migrateDatabase();
                    // A false result skips the replay and makes done() exit.
                    if (isMigrated) {
                        initExecuteQuery(FileUtil.getPathLog(LogConstant.LOG_SQL.
                                toLowerCase(), LogConstant.LOG_SQL_FILENAME));
                    }
                } catch (Exception e) {
                    isMigrated = false;
                    Exceptions.printStackTrace(e);
                    FileDBUtil.cancelRestore();
                    new DlgErrorDetail("Gagal Migrasi Database", e);
                }
                return isMigrated;
            }

            @Override
            protected void done() {
                if (isMigrated) {
                    flowFinished();
                } else {
                    System.exit(0);
                }
            }
        };
        worker.execute();
    }

    /**
     * A line containing "INFO  SQL -" starts a new statement from its text at index 36, without
     * its last character. Continuation lines also lose their last character and are appended, and
     * blank lines are skipped. A statement is complete once the buffer ends with ";". For example,
     * if a header line's text from index 36 is "DELETE FROM credsinfo;" plus one more character,
     * the buffer becomes "DELETE FROM credsinfo;" and is checked at once.
     */
    private void initExecuteQuery(String patchLog) throws Exception {
        Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
        FileReader fileReader = new FileReader(patchLog);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try {
            String line;
            Statement statement = dbConnection.createStatement();
            StringBuilder query = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                int lengthLine = line.length();
                if (line.contains("INFO  SQL -")) {
                    query = new StringBuilder();
                    query.append(line.substring(36, lengthLine - 1));
                } else if (lengthLine > 0) {
                    query.append(line.substring(0, lengthLine - 1));
                }
                if (query.length() > 0 && query.charAt(query.length() - 1) == ';') {
                    try {
                        // Only statements for the database and credsinfo tables are run; every
                        // other complete statement is dropped, and the buffer is reset either way.
                        if (query.toString().contains("DELETE FROM database")
                                || query.toString().contains("INSERT INTO database")
                                || query.toString().contains("DELETE FROM credsinfo")
                                || query.toString().contains("INSERT INTO credsinfo")) {
                            statement = dbConnection.createStatement();
                            statement.execute(query.toString());
                        }
                    } catch (Exception Ex) {
                        throw Ex;
                    }
                    query = new StringBuilder();
                }
            }

            query = new StringBuilder();
            // After the replay, the pin, username and password of every credsinfo row are set to
            // NULL.
            query.append("UPDATE credsinfo SET pin = NULL, username = NULL, password = NULL;");
            statement = dbConnection.createStatement();
            statement.execute(query.toString());

        } catch (Exception ex) {
            throw ex;
        }
    }
}
