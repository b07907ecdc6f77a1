/*
 * Static helpers that prepare, inspect and tear down the local PostgreSQL database used by the
 * data module. The connection checks react to the server's error text: they create a missing role
 * or database and then retry. Administrative statements run through modules bound to the postgres
 * maintenance database, since PostgreSQL cannot drop or rename the database a session is connected
 * to. resetDatabase chains the pieces: it exports report designs to CSV files and a zip, ends
 * sessions, dumps the database with pg_dump, and then drops it.
 */
package com.galdenix.beepos.updater.lib.data;

import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.bl.util.QueryUtil;
import com.galdenix.beepos.updater.lib.BHelp;
import com.galdenix.lib.OSInfo;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Util terkait dengan database
 */
public class DBUtil {
    public static void cekConnectionPG() {
        cekConnectionPG(true, true);
    }

    /**
     * Opens and closes a throwaway connection. On failure the message is matched against
     * PostgreSQL's wording; for example, with user bee the text password authentication failed for
     * user "bee" creates the role, and a missing database creates the database. In both cases the
     * check runs again, and any other error is rethrown.
     */
    public static void cekConnectionPG(boolean autocreateRole, boolean autocreateDB) {
        DataDM bdm = new DataDM();
        try {
            bdm.getDatabase();
            bdm.getDatabase().closeConnection();            
        } catch (Exception ex) {
            String errMsg = ex.getMessage();
            if (autocreateRole &&
                    errMsg.contains("password authentication failed for user \"" + bdm.getUserName() + "\"")) {
                createUserPG();
                cekConnectionPG(autocreateRole, autocreateDB);
            } else if (autocreateDB &&
                    errMsg.contains("database \"" + bdm.getDbName() + "\" does not exist")) {
                createDatabasePG();
                cekConnectionPG(autocreateRole, autocreateDB);
            } else {
                throw ex;
            }
        }
    }

    /**
     * Runs through a module connected to the postgres database, and names the new database after
     * the registered default module's getDbName; with no configured name, that is the generated
     * timestamped name.
     */
    public static void createDatabasePG() {
        DummyDM bdm = new DummyDM();
        String localCommand = "CREATE DATABASE " + DataDM.getDefault().getDbName();
        System.out.println(localCommand);
        QueryUtil.executeQuery(bdm, localCommand, true);
    }

    /**
     * Logs in as postgres to the postgres database, because this runs when the configured role
     * cannot authenticate. It creates that role with the configured name and password.
     */
    public static void createUserPG() {
        DummyDM2 bdm = new DummyDM2();
        String localCommand = "create user \""+DataDM.getDefault().getUserName()+"\" superuser createdb login encrypted password "+BHelp.QuoteSingle(DataDM.getDefault().getPassword());
        System.out.println(localCommand);
        QueryUtil.executeQuery(bdm, localCommand, true);
    }

    /**
     * Any message containing both database and does not exist counts as a missing database; every
     * other failure propagates.
     */
    public static boolean isDBExistPG() {
        try {
            DataDM bdm = new DataDM();
            bdm.getDatabase();
            bdm.getDatabase().closeConnection();
            return true;
        } catch (Exception ex) {
            String errMsg = ex.getMessage();
            if (errMsg.contains("database") &&
                    errMsg.contains("does not exist")) return false;
            else throw ex;
        }
    }

    public static void dropDatabasePG(BDM bdm, boolean closeConnection) {
        dropDatabasePG(bdm, closeConnection, null);
    }

    /**
     * A null bdm falls back to a module on the postgres database, and a null or empty dbName falls
     * back to the default module's name. closeConnection is passed through to
     * QueryUtil.executeQuery.
     */
    public static void dropDatabasePG(BDM bdm, boolean closeConnection, String dbName) {
        BDM bdmExec;
        if (bdm == null) {
            bdmExec = new DummyDM();
        } else bdmExec = bdm;

        String dbNameTmp;
        if (dbName != null && dbName.length() > 0) dbNameTmp = dbName;
        else dbNameTmp = DataDM.getDefault().getDbName();

        String sql = "DROP DATABASE " + dbNameTmp;
        System.out.println(sql);
        QueryUtil.executeQuery(bdmExec, sql, closeConnection);
    }

    public static void renameDatabasePG(BDM bdm, boolean closeConnection, final String dbNameNew) {
        renameDatabasePG(bdm, closeConnection, null, dbNameNew);
    }

