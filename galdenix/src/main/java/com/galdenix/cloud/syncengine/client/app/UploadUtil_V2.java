/*
 * Runs one upload mode at a time on a single daemon thread. items() turns the mode into a list of
 * Item senders, and run() sends them in order over one shared connection while it posts progress
 * to static volatile fields that the UI reads. Only when no item was postponed does finishMode()
 * store the start time that changed() recorded as the mode's new sync point. upload() takes the
 * callbacks from setAction and clears them, so they apply to one run only. uploadQuiet takes the
 * same path without Swing notifications and blocks until it has the result.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;

import io.reactivex.functions.Action;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads local changes to the cloud, one item at a time on a background thread:
 * UPLOADSALE (READY batches with their documents, then marked SYNCED), UPLOADBP and UPLOASREP
 * (members and salesmen changed since the last upload), UPLOADITEMFAV (favourites not yet
 * uploaded) and UPLOADDATABASE (a zipped database sent to support). When an item fails and an
 * error callback is set, the upload waits until doOnError says how to go on: null skips the item
 * (its code is postponed), ERROR_RETRY sends it again, ERROR_SUCCESS counts it as done.
 */
public class UploadUtil_V2 {

    public static final String ERROR_RETRY = "RETRY";
    public static final String ERROR_SUCCESS = "SUCCESS";
    /**
     * Used for a skipped item and when no answer arrives in time; run() treats any answer other
     * than RETRY or SUCCESS the same way.
     */
    private static final String SKIP = "SKIP";

    /**
     * With one thread, runs never overlap: a second upload() waits in the executor queue, and
     * startOf is only ever touched from this thread. As a daemon thread it does not keep the JVM
     * alive.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-upload");
        t.setDaemon(true);
        return t;
    });

    /**
     * Callbacks for the next upload() only; upload() copies and clears them under the class lock.
     */
    private static Action pendingFinished;
    private static Action pendingEachError;
    /**
     * The caller sets this to true before submitting and run's finally sets it to false, so
     * checkStatusSubscriber reports busy even while the job is still waiting in the queue.
     */
    private static volatile boolean running;
    private static volatile boolean error;
    private static volatile Throwable throwable;
    private static volatile String currentUpload;
    private static volatile String codeError = "";
    /**
     * Holds four entries: percent done, label, error text and throwable. The whole list is
     * replaced instead of being edited, so a reader never sees a half-made update.
     */
    private static volatile List<Object> progress = progressOf(0d, "", "", null);
    /**
     * Carries one answer from doOnError to the upload thread that waits in run.
     */
    private static final LinkedBlockingQueue<String> ANSWER = new LinkedBlockingQueue<>();
    /**
     * Inputs of the UPLOADDATABASE mode, which setDataUpload fills before that upload.
     */
    private static String dataHash;
    private static String dataProblem;
    private static String dataFile;

    public static synchronized void setAction(Action onFinished, Action onEachError) {
        pendingFinished = onFinished;
        pendingEachError = onEachError;
    }

    public static synchronized void setAction(Action onFinished) {
        setAction(onFinished, null);
    }

    public static boolean isError() {
        return error;
    }

    public static Throwable getThrowable() {
        return throwable;
    }

    public static List<Object> getProgress() {
        return progress;
    }

    /** The codes whose upload was postponed in the last run, as " A, B". */
    public static String getCodeError() {
        return codeError;
    }

    public static String getCurrentUpload() {
        return currentUpload;
    }

    /** false while an upload is still running. */
    public static boolean checkStatusSubscriber() {
        return !running;
    }

    public static void setDataUpload(String hash, String problem, String fileName) {
        dataHash = hash;
        dataProblem = problem;
        dataFile = fileName;
    }

    /** Asks support whether the unique code of a database upload is valid. */
    public static boolean checkHashCode(String hash) {
        // Any return from postJson without an exception counts as valid; the cause of a false
        // result is kept in throwable.
        try {
            ApiProvider.getInstance().postJson("support/checkhash", new JSONObject().put("hash", hash));
            return true;
        } catch (Exception ex) {
            throwable = ex;
            return false;
        }
    }

