/*
 * Drives the cloud download. dlData copies the staged callbacks and settings into a Job, and the
 * Job runs on the single download thread. It expands the mode into sync keys and, for each key,
 * fetches rows and writes them with the key's SYNC_AT in one transaction, noting the keys that
 * brought rows. The in-memory lists of those keys are then reloaded on the Swing thread before the
 * success or error callback runs there. Progress, the running mode and the last error are shared
 * through volatile fields that screens poll. PPOB calls, server validations and the one-time
 * schema migration live here too.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.bee.bl.poin.Redeem;
import com.galdenix.bee.bl.promo.PromoDList;
import com.galdenix.bee.bl.promo.PromoList;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.ItemBarcode;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.converter.BpAddrDeserializer_V2;
import com.galdenix.cloud.syncengine.client.api.converter.BpDeserializer_V2;
import com.galdenix.cloud.syncengine.client.api.converter.PointStockOutDeserializer;
import com.galdenix.cloud.syncengine.client.api.converter.SrepDeserializer;
import com.galdenix.cloud.syncengine.client.api.converter.StockDeserializer_V2;
import com.galdenix.cloud.syncengine.client.model.MonitCashierReturn;
import com.galdenix.cloud.syncengine.client.model.TransactionValidationReturn;

import io.reactivex.functions.Action;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads cloud data into the local database and runs the synchronous server checks.
 * A download mode is a list of sync keys; each key is fetched with GET sync/download/&lt;KEY&gt;
 * (since the SYNC_AT stored for it in syncstatus, plus the filter map) and its rows are written
 * into the local table of the key. Downloads run one at a time on a background thread; the
 * callbacks given by setAction before dlData run on the Swing thread afterwards.
 */
public class DataUtil {

    /**
     * Master data keys. SYNCALL downloads them first, then ITEM_KEYS, then BP_KEYS, which gives 31
     * + 11 + 6 = 48 keys.
     */
    static final List<String> INITIAL_KEYS = List.of("CMP", "BRANCH", "CASHIER", "WH", "CASH", "CRC", "ACC", "TAX",
            "PMTD", "PMTDBRH", "PRICELVL", "PROJECT", "DEPT", "BRAND", "SREP", "EMP", "BPGRP1", "ITEMGRP1", "USR",
            "GRPPRV", "WHPRV", "CASHPRV", "BRANCHPRV", "REG", "PLUGIN", "CHANNEL", "POINTYPE", "POINTRULE", "REDEEMTYPE",
            "REDEEM", "REDEEMITEM");
    static final List<String> ITEM_KEYS = List.of("ITEM", "ITEMPOS", "ITEMUNIT", "ITEMSALETAX", "ITEMBARCODE", "PRICE", "QTYPRICE",
            "PROMO", "PROMOD", "PROMO_MULTI", "DGITEM");
    /**
     * BP must stay ahead of BPADDR: in MODE_UPDATE_BY_BPID, address rows are attached to the local
     * id of the member code that the BP key just kept.
     */
    static final List<String> BP_KEYS = List.of("BP", "BPADDR", "BPTYPE", "BPBPTYPE", "BPACCOUNT",
            "POINSTOCK");
    /**
     * Keys whose local table name differs from the lower-cased key; see tableOf.
     */
    private static final Map<String, String> TABLES = Map.of("ITEMUNIT", "unit", "POINSTOCK", "pointstockin", "DGITEM", "dg_item");
    /**
     * Error text which, in a download without callbacks, sends the failure to actionCheckLisensi
     * instead.
     */
    private static final String LICENCE_EXPIRED = "Maaf Lisensi Beepos Anda Telah Berakhir";

