/*
 * Test fixture shared by every test class in a run. init creates a database once, points the
 * client at it through System properties, migrates it and inserts fixed master rows whose ids are
 * the public constants. exec, value and num each open their own short-lived connection to that
 * database so tests can set up and check rows directly. ensureShift opens a cashier shift when
 * none is open. The nested Auth class is registered through ServiceProvider, so
 * BAuthMgr.getDefault hands every client check to a user who passes all rights.
 */
package com.galdenix;

import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.security.BAuthMgr;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.openide.util.lookup.ServiceProvider;

/**
 * Shared test database: one fresh PostgreSQL database per test run on localhost:5433 (role bee),
 * named with a timestamp, with the schema applied by DataUtil.migrateDatabase and the master rows
 * the tests use. The client reads the database from the System properties set here; the database
 * is dropped when the JVM ends.
 */
public final class PosTestDb {

    /**
     * The base URL; the database name is appended to it, and "postgres" is used as the maintenance
     * database for create and drop.
     */
    public static final String HOST = "jdbc:postgresql://localhost:5433/";
    /**
     * Row ids written by insertMasters and read by the tests. CASH is the cashier's cash and
     * CASH_BRANCH the branch cash that opening and closing transfers use. UNIT_PCS and UNIT_BOX
     * are item 1's units (box = 12 pieces), and UNIT_TAX is item 2's only unit.
     */
    public static final long BRANCH = 1, CASH = 1, CASH_BRANCH = 2, CASHIER = 1, USR = 1, EMP = 1, CRC = 1,
            CUST = 1, MEMBER = 2, POIN_MEMBER = 3, WH = 1, PRICELVL = 1, PMTD_CASH = 1, PMTD_DEBIT = 2,
            ITEM = 1, ITEM_TAX = 2, UNIT_PCS = 1, UNIT_TAX = 3, UNIT_BOX = 2;
    /**
     * Null until init has created the database; it doubles as the once-per-run flag and as the
     * target of connect.
     */
    private static String dbName;

    private PosTestDb() {
    }

