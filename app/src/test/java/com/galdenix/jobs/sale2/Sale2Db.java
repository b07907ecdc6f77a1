package com.galdenix.jobs.sale2;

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
import java.util.List;

import org.json.JSONArray;

/**
 * A POS database for the sale2 jobs (behind the licence gate): the cloud stand-in's example master rows, every
 * POS right for the owner's group, PIN 111111, and an open shift of cashier 1 with 100,000 opening cash.
 */
public final class Sale2Db {

    static final String PIN = "111111";
    private static String name;

    private Sale2Db() {
    }

    public static synchronized void open() throws Exception {
        if (name != null) {
            return;
        }
        name = "jsale2_" + ProcessHandle.current().pid();
        admin("DROP DATABASE IF EXISTS " + name + " WITH (FORCE)");
        admin("CREATE DATABASE " + name);
        Runtime.getRuntime().addShutdownHook(new Thread(Sale2Db::drop));
        System.setProperty("PORT", "5433");
        System.setProperty("DB_NAME", name);
        if (!DataUtil.migrateDatabase()) {
            throw new IllegalStateException("schema", DataUtil.getThrowable());
        }
        try (Connection con = LocalTables.open()) {
            File[] files = new File("../stubs/cloud/data/db/toko_contoh/master").listFiles((d, n) -> n.endsWith(".json"));
            for (File f : files) {
                String key = f.getName().replace(".json", "");
                String table = key.equals("ITEMUNIT") ? "unit" : key.equals("POINSTOCK") ? "pointstockin" : key.toLowerCase();
                LocalTables.save(con, table, new JSONArray(Files.readString(f.toPath())), null, null, true);
            }
            for (String obj : List.of("CSRD-201", "CSRD-202", "CSRD-203", "CSRD-302", "CSRD-601")) {
                exec("INSERT INTO obj (code, name, enabled) VALUES (?, ?, true) ON CONFLICT DO NOTHING", obj, obj);
                for (String acs : List.of("ENB", "NEW", "EDIT", "UPD", "VOI", "DEL", "PRN", "RPRN", "PRICE", "DISC", "DISCM", "DRAWER")) {
                    exec("INSERT INTO grpprv (grp_id, obj_code, acstype, enabled) VALUES (1, ?, ?, true) ON CONFLICT DO NOTHING", obj, acs);
                }
            }
            // the stand-in's members are typed "C"; the POS lists type "CUST" and needs an account per member
            exec("INSERT INTO bptype (code, name) VALUES ('CUST', 'Customer') ON CONFLICT DO NOTHING");
            exec("INSERT INTO bpbptype (bptype_code, bp_id) SELECT 'CUST', id FROM bp ON CONFLICT DO NOTHING");
            exec("INSERT INTO bpaccount (id, bp_id, crc_id, saletermtype, isdefault) SELECT id, id, 1, 'C', true FROM bp ON CONFLICT DO NOTHING");
            exec("UPDATE usr SET pin=? WHERE id=1", PIN);
            exec("INSERT INTO reg (code, value) VALUES ('POSSES_ENABLED', '1'), ('POS_TRACKNO_REQUIRED', '0'), ('RENUM_DETAIL', '1') ON CONFLICT (code) DO UPDATE SET value = EXCLUDED.value");
        }
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("branch.id", "1");
        props.putSystemProperty("cashier.id", "1");
        props.putSystemProperty("wh.id", "1");
        BAuthMgr.getDefault().loginByPIN(PIN);
        Posses posses = Posses.getInstance();
        posses.bukaKasir("1", new BigDecimal("100000"));
        ActivePossesMgr.getInstance().setCurrentActivePosses(posses.getDataSet().getLong("id"));
    }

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
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    private static void admin(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5433/postgres", "bee", "bee");
                Statement st = c.createStatement()) {
            st.execute(sql);
        }
    }
}
