/*
 * Builds, once per JVM, the POS database that the sale tests share. open() is synchronized and
 * returns at once when name is set. Otherwise it creates a database named after the process id,
 * registers a shutdown hook to drop it, migrates it, and loads the JSON master files into their
 * tables. It then adds sale rights, receipt designs, PINs and settings, and finally logs the
 * cashier in by PIN and opens that cashier's shift. drop() removes the database and clears name,
 * and exec() and rows() are the JDBC helpers the tests also use.
 */
package com.galdenix.jobs.sale;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.LocalTables;
import com.galdenix.lib.security.BAuthMgr;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A POS database for the sale jobs: the cloud stand-in's example master rows (branch, cashier, cash, items with
 * units, barcodes and prices, members with their accounts, users), the sale rights of the two groups, user PINs, and an open shift
 * of cashier K01 started by the cashier (who has no discount or price rights; the owner is the supervisor).
 */
final class SaleDb {

    /**
     * The PINs are written to users 1 and 2 below; SALE is the object code the rights rows refer
     * to.
     */
    static final String OWNER_PIN = "111111";
    static final String CASHIER_PIN = "222222";
    static final String SALE = "CSRD-202";
    /**
     * Null until open() and again after drop(), so it also tells whether the database exists.
     */
    private static String name;

    private SaleDb() {
    }