    /**
     * Uses the same fallbacks as dropDatabasePG; for example, dbNameOld null and dbNameNew x gives
     * ALTER DATABASE <default name> RENAME TO x.
     */
    public static void renameDatabasePG(BDM bdm, boolean closeConnection, String dbNameOld, final String dbNameNew) {
        BDM bdmExec;
        if (bdm == null) {
            bdmExec = new DummyDM();
        } else bdmExec = bdm;

        String dbname;
        if (dbNameOld != null && dbNameOld.length() > 0) dbname = dbNameOld;
        else dbname = DataDM.getDefault().getDbName();

        String sql = "ALTER DATABASE " + dbname + " RENAME TO " + dbNameNew;
        System.out.println(sql);
        QueryUtil.executeQuery(bdmExec, sql, closeConnection);
    }

    public static void terminateAllConnection(BDM bdm, boolean closeConnection) {
        terminateAllConnection(bdm, closeConnection, null);
    }

    /**
     * Uses the same fallbacks as the other helpers. Here the name is compared as a string value
     * against pg_stat_activity.datname, so it is quoted with BHelp.QuoteSingle rather than used as
     * an identifier.
     */
    public static void terminateAllConnection(BDM bdm, boolean closeConnection, String dbName) {
        BDM bdmExec;
        if (bdm == null) {
            bdmExec = new DummyDM();
        } else bdmExec = bdm;

        String dbnameTmp;
        if (dbName != null && dbName.length() > 0) dbnameTmp = dbName;
        else dbnameTmp = DataDM.getDefault().getDbName();

        String sql = "SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname= " +
                BHelp.QuoteSingle(dbnameTmp);
        QueryUtil.executeQuery(bdmExec, sql, closeConnection);
    }

    /**
     * Mereset database
     * @param dirBackup
     */
    public static void resetDatabase(String dirBackup) {
        try {
            // Role creation is allowed but database creation is not. A missing database means
            // there is nothing to reset, so the method returns quietly.
            cekConnectionPG(true, false);
        } catch (Exception ex) {
            String errMsg = ex.getMessage();
            if (errMsg.contains("database \"" + DataDM.getDefault().getDbName() + "\" does not exist")) {
                return;
            } else throw ex;
        }

        DummyDM bdm = new DummyDM();
        try {
            try {
                // Failures in the design export are ignored so that the backup and drop still run.
                eksportDesainNotaAll(BDM.getDefault(), dirBackup);
            } catch (Exception e) {}

            // The name is read once so that termination, backup and drop all target the same
            // database.
            final String dbNameBackup = DataDM.getDefault().getDbName();
            // Sessions are ended first because PostgreSQL refuses to drop a database that other
            // sessions are connected to.
            terminateAllConnection(bdm, false, dbNameBackup);
            // A failing dump throws before dropDatabasePG, so the drop runs only after a dump file
            // exists.
            backupDatabasePG(dbNameBackup, dirBackup);
            dropDatabasePG(bdm, false, dbNameBackup);
        } catch (Exception e) {

        } finally {
            // The maintenance connection is closed whether or not the steps succeeded.
            bdm.getDatabase().closeConnection();
        }
    }

    /**
     * Builds a pg_dump command line from the default module's host, port and user, then runs it. A
     * configured PostgreSQL directory is prefixed directly to the executable name, so it must end
     * with a separator.
     */
    public static void backupDatabasePG(String dbName, String dir) throws Exception{
        try{
            String locationPG = POSBLUtil.getPGLocationProp();
            String command;
            if ( OSInfo.isWindows() ) {
                command = "pg_dump.exe";
            } else if ( OSInfo.isLinux() ) {
                command = "pg_dump";
            } else {
                command = "pg_dump";
            }

            if (locationPG != null && locationPG.length() > 0) command = locationPG+command;

            String hostName=BDM.getDefault().getHostname();
            // A host in the form host:port is split; for example, localhost:5432 gives host
            // localhost and port 5432, while a bare host keeps port 5433.
            String[] hostData = hostName.split(":");
            String localPort = "5433";
            if(hostData.length > 1){
                hostName = hostData[0];
                localPort = hostData[1];
            }
            // The file name comes from the default module's database name with a .bee extension,
            // not from the dbName argument.
            String path = dir.toString() + System.getProperty("file.separator") + BDM.getDefault().getDbName() + ".bee";
            // -F c selects the custom archive format, -b includes large objects, -c adds drop
            // commands before creates, -O omits ownership, -v prints the progress that Backup
            // echoes, and -f sets the output file.
            String[] exec ={
                command,
                "-O", 
                "-h", hostName,
                "-p", localPort,
                "-U", BDM.getDefault().getUserName(),
                    "-F", "c", "-b", "-v","-c", "-f", path, dbName
            };

            Backup(exec);

            // The exit code of pg_dump is checked in Backup; the file's existence is checked here.
            if (!(new File(path).exists())) {
                throw new Exception("Backup database gagal");
            }
        }
        catch(Exception ex){
           throw ex;
        }
    }
    