    /** Creates, migrates and fills the database once per run; later calls return at once. */
    public static synchronized void init() throws Exception {
        // Test classes call init in their BeforeAll, so only the first caller does the work.
        if (dbName != null) {
            return;
        }
        String name = createDatabase("bee_test");
        // These must be set before migrateDatabase and before any client data access, because the
        // client builds its connection from them.
        System.setProperty("PORT", "5433");
        System.setProperty("DB_USER", "bee");
        System.setProperty("DB_PASSWORD", "bee");
        System.setProperty("DB_NAME", name);
        System.setProperty("branch.id", String.valueOf(BRANCH));
        System.setProperty("cashier.id", String.valueOf(CASHIER));
        System.setProperty("wh.id", String.valueOf(WH));
        // The name is recorded before migration, so if migration or inserts throw, later init
        // calls return at once without trying again.
        dbName = name;
        // The client's connection is released first, and the drop then forces off any sessions
        // that remain. The hook captures the local name, not the field.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            BDM.resetConnection();
            dropDatabase(name);
        }));
        // migrateDatabase signals failure by returning false; its stored throwable is attached as
        // the cause.
        if (!DataUtil.migrateDatabase()) {
            throw new IllegalStateException("migrateDatabase failed", DataUtil.getThrowable());
        }
        // Masters need the migrated schema, and the list loads below need the masters.
        insertMasters();
        // BPList/BPAccList.getInstance start their loading thread before setting
        // isLoadedOnInstance, so that thread mostly skips building the lookup rows; a second
        // Load (flag cleared by then) builds them.
        BPList.getInstance().Load();
        BPList.getInstance();
        BPAccList.getInstance().Load();
        BPAccList.getInstance();
    }

    /** A new empty database named prefix_timestamp. */
    public static String createDatabase(String prefix) throws SQLException {
        // The stamp runs from year to millisecond in 15 digits, keeping separate runs apart. With
        // the bee_test prefix the name is only lower-case letters, digits and underscores, so it
        // works unquoted.
        String name = prefix + "_" + new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date());
        try (Connection con = DriverManager.getConnection(HOST + "postgres", "bee", "bee");
                Statement st = con.createStatement()) {
            // CREATE DATABASE cannot run inside a transaction; a new JDBC connection is in
            // auto-commit mode, so the statement runs on its own.
            st.execute("CREATE DATABASE " + name);
        }
        return name;
    }

    public static void dropDatabase(String name) {
        try (Connection con = DriverManager.getConnection(HOST + "postgres", "bee", "bee");
                Statement st = con.createStatement()) {
            // IF EXISTS keeps a repeated drop from failing, and WITH (FORCE) ends other sessions
            // still using the database.
            st.execute("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        } catch (SQLException ex) {
            // Errors are only printed, because this runs from the shutdown hook, where a throw
            // could not reach a test.
            System.err.println("drop " + name + ": " + ex.getMessage());
        }
    }

    /**
     * Only usable after init has set dbName. Every call opens a new connection, which exec and
     * value close through try-with-resources.
     */
    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(HOST + dbName, "bee", "bee");
    }

    public static void exec(String sql, Object... params) throws SQLException {
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters are numbered from 1. setObject lets the driver pick the SQL
                // type, so the long constants are bound as bigint.
                ps.setObject(i + 1, params[i]);
            }
            ps.execute();
        }
    }

    /** First column of the first row, null when there is none. */
    public static Object value(String sql, Object... params) throws SQLException {
        try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is read; any further rows are ignored.
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    /** Asserts an amount by value, whatever its scale. */
    public static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "27000" matches 27000.00; a null actual fails with the
        // message rather than throwing.
        org.junit.jupiter.api.Assertions.assertTrue(actual != null && new BigDecimal(expected).compareTo(actual) == 0,
                "expected " + expected + " but was " + actual);
    }

    public static BigDecimal num(String sql, Object... params) throws SQLException {
        Object v = value(sql, params);
        // The value goes through toString so that any numeric column type works.
        // stripTrailingZeros turns 75000.00 into 7.5E+4, which assertAmount still matches by value
        // and toPlainString prints as 75000.
        return v == null ? null : new BigDecimal(v.toString()).stripTrailingZeros();
    }

    /** The open shift of the test cashier, opened (next shift of the day, 50,000 opening cash) when there is none. */
    public static long ensureShift() throws Exception {
        // The query yields null when the cashier has no open shift, which is what the null check
        // relies on.
        Object id = value("SELECT factiveposses(?)", CASHIER);
        if (id == null) {
            // The shift is opened through the client, then the id is read back, because
            // bukaKasir's result is not used here.
            Posses.getInstance().bukaKasir(nextShift(), new BigDecimal("50000"));
            id = value("SELECT factiveposses(?)", CASHIER);
        }
        // Going through Number accepts whatever integer type the driver returns.
        return ((Number) id).longValue();
    }

    public static String nextShift() throws SQLException {
        // Counts the cashier's shifts dated today, open or closed, plus one: with two shifts
        // already today the result is "3".
        return String.valueOf(((Number) value("SELECT count(*) + 1 FROM posses WHERE cashier_id = ? AND CAST(trxdate AS date) = current_date",
                CASHIER)).intValue());
    }

    /** Cashier 1 of branch 1 selling item 1 (10,000 a piece, 100,000 a box of 12) and item 2 (20,000, taxed 10%). */
    private static void insertMasters() throws SQLException {
        // The rate of 1 makes IDR amounts equal their base-currency amounts.
        exec("INSERT INTO crc (id, code, name, excrate, fisrate, isdefault, active) VALUES (?, 'IDR', 'Rupiah', 1, 1, true, true)", CRC);
        // Branch 1's default customer is CUST, the walk-in customer inserted below.
        exec("INSERT INTO branch (id, code, name, custdeft_id, active) VALUES (?, 'B1', 'Pusat', ?, true)", BRANCH, CUST);
        exec("INSERT INTO cash (id, code, name, crc_id, active) VALUES (?, 'KK1', 'Kas kasir', ?, true), (?, 'KC', 'Kas cabang', ?, true)",
                CASH, CRC, CASH_BRANCH, CRC);
        exec("INSERT INTO wh (id, code, name, active) VALUES (?, 'G1', 'Gudang', true)", WH);
        // Ties cashier 1 to its own cash, branch, warehouse and the branch cash that shift
        // transfers use.
        exec("INSERT INTO cashier (id, code, name, cash_id, branch_id, wh_id, cashbranch_id, active) VALUES (?, 'K1', 'Kasir 1', ?, ?, ?, ?, true)",
                CASHIER, CASH, BRANCH, WH, CASH_BRANCH);
        exec("INSERT INTO emp (id, code, name, active) VALUES (?, 'E1', 'Ani', true)", EMP);
        exec("INSERT INTO usr (id, login, emp_id, name, active, ispos) VALUES (?, 'ani', ?, 'Ani', true, true)", USR, EMP);
        exec("INSERT INTO pricelvl (id, code, name, active) VALUES (?, 'UMUM', 'Umum', true)", PRICELVL);
        exec("INSERT INTO bp (id, code, name, pricelvl_id, taxedonsale, taxinconsale, active) VALUES "
                + "(?, 'UMUM', 'Pelanggan umum', ?, true, false, true), (?, 'M1', 'Member (credit)', ?, true, false, true)",
                CUST, PRICELVL, MEMBER, PRICELVL);
        exec("INSERT INTO bp (id, code, name, pricelvl_id, taxedonsale, taxinconsale, active) VALUES (?, 'M2', 'Member poin', ?, true, false, true)",
                POIN_MEMBER, PRICELVL);
        exec("INSERT INTO bpbptype (bptype_code, bp_id) VALUES ('CUST', ?), ('CUST', ?), ('CUST', ?)", CUST, MEMBER, POIN_MEMBER);
        // The term types differ: CUST and POIN_MEMBER get 'C' and MEMBER gets 'R'. RcvTransTest
        // checks that choosing MEMBER gives a sale the term type "R".
        exec("INSERT INTO bpaccount (id, bp_id, crc_id, saletermtype, isdefault) VALUES (1, ?, ?, 'C', true), (2, ?, ?, 'R', true), (3, ?, ?, 'C', true)",
                CUST, CRC, MEMBER, CRC, POIN_MEMBER, CRC);
        // The credit limits (30 days, 5 invoices, 1,000,000) apply only to the credit member.
        exec("UPDATE bpaccount SET arduedays = 30, arlimitfreq = 5, arlimitamt = 1000000 WHERE bp_id = ?", MEMBER);
        exec("INSERT INTO tax (code, name, expr, active, isdefault) VALUES ('PPN', 'PPN', '10%', true, false)");
        exec("INSERT INTO item (id, code, name1, itemtype_code, issale, isstock, active, saleunit, stockunit, usepid) VALUES "
                + "(?, 'A1', 'Sabun', 'INV', true, true, true, ?, ?, false), (?, 'A2', 'Shampo', 'INV', true, true, true, ?, ?, false)",
                ITEM, UNIT_PCS, UNIT_PCS, ITEM_TAX, UNIT_TAX, UNIT_TAX);
        // conv is the number of pieces per unit, so one BOX of item 1 is 12 PCS.
        exec("INSERT INTO unit (id, item_id, idx, unit, conv) VALUES (?, ?, 1, 'PCS', 1), (?, ?, 2, 'BOX', 12), (?, ?, 1, 'PCS', 1)",
                UNIT_PCS, ITEM, UNIT_BOX, ITEM, UNIT_TAX, ITEM_TAX);
        exec("INSERT INTO itemsaletax (id, item_id, idx, tax_code) VALUES (1, ?, 1, 'PPN')", ITEM_TAX);
        exec("INSERT INTO price (item_id, pricelvl_id, crc_id, price1, price2, price3) VALUES (?, ?, ?, 10000, 100000, 0), (?, ?, ?, 20000, 0, 0)",
                ITEM, PRICELVL, CRC, ITEM_TAX, PRICELVL, CRC);
        // Both payment methods book into the cashier's cash CASH.
        exec("INSERT INTO pmtd (id, idx, code, name, cash_id, active) VALUES (?, 0, 'CASH', 'Tunai', ?, true), (?, 1, 'DC', 'Debit', ?, true)",
                PMTD_CASH, CASH, PMTD_DEBIT, CASH);
        // Migration may already have rows for these codes, so the upsert overwrites their values
        // instead of failing on the conflict.
        exec("INSERT INTO reg (modul_code, code, value) VALUES ('POS', 'CUST_DEFAULT', ?), ('POS', 'ROUND', '0'), "
                + "('POS', 'POSSES_ENABLED', '1'), ('POS', 'RENUM_DETAIL', '1') ON CONFLICT (code) DO UPDATE SET value = EXCLUDED.value", String.valueOf(CUST));
    }

    /** The logged-in user of the tests: user 1, holding every right. */
    @ServiceProvider(service = BAuthMgr.class)
    public static class Auth extends BAuthMgr {

        /**
         * Login and logout do nothing, so tests need no credentials and the user is always USR.
         */
        @Override
        public void login(String userid, char[] password) {
        }

        @Override
        public void loginByPIN(String pin) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void AuthUsrObj(String pin, String objCode, String acsType, java.sql.Date date) {
        }

        @Override
        public boolean getAuth(String objCode, String acsType) {
            // Every rights check passes, so client code guarded by rights always runs.
            return true;
        }

        @Override
        public boolean getAuth(String objCode, String acsType, Date date) {
            return true;
        }

        @Override
        public boolean getAuth(Long userId, String objCode, String acsType, Date date) {
            return true;
        }

        @Override
        public boolean getAuthDlg(String objCode, String acsType) {
            // Grants the right without any dialog, so tests never block waiting for a supervisor.
            return true;
        }

        @Override
        public Long getUserID() {
            return USR;
        }

        @Override
        public String getUserName() {
            return "ani";
        }

        @Override
        public void setTransDate(java.sql.Date transDate) {
        }
    }
}