    static synchronized void open() throws Exception {
        if (name != null) {
            return;
        }
        // Using the process id keeps JVMs that run at the same time from sharing one database.
        name = "jsale1_" + ProcessHandle.current().pid();
        // Drops a leftover database from an earlier run that had the same process id.
        admin("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        admin("CREATE DATABASE " + name);
        // If the JVM ends without drop(), the hook drops the database. drop() does nothing once
        // name is null, so running it twice is harmless.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                drop();
            } catch (Exception ex) {
                System.err.println("drop " + name + ": " + ex);
            }
        }));
        // Set before migrateDatabase so the migration targets this database on port 5433.
        System.setProperty("PORT", "5433");
        System.setProperty("DB_NAME", name);
        if (!DataUtil.migrateDatabase()) {
            // The migration's own failure is passed on as the cause.
            throw new IllegalStateException("schema", DataUtil.getThrowable());
        }
        try (Connection con = LocalTables.open()) {
            // The relative path needs the stubs folder beside the working directory. listFiles
            // returns null if the folder is missing, and the loop then throws.
            File[] files = new File("../stubs/cloud/data/db/toko_contoh/master").listFiles((d, n) -> n.endsWith(".json"));
            for (File f : files) {
                String key = f.getName().replace(".json", "");
                // The table name is the lower-cased file name, except ITEMUNIT goes to unit and
                // POINSTOCK goes to pointstockin.
                String table = key.equals("ITEMUNIT") ? "unit" : key.equals("POINSTOCK") ? "pointstockin" : key.toLowerCase();
                LocalTables.save(con, table, new JSONArray(Files.readString(f.toPath())), null, null, true);
            }
            // ON CONFLICT DO NOTHING keeps rows the migration may already have written.
            exec(con, "INSERT INTO obj (code, name, enabled) VALUES (?, ?, true) ON CONFLICT DO NOTHING", SALE, "Penjualan POS");
            for (String acs : List.of("ENB", "NEW", "EDIT", "UPD", "VOI", "DEL", "PRN", "RPRN", "PRICE", "DISC", "DISCM")) {
                exec(con, "INSERT INTO grpprv (grp_id, obj_code, acstype, enabled) VALUES (1, ?, ?, true) ON CONFLICT DO NOTHING", SALE, acs);
                // Group 2 gets a row for every access type, but only ENB, NEW, UPD and PRN are
                // enabled, so PRICE, DISC and DISCM need a supervisor. Group 1 has all of them
                // enabled.
                exec(con, "INSERT INTO grpprv (grp_id, obj_code, acstype, enabled) VALUES (2, ?, ?, ?) ON CONFLICT DO NOTHING", SALE, acs,
                        List.of("ENB", "NEW", "UPD", "PRN").contains(acs));
            }
            // The stand-in's example rows type members "C"; the POS lists customers of type CUST.
            exec(con, "UPDATE bpbptype SET bptype_code='CUST' WHERE bptype_code='C'");
            // ... and number the tenders as the POS reads them: cash idx 0, the other tenders idx 99.
            exec(con, "UPDATE pmtd SET idx = CASE WHEN code='TUNAI' THEN 0 ELSE 99 END");
            for (long bp = 1; bp <= 2; bp++) {
                // A default cash-term account with 0 due days and currency 1 for members 1 and 2.
                exec(con, "INSERT INTO bpaccount (id, bp_id, crc_id, saletermtype, arduedays, isdefault) VALUES (?, ?, 1, 'C', 0, true) ON CONFLICT DO NOTHING", bp, bp);
            }
            // Receipt designs, where the schema brings none: the sale, its lines and the reprint mark.
            String[][] rpts = {{"POS_58mm", "TITLE", "NOTA [TRXNO]", "SUBREPORT", "", "SUMMARY", "TOTAL [TOTAL]"},
                {"POSD_58mm", "DETAIL", "[ITEMNAME] [QTY] [SUBTOTAL]"}, {"POS_DUPLICATE_58mm", "TITLE", "DUPLIKAT"}};
            for (String[] r : rpts) {
                // An existing design is left as it is.
                if (!rows("SELECT 1 FROM rpt WHERE rptid=?", r[0]).isEmpty()) {
                    continue;
                }
                exec(con, "INSERT INTO rpt (rptid, rptdesc, paperwidth) VALUES (?, ?, 32)", r[0], r[0]);
                for (int i = 1; i < r.length; i += 2) {
                    exec(con, "INSERT INTO rband (rptid, rowno, bandtype, bandtext, bandopt) VALUES (?, ?, ?, ?, '')", r[0], i, r[i], r[i + 1]);
                }
            }
            exec(con, "UPDATE usr SET pin=? WHERE id=1", OWNER_PIN);
            exec(con, "UPDATE usr SET pin=? WHERE id=2", CASHIER_PIN);
            // Upserts so shifts are switched on and no track number is required, whatever the
            // migration wrote.
            exec(con, "INSERT INTO reg (code, value) VALUES ('POSSES_ENABLED', '1'), ('POS_TRACKNO_REQUIRED', '0') "
                    + "ON CONFLICT (code) DO UPDATE SET value = EXCLUDED.value");
        }
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("branch.id", "1");
        props.putSystemProperty("cashier.id", "1");
        props.putSystemProperty("wh.id", "1");
        // The cashier logs in before the shift is opened, so the shift belongs to the cashier and
        // not to the owner.
        BAuthMgr.getDefault().loginByPIN(CASHIER_PIN);
        Posses posses = Posses.getInstance();
        // Opens the shift for cashier "1" with a starting balance of 100,000. The new row's id
        // becomes the active shift that sales are saved under.
        posses.bukaKasir("1", new BigDecimal("100000"));
        ActivePossesMgr.getInstance().setCurrentActivePosses(posses.getDataSet().getLong("id"));
    }

    static synchronized void drop() throws Exception {
        if (name != null) {
            admin("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
            name = null;
        }
    }

    static void exec(Connection con, String sql, Object... params) throws Exception {
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // Parameters are 1-based, and setObject lets the driver choose the SQL type, for
                // example a Boolean for enabled.
                ps.setObject(i + 1, params[i]);
            }
            ps.execute();
        }
    }

    /**
     * The rows of a query, each as an array of its columns.
     */
    static List<Object[]> rows(String sql, Object... params) throws Exception {
        List<Object[]> out = new ArrayList<>();
        // Each call opens its own connection through LocalTables.open(), separate from the POS's
        // connection.
        try (Connection con = LocalTables.open(); PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    out.add(row);
                }
            }
        }
        return out;
    }

    private static void admin(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee");
                Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }
}
