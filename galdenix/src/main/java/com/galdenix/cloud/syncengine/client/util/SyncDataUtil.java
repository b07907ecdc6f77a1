/*
 * Both public flows run on a daemon worker through async; each opens its own local connection,
 * closes it when done, and then posts ok or err to the Swing thread. uploadPoinStock reads a
 * document's point cards and their stock-outs, posts them, marks them sent locally and, for a
 * known member, runs the same download step as updatePoinStock. download saves the server rows and
 * recalculates the member's stock in one transaction. The last failure of either flow is kept in
 * one static field.
 */
package com.galdenix.cloud.syncengine.client.util;

import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.LocalTables;

import io.reactivex.functions.Action;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loyalty points with the cloud: refreshes a member's point stock before a redeem
 * (GET sync/download/POINSTOCK?bp_id=) and pushes the point movements of a sale or point exchange
 * (POST sync/upload/poinstock), marking the pushed stock-outs SYNCED and the pushed cards uploaded.
 */
public class SyncDataUtil {

    /**
     * Cleared at the start of each run and set on failure; the err callback reads it. Runs that
     * overlap share this single field.
     */
    private static volatile Throwable throwable;

    public static Throwable getThrowable() {
        return throwable;
    }

    /** Writes the member's point stock rows (pointstockin) as the server sends them; asynchronous. */
    public static void updatePoinStock(Long bpId, Action ok, Action err) {
        async(() -> {
            try (Connection con = open()) {
                download(con, bpId);
            }
        }, ok, err);
    }

    /**
     * The server's rows carry the uploaded part (*_upload); the member's stock is then recalculated so the local
     * part counts the cards not uploaded yet (totalqty - qty_upload).
     */
    private static void download(Connection con, Long bpId) throws Exception {
        // bp_id goes as a query parameter; String.valueOf makes a null id the text null.
        JSONObject reply = ApiProvider.getInstance().getJson("sync/download/POINSTOCK",
                java.util.Map.of("bp_id", String.valueOf(bpId)));
        JSONArray rows = reply.optJSONArray("data");
        // Auto-commit off, so the saved rows and the recalculation commit together; if either
        // throws, commit is never reached and the exception goes to async's err path.
        con.setAutoCommit(false);
        // A reply without a data array saves nothing but still recalculates.
        if (rows != null) {
            insert(con, "pointstockin", rows);
        }
        try (PreparedStatement ps = con.prepareStatement("SELECT sprecalcpointstock(?, false)")) {
            // setObject with BIGINT binds a null bpId as SQL NULL instead of throwing.
            ps.setObject(1, bpId, java.sql.Types.BIGINT);
            ps.execute();
        }
        con.commit();
    }

    public static void uploadPoinStock(String reftype, Long docId, Long bpId) {
        // Form without callbacks: the outcome is seen only through getThrowable.
        uploadPoinStock(reftype, docId, bpId, null, null);
    }

    /** Sends the point cards of a document and their stock-outs; asynchronous. */
    public static void uploadPoinStock(String reftype, Long docId, Long bpId, Action ok, Action err) {
        async(() -> {
            try (Connection con = open()) {
                JSONArray cards = rows(con, "SELECT * FROM pointcard WHERE reftype=? AND refid=?", reftype, docId);
                // Stock-outs are found through their card, so both queries select by the same
                // reftype and refid.
                JSONArray outs = rows(con, "SELECT o.* FROM pointstockout o JOIN pointcard c ON c.id=o.pointcard_id "
                        + "WHERE c.reftype=? AND c.refid=?", reftype, docId);
                JSONObject body = new JSONObject().put("reftype", reftype).put("refid", docId).put("bp_id", bpId)
                        .put("pointcard", cards).put("pointstockout", outs);
                // The local marks below run only after the post returns; if it throws, nothing is
                // marked.
                ApiProvider.getInstance().postJson("sync/upload/poinstock", body);
                // One update per sent stock-out id, reusing the prepared statement.
                try (PreparedStatement ps = con.prepareStatement("UPDATE pointstockout SET bcstatus='SYNCED' WHERE id=?")) {
                    for (Object o : outs) {
                        ps.setLong(1, ((JSONObject) o).getLong("id"));
                        ps.executeUpdate();
                    }
                }
                // the server's stock now counts these cards: qty_upload marks them uploaded
                try (PreparedStatement ps = con.prepareStatement(
                        "UPDATE pointcard SET qty_upload=totalqty WHERE id=? AND NOT COALESCE(isvoid, false)")) {
                    for (Object o : cards) {
                        ps.setLong(1, ((JSONObject) o).getLong("id"));
                        ps.executeUpdate();
                    }
                }
                // With no member id the refresh is skipped; the marks above still stand.
                if (bpId != null) {
                    download(con, bpId);
                }
            }
        }, ok, err);
    }

    private interface Work {
        void run() throws Exception;
    }

    private static void async(Work work, Action ok, Action err) {
        Thread t = new Thread(() -> {
            // Starts as ok and is switched to err only when work throws.
            Action next = ok;
            try {
                throwable = null;
                work.run();
            } catch (Throwable ex) {
                throwable = ex;
                next = err;
            }
            // Copied to a local that does not change, for the lambda below.
            Action a = next;
            if (a != null) {
                SwingUtilities.invokeLater(() -> {
                    try {
                        // A callback's own exception is printed here instead of reaching the event
                        // thread.
                        a.run();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        }, "cloud-poin");
        t.setDaemon(true);
        t.start();
    }

    private static Connection open() throws Exception {
        return LocalTables.open();
    }

    private static JSONArray rows(Connection con, String sql, Object... params) throws Exception {
        return LocalTables.query(con, sql, params);
    }

    private static void insert(Connection con, String table, JSONArray rows) throws Exception {
        LocalTables.save(con, table, rows, null, null, true);
    }
}
