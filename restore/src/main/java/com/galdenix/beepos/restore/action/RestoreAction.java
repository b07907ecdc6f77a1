/*
 * Third restore step: replays the SQL log into the new database on a SwingWorker, then
 * recalculates point stock and moves the id sequences past the replayed rows. During the replay,
 * statements that quote a business-partner or sales-rep code whose insert already failed on a
 * duplicate key are skipped. Credsinfo statements are held back, and database-table statements are
 * not run. If point-stock sync parameters exist, the "SYNCPAKETPOINSTOCK" download runs before the
 * held credsinfo statements are applied; otherwise they are applied at once. Success calls
 * FileDBUtil.finishRestore and ends the flow, while failure calls FileDBUtil.cancelRestore, shows
 * the error and exits the JVM.
 */
package com.galdenix.beepos.restore.action;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.restore.listener.RestoreFlow;
import com.galdenix.cloud.syncengine.client.api.converter.PointStockOutDeserializer;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.data.BDM;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

import org.openide.util.Exceptions;

/**
 * Class untuk melakukan restore database dari apicloud pada file log
 */
public class RestoreAction implements RestoreFlow {

    /**
     * Set only by successRestore or errorRestore; finishRestore below chooses between ending the
     * flow and exiting based on it.
     */
    private boolean isRestored = false;

    /**
     * Last DELETE and INSERT credsinfo statements that cekQuery saw, because a later statement
     * replaces an earlier one. They run only in executeCredsQuery, after the replay and any
     * point-stock download.
     */
    private String queryDeleteCredsInfo;
    private String queryInsertCredsInfo;

    @Override
    public void doUpdate(boolean indetermninate, int value, String text) {
        RestoreFlow.super.doUpdate(indetermninate, value, text);
    }

    @Override
    public void flowStarted() {
        // Only a failure while starting the worker lands here; failures inside the worker go
        // through errorRestore.
        try {
            doUpdate(true, 0, "3/3 Progres Restore DB ...");
            restore();
        } catch (Exception ex) {
            new DlgErrorDetail("Gagal Restore Database", ex);
            System.exit(0);
        }
    }

    @Override
    public void flowFinished() {
        RestoreFlow.super.flowFinished();
    }

