/*
 * Runs the updater's jobs end to end in a temporary install folder that holds version 3.0.34,
 * against the HTTP server started by CloudStand, whose version record names 3.0.35. env builds a
 * patch zip once and places it where that server publishes files. install resets the folder, the
 * served record and the updater's static state before each test. The check and update helpers
 * drive VersionDownloader and VersionUtil in the updater's order: the version request fills
 * VersionSet, initVariable compares versions, then a download whose success callback unzips,
 * replaces files and rewrites Local.xml. The tests share singletons and the user.dir property, so
 * each one restores what it changes, and the database tests need PostgreSQL on port 5433 with user
 * bee.
 */
package com.galdenix.jobs.updater;

import com.galdenix.beepos.updater.bl.ConfigXMLReader;
import com.galdenix.beepos.updater.bl.conf.ConfMgr;
import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.conf.PostgreSQLProperties;
import com.galdenix.beepos.updater.bl.conf.SystemProperties;
import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.client.api.converter.ApiProvider;
import com.galdenix.beepos.updater.client.util.VersionDownloader;
import com.galdenix.beepos.updater.client.util.VersionSet;
import com.galdenix.beepos.updater.client.util.VersionUtil;
import com.galdenix.beepos.updater.lib.data.DBUtil;
import com.galdenix.beepos.updater.ui.DlgPGSetting;
import com.galdenix.beepos.updater.ui.FrmUpdater;
import com.galdenix.beepos.updater.ui.util.PostgreSQLUtil;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The updater's jobs through its own classes, in a temporary install folder against the cloud
 * stand-in serving version 3.0.35 over a local 3.0.34: version check, update now, later (the POS jar
 * started), cancel and retry, licence-active mode, manual patch, PostgreSQL setting, database reset.
 */
class UpdaterJobsTest {

    /**
     * JDBC base URL that gets a database name appended; PG + "postgres" is the maintenance
     * connection used to create, look up and drop test databases.
     */
    static final String PG = "jdbc:postgresql://localhost:5433/";
    /**
     * Install folder shared by all tests; user.dir points here so the updater finds Local.xml, the
     * POS jar and its backups in it.
     */
    static Path dir;
    /**
     * Patch zip bytes built once in env, served for download and also written as manual_patch.bep
     * by the manual tests.
     */
    static byte[] patch;
    /**
     * DB_NAME system property as it was before this class ran, given back by drop.
     */
    static String dbBefore;

