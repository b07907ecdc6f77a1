/*
 * Sets up, once per JVM, a temporary working folder, a newly created PostgreSQL database migrated
 * through DataUtil, and CloudStand, then starts a daemon thread that records each showing dialog's
 * text and clicks a button chosen from answer. Tests call init first. createDb and useDb can move
 * the program to another fresh database, value reads single results from the current one over
 * plain JDBC, and type, click and await drive Swing through SwingProbe. restore resets the
 * connection, puts back the saved properties and drops every database listed in dbs.
 */
package com.galdenix.jobs.start;

import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.data.BDM;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;

/**
 * The start jobs' installation, once per JVM: a scratch working folder, a fresh migrated database
 * jstart_*, the cloud stand-in (CloudStand), and a watcher that answers
 * the program's dialogs (it records their text and presses the button named by {@link #answer}).
 * {@link #restore()} puts back the JVM settings it changed and drops the databases it made.
 */
final class StartKit {

    /**
     * Set by init to the scratch folder that also becomes user.dir.
     */
    static Path dir;
    /**
     * Doubles as the initialised flag: init returns at once when it is non-null, and useDb sets
     * it.
     */
    static String db;
    /** Text of every dialog the watcher saw, oldest first. */
    static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /** The watcher presses the first visible button whose text holds one of these. */
    static volatile List<String> answer = List.of("(ESC)", "OK");
    /**
     * Property values as init found them; a null value means the property was unset, so restore
     * clears it instead of setting it.
     */
    private static final Map<String, String> saved = new java.util.HashMap<>();
    /**
     * Every database createDb made, in creation order, so restore drops all of them, including
     * ones a test has switched away from.
     */
    private static final List<String> dbs = new ArrayList<>();

    private StartKit() {
    }

