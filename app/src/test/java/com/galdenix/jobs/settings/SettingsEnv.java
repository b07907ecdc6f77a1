/*
 * Builds one shared installation per JVM and tears it down again. init first saves the system
 * properties it will change. It then makes a temporary working folder and a new database on the
 * local PostgreSQL server at port 5433, migrates it, starts CloudStand, and writes a cloud session
 * into the program settings. Next it sets the PIN in the cloud, downloads all master data, inserts
 * the creds row and logs in by PIN. A daemon thread then shuts modal message boxes while ready is
 * true and keeps their texts; tests query the database through sql and col, wait with await, and
 * close undoes init.
 */
package com.galdenix.jobs.settings;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * One prepared installation per JVM, as it stands behind the licence gate: a scratch working folder
 * (bee.properties, Local.xml, dbpos), a fresh PostgreSQL database with the schema, the cloud stand-in with
 * a copy of its data, a cloud session of the example account, the master data of the example
 * company downloaded through DataUtil, the installation's creds row, and the account's owner as
 * operator (PIN and password hash) logged in by PIN.
 */
final class SettingsEnv {

    /**
     * The same value goes to the cloud's setpin call, into the credsinfo row and into loginByPIN,
     * so all three must stay equal.
     */
    static final String PIN = "4321";
    static final String EMAIL = "owner@tokocontoh.test";
    static Path dir;
    static String dbName;
    /**
     * Set last in init and cleared first in close. It is volatile because the closer thread reads
     * it as its loop condition.
     */
    private static volatile boolean ready;
    /**
     * Holds the value of each property init overrides, with null for a property that was unset, so
     * close can clear that property instead of setting it.
     */
    private static final Map<String, String> saved = new HashMap<>();
    private static String savedKey;

    private SettingsEnv() {
    }

