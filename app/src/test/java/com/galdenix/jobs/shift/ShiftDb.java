/*
 * Prepares, once per JVM, the database and working folder the shift tests run against. start
 * creates a temporary folder, copies Local.xml into it and points user.dir there, then initialises
 * the shared test database. It then seeds the operator PIN, stock, reg settings and two-band
 * receipt layouts, and finally sets the cashier, branch and warehouse properties and logs in by
 * PIN. dir doubles as the started flag, so later start calls return at once. drop removes the
 * folder, and exec and value pass SQL straight to PosTestDb.
 */
package com.galdenix.jobs.shift;

import com.galdenix.PosTestDb;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.lib.security.BAuthMgr;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The shared test database (PosTestDb) plus what the shift jobs read (behind the licence gate):
 * the operator's PIN, stock, the shift settings in reg and the cash-deposit receipt designs. The
 * working folder (bee.properties, Local.xml) is a temporary copy.
 */
final class ShiftDb {

    /**
     * Null until start has run; a non-null value makes later start calls do nothing, so the
     * seeding happens only once per JVM.
     */
    static Path dir;

    private ShiftDb() {
    }

    static synchronized void start() throws Exception {
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("jshift");
        Files.copy(Path.of("../galdenix/src/main/resources/Local.xml"), dir.resolve("Local.xml"));
        // Set before PosTestDb.init and the login, so code running after this that resolves files
        // against user.dir uses the temporary copy.
        System.setProperty("user.dir", dir.toString());
        PosTestDb.init();
        // Every user gets PIN 1234 and group 1, which the loginByPIN call at the end of start
        // relies on.
        exec("UPDATE usr SET pin = '1234', grp_id = 1");
        // Item 1 has 12 on hand in warehouse 1; ON CONFLICT leaves an existing row as it is when
        // the database already holds one.
        exec("INSERT INTO stock (item_id, wh_id, qty, active) VALUES (1, 1, 12, true) ON CONFLICT DO NOTHING");
        exec("UPDATE reg SET value = '100000' WHERE code = 'POS_MODAL'");
        // Each pair is a code and a value. The code is also used as the name, and the upsert on
        // code overwrites the value of a row that is already present.
        for (String[] r : new String[][]{{"POS_AUTOMODAL", "0"}, {"POSSES_AUTOPRN", "1"}, {"POSSES_ACTUAL_ENDCASH", "1"},
            {"POSSES_RPT", "POSSES_58mm"}, {"POSSES_CADJ_RPT", "POSSES_CADJ_58mm"}}) {
            exec("INSERT INTO reg (modul_code, code, name, value) VALUES ('POS', ?, ?, ?)"
                    + " ON CONFLICT (code) DO UPDATE SET value = EXCLUDED.value", r[0], r[0], r[1]);
        }
        // receipt designs (normally downloaded): a title line naming the section and one line per row
        String[][] rpts = {{"POSSES_58mm", "SETORAN [TRXNO] SHIFT [SHIFT]", "AWAL [STARTBAL] SETOR [ENDCASH] FISIK [TOTACTUALCASH]"},
            {"POSSES_CADJ_58mm", "KAS IN/OUT", "KAS [CADJNOTE] [CADJAMT]"}, {"POSSES_REKAPPAYMENT_58mm", "REKAP BAYAR", "BAYAR [PAYMENT] [SUBTOTAL]"},
            {"POSSES_REKAPCUST_58mm", "REKAP CUSTOMER", "CUST [BPNAME] [TOTAL]"}, {"POSSES_REKAPITEM_58mm", "REKAP ITEM", "ITEM [ITEMNAME] [QTY]"},
            {"POSSES_REKAPFAKTUR_58mm", "[HEADER]", "FAKTUR [TRXNO] [TOTAL]"}, {"POSSES_REKAPSOLUNAS_58mm", "SO LUNAS", "SO [TRXNO]"},
            {"POSSES_DP_SO_58mm", "DP SO", "DP [TRXNO]"}, {"POSSES_PELUNASAN_SO_58mm", "PELUNASAN SO", "LUNAS [TRXNO]"},
            {"POSSES_DP_SALE_58mm", "DP JUAL", "DP [TRXNO]"}, {"POSSES_PELUNASAN_SALE_58mm", "PELUNASAN JUAL", "LUNAS [TRXNO]"},
            {"POS_DUPLICATE_58mm", "DUPLIKAT", ""}};
        // Every layout ends with exactly two bands, a TITLE at row 1 and a DETAIL at row 2, at
        // paper width 48. Deleting the old bands first keeps the count at two when the rpt row
        // already exists.
        for (String[] r : rpts) {
            exec("INSERT INTO rpt (rptid, rptdesc, paperwidth) VALUES (?, ?, 48) ON CONFLICT (rptid) DO UPDATE SET paperwidth = 48", r[0], r[0]);
            exec("DELETE FROM rband WHERE rptid = ?", r[0]);
            exec("INSERT INTO rband (rptid, rowno, bandtype, bandtext, bandopt) VALUES (?, 1, 'TITLE', ?, ''), (?, 2, 'DETAIL', ?, '1')", r[0], r[1], r[0], r[2]);
        }
        // Cashier, branch and warehouse 1 match the ids the seeded rows and the tests' inserts
        // use.
        SystemProperties.getDefault().putSystemProperty("cashier.id", "1");
        SystemProperties.getDefault().putSystemProperty("branch.id", "1");
        SystemProperties.getDefault().putSystemProperty("wh.id", "1");
        // Logs in with the PIN set above.
        BAuthMgr.getDefault().loginByPIN("1234");
    }

    /** Removes the working folder; the harness drops its database at JVM exit. */
    static synchronized void drop() {
        // Deletes only the folder's direct entries; the folder itself can be deleted only once it
        // is empty.
        for (File f : dir.toFile().listFiles()) {
            f.delete();
        }
        dir.toFile().delete();
    }

    /**
     * exec and value hand the SQL and its positional arguments straight to PosTestDb.
     */
    static void exec(String sql, Object... args) throws Exception {
        PosTestDb.exec(sql, args);
    }

    static Object value(String sql, Object... args) throws Exception {
        return PosTestDb.value(sql, args);
    }
}