    static synchronized void init() throws Exception {
        if (db != null) {
            return;
        }
        // Saved before any of them is changed, so restore gets the JVM's own values back.
        for (String k : new String[]{"user.dir", "DB_NAME", "PORT", "DB_USER", "DB_PASSWORD", ApiProvider.PROP_URL}) {
            saved.put(k, System.getProperty(k));
        }
        dir = Files.createTempDirectory("jstart");
        // Effectively final copy for the lambda, since dir is a mutable static.
        Path made = dir;
        // JDK classes only: the test class loader may be closed when the hook runs.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (java.util.stream.Stream<Path> files = Files.walk(made)) {
                // Reverse order visits entries inside a folder before the folder itself, so each
                // folder is already empty when its delete runs.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (Exception ex) {
                // best effort
            }
        }));
        // Relative path, read while user.dir still holds its starting value.
        FileUtils.copyFile(new File("../galdenix/src/main/resources/Local.xml"), dir.resolve("Local.xml").toFile());
        Files.createFile(dir.resolve("bee.properties"));
        Files.createFile(dir.resolve("postgresql.properties"));
        System.setProperty("user.dir", dir.toString());
        System.setProperty("PORT", "5433");
        System.setProperty("DB_USER", "bee");
        System.setProperty("DB_PASSWORD", "bee");
        // Must come before migrateDatabase, so the migration runs after DB_NAME names the new,
        // empty database and the connection has been reset.
        useDb(createDb());
        if (!DataUtil.migrateDatabase()) {
            // The cause is whatever DataUtil recorded for the failed migration.
            throw new IllegalStateException("migrate", DataUtil.getThrowable());
        }
        CloudStand.start();
        Thread w = new Thread(StartKit::watch, "jstart-dialogs");
        // Daemon, so the endless watch loop never keeps the JVM alive.
        w.setDaemon(true);
        w.start();
    }

    static String createDb() throws Exception {
        // The nanoTime suffix keeps names distinct within a run, giving a name such as
        // jstart_123456789.
        String name = "jstart_" + System.nanoTime();
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee")) {
            c.createStatement().execute("CREATE DATABASE " + name);
        }
        dbs.add(name);
        return name;
    }

    static void useDb(String name) {
        db = name;
        System.setProperty("DB_NAME", name);
        BDM.resetConnection();
    }

    static void dropDb(String name) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee")) {
            // FORCE ends other sessions on that database, so the drop still succeeds while the
            // program holds connections to it.
            c.createStatement().execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        }
    }

    static void restore() throws Exception {
        BDM.resetConnection();
        for (Map.Entry<String, String> e : saved.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        // Points CloudStand back at the restored URL, or at ApiProvider's default when none was
        // set.
        CloudStand.cloudAt(System.getProperty(ApiProvider.PROP_URL, ApiProvider.DEFAULT_URL));
        for (String name : dbs) {
            dropDb(name);
        }
    }

    /** The initial download as the INITIAL card runs it; true when it finished without error. */
    static boolean download() throws Exception {
        // The first callback marks success and the second only releases the latch, so a failure or
        // the 60-second timeout both leave ok[0] false.
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        DataUtil.setAction(() -> {
            ok[0] = true;
            done.countDown();
        }, done::countDown);
        DataUtil.setInitialDownloadDeserializer();
        DataUtil.dlData("SYNCALL");
        done.await(60, TimeUnit.SECONDS);
        return ok[0];
    }

    /**
     * Binds params in order from index 1 and returns the first column of the first row; returns
     * null for an update count, an empty result or an SQL NULL.
     */
    static Object value(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/" + db, "bee", "bee");
                PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            if (!ps.execute()) {
                return null;
            }
            try (ResultSet rs = ps.getResultSet()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    static void type(Object owner, String field, String text) throws Exception {
        JTextComponent t = SwingProbe.field(owner, field);
        SwingProbe.edt(() -> t.setText(text));
    }

    static void click(Object owner, String field) throws Exception {
        AbstractButton b = SwingProbe.field(owner, field);
        SwingProbe.edt(b::doClick);
    }

    static void await(BooleanSupplier cond, int seconds) throws Exception {
        // Polls every 100 ms. The empty invokeAndWait lets queued event-thread work finish before
        // the next check. For example, await(cond, 5) gives up after about 5000 ms and reports the
        // dialogs seen so far.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; dialogs seen: " + dialogs);
            }
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }

    static String seen() {
        // Holds the list's own lock while joining, because iterating a synchronized list is not
        // covered by its per-call locking.
        synchronized (dialogs) {
            return String.join(" | ", dialogs);
        }
    }

    private static void watch() {
        // Dialogs already logged, so each one is recorded only once even though it stays showing
        // across many passes; its button is still pressed on every pass.
        Set<JDialog> recorded = new HashSet<>();
        while (true) {
            try {
                Thread.sleep(150);
                for (Window w : Window.getWindows()) {
                    if (!(w instanceof JDialog) || !w.isShowing()) {
                        continue;
                    }
                    JDialog d = (JDialog) w;
                    List<String> texts = new ArrayList<>();
                    List<AbstractButton> buttons = new ArrayList<>();
                    collect(d.getContentPane(), texts, buttons);
                    if (recorded.add(d)) {
                        dialogs.add(String.join(" ", texts));
                    }
                    press(buttons);
                }
            } catch (Exception ex) {
                // keep watching
            }
        }
    }

    private static void press(List<AbstractButton> buttons) {
        // The order of answer takes priority over button order: with the default list, an "(ESC)"
        // button is chosen before any "OK" button.
        for (String want : answer) {
            for (AbstractButton b : buttons) {
                if (b.isShowing() && b.isEnabled() && plain(b.getText()).contains(want)) {
                    // invokeLater runs the click on the event thread and returns at once, so the
                    // watcher is not blocked by a modal dialog that the click may open.
                    SwingUtilities.invokeLater(b::doClick);
                    return;
                }
            }
        }
    }

    /**
     * Depth-first walk in component order. The Container check runs for every component, buttons
     * included, so nested panels are searched too.
     */
    private static void collect(Container c, List<String> texts, List<AbstractButton> buttons) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                buttons.add((AbstractButton) k);
                texts.add(plain(((AbstractButton) k).getText()));
            } else if (k instanceof JLabel) {
                texts.add(plain(((JLabel) k).getText()));
            } else if (k instanceof JTextComponent) {
                texts.add(plain(((JTextComponent) k).getText()));
            }
            if (k instanceof Container) {
                collect((Container) k, texts, buttons);
            }
        }
    }

    static String plain(String s) {
        // Strips tags and non-breaking-space entities, so "<html>Save&nbsp;now</html>" becomes
        // "Save now" and null becomes "".
        return s == null ? "" : s.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
