package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.lib.data.BDM;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Administration of the local PostgreSQL database: role and database creation, terminate, drop,
 * rename and pg_dump backups.
 */
public class DBUtil {

    public static void cekConnectionPG() {
        cekConnectionPG(true, true, false);
    }

    /**
     * Opens and closes a connection to the configured database. A failed password for the
     * configured role creates the role; a missing database creates it (and migrates it when
     * migrate is true); then the check runs again. Other errors are rethrown.
     */
    public static void cekConnectionPG(boolean autocreateRole, boolean autocreateDB, boolean migrate) {
        DataDM bdm = new DataDM();
        try {
            bdm.getDatabase();
            bdm.getDatabase().closeConnection();
        } catch (RuntimeException ex) {
            String errMsg = String.valueOf(ex.getMessage());
            if (autocreateRole && (errMsg.contains("password authentication failed for user \"" + bdm.getUserName() + "\"")
                    || errMsg.contains("role \"" + bdm.getUserName() + "\" does not exist"))) {
                createUserPG();
                cekConnectionPG(false, autocreateDB, migrate);
            } else if (autocreateDB && errMsg.contains("database \"" + bdm.getDbName() + "\" does not exist")) {
                createDatabasePG();
                if (migrate) {
                    DataUtil.migrateDatabase();
                }
                cekConnectionPG(autocreateRole, false, false);
            } else {
                throw ex;
            }
        }
    }

    public static void createDatabasePG() {
        execute(new DummyDM(), "CREATE DATABASE " + ident(DataDM.getDefault().getDbName()), true);
    }

    public static String getDatabaseNamePG() {
        return DataDM.getDefault().getDbName();
    }

    /** Creates the application role, connected as the superuser postgres (PG_SUPERPASSWORD). */
    public static void createUserPG() {
        DataDM su = new DummyDM() {
            @Override
            public String getUserName() {
                return DataDM.pgProp("PG_SUPERUSER", "postgres");
            }

            @Override
            public String getPassword() {
                return DataDM.pgProp("PG_SUPERPASSWORD", "postgres");
            }
        };
        BDM def = DataDM.getDefault();
        execute(su, "CREATE USER " + ident(def.getUserName()) + " SUPERUSER CREATEDB LOGIN ENCRYPTED PASSWORD '"
                + def.getPassword().replace("'", "''") + "'", true);
    }

    public static void dropDatabasePG(BDM bdm, boolean closeConnection, String dbName) {
        execute(bdm == null ? new DummyDM() : bdm, "DROP DATABASE IF EXISTS " + ident(nameOr(dbName)), closeConnection);
    }

    /** Renames the current database; the caller then stores DB_NAME and reconnects. */
    public static void renameDatabasePG(String dbNameNew) {
        String old = DataDM.getDefault().getDbName();
        BDM.resetConnection();
        DummyDM bdm = new DummyDM();
        terminateAllConnection(bdm, false, old);
        renameDatabasePG(bdm, true, old, dbNameNew);
    }

    public static void renameDatabasePG(BDM bdm, boolean closeConnection, String dbNameOld, String dbNameNew) {
        execute(bdm == null ? new DummyDM() : bdm, "ALTER DATABASE " + ident(nameOr(dbNameOld)) + " RENAME TO " + ident(dbNameNew), closeConnection);
    }

    /** Ends every other session on the named database. */
    public static void terminateAllConnection(BDM bdm, boolean closeConnection, String dbName) {
        BDM exec = bdm == null ? new DummyDM() : bdm;
        try {
            Connection con = exec.getDatabase().getJdbcConnection();
            try (PreparedStatement ps = con.prepareStatement(
                    "SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname=? AND pid<>pg_backend_pid()")) {
                ps.setString(1, nameOr(dbName));
                ps.execute();
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                exec.getDatabase().closeConnection();
            }
        }
    }

    /**
     * Terminates the sessions of dbName, dumps it into dirBackup, then drops it. Nothing happens
     * when the database does not exist; the drop runs only after a successful dump.
     */
    public static void resetDatabase(String dbName, String dirBackup) throws Exception {
        String name = nameOr(dbName);
        DummyDM bdm = new DummyDM();
        try {
            Connection con = bdm.getDatabase().getJdbcConnection();
            try (PreparedStatement ps = con.prepareStatement("SELECT 1 FROM pg_database WHERE datname=?")) {
                ps.setString(1, name);
                if (!ps.executeQuery().next()) {
                    return;
                }
            }
            BDM.resetConnection();
            terminateAllConnection(bdm, false, name);
            backupDatabasePG(name, dirBackup);
            dropDatabasePG(bdm, false, name);
        } finally {
            bdm.getDatabase().closeConnection();
        }
    }

    public static void backupDatabasePG(String dbName, String dir) throws Exception {
        backupDatabasePG(dbName, dir, null);
    }

    /**
     * pg_dump in custom format (clean, blobs, no owner) to dir/backupName, or dir/&lt;dbName&gt;.bee
     * when backupName is empty. PSQL_LOC, when set, is the directory of pg_dump.
     */
    public static void backupDatabasePG(String dbName, String dir, String backupName) throws Exception {
        String command = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? "pg_dump.exe" : "pg_dump";
        String loc = DataDM.pgProp("PSQL_LOC", null);
        if (loc != null && loc.length() > 0) {
            command = new File(loc, command).getPath();
        }
        BDM def = DataDM.getDefault();
        String[] host = def.getHostname().split(":");
        String port = host.length > 1 ? host[1] : "5433";
        String file = backupName != null && backupName.length() > 0 ? backupName : dbName + ".bee";
        File out = new File(dir, file);
        ProcessBuilder pb = new ProcessBuilder(command, "-O", "-h", host[0], "-p", port, "-U", def.getUserName(),
                "-F", "c", "-b", "-v", "-c", "-f", out.getPath(), dbName);
        pb.environment().put("PGPASSWORD", def.getPassword());
        pb.redirectErrorStream(true);
        Process p = pb.start();
        StringBuilder log = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                log.append(line).append('\n');
            }
        }
        if (p.waitFor() != 0 || !out.exists()) {
            throw new Exception("Backup database gagal\n" + log);
        }
    }

    private static String nameOr(String dbName) {
        return dbName != null && dbName.length() > 0 ? dbName : DataDM.getDefault().getDbName();
    }

    /** A database or role name as a quoted SQL identifier. */
    private static String ident(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static void execute(BDM bdm, String sql, boolean closeConnection) {
        try (Statement st = bdm.getDatabase().getJdbcConnection().createStatement()) {
            st.execute(sql);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        } finally {
            if (closeConnection) {
                bdm.getDatabase().closeConnection();
            }
        }
    }
}