    static synchronized void init() throws Exception {
        // Later calls return at once, so every test class in the JVM can call init and share one
        // installation.
        if (ready) {
            return;
        }
        // ApiProvider.PROP_URL is saved along with the properties init sets, so close also
        // restores its value.
        for (String k : new String[]{"user.dir", "DB_NAME", "PORT", "customerdisplay.out", ApiProvider.PROP_URL}) {
            saved.put(k, System.getProperty(k));
        }
        dir = Files.createTempDirectory("jsettings");
        // The relative source path is used before user.dir is moved to the scratch folder below.
        FileUtils.copyFile(new File("../galdenix/src/main/resources/Local.xml"), dir.resolve("Local.xml").toFile());
        Files.createFile(dir.resolve("bee.hardware.properties"));
        Files.createDirectory(dir.resolve("dbpos"));
        System.setProperty("user.dir", dir.toString());
        System.setProperty("customerdisplay.out", dir.resolve("pole.txt").toString());
        // The millisecond suffix gives each run its own database name, so a database left by an
        // earlier run does not clash.
        dbName = "jsettings_" + System.currentTimeMillis();
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee")) {
            c.createStatement().execute("CREATE DATABASE " + dbName);
        }
        // Points the program at the new database before migrating it. A failed migration aborts
        // init, with DataUtil's throwable as the cause.
        System.setProperty("PORT", "5433");
        System.setProperty("DB_NAME", dbName);
        if (!DataUtil.migrateDatabase()) {
            throw new IllegalStateException("migrate", DataUtil.getThrowable());
        }
        // Runs after the properties change, so cached settings, lists and the connection of any
        // earlier state are dropped before they are used again.
        resetProgram();
        CloudStand.start();
        // The API key in force before the cloud session is kept so that close can put it back.
        savedKey = ApiInterceptor.getInstance().getApikey();
        JSONObject tok = CloudStand.session();
        SystemProperties p = SystemProperties.getDefault();
        p.putSystemProperty("access_token", tok.getString("access_token"));
        p.putSystemProperty("refresh_token", tok.getString("refresh_token"));
        p.putSystemProperty("email", EMAIL);
        p.putSystemProperty("bcon.date", new Date().toString());
        p.putSystemProperty("branch.id", "1");
        p.putSystemProperty("wh.id", "1");
        p.putSystemProperty("cashier.id", "1");
        // The session, the e-mail and the branch, warehouse and cashier ids of 1 are written to
        // disk before any cloud call is made.
        p.persistProperties();
        // the owner's PIN as the PIN setting sends it; the first download brings it with the password
        ApiProvider.getInstance().postJson("setting/setpin", new JSONObject().put("pin", PIN));
        // SYNCALL brings all master data. download throws on failure or after 60 s, which leaves
        // init unfinished and ready false.
        download("SYNCALL");
        // The licence expiry is set 30 days ahead, so the licence gate stays open for the whole
        // run.
        sql("INSERT INTO credsinfo (id, cmpname, email, cashier_id, serial_number, license_expired, pin) VALUES (1, ?, ?, 1, ?, ?, ?)",
                "Toko Contoh", EMAIL, "STUB-0001", Timestamp.valueOf(LocalDateTime.now().plusDays(30)), PIN);
        // Runs only after the download and the creds row, since both the operator and the PIN come
        // from them.
        BAuthMgr.getDefault().loginByPIN(PIN);
        BPList.getInstance().Load();
        BPAccList.getInstance().Load();
        ready = true;
        // Started only after ready is true, because the closer's loop ends as soon as it reads
        // false.
        Thread closer = new Thread(SettingsEnv::closeMessages, "jsettings-messages");
        closer.setDaemon(true);
        closer.start();
    }

    /** Drops the program's cached state (settings files, lists, connection) as a new login does. */
    private static void resetProgram() {
        InstanceMgr.getInstance().notifyObserver();
        InstanceMgr.getInstance().clear();
        CredsInfo.getInstance().doUpdate();
        BDM.resetConnection();
    }

    /** Runs a DataUtil download the way DlgSync does and waits for its callback. */
    static void download(String mode) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the failure lambda can only set state through an
        // effectively final variable.
        boolean[] failed = {false};
        DataUtil.setAction(done::countDown, () -> {
            failed[0] = true;
            done.countDown();
        });
        DataUtil.dlData(mode);
        // A timeout and the failure callback both end in IllegalStateException, carrying
        // DataUtil's progress text and throwable.
        if (!done.await(60, TimeUnit.SECONDS) || failed[0]) {
            throw new IllegalStateException("download " + mode + ": " + DataUtil.getProgress(), DataUtil.getThrowable());
        }
    }

    /**
     * Each call opens a new connection that the caller must close; sql and col do so with
     * try-with-resources.
     */
    static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://localhost:5433/" + dbName, "bee", "bee");
    }

    static int sql(String sql, Object... args) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters start at 1, so args[0] fills the first question mark.
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    static List<Object> col(String sql, Object... args) throws Exception {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Object> out = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Only the first column of each row is collected, and SQL NULLs come back as
                    // null entries.
                    out.add(rs.getObject(1));
                }
            }
            return out;
        }
    }

    /** Texts of the message boxes the closer has shut. */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /** A question whose text holds this is answered yes (F12) before it is shut. */
    static volatile String confirm;

    /**
     * Shuts the program's message boxes (modal; message, error, confirm, option pane) as they appear,
     * answering no unless confirm says yes.
     */
    private static void closeMessages() {
        // Polls every 150 ms and does the window work on the event thread. The loop ends when
        // close clears ready.
        while (ready) {
            try {
                Thread.sleep(150);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        String name = w.getClass().getName();
                        // Only showing modal JDialogs are closed. A dialog qualifies if its class
                        // lies in a message or exception package, is named DlgError or DlgConfirm,
                        // or holds a JOptionPane.
                        if (w instanceof JDialog d && d.isShowing() && d.isModal() && (name.contains(".dialog.message.")
                                || name.contains(".exception.") || name.matches(".*\\.Dlg(Error|Confirm)")
                                || SwingProbe.find(d, JOptionPane.class) != null)) {
                            StringBuilder text = new StringBuilder();
                            texts(d, text);
                            messages.add(text.toString());
                            if (confirm != null && text.toString().contains(confirm)) {
                                // F12 is sent only when confirm is set and occurs in the collected
                                // text. Every matching dialog is disposed either way.
                                SwingProbe.key(d, KeyEvent.VK_F12);
                            }
                            d.dispose();
                        }
                    }
                });
            } catch (Exception ex) {
                // Any exception, interruption included, ends the thread for good. Message boxes
                // that appear afterwards stay open.
                return;
            }
        }
    }

    /**
     * Unlike Ui.texts, this also takes the contents of text components. It appends each text with
     * a trailing space, so a box holding "Yes" and "No" gives "Yes No ".
     */
    private static void texts(Container c, StringBuilder out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel l && l.getText() != null) {
                out.append(l.getText()).append(' ');
            } else if (k instanceof JTextComponent t) {
                out.append(t.getText()).append(' ');
            }
            if (k instanceof Container cc) {
                texts(cc, out);
            }
        }
    }

    /** Polls until the value is non-null (30 s at most). */
    static <T> T await(Callable<T> value) throws Exception {
        // Up to 300 polls 100 ms apart, which is about 30 s plus the time the calls themselves
        // take.
        for (int i = 0; i < 300; i++) {
            T v = value.call();
            if (v != null) {
                return v;
            }
            Thread.sleep(100);
        }
        // The message texts collected so far go into the error, since a failed wait is often
        // explained by a message box the closer shut.
        throw new AssertionError("timed out; messages: " + messages);
    }

    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (Exception ex) {
            // Any read failure, a missing file included, gives an empty string, so callers can
            // test contains without a check first.
            return "";
        }
    }

    static synchronized void close() {
        if (!ready) {
            return;
        }
        // Clearing ready first stops the closer thread and makes a second close a no-op.
        ready = false;
        resetProgram();
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee")) {
            // FORCE ends other sessions still connected to the database. The folder is deleted
            // only when the drop succeeds, because an exception skips the delete.
            c.createStatement().execute("DROP DATABASE IF EXISTS " + dbName + " WITH (FORCE)");
            FileUtils.deleteQuietly(dir.toFile());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        saved.forEach((k, v) -> {
            if (v == null) {
                System.clearProperty(k);
            } else {
                System.setProperty(k, v);
            }
        });
        ApiInterceptor.getInstance().setApikey(savedKey);
        try {
            // CloudStand is pointed back at the restored URL property, or at
            // ApiProvider.DEFAULT_URL when the property is unset.
            CloudStand.cloudAt(System.getProperty(ApiProvider.PROP_URL, ApiProvider.DEFAULT_URL));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
