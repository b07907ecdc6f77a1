/*
 * Requests a device license for a cashier from a remote credentials service and stores the
 * returned client id, secret, company name, plan and expiry in the CredsInfo row with id 1.
 * Progress and errors are shown through a LoadingView. Failures lead to DlgCustomRetry or
 * LisensiTidakDitemukan, which either call cekCreds again with the static cashier_id or exit. The
 * static isHasLicense and cashier_id are shared by every instance, so getIsHasLicense reports the
 * outcome of the most recent attempt. generateNewLicense and uploadData first refresh tokens
 * through getTemporaryAccessToken; detachLicense sends the stored client id and secret.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.bl.procedure.spCreate_Batch;
import com.galdenix.beepos.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.beepos.exception.converter.ServerNoResponseExceptionMessageConverter;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.dialog.DlgRetry;
import com.galdenix.beepos.view.dialog.DlgRetryUserPass;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.PnlSettingNew;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.CredsService;
import com.galdenix.cloud.syncengine.client.api.iface.DetachDeviceService;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.model.CredsPost;
import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.util.BHelp;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.SPMgr;
import com.borland.dx.dataset.DataSet;

import io.reactivex.functions.Action;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class CredsPresenter {

    private final LoadingView view;
    /**
     * Shared by every instance and returned by cekCreds. It becomes true only after a license row
     * is saved, and most failure branches set it back to false.
     */
    private static Boolean isHasLicense = false;
    /**
     * The cashier from the latest cekCreds call; the retry paths read it instead of taking a
     * parameter.
     */
    private static Long cashier_id;
    private static final Logger logger = LoggerFactory.getLogger(CredsPresenter.class);
    /**
     * When set, exit() runs this instead of terminating the JVM.
     */
    private Action actionExit;
    private DlgView dlg = new DlgView();
    /**
     * generateSerialNumber reads and writes this registry value, so changing either string makes
     * it create and store a new serial.
     */
    private final String registryPath = "HKCU\\Software\\MyApp"; // Path untuk Registry
    private final String valueName = "SNBeepos3";                // Nama untuk Value di Registry

    public CredsPresenter(LoadingView view) {
        this.view = view;
    }

    public void setAction(Action actionExit) {
        this.actionExit = actionExit;
    }

    /**
     * Runs synchronously and returns isHasLicense after the attempt. A retry started from here
     * calls cekCreds again, ignores that call's return value, and returns the flag as the inner
     * call left it. A reply with status false and an unlisted code only shows the server message
     * and leaves the flag unchanged.
     */
    public boolean cekCreds(Long cashier_id) {
        try {

            // Refreshes the singleton before it is read, so the row-count check further down sees
            // current data.
            CredsInfo.getInstance().doUpdate();
            CredsInfo credsinfo = CredsInfo.getInstance();
            CredsPresenter.cashier_id = cashier_id;
            view.showLoading();

            SystemProperties props = SystemProperties.getDefault();
            props.getSystemProperty("access_token");
            props.getSystemProperty("refresh_token");

            CredsPost credsPost = new CredsPost();
            credsPost.setEmail(props.getSystemProperty("email"));
            credsPost.setValidator_json(new JSONObject());
            credsPost.setCashier_id(cashier_id);
            credsPost.setSerial_number(generateSerialNumber());
            credsPost.setType("BPD");
            credsPost.setForce(true);

            CredsService service = ApiProvider.getInstance().createService(CredsService.class);

            JSONObject logpayload = UHelp.maskJsonForLogging(credsPost.buildJson());
            LogHelper.setLogAppBypass(getClass(), "Creds payload : " + logpayload);

            // This is a blocking Retrofit call. Network exceptions fall through to the outer
            // catch, which uses the connection converter.
            Response<ResponseBody> response = service.postCreds(credsPost.getBody()).execute();

            if (response.isSuccessful() && response.body() != null) {
                try {
                    String respStr = response.body().string();
                    JSONObject json = new JSONObject(respStr);

                    JSONObject logResp = UHelp.maskJsonForLogging(json);
                    LogHelper.setLogAppBypass(getClass(), "Creds response : " + logResp);

                    // When status is true, the data object must hold every key read below.
                    // getString throws JSONException for a missing key, and the outer catch
                    // reports it.
                    if (json.getBoolean("status")) {
                        json = json.getJSONObject("data");
                        DataSet dscredsinfo = credsinfo.getDataSet();
                        // The id is always 1, so the table holds one license record that each
                        // success overwrites.
                        dscredsinfo.setLong("id", 1L);
                        dscredsinfo.setString("client_id", json.getString("client_id"));
                        dscredsinfo.setString("client_secret", json.getString("client_secret"));
                        dscredsinfo.setString("cmpname", json.getString("cmpname"));
                        // An email already stored in CredsInfo is kept. The system-property email
                        // is used only when the table is empty.
                        if (credsinfo.getRowCount() > 0) {
                            dscredsinfo.setString("email", credsinfo.getString("email"));
                        } else {
                            dscredsinfo.setString("email", props.getSystemProperty("email"));
                        }
                        dscredsinfo.setLong("cashier_id", cashier_id);
                        dscredsinfo.setString("device_license", json.getString("device_license"));
                        dscredsinfo.setString("plan", json.getString("desc"));
                        // The expdate string is converted to a Timestamp in the local time zone.
                        Timestamp license_expired = BHelp.getTimestampLocalTimeZone(json.getString("expdate"));
                        dscredsinfo.setTimestamp("license_expired", license_expired);
                        // Saves the same serial that was posted, because the posted value is read
                        // back from credsPost.
                        dscredsinfo.setString("serial_number", credsPost.getSerial_number());
                        dscredsinfo.saveChanges();

                        // Writes default settings only on first setup; see setInitialProperties.
                        setInitialProperties();

                        LogQuery logQuery = new LogQuery();
                        logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, dscredsinfo.getLong("id"));

                        isHasLicense = true;
                    } else {
                        view.hideLoading();
                        // Code 1004 shows a fixed message and code 10002 opens the retry dialog;
                        // both set the flag to false. Any other code shows the server's own
                        // message.
                        switch (json.getInt("code")) {
                            case 1004:
                                isHasLicense = false;
                                MessageUtil.showMessage("Kasir sudah digunakan. Silakan pilih kasir yang lain");
                                break;
                            case 10002:
                                isHasLicense = false;
                                LisensiTidakDitemukan(null);
                                break;

                            default:
                                MessageUtil.showMessage(json.getString("message"));
                                break;
                        }
                    }
                } catch (IOException ex) {
                    isHasLicense = false;
                    view.hideLoading();
                    Exceptions.printStackTrace(ex);
                    Exception e = BeeposExceptionHandler.getException(ex, ServerNoResponseExceptionMessageConverter.class, CredsPresenter.class);
                    DlgCustomRetry(e);
                }
            } else {
                // A non-2xx status or an empty body is reported with the response's string form as
                // the message.
                isHasLicense = false;
                System.out.println(response.toString());
                Exception e = BeeposExceptionHandler.getException(new Exception(response.toString()), ServerNoResponseExceptionMessageConverter.class, CredsPresenter.class);
                DlgCustomRetry(e);
            }
        } catch (Exception ex) {
            isHasLicense = false;
            view.hideLoading();
            Exceptions.printStackTrace(ex);
            Exception e = BeeposExceptionHandler.getException(ex, ConnectionExceptionMessageConverter.class, CredsPresenter.class);
            // A retry is offered only when the converted message contains the connection-lost
            // text. Any other error, including a null e, goes to the view's error dialog.
            if (e != null && e.getMessage() != null && e.getMessage().contains("Koneksi Terputus atau Lambat, Silakan Cek Koneksi Anda!")) {
                DlgCustomRetry(e);
            } else {
                view.showErrorMessage("Error !", e, logger);
            }
        }
        return isHasLicense;
    }

    /**
     * On Windows, a non-empty serial cached in the registry is reused. Otherwise one is generated,
     * SHA-256 hashed and written back, so later runs send the same value. The candidates are tried
     * in order: UUID, then MAC address, then a timestamp code. Other systems cache nothing and use
     * the MAC address unhashed, falling back to a timestamp code.
     */
    private String generateSerialNumber() {
        StringBuilder combined = new StringBuilder();
        String SerialNumberFixed;
        if (OSInfo.isWindows()) {
            String lastSerialNumberInRegistry = UHelp.readFromRegistry(registryPath, valueName);
            if (UHelp.isNotNullOrEmpty(lastSerialNumberInRegistry)) {
                SerialNumberFixed = lastSerialNumberInRegistry;
            } else {
                String SerialNumber = UHelp.isNotNullOrEmpty(UHelp.generateUUID()) ? UHelp.generateUUID() : UHelp.isNotNullOrEmpty(UHelp.getMACAddress()) ? UHelp.getMACAddress() : UHelp.generateUniqueCodeFromTimestamp();
                try {
                    SerialNumberFixed = UHelp.HashingSHA256(SerialNumber);
                } catch (NoSuchAlgorithmException ex) {
                    Exceptions.printStackTrace(ex);
                    // If hashing fails, the raw candidate is both returned and stored in the
                    // registry.
                    SerialNumberFixed = SerialNumber;
                }
                UHelp.addToRegistry(registryPath, valueName, SerialNumberFixed);
            }
        } else {
            SerialNumberFixed = UHelp.isNotNullOrEmpty(UHelp.getMACAddress()) ? UHelp.getMACAddress() : UHelp.generateUniqueCodeFromTimestamp();

        }
        return SerialNumberFixed;
    }

    /**
     * Runs actionExit when it is set; otherwise it ends the process with status 0.
     */
    private void exit() {
        if (actionExit != null) {
            runAction(actionExit);
        } else {
            System.exit(0);
        }
    }

    /**
     * Reloads tokens through TokenUtil. Only the wrong-email-or-password message prompts the user.
     * When CustomDlg returns 2, the DlgRetryUserPass dialog is shown and the method calls itself,
     * repeating until the reload succeeds, fails with another message, or the user picks another
     * option. Any other option exits the process. Other failure messages return silently.
     */
    public void getTemporaryAccessToken() {

        JSONObject body = TokenUtil.getInstance().ReloadRefreshTokenChooseDB();
        DlgRetryUserPass dlgRetry = new DlgRetryUserPass();
        if (!body.getBoolean("status")) {
            if (body.getString("message").equalsIgnoreCase("Email atau Password di database anda salah")) {
                int option = dlg.CustomDlg("Email atau Password di database anda salah. Silakan masukkan email dan kata sandi yang benar untuk melanjutkan.", "TUTUP", "INPUT DATA LOGIN BARU", "F1", "F12", KeyEvent.VK_F1, KeyEvent.VK_F2, false);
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
    }

    /**
     * Refreshes the token, then requests the license again for the cashier already stored in
     * CredsInfo.
     */
    public boolean generateNewLicense() {
        getTemporaryAccessToken();
        CredsInfo credsinfo = CredsInfo.getInstance();
        Long id_cashier = credsinfo.getLong("cashier_id");
        return cekCreds(id_cashier);
    }

    /**
     * Choosing RETRY runs cekCreds again with the static cashier_id, and any other choice calls
     * exit(). Because cekCreds can call this method again, repeated failures nest deeper on the
     * stack.
     */
    public void DlgCustomRetry(Exception e) {
        boolean option = MessageUtil.showOptionErrorMessage(e, logger, "TUTUP", "RETRY");
        if (option) {
            cekCreds(cashier_id);
        } else {
            exit();
        }
    }

    /**
     * An empty client_id or client_secret sets both flags to false. Stored credentials for the
     * same cashier set both to true. For example, a stored cashier_id of 7 checked against 9 gives
     * session_same false and session_available true.
     */
    public JSONObject checkSessionCashierLocal(Long cashier_id) {
        JSONObject body = new JSONObject();
        CredsInfo ci = CredsInfo.getInstance();
        DataSet dsCi = ci.getDataSet();
        if ("".equals(dsCi.getString("client_id")) || "".equals(dsCi.getString("client_secret"))) {
            body.put("session_same", false);
            body.put("session_available", false);
        } else {
            if (dsCi.getLong("cashier_id") == cashier_id) {
                body.put("session_same", true);
                body.put("session_available", true);
            } else {
                body.put("session_same", false);
                body.put("session_available", true);
            }
        }
        return body;
    }

    /**
     * Refreshes the token, then runs the create-batch stored procedure. doSync still starts if the
     * procedure throws, because the exception is only printed.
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
     * Any running sync is cancelled before the UPLOADSALE auto-upload starts. Its callback ends
     * the process when UploadUtil_V2 reports an error; otherwise it closes the dialog and shows a
     * success message.
     */
    private void doSync() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.cancelSync();

        dlg.autoUpload("UPLOADSALE", () -> {
            dlg.setAlwaysOnTop(false);
            if (UploadUtil_V2.isError()) {
                new DlgError("Update Gagal!");
                System.exit(0);
            } else {
                dlg.dispose();
                new DlgError("Update Sukses!");
            }
        },false);
    }

    private void backupData() throws Exception {
        getTemporaryAccessToken();
        PnlSettingNew backup = PnlSettingNew.getInstance();
        backup.doLogout(true);
        System.exit(0);
    }

    /**
     * Returns true only when the response's string form contains code=200. Any other status opens
     * the retry dialog, whose RETRY runs cekCreds. Exceptions print a trace and return false.
     */
    public boolean detachLicense() {
        boolean status = false;
        try {
            DetachDeviceService service = ApiProvider.getInstance().createService(DetachDeviceService.class);
            CredsInfo creds = CredsInfo.getInstance();
            DataSet crd = creds.getDataSet();

            DetachPost detach = new DetachPost();
            detach.setClientId(crd.getString("client_id"));
            detach.setClientSecret(crd.getString("client_secret"));

            Response<ResponseBody> response = service.detachLicRB(detach.DetachPost()).execute();
            if (response.toString().contains("code=200")) {
                status = true;
            } else {
                System.out.println(response.toString());
                Exception e = BeeposExceptionHandler.getException(new Exception(response.toString()), ServerNoResponseExceptionMessageConverter.class, CredsPresenter.class);
                DlgCustomRetry(e);
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return status;
    }

    /**
     * Any exception from the action is printed and swallowed, so exit() never throws.
     */
    private static void runAction(Action action) {
        if (null != action) {
            try {
                action.run();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * A missing setup.config key marks first setup: the defaults are written and persisted, then
     * each database row is logged. This method does not store setup.config itself, so it repeats
     * on each successful license until other code sets that key.
     */
    private void setInitialProperties() {
        SystemProperties props = SystemProperties.getDefault();
        if (null == props.getSystemProperty("setup.config")) {

            props.putSystemProperty("login.autosync", "true");
            props.putSystemProperty("sync.mode", "updown");
            props.putSystemProperty("upload.time", "15");
            props.putSystemProperty("update.time", "15");
            props.putSystemProperty("clean.time", "60");
            props.putSystemProperty("active.billto", "false");
            props.putSystemProperty("min.upload", "1");
            props.putSystemProperty("checklog", "true");
            props.putSystemProperty("log.system", "true");
            props.putSystemProperty("log.clean", "true");
            props.putSystemProperty("cleanlog.time", "30");
            // Records today's date as the last log cleanup.
            props.putSystemProperty("cleanlog.last", String.valueOf(com.galdenix.lib.BHelp.getCurrentDate_SQL()));
            props.persistProperties();

            doLogDatabase();
        }
    }

    /**
     * Writes one EDIT log entry per ListDatabase row, keyed by the row id. goToRow moves the
     * shared dataset's current row, so it is left on the last row.
     */
    private void doLogDatabase() {
        LogQuery logQuery = new LogQuery();

        ListDatabase listdb = ListDatabase.getInstance();
        DataSet dslistdb = listdb.getDataSet();
        for (int i = 0; i < dslistdb.getRowCount(); i++) {
            dslistdb.goToRow(i);
            logQuery.createLog(LogQuery.EDIT, LogQuery.DATABASE, dslistdb.getLong("id"));
        }
    }

    /**
     * Uses the default not-found message.
     */
    private void LisensiTidakDitemukan(Action action) {
        LisensiTidakDitemukan("Maaf Lisensi Tidak Ditemukan!. Silahkan Kontak Sales Kami", action);
    }

    /**
     * A confirmed DlgRetry runs cekCreds again with the stored cashier; any other answer calls
     * exit().
     */
    private void LisensiTidakDitemukan(String text, Action action) {
        DlgRetry dlg = new DlgRetry(text, 13);
        if (dlg.isConfirmation()) {
            cekCreds(cashier_id);
        } else if (dlg.isConfirmation() && action != null) {
            try {
                action.run();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        } else {
            exit();
        }
    }

    /**
     * Returns the static flag, so it reflects the most recent cekCreds from any instance.
     */
    public Boolean getIsHasLicense() {
        return isHasLicense;
    }
}