    public void restore() throws Exception {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    executeQuery(FileUtil.getPathLog(LogConstant.LOG_SQL.
                            toLowerCase(), LogConstant.LOG_SQL_FILENAME));
                    // Runs only if the whole replay, point-stock recalculation and sequence update
                    // finished without throwing.
                    doAfterExecuteQuery();
                } catch (Exception ex) {
                    errorRestore(ex);
                }
                return null;
            }

            @Override
            protected void done() {
            }
        };
        worker.execute();
    }

    private void doAfterExecuteQuery() throws Exception {
        // Called with null. A null map sends the restore straight to the credsinfo statements in
        // the else branch.
        Map<String, Object> mapParam = PointStockOutDeserializer.
                getMapParamsPointStockOut(null);

        if (mapParam != null) {
            // The callback comes on the Swing thread, which may hold the restore screen's cancel
            // question: the finish runs on a thread of its own, as without point stock.
            DataUtil.setAction(() -> new Thread(() -> {
                try {
                    executeCredsQuery();
                    successRestore();
                } catch (Exception ex) {
                    try {
                        // errorRestore declares Exception, which a Runnable cannot throw, so it
                        // gets its own catch.
                        errorRestore(ex);
                    } catch (Exception e) {
                        Exceptions.printStackTrace(e);
                    }
                }
            }).start(), () -> {
                DlgRetryDetail dlg = new DlgRetryDetail("Terjadi kesalahan "
                        + "update data pointstock, ulangi proses download!",
                        DataUtil.getProgress().get(2).toString());
                // A retry calls this method again, which registers the actions anew and restarts
                // the download.
                if (dlg.isConfirmation()) {
                    doAfterExecuteQuery();
                } else {
                    errorRestore(new Exception(DataUtil.
                            getProgress().get(2).toString()));
                }
            });
            DataUtil.setNotifProgress(false);
            DataUtil.dlData("SYNCPAKETPOINSTOCK");
        } else {
            try {
                executeCredsQuery();
                successRestore();
            } catch (Exception ex) {
                errorRestore(ex);
            }
        }
    }

    /**
     * The order matters: the flag is set first so finishRestore ends the flow, and
     * FileDBUtil.finishRestore resets the old database and renames the new one before the flow
     * moves on.
     */
    private void successRestore() {
        isRestored = true;
        FileDBUtil.finishRestore();
        finishRestore();
    }

    /**
     * Undoes the restore, shows the error, then exits with status 0 through finishRestore, since
     * isRestored is false.
     */
    private void errorRestore(Exception ex) throws Exception {
        isRestored = false;
        FileDBUtil.cancelRestore();
        new DlgErrorDetail("Gagal Restore Database", ex);
        finishRestore();
    }

    private void finishRestore() {
        if (isRestored) {
            flowFinished();
        } else {
            System.exit(0);
        }
    }

    /**
     * Runs the held credsinfo DELETE before the held INSERT, in the same order as in the log. A
     * statement that was never seen, so is null or empty, is skipped.
     */
    private void executeCredsQuery() throws Exception {
        Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
        try {
            Statement statement = dbConnection.createStatement();
            if (queryDeleteCredsInfo != null && queryDeleteCredsInfo.length() > 0) {
                statement = dbConnection.createStatement();
                statement.execute(queryDeleteCredsInfo);
            }
            if (queryInsertCredsInfo != null && queryInsertCredsInfo.length() > 0) {
                statement = dbConnection.createStatement();
                statement.execute(queryInsertCredsInfo);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Parses the log the same way as the migration step: headers start a new statement at index
     * 36, and each line loses its last character. Here a statement is checked only when the
     * current line is longer than one character and the buffer ends with ";".
     */
    private void executeQuery(String patchLog) throws Exception {
        Connection dbConnection = BDM.getDefault().getDatabase().getJdbcConnection();
        FileReader fileReader = new FileReader(patchLog);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try {
            String line;
            // Keyed "BP" and "SREP"; each list holds codes whose INSERT hit a duplicate key.
            // cekQuery skips later statements that quote one of these codes.
            Map<String, List<String>> mapCodeErr = new HashMap<>();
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
                if (lengthLine > 1 && query.charAt(query.length() - 1) == ';') {
                    try {
                        if (cekQuery(query.toString(), mapCodeErr)) {
                            statement = dbConnection.createStatement();
                            statement.execute(query.toString());
                        }
                    } catch (Exception Ex) {
                        // A duplicate key on a bp or srep insert records the code, prints the
                        // error and lets the replay go on. Any other failure, or a failure on
                        // another table, aborts the replay and reaches errorRestore.
                        if (query.toString().contains("INSERT INTO bp ")) {
                            String exMsg = Ex.toString();
                            if (exMsg.contains("duplicate key value violates unique constraint")) {
                                String bpcode = getBpCode(query.toString());
                                if (!mapCodeErr.containsKey("BP")) {
                                    List<String> listBpCodeErr = new ArrayList<>();
                                    mapCodeErr.put("BP", listBpCodeErr);
                                }
                                List<String> listBpCodeErr = mapCodeErr.get("BP");
                                if (!listBpCodeErr.contains(bpcode)) {
                                    listBpCodeErr.add(bpcode);
                                }
                                Exceptions.printStackTrace(Ex);
                                continue;
                            }
                            throw Ex;
                        } else if (query.toString().contains("INSERT INTO srep ")) {
                            String exMsg = Ex.toString();
                            if (exMsg.contains("duplicate key value violates unique constraint")) {
                                String srepcode = getSrepCode(query.toString());
                                if (!mapCodeErr.containsKey("SREP")) {
                                    List<String> listSrepCodeErr = new ArrayList<>();
                                    mapCodeErr.put("SREP", listSrepCodeErr);
                                }
                                List<String> listSrepCodeErr = mapCodeErr.get("SREP");
                                if (!listSrepCodeErr.contains(srepcode)) {
                                    listSrepCodeErr.add(srepcode);
                                }
                                Exceptions.printStackTrace(Ex);
                                continue;
                            }
                            throw Ex;
                        } else {
                            throw Ex;
                        }
                    }
                }
            }
            updatePoinStock();
            updateSequences();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Takes the text from index 66 up to the first single quote, or to the end if there is none.
     * For example, a remainder of "C001', 'Name')" gives "C001".
     */
    private String getBpCode(String query) {
        String code = "";
        String querySs = query.substring(66);
        for (int i = 0; i < querySs.length() && querySs.charAt(i) != '\''; i++) {
            code += querySs.charAt(i);
        }
        return code;
    }
    
    /**
     * Same as getBpCode, but starts reading at index 70.
     */
    private String getSrepCode(String query) {
        String code = "";
        String querySs = query.substring(70);
        for (int i = 0; i < querySs.length() && querySs.charAt(i) != '\''; i++) {
            code += querySs.charAt(i);
        }
        return code;
    }

    /**
     * In PostgreSQL, inserting explicit ids does not advance a sequence. So each listed sequence
     * is restarted just past the largest id its table now holds.
     */
    private void updateSequences() throws Exception {
        alterSequences("cadj_id_seq", getMaxID("cadj"));
        alterSequences("chgitem_id_seq", getMaxID("chgitem"));
        alterSequences("cstr_id_seq", getMaxID("cstr"));
        alterSequences("dg_sale_id_seq", getMaxID("dg_sale"));
        alterSequences("logtrans_id_seq", getMaxID("logtrans"));
        alterSequences("pointcard_id_seq", getMaxID("pointcard"));
        alterSequences("pointcarditem_id_seq", getMaxID("pointcarditem"));
        alterSequences("posses_id_seq", getMaxID("posses"));
        alterSequences("rcv_id_seq", getMaxID("rcv"));
        alterSequences("sadj_id_seq", getMaxID("sadj"));
        alterSequences("sale_id_seq", getMaxID("sale"));
        alterSequences("salecrcv_id_seq", getMaxID("salecrcv"));
        alterSequences("salepoint_id_seq", getMaxID("salepoint"));
        alterSequences("salepointd_id_seq", getMaxID("salepointd"));
        alterSequences("salepromo_id_seq", getMaxID("salepromo"));
        alterSequences("so_id_seq", getMaxID("so"));
        alterSequences("sreq_id_seq", getMaxID("sreq"));
    }

    private long getMaxID(String table) throws Exception {
        StringBuffer sql = new StringBuffer();
        // COALESCE gives 0 for an empty table, and alterSequences leaves the sequence alone in
        // that case. For example, a max id of 41 gives RESTART WITH 42.
        sql.append("SELECT COALESCE(MAX(id), 0) AS maxid FROM ").append(table);
        return QueryUtil.getData(BDM.getDefault(), sql.toString()).
                getLong(0);
    }

    private void alterSequences(String sequence, long maxID) throws Exception {
        if (maxID > 0) {
            StringBuffer sql = new StringBuffer();
            sql.append("ALTER SEQUENCE ").append(sequence);
            sql.append(" RESTART WITH ").append(maxID + 1);
            QueryUtil.executeQuery(BDM.getDefault(), sql.toString(), false);
        }
    }

    private void updatePoinStock() throws Exception {
        PoinStock.getInstance().recaclPointStock(null, false);
    }

    /**
     * Returns false for a statement that must not run now. The trailing space after each table
     * name keeps, for example, "INSERT INTO bpaddr" from matching the bp check. A code is matched
     * anywhere in the statement in the form 'code'. Database and credsinfo statements always
     * return false.
     */
    private Boolean cekQuery(String query, Map<String, List<String>> mapCodeErr) {
        boolean execute = true;
        if (query.contains("INSERT INTO bp ")
                || query.contains("INSERT INTO bpaddr ")
                || query.contains("INSERT INTO bpaccount ")
                || query.contains("INSERT INTO bpbptype ")
                || query.contains("INSERT INTO emailmeta ")
                || query.contains("DELETE FROM bp ")
                || query.contains("DELETE FROM bpaddr ")
                || query.contains("DELETE FROM bpaccount ")
                || query.contains("DELETE FROM bpbptype ")
                || query.contains("DELETE FROM emailmeta ")) {
            if (mapCodeErr.containsKey("BP")) {
                List<String> listCodeBPErr = mapCodeErr.get("BP");
                for (String code : listCodeBPErr) {
                    if (query.contains("'" + code + "'")) {
                        execute = false;
                    }
                }
            }
        } else if (query.contains("INSERT INTO srep ")
                || query.contains("DELETE FROM srep ")) {
            if (mapCodeErr.containsKey("SREP")) {
                List<String> listCodeSrepErr = mapCodeErr.get("SREP");
                for (String code : listCodeSrepErr) {
                    if (query.contains("'" + code + "'")) {
                        execute = false;
                    }
                }
            }
        } else if (query.contains("DELETE FROM database")
                || query.contains("INSERT INTO database")
                || query.contains("DELETE FROM credsinfo")
                || query.contains("INSERT INTO credsinfo")) {
            // If the log holds several, the last one seen wins and is the only one later run by
            // executeCredsQuery.
            if (query.contains("DELETE FROM credsinfo")) {
                queryDeleteCredsInfo = query;
            }
            if (query.contains("INSERT INTO credsinfo")) {
                queryInsertCredsInfo = query;
            }
            execute = false;
        }
        return execute;
    }
}