    @BeforeAll
    static void env() throws Exception {
        // Started before CloudStand.data and CloudStand.url are read below and in every test.
        CloudStand.start();
        dbBefore = System.getProperty("DB_NAME");
        dir = Files.createTempDirectory("jtools-upd");
        // Temporary folders are created for the owner only on POSIX; read and execute for others
        // lets processes running as another user enter it.
        Files.setPosixFilePermissions(dir, PosixFilePermissions.fromString("rwxr-xr-x"));
        System.setProperty("user.dir", dir.toString());
        // Reflection puts the folder's updater.jar into FileInfo's private file field, so the
        // updater takes this folder as its own location.
        field(FileInfo.getInstance(), "file").set(FileInfo.getInstance(), dir.resolve("updater.jar").toFile());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip's config.xml lists a jar and a report directory, both with destination "."; only
        // the jar's bytes are added, yet the update test still expects a report directory
        // afterwards.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.xml"));
            // The version here matches the served record, so after an update Local.xml carries
            // 3.0.35.
            zip.write(("<update date=\"2026-12-14\" version=\"3.0.35\" key=\"\">"
                    + "<file type=\"jar\"><name>beepos-uireguler-3.0.jar</name><dst>.</dst><note>POS</note></file>"
                    + "<file type=\"dir\"><name>report</name><dst>.</dst><note>laporan</note></file></update>").getBytes());
            zip.putNextEntry(new ZipEntry("beepos-uireguler-3.0.jar"));
            zip.write("NEW POS".getBytes());
        }
        patch = bytes.toByteArray();
        Files.createDirectories(CloudStand.data.resolve("updater/files"));
        // Stored under the name that the record written by serve gives as its file.
        Files.write(CloudStand.data.resolve("updater/files/beepos-3.0.zip"), patch);
    }

    @BeforeEach
    void install() throws Exception {
        // Set again so each test starts from the same folder, whatever ran before it.
        System.setProperty("user.dir", dir.toString());
        // Puts back a record with no required version, because the licence test serves one.
        serve("");
        Files.writeString(dir.resolve("Local.xml"), "<root><VERSION>3.0.34</VERSION></root>");
        // Each test starts as a fresh 3.0.34 install, and the old content lets a test tell whether
        // the jar was replaced.
        Files.writeString(dir.resolve("beepos-uireguler-3.0.jar"), "OLD POS");
        // Called after the files above are written, so the refresh reads this test's install.
        ConfMgr.getInstance().Refresh();
        // The reader keeps adding the entries of every config.xml it reads in this JVM.
        ConfigXMLReader.getInstance().getMyFileUpdate().clear();
        // Mode and reset flag are static and carry over between tests; the manual and reset tests
        // change them.
        VersionUtil.setMode(VersionUtil.MODE_AUTO);
        VersionUtil.setIsResetDB(false);
    }

    /**
     * Looks only at fields declared on the object's runtime class, so an inherited field throws
     * NoSuchFieldException; setAccessible opens private ones.
     */
    static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The required argument becomes required_version, empty by default; serve("2.0.99") asks for
     * less than the local 3.0.34, so the install is not before the required version.
     */
    static void serve(String required) throws Exception {
        Files.writeString(CloudStand.data.resolve("updater/version.json"), "{\"version\": \"3.0.35\", \"file\": \"beepos-3.0.zip\", "
                + "\"note\": \"Perbaikan struk\", \"required_version\": \"" + required + "\"}");
    }

    /** The launcher's check: the server's version record into VersionSet, then VersionUtil compares. */
    static VersionUtil check() {
        AtomicReference<String> flow = new AtomicReference<>();
        // setAction takes the next, error and offline callbacks; the error one is not needed for a
        // check, and flow records which one ran.
        VersionDownloader.setAction(() -> flow.set("next"), null, () -> flow.set("offline"));
        VersionDownloader.checkVersion();
        // Asserting right after the call relies on checkVersion running its callback before it
        // returns.
        assertEquals("next", flow.get());
        VersionUtil vu = VersionUtil.getInstance();
        // Must follow checkVersion, because it compares the version now held by VersionSet with
        // the local one.
        vu.initVariable();
        return vu;
    }

    /** FrmUpdater.runFlow: download, then SuccessFlow's unzip, replace and Local.xml (or ErrorFlow). */
    static String update(VersionUtil vu) throws Exception {
        // A download can finish on another thread, so the latch lets update wait for whichever
        // callback runs.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> end = new AtomicReference<>();
        VersionDownloader.setAction(() -> {
            vu.doUnzip(vu.getDstZip());
            vu.doCopyReplace();
            vu.doUpdateLocalXml();
            // isError is read after all three steps, so a step that fails makes the result "error"
            // and not "success".
            end.set(VersionUtil.isError() ? "error" : "success");
            done.countDown();
        }, () -> {
            // Progress entry 2 holds the failure message, for example the connection-lost text in
            // the cancel test.
            end.set("error: " + VersionUtil.getProgress().get(2));
            done.countDown();
        }, null);
        vu.doDownload();
        // If neither callback runs within 30 seconds the test fails instead of hanging.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return end.get();
    }

    static String[] backups(String prefix) {
        // Backups are named as the original, a space, "3.0.34." and a suffix, so only backups made
        // from this 3.0.34 install match.
        return Arrays.stream(dir.toFile().list()).filter(n -> n.startsWith(prefix + " 3.0.34.")).toArray(String[]::new);
    }

    @Test
    void versionCheckFindsTheNewerServerVersion() throws Exception {
        VersionUtil vu = check();
        assertEquals("3.0.35", VersionSet.getInstance().getVersion());
        // The download URL is the server's URL joined with the file named in the record.
        assertEquals(CloudStand.url + "updater/files/beepos-3.0.zip", VersionSet.getInstance().getUrl());
        // Dotted versions become int arrays, for example "3.0.35" becomes {3, 0, 35}.
        assertArrayEquals(new int[]{3, 0, 35}, vu.getIVersionDl());
        assertArrayEquals(new int[]{3, 0, 34}, vu.getIVersionLok());
        assertFalse(vu.isBeforeRequiredVersion());
        serve("2.0.99");
        assertFalse(check().isBeforeRequiredVersion());
    }

    /** A refusal (status false) that still carries a version record: the not-connected flow, not the next. */
    @Test
    void aRefusedVersionCheckRunsTheNotConnectedFlow() throws Exception {
        // Port 0 takes a free port; the handler answers every path with status false but a
        // complete version record.
        HttpServer refuse = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuse.createContext("/", ex -> {
            byte[] body = ("{\"status\": false, \"data\": {\"version\": \"3.0.35\", \"url\": \"" + CloudStand.url
                    + "updater/files/beepos-3.0.zip\", \"note\": \"\", \"req_version\": \"\"}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refuse.start();
        // The cached ApiProvider is cleared so that the next call builds a client for the changed
        // URL property.
        Field api = ApiProvider.class.getDeclaredField("singleton");
        api.setAccessible(true);
        String url = System.getProperty(ApiProvider.PROP_URL);
        try {
            System.setProperty(ApiProvider.PROP_URL, "http://127.0.0.1:" + refuse.getAddress().getPort() + "/");
            api.set(null, null);
            AtomicReference<String> flow = new AtomicReference<>();
            VersionDownloader.setAction(() -> flow.set("next"), null, () -> flow.set("offline"));
            VersionDownloader.checkVersion();
            assertEquals("offline", flow.get());
        } finally {
            System.setProperty(ApiProvider.PROP_URL, url);
            // Cleared again after restoring the URL, so later tests build their client for the
            // original server.
            api.set(null, null);
            refuse.stop(0);
        }
    }

    @Test
    void updateNowReplacesTheFilesAndLocalXml() throws Exception {
        VersionUtil vu = check();
        assertEquals("success", update(vu));
        assertEquals("NEW POS", Files.readString(dir.resolve("beepos-uireguler-3.0.jar")));
        String[] old = backups("beepos-uireguler-3.0.jar");
        // Exactly one backup of the jar, holding the old content.
        assertEquals(1, old.length);
        assertEquals("OLD POS", Files.readString(dir.resolve(old[0])));
        // The report directory comes from the config.xml entry, although the zip has no report
        // files.
        assertTrue(Files.isDirectory(dir.resolve("report")));
        assertTrue(Files.readString(dir.resolve("Local.xml")).contains("<VERSION>3.0.35</VERSION>"));
        // Progress entry 0 reaches 100.0 when the download has completed.
        assertEquals(100.0, VersionUtil.getProgress().get(0));
        // Removes the work folder and backup so later tests count a single new backup.
        vu.deleteDir(new File(vu.getUpdatePath()));
        Files.delete(dir.resolve(old[0]));
    }

    /** LATER / no newer version: gotoBeeposUI runs "java -jar <install>/beepos-uireguler-3.0.jar", here a stand-in jar. */
    @Test
    void laterStartsThePosJarOfTheInstallFolder() throws Exception {
        Path inst = Files.createTempDirectory("jtools-later");
        // Local.xml already names the served version, so there is nothing newer and the updater
        // goes straight to starting the POS jar.
        Files.writeString(inst.resolve("Local.xml"), "<root><VERSION>3.0.35</VERSION></root>");
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(inst.resolve("updater.jar")));
                InputStream frm = FrmUpdater.class.getResourceAsStream("FrmUpdater.class")) {
            // Only FrmUpdater's class file goes into this jar; being first on the class path,
            // FrmUpdater loads from inst, ahead of the copy on the test class path.
            jar.putNextEntry(new ZipEntry("com/galdenix/beepos/updater/ui/FrmUpdater.class"));
            frm.transferTo(jar);
        }
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, FakePos.class.getName());
        mf.getMainAttributes().put(Attributes.Name.CLASS_PATH, FakePos.class.getProtectionDomain().getCodeSource().getLocation().toString());
        // An empty jar whose manifest names FakePos as main class and the test classes' location
        // as Class-Path, so starting this jar runs FakePos.
        new JarOutputStream(Files.newOutputStream(inst.resolve("beepos-uireguler-3.0.jar")), mf).close();
        StringBuilder cp = new StringBuilder(inst.resolve("updater.jar") + File.pathSeparator + System.getProperty("java.class.path"));
        // Entries of the test loader's URLs are added when it is a URLClassLoader, in case
        // java.class.path leaves some out.
        if (getClass().getClassLoader() instanceof URLClassLoader loader) {
            for (URL u : loader.getURLs()) {
                cp.append(File.pathSeparator).append(Path.of(u.toURI()));
            }
        }
        // A separate JVM with the server URL property and inst as working directory; its output
        // goes to updater.log, shown as the message of failing assertions.
        Process updater = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dgaldenix.cloud.url=" + CloudStand.url, "-cp", cp.toString(), "com.galdenix.beepos.updater.launcher.UpdaterLauncher")
                .directory(inst.toFile()).redirectErrorStream(true).redirectOutput(inst.resolve("updater.log").toFile()).start();
        boolean ended = updater.waitFor(40, TimeUnit.SECONDS);
        if (!ended) {
            // A launcher still running after 40 seconds is killed so the test can end.
            updater.destroyForcibly();
        }
        assertTrue(ended, Files.readString(inst.resolve("updater.log")));
        assertEquals(0, updater.exitValue());
        Path started = inst.resolve("pos-started");
        // The POS process can outlive the updater, so the marker is polled up to 100 times 200 ms,
        // 20 seconds in all.
        for (int i = 0; i < 100 && !Files.exists(started); i++) {
            Thread.sleep(200);
        }
        assertTrue(Files.exists(started), Files.readString(inst.resolve("updater.log")));
    }

    /** The POS jar the updater starts in the test above: it records that it ran. */
    public static class FakePos {
        public static void main(String[] args) throws Exception {
            // The marker goes into this process's working directory, so finding it in inst shows
            // that the POS jar started there.
            Files.writeString(Path.of(System.getProperty("user.dir"), "pos-started"), "ok");
        }
    }

    @Test
    void cancelStopsTheDownloadAndRetryAfterAnErrorSucceeds() throws Exception {
        VersionUtil vu = check();
        VersionSet vs = VersionSet.getInstance();
        String url = vs.getUrl();
        // A socket that is never accepted from: a connection can open but no reply comes, so the
        // download stays waiting.
        try (ServerSocket silent = new ServerSocket(0)) {
            int refused;
            try (ServerSocket s = new ServerSocket(0)) {
                // This port is closed again right away, so connecting to it is refused while no
                // other process takes it.
                refused = s.getLocalPort();
            }
            vs.setUrl("http://127.0.0.1:" + refused + "/beepos-3.0.zip");
            vu.initVariable();
            String error = update(vu);
            // A refused connection ends in the error flow, whose message starts with the
            // connection-lost text.
            assertTrue(error.startsWith("error: Koneksi terputus"), error);

            vs.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/beepos-3.0.zip");
            vu.initVariable();
            AtomicReference<String> end = new AtomicReference<>();
            VersionDownloader.setAction(() -> end.set("success"), () -> end.set("error"), null);
            vu.doDownload();
            // The wait lets the download to the silent socket get under way before it is
            // cancelled.
            Thread.sleep(700);
            VersionDownloader.CancelDl();
            // Waits up to 50 times 100 ms for the cancel flag to clear.
            for (int i = 0; i < 50 && VersionUtil.isCancel(); i++) {
                Thread.sleep(100);
            }
            assertFalse(VersionUtil.isCancel());
            assertFalse(VersionUtil.isError());
            // After a cancel, neither callback runs and neither flag stays set, and the installed
            // jar is untouched.
            assertNull(end.get());
            assertEquals("OLD POS", Files.readString(dir.resolve("beepos-uireguler-3.0.jar")));
        } finally {
            // The real URL is put back before the retry below.
            vs.setUrl(url);
        }
        // initVariable resets the state left by the error and the cancel, so the retry can
        // succeed.
        vu.initVariable();
        assertEquals("success", update(vu));
        assertEquals("NEW POS", Files.readString(dir.resolve("beepos-uireguler-3.0.jar")));
        vu.deleteDir(new File(vu.getUpdatePath()));
        for (String old : backups("beepos-uireguler-3.0.jar")) {
            Files.delete(dir.resolve(old));
        }
    }

    @Test
    void aDownloadTheServerDoesNotFindRunsTheErrorFlow() throws Exception {
        VersionUtil vu = check();
        VersionSet vs = VersionSet.getInstance();
        String url = vs.getUrl();
        try {
            vs.setUrl(CloudStand.url + "updater/files/none.zip");
            vu.initVariable();
            String error = update(vu);
            // A file the server lacks gives an error message that carries 404.
            assertTrue(error.startsWith("error: ") && error.contains("404"), error);
            assertEquals("OLD POS", Files.readString(dir.resolve("beepos-uireguler-3.0.jar")));
            // A link the request can't be made of (a space in the file name): the error flow, not the success flow.
            vs.setUrl(CloudStand.url + "updater/files/beepos 3.0.zip");
            vu.initVariable();
            error = update(vu);
            // A space in the URL makes building the request throw IllegalArgumentException, which
            // reaches the error callback.
            assertTrue(error.startsWith("error: ") && error.contains("IllegalArgumentException"), error);
        } finally {
            vs.setUrl(url);
        }
    }

    @Test
    void licenceActiveModeShowsTheNoticeAndTheWayBackToThePos() throws Exception {
        // The required 3.0.35 is above the local 3.0.34, so the install is before the required
        // version.
        serve("3.0.35");
        Files.writeString(dir.resolve("bee.properties"), "");
        // With bee.properties present and a cashier id set, isActivateLicense is asserted true.
        SystemProperties.getDefault().getProperties().put("cashier.id", "1");
        FrmUpdater frm = null;
        try {
            assertTrue(check().isBeforeRequiredVersion());
            assertTrue(POSBLUtil.isActivateLicense());
            frm = new FrmUpdater(FrmUpdater.MODE_ACTIVELICENSE);
            // Private components are read by reflection to check the notice text and the button
            // label.
            String note = ((JTextPane) field(frm, "jTextPane1").get(frm)).getText();
            assertTrue(note.contains("versi 3.0.35") && note.contains("tidak memenuhi syarat"), note);
            assertTrue(((AbstractButton) field(frm, "btnOK2").get(frm)).getText().contains("LOGOUT AKUN"));
        } finally {
            if (frm != null) {
                frm.dispose();
            }
            SystemProperties.getDefault().removeProperties("cashier.id");
            Files.delete(dir.resolve("bee.properties"));
            // VersionSet keeps the required version between tests, so it is cleared here.
            VersionSet.getInstance().setRequiredVerison(null);
        }
    }

    @Test
    void manualUpdateAppliesTheLocalPatchFile() throws Exception {
        Files.write(dir.resolve("manual_patch.bep"), patch);
        // The patch dropped in the install folder as manual_patch.bep is what the manual mode
        // finds.
        assertTrue(VersionUtil.isFileManualPatchExist());
        VersionUtil.setMode(VersionUtil.MODE_MANUAL);
        VersionUtil vu = VersionUtil.getInstance();
        // Manual mode copies the local patch to where unzip expects the zip, in place of a
        // download.
        vu.doCopyFileManualUpdate();
        vu.doUnzip(vu.getDstZip());
        vu.doCopyReplace();
        assertFalse(VersionUtil.isError());
        // The patch file is deleted before Local.xml is updated, the order these steps run in
        // here.
        VersionUtil.deleteFileManualPatch();
        vu.doUpdateLocalXml();
        assertFalse(VersionUtil.isFileManualPatchExist());
        assertEquals("NEW POS", Files.readString(dir.resolve("beepos-uireguler-3.0.jar")));
        assertTrue(Files.readString(dir.resolve("Local.xml")).contains("<VERSION>3.0.35</VERSION>"));
        vu.deleteDir(new File(vu.getUpdatePath()));
        for (String old : backups("beepos-uireguler-3.0.jar")) {
            Files.delete(dir.resolve(old));
        }
    }

    @Test
    void postgresqlSettingIsCheckedSavedAndCreatesTheDatabase() throws Exception {
        // The nanoTime suffix gives a name that earlier runs did not leave behind.
        String db = "jtools_upd_" + System.nanoTime();
        AtomicReference<DlgPGSetting> dlg = new AtomicReference<>();
        try {
            // The dialog is built and clicked on the Swing thread; invokeAndWait returns only
            // after the save handler has run, and checked exceptions are wrapped because Runnable
            // can't throw them.
            SwingUtilities.invokeAndWait(() -> {
                dlg.set(new DlgPGSetting());
                try {
                    Object pnl = field(dlg.get(), "pnlPGSetting").get(dlg.get());
                    ((JTextField) field(pnl, "txtPGLoc").get(pnl)).setText("/usr/bin/");
                    ((JTextField) field(pnl, "txtPort").get(pnl)).setText("5433");
                    ((AbstractButton) field(pnl, "btnSave").get(pnl)).doClick();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            assertTrue(dlg.get().isSuccess());
            assertTrue(PostgreSQLUtil.cekPsql());
            String saved = Files.readString(dir.resolve("postgresql.properties"));
            // Saving writes the psql folder and port into postgresql.properties in the install
            // folder.
            assertTrue(saved.contains("PSQL_LOC=/usr/bin/") && saved.contains("PORT=5433"), saved);

            System.setProperty("DB_NAME", db);
            assertFalse(DBUtil.isDBExistPG());
            // With both flags true and DB_NAME naming a missing database, the call creates it, as
            // the next assertion checks.
            DBUtil.cekConnectionPG(true, true);
            assertTrue(DBUtil.isDBExistPG());
        } finally {
            dlg.get().dispose();
            // drop also gives DB_NAME back its earlier value.
            drop(db);
            PostgreSQLProperties.getDefault().removeProperties(PostgreSQLProperties.PSQL_LOC);
            // PSQL_LOC is removed and persisted so later tests don't inherit this setting.
            PostgreSQLProperties.getDefault().persistProperties();
        }
    }

    @Test
    void resetForARequiredVersionBacksUpAndDropsTheDatabase() throws Exception {
        String db = "jtools_reset_" + System.nanoTime();
        try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee"); Statement st = c.createStatement()) {
            st.execute("CREATE DATABASE " + db);
        }
        // migrateDatabase reads the port and database name from these system properties.
        System.setProperty("PORT", "5433");
        System.setProperty("DB_NAME", db);
        try {
            assertTrue(DataUtil.migrateDatabase());
            try (Connection c = DriverManager.getConnection(PG + db, "bee", "bee"); Statement st = c.createStatement()) {
                // One row makes the database hold data, so its dump has content.
                st.execute("INSERT INTO rpt (rptid, rptdesc) VALUES ('NOTA', 'Nota Penjualan')");
            }
            // Persisting DB_NAME lets the reset find the database and later remove the key, as
            // checked below.
            PostgreSQLProperties.getDefault().putSystemProperty(PostgreSQLProperties.DB_NAME, db);
            PostgreSQLProperties.getDefault().persistProperties();
            Files.createDirectories(dir.resolve("dbpos"));
            // Opened to every user before the reset writes its backup next to it.
            Files.setPosixFilePermissions(dir.resolve("dbpos"), PosixFilePermissions.fromString("rwxrwxrwx"));
            Files.createDirectories(dir.resolve("logs/sql"));
            // A recognizable DELETE line, checked later in the backed-up script.log.
            Files.writeString(dir.resolve("logs/sql/script.log"), "2026-12-14 10:00:00.000 INFO  SQL - DELETE FROM bp WHERE id = 1; \n");
            Files.writeString(dir.resolve("bee.properties"), "cashier.id=\n");
            Files.write(dir.resolve("manual_patch.bep"), patch);

            VersionUtil.setMode(VersionUtil.MODE_MANUAL);
            // Reset flag plus manual mode: copy-replace also backs up and drops the database.
            VersionUtil.setIsResetDB(true);
            VersionUtil vu = VersionUtil.getInstance();
            vu.doCopyFileManualUpdate();
            vu.doUnzip(vu.getDstZip());
            vu.doCopyReplace();
            assertFalse(VersionUtil.isError());

            String[] backup = backups("dbpos");
            assertEquals(1, backup.length);
            Path saved = dir.resolve(backup[0]);
            // The backup folder holds the dump named after the database, DesainNota.zip and a copy
            // of script.log.
            assertTrue(Files.size(saved.resolve(db + ".bee")) > 0);
            assertTrue(Files.size(saved.resolve("DesainNota.zip")) > 0);
            assertTrue(Files.readString(saved.resolve("script.log")).contains("DELETE FROM bp"));
            try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee");
                    ResultSet rs = c.createStatement().executeQuery("SELECT 1 FROM pg_database WHERE datname = '" + db + "'")) {
                assertFalse(rs.next());
            }
            assertFalse(Files.readString(dir.resolve("postgresql.properties")).contains("DB_NAME"));
            assertEquals(1, backups("bee.properties").length);
            assertEquals(1, backups("Local.xml").length);
            // bee.properties and Local.xml each get one backup, and Local.xml itself is gone.
            assertFalse(Files.exists(dir.resolve("Local.xml")));
            VersionUtil.deleteFileManualPatch();
            vu.deleteDir(new File(vu.getUpdatePath()));
        } finally {
            drop(db);
            for (String p : new String[]{"dbpos", "bee.properties", "Local.xml", "beepos-uireguler-3.0.jar"}) {
                for (String old : backups(p)) {
                    // deleteDir is used for backup files and backup folders alike.
                    VersionUtil.getInstance().deleteDir(dir.resolve(old).toFile());
                }
            }
        }
    }

    /** pg_dump leaves an empty file behind when it fails, as for a database that is not there. */
    @Test
    void aFailedDumpIsNoBackup() throws Exception {
        Path out = Files.createTempDirectory(dir, "dump");
        // A dump of a database that is not there must throw, and not just leave a file.
        assertThrows(Exception.class, () -> DBUtil.backupDatabasePG("jtools_none_" + System.nanoTime(), out.toString()));
    }

    /** Drops the test's database and gives DB_NAME back its value from before this class. */
    static void drop(String db) throws Exception {
        if (dbBefore == null) {
            System.clearProperty("DB_NAME");
        } else {
            System.setProperty("DB_NAME", dbBefore);
        }
        try (Connection c = DriverManager.getConnection(PG + "postgres", "bee", "bee"); Statement st = c.createStatement()) {
            // IF EXISTS covers a database that was never created; WITH (FORCE) ends connections
            // still open to it.
            st.execute("DROP DATABASE IF EXISTS " + db + " WITH (FORCE)");
        }
    }
}
