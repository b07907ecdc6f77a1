/*
 * Drives the point-of-sale start-up screens end to end through their Swing panels: setup of the
 * PostgreSQL location, cloud account login, database choice and download, cashier licence,
 * operator login, new-account registration with its product setup, and the captcha wait. Each test
 * presses buttons and types into fields reached by reflection through SwingProbe and StartKit,
 * then checks the screen flow manager's current card, the dialogs StartKit recorded, the local
 * database and the files CloudStand keeps. The tests share the process-wide singletons,
 * SystemProperties, the ListDatabase data set and StartKit's database and dialog answers. Each
 * test that changes these puts them back in a finally block so later tests see the defaults.
 */
package com.galdenix.jobs.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.config.LoggerInit;
import com.galdenix.beepos.presenter.CredsPresenter;
import com.galdenix.beepos.presenter.DatabasePresenter;
import com.galdenix.beepos.presenter.EmailLoginPresenter;
import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.ProductImportField;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.captcha.BrowserLoopbackCaptchaProvider;
import com.galdenix.beepos.util.PostgreSQLUtil;
import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.EmailLoginView;
import com.galdenix.beepos.view.FrmSetup;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlLogin;
import com.galdenix.beepos.view.impl.PnlPOS;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.registration.FrmProductSetup;
import com.galdenix.beepos.view.impl.registration.OptionIntelliHints;
import com.galdenix.beepos.view.impl.registration.PnlBusinessInfo;
import com.galdenix.beepos.view.impl.registration.PnlOtp;
import com.galdenix.beepos.view.impl.registration.PnlRegister;
import com.galdenix.beepos.view.impl.registration.PnlSetPin;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;
import com.galdenix.beepos.view.res.SetupFlowMgr;
import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start jobs of the POS: the setup cards from the PostgreSQL location to the operator
 * login, and new-account registration with its product setup, against a local database and the
 * cloud stand-in (which refuses every licence).
 */
class StartJobsTest {

    @BeforeAll
    static void setUp() throws Exception {
        // StartKit is initialised before any Swing work, and FrmSetup is first created on the
        // event thread after the logger, so every test below finds the setup window already built.
        StartKit.init();
        SwingProbe.edt(() -> {
            LoggerInit.INSTANCE.initLogger();
            FrmSetup.getInstance();
        });
    }

    @AfterAll
    static void tearDown() throws Exception {
        // The background job is stopped before the windows are disposed, and StartKit.restore runs
        // last because it undoes what init set up.
        JobMgr.destroyJob();
        SwingProbe.edt(() -> {
            FrmProductSetup.getInstance().dispose();
            FrmSetup.getInstance().dispose();
        });
        StartKit.restore();
    }

    /** First start: no psql is found, so the PostgreSQL card asks; saving it creates and migrates the database. */
    @Test
    void postgresLocationSavedThenDatabaseMigrated() throws Exception {
        // The current database is remembered so the finally block can switch back to it before the
        // throwaway one is dropped.
        String before = StartKit.db;
        // System.nanoTime makes the database name unique per run, so a database left behind by an
        // earlier run cannot make the migration look already done.
        String name = "jstart_pg_" + System.nanoTime();
        StartKit.useDb(name);
        try {
            SetupFlowMgr mgr = SetupFlowMgr.getInstance();
            SwingProbe.edt(() -> FrmSetup.getInstance().start());
            // The PostgreSQL card shows only when no psql was found, so reaching PGSETTING is the
            // first checkpoint; the 30 seconds cover the search.
            StartKit.await(() -> "PGSETTING".equals(mgr.getCurrentShowUp()), 30);
            Object pg = SwingProbe.field(mgr, "pnlPgSetting");
            StartKit.type(pg, "txtPGLoc", "/usr/bin/");
            StartKit.type(pg, "txtPort", "5433");
            StartKit.click(pg, "btnSave");
            // MAILKEY is the card after a successful save; the longer 60-second wait covers
            // creating and migrating the database.
            StartKit.await(() -> "MAILKEY".equals(mgr.getCurrentShowUp()), 60);

            Properties p = new Properties();
            p.load(Files.newBufferedReader(StartKit.dir.resolve("postgresql.properties")));
            assertEquals("/usr/bin/", p.getProperty("PSQL_LOC"));
            assertEquals("5433", p.getProperty("PORT"));
            // One row for the credsinfo table shows that the migration ran against the new
            // database, not just that the properties were written.
            assertEquals(1L, StartKit.value("SELECT count(*) FROM information_schema.tables WHERE table_name = ?", "credsinfo"));
        } finally {
            StartKit.useDb(before);
            StartKit.dropDb(name);
        }
    }

