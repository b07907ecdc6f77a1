package com.galdenix.beepos.presenter.registration;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.simulation.RegistrationSimulation;
import com.galdenix.beepos.view.registration.DbProvisionView;
import com.galdenix.cloud.syncengine.client.api.RegistrationConstants;
import com.galdenix.cloud.syncengine.client.api.iface.ApiDatabaseService;
import com.galdenix.cloud.syncengine.client.api.iface.RegistrationService;
import com.galdenix.cloud.syncengine.client.model.DatabasePost;
import com.galdenix.cloud.syncengine.client.model.registration.StatusDbPost;
import com.galdenix.cloud.syncengine.client.util.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.sql.Timestamp;

import javax.swing.SwingUtilities;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Menyiapkan database pelanggan baru: menunggu statusdb sampai siap, lalu
 * memanggil choosedb dan menyimpan hasilnya. Kedua langkah dijalankan
 * berurutan di thread sendiri supaya jendela tidak membeku.
 */
public class DbProvisionPresenter implements ResourceGetter, RegistrationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(DbProvisionPresenter.class);

    /** Selang jajak {@code statusdb}. */
    private static final long POLL_INTERVAL_MS = 3_000L;

    /** Berhenti jajak setelah sekian percobaan supaya langkah ini tidak menggantung selamanya. */
    private static final int MAX_ATTEMPT = 200;

    /** Percobaan {@code choosedb} selama belum {@code status=true}. */
    private static final int CHOOSEDB_ATTEMPT = 5;

    /** Jeda antar percobaan {@code choosedb}. */
    private static final long CHOOSEDB_RETRY_MS = 3_000L;

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final DbProvisionView view;

    public DbProvisionPresenter(DbProvisionView view) {
        this.view = view;
    }

    /** Memulai penyiapan database di thread sendiri. */
    public void start() {
        // Every call starts a new worker, so calling start twice runs two provisioning passes. As
        // a daemon thread, the worker does not keep the JVM alive on exit.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                provision();
            }
        }, "registration-db-provision");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * This runs off the Swing thread, so every view update goes through invokeLater. Any
     * exception, including an interrupted sleep, ends in fail with the generic provision message.
     */
    private void provision() {
        RegistrationLog.flow("Penyiapan database {} dimulai",
                RegistrationSession.getInstance().getDbName());
        try {
            status("lblStatus.waitingdb");
            if (!waitUntilDatabaseReady()) {
                // Database tak kunjung siap: gagal tanpa pengecualian.
                fail(getResourcesUI("msg.ex.dbtimeout"), null);
                return;
            }
            status("lblStatus.choosingdb");
            chooseDatabase();
        } catch (Exception ex) {
            fail(getResourcesUI("msg.ex.provision"), ex);
        }
    }

    /**
     * Menunggu {@code status=true} dari statusdb. {@code username} statusdb
     * adalah email.
     *
     * @return true kalau {@code status=true} sudah didapat, false kalau habis kuota dipoll.
     */
    private boolean waitUntilDatabaseReady() throws Exception {
        RegistrationDraft draft = RegistrationDraft.getInstance();

        StatusDbPost post = new StatusDbPost();
        post.setUsername(draft.getEmail());
        post.setPassword(draft.getPassword());
        post.setDbname(RegistrationSession.getInstance().getDbName());

        RegistrationService service = RegistrationApi.provisioning(RegistrationService.class);
        // A database that never becomes ready costs 200 × 3 s = 600 s (ten minutes) of sleep, plus
        // request time, before the method gives up.
        for (int attempt = 1; attempt <= MAX_ATTEMPT; attempt++) {
            Response<ResponseBody> response =
                    service.statusDb(RegistrationSession.getInstance().getBearer(), post).execute();
            if (response.code() == 401) {
                // Token confirmotp sudah habis sebelum database siap. choosedb
                // cukup memakai username + password, jadi langsung lanjut.
                LOGGER.warn("Token confirmotp habis saat polling statusdb, lanjut ke choosedb");
                return true;
            }
            // Replies other than 2xx and 401 are still parsed. Only status=true counts as ready.
            JSONObject json = bodyOf(response);
            if (isReady(json)) {
                return true;
            }
            Thread.sleep(POLL_INTERVAL_MS);
        }
        return false;
    }

    private boolean isReady(JSONObject json) {
        return json != null && json.optBoolean("status", false);
    }

    /**
     * Memanggil {@code validate} sampai CHOOSEDB_ATTEMPT kali, berhenti begitu
     * {@code status=true}. Kalau habis kuota, balikan respons terakhir supaya
     * pesan dari server sampai ke pengguna.
     */
    private JSONObject validateWithRetry(ApiDatabaseService service, DatabasePost post) throws Exception {
        JSONObject json = null;
        for (int attempt = 1; attempt <= CHOOSEDB_ATTEMPT; attempt++) {
            // The 5 attempts sleep only between calls, so retrying waits at most 4 × 3 s = 12 s.
            // The returned json can be null if the last reply was unreadable.
            json = bodyOf(service.validate(post).execute());
            // Keberhasilan dibaca dari isi json, bukan dari kode HTTP.
            if (json != null && json.optBoolean("status", false)) {
                return json;
            }
            if (attempt < CHOOSEDB_ATTEMPT) {
                LOGGER.info("choosedb ditolak, mencoba lagi: " + messageOf(json));
                Thread.sleep(CHOOSEDB_RETRY_MS);
            }
        }
        return json;
    }

    /**
     * choosedb menukar token confirm menjadi token live sekaligus memilih
     * database. {@code access_token}/{@code refresh_token} dibaca dari
     * {@code data}.
     */
    private void chooseDatabase() throws Exception {
        RegistrationDraft draft = RegistrationDraft.getInstance();
        RegistrationSession session = RegistrationSession.getInstance();

        DatabasePost post = new DatabasePost();
        post.setUsername(draft.getEmail());
        post.setPassword(draft.getPassword());
        post.setDbname(session.getDbName());
        post.setDbhost(session.getDbHost());
        post.setJasperhost(session.getJasperHost());
        post.setSerial_number(session.getSerialNumber());
        post.setForce(true);
        post.setType("BPD");

        // choosedb goes through the auth API, while statusdb and signup go through the
        // provisioning API.
        ApiDatabaseService service = RegistrationApi.auth(ApiDatabaseService.class);
        JSONObject json = validateWithRetry(service, post);
        if (json == null || !json.optBoolean("status", false)) {
            // Tampilkan pesan dari server, bukan pesan generik.
            fail(messageOf(json), null);
            return;
        }

        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            // validate sukses tapi tidak membawa token.
            fail(getResourcesUI("msg.ex.notoken"), null);
            return;
        }

        // The tokens are put in the session before the simulation check, so the session holds them
        // in both modes.
        session.setToken(data.optString("access_token"));
        session.setRefreshToken(data.optString("refresh_token"));

        // Dalam mode simulasi hasil choosedb tidak disimpan.
        if (RegistrationSimulation.isEnabled()) {
            RegistrationLog.flow("Simulasi: hasil choosedb tidak disimpan");
        } else {
            // If persist throws, the exception reaches provision's catch. onDatabaseReady is then
            // never called.
            persist(data);
        }
        RegistrationLog.flow("Database {} siap dipakai", session.getDbName());

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.onDatabaseReady();
            }
        });
    }

    /**
     * Menyimpan token, identitas database terpilih, dan info paket secara lokal.
     */
    private void persist(JSONObject data) throws Exception {
        RegistrationDraft draft = RegistrationDraft.getInstance();
        RegistrationSession session = RegistrationSession.getInstance();

        // Token dan email akun disimpan lewat SystemProperties.
        SystemProperties props = SystemProperties.getDefault();
        // The properties are persisted before the database row and credsinfo are written. A later
        // failure leaves them already saved.
        props.putSystemProperty("access_token", session.getToken());
        props.putSystemProperty("refresh_token", session.getRefreshToken());
        props.putSystemProperty("email", draft.getEmail());
        // Nilai bawaan multi-window hanya diisi kalau belum ada.
        if (props.getSystemProperty("enable.multi.window") == null) {
            props.putSystemProperty("enable.multi.window", "false");
        }
        props.persistProperties();

        storeDatabaseRow(session, draft);

        // Catat masa paket dan kredensial ke credsinfo.
        CredsInfo credsinfo = CredsInfo.getInstance();
        DataSet dscredsinfo = credsinfo.getDataSet();
        // credsinfo is written as the single row with id 1. optBoolean makes a missing plan_trial
        // false.
        dscredsinfo.setLong("id", 1L);
        Timestamp planExpired = BHelp.getTimestampLocalTimeZone(data.optString("plan_expired"));
        dscredsinfo.setTimestamp("plan_expired", planExpired);
        dscredsinfo.setBoolean("plan_trial", data.optBoolean("plan_trial"));
        dscredsinfo.setString("email", draft.getEmail());
        dscredsinfo.setString("mailpasswd", Hash.encryptPassword(draft.getPassword()));
        dscredsinfo.saveChanges();
    }

    /**
     * Menyimpan identitas database yang terpilih ke daftar database lokal:
     * baris dengan {@code id} yang sama diperbarui, kalau belum ada ditambahkan,
     * dan ditandai {@code ischoose}.
     */
    private void storeDatabaseRow(RegistrationSession session, RegistrationDraft draft)
            throws Exception {
        ListDatabase listdb = ListDatabase.getInstance();
        // The list is loaded first so that locateByLongColumn searches the stored rows.
        listdb.Load();
        DataSet dslistdb = listdb.getDataSet();

        long id = session.getDbId() == null ? 1L : session.getDbId().longValue();
        // Password disimpan dalam bentuk hash.
        String hashedPassword = Hash.encryptPassword(draft.getPassword());
        // An existing row keeps its "status" value. Only a newly added row gets "" there.
        if (listdb.locateByLongColumn("id", id)) {
            dslistdb.setString("name", draft.getCompanyName());
            dslistdb.setString("dbname", session.getDbName());
            dslistdb.setString("dbhost", session.getDbHost());
            dslistdb.setString("jasperhost", session.getJasperHost());
            dslistdb.setString("serial_number", session.getSerialNumber());
            dslistdb.setBoolean("ischoose", true);
            dslistdb.setString("email", draft.getEmail());
            dslistdb.setString("password", hashedPassword);
        } else {
            DataRow row = new DataRow(dslistdb);
            row.setLong("id", id);
            row.setString("name", draft.getCompanyName());
            row.setString("dbname", session.getDbName());
            row.setString("dbhost", session.getDbHost());
            row.setString("jasperhost", session.getJasperHost());
            row.setString("serial_number", session.getSerialNumber());
            row.setString("status", "");
            row.setBoolean("ischoose", true);
            row.setString("email", draft.getEmail());
            row.setString("password", hashedPassword);
            dslistdb.addRow(row);
        }
        dslistdb.saveChanges();
    }

    /**
     * Membaca isi respons (body kalau sukses, errorBody kalau bukan 2xx) sebagai
     * JSON; {@code null} kalau kosong atau tidak bisa dibaca.
     */
    private JSONObject bodyOf(Response<ResponseBody> response) {
        // errorBody is read for non-2xx replies so the server's own message can still reach the
        // user. Parse failures are logged and return null.
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            return new JSONObject(body.string());
        } catch (Exception ex) {
            LOGGER.warn("Balasan server tidak bisa dibaca", ex);
            return null;
        }
    }

    private String messageOf(JSONObject json) {
        if (json == null) {
            return getResourcesUI("msg.ex.noresponse");
        }
        // Tanpa "message", tampilkan seluruh isi json.
        return json.isNull("message") ? json.toString() : json.optString("message");
    }

    private void status(final String key) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.showStatus(getResourcesUI(key));
            }
        });
    }

    /**
     * The message is logged on the worker thread. onDatabaseFailed always follows the dialog. The
     * auto error dialog is used only when there is a cause.
     */
    private void fail(final String message, final Exception cause) {
        RegistrationLog.warn("Penyiapan database gagal: {}", message);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (cause == null) {
                    view.showMessage(getResourcesUI("msg.header.ex.provision"), message);
                } else {
                    view.showAutoErrorMessage(getResourcesUI("msg.header.ex.provision"),
                            message, cause, LOGGER);
                }
                view.onDatabaseFailed();
            }
        });
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DbProvisionPresenter.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DbProvisionPresenter.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DbProvisionPresenter.class, key);
    }
}
