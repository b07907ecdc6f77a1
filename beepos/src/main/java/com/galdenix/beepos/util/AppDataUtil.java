/*
 * Checks whether the POS app's local configuration (bee.properties, Local.xml and
 * postgresql.properties) agrees with what its PostgreSQL database holds, then either wipes the app
 * data or fills in missing settings from database values. cekFileConfiguration grades
 * bee.properties, Local.xml and the database into status levels and acts on the database level: a
 * database with no cashier data leads to resetAppData, and one with cashier data or transactions
 * leads to fixBeeProp and fixLocalXml. resetAppData calls backupAppData and then deleteAppData.
 * The database is dropped only when no backup was asked for or the database dump succeeded.
 * backupAppData gathers config copies, the query log, a zip of report design tables made by
 * eksportDesainNotaAll, and a database dump into one timestamped folder. Shared state lives in
 * singletons such as SystemProperties.getDefault(), ConfMgr.getInstance(),
 * PostgreSQLProperties.getDefault() and FileInfo.getInstance().
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.DummyDM;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

/**
 * Has only static methods and no fields, so all state it reads or changes lives in the singletons
 * and files these methods reach.
 */
public class AppDataUtil {
    
    /**
     * Exceptions from the checks end in the outer catch, which logs them, so the switch is skipped
     * and nothing is reset or repaired when any query fails other than with a missing-table error.
     * Only the database level picks the branch; the bee.properties and Local.xml levels decide
     * whether case 0 resets and which repairs cases 2 and 3 run.
     */
    public static void cekFileConfiguration() {
        //check_beeprop
        try {
            // Later checks overwrite earlier ones, so cashier.id outranks access_token: token only
            // gives 1, cashier.id with or without a token gives 2, neither gives 0.
            int statusBeeProp = 0;
            String statusBeePropText = "Kosong";
            SystemProperties beeprop = SystemProperties.getDefault();
            String beeprop_access_token = beeprop.getSystemProperty("access_token");
            String beeprop_cashier_id = beeprop.getSystemProperty("cashier.id");
            if(beeprop_access_token!=null) {
                statusBeeProp = 1;
                statusBeePropText = "Akses token ditemukan, konfigurasi terakhir pilih database";
            }
            if(beeprop_cashier_id!=null) {
                statusBeeProp = 2;
                statusBeePropText = "Kasir ditemukan, konfigurasi terakhir pilih kasir";
            }
            
            //check_local
            int statusLocal = 0;
            String statusLocalText = "Kosong";
            // The default local settings are written when the check fails, before CASHIER_ID is
            // read, so the read runs against a settings file that exists.
            SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()
			+ System.getProperty("file.separator"));
            if (!checker.checkLocalSetting()) {
                checker.createDefaultLocalSetting();
            }
            // Local.xml has no level 1; it is either 0 or 2, depending only on CASHIER_ID being
            // present.
            String local_cashier_id = ConfMgr.getInstance().getValByTag("CASHIER_ID");
            if(local_cashier_id!=null) {
                statusLocal = 2;
                statusLocalText = "Kasir ditemukan, konfigurasi terakhir pilih kasir";
            }

            //check_database
            int databaseCount = 0;
            String client_id = null;
            String email = null;
            Long cashier_id = null;
            Long branch_id = null;
            Long wh_id = null;
            Long bp_id = null;
            boolean containTrx = false;

            // This connection is closed in the finally below whether the probes succeed or fail.
            DataDM bdm = new DataDM();
            try {
                bdm.getDatabase();

                //check_database
                try {
                    // A missing table is recognised by the PostgreSQL message text and leaves
                    // databaseCount at 0. Any other error is logged and rethrown, which skips the
                    // later probes and the whole status switch.
                    String qry = "SELECT * FROM database";
                    DataSet dsDatabase = QueryUtil.getData(bdm, qry);
                    databaseCount = dsDatabase.getRowCount();
                } catch (Exception ex) {
                    if (ex != null && BHelp.getExceptionDetail(ex).contains(
                            "relation \"database\" does not exist")) {
                        //tabel belum ada, abaikan
                    } else {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan query database", ex);
                        Exceptions.printStackTrace(ex);
                        throw ex;
                    }

                }

                //check_credentials
                try {
                    String qry = "SELECT * FROM credsinfo";
                    DataSet dsCredsInfo = QueryUtil.getData(bdm, qry);
                    // Values come from the dataset's current row, so only one credsinfo row is
                    // consulted.
                    client_id = dsCredsInfo.getString("client_id");
                    cashier_id = dsCredsInfo.getLong("cashier_id");
                    email = dsCredsInfo.getString("email");

                    //check_cashier
                    if (!BHelp.isNullOrZero(cashier_id)) {
                        String sql = "SELECT branch_id, wh_id FROM cashier WHERE id=" + cashier_id;
                        DataSet dsSql = QueryUtil.getData(bdm, sql);
                        branch_id = dsSql.getLong("branch_id");
                        wh_id = dsSql.getLong("wh_id");
                    }
                    //check_cabang
                    if (!BHelp.isNullOrZero(branch_id)) {
                        String sql = "SELECT custdeft_id FROM branch WHERE id=" + branch_id;
                        DataSet dsSql = QueryUtil.getData(bdm, sql);
                        bp_id = dsSql.getLong("custdeft_id");
                    }

                    //check_reg
                    if (BHelp.isNullOrZero(bp_id)) {
                        String sql = "SELECT value FROM reg WHERE code='CUST_DEFAULT'";
                        DataSet dsSql = QueryUtil.getData(bdm, sql);
                        try {
                            // A non-numeric reg value gives null instead of aborting the
                            // credentials probe.
                            bp_id = Long.valueOf(dsSql.getString("value"));
                        } catch (NumberFormatException e) {
                            bp_id = null;
                        }
                    }

                    //check_bp
                    if (!BHelp.isNullOrZero(bp_id)) {
                        String sql = "SELECT 1 FROM bp WHERE id=" + bp_id;
                        DataSet dsSql = QueryUtil.getData(bdm, sql);
                        // Clearing the id here means fixLocalXml is never handed a customer id
                        // that has no bp row.
                        if (dsSql.getRowCount() <= 0) {
                            bp_id = null;
                        }
                    }
                } catch (Exception ex) {
                    if (ex != null && BHelp.getExceptionDetail(ex).contains(
                            "relation \"credsinfo\" does not exist")) {
                        //tabel belum ada, abaikan
                    } else {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan query database", ex);
                        Exceptions.printStackTrace(ex);
                        throw ex;
                    }
                }

                try {
                    // Each branch returns at most one row, so any row in any of the four tables
                    // gives a row count above 0. If any one table is missing the whole query fails
                    // and the missing-table branch leaves containTrx false, even when the other
                    // tables hold rows.
                    String qry = "(SELECT 1 FROM posses LIMIT 1) "
                            + "UNION ALL (SELECT 1 FROM sale LIMIT 1) "
                            + "UNION ALL (SELECT 1 FROM so LIMIT 1) "
                            + "UNION ALL (SELECT 1 FROM sreq LIMIT 1)";
                    DataSet dsSql = QueryUtil.getData(bdm, qry);
                    if (dsSql.getRowCount() > 0) {
                        containTrx = true;
                    }
                } catch (Exception ex) {
                    if (ex != null && (BHelp.getExceptionDetail(ex).contains(
                            "relation \"posses\" does not exist")
                            || BHelp.getExceptionDetail(ex).contains(
                            "relation \"sale\" does not exist")
                            || BHelp.getExceptionDetail(ex).contains(
                            "relation \"so\" does not exist")
                            || BHelp.getExceptionDetail(ex).contains(
                            "relation \"sreq\" does not exist")
                            )) {
                        //tabel belum ada, abaikan
                    } else {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan query database", ex);
                        Exceptions.printStackTrace(ex);
                        throw ex;
                    }
                }

            } catch (Exception ex) {
                // Rethrows to the outer catch of the method; the finally still closes the
                // connection first.
                Exceptions.printStackTrace(ex);
                throw ex;
            } finally {
                try {
                    bdm.getDatabase().closeConnection();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    throw ex;
                }
            }

            // Levels rise in order and each later test overwrites the earlier: 1 for rows in
            // database, 2 for a non-empty client_id or a non-zero cashier_id, 3 for any
            // transaction. Example: no database rows but a client_id present gives 2, and a sale
            // row lifts that to 3.
            int statusDB = 0;
            String statusDBText = "Kosong";
            if (databaseCount > 0) {
                statusDB = 1;
                statusDBText = "Database ditemukan, konfigurasi terakhir pilih database";
            }
            if ((client_id != null && client_id.length() > 0) || !BHelp.isNullOrZero(cashier_id)) {
                statusDB = 2;
                statusDBText = "Kasir/client_id ditemukan, konfigurasi terakhir pilih kasir";
            }
            if (containTrx) {
                statusDB = 3;
                statusDBText = "Transaksi ditemukan";
            }                               
                        
                    
            // Case 0 resets only when bee.properties or Local.xml already hold values while the
            // database is empty. Case 1 always resets. Cases 2 and 3 never reset and only repair
            // the config files from database values.
            switch (statusDB) {
                case 0: {
                    if (statusBeeProp > 0 ||  statusLocal > 0) {
                        //database kosong tetapi bee.properties atau Local.xml sudah terisi
                        LogHelper.setLogApp(AppDataUtil.class, 
                                "File konfigurasi tidak lengkap, reset data\n" + 
                                "status bee.properties: " + statusBeeProp + 
                                    " (" + statusBeePropText + ")\n" + 
                                "status local.xml: " + statusLocal + 
                                    " (" + statusLocalText + ")\n" + 
                                "status database: " + statusDB + 
                                    " (" + statusDBText + ")", false);
                        // With backup requested, deleteAppData drops the database only if
                        // backupAppData reported a successful database dump.
                        resetAppData(true, true);
                    }                                 
                    break;
                }
                case 1: {
                    //database ada tetapi tidak berisi client_id dan cashier_id, reset data
                    LogHelper.setLogApp(AppDataUtil.class, 
                            "File konfigurasi tidak lengkap, reset data\n" + 
                                "status bee.properties: " + statusBeeProp + 
                                    " (" + statusBeePropText + ")\n" + 
                                "status Local.xml: " + statusLocal + 
                                    " (" + statusLocalText + ")\n" + 
                                "status database: " + statusDB + 
                                    " (" + statusDBText + ")", false);
                    resetAppData(true, true);                                        
                    break;
                }
                case 2:
                case 3: {                    
                    // try to fix bee.properties
                    if (statusBeeProp < 2) {
                        LogHelper.setLogApp(AppDataUtil.class, 
                            "File bee.properties tidak lengkap, perbaikan data > "
                            + "email:" + email
                            + ", cabang:" + branch_id
                            + ", kasir:" + cashier_id
                            + ", gudang:" + wh_id + "\n" +
                            "status bee.properties: " + statusBeeProp + 
                                " (" + statusBeePropText + ")\n" + 
                            "status Local.xml: " + statusLocal + 
                                " (" + statusLocalText + ")\n" + 
                            "status database: " + statusDB + 
                                " (" + statusDBText + ")", false);
                        // Only absent keys are written, so existing values in bee.properties stay
                        // as they are.
                        AppDataUtil.fixBeeProp(email, branch_id, cashier_id, wh_id);
                    }

                    // try to fix Local.xml
                    if (statusLocal < 2) {
                        LogHelper.setLogApp(AppDataUtil.class, 
                            "File Local.xml tidak lengkap, perbaikan data > "
                            + "member favorit:" + bp_id + "\n" +
                            "status bee.properties: " + statusBeeProp + 
                                " (" + statusBeePropText + ")\n" + 
                            "status Local.xml: " + statusLocal + 
                                " (" + statusLocalText + ")\n" + 
                            "status database: " + statusDB + 
                                " (" + statusDBText + ")", false);
                        // Runs after fixBeeProp in this case, so a cashier.id just put into the
                        // default SystemProperties can be picked up when fixLocalXml compares and
                        // copies cashier ids.
                        AppDataUtil.fixLocalXml(bp_id);

                        //tandai member lokal sebagai favorit
                        try {
                            // The customer id comes from POSBLUtil.getCustIDLocal. A failure here
                            // is logged but not rethrown, so it does not undo the Local.xml
                            // repair.
                            Long bp_id_local = POSBLUtil.getCustIDLocal();
                            if (!BHelp.isNullOrZero(bp_id_local)) {
                                String sql = "UPDATE bp SET isfavorit = TRUE WHERE id = " + bp_id_local;
                                QueryUtil.executeQuery(bdm, sql, true);
                            }
                        } catch (Exception ex) {
                            LogHelper.setLogError(AppDataUtil.class, "Kesalahan query database", ex);
                            Exceptions.printStackTrace(ex);
                        }
                    }
                    break;
                }
            }
        
        } catch (Exception ex) {
            LogHelper.setLogError(AppDataUtil.class, "Kesalahan cek file konfigurasi", ex);
            Exceptions.printStackTrace(ex);
        }
        
    }
    
    /**
     * Passes both flags on to deleteAppData: with isBackup false the database is dropped without a
     * dump, and with isBackup true it is dropped only if the dump worked. Errors inside are logged
     * and never reach the caller.
     */
    public static void resetAppData(boolean isBackup, boolean isCreateNewDB) {
        try {
            boolean isBackupDB = false;
            if (isBackup) {
                isBackupDB = backupAppData(null);
            }
            deleteAppData(isBackup, isBackupDB);
            
            try {
                if (isCreateNewDB) {
                    String dbname = POSBLUtil.getPGDbNameProp();
                    // deleteAppData removes DB_NAME from postgresql.properties, so this is
                    // normally empty after a reset. The name that DataDM.getDefault() reports
                    // after DBUtil.cekConnectionPG is then written back and persisted.
                    if (dbname == null || dbname.length() <= 0) {
                        //set dbname
                        DBUtil.cekConnectionPG();

                        //simpan dbname ke postgresql.properties
                        PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                        pgProp.putSystemProperty(PostgreSQLProperties.DB_NAME, DataDM.getDefault().getDbName());
                        pgProp.persistProperties();
                    }
                }                
            } catch (Exception ex) {
                LogHelper.setLogError(AppDataUtil.class, "Kesalahan buat database baru !", ex);
                Exceptions.printStackTrace(ex);
            }
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns true only when DBUtil.backupDatabasePG finishes without an exception. Failed config,
     * log or receipt-design copies are logged and do not change the result. A null or empty
     * pathBackup puts the backup in a new folder named after the database path plus "." and the
     * timestamp.
     */
    public static boolean backupAppData(String pathBackup) {        
        boolean isBackupDB = false;
        try {
            // The time part uses dots rather than colons, so the stamp can be part of a folder
            // name on Windows, which rejects colons in file names.
            final SimpleDateFormat sdf = new SimpleDateFormat(("yyyy-MM-dd HH.mm.ss"));
            String formatDate = sdf.format(BHelp.getCurrentDateTime());

            //create folder backup based on database folder or specific path
            String pathDirBackup = null;
            // A caller-given folder is created if absent, but if mkdirs fails the exists check
            // further down skips the whole backup and the method returns false.
            if (pathBackup != null && pathBackup.length() > 0) {
                pathDirBackup = pathBackup;
                File dirBackup = new File(pathDirBackup);
                if (!dirBackup.exists()) {
                    dirBackup.mkdirs();
                }

            } else {
                //create folder backup based on database folder                    
                try {
                    String dbpath = FileInfo.getInstance().getDBPath();
                    StringBuilder pathDirBackupTmp = new StringBuilder(dbpath);
                    pathDirBackupTmp.append(".");
                    pathDirBackupTmp.append(formatDate);

                    File dirBackupTmp = new File(pathDirBackupTmp.toString());
                    if (!dirBackupTmp.exists()) {
                        dirBackupTmp.mkdirs();
                    }
                    // If the timestamped folder could not be created, pathDirBackup stays null and
                    // nothing is backed up.
                    if (dirBackupTmp.exists()) {
                        pathDirBackup = pathDirBackupTmp.toString();
                    }
                } catch (Exception ex) {
                    LogHelper.setLogError(AppDataUtil.class, "Kesalahan buat folder backup !", ex);
                    Exceptions.printStackTrace(ex);
                }
            }

            // Each copy step has its own try, so one missing or failing file does not stop the
            // rest of the backup.
            if (pathDirBackup != null && pathDirBackup.length() > 0) {
                File dirBackup = new File(pathDirBackup);
                if (dirBackup.exists()) {
                    LogHelper.setLogApp(AppDataUtil.class, "Backup data, direktori folder backup : "
                            + pathDirBackup, false);

                    try {
                        //copy postgresql.properties
                        File filePgProp = new File(
                                FileInfo.getInstance().getPath() 
                                        + FileInfo.getInstance().getFileSeparator() 
                                        + "postgresql.properties");
                        if (filePgProp.exists()) {
                            String pathFilePgPropBackup = pathDirBackup + FileInfo.getInstance().getFileSeparator() + "postgresql.properties";
                            File filePgPropBackup = new File(pathFilePgPropBackup);
                            if (!filePgPropBackup.exists()) {
                                filePgPropBackup.createNewFile();
                            }
                            FileUtils.copyFile(filePgProp, filePgPropBackup);
                        }                                                
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan postgresql.properties !", ex);
                        Exceptions.printStackTrace(ex);
                    }

                    try {
                        //copy Local.xml
                        File fileLocal = new File(
                                FileInfo.getInstance().getPath()
                                        + FileInfo.getInstance().getFileSeparator()
                                        + "Local.xml");                
                        if (fileLocal.exists()) {
                            String pathFileLocalBackup = pathDirBackup + FileInfo.getInstance().getFileSeparator() + "Local.xml";
                            File fileLocalBackup = new File(pathFileLocalBackup);
                            if (!fileLocalBackup.exists()) {
                                fileLocalBackup.createNewFile();
                            }                            
                            FileUtils.copyFile(fileLocal, fileLocalBackup);
                        }
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan backup Local.xml !", ex);
                        Exceptions.printStackTrace(ex);
                    }

                    try {
                        //copy bee.properties
                        File fileBeeProp = new File(
                                FileInfo.getInstance().getPath() 
                                        + FileInfo.getInstance().getFileSeparator() 
                                        + "bee.properties");
                        if (fileBeeProp.exists()) {
                            String pathFileBeePropBackup = pathDirBackup + FileInfo.getInstance().getFileSeparator() + "bee.properties";
                            File fileBeePropBackup = new File (pathFileBeePropBackup);
                            if (!fileBeePropBackup.exists()) {
                                fileBeePropBackup.createNewFile();
                            }
                            FileUtils.copyFile(fileBeeProp, fileBeePropBackup);
                        }
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan backup bee.properties !", ex);
                        Exceptions.printStackTrace(ex);
                    }
                    
                    //backup log
                    LogQueryBackup.backupLog(pathDirBackup, false);

                    try {
                        //copy desain nota
                        DataDM bdm = new DataDM();
                        try {                  
                            bdm.getDatabase();
                            // eksportDesainNotaAll wraps its failures in IllegalArgumentException.
                            // That is caught and logged below, so the database dump still runs
                            // afterwards.
                            String pathNota = AppDataUtil.eksportDesainNotaAll(bdm);
                            if (pathNota != null) {
                                File fileNota = new File(pathNota);
                                if (fileNota.exists()) {
                                    String pathFileNotaBackup = pathDirBackup
                                            + FileInfo.getInstance().getFileSeparator()
                                            + fileNota.getName();
                                    // The zip is copied under its own file name; the original
                                    // stays in the Backup Nota folder.
                                    File filePgPropBackup = new File(pathFileNotaBackup);
                                    if (!filePgPropBackup.exists()) {
                                        filePgPropBackup.createNewFile();
                                    }
                                    FileUtils.copyFile(fileNota, filePgPropBackup);
                                }
                            }                       
                        } catch (Exception ex) {
                            throw ex;
                        } finally {
                            bdm.getDatabase().closeConnection();
                        }
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan backup desain nota !", ex);
                        Exceptions.printStackTrace(ex);
                    }                    
                    
                    //backup database
                    try {
                        // isBackupDB turns true only after the dump returns normally, and this
                        // flag is what lets deleteAppData drop the database after a backup.
                        DBUtil.backupDatabasePG(DataDM.getDefault().getDbName(), pathDirBackup);
                        isBackupDB = true;
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan backup database !", ex);
                        Exceptions.printStackTrace(ex);
                    }
                    
                    
                }
            }         
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }               
        return isBackupDB;
    }    
    
    /**
     * Steps run in order: drop the database, clear the query log, remove DB_NAME from
     * postgresql.properties, empty and rebuild Local.xml, then wipe bee.properties. Each step has
     * its own try, so a failed drop still lets the config files be cleared. The drop condition
     * works out to not isBackup, or isBackupDB: (false, any) drops, (true, true) drops, (true,
     * false) keeps the database.
     */
    public static void deleteAppData(boolean isBackup, boolean isBackupDB) {
        try {
            LogHelper.setLogApp(AppDataUtil.class, "Hapus database dan file konfigurasi", false);
            //drop database
            if (!isBackup || (isBackup && isBackupDB)) {
                try {
                    DummyDM bdm = new DummyDM();
                    try {
                        // PostgreSQL refuses to drop a database that still has sessions, so all
                        // connections to the app database are terminated first. This goes through
                        // a DummyDM connection rather than a DataDM one.
                        BDM.resetConnection();
                        
                        //putuskan semua koneksi database
                        DBUtil.terminateAllConnection(bdm, false, DataDM.getDefault().getDbName());
                        
                        //drop database
                        DBUtil.dropDatabasePG(bdm, false, DataDM.getDefault().getDbName());
                        
                    } catch (Exception ex) {
                        LogHelper.setLogError(AppDataUtil.class, "Kesalahan drop database !", ex);
                        Exceptions.printStackTrace(ex);
                    } finally {
                        bdm.getDatabase().closeConnection();
                    }
                } catch (Exception ex) {
                    LogHelper.setLogError(AppDataUtil.class, "Kesalahan drop database !", ex);
                    Exceptions.printStackTrace(ex);
                }

            }

            try {
                //clear log script.sql
                LogQueryBackup.clearLog();
            } catch (Exception ex) {
                LogHelper.setLogError(AppDataUtil.class, "Kesalahan clear log script.sql !", ex);
                Exceptions.printStackTrace(ex);
            }

            try {
                //hapus database di postgresql.properties
                PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                pgProp.persistProperties();
            } catch (Exception ex) {
                LogHelper.setLogError(AppDataUtil.class, "Kesalahan hapus database pada postgresql.properties !", ex);
                Exceptions.printStackTrace(ex);
            }

            try {
                //hapus data Local.xml
                File fileLocal = new File(
                        FileInfo.getInstance().getPath() 
                                + FileInfo.getInstance().getFileSeparator()
                                + "Local.xml");
                // The file is truncated to empty rather than deleted. SettingChecker then writes
                // the defaults when its check of the emptied settings fails.
                if (fileLocal.exists()) {
                    BufferedWriter bw
                            = new BufferedWriter(new FileWriter(fileLocal.getPath()));
                    bw.write("");
                    bw.flush();
                    bw.close();

                    //reset settings -> create default
                    SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()
			+ System.getProperty("file.separator"));
                    if (!checker.checkLocalSetting()) {
                        checker.createDefaultLocalSetting();
                    }

                }
            } catch (Exception ex) {
                LogHelper.setLogError(AppDataUtil.class, "Kesalahan reset Local.xml !", ex);
                Exceptions.printStackTrace(ex);
            }

            try {
                //hapus data bee.properties
                SystemProperties props = SystemProperties.getDefault();
                //properties key
                Set<String> keySet
                        = props.getProperties().stringPropertyNames();
                //remove properties
                keySet.stream()
                        .forEach(key -> {
                            props.removeProperties(key);
                                    //hapus juga sysdef
                                    System.getProperties().remove(key);
                        });
                props.persistProperties();
                //tambahkan bcon.date setelah delete
                if (props.getSystemProperty("bcon.date") == null) {
                    props.putSystemProperty("bcon.date", new Date().toString());
                }

                //put sysdef from default properties
                Set<String> keySetProp
                        = SystemProperties.getDefault().getProperties().stringPropertyNames();
                keySetProp.stream()
                        .forEach(key -> {
                            System.getProperties().put(key, SystemProperties.getDefault().getSystemProperty(key));
                        });

            } catch (Exception ex) {
                LogHelper.setLogError(AppDataUtil.class, "Kesalahan reset bee.properties !", ex);
                Exceptions.printStackTrace(ex);
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        
    }               
    
    /**
     * Fills in only keys that are absent, meaning null, and never overwrites a present value, even
     * an empty one. It persists once at the end, and only if something was added. Example: a file
     * with access_token and email but no cashier.id, given cashier_id 5, gets cashier.id "5" plus
     * branch.id and wh.id from the arguments.
     */
    public static void fixBeeProp(String email, Long branch_id, Long cashier_id, Long wh_id) {
        SystemProperties props = SystemProperties.getDefault();

        String beeprop_access_token = props.getSystemProperty("access_token");
        String beeprop_cashier_id = props.getSystemProperty("cashier.id");
        String beeprop_setupconfig = props.getSystemProperty("setup.config");
        String beeprop_email = props.getSystemProperty("email");

        boolean isUpdateBeeProp = false;

        if (props.getSystemProperty("bcon.date")==null) {
            props.putSystemProperty("bcon.date", new Date().toString());
            isUpdateBeeProp = true;
        }
        
        // A missing access_token leads to empty access and refresh tokens; it is the presence of
        // the key that counts, not its value.
        if (beeprop_access_token == null) {
            props.putSystemProperty("access_token", "");
            props.putSystemProperty("refresh_token", "");
            isUpdateBeeProp = true;
        }

        if (beeprop_email == null) {
            props.putSystemProperty("email", email);
            isUpdateBeeProp = true;
        }
        
        if (beeprop_cashier_id == null && !BHelp.isNullOrZero(cashier_id)) {
            // The ids are written only when a cashier id is known.
            props.putSystemProperty("cashier.id", String.valueOf(cashier_id));
            props.putSystemProperty("branch.id", String.valueOf(branch_id));
            props.putSystemProperty("wh.id", String.valueOf(wh_id));
            isUpdateBeeProp = true;
        }

        // setup.config works as a marker. While it is absent, the whole block of sync and log
        // defaults is written and the marker is then set, so later calls leave those settings
        // alone.
        if (beeprop_setupconfig == null) {
            props.putSystemProperty("login.autosync", "true");
            props.putSystemProperty("sync.mode", "updown");
            props.putSystemProperty("upload.time", "30");
            props.putSystemProperty("update.time", "30");
            props.putSystemProperty("clean.time", "60");
            props.putSystemProperty("active.billto", "false");

            props.putSystemProperty("min.upload", "1");
            props.putSystemProperty("checklog", "true");
            props.putSystemProperty("log.system", "true");
            props.putSystemProperty("log.clean", "true");
            props.putSystemProperty("cleanlog.time", "30");

            // cleanlog.last starts at today's date from BHelp.getCurrentDate_SQL, so log cleaning
            // counts its interval from this setup.
            props.putSystemProperty("cleanlog.last", String.valueOf(BHelp.getCurrentDate_SQL()));

            props.putSystemProperty("setup.config", "true");
            isUpdateBeeProp = true;
        }

        if (isUpdateBeeProp) {
            props.persistProperties();
        }

    }
    
    /**
     * Makes sure Local.xml exists, then copies cashier.id from bee.properties into CASHIER_ID when
     * the two ids do not match by BHelp.compareNotNullOrZero. BPID is filled from bp_id only when
     * BPID is empty and bp_id is non-zero. It saves only when something changed, and a failed save
     * is only printed.
     */
    public static void fixLocalXml(Long bp_id) {
        boolean isUpdateLocal = false;
        SettingChecker checker = new SettingChecker(FileInfo.getInstance().getPath()
			+ System.getProperty("file.separator"));
        if (!checker.checkLocalSetting()) {
            checker.createDefaultLocalSetting();
        }
        //compare beeprop cashier id with local cashier id
        Long cashier_id_beeprop = POSBLUtil.getCashierProp();
        Long cashier_id_local = POSBLUtil.getCahsierIDLocal();
        if (!BHelp.compareNotNullOrZero(cashier_id_local, cashier_id_beeprop)) {
            //cashier id Local.xml tidak sama dengan bee.properties, ambil dari bee.properties
            SystemProperties props = SystemProperties.getDefault();
            String cashier_id = props.getSystemProperty("cashier.id");
            // The raw cashier.id string is copied unchanged; when bee.properties has none,
            // Local.xml is left as it was.
            if (cashier_id != null) {
                ConfMgr.getInstance().setString("CASHIER_ID", cashier_id);
                isUpdateLocal = true;
            }
        }        
        //member
        String bp_id_local = ConfMgr.getInstance().getValByTag("BPID");
        // An existing BPID, even one that differs from bp_id, is never replaced.
        if (bp_id_local==null || bp_id_local.length()<=0) {
            if (!BHelp.isNullOrZero(bp_id)) {
                ConfMgr.getInstance().setString("BPID", String.valueOf(bp_id));
                isUpdateLocal = true;
            }                
        }
        
        try {
            if (isUpdateLocal) {
                ConfMgr.getInstance().Save();
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }       
    }
    
    /**
     * backup all rpt desain nota and zipping
     * @param bdm
     * @return path of zip file
     */
    public static String eksportDesainNotaAll(BDM bdm) {
        String pathNota = null;
        BDM bdmExec = null;
        // A null argument falls back to BDM.getDefault(), so callers may pass null to use the
        // default connection.
        if (bdm == null) {
            bdmExec = BDM.getDefault();
        } else {
            bdmExec = bdm;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat(("yyyy-MM-dd HH.mm.ss"));

        // The zip goes in a Backup Nota folder under the app path, while the CSV files are written
        // under the database path.
        File dirbackup = new File(FileInfo.getInstance().getPath() + File.separator + "Backup Nota");
        if (!dirbackup.exists()) {
            dirbackup.mkdirs();
        }

        String dbpath = FileInfo.getInstance().getDBPath() + File.separator;
        // PostgreSQL COPY TO a file is performed by the database server, so this path must be one
        // the server process can write. Backslashes are turned into forward slashes so the path
        // can sit inside the SQL string literal.
        dbpath = dbpath.replace("\\", "/");

        String[] srcFiles = new String[]{"rpt.csv", "rpar.csv", "rvar.csv", "rband.csv"};
        // CSV files left from an earlier export are removed before new ones are written.
        for (int i = 0; i < srcFiles.length; i++) {
            File dir = new File(dbpath + srcFiles[i]);
            if (dir.exists()) {
                dir.delete();
            }
        }

        try {
            String sql = "SELECT name FROM cmp";
            DataSet dsSql = QueryUtil.getData(bdmExec, sql);
            // The first cmp row's name becomes part of the zip name, e.g.
            // DesainNota_<name>_<stamp>.zip.
            String cmp_name = dsSql.getString("name");

            // The format pattern ends in %s followed by the file name, so dbpath must keep its
            // trailing separator to give paths like <dbpath>/rvar.csv.
            sql = String.format("COPY (SELECT * FROM RVAR) TO '%srvar.csv' DELIMITER ',' CSV HEADER;", dbpath);
            QueryUtil.executeQuery(bdmExec, sql, false);

            sql = String.format("COPY (SELECT * FROM RPAR) TO '%srpar.csv' DELIMITER ',' CSV HEADER;", dbpath);
            QueryUtil.executeQuery(bdmExec, sql, false);

            sql = String.format("COPY (SELECT * FROM RBAND) TO '%srband.csv' DELIMITER ',' CSV HEADER;", dbpath);
            QueryUtil.executeQuery(bdmExec, sql, false);

            sql = String.format("COPY (SELECT * FROM RPT) TO '%srpt.csv' DELIMITER ',' CSV HEADER;", dbpath);
            QueryUtil.executeQuery(bdmExec, sql, false);

            // A 1 KB buffer is reused for every file. Each read's byte count is written as-is, so
            // a short last chunk is copied exactly.
            byte[] buffer = new byte[1024];

            pathNota = dirbackup + File.separator + "DesainNota_" + cmp_name + "_" + sdf.format(BHelp.getCurrentDateTime()) + ".zip";
            FileOutputStream fos = new FileOutputStream(new File(pathNota));
            ZipOutputStream zos = new ZipOutputStream(fos);

            // Entries use bare file names, so the zip is flat with the four CSVs in array order. A
            // CSV that COPY did not produce makes FileInputStream throw, which ends up in the
            // catch below.
            for (int i = 0; i < srcFiles.length; i++) {
                File dir = new File(dbpath + srcFiles[i]);

                FileInputStream fis = new FileInputStream(dir);

                zos.putNextEntry(new ZipEntry(dir.getName()));
                //read file
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }

                zos.closeEntry();
                fis.close();
            }
            zos.close();
        } catch (Exception e) {
            // Every failure, SQL or I/O, leaves as an unchecked IllegalArgumentException, so
            // callers get no path and must catch it, as backupAppData does.
            throw new IllegalArgumentException(e);
        }
        return pathNota;
    }
    
}