    /** Browsing to the psql folder reads the port from postgresql.conf in the data folder beside it. */
    @Test
    void postgresPortReadFromConf() throws Exception {
        // The folder is made inside StartKit.dir so it is cleaned up with the rest of the test
        // files.
        Path pg = Files.createTempDirectory(StartKit.dir, "pgconf");
        Files.createDirectories(pg.resolve("data"));
        Files.writeString(pg.resolve("data").resolve("postgresql.conf"), "listen_addresses = 'localhost'\nport = 5433\n");
        // Only the data folder exists; the path passed is the bin folder beside it, with a
        // trailing separator, so the port must be found by going to data/postgresql.conf from
        // there. The file gives 5433, and the listen_addresses line before it must not be taken
        // for the port.
        assertEquals("5433", PostgreSQLUtil.getPGPort(pg.resolve("bin") + File.separator));
    }

    /** Cloud account login: a wrong password is refused; the right one lists the account's databases. */
    @Test
    void cloudLoginRefusesWrongPasswordAndListsDatabases() throws Exception {
        List<String> messages = new ArrayList<>();
        // The view only records messages; loading calls are ignored because only the text shown to
        // the user is checked.
        EmailLoginView view = new EmailLoginView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showMessage(String message, Integer size) {
                messages.add(message);
            }
        };
        EmailLoginPresenter presenter = new EmailLoginPresenter(view);
        presenter.login("owner@tokocontoh.test", "salah");
        StartKit.await(() -> !messages.isEmpty(), 20);
        // The wrong password must produce exactly this message as the first one recorded.
        assertEquals("Email atau password Anda salah. Silakan coba lagi", messages.get(0));

