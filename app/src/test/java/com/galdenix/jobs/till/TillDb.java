/*
 * Builds one PostgreSQL database per test JVM, named after the process id, and makes it the
 * program's database. open migrates the schema, signs in to the CloudStub cloud, stores the
 * owner's PIN there, downloads every table, logs in by PIN and opens cashier 1's shift, in that
 * order. Each later step needs the one before it. The static name is the only state: it makes open
 * run once, and it tells drop what to remove when the JVM ends. The other helpers drive POS
 * screens on the Swing thread and read or write the same database through LocalTables.
 */
package com.galdenix.jobs.till;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.view.impl.FrmSalePelunasan;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.LocalTables;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.updater.CloudStand;
import com.galdenix.lib.security.BAuthMgr;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.json.JSONObject;

/**
 * A POS database for the jobs (behind the licence gate): the first download of the cloud stand-in's example
 * company (its rows, the owner's rights and PIN 111111 set on the stand-in), and an open shift of cashier 1 with
 * 100,000 opening cash.
 */
public final class TillDb {

    /**
     * Package-visible so the job tests can log in with the same PIN that open stores on the cloud.
     */
    static final String PIN = "111111";
    /**
     * Null while no database is open; open sets it and drop clears it.
     */
    private static String name;

    private TillDb() {
    }

    public static synchronized void open() throws Exception {
        if (name != null) {
            return;
        }
        // The pid keeps parallel test JVMs on one server apart; pid 4242 gives jtill_4242.
        name = "jtill_" + ProcessHandle.current().pid();
        // Dropping first removes a leftover from an earlier JVM that had the same pid; WITH
        // (FORCE) ends sessions still connected to it.
        admin("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        admin("CREATE DATABASE " + name);
        // The hook drops the database on a normal JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(TillDb::drop));
        // The port is the same server that admin() uses, set before the migration and every later
        // LocalTables.open.
        System.setProperty("PORT", "5433");
        System.setProperty("DB_NAME", name);
        // migrateDatabase reports failure as false and keeps the cause in getThrowable, which is
        // wrapped here.
        if (!DataUtil.migrateDatabase()) {
            throw new IllegalStateException("schema", DataUtil.getThrowable());
        }
        SystemProperties props = SystemProperties.getDefault();
        // The shift opened below also belongs to cashier "1".
        props.putSystemProperty("branch.id", "1");
        props.putSystemProperty("cashier.id", "1");
        props.putSystemProperty("wh.id", "1");
        // the owner's PIN as the PIN setting sends it, then the first download of the example company
        CloudStand.start();
        // session installs the API key that the setpin call below goes out with.
        CloudStand.session();
        ApiProvider.getInstance().postJson("setting/setpin", new JSONObject().put("pin", PIN));
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        // The callbacks are registered before dlData starts, so neither outcome can be missed;
        // each completes the future once.
        DataUtil.setAction(() -> done.complete(true), () -> done.complete(false));
        DataUtil.dlData("SYNCALL");
        // Gives up with a TimeoutException if neither callback ran within 60 s; a false result
        // throws with the download's cause.
        if (!done.get(60, TimeUnit.SECONDS)) {
            throw new IllegalStateException("download", DataUtil.getThrowable());
        }
        // Runs after the download, which brings the owner's rights, and uses the PIN stored just
        // before it.
        BAuthMgr.getDefault().loginByPIN(PIN);
        Posses posses = Posses.getInstance();
        posses.bukaKasir("1", new BigDecimal("100000"));
        // The new shift row's id becomes the active shift, so later sales are booked to it.
        ActivePossesMgr.getInstance().setCurrentActivePosses(posses.getDataSet().getLong("id"));
    }

    /**
     * Errors are only printed, because this also runs in the shutdown hook; clearing name lets a
     * later open build a new database.
     */
    public static synchronized void drop() {
        if (name != null) {
            try {
                admin("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
            } catch (Exception ex) {
                System.err.println("drop " + name + ": " + ex);
            }
            name = null;
        }
    }

    /**
     * A credit sale of 2 × item 1 on a new sale screen to the member F5 picks (the test answers DlgBP), saved through
     * the payment dialog as the test answers it.
     */
    public static void ringCreditSale() throws Exception {
        // invokeAndWait runs every step on the event thread and blocks until they are done; an
        // exception thrown inside comes back wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pnl = new PnlPOSStandard();
            pnl.setHakAkses("CASH");
            pnl.doNew();
            pnl.switchCaraBayar();
            pnl.addToTable(1L, null, new BigDecimal("2"), null);
            pnl.actF5();
            pnl.doSaveData();
        });
    }

    /** Opens a credit sale's settlement screen (FrmSalePelunasan) and clicks the button named (btnPembayaran, btnVoid). */
    public static void settlement(Long sale, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PnlPOSStandard pos = new PnlPOSStandard();
            pos.setHakAkses("CASH");
            FrmSalePelunasan frm = FrmSalePelunasan.getInstance();
            frm.setPnlPos(pos);
            frm.setSaleID(sale);
            frm.setSdhLunas(false);
            frm.setVisible(true);
            ((AbstractButton) SwingProbe.field(frm, button)).doClick();
            // Disposed after the click, so the frame that getInstance returns does not stay shown
            // between tests.
            frm.dispose();
        });
    }

    /**
     * Parameters are bound in order from index 1; the connection and statement close when the
     * block ends.
     */
    public static void exec(String sql, Object... params) throws Exception {
        try (Connection con = LocalTables.open(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.execute();
        }
    }

    /** The value once it is there (15 s at most): a credit sale is saved after the cloud's points answer. */
    public static Object await(String sql, Object... params) throws Exception {
        Object v = null;
        // At most 75 reads, 200 ms apart, for 15 s in all. The sleep comes before each read, so
        // even a value that is already there costs 200 ms. The result stays null if it never
        // appears.
        for (int i = 0; i < 75 && v == null; i++) {
            Thread.sleep(200);
            v = value(sql, params);
        }
        return v;
    }

    /** First column of the first row, or null. */
    public static Object value(String sql, Object... params) throws Exception {
        try (Connection con = LocalTables.open(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row's first column counts; an SQL NULL there looks the same as no
                // row.
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    private static void admin(String sql) throws Exception {
        // Connects to the postgres maintenance database, because a database cannot be created or
        // dropped over a connection to itself.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee");
                Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }
}
