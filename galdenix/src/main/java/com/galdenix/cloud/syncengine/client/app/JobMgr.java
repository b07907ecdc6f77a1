/*
 * Runs the sync engine's recurring work on a two-thread daemon pool, with each scheduled task held
 * in a map under a string key. Starting a job first cancels whatever is stored under its key, so
 * at most one task exists per key. A restart therefore replaces the old task rather than adding a
 * second one. Every task body goes through guard, so one failing run neither stops later runs nor
 * reaches the caller. Results that touch the UI, such as the expiry action and the slider event,
 * are handed to the Swing event thread.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.lib.SPMgr;

import io.reactivex.functions.Action;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Timed background jobs, keyed by the property that holds their interval: the licence check
 * (hourly), batch creation and sale upload (upload.time minutes, default 15), the data download
 * (update.time minutes, default 15, or daily at update.time HH:mm for certaintime), the stock and
 * price download, and the slider-back timer (image.sliderback seconds, default 60; on expiry
 * the topic "image.sliderback" is published on the EventBus).
 */
public class JobMgr {

    /**
     * Only two threads serve every job, so a long download can delay other due jobs. The threads
     * are daemons, so they never keep the JVM alive on exit.
     */
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "cloud-job");
        t.setDaemon(true);
        return t;
    });
    /**
     * This map is concurrent because jobs are started and stopped from callers' threads while pool
     * threads are running.
     */
    private static final Map<String, ScheduledFuture<?>> JOBS = new ConcurrentHashMap<>();

    public static void startLisensiJob() {
        startLisensiJob(null);
    }

    /** Checks the licence with the server every hour; onExpired runs when it has ended. */
    public static void startLisensiJob(Action onExpired) {
        // The zero delay runs the first check at once; after that the check repeats every 60
        // minutes, counted from the end of the previous check.
        schedule("lisensi", 0, 60, () -> {
            // If licenceExpired throws, guard only prints the error, and onExpired is skipped for
            // that hour.
            if (licenceExpired() && onExpired != null) {
                SwingUtilities.invokeLater(() -> {
                    try {
                        onExpired.run();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        });
    }

    public static void startBatchJob() {
        // The interval is used both as the first delay and as the period, so the first batch is
        // created m minutes after start, not immediately.
        long m = minutes("upload.time");
        schedule("batch", m, m, JobMgr::createBatch);
    }

    public static void startUploadJob() {
        long m = minutes("upload.time");
        // This shares the "batch" job's createBatch but runs under its own key, so starting both
        // jobs creates batches from two tasks. Within one run, the batch is always created before
        // the upload starts.
        schedule("upload.time", m, m, () -> {
            createBatch();
            UploadUtil_V2.uploadQuiet("UPLOADSALE");
        });
    }

    public static void startStockAndPriceJob() {
        long m = minutes("update.time");
        schedule("stockprice", m, m, () -> DataUtil.dlDataQuiet("SYNCPAKETITEM"));
    }

    public static void startInitialUpdateJob() {
        long m = minutes("update.time");
        // This uses the same key as startInitialCornUpdateJob, so starting either job cancels the
        // other.
        schedule("update.time", m, m, () -> DataUtil.dlDataQuiet("SYNCALL"));
    }

    /** Downloads once a day at the time of update.time (HH:mm; 00:00 when not a time). */
    public static void startInitialCornUpdateJob() {
        // A value such as "15" (the interval form) fails LocalTime.parse, so it falls back to
        // midnight.
        LocalTime at;
        try {
            at = LocalTime.parse(SystemProperties.getDefault().getSystemProperty("update.time"));
        } catch (Exception ex) {
            at = LocalTime.MIDNIGHT;
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime next = now.toLocalDate().atTime(at);
        // A target that is not after now moves to tomorrow. For example, at 14:30 with "02:00" the
        // next run is tomorrow 02:00, a delay of 690 minutes; at exactly 02:00 it also moves to
        // tomorrow.
        if (!next.isAfter(now)) {
            next = next.plusDays(1);
        }
        stopJob("update.time");
        // toMinutes truncates, so the first run can start up to a minute before the target. The
        // fixed rate of 1440 minutes keeps later runs on the same clock time unless a run
        // overruns.
        JOBS.put("update.time", POOL.scheduleAtFixedRate(guard(() -> DataUtil.dlDataQuiet("SYNCALL")),
                Duration.between(now, next).toMinutes(), TimeUnit.DAYS.toMinutes(1), TimeUnit.MINUTES));
    }

    /** (Re)starts the slider-back timer. */
    public static void resetBackImageSliderJob() {
        // A missing or non-numeric property leaves 60. Zero or a negative value makes the event
        // fire almost at once, because the executor treats non-positive delays as immediate.
        long s = 60;
        try {
            s = Long.parseLong(SystemProperties.getDefault().getSystemProperty("image.sliderback"));
        } catch (Exception ex) {
            // default
        }
        stopJob("image.sliderback");
        // This is a one-shot task; each call restarts the countdown from the full value, so the
        // event fires only after s seconds with no reset.
        JOBS.put("image.sliderback", POOL.schedule(
                () -> SwingUtilities.invokeLater(() -> EventBus.publish("image.sliderback", Boolean.TRUE)),
                s, TimeUnit.SECONDS));
    }

    public static void stopJob(String key) {
        // The future is removed before cancelling so a new job under the same key can be stored at
        // once. cancel(false) lets a run already in progress finish.
        ScheduledFuture<?> f = JOBS.remove(key);
        if (f != null) {
            f.cancel(false);
        }
    }

    public static void destroyJob() {
        // Removing entries while iterating is allowed here because ConcurrentHashMap's key-set
        // iterator is weakly consistent.
        for (String key : JOBS.keySet()) {
            stopJob(key);
        }
    }

    /**
     * This differs from Runnable only in allowing checked exceptions, so lambdas can call JDBC or
     * the API without wrapping.
     */
    private interface Job {
        void run() throws Exception;
    }

    /**
     * Throwable is caught because an exception escaping a periodic task would make the executor
     * suppress all of that task's later runs.
     */
    private static Runnable guard(Job job) {
        return () -> {
            try {
                job.run();
            } catch (Throwable t) {
                System.out.println("Cloud job: " + t);
            }
        };
    }

    private static void schedule(String key, long delayMin, long periodMin, Job job) {
        stopJob(key);
        // The period is clamped to at least one, since the executor rejects a non-positive period.
        // Fixed delay measures the gap from the end of each run, so runs of one job never overlap.
        JOBS.put(key, POOL.scheduleWithFixedDelay(guard(job), delayMin, Math.max(1, periodMin), TimeUnit.MINUTES));
    }

    /**
     * For example, " 30 " gives 30 and "0" or "-5" give 1, while an absent property gives 15 (trim
     * on null throws) and "abc" also gives 15.
     */
    private static long minutes(String prop) {
        try {
            return Math.max(1, Long.parseLong(SystemProperties.getDefault().getSystemProperty(prop).trim()));
        } catch (Exception ex) {
            return 15;
        }
    }

    private static void createBatch() throws Exception {
        spCreate_Batch sp = new spCreate_Batch();
        sp.setParameter(null);
        SPMgr.getInstance().runSP(sp);
    }

    /**
     * Asks the server (POST auth/lisensi) for the licence of this device and stores its expiry in
     * credsinfo.license_expired. True when the server reports the licence ended (code 10003 or
     * an expiry in the past). An unreachable server decides nothing.
     */
    static boolean licenceExpired() throws Exception {
        // The connection is closed when this method returns, including on the early returns below.
        try (Connection con = LocalTables.open()) {
            JSONArray rows = LocalTables.query(con, "SELECT * FROM credsinfo ORDER BY id LIMIT 1");
            // Without stored credentials there is nothing to ask about, so the licence counts as
            // not expired.
            if (rows.length() == 0) {
                return false;
            }
            JSONObject creds = rows.getJSONObject(0);
            JSONObject body = new JSONObject().put("client_id", creds.opt("client_id"))
                    .put("client_secret", creds.opt("client_secret"))
                    .put("serial_number", creds.opt("serial_number"))
                    .put("type", "BPD");
            JSONObject reply;
            try {
                reply = ApiProvider.getInstance().postJsonAnyStatus("auth/lisensi", body);
            } catch (Exception ex) {
                // Any transport failure is treated as not expired, so a device that goes offline
                // keeps working.
                return false;
            }
            // Code 10003 alone decides expiry; it is checked before the status flag and data.
            if (reply.optInt("code", 0) == 10003) {
                return true;
            }
            JSONObject data = reply.optJSONObject("data");
            // A reply that is unsuccessful, has no data or omits the field decides nothing, and
            // the stored expiry is left unchanged.
            if (!reply.optBoolean("status", false) || data == null || !data.has("license_expired")) {
                return false;
            }
            Timestamp exp = LocalTables.timestamp(data.optString("license_expired", null));
            if (exp == null) {
                return false;
            }
            // The new expiry is stored before the comparison, so the local row follows the server
            // even when the licence is still valid.
            try (PreparedStatement ps = con.prepareStatement("UPDATE credsinfo SET license_expired=? WHERE id=?")) {
                ps.setTimestamp(1, exp);
                ps.setObject(2, creds.get("id"));
                ps.executeUpdate();
            }
            // An expiry equal to the current instant does not count as ended; only one strictly
            // earlier does.
            return exp.before(new Timestamp(System.currentTimeMillis()));
        }
    }
}