    /**
     * One daemon thread, so downloads and PPOB payments queue and run strictly one after another,
     * and a queued job does not keep the JVM alive.
     */
    private static final ExecutorService EXEC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cloud-download");
        t.setDaemon(true);
        return t;
    });

    /**
     * Settings staged by the setters for the next dlData call. dlData copies them into a Job and
     * resets them to these defaults under the class lock.
     */
    private static Action pendingSuccess;
    private static Action pendingError;
    /**
     * Runs instead of an error callback when a callback-less download fails with the
     * licence-expired text; it stays set across downloads.
     */
    private static Action actionCheckLisensi;
    private static Map<String, Object> pendingMap;
    private static boolean pendingSaveSyncAt = true;
    private static boolean pendingNotif = true;
    private static boolean pendingFull = false;
    private static final Map<String, Object> pendingDlModes = new HashMap<>();
    private static String custcodeDG;

    /**
     * Mode of the running job, null while idle; cancelSync and getModeDl depend on it.
     */
    private static volatile String modeDl;
    /**
     * Checked between keys and between 500-row chunks, and reset at the start of every job.
     */
    private static volatile boolean cancelled;
    /**
     * Last error of any download, payment, check or migration; a success never resets it.
     */
    private static volatile Throwable throwable;
    /**
     * Three entries read by the progress bar: percent as Double, label text and error text. Each
     * update assigns a new list rather than changing the old one.
     */
    private static volatile List<Object> progress = progressOf(0d, "", "");

    public static synchronized void setAction(Action onSuccess, Action onError) {
        pendingSuccess = onSuccess;
        pendingError = onError;
    }

    /**
     * Without an error callback a failure only updates progress and throwable; the licence action
     * is skipped too, because a success callback is present.
     */
    public static synchronized void setAction(Action onSuccess) {
        setAction(onSuccess, null);
    }

    public static void setActionCheckLisensi(Action action) {
        actionCheckLisensi = action;
    }

    /** Filter parameters for the next download only. */
    public static synchronized void setMap(Map map) {
        // Copied into an ordered map, so later changes by the caller do not reach the job.
        pendingMap = map == null ? null : new LinkedHashMap<String, Object>(map);
    }

    /** false: the next download does not advance the stored SYNC_AT. */
    public static synchronized void setSaveSyncAt(boolean save) {
        pendingSaveSyncAt = save;
    }

    /** false: the next download does not notify the progress observers. */
    public static synchronized void setNotifProgress(boolean notif) {
        pendingNotif = notif;
    }

    /** The next download fetches everything, whatever SYNC_AT says (setup download). */
    public static synchronized void setInitialDownloadDeserializer() {
        pendingFull = true;
    }

    /** How the rows of a download mode are handled (a MODE_ constant of its deserializer). */
    public static synchronized void setDlMode(String key, Object mode) {
        // Looked up by the mode name, and for the SREP key also by "SREP". Any value set under the
        // mode name also suppresses the reload of in-memory lists.
        pendingDlModes.put(key, mode);
    }

    public static String getModeDl() {
        return modeDl;
    }

    /** Stops the running download at the next key or row; no callback runs. */
    public static void cancelSync() {
        // A cancel while nothing runs is dropped, so it cannot stop a later download.
        if (modeDl != null) {
            cancelled = true;
        }
    }

    public static List<Object> getProgress() {
        return progress;
    }

    public static Throwable getThrowable() {
        return throwable;
    }

    public static void setCustcodeDG(String custcode) {
        custcodeDG = custcode;
    }

    /** Starts the download of a mode with the callbacks and settings given since the last start. */
    public static void dlData(String mode) {
        // Takes and resets the staged settings in one locked step, so a setter called after this
        // applies to the next download, not this one.
        Job job;
        synchronized (DataUtil.class) {
            job = new Job(mode, pendingSuccess, pendingError, pendingMap, pendingSaveSyncAt, pendingNotif, pendingFull,
                    new HashMap<>(pendingDlModes));
            pendingSuccess = null;
            pendingError = null;
            pendingMap = null;
            pendingSaveSyncAt = true;
            pendingNotif = true;
            pendingFull = false;
            pendingDlModes.clear();
        }
        EXEC.submit(job);
    }

    /** A background download without callbacks (timed jobs); it waits for the end. */
    static void dlDataQuiet(String mode) throws Exception {
        // Ignores the staged settings and notifies no observer. Future.get waits for the job;
        // because the job catches every Throwable itself, its failure is read from job.error and
        // rethrown.
        Job job = new Job(mode, null, null, null, true, false, false, new HashMap<>());
        EXEC.submit(job).get();
        if (job.error != null) {
            throw job.error instanceof Exception ? (Exception) job.error : new Exception(job.error);
        }
    }

    /** Pays a digital-goods (PPOB) sale with the customer code set before; asynchronous. */
    public static void payDG(String trxno) {
        // Takes only the staged callbacks and leaves the other staged settings for the next
        // dlData. The customer code is read now, before the task is queued behind any running
        // download.
        Action ok;
        Action err;
        synchronized (DataUtil.class) {
            ok = pendingSuccess;
            err = pendingError;
            pendingSuccess = null;
            pendingError = null;
        }
        String custcode = custcodeDG;
        EXEC.submit(() -> {
            modeDl = "PAYDG";
            try {
                JSONObject body = new JSONObject().put("trxno", trxno).put("custcode", custcode);
                JSONObject reply = ApiProvider.getInstance().postJson("ppob/pay", body);
                JSONObject data = reply.optJSONObject("data");
                if (data != null) {
                    try (Connection con = LocalTables.open()) {
                        // The trxno is added to the reply data and used as the save key, so paying
                        // the same transaction again updates its dg_sale row.
                        data.put("trxno", trxno);
                        LocalTables.save(con, "dg_sale", new JSONArray().put(data), List.of("trxno"), List.of("id"), false);
                    }
                }
                progress = progressOf(100d, "", "");
                finish(ok, null);
            } catch (Throwable t) {
                throwable = t;
                progress = progressOf(0d, "", text(t));
                finish(null, err);
            } finally {
                modeDl = null;
            }
        });
    }

    /** PPOB bill inquiry; the reply envelope (its data holds ref2, cust_id1, cust_id2, cust_name). */
    public static JSONObject inqTagihan(String itemCode, String custNo, String nominal) throws Exception {
        JSONObject body = new JSONObject().put("item_code", itemCode).put("cust_no", custNo).put("nominal", nominal);
        return ApiProvider.getInstance().postJson("ppob/inquiry", body);
    }

    /**
     * CheckSO, CheckSreq and CheckSale differ only by path. Each returns null on any failure, with
     * the error kept in throwable; the status is false when the reply lacks one.
     */
    public static TransactionValidationReturn CheckSO(Map map) {
        return check("validate/so", map);
    }

    public static TransactionValidationReturn CheckSreq(Map map) {
        return check("validate/sreq", map);
    }

    public static TransactionValidationReturn CheckSale(Map map) {
        return check("validate/sale", map);
    }

    /** true when the member code already exists on the server; false also when unreachable. */
    public static boolean CheckBp(Map map) {
        return exists("validate/bp", map);
    }

    public static boolean CheckSrep(Map map) {
        return exists("validate/srep", map);
    }

    /** Takes the cashier for this device; null when the server cannot be reached. */
    public static MonitCashierReturn ActiveCashier(Long cashierId) {
        try {
            JSONObject body = new JSONObject().put("cashier_id", cashierId)
                    .put("serial_number", SystemProperties.getDefault().getSystemProperty("serial.number"));
            // The serial number sent is the one stored in the system properties.
            JSONObject reply = ApiProvider.getInstance().postJsonAnyStatus("cashier/active", body);
            MonitCashierReturn r = new MonitCashierReturn();
            r.setStatus(reply.optBoolean("status", false));
            r.setMessage(ApiProvider.messageOf(reply));
            return r;
        } catch (Exception ex) {
            throwable = ex;
            return null;
        }
    }

    private static TransactionValidationReturn check(String path, Map map) {
        try {
            JSONObject reply = ApiProvider.getInstance().postJsonAnyStatus(path, new JSONObject(map));
            TransactionValidationReturn r = new TransactionValidationReturn();
            r.setStatus(reply.optBoolean("status", false));
            r.setMessage(ApiProvider.messageOf(reply));
            return r;
        } catch (Exception ex) {
            throwable = ex;
            return null;
        }
    }

    private static boolean exists(String path, Map map) {
        try {
            JSONObject reply = ApiProvider.getInstance().postJson(path, new JSONObject(map));
            // The answer may be an object with an exists flag, a boolean, or the text "true".
            // Anything else, a missing data field included, counts as not existing.
            Object data = reply.opt("data");
            if (data instanceof JSONObject) {
                return ((JSONObject) data).optBoolean("exists", false);
            }
            return Boolean.TRUE.equals(data) || "true".equals(String.valueOf(data));
        } catch (Exception ex) {
            throwable = ex;
            return false;
        }
    }

    /**
     * Applies the schema resource /db/schema.sql once: its name and SHA-256 are recorded in
     * schema_migration, and a later call finding the name there leaves the database as it is.
     * Returns false (keeping the error for getThrowable) when the SQL fails; nothing is applied then.
     */
    public static boolean migrateDatabase() {
        // The whole resource is read as UTF-8 and sent to the driver in one execute call.
        try (InputStream in = DataUtil.class.getResourceAsStream("/db/schema.sql")) {
            if (in == null) {
                throw new IllegalStateException("Resource /db/schema.sql tidak ditemukan");
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            String sql = buf.toString(StandardCharsets.UTF_8);
            try (Connection con = LocalTables.open()) {
                try (Statement st = con.createStatement()) {
                    // The bookkeeping table is created outside the transaction, so it exists even
                    // when the script later fails.
                    st.execute("CREATE TABLE IF NOT EXISTS schema_migration (name varchar(100) PRIMARY KEY, "
                            + "sha256 varchar(64), applied_at timestamp DEFAULT now())");
                }
                try (PreparedStatement ps = con.prepareStatement("SELECT 1 FROM schema_migration WHERE name=?")) {
                    ps.setString(1, "schema.sql");
                    try (ResultSet rs = ps.executeQuery()) {
                        if (rs.next()) {
                            return true;
                        }
                    }
                }
                // The script and its schema_migration record commit together. When any statement
                // fails, the rollback removes both, and the next call runs the full script again.
                con.setAutoCommit(false);
                try {
                    try (Statement st = con.createStatement()) {
                        st.execute(sql);
                    }
                    try (PreparedStatement ps = con.prepareStatement(
                            "INSERT INTO schema_migration (name, sha256, applied_at) VALUES (?, ?, now())")) {
                        ps.setString(1, "schema.sql");
                        ps.setString(2, sha256(sql));
                        ps.executeUpdate();
                    }
                    con.commit();
                } catch (Exception ex) {
                    con.rollback();
                    throw ex;
                }
            }
            return true;
        } catch (Exception ex) {
            throwable = ex;
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Lower-case hex, two characters per byte: the 32 digest bytes give the 64 characters the
     * sha256 column holds.
     */
    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The sync keys of a download mode. */
    static List<String> keysOf(String mode) {
        // Each call returns a new list. For example, SYNCPAKETBP2 yields the six BP keys, while an
        // unknown mode throws, which Job.run reports as a failed download.
        List<String> keys = new ArrayList<>();
        switch (mode) {
            case "SYNCALL":
                keys.addAll(INITIAL_KEYS);
                keys.addAll(ITEM_KEYS);
                keys.addAll(BP_KEYS);
                break;
            case "SYNCPAKETTANPABP":
                keys.addAll(INITIAL_KEYS);
                keys.addAll(ITEM_KEYS);
                break;
            case "SYNCPAKETINITIALANDBP":
                keys.addAll(INITIAL_KEYS);
                keys.addAll(BP_KEYS);
                break;
            case "INITIAL":
                keys.addAll(INITIAL_KEYS);
                break;
            case "SYNCPAKETITEM":
                keys.addAll(ITEM_KEYS);
                break;
            case "SYNCPAKETBP":
            case "SYNCPAKETBP2":
                keys.addAll(BP_KEYS);
                break;
            case "SREP":
            case "STOCK":
                keys.add(mode);
                break;
            case "SYNCPAKETPOINSTOCK":
                keys.add("POINSTOCK");
                break;
            default:
                throw new IllegalArgumentException("Mode download tidak dikenal: " + mode);
        }
        return keys;
    }

    /** Loads the in-memory lists the screens read again from the master rows of the keys just downloaded. */
    static void reload(List<String> keys) {
        // Works on a copy because the refresh lists name the unit table UNIT. ITEMUNIT is renamed
        // only there, and the checks below still see the original keys.
        List<String> bl = new ArrayList<>(keys);
        bl.replaceAll(k -> k.equals("ITEMUNIT") ? "UNIT" : k);
        GlobalRefresh.doRefreshBLList(bl);
        GlobalRefresh.doRefreshBLAll(bl);
        try {
            if (keys.stream().anyMatch(BP_KEYS::contains)) {
                GlobalRefresh.doRefreshAllBP();
            }
            if (keys.stream().anyMatch(List.of("ITEM", "ITEMPOS", "ITEMUNIT", "ITEMBARCODE")::contains)) {
                ItemList.getInstance().Load();
                ItemBarcode.getInstance().Load();
            }
            if (keys.stream().anyMatch(k -> k.startsWith("PROMO"))) {
                PromoList.getInstance().doUpdate();
                PromoDList.getInstance().doUpdate();
            }
            if (keys.contains("PRICE")) {
                PrcList.getInstance().Load();
            }
            if (keys.contains("DGITEM")) {
                DgItem.getInstance().Load();
            }
            if (keys.contains("REG")) {
                Reg.getInstance().Load();
            }
            if (keys.contains("PLUGIN")) {
                Plugin.getInstance().doUpdate();
            }
            if (keys.contains("REDEEM")) {
                Redeem.getInstance().Load();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static String tableOf(String key) {
        // For example, ITEMUNIT maps to unit and PROMO_MULTI to promo_multi.
        return TABLES.getOrDefault(key, key.toLowerCase());
    }

    private static List<Object> progressOf(Double pct, String label, String err) {
        return new ArrayList<>(Arrays.asList(pct, label, err));
    }

    private static String text(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    private static void notifyProgress(boolean notif) {
        // With notif false the progress field still changes, but no observer is told.
        if (notif) {
            SwingUtilities.invokeLater(() -> ProgresBarMgr.getInstance().notifyObserver());
        }
    }

    private static void finish(Action ok, Action err) {
        // Only one of the two runs. An exception from it is printed rather than passed on, so the
        // Swing thread carries on.
        Action a = ok != null ? ok : err;
        if (a != null) {
            SwingUtilities.invokeLater(() -> {
                try {
                    a.run();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    static Timestamp readSyncAt(Connection con, String key) throws Exception {
        try (PreparedStatement ps = con.prepareStatement("SELECT sync_at FROM syncstatus WHERE sync_key=?")) {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery()) {
                // Null when the key was never synced, and the download then sends no sync_at.
                return rs.next() ? rs.getTimestamp(1) : null;
            }
        }
    }

    static void writeSyncAt(Connection con, String key, Timestamp at) throws Exception {
        // Saved through the same path as downloaded rows, keyed by sync_key, so each key keeps a
        // single row.
        JSONObject row = new JSONObject().put("sync_key", key).put("sync_at", at.toString());
        LocalTables.save(con, "syncstatus", new JSONArray().put(row), List.of("sync_key"), null, true);
    }

    /** One download run. */
    private static final class Job implements Runnable {

        final String mode;
        final Action ok;
        final Action err;
        final Map<String, Object> map;
        final boolean saveSyncAt;
        final boolean notif;
        final boolean full;
        final Map<String, Object> dlModes;
        /**
         * Set on failure and read by dlDataQuiet once the job has completed.
         */
        Throwable error;

        Job(String mode, Action ok, Action err, Map<String, Object> map, boolean saveSyncAt, boolean notif,
                boolean full, Map<String, Object> dlModes) {
            this.mode = mode;
            this.ok = ok;
            this.err = err;
            this.map = map;
            this.saveSyncAt = saveSyncAt;
            this.notif = notif;
            this.full = full;
            this.dlModes = dlModes;
        }

        @Override
        public void run() {
            // Publishes the running mode and clears any earlier cancel before the first key.
            modeDl = mode;
            cancelled = false;
            progress = progressOf(0d, "Download " + mode + " ... ", "");
            notifyProgress(notif);
            try (Connection con = LocalTables.open()) {
                List<String> keys = keysOf(mode);
                List<String> changed = new ArrayList<>();
                for (int i = 0; i < keys.size() && !cancelled; i++) {
                    String key = keys.get(i);
                    // Percent shown before each key: with the six BP keys, index 3 gives 100 * 3 /
                    // 6 = 50.
                    progress = progressOf(100d * i / keys.size(), "Download " + key + " ... ", "");
                    notifyProgress(notif);
                    // Only keys that brought rows take part in the reload; get-only keys report 0.
                    if (download(con, key) > 0) {
                        changed.add(key);
                    }
                }
                // A cancelled run ends without a callback or reload, while keys finished before
                // the cancel stay committed.
                if (cancelled) {
                    progress = progressOf(0d, "", "Dibatalkan");
                    notifyProgress(notif);
                    return;
                }
                progress = progressOf(100d, "Download " + mode + " ... ", "");
                notifyProgress(notif);
                if (dlModes.get(mode) == null && !changed.isEmpty()) {
                    // Queued on the Swing thread before the success callback, so that callback
                    // sees the reloaded lists. It is skipped when a dlMode is set for the mode or
                    // when no key brought rows.
                    SwingUtilities.invokeLater(() -> reload(changed));
                }
                finish(ok, null);
            } catch (Throwable t) {
                error = t;
                throwable = t;
                progress = progressOf(0d, "Download " + mode + " ... ", text(t));
                notifyProgress(notif);
                // The licence action replaces the error path only for a download with neither
                // callback whose message contains the licence-expired text.
                if (err == null && ok == null && actionCheckLisensi != null && text(t).contains(LICENCE_EXPIRED)) {
                    finish(actionCheckLisensi, null);
                } else {
                    finish(null, err);
                }
            } finally {
                modeDl = null;
            }
        }

        /** Downloads one key; the number of rows the server sent. */
        private int download(Connection con, String key) throws Exception {
            Map<String, Object> query = new LinkedHashMap<>();
            // A full download sends no sync_at, and neither does a key that was never synced;
            // otherwise the stored time is sent.
            Timestamp last = full ? null : readSyncAt(con, key);
            if (last != null) {
                query.put("sync_at", last.toString());
            }
            SystemProperties props = SystemProperties.getDefault();
            query.put("branch_id", props.getSystemProperty("branch.id"));
            query.put("wh_id", props.getSystemProperty("wh.id"));
            query.put("cashier_id", props.getSystemProperty("cashier.id"));
            // Filter precedence: the staged map first, else the pending point-stock members for
            // POINSTOCK, else the salesman codes for SREP.
            Map<String, Object> filter = map;
            if (filter == null && key.equals("POINSTOCK")) {
                filter = PointStockOutDeserializer.getMapParamsPointStockOut(null);
            }
            // The codes are taken for every SREP key, so they are used up even when a staged map
            // takes precedence.
            List<String> codes = key.equals("SREP") ? SrepDeserializer.takeListCode() : null;
            if (filter == null && codes != null) {
                filter = Map.of("code", String.join(",", codes));
            }
            if (filter != null) {
                for (Map.Entry<String, Object> e : filter.entrySet()) {
                    Object v = e.getValue();
                    // List values are sent comma-joined, e.g. [3, 7] becomes "3,7". Filter entries
                    // overwrite the default branch, warehouse and cashier parameters of the same
                    // name.
                    query.put(e.getKey(), v instanceof List ? String.join(",", ((List<?>) v).stream().map(String::valueOf).toList()) : v);
                }
            }
            JSONObject reply = ApiProvider.getInstance().getJson("sync/download/" + key, query);
            Object data = reply.opt("data");
            // A single object counts as one row and anything else as no rows.
            JSONArray rows = data instanceof JSONArray ? (JSONArray) data
                    : data instanceof JSONObject ? new JSONArray().put(data) : new JSONArray();
            // The server's time, when given, becomes the new SYNC_AT, so the next download starts
            // from the server clock instead of the local one.
            Timestamp serverAt = LocalTables.timestamp(reply.optString("sync_at", null));
            if (key.equals("STOCK")) {
                StockDeserializer_V2.setTimestamp(serverAt);
            }
            Object dlMode = dlModes.get(mode);
            // The SREP key falls back to a mode staged under "SREP", so a salesman mode also
            // applies inside a combined download.
            if (dlMode == null && key.equals("SREP")) {
                dlMode = dlModes.get("SREP");
            }
            // Both MODE_GET constants hold the same text, so either matches. The rows are only
            // kept in memory, SYNC_AT is left alone, and 0 is returned so no reload follows.
            if (BpDeserializer_V2.MODE_GET.equals(dlMode) || SrepDeserializer.MODE_GET.equals(dlMode)) {
                keep(key, rows);
                return 0;
            }
            // The key's rows and its SYNC_AT share one transaction, so a failure never moves
            // SYNC_AT past rows that were not stored.
            con.setAutoCommit(false);
            try {
                String table = tableOf(key);
                // && binds tighter than ||: the BP key in MODE_UPDATE_BY_BPID, or any key in
                // MODE_UPDATE_BY_SREPID, is kept and written by code.
                if (BpDeserializer_V2.MODE_UPDATE_BY_BPID.equals(dlMode) && key.equals("BP")
                        || SrepDeserializer.MODE_UPDATE_BY_SREPID.equals(dlMode)) {
                    keep(key, rows);
                    LocalTables.save(con, table, rows, List.of("code"), List.of("id"), false);
                } else if (BpDeserializer_V2.MODE_UPDATE_BY_BPID.equals(dlMode) && key.equals("BPADDR")) {
                    keep(key, rows);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject r = rows.getJSONObject(i);
                        // Looks up the local id of the member the BP key just kept; when that
                        // member is not in the local bp table, the address row is skipped.
                        JSONArray local = LocalTables.query(con, "SELECT id FROM bp WHERE code=?",
                                BpDeserializer_V2.getCode());
                        if (local.length() > 0) {
                            r.put("bp_id", local.getJSONObject(0).get("id"));
                            LocalTables.save(con, table, new JSONArray().put(r), List.of("bp_id"), List.of("id"), false);
                        }
                    }
                } else {
                    // Saved in chunks of 500 with a cancel check between them; for example, 1203
                    // rows go as 500, 500 and 203.
                    for (int i = 0; i < rows.length() && !cancelled; i += 500) {
                        JSONArray part = new JSONArray();
                        for (int j = i; j < Math.min(rows.length(), i + 500); j++) {
                            part.put(rows.get(j));
                        }
                        LocalTables.save(con, table, part, null, null, true);
                    }
                    // a member's points: the server's rows hold the uploaded part, the local part is counted again
                    if (key.equals("POINSTOCK")) {
                        try (PreparedStatement ps = con.prepareStatement("SELECT sprecalcpointstock(?, false)")) {
                            for (int i = 0; i < rows.length(); i++) {
                                ps.setLong(1, rows.getJSONObject(i).getLong("bp_id"));
                                ps.execute();
                            }
                        }
                    }
                }
                // Falls back to the local clock when the server sent no time.
                if (saveSyncAt && !cancelled) {
                    writeSyncAt(con, key, serverAt != null ? serverAt : new Timestamp(System.currentTimeMillis()));
                }
                // A cancel during the key discards its rows and its SYNC_AT together.
                if (cancelled) {
                    con.rollback();
                } else {
                    con.commit();
                }
            } catch (Exception ex) {
                con.rollback();
                throw ex;
            } finally {
                // Restored because the same connection then serves readSyncAt and the next key.
                con.setAutoCommit(true);
            }
            return rows.length();
        }

        /** Hands the rows to the holder of a get-only or update mode. */
        private void keep(String key, JSONArray rows) {
            // Only the first row is kept, and an empty download clears the holder.
            JSONObject first = rows.length() > 0 ? rows.optJSONObject(0) : null;
            switch (key) {
                case "BP":
                    // The BP holder falls back to the staged map's code when the row has none.
                    BpDeserializer_V2.setRow(first, map == null ? null : (String) map.get("code"));
                    break;
                case "BPADDR":
                    BpAddrDeserializer_V2.setRow(first);
                    break;
                case "SREP":
                    SrepDeserializer.setRow(first);
                    break;
                default:
                    break;
            }
        }
    }
}
