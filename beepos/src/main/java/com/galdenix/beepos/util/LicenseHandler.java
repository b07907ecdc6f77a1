/*
 * Renews the cloud licence, rebuilds the local database, uploads sales, and reacts to licence
 * errors. A single instance, built by getInstance, acts as the view for four presenters: login
 * logs in, creds detaches and checks licences, and database and emaillogin are only created. Most
 * public steps first call getTemporaryAccessToken, which may block on dialogs or end the process.
 * ReloginFromStart runs the longest chain: log in, detach the licence, reset and migrate the local
 * database, restore the database list, check the licence again, then download master data.
 */
package com.galdenix.beepos.util;

import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.bl.util.GlobalRefresh;
import com.galdenix.beepos.presenter.CredsPresenter;
import com.galdenix.beepos.presenter.DatabasePresenter;
import com.galdenix.beepos.presenter.EmailLoginPresenter;
import com.galdenix.beepos.presenter.LoginPresenter;
import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.EmailLoginView;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgRetryUserPass;
import com.galdenix.beepos.view.impl.PnlSettingNew;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.SPMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.openide.util.Exceptions;

/**
 * The presenters receive this object as their view and call back into it.
 */
public class LicenseHandler implements EmailLoginView, DatabaseView, LoginView, LoadingView {

    private static LicenseHandler singleton;
    /**
     * Dialog used by getTemporaryAccessToken; handleLicense uses the shared DlgView.getInstance()
     * instead.
     */
    private DlgView dlg = new DlgView();
    /**
     * The presenters are static but are assigned only when getInstance first builds the singleton,
     * so they stay null until getInstance has run once.
     */
    private static CredsPresenter creds;
    private static EmailLoginPresenter emaillogin;
    private static DatabasePresenter database;
    private static LoginPresenter login;

    public static synchronized LicenseHandler getInstance() {
        if (singleton == null) {
            singleton = new LicenseHandler();

            creds = new CredsPresenter(singleton);
            emaillogin = new EmailLoginPresenter(singleton);
            login = new LoginPresenter(singleton);
            database = new DatabasePresenter(singleton);
        }
        return singleton;
    }

