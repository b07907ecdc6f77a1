/*
 * Runs the database restore end to end in a temporary install folder, against CloudStand and a
 * local PostgreSQL on port 5433. env() runs once: it starts CloudStand, builds the folder, points
 * the code-location field of both FileInfo singletons into it through place(), sets user.dir and
 * reloads logback; leave() puts the POS FileInfo, logging and DB_NAME back. Before each test,
 * pos() creates a uniquely named source database, migrates it, inserts rows, records them in
 * logs/sql/script.log through LogQuery and refreshes the cloud token. After each test, drop()
 * removes the source, any database the flow switched to, and every dbpos.* backup folder. The
 * tests drive RestoreFlowMgr, FileDBUtil and the restore dialogs, then check the rebuilt database,
 * the backups and the saved properties.
 */
package com.galdenix.jobs.restore;

import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.restore.action.FileDBUtil;
import com.galdenix.beepos.restore.action.RestoreFlowMgr;
import com.galdenix.beepos.restore.conf.PostgreSQLProperties;
import com.galdenix.beepos.restore.dlg.message.MessageUtil;
import com.galdenix.beepos.restore.listener.ProgressListener;
import com.galdenix.beepos.util.SendEmail;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.security.Hash;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The restore rebuilding a POS database in a temporary install folder: the POS database and the
 * logs/sql/script.log it wrote through bee.bl.log.sql (with the program's logback.xml) are made first,
 * then the restore runs against the cloud stand-in and the local PostgreSQL.
 */
class RestoreJobsTest {

    /**
     * JDBC URL prefix with the database name appended; admin work goes through the postgres
     * maintenance database as user bee.
     */
    static final String PG = "jdbc:postgresql://localhost:5433/";
    static Path dir;
    static File posFolder;
    /**
     * DB_NAME as it was before the class ran, null when it was unset, so leave() can either clear
     * it or restore it.
     */
    static String dbBefore;
    /**
     * The name is new for every test (System.nanoTime), so a test never meets the database of the
     * one before.
     */
    String source;

    @BeforeAll
    static void env() throws Exception {
        // Started first, because the migration and the token refresh in pos() call the cloud.
        CloudStand.start();
        dbBefore = System.getProperty("DB_NAME");
        dir = Files.createTempDirectory("jtools-rst");
        // On POSIX, createTempDirectory makes the folder owner-only; this also gives others read
        // and execute. It throws on file systems without POSIX attributes.
        Files.setPosixFilePermissions(dir, PosixFilePermissions.fromString("rwxr-xr-x"));
        Files.createDirectories(dir.resolve("dbpos"));
        Files.createDirectories(dir.resolve("logs"));
        // The relative path assumes the tests run from a folder with the main program's
        // ../galdenix beside it.
        Files.copy(Path.of("../galdenix/src/main/resources/Local.xml"), dir.resolve("Local.xml"));
        place(com.galdenix.beepos.restore.conf.FileInfo.getInstance(), dir.resolve("restore.jar").toFile());
        // The old folder of the POS FileInfo is kept in posFolder so that leave() can put it back.
        posFolder = place(com.galdenix.beepos.config.FileInfo.getInstance(), dir.resolve("beepos-uireguler-3.0.jar").toFile());
        System.setProperty("user.dir", dir.toString());
        // Called after place(), so the log folder from logback.xml resolves to dir/logs.
        logging();
    }

    /** The POS's logback.xml; its log folder is logs/ of the POS's code-location folder. */
    static void logging() throws Exception {
        // The cast holds only while logback is the SLF4J binding; with any other binding it throws
        // ClassCastException.
        LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();
        // reset() drops the appenders of the earlier configuration, so log lines are not written
        // to both places.
        ctx.reset();
        JoranConfigurator conf = new JoranConfigurator();
        conf.setContext(ctx);
        conf.doConfigure(RestoreJobsTest.class.getResource("/logback.xml"));
    }

    /** The code-location folder of the programs becomes the temporary install folder; returns the one before. */
    static File place(Object fileInfo, File jar) throws Exception {
        // getDeclaredField sees only a field declared on the runtime class itself, so it throws
        // NoSuchFieldException if "file" sits on a superclass.
        Field f = fileInfo.getClass().getDeclaredField("file");
        f.setAccessible(true);
        File before = (File) f.get(fileInfo);
        f.set(fileInfo, jar);
        return before;
    }

    @AfterAll
    static void leave() throws Exception {
        // FileInfo is restored before logging(), so the log folder resolves to the original
        // location again.
        place(com.galdenix.beepos.config.FileInfo.getInstance(), posFolder);
        logging();
        if (dbBefore == null) {
            System.clearProperty("DB_NAME");
        } else {
            System.setProperty("DB_NAME", dbBefore);
        }
        // Drops BDM's open connection, so later code reconnects using the restored DB_NAME.
        BDM.resetConnection();
    }

    /** A POS database with its cloud account, licence row, a new member and an opened shift, as the POS logs them. */
    @BeforeEach
    void pos() throws Exception {
        // Set again before every test so the relative paths below resolve inside dir, whatever an
        // earlier test did to user.dir.
        System.setProperty("user.dir", dir.toString());
        source = "jtools_rsrc_" + System.nanoTime();
        try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee"); Statement st = c.createStatement()) {
            // The name has only letters, digits and underscores, so it works as an unquoted
            // identifier.
            st.execute("CREATE DATABASE " + source);
        }
        System.setProperty("PORT", "5433");
        // The persisted file is dir/postgresql.properties; cancelAfterTheMigrationRollsBack reads
        // it back to check DB_NAME.
        PostgreSQLProperties.getDefault().putSystemProperty(PostgreSQLProperties.DB_NAME, source);
        PostgreSQLProperties.getDefault().persistProperties();
        // Resetting after the property change makes BDM's next connection open the new source
        // database.
        BDM.resetConnection();
        assertTrue(DataUtil.migrateDatabase());
        try (Connection c = DriverManager.getConnection(PG + source, "bee", "bee")) {
            // Row id 1 with ischoose true is the account used for the cloud login and the token
            // refresh. The password is stored hashed through Hash.encryptPassword.
            PreparedStatement db = c.prepareStatement("INSERT INTO database (id, email, password, name, dbname, ischoose) VALUES (1, ?, ?, ?, ?, true)");
            db.setString(1, "owner@tokocontoh.test");
            db.setString(2, Hash.encryptPassword("contoh123"));
            db.setString(3, "Toko Contoh");
            db.setString(4, "toko_contoh");
            db.execute();
            PreparedStatement creds = c.prepareStatement("INSERT INTO credsinfo (id, cmpname, email, cashier_id, pin) VALUES (1, ?, ?, 1, ?)");
            creds.setString(1, "Toko Contoh");
            creds.setString(2, "owner@tokocontoh.test");
            creds.setString(3, "1234");
            creds.execute();
            PreparedStatement bp = c.prepareStatement("INSERT INTO bp (id, code, name, active) VALUES (7, ?, ?, true)");
            bp.setString(1, "M0777");
            bp.setString(2, "Member Baru");
            bp.execute();
            // Shift id 41: after the restore, the first test expects posses_id_seq to hand out 42.
            PreparedStatement posses = c.prepareStatement("INSERT INTO posses (id, trxno, cashier_id, startbal) VALUES (41, ?, 1, 0)");
            posses.setString(1, "PS-41");
            posses.execute();
        }
        Files.createDirectories(dir.resolve("logs/sql"));
        // Emptied so the log holds only this test's four entries.
        Files.writeString(dir.resolve("logs/sql/script.log"), "");
        // log.system is set only around the four createLog calls and is cleared right after.
        System.setProperty("log.system", "1");
        // Each createLog records the row of the given table and id, the way the POS logs it. The
        // restore replays these entries.
        new LogQuery().createLog(LogQuery.EDIT, LogQuery.DATABASE, 1L);
        new LogQuery().createLog(LogQuery.EDIT, LogQuery.LISENSI, 1L);
        new LogQuery().createLog(LogQuery.NEW, LogQuery.BP, 7L);
        new LogQuery().createLog(LogQuery.NEW, LogQuery.POSSES_START, 41L);
        System.clearProperty("log.system");
        // The refresh must answer with a JSON status of true; otherwise the setup fails here
        // instead of inside a test.
        assertTrue(TokenUtil.getInstance().ReloadRefreshTokenChooseDB().optBoolean("status"));
        BDM.resetConnection();
    }

    @AfterEach
    void drop() throws Exception {
        // Dropping the connection first keeps BDM from holding the database open; WITH (FORCE)
        // ends any other sessions.
        BDM.resetConnection();
        try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee"); Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS " + source + " WITH (FORCE)");
            // After a restore, DB_NAME may name the rebuilt or the fresh database. That database
            // is dropped too, unless it is the source.
            String now = db();
            if (now != null && !now.equals(source)) {
                st.execute("DROP DATABASE IF EXISTS " + now + " WITH (FORCE)");
            }
        }
        try (Stream<Path> backups = Files.list(dir)) {
            // The cast of the method reference to Iterable lets the stream be walked with a for
            // loop.
            for (Path b : (Iterable<Path>) backups.filter(p -> p.getFileName().toString().startsWith("dbpos."))::iterator) {
                try (Stream<Path> files = Files.walk(b)) {
                    // Reverse order puts the deepest paths first, so files are deleted before
                    // their folders. A failed delete is ignored.
                    files.sorted(Collections.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    static String db() {
        return PostgreSQLProperties.getDefault().getSystemProperty(PostgreSQLProperties.DB_NAME);
    }

    static List<Path> backups() throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            // toList() collects the paths before the stream is closed.
            return files.filter(p -> p.getFileName().toString().startsWith("dbpos.")).toList();
        }
    }

    static boolean exists(String db) throws Exception {
        try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee");
                PreparedStatement ps = c.prepareStatement("SELECT 1 FROM pg_database WHERE datname = ?")) {
            ps.setString(1, db);
            // A row exists only when a database of that name exists.
            return ps.executeQuery().next();
        }
    }

    @Test
    void threeStepsRebuildTheDatabaseAndFinishRenamesIt() throws Exception {
        // Synchronized because the flow calls doUpdate from its own thread while the test thread
        // reads the list.
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        // Released by doFinish. If the wait times out, the collected steps go into the failure
        // message.
        CountDownLatch finished = new CountDownLatch(1);
        RestoreFlowMgr.getInstance().setProgressListener(new ProgressListener() {
            @Override
            public void doUpdate(boolean indeterminate, int progress, String cmd) {
                steps.add(cmd);
            }

            @Override
            public void doFinish() {
                finished.countDown();
            }
        });
        // As in a fresh restore process: no database list cached and no connection opened before the flow.
        ListDatabase.getInstance().doUpdate();
        BDM.resetConnection();
        RestoreFlowMgr.getInstance().showFirst();
        assertTrue(finished.await(90, TimeUnit.SECONDS), steps.toString());

        // The step texts are matched exactly, except step 2, whose text only starts with "2/3
        // Update Data".
        assertTrue(steps.contains("1/3 Migrating Database ...") && steps.contains("3/3 Progres Restore DB ..."), steps.toString());
        assertTrue(steps.stream().anyMatch(s -> s.startsWith("2/3 Update Data")), steps.toString());
        String rebuilt = db();
        // The rebuilt name is the dbname from the database row, then an underscore and 12 digits.
        assertTrue(rebuilt.matches("toko_contoh_\\d{12}"), rebuilt);
        assertFalse(exists(source));
        // The backup folder holds the source's .bee dump and a copy of script.log containing the
        // replayed bp insert.
        Path backup = backups().get(0);
        assertTrue(Files.size(backup.resolve(source + ".bee")) > 0);
        assertTrue(Files.readString(backup.resolve("script.log")).contains("INSERT INTO bp VALUES"));
        try (Connection c = DriverManager.getConnection(PG + rebuilt, "bee", "bee"); Statement st = c.createStatement()) {
            ResultSet bp = st.executeQuery("SELECT code FROM bp ORDER BY id");
            List<String> codes = new ArrayList<>();
            while (bp.next()) {
                codes.add(bp.getString(1));
            }
            // UMUM and M0001 come from the cloud data; M0777 is the member logged in pos(),
            // replayed by the restore.
            assertEquals(List.of("UMUM", "M0001", "M0777"), codes);
            ResultSet items = st.executeQuery("SELECT COUNT(*) FROM item");
            assertTrue(items.next() && items.getInt(1) > 0);
            ResultSet creds = st.executeQuery("SELECT email, pin FROM credsinfo");
            assertTrue(creds.next());
            assertEquals("owner@tokocontoh.test", creds.getString(1));
            ResultSet seq = st.executeQuery("SELECT nextval('posses_id_seq')");
            assertTrue(seq.next());
            // The shift with id 41 was replayed, so the sequence has been moved past it: 41 + 1 =
            // 42.
            assertEquals(42, seq.getLong(1));
        }
    }

    @Test
    void cancelAfterTheMigrationRollsBack() throws Exception {
        // After initRestore, DB_NAME names a new database and one dbpos.* backup folder exists.
        FileDBUtil.initRestore();
        String fresh = db();
        assertNotEquals(source, fresh);
        assertTrue(DataUtil.migrateDatabase());
        assertTrue(exists(fresh));
        assertEquals(1, backups().size());

        // The restore screen's cancel question, answered with its YA button, confirms the cancel.
        Thread ya = SwingProbe.watch(new ArrayList<>(), d -> d.getName(), RestoreJobsTest::ya);
        try {
            assertTrue(MessageUtil.showConfirmMessage("Batalkan proses restore database?"));
        } finally {
            ya.interrupt();
        }
        // The cancel must drop the fresh database, switch DB_NAME back to the source in memory and
        // in the file, remove the backup and leave the source in place.
        FileDBUtil.cancelRestore();
        assertFalse(exists(fresh));
        assertEquals(source, db());
        assertTrue(Files.readString(dir.resolve("postgresql.properties")).contains("DB_NAME=" + source));
        assertTrue(backups().isEmpty());
        assertTrue(exists(source));
    }

    @Test
    void escDuringAStepHoldsTheRestoreUntilTidakLetsItFinish() throws Exception {
        // The restore frame is built on the Swing thread so the Esc key below has a window to go
        // to.
        com.galdenix.beepos.restore.ui.FrmRestore frm = SwingProbe.onEdt(com.galdenix.beepos.restore.ui.FrmRestore::getInstance);
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch finished = new CountDownLatch(1);
        RestoreFlowMgr.getInstance().setProgressListener(new ProgressListener() {
            @Override
            public void doUpdate(boolean indeterminate, int progress, String cmd) {
                // Esc on the restore screen as step 2 starts: the cancel question opens before the download ends.
                if (cmd.startsWith("2/3") && !steps.toString().contains("2/3")) {
                    // invokeLater hands the key to the Swing thread, because doUpdate is called
                    // from the flow's thread.
                    javax.swing.SwingUtilities.invokeLater(() -> SwingProbe.key(frm, java.awt.event.KeyEvent.VK_ESCAPE));
                }
                steps.add(cmd);
            }

            @Override
            public void doFinish() {
                finished.countDown();
            }
        });
        // an unsynced point-stock row: the last step waits for the member's point download, whose answer comes on the Swing thread
        Files.writeString(dir.resolve("logs/sql/script.log"), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new java.util.Date())
                + " INFO  SQL - INSERT INTO pointstockout (id, bp_id, qty) VALUES (1, 7, 5); \n", java.nio.file.StandardOpenOption.APPEND);
        ListDatabase.getInstance().doUpdate();
        BDM.resetConnection();
        RestoreFlowMgr.getInstance().showFirst();
        // Polls for at most 600 × 100 ms, which is 60 seconds.
        for (int i = 0; i < 600 && !steps.contains("3/3 Progres Restore DB ..."); i++) {
            Thread.sleep(100);
        }
        // The last step has run, yet with the question open the old database is neither dropped nor replaced.
        assertFalse(finished.await(3, TimeUnit.SECONDS));
        assertTrue(exists(source));
        Window question = SwingProbe.showing(com.galdenix.beepos.restore.dlg.message.DlgMessage.class);

        // TIDAK (Esc) lets the restore go on.
        SwingProbe.edt(() -> SwingProbe.key(question, java.awt.event.KeyEvent.VK_ESCAPE));
        assertTrue(finished.await(90, TimeUnit.SECONDS), steps.toString());
        assertFalse(exists(source));
        assertTrue(db().matches("toko_contoh_\\d{12}"), db());
    }

    @Test
    void errorReportIsSentByEmailToTheCloud() throws Exception {
        SQLException failure;
        try (Connection c = DriverManager.getConnection(PG + source, "bee", "bee"); Statement st = c.createStatement()) {
            // A real server error, so the exception message names the missing table and the mail
            // can be checked for it.
            failure = assertThrows(SQLException.class, () -> st.execute("INSERT INTO nosuchtable VALUES (1)"));
        }
        Path mail = CloudStand.data.resolve("mail");
        // The number of mails before the send; 0 when the mail folder does not exist yet.
        int before = mail.toFile().exists() ? mail.toFile().list().length : 0;
        // The Swing timer fires on the Swing thread every 200 ms and disposes any dialog that is
        // showing, so a modal message opened by sendError cannot block the test.
        Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        closer.start();
        try {
            SendEmail.sendError(failure, "Gagal Restore Database", failure.getMessage(), null, "Budi", "0812345", "restore gagal " + source);
            // Waits at most 100 × 100 ms, which is 10 seconds, for a new file in the mail folder.
            for (int i = 0; i < 100 && (!mail.toFile().exists() || mail.toFile().list().length == before); i++) {
                Thread.sleep(100);
            }
        } finally {
            closer.stop();
        }
        try (Stream<Path> sent = Files.list(mail)) {
            // A file that cannot be read counts as empty text.
            assertTrue(sent.map(p -> {
                try {
                    return Files.readString(p);
                } catch (Exception ex) {
                    return "";
                }
            }).anyMatch(t -> t.contains("restore gagal " + source) && t.contains("nosuchtable") && t.contains("Gagal Restore Database")));
        }
    }

    /** Clicks the button labelled YA. */
    static void ya(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            // Buttons are matched by their HTML label. Any other component that is a Container is
            // searched recursively.
            if (k instanceof javax.swing.AbstractButton b && String.valueOf(b.getText()).startsWith("<html>YA<")) {
                b.doClick();
            } else if (k instanceof java.awt.Container kc) {
                ya(kc);
            }
        }
    }

    @Test
    void refusedCredentialsAskNewOnesAndTheRestoreGoesOnWithThem() throws Exception {
        // The cloud no longer takes the till's token nor the database row's password: it was changed elsewhere.
        Path accounts = CloudStand.data.resolve("accounts.json");
        String before = Files.readString(accounts);
        // The cloud now holds a different password, tokens.json is emptied and the API key is
        // cleared, so both the token and the stored password are refused.
        Files.writeString(accounts, before.replace("\"password\": \"contoh123\"", "\"password\": \"baru4567\""));
        Files.writeString(CloudStand.data.resolve("tokens.json"), "{}");
        com.galdenix.cloud.syncengine.client.api.ApiInterceptor.getInstance().setApikey(null);
        CountDownLatch finished = new CountDownLatch(1);
        RestoreFlowMgr.getInstance().setProgressListener(new ProgressListener() {
            @Override
            public void doUpdate(boolean indeterminate, int progress, String cmd) {
            }

            @Override
            public void doFinish() {
                finished.countDown();
            }
        });
        // The wrong-login question is answered INPUT DATA LOGIN BARU, the login dialog with the new password;
        // any other dialog stays open and the restore does not finish.
        List<String> shown = new ArrayList<>();
        // Each dialog is recorded as its class name plus its texts. The two expected dialogs are
        // answered by clicking or filling their private fields.
        Thread answer = SwingProbe.watch(shown, d -> d.getClass().getSimpleName() + SwingProbe.texts(d), d -> {
            if (d instanceof com.galdenix.beepos.restore.dlg.DlgConfirmCustom) {
                SwingProbe.<javax.swing.AbstractButton>field(d, "btnSave").doClick();
            } else if (d instanceof com.galdenix.beepos.restore.ui.DlgRetryUserPass) {
                SwingProbe.<javax.swing.JTextField>field(d, "txtUsername").setText("owner@tokocontoh.test");
                SwingProbe.<javax.swing.JTextField>field(d, "txtPassword").setText("baru4567");
                SwingProbe.<javax.swing.AbstractButton>field(d, "btnLogin").doClick();
            }
        });
        try {
            ListDatabase.getInstance().doUpdate();
            BDM.resetConnection();
            RestoreFlowMgr.getInstance().showFirst();
            assertTrue(finished.await(90, TimeUnit.SECONDS), shown.toString());
        } finally {
            answer.interrupt();
            // accounts.json is restored in finally, so later tests log in with the original
            // password.
            Files.writeString(accounts, before);
        }
        // Proves the wrong-login question and the login dialog both appeared before the restore
        // finished.
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("DlgConfirmCustom Email atau Password di database anda salah")), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("DlgRetryUserPass")), shown.toString());
        try (Connection c = DriverManager.getConnection(PG + db(), "bee", "bee"); Statement st = c.createStatement()) {
            ResultSet items = st.executeQuery("SELECT COUNT(*) FROM item");
            assertTrue(items.next() && items.getInt(1) > 0);
        }
    }
}
