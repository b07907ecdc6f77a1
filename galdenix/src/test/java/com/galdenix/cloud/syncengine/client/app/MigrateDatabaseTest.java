/*
 * Tests that DataUtil.migrateDatabase builds the whole schema in an empty PostgreSQL database. A
 * second run, and a run after its schema_migration row is deleted, must leave the fingerprint of
 * tables, columns, routines, ncount and reg unchanged. DB_NAME points at a fresh database during
 * the test. The finally block restores DB_NAME and drops that database, even when an assertion
 * fails.
 */
package com.galdenix.cloud.syncengine.client.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.PosTestDb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class MigrateDatabaseTest {

    /** Tables with their columns, routines with their bodies, seed rows: one fingerprint. */
    private static final String FINGERPRINT = "SELECT md5(concat("
            + "(SELECT string_agg(table_name || '.' || column_name || ':' || data_type, ',' ORDER BY table_name, column_name)"
            + "   FROM information_schema.columns WHERE table_schema = 'public'),"
            + "(SELECT string_agg(p.proname || md5(pg_get_functiondef(p.oid)), ',' ORDER BY p.proname, md5(pg_get_functiondef(p.oid)))"
            + "   FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace WHERE n.nspname = 'public'),"
            + "(SELECT string_agg(code || '=' || transcode || curno, ',' ORDER BY code) FROM ncount),"
            + "(SELECT string_agg(code || '=' || value, ',' ORDER BY code) FROM reg)))";

    @Test
    void createsSchemaOnEmptyDatabaseAndSecondRunChangesNothing() throws Exception {
        PosTestDb.init();
        String main = System.getProperty("DB_NAME");
        String empty = PosTestDb.createDatabase("bee_test_migrate");
        // migrateDatabase takes no database argument, so the test points DB_NAME at the empty
        // database before calling it.
        System.setProperty("DB_NAME", empty);
        try (Connection con = DriverManager.getConnection(PosTestDb.HOST + empty, "bee", "bee");
                Statement st = con.createStatement()) {
            assertTrue(DataUtil.migrateDatabase());
            for (String t : new String[]{"sale", "saled", "posses", "rcv", "sret", "promo", "pointcard"}) {
                assertNotNull(value(st, "SELECT to_regclass('public." + t + "')"), t);
            }
            // Seed rows are written as well as tables, for example the TAXSALENO counter with
            // transcode TX.
            assertEquals("TX", value(st, "SELECT transcode FROM ncount WHERE code = 'TAXSALENO'"));
            // This fingerprint, taken after the first run, is the reference every later run must
            // match.
            String first = value(st, FINGERPRINT);

            assertTrue(DataUtil.migrateDatabase());
            assertEquals(first, value(st, FINGERPRINT));
            // The second run adds no marker row, so exactly one remains.
            assertEquals("1", value(st, "SELECT count(*) FROM schema_migration"));

            // the script itself re-applies harmlessly once its marker row is gone
            st.execute("DELETE FROM schema_migration");
            // If migration returns false, the stored throwable is shown in the failure message.
            assertTrue(DataUtil.migrateDatabase(), String.valueOf(DataUtil.getThrowable()));
            assertEquals(first, value(st, FINGERPRINT));
        } finally {
            System.setProperty("DB_NAME", main);
            PosTestDb.dropDatabase(empty);
        }
    }

    private static String value(Statement st, String sql) throws Exception {
        try (ResultSet rs = st.executeQuery(sql)) {
            // Returns null when the query gives no row.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