    public void getTemporaryAccessToken() {
        JSONObject body = TokenUtil.getInstance().ReloadRefreshTokenChooseDB();
        DlgRetryUserPass dlgRetry = new DlgRetryUserPass();
        // Only a failed token reload with this exact message, case ignored, prompts the user;
        // success, or any other failure message, returns without doing anything.
        if (!body.getBoolean("status") && body.getString("message").equalsIgnoreCase("Email atau Password di database anda salah")) {
            int option = dlg.CustomDlg("Email atau Password di database anda salah. Silakan masukkan email dan kata sandi yang benar untuk melanjutkan.",
                    "TUTUP", "INPUT DATA LOGIN BARU", "F1", "F12", KeyEvent.VK_F1, KeyEvent.VK_F2, false);
            // A result of 2 shows the retry dialog and then calls this method again. It repeats
            // until the reload succeeds or the message changes, and any other choice ends the
            // process with System.exit(0).
            if (option == 2) {
                try {
                    dlgRetry.setVisible(true);
                    getTemporaryAccessToken();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else {
                System.exit(0);
            }
        }
    }

    /**
     * Handles a cloud error about the login session or the licence. A session held by another
     * device is ended on request (DlgView.isUpdateSession); a credential or licence that is no
     * longer found goes through DlgView.checkCreds, which asks the cloud for a new licence and logs
     * in again. Returns true when the user is logged in again, so the request may be repeated;
     * afterRelogin, when given, then runs. Any other error returns false.
     */
    public static boolean handleLicense(Exception ex, Runnable afterRelogin) {
        String detail = BHelp.getExceptionDetail(ex);
        DlgView dlgView = DlgView.getInstance();
        boolean relogin = false;
        // Matching is by substring of the exception detail text; a null detail returns false
        // without showing any dialog.
        if (detail != null && detail.contains("User sedang dipakai")) {
            relogin = dlgView.isUpdateSession();
        } else if (detail != null && (detail.contains("Credential tidak ditemukan")
                || detail.contains("Lisensi tidak ditemukan"))) {
            relogin = dlgView.checkCreds();
        }
        if (relogin && afterRelogin != null) {
            afterRelogin.run();
        }
        return relogin;
    }

    /**
     * Refreshes the token, then asks creds to check the licence for the cashier_id stored in
     * CredsInfo, and returns the result of that check.
     */
    public boolean generateNewLicense() {
        getTemporaryAccessToken();
        CredsInfo credsinfo = CredsInfo.getInstance();
        Long id_cashier = credsinfo.getLong("cashier_id");
        return creds.cekCreds(id_cashier);
    }

    /**
     * If the procedure fails, the error is only printed, so the upload still starts.
     */
    public void uploadData() {

        getTemporaryAccessToken();
        try {
            spCreate_Batch sp = new spCreate_Batch();
            sp.setParameter(null);
            SPMgr.getInstance().runSP(sp);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        doSync();
    }

    /**
     * Returns true only when the final licence check passes. Every step after login depends on
     * creds.detachLicense() returning true; if it returns false, nothing else changes and false is
     * returned.
     */
    public boolean ReloginFromStart(Long cashier_id) {
        SystemProperties.getDefault();
        boolean status = false;
        CredsInfo credsinfo = CredsInfo.getInstance();
        PnlSettingNew setting = PnlSettingNew.getInstance();
        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();
        // The database list is refreshed and held in dslistdb before resetDB runs, and saveDB
        // later writes those rows back into the list.
        dslistdb.refresh();
        try {
            login.login(credsinfo.getString("pin"),
                    credsinfo.getString("username"),
                    credsinfo.getUserPassword());
            //Detach license sebelumnya
            if (creds.detachLicense()) {
                // An exception anywhere in this block is printed and leaves the earlier steps in
                // place; status then stays false.
                try {
                    setting.resetDB();
                    DBUtil.createDatabasePG();
                    DataUtil.migrateDatabase();
                    //Save Sistem Property DB (PostgreSQLProperties)
                    PostgreSQLProperties pgprops = PostgreSQLProperties.getDefault();
                    pgprops.putSystemProperty("DB_NAME", DBUtil.getDatabaseNamePG());
                    pgprops.persistProperties();

                    //Relogin menggunakan username dan password yang sebelumnya
                    //untuk mendapatkan data terbaru dari server dan simpan ke database local
                    ListDatabase.getInstance().doUpdate();
                    credsinfo.doUpdate();
                    saveDB(dslistdb);
                    // After a new token, the licence is checked for the cashier_id passed in;
                    // dlNewData then runs whether that check passed or not.
                    creds.getTemporaryAccessToken();

                    //Generate license dengan id_cashier sebelumnya
                    if (creds.cekCreds(cashier_id)) {
                        status = true;
                    }

                    //Download new data
                    dlNewData();

                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return status;
    }

    /**
     * Refreshes all the listed table codes through GlobalRefresh in one call, then starts a
     * SYNCALL automatic update through DlgSync.
     */
    private void dlNewData() {
        DlgSync sync = DlgSync.getInstance();
        
        List<String> listRefresh = new ArrayList<>();
        listRefresh.add("ACC");
        listRefresh.add("CASHIER");
        listRefresh.add("TAX");
        listRefresh.add("PMTD");
        listRefresh.add("PMTDBRH");
        listRefresh.add("PRICELVL");
        listRefresh.add("CRC");
        listRefresh.add("PROJECT");
        listRefresh.add("DEPT");
        listRefresh.add("BRAND");
        listRefresh.add("BRANCH");
        listRefresh.add("CASH");
        listRefresh.add("SREP");
        listRefresh.add("EMP");
        listRefresh.add("WH");
        listRefresh.add("BPGRP1");
        listRefresh.add("ITEMGRP1");
        listRefresh.add("GRPPRV");
        listRefresh.add("WHPRV");
        listRefresh.add("CASHPRV");
        listRefresh.add("BRANCHPRV");
        listRefresh.add("CMP");
        listRefresh.add("USR");
        GlobalRefresh.doRefreshBLAll(listRefresh);

        sync.autoUpdate("SYNCALL", false, false); 
    }

    /**
     * Copies ten columns of every row of dslistdb into new rows of the ListDatabase dataset and
     * saves once after the loop. Rows are only added, never matched against rows already present.
     */
    private void saveDB(DataSet dslistdb) {
        DataSet listdb = ListDatabase.getInstance().getDataSet();
        for (int i = 0; i < dslistdb.getRowCount(); i++) {
            dslistdb.goToRow(i);
            DataRow row = new DataRow(listdb);
            row.setLong("id", dslistdb.getLong("id"));
            row.setString("name", dslistdb.getString("name"));
            row.setString("email", dslistdb.getString("email"));
            row.setString("password", dslistdb.getString("password"));
            row.setString("dbname", dslistdb.getString("dbname"));
            row.setString("dbhost", dslistdb.getString("dbhost"));
            row.setString("jasperhost", dslistdb.getString("jasperhost"));
            row.setString("serial_number", dslistdb.getString("serial_number"));
            row.setString("status", dslistdb.getString("status"));
            row.setBoolean("ischoose", dslistdb.getBoolean("ischoose"));
            listdb.addRow(row);
        }
        listdb.saveChanges();
    }

    /**
     * Stops any running sync before starting the UPLOADSALE upload. The callback runs when the
     * upload ends: on error it shows a failure message and exits; on success it closes the sync
     * dialog, shows a success message and goes on to backupData.
     */
    private void doSync() {
        final DlgSync dlg = DlgSync.getInstance();
        dlg.cancelSync();
        dlg.autoUpload("UPLOADSALE", () -> {
            dlg.setAlwaysOnTop(false);
            
            if(UploadUtil_V2.isError() == true){
                new DlgError("Update Gagal!");
                System.exit(0);
            }else{
                dlg.dispose();
                new DlgError("Update Sukses!");
                backupData();
            }
        }, false);
    }

    /**
     * Refreshes the token, logs out through PnlSettingNew with true, then ends the process, so it
     * never returns normally.
     */
    private void backupData() throws Exception {
        getTemporaryAccessToken();
        PnlSettingNew backup = PnlSettingNew.getInstance();
        backup.doLogout(true);
        System.exit(0);
    }

    /**
     * These four view callbacks are empty, so presenter calls to them have no effect here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void Setaccess_token(String access_token) {

    }

    @Override
    public void Setrefresh_token(String refresh_token) {

    }

}