    /** Answers the pause after a failed item (see the class comment). */
    public static void doOnError(String current, String status, Throwable ex) {
        // An answer for an earlier item or mode, or one given while nothing is uploading, is
        // dropped because currentUpload is then different or null.
        if (current != null && current.equals(currentUpload)) {
            // A null status becomes SKIP, since a LinkedBlockingQueue cannot hold null.
            ANSWER.offer(status == null ? SKIP : status);
        }
    }

    public static void upload(String mode) {
        Action fin;
        Action each;
        // Taking and clearing under the same lock as setAction ties each pair of callbacks to
        // exactly one upload.
        synchronized (UploadUtil_V2.class) {
            fin = pendingFinished;
            each = pendingEachError;
            pendingFinished = null;
            pendingEachError = null;
        }
        running = true;
        // Returns at once; results are read later through isError, getCodeError and the finished
        // callback.
        EXEC.submit(() -> run(mode, fin, each, true));
    }

    /** A background upload without callbacks (timed jobs); it waits for the end. */
    static boolean uploadQuiet(String mode) throws Exception {
        running = true;
        // Blocks the caller until the run ends, which includes waiting behind any upload already
        // queued.
        return EXEC.submit(() -> run(mode, null, null, false)).get();
    }

    private static boolean run(String mode, Action fin, Action each, boolean notif) {
        // The previous run's status is reset here, on the upload thread, when the job starts and
        // not when it is submitted.
        error = false;
        throwable = null;
        codeError = "";
        progress = progressOf(0d, "Upload ... ", "", null);
        notify(notif);
        // One connection serves every item of the run and is closed before the final notification
        // and callback.
        try (Connection con = LocalTables.open()) {
            List<Item> items = items(con, mode);
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                currentUpload = mode + ":" + item.code;
                // The percentage counts items already started: with 4 items, the third shows
                // 100*2/4 = 50.
                progress = progressOf(100d * i / items.size(), "Upload " + item.code + " ... ", "", null);
                notify(notif);
                // The loop repeats only for a RETRY answer; every other outcome leaves through
                // break.
                while (true) {
                    try {
                        item.send(con);
                        break;
                    } catch (Exception ex) {
                        throwable = ex;
                        progress = progressOf(100d * i / items.size(), "Upload " + item.code + " ... ", text(ex), ex);
                        String answer = SKIP;
                        if (each != null) {
                            // Clearing first drops a stale answer from an earlier item, so only a
                            // reply given after this callback counts.
                            ANSWER.clear();
                            callback(each);
                            // Waits up to 30 minutes, and no answer in that time counts as SKIP.
                            String a = ANSWER.poll(30, TimeUnit.MINUTES);
                            answer = a == null ? SKIP : a;
                        }
                        if (ERROR_RETRY.equals(answer)) {
                            continue;
                        }
                        // A postponed item marks the run as failed and adds its code: after items
                        // A and B, codeError reads " A, B".
                        if (!ERROR_SUCCESS.equals(answer)) {
                            error = true;
                            codeError += (codeError.isEmpty() ? " " : ", ") + item.code;
                        }
                        break;
                    }
                }
            }
            // The sync point moves forward only when no item was postponed, so after a partly
            // failed run the same changed rows are sent again next time.
            if (!error) {
                finishMode(con, mode);
            }
            // After a failure, the error text is that of the last item that failed.
            progress = progressOf(100d, "Upload ... ", error ? text(throwable) : "", throwable);
        } catch (Throwable t) {
            // Any Throwable, including one from items() or an unknown mode, still ends with
            // running false and the finished callback.
            error = true;
            throwable = t;
            progress = progressOf(0d, "Upload ... ", text(t), t);
        } finally {
            // Setting currentUpload to null makes doOnError ignore answers that come late.
            currentUpload = null;
            running = false;
        }
        // Both run after running is false, so the finished callback already sees
        // checkStatusSubscriber return true.
        notify(notif);
        callback(fin);
        return !error;
    }

    /** The items of an upload mode. */
    private static List<Item> items(Connection con, String mode) throws Exception {
        // All rows are read when the run starts and each sender keeps its own row, so rows added
        // during the upload wait for the next run.
        List<Item> items = new ArrayList<>();
        switch (mode) {
            case "UPLOADSALE":
                for (Object o : LocalTables.query(con, "SELECT * FROM batch WHERE sync_status='READY' ORDER BY id")) {
                    JSONObject batch = (JSONObject) o;
                    // Each READY batch is a separate item named BATCH plus its id, so one failing
                    // batch does not stop the others.
                    items.add(new Item("BATCH " + batch.get("id"), c -> sendBatch(c, batch)));
                }
                break;
            case "UPLOADBP":
                for (Object o : changed(con, "bp", "UPLOADBP", "BP")) {
                    JSONObject bp = (JSONObject) o;
                    items.add(new Item(bp.optString("code"), c -> {
                        // The member is sent together with all its bpaddr rows, which are read
                        // when the item is sent.
                        JSONObject body = new JSONObject().put("bp", bp).put("bpaddr",
                                LocalTables.query(c, "SELECT * FROM bpaddr WHERE bp_id=?", bp.get("id")));
                        ApiProvider.getInstance().postJson("sync/upload/bp", body);
                    }));
                }
                break;
            case "UPLOASREP":
                for (Object o : changed(con, "srep", "UPLOASREP", "SREP")) {
                    JSONObject srep = (JSONObject) o;
                    items.add(new Item(srep.optString("code"), c
                            -> ApiProvider.getInstance().postJson("sync/upload/srep", new JSONObject().put("srep", srep))));
                }
                break;
            case "UPLOADITEMFAV":
                // All pending favourites go as a single item; when there are none, no item is
                // added and the mode ends with nothing sent.
                JSONArray favs = LocalTables.query(con, "SELECT * FROM item_favorite WHERE isupload IS NOT TRUE ORDER BY id");
                if (favs.length() > 0) {
                    items.add(new Item("ITEMFAV", c -> {
                        ApiProvider.getInstance().postJson("sync/upload/itemfav", new JSONObject().put("rows", favs));
                        // Rows are flagged isupload only after the post returned, so a failed post
                        // leaves them pending for the next run.
                        try (PreparedStatement ps = c.prepareStatement(
                                "UPDATE item_favorite SET isupload=TRUE WHERE id=? AND item_id=?")) {
                            for (Object o : favs) {
                                JSONObject f = (JSONObject) o;
                                ps.setLong(1, f.getLong("id"));
                                ps.setLong(2, f.getLong("item_id"));
                                ps.executeUpdate();
                            }
                        }
                    }));
                }
                break;
            case "UPLOADDATABASE":
                // setDataUpload must have set dataFile first; hash and problem fall back to empty
                // strings.
                items.add(new Item("DATABASE", c -> {
                    File f = new File(dataFile);
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("hash", dataHash == null ? "" : dataHash)
                            .addFormDataPart("problem", dataProblem == null ? "" : dataProblem)
                            .addFormDataPart("file", f.getName(),
                                    RequestBody.create(MediaType.parse("application/zip"), f))
                            .build();
                    ApiProvider.getInstance().post("support/uploaddb", body);
                }));
                break;
            default:
                // Thrown before any item is sent; run catches it and reports the run as failed.
                throw new IllegalArgumentException("Mode upload tidak dikenal: " + mode);
        }
        return items;
    }

    /** Rows of table changed after the last upload of mode (or after the download of dlKey). */
    private static JSONArray changed(Connection con, String table, String mode, String dlKey) throws Exception {
        // The mode's own upload time comes first; before the first upload the download time of
        // dlKey is used, and with neither, every row of the table is sent.
        Timestamp since = DataUtil.readSyncAt(con, mode);
        if (since == null) {
            since = DataUtil.readSyncAt(con, dlKey);
        }
        // A row counts as changed when updated_at, or created_at if updated_at is null, is later
        // than the sync point.
        String sql = "SELECT * FROM " + table + (since == null ? "" : " WHERE COALESCE(updated_at, created_at) > ?") + " ORDER BY id";
        JSONArray rows = since == null ? LocalTables.query(con, sql) : LocalTables.query(con, sql, since);
        // The run's start time is kept per mode and is written only by finishMode, after every
        // item succeeded.
        startOf.put(mode, new Timestamp(System.currentTimeMillis()));
        return rows;
    }

    private static final Map<String, Timestamp> startOf = new HashMap<>();

    private static void finishMode(Connection con, String mode) throws Exception {
        // remove() stops a start time from carrying over into a later run; modes that never call
        // changed have none and store nothing.
        Timestamp start = startOf.remove(mode);
        if (start != null) {
            DataUtil.writeSyncAt(con, mode, start);
        }
    }

    /** Sends one batch with its documents and marks it SYNCED. */
    private static void sendBatch(Connection con, JSONObject batch) throws Exception {
        long id = batch.getLong("id");
        // Lines are ordered by document type and id, so the payload keeps a stable order.
        JSONArray lines = LocalTables.query(con, "SELECT * FROM batch_line WHERE batch_id=? ORDER BY reftype, refid", id);
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            // Lines whose type has no matching local table are skipped here and sent without doc
            // or details.
            String table = docTable(con, line.getString("reftype"));
            if (table == null) {
                continue;
            }
            // A missing document is sent as JSON null and its line is still kept.
            JSONArray doc = LocalTables.query(con, "SELECT * FROM " + LocalTables.q(table) + " WHERE id=?", line.get("refid"));
            line.put("doc", doc.length() > 0 ? doc.get(0) : JSONObject.NULL);
            JSONObject details = new JSONObject();
            // Detail tables are found by their names: any table in the current schema whose name
            // starts with the document table's name and that has a column named <table>_id, so for
            // a table sale, a table sale_line with a sale_id column would match.
            for (Object t : LocalTables.query(con, "SELECT DISTINCT table_name FROM information_schema.columns "
                    + "WHERE table_schema=current_schema() AND column_name=? AND table_name LIKE ? AND table_name<>?",
                    table + "_id", table + "%", table)) {
                String d = ((JSONObject) t).getString("table_name");
                // Table and column names pass through LocalTables.q, while the id is bound as a
                // parameter.
                details.put(d, LocalTables.query(con, "SELECT * FROM " + LocalTables.q(d) + " WHERE "
                        + LocalTables.q(table + "_id") + "=?", line.get("refid")));
            }
            line.put("details", details);
        }
        JSONObject body = new JSONObject().put("batch", batch).put("lines", lines)
                .put("branch_id", SystemProperties.getDefault().getSystemProperty("branch.id"))
                .put("cashier_id", SystemProperties.getDefault().getSystemProperty("cashier.id"));
        ApiProvider.getInstance().postJson("sync/upload/batch", body);
        // The batch is marked SYNCED only after the post returned, so a failed post keeps it READY
        // for the next run.
        try (PreparedStatement ps = con.prepareStatement("UPDATE batch SET sync_status='SYNCED', sync_at=now() WHERE id=?")) {
            ps.setLong(1, id);
            ps.executeUpdate();
        }
    }

    private static String docTable(Connection con, String reftype) throws Exception {
        // The reftype is matched in lower case, and poincard falls back to a pointcard table when
        // that table exists.
        String t = reftype.toLowerCase();
        if (LocalTables.hasTable(con, t)) {
            return t;
        }
        return t.equals("poincard") && LocalTables.hasTable(con, "pointcard") ? "pointcard" : null;
    }

    private static List<Object> progressOf(Double pct, String label, String err, Throwable t) {
        return new ArrayList<>(Arrays.asList(pct, label, err, t));
    }

    /**
     * Uses the message when there is one and toString otherwise; a null throwable gives an empty
     * string.
     */
    private static String text(Throwable t) {
        return t == null ? "" : t.getMessage() != null ? t.getMessage() : t.toString();
    }

    private static void notify(boolean notif) {
        if (notif) {
            // Posted to the Swing event thread, because the upload thread must not touch UI
            // components.
            SwingUtilities.invokeLater(() -> ProgresBarMgr.getInstance().notifyObserver());
        }
    }

    private static void callback(Action a) {
        if (a != null) {
            // Callbacks also run on the event thread; an exception they throw is printed and
            // swallowed.
            SwingUtilities.invokeLater(() -> {
                try {
                    a.run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * One unit of upload work, given the run's shared connection.
     */
    private interface Sender {
        void send(Connection con) throws Exception;
    }

    /**
     * Pairs the code shown in progress and codeError with the work that sends it.
     */
    private static final class Item {
        final String code;
        final Sender sender;

        Item(String code, Sender sender) {
            this.code = code;
            this.sender = sender;
        }

        void send(Connection con) throws Exception {
            sender.send(con);
        }
    }
}