        DataSet ds = ListDatabase.getInstance().getDataSet();
        // The row count is taken before the second login, so the wait can tell when the account's
        // databases have been appended, whatever earlier tests left in the shared data set.
        int rows = ds.getRowCount();
        // The e-mail is typed in different letter case from the first attempt, so the success also
        // shows that the e-mail's case does not block the login.
        presenter.login("Owner@TokoContoh.test", "contoh123");
        StartKit.await(() -> ds.getRowCount() > rows, 20);
        // The newest row is read, which is the one this login appended.
        ds.last();
        assertEquals("toko_contoh", ds.getString("dbname"));
        assertEquals("STUB-0001", ds.getString("serial_number"));
        // A successful login adds no message, so the single wrong-password message is still the
        // only one.
        assertEquals(1, messages.size());
    }

    /** Choosing the company database stores the cloud session and the account on this till. */
    @Test
    void chooseDatabaseStoresSession() throws Exception {
        DataSet ds = ListDatabase.getInstance().getDataSet();
        DataRow row = new DataRow(ds, "dbname");
        row.setString("dbname", "toko_contoh");
        // If the cloud login test has not already put toko_contoh in the shared data set, the row
        // is added here by hand, so this test passes in any order.
        if (!ds.locate(row, Locate.FIRST)) {
            DataRow add = new DataRow(ds);
            add.setLong("id", 1L);
            add.setString("name", "Toko Contoh");
            add.setString("dbname", "toko_contoh");
            add.setString("dbhost", "127.0.0.1");
            add.setString("jasperhost", "127.0.0.1");
            add.setString("serial_number", "STUB-0001");
            add.setString("status", "active");
            ds.addRow(add);
        }
        // The two slots receive the access and refresh tokens that the presenter hands to the
        // view.
        String[] tokens = new String[2];
        DatabaseView view = new DatabaseView() {
            @Override
            public void Setaccess_token(String t) {
                tokens[0] = t;
            }

            @Override
            public void Setrefresh_token(String t) {
                tokens[1] = t;
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        };
        DatabasePresenter presenter = new DatabasePresenter(view);
        presenter.validateDatabase("owner@tokocontoh.test", "contoh123", ds);

        assertTrue(presenter.getIsSuccess());
        assertNotNull(tokens[0]);
        // The same access token must also have been stored in SystemProperties, where later cloud
        // calls read it.
        assertEquals(tokens[0], SystemProperties.getDefault().getSystemProperty("access_token"));
        assertEquals("owner@tokocontoh.test", StartKit.value("SELECT email FROM credsinfo WHERE id = 1"));
        assertEquals("toko_contoh", StartKit.value("SELECT dbname FROM database WHERE id = 1"));
        // The token is removed so later tests do not start with a cloud session already in place.
        SystemProperties.getDefault().removeProperties("access_token");
    }

    /** The initial download brings the company's master data (stand-in: 1 branch, 2 cashiers, 4 items). */
    @Test
    void initialDownloadFillsMasterData() throws Exception {
        // CloudStand.session is called before downloading so the download has a cloud session to
        // work with.
        CloudStand.session();
        // On failure, StartKit.seen is added to the message so the dialogs shown during the
        // download are visible in the report.
        assertTrue(StartKit.download(), "download failed: " + StartKit.seen());
        assertEquals("Pusat", StartKit.value("SELECT name FROM branch WHERE active"));
        assertEquals(2L, StartKit.value("SELECT count(*) FROM cashier"));
        assertEquals(12L, StartKit.value("SELECT count(*) FROM item"));
        assertEquals(6L, StartKit.value("SELECT count(*) FROM dg_item"));
        // The single query joins six counts with spaces: 2 promotions, 1 channel, 1 installed
        // POINT plugin, 2 redeem rows, 2 of the two reg flags set to '1', and 2 users with a
        // password.
        assertTrue((Long) StartKit.value("SELECT count(*) FROM price") > 0);
        // what the promotion, channel, points, shift and serial jobs read
        assertEquals("2 1 1 2 2 2", StartKit.value("SELECT concat_ws(' ', (SELECT count(*) FROM promo), (SELECT count(*) FROM channel), "
                + "(SELECT count(*) FROM plugin WHERE code = 'POINT' AND isinstalled), (SELECT count(*) FROM redeem), "
                + "(SELECT count(*) FROM reg WHERE code IN ('POSSES_ACTUAL_ENDCASH', 'PID_ENABLED') AND value = '1'), "
                + "(SELECT count(*) FROM usr WHERE passwd IS NOT NULL))"));
    }

    /** Picking branch and cashier asks the cloud for a cashier licence; the refusal offers only EXIT or RETRY. */
    @Test
    void cashierLicenceRefusedOffersExitOrRetry() throws Exception {
        CloudStand.session();
        StartKit.download();
        JFrame parent = new JFrame();
        // DISPOSE_ON_CLOSE lets the licence refusal close the parent, which the check on
        // isDisplayable relies on.
        parent.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        PnlPOS[] pnl = new PnlPOS[1];
        SwingProbe.edt(() -> {
            pnl[0] = new PnlPOS();
            pnl[0].setParent(parent);
            pnl[0].flowStarted();
        });
        JComboBox<?> branch = SwingProbe.field(pnl[0], "jCboBranch1");
        JComboBox<?> cashier = SwingProbe.field(pnl[0], "jCboPOS1");
        // Index 0 of each combo box is picked on the event thread; the branch comes before the
        // cashier.
        SwingProbe.edt(() -> branch.setSelectedIndex(0));
        SwingProbe.edt(() -> cashier.setSelectedIndex(0));
        // Dialogs are counted before the click so the refusal is read at the index where it will
        // appear.
        int seen = StartKit.dialogs.size();
        // The refusal is answered with EXIT. The finally block puts back the default answers,
        // (ESC) then OK, that the other tests expect.
        StartKit.answer = List.of("EXIT");
        try {
            StartKit.click(pnl[0], "btnValidate");
        } finally {
            StartKit.answer = List.of("(ESC)", "OK");
        }
        String dlg = StartKit.dialogs.get(seen);
        assertTrue(dlg.contains("Maaf Lisensi Tidak Ditemukan!. Silahkan Kontak Sales Kami"), dlg);
        assertTrue(dlg.contains("EXIT (ESC)") && dlg.contains("RETRY (F12)"), dlg);
        // EXIT must dispose the parent. No setup.config property and no stored client_id show that
        // nothing from the refused licence was kept.
        assertFalse(parent.isDisplayable());
        assertNull(SystemProperties.getDefault().getSystemProperty("setup.config"));
        assertNull(StartKit.value("SELECT client_id FROM credsinfo WHERE client_id IS NOT NULL"));
    }

    /**
     * Operator login on a till already set up (credentials and a running licence prepared in the
     * database, cloud unreachable): a wrong PIN is refused, the right PIN opens the main menu, and
     * user name with password logs in too.
     */
    @Test
    void operatorLoginByPinAndByPassword() throws Exception {
        PnlLogin[] pnl = {loginCard()};
        // The cloud is pointed at a local port where it cannot be reached, so the login must rely
        // on the credentials and licence stored in the database. The finally block points it back
        // at CloudStand.url.
        CloudStand.cloudAt("http://127.0.0.1:9/");
        try {
            BAuthMgr auth = BAuthMgr.getDefault();
            // The current user is cleared so that getUserID afterwards reflects only this login.
            auth.destroy();
            int seen = StartKit.dialogs.size();
            StartKit.type(pnl[0], "txtPin", "1111");
            StartKit.click(pnl[0], "btnLogin");
            // 1111 is not Sari's PIN, so the first dialog after the click must be the wrong-PIN
            // message and the main menu must stay hidden.
            assertTrue(StartKit.dialogs.get(seen).contains("PIN Anda salah. Silakan coba lagi"), StartKit.seen());
            assertFalse(FrmMainMenu.getInstance().isVisible());

            StartKit.type(pnl[0], "txtPin", "2468");
            StartKit.click(pnl[0], "btnLogin");
            StartKit.await(() -> FrmMainMenu.getInstance().isVisible(), 30);
            // 901 is the usr id that loginCard inserted for Sari, so this checks who was logged
            // in, not just that someone was.
            assertEquals(901L, auth.getUserID());

            auth.destroy();
            // The user is logged out and the menu hidden again, so the second wait can only pass
            // through the user-name and password login.
            SwingProbe.edt(() -> FrmMainMenu.getInstance().setVisible(false));
            StartKit.type(pnl[0], "txtUser", "sari");
            StartKit.type(pnl[0], "txtPassword", "Rahasia1");
            StartKit.click(pnl[0], "btnLogin");
            StartKit.await(() -> FrmMainMenu.getInstance().isVisible(), 30);
            assertEquals(901L, auth.getUserID());
        } finally {
            JobMgr.destroyJob();
            SwingProbe.edt(() -> FrmMainMenu.getInstance().setVisible(false));
            CloudStand.cloudAt(CloudStand.url);
            // The operator row is deleted so the next call to loginCard can insert id 901 again.
            StartKit.value("DELETE FROM usr WHERE id = 901");
        }
    }

    /**
     * Operator login on a till whose licence the owner took back (the cloud answers "Credential tidak
     * ditemukan"): "AMBIL LISENSI BARU DAN LOGIN" asks the cloud for a new licence, shows its refusal,
     * whose EXIT ends the program (here: the click), and no main menu opens.
     */
    @Test
    void kickedLoginAsksNewLicenceAndStaysOut() throws Exception {
        // The login card is set up as in the operator login test; here the cloud stays at
        // CloudStand.url and answers the stored credentials as unknown.
        PnlLogin pnl = loginCard();
        // The kick dialog's presenter, read through a plain DlgView: getInstance would set it up itself.
        CredsPresenter creds = SwingProbe.field(new DlgView(), "creds");
        // The action throws an Error so that EXIT is seen as that Error surfacing from the click
        // instead of ending the test process.
        Error exit = new Error("EXIT");
        // Answers in order: the kick dialog takes the new-licence button, then the refusal takes
        // EXIT.
        StartKit.answer = List.of("AMBIL LISENSI BARU DAN LOGIN", "EXIT");
        try {
            creds.setAction(() -> {
                throw exit;
            });
            BAuthMgr.getDefault().destroy();
            int seen = StartKit.dialogs.size();
            StartKit.type(pnl, "txtPin", "2468");
            Exception ex = assertThrows(Exception.class, () -> StartKit.click(pnl, "btnLogin"));
            // The click fails with the EXIT error as its cause, which proves the refusal's EXIT
            // ran the action set above.
            assertEquals(exit, ex.getCause(), StartKit.seen());
            assertTrue(StartKit.dialogs.get(seen).contains("Anda telah dikick oleh owner"), StartKit.seen());
            // The kick notice comes first and the licence refusal right after it, matching the two
            // queued answers.
            assertTrue(StartKit.dialogs.get(seen + 1).contains("Maaf Lisensi Tidak Ditemukan"), StartKit.seen());
            assertFalse(FrmMainMenu.getInstance().isVisible());
            assertNull(BAuthMgr.getDefault().getUserID());
        } finally {
            StartKit.answer = List.of("(ESC)", "OK");
            StartKit.value("DELETE FROM usr WHERE id = 901");
            // The action is cleared so the shared presenter no longer throws once the test is
            // done.
            creds.setAction(null);
        }
    }

    /** A set-up till's login card: stored credentials and a running licence, an operator Sari with PIN 2468. */
    private static PnlLogin loginCard() throws Exception {
        CloudStand.session();
        StartKit.download();
        SystemProperties props = SystemProperties.getDefault();
        // Branch, cashier and warehouse 1 match the first branch and cashier that the download
        // brought in.
        props.putSystemProperty("branch.id", "1");
        props.putSystemProperty("cashier.id", "1");
        props.putSystemProperty("wh.id", "1");
        // Stored credentials are cleared first so the INSERT with id 1 cannot clash with a row
        // left by an earlier test.
        StartKit.value("DELETE FROM credsinfo");
        // Licence and plan expiries in 2099 keep the licence valid for the login, and plan_trial
        // is false.
        StartKit.value("INSERT INTO credsinfo (id, email, cashier_id, license_expired, plan_expired, plan_trial) VALUES (1, ?, 1, ?, ?, false)",
                "owner@tokocontoh.test", Timestamp.valueOf("2099-01-01 00:00:00"), Timestamp.valueOf("2099-01-01 00:00:00"));
        // The stored password is the MD5 of Rahasia1 with the two halves of the login sari around
        // it; the user-name and password login in the test above only passes if the login builds
        // the same string.
        StartKit.value("INSERT INTO usr (id, login, name, pin, passwd, active, ispos) VALUES (901, 'sari', 'Sari', '2468', ?, true, true)",
                Hash.getMD5_Hash("saRahasia1ri"));
        // CredsInfo and Usr are reloaded so the in-memory copies see the rows just written before
        // the panel is built.
        CredsInfo.getInstance().doUpdate();
        Usr.getInstance().Load();
        // The panel is built and started on the event thread, and the finished panel is returned
        // to the test thread.
        return SwingProbe.onEdt(() -> {
            PnlLogin pnl = new PnlLogin();
            pnl.flowStarted();
            return pnl;
        });
    }

    /**
     * New account: register, OTP (a wrong code refused), business info, database provisioning, PIN; then the product
     * window, where a product is published; the company's first download sells it, scanned by both its units' barcodes
     * (two lines), to its default customer.
     */
    @Test
    void registerNewAccount() throws Exception {
        RegistrationFlowMgr reg = RegistrationFlowMgr.getInstance();
        SwingProbe.edt(reg::start);
        PnlRegister register = card(reg, PnlRegister.class);
        StartKit.type(register, "txtName", "Sari Dewi");
        StartKit.type(register, "txtPhone", "081298765432");
        StartKit.type(register, "txtEmail", "sari@warungsari.test");
        StartKit.type(register, "txtPassword", "Rahasia123");
        StartKit.type(register, "txtConfirmation", "Rahasia123");
        JCheckBox terms = SwingProbe.field(register, "chkTerms");
        // The terms box must be ticked before the register button will go on.
        SwingProbe.edt(() -> terms.setSelected(true));
        StartKit.click(register, "btnRegister");
        StartKit.await(() -> "REG_OTP".equals(reg.getCurrentShowUp()), 20);

        // The code is read from what CloudStand wrote to its outbox after the register click.
        String otp = outboxOtp("sari@warungsari.test");
        PnlOtp pnlOtp = card(reg, PnlOtp.class);
        int seen = StartKit.dialogs.size();
        // The typed code is always wrong: 1111 if the real one is 0000, otherwise 0000.
        StartKit.type(pnlOtp, "txtOtp", otp.equals("0000") ? "1111" : "0000");
        StartKit.click(pnlOtp, "btnConfirm");
        // The refusal shows as a new dialog; the card must still be REG_OTP afterwards.
        StartKit.await(() -> StartKit.dialogs.size() > seen, 20);
        assertEquals("REG_OTP", reg.getCurrentShowUp());
        StartKit.type(pnlOtp, "txtOtp", otp);
        StartKit.click(pnlOtp, "btnConfirm");
        StartKit.await(() -> "REG_BUSINESS".equals(reg.getCurrentShowUp()), 20);

        PnlBusinessInfo business = card(reg, PnlBusinessInfo.class);
        StartKit.type(business, "txtCompany", "Warung Sari");
        StartKit.type(business, "txtAddress", "Jl. Merdeka 10");
        OptionIntelliHints kind = SwingProbe.field(business, "businessHints");
        OptionIntelliHints regency = SwingProbe.field(business, "regencyHints");
        // Both selections are tried again until their option lists have loaded and each holds a
        // selection, for up to 20 seconds.
        StartKit.await(() -> {
            kind.select("Retail");
            regency.select("Kota Bandung");
            return kind.getSelected() != null && regency.getSelected() != null;
        }, 20);
        StartKit.click(business, "btnContinue");
        // Sixty seconds cover the database provisioning that follows the business info.
        StartKit.await(() -> "REG_SETPIN".equals(reg.getCurrentShowUp()), 60);

        PnlSetPin pin = card(reg, PnlSetPin.class);
        StartKit.type(pin, "txtPin", "123456");
        StartKit.type(pin, "txtConfirmation", "123456");
        StartKit.click(pin, "btnSave");
        StartKit.await(() -> FrmProductSetup.getInstance().isVisible(), 20);

        JSONObject account = null;
        // The last account in accounts.json with this e-mail is kept; it must exist, hold the PIN
        // just set and own a database with a master folder.
        JSONArray accounts = new JSONArray(Files.readString(CloudStand.data.resolve("accounts.json")));
        for (int i = 0; i < accounts.length(); i++) {
            if ("sari@warungsari.test".equals(accounts.getJSONObject(i).getString("email"))) {
                account = accounts.getJSONObject(i);
            }
        }
        assertNotNull(account);
        assertEquals("123456", account.getString("pin"));
        String dbname = account.getJSONArray("databases").getJSONObject(0).getString("dbname");
        assertTrue(Files.isDirectory(CloudStand.data.resolve("db").resolve(dbname).resolve("master")));

        // a product published, the new company's first download on a till of its own, a scanned sale
        List<ProductDraft> products = RegistrationDraft.getInstance().getProducts();
        // Products from earlier steps are cleared so the saved product is the only draft.
        products.clear();
        FrmProductSetup frm = FrmProductSetup.getInstance();
        Object list = SwingProbe.field(frm, "pnlList");
        Object form = SwingProbe.field(frm, "pnlForm");
        StartKit.click(list, "btnAdd");
        StartKit.type(form, "txtName", "Kopi Bubuk");
        SwingProbe.edt(() -> {
            // Units are indexed from 0. Unit 0 is BTL at 4000, and unit 1 is DUS at 85000 with
            // conversion 24; no conversion is typed for unit 0.
            SwingProbe.<JTextField[]>field(form, "txtUnit")[0].setText("BTL");
            SwingProbe.<JTextField[]>field(form, "txtBarcode")[0].setText("8997000000017");
            SwingProbe.<JTextField[]>field(form, "txtPrice")[0].setText("4000");
            SwingProbe.<JTextField[]>field(form, "txtUnit")[1].setText("DUS");
            SwingProbe.<JTextField[]>field(form, "txtConversion")[1].setText("24");
            SwingProbe.<JTextField[]>field(form, "txtBarcode")[1].setText("8997000000024");
            SwingProbe.<JTextField[]>field(form, "txtPrice")[1].setText("85000");
        });
        StartKit.click(form, "btnSave");
        StartKit.click(list, "btnContinue");
        // An empty draft list with the window closed shows the product was published and the
        // drafts cleared.
        StartKit.await(() -> products.isEmpty() && !frm.isVisible(), 30);
        String prev = StartKit.db;
        try {
            // The new account's access token, fetched through auth/choosedb/device, becomes the
            // API key, so the download that follows is done as that company.
            ApiInterceptor.getInstance().setApikey(ApiProvider.getInstance().postJson("auth/choosedb/device", new JSONObject()
                    .put("username", "sari@warungsari.test").put("password", "Rahasia123").put("dbname", dbname))
                    .getJSONObject("data").getString("access_token"));
            // A fresh local database plays the company's own till. The finally block switches back
            // to the previous one but does not drop this one.
            StartKit.useDb(StartKit.createDb());
            assertTrue(DataUtil.migrateDatabase() && StartKit.download(), StartKit.seen());
            // The branch's address and phone are the ones typed during registration.
            assertEquals("Jl. Merdeka 10 081298765432", StartKit.value("SELECT concat_ws(' ', address, phone) FROM branch"));
            PnlPOSStandard pos = SwingProbe.onEdt(() -> {
                PnlPOSStandard p = new PnlPOSStandard();
                p.setHakAkses("CASH");
                p.doNew();
                // The DUS barcode is scanned first and the BTL one second, so detail row 0 is DUS
                // and row 1 is BTL.
                p.addToTableString("8997000000024");
                p.addToTableString("8997000000017");
                return p;
            });
            DataSet ds = pos.getSaletrans().getDataSetDetail();
            // Expected string: customer id 1, then DUS with qty 1 and subtotal 85000, then BTL
            // with qty 1 and subtotal 4000, then the total 89000 = 85000 + 4000.
            assertEquals("1 1 DUS 85000 1 BTL 4000 89000", SwingProbe.onEdt(() -> {
                StringBuilder lines = new StringBuilder().append(pos.getSaletrans().getDataSetMaster().getLong("bp_id"));
                for (int i = 0; i < 2; i++) {
                    ds.goToRow(i);
                    lines.append(" ").append(ds.getBigDecimal("qty").intValue()).append(" ").append(ds.getString("unit_desc"))
                            .append(" ").append(ds.getBigDecimal("subtotal").intValue());
                }
                return lines + " " + pos.getSaletrans().getDataSetMaster().getBigDecimal("total").intValue();
            }));
        } finally {
            StartKit.useDb(prev);
        }
    }

    /**
     * Captcha on a till whose browser cannot be opened: the page's address is shown for opening by hand, and the token
     * the page sends from there ends the wait.
     */
    @Test
    void captchaOpenedByHandWithoutBrowser() throws Exception {
        int seen = StartKit.dialogs.size();
        // No answers are queued, so the dialog showing the address is not answered while the test
        // reads it and opens the page.
        StartKit.answer = List.of();
        try {
            CompletableFuture<String> token = new CompletableFuture<>();
            SwingUtilities.invokeLater(() -> {
                try {
                    // obtainToken runs on the event thread and blocks there until the token comes
                    // in; the test thread waits on the future instead.
                    token.complete(new BrowserLoopbackCaptchaProvider("kunci-uji", false, "127.0.0.1").obtainToken());
                } catch (Exception ex) {
                    token.completeExceptionally(ex);
                }
            });
            // The wait ends on whichever comes first; a finished future here means the wait ended
            // without the page.
            StartKit.await(() -> token.isDone() || StartKit.dialogs.size() > seen, 20);
            assertFalse(token.isDone(), "the wait ended before the page was opened");
            Matcher url = Pattern.compile("http://127\\.0\\.0\\.1:\\d+/").matcher(StartKit.dialogs.get(seen));
            assertTrue(url.find(), StartKit.seen());
            HttpClient http = HttpClient.newHttpClient();
            String page = http.send(HttpRequest.newBuilder(URI.create(url.group())).build(), BodyHandlers.ofString()).body();
            // The state value is taken from the page as hex digits and dashes, and the token is
            // posted back with it as required.
            Matcher state = Pattern.compile("state=([0-9a-f-]+)").matcher(page);
            assertTrue(state.find(), page);
            http.send(HttpRequest.newBuilder(URI.create(url.group() + "token?state=" + state.group(1)))
                    .POST(BodyPublishers.ofString("token-uji")).build(), BodyHandlers.ofString());
            // OK is queued only after the token is posted, and the future must then complete with
            // that token within 20 seconds.
            StartKit.answer = List.of("OK");
            assertEquals("token-uji", token.get(20, TimeUnit.SECONDS));
        } finally {
            StartKit.answer = List.of("(ESC)", "OK");
        }
    }

    /** Product setup of a new account: add, edit, delete and import an XLSX file (a row without a name is skipped). */
    @Test
    void productSetupAddEditDeleteImport() throws Exception {
        List<ProductDraft> products = RegistrationDraft.getInstance().getProducts();
        // The draft list is shared with registration, so it is emptied and the indexes below start
        // at 0.
        products.clear();
        FrmProductSetup frm = FrmProductSetup.getInstance();
        SwingProbe.edt(frm::start);
        Object list = SwingProbe.field(frm, "pnlList");
        Object form = SwingProbe.field(frm, "pnlForm");
        JTable table = SwingProbe.field(list, "tblProduct");

        StartKit.click(list, "btnAdd");
        StartKit.type(form, "txtName", "Kopi Susu");
        JTextField[] unit = SwingProbe.field(form, "txtUnit");
        JTextField[] barcode = SwingProbe.field(form, "txtBarcode");
        JTextField[] price = SwingProbe.field(form, "txtPrice");
        SwingProbe.edt(() -> {
            unit[0].setText("PCS");
            barcode[0].setText("8991234500011");
            price[0].setText("15000");
        });
        StartKit.click(form, "btnSave");
        assertEquals(1, products.size());
        assertEquals("8991234500011", products.get(0).getUnits().get(0).getBarcode());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 15000.00 would not equal 15000.
        assertEquals(0, products.get(0).getUnits().get(0).getPrice().compareTo(new java.math.BigDecimal(15000)));

        SwingProbe.edt(() -> table.setRowSelectionInterval(0, 0));
        StartKit.click(list, "btnEdit");
        StartKit.type(form, "txtName", "Kopi Susu Aren");
        StartKit.click(form, "btnSave");
        assertEquals("Kopi Susu Aren", products.get(0).getName());

        Path xlsx = StartKit.dir.resolve("produk.xlsx");
        writeXlsx(xlsx);
        StartKit.click(list, "btnImport");
        Object imp = SwingProbe.field(frm, "pnlImport");
        // The import panel's private readFile is called directly with the written file, and the
        // import button only has to show the panel.
        Method read = imp.getClass().getDeclaredMethod("readFile", File.class);
        read.setAccessible(true);
        // No answers are queued while the file is read, and (ESC) is queued before processing.
        StartKit.answer = List.of();
        SwingProbe.edt(() -> read.invoke(imp, xlsx.toFile()));
        Map<ProductImportField, JComboBox<Object>> combos = SwingProbe.field(imp, "mappingCombos");
        SwingProbe.edt(() -> {
            // Each field is mapped to a header from the sheet's first row; those four headers are
            // the only ones.
            combos.get(ProductImportField.NAME).setSelectedItem("Nama");
            combos.get(ProductImportField.UNIT_1).setSelectedItem("Satuan");
            combos.get(ProductImportField.BARCODE_1).setSelectedItem("Barcode");
            combos.get(ProductImportField.PRICE_1).setSelectedItem("Harga");
        });
        StartKit.answer = List.of("(ESC)");
        StartKit.click(imp, "btnProcess");
        // One hand-made product plus two imported rows gives 3, since the row without a name is
        // skipped. Row 2 is the last imported one, Roti Tawar with unit BKS.
        assertEquals(3, products.size(), StartKit.seen());
        assertEquals("Roti Tawar", products.get(2).getName());
        assertEquals("BKS", products.get(2).getUnits().get(0).getName());

        SwingProbe.edt(() -> table.setRowSelectionInterval(2, 2));
        // (F12) confirms the delete of the selected Roti Tawar, which leaves Kopi Susu Aren and
        // Teh Botol.
        StartKit.answer = List.of("(F12)");
        try {
            StartKit.click(list, "btnDelete");
        } finally {
            StartKit.answer = List.of("(ESC)", "OK");
        }
        assertEquals(2, products.size());
        assertEquals("Teh Botol", products.get(1).getName());
        SwingProbe.edt(frm::close);
    }

    private static void writeXlsx(Path file) throws Exception {
        // Row 0 is the header. The last row has an empty name, so the import must drop it.
        String[][] rows = {{"Nama", "Satuan", "Barcode", "Harga"}, {"Teh Botol", "PCS", "8991111000011", "5000"},
            {"Roti Tawar", "BKS", "8991111000028", "12000"}, {"", "PCS", "", ""}};
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            var sheet = wb.createSheet("Produk");
            for (int r = 0; r < rows.length; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            // The output stream is closed before the workbook, so the file is complete when
            // readFile opens it.
            try (var out = Files.newOutputStream(file)) {
                wb.write(out);
            }
        }
    }

    private static <T> T card(RegistrationFlowMgr reg, Class<T> type) throws Exception {
        // Searches the flow manager's installed cards for the first of the given type, and fails
        // the test if there is none.
        List<?> cards = SwingProbe.field(reg, "flowList");
        for (Object c : cards) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not installed");
    }

    /** The newest OTP the stand-in wrote to its outbox for the e-mail. */
    private static String outboxOtp(String email) throws Exception {
        try (Stream<Path> files = Files.list(CloudStand.data.resolve("outbox"))) {
            String otp = null;
            // Files are read in name order and each match overwrites the previous one, so the last
            // match in that order is returned; null if no file names this e-mail.
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                JSONObject o = new JSONObject(Files.readString(f));
                if (email.equals(o.optString("email"))) {
                    otp = o.getString("otp");
                }
            }
            return otp;
        }
    }
}