    /**
     * The password is passed through PGPASSWORD so pg_dump does not prompt. stderr is merged into
     * stdout and read to the end. A non-zero exit code throws; otherwise "OK !" is returned.
     */
    private static String Backup(String[] perintah) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(perintah);
        pb.environment().put("PGPASSWORD", BDM.getDefault().getPassword());
        pb.redirectErrorStream(true);

        Process p = pb.start();

        // The merged output is read to the end before waitFor, so a chatty process cannot stall on
        // a full pipe.
        BufferedReader error = new BufferedReader(new InputStreamReader(p.getInputStream()));
        PrintWriter o = new PrintWriter(p.getOutputStream());

        StringBuilder buf = new StringBuilder();
        String line = null;
        while ((line = error.readLine()) != null) {
            System.out.println(line);
        }
        
        String outputText = "OK !";
        error.close();
        if (p.waitFor() != 0) {
            throw new Exception("Backup database gagal");
        }

        return outputText;
    }
    
    /*
    * Eksport Desain nota
    */
    public static void eksportDesainNotaAll(BDM bdm, String dirBackup){
        

        // COPY TO writes files on the database server, so dirBackup must be a directory the server
        // process can write. Backslashes are turned into forward slashes before the path is placed
        // in the SQL literal.
        String dbpath = dirBackup+File.separator;
        dbpath = dbpath.replace("\\", "/");
        // path embedded in SQL string literals, single quotes escaped
        String sqlPath = dbpath.replace("'", "''");

        String[] srcFiles ={
            "rpt.csv",
            "rpar.csv",
            "rvar.csv",
            "rband.csv"
        };
        
        for (int i = 0; i < srcFiles.length; i++) {

          File dir = new File(dbpath+srcFiles[i]);
          if (dir.exists() == true){            
              dir.delete();
          }
        }        

        try {
            String sql = String.format("COPY (SELECT * FROM RVAR) TO '%srvar.csv' DELIMITER ',' CSV HEADER;",sqlPath);
            excuteQuery(bdm, sql);

            sql = String.format("COPY (SELECT * FROM RPAR) TO '%srpar.csv' DELIMITER ',' CSV HEADER;",sqlPath);
            excuteQuery(bdm,sql);

            sql = String.format("COPY (SELECT * FROM RBAND) TO '%srband.csv' DELIMITER ',' CSV HEADER;",sqlPath);
            excuteQuery(bdm,sql);

            sql = String.format("COPY (SELECT * FROM RPT) TO '%srpt.csv' DELIMITER ',' CSV HEADER;",sqlPath);
            excuteQuery(bdm,sql);
            
            // Each CSV becomes a zip entry named by its bare file name and is copied in 1024-byte
            // chunks. Entries follow the srcFiles order, not the COPY order.
            byte[] buffer = new byte[1024];
            FileOutputStream fos = new FileOutputStream(new File(dirBackup+File.separator+"DesainNota.zip"));
            ZipOutputStream zos = new ZipOutputStream(fos);
            
            for (int i = 0; i < srcFiles.length; i++) {

                File dir = new File(dbpath+srcFiles[i]);
                FileInputStream fis = new FileInputStream(dir);
                zos.putNextEntry(new ZipEntry(dir.getName()));

                int length;
                while((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                }

                zos.closeEntry();
                fis.close();
            }

            zos.close();                     
            
            // Reached only after a successful export; it closes the default module's connection,
            // and the next getDatabase call opens a fresh one.
            BDM.resetConnection();
        }catch (Exception e) {
            // Every failure, checked or not, is wrapped in IllegalArgumentException, so callers
            // need no throws clause.
            throw new IllegalArgumentException(e);
        }        
    }

    /**
     * Runs any statement by opening it as a query on bdm's connection, which getDatabase reopens
     * if it is closed. Any error other than the driver's no-results message propagates.
     */
    private static void excuteQuery(BDM bdm, String baseQuery) throws Exception 
    {
        QueryDataSet localQds = new QueryDataSet();

        localQds.setQuery(new QueryDescriptor(bdm.getDatabase(), baseQuery));

        try
        {
            localQds.open();
        }
        catch (Exception ex)
        {
            // statements without a result set are not an error
            if ((ex == null) || (BHelp.getExceptionDetail(ex).indexOf("No results were returned by the query") < 0)) {
                throw ex;
            }
        }
    }
}
