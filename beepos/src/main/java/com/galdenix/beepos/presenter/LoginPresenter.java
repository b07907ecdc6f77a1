/*
 * Signs a cashier in against the cloud login service, then against the local auth manager, and
 * opens the main menu once the stored license is still valid. login() seeds the credential record
 * on first use, posts the credentials, and on success stores tokens, credentials and license
 * dates. Whatever the server says, it finally asks BAuthMgr to authenticate, and only a resulting
 * user id counts as success. A license-expired dialog is reached from the server reply, the
 * startup license check and several background callbacks. Its "already renewed" choice calls
 * reCheckLisensi, which logs in again with the stored credentials and re-enters startFrmMainMenu.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.util.PatchUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.DlgView;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.res.SetupFlowMgr;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.LoginService;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.model.LoginPost;
import com.galdenix.cloud.syncengine.client.util.BHelp;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import io.reactivex.functions.Action;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class LoginPresenter implements LoginView, LoadingView {

    private final LoginView view;
    /**
     * Holds the main menu frame once startFrmMainMenu has run, and reCheckLisensi shows its
     * loading state through it, so a license re-check expects the main menu to have been opened
     * first.
     */
    private LoadingView appView;
    private final CredsPresenter presenter;
    private DlgView dlg = DlgView.getInstance();
    /**
     * Every call to login overwrites this from whether a PIN was passed, and the same call reads
     * it again later to choose the lookup, the stored credentials and the local auth call.
     */
    private int modeLogin = 1; // 1 -> by PIN; 0 -> by Username
    private static final String fileManualPatch = "manual_patch.bep";
    private static final Logger logger = LoggerFactory.getLogger(LoginPresenter.class);

    public LoginPresenter(LoginView view) {
        this.view = view;
        presenter = new CredsPresenter(view);
    }

    public void setAppView(LoadingView view) {
        this.appView = view;
    }

    public void refresh() {
        DlgSync dlg = DlgSync.getInstance();
        dlg.autoUpdate("SYNCALL", true);
    }

    public boolean loginByEmail(String username, String password) {
        // Ini bisa aja bukan email, tapi bs juga username biasa, jd pake parameter username aja. 
        return login(null, username, password);
    }

    public boolean loginByPIN(String pin) {
        return login(pin, null, null);
    }

    /**
     * A blank or null PIN selects username mode. An unsuccessful HTTP reply or an exception leaves
     * statusNext true, so the local BAuthMgr login still decides the result. Only explicit server
     * refusals return false before local auth is tried.
     */
    public boolean login(String pin, String username, String password) {

        if (pin == null || pin.trim().isEmpty()) {
            modeLogin = 0;
        } else {
            modeLogin = 1;
        }

        boolean statusNext = true;

        BAuthMgr authMgr = BAuthMgr.getDefault();
        SystemProperties props = SystemProperties.getDefault();
        try {
            DataSet dscredsinfo = CredsInfo.getInstance().getDataSet();
            Usr usr = Usr.getInstance();
            DataSet dsUsr = usr.getDataSet();

            String credsPIN = dscredsinfo.isNull("pin") ? null : dscredsinfo.getString("pin");
            String credsUsername = dscredsinfo.isNull("username") ? null : dscredsinfo.getString("username");

            // The credential record is seeded only when it holds neither a PIN nor a username, so
            // a first login stores what was typed even if the server call then fails.
            if (!(credsPIN != null && !credsPIN.isEmpty())
                    && !(credsUsername != null && !credsUsername.isEmpty())) {

                if (modeLogin == 1) {
                    dscredsinfo.setString("pin", pin);
                    dscredsinfo.setString("username", null);
                    dscredsinfo.setString("password", null);
                } else {
                    dscredsinfo.setString("pin", null);
                    dscredsinfo.setString("username", username);
                    dscredsinfo.setString("password", Hash.encryptPassword(password));
                }
                
                dscredsinfo.saveChanges();
            }

            LoginPost loginpost = new LoginPost();
            loginpost.setValidator_json(new JSONObject());
            loginpost.setPayload_json(new JSONObject());
            // client_id, client_secret, cashier_id and serial_number come from the stored
            // credential record, so that record has to be populated before any login attempt.
            loginpost.setClient_id(dscredsinfo.getString("client_id"));
            loginpost.setClient_secret(dscredsinfo.getString("client_secret"));
            loginpost.setCashierId(dscredsinfo.getLong("cashier_id"));
            loginpost.setSerial_number(dscredsinfo.getString("serial_number"));
            loginpost.setType("BPD");
            loginpost.setForce(true);

            String versi = com.galdenix.bee.conf.ConfMgr.getInstance().getValByTag("VERSION");
            if (versi != null) {
                loginpost.setDevice_version(versi);
            }

            if (modeLogin == 1) {
                // The local user name is added to the request only when a matching user row is
                // found, and the request still goes out without it.
                DataRow lookupRow = new DataRow(dsUsr, new String[]{"pin"});
                lookupRow.setString("pin", pin);
                if (dsUsr.locate(lookupRow, 32)) {
                    loginpost.setNameUser(usr.getString("name"));
                }
                loginpost.setPin(pin);
            } else if (modeLogin == 0) {
                DataRow lookupRow = new DataRow(dsUsr, new String[]{"login"});
                lookupRow.setString("login", username);
                if (dsUsr.locate(lookupRow, 32)) {
                    loginpost.setNameUser(usr.getString("name"));
                }
                loginpost.setUsername(username);
                loginpost.setPassword(password);
            }

            LoginService service = (LoginService) ApiProvider.getInstance().createService(LoginService.class);

            // The payload passes through the masking helper before it is logged, so the log never
            // holds the unmasked request built here.
            JSONObject logpayload = UHelp.maskJsonForLogging(loginpost.buildJson());
            LogHelper.setLogAppBypass(LoginPresenter.this.getClass(), "Login payload : " + logpayload);

            // Runs synchronously on the calling thread and blocks until the server answers or the
            // client fails.
            Response<ResponseBody> response = service.post(loginpost.getBody()).execute();

            //checking response is null or not.
            if (response.isSuccessful() && response.body() != null) {
                String respStr = response.body().string();

                JSONObject json = new JSONObject(respStr);
                
                JSONObject logResp = UHelp.maskJsonForLogging(json);
                LogHelper.setLogAppBypass(LoginPresenter.this.getClass(), "Login response : " + logResp);

                // On success the credentials are overwritten again with whichever mode was used,
                // so a later PIN login replaces a stored username and password and the reverse.
                if (json.getBoolean("status")) {
                    json = json.getJSONObject("data");
                    props.putSystemProperty("access_token", json.getString("access_token"));
                    props.putSystemProperty("refresh_token", json.getString("refresh_token"));
                    if (modeLogin == 1) {
                        dscredsinfo.setString("pin", pin);
                        dscredsinfo.setString("username", null);
                        dscredsinfo.setString("password", null);
                    } else {
                        dscredsinfo.setString("pin", null);
                        dscredsinfo.setString("username", username);
                        dscredsinfo.setString("password", Hash.encryptPassword(password));
                    }
                    // The license and plan expiry strings are turned into local-time timestamps,
                    // and cekLisensiIsActive later compares license_expired with the current time.
                    Timestamp license_expired = BHelp.getTimestampLocalTimeZone(json.getString("license_expired"));
                    dscredsinfo.setTimestamp("license_expired", license_expired);
                    Timestamp plan_expired = BHelp.getTimestampLocalTimeZone(json.getString("plan_expired"));
                    dscredsinfo.setTimestamp("plan_expired", plan_expired);
                    dscredsinfo.setBoolean("plan_trial", json.getBoolean("plan_istrial"));

                    dscredsinfo.saveChanges();

                    if (modeLogin == 0) {
                        DataRow lookupRow = new DataRow(dsUsr, new String[]{"login"});
                        lookupRow.setString("login", username);
                        if (dsUsr.locate(lookupRow, 32)) {
                            // The local user's passwd becomes the salted MD5 from hashPassword, so
                            // the local auth manager can check the same username and password
                            // later.
                            usr.setString("passwd", hashPassword(username, password));
                            usr.saveChanges();
                        }
                    } else if (modeLogin == 1) {
                        DataRow lookupRow = new DataRow(dsUsr, new String[]{"pin"});
                        DataRow lookupRowEmail = new DataRow(dsUsr, new String[]{"login"});

                        lookupRow.setString("pin", pin);
                        // When no local user carries this PIN, the user whose login equals the
                        // "email" system property is given the PIN, so later PIN lookups find that
                        // user.
                        if (!dsUsr.locate(lookupRow, 32)) {
                            lookupRowEmail.setString("login", props.getSystemProperty("email"));
                            if (dsUsr.locate(lookupRowEmail, 32)) {
                                usr.setString("pin", pin);
                                usr.saveChanges();
                            }
                        }
                    }
                    LogQuery logQuery = new LogQuery();
                    logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, dscredsinfo.getLong("id"));
                    statusNext = true;

                    //persist access token & refresh token from endpoint
                    props.persistProperties();

                } else {
                    // Code 1002 with that exact message hands over to the credential dialog, whose
                    // answer becomes the result. Code 10003 shows the license-expired dialog.
                    // 2001, or 1002 with any other message, shows the server message. Any other
                    // code leaves statusNext true.
                    if (json.getInt("code") == 1002
                            && json.getString("message").equalsIgnoreCase("Credential tidak ditemukan")) {
                        statusNext = dlg.checkCreds();
                    } else {
                        if (json.getInt("code") == 10003) {
                            LisensiBerakhir(null);
                            statusNext = false;
                        } else {
                            if (json.getInt("code") == 2001 || json.getInt("code") == 1002) {
                                dlg.CustomDlgError(json.getString("message"), "OK");
                                statusNext = false;
                            }
                        }
                    }
                }
            } else {
                // The reply is not successful or has no body, so only the message is shown and the
                // method falls through to local authentication.
                System.out.println(String.valueOf(response.body()));
                view.showMessage("Tidak ada respon dari server. Silakan coba beberapa saat lagi.");
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        if (statusNext) {
            if (modeLogin == 1) {
                try {
                    authMgr.loginByPIN(pin);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else if (modeLogin == 0) {
                try {
                    // The username is lower-cased before local authentication, so the local login
                    // comparison depends on lower-case stored logins.
                    authMgr.login(username.toLowerCase(), (password != null ? password.toCharArray() : null));
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            // Success is decided only by whether the auth manager now reports a non-null, non-zero
            // user id, not by the server reply.
            return !com.galdenix.lib.BHelp.isNullOrZero(authMgr.getUserID());
        } else {
            return false;
        }
    }

    public void startFrmMainMenu() {
        System.out.println("Entering startFrmMainMenu");

        view.showLoading();

        // Everything inside the lambda runs only when the license is not expired. Otherwise the
        // expired dialog either exits the JVM or starts the re-check flow.
        cekLisensiIsActive(() -> {
        // Caches are reloaded before the jobs start and the frame is built, so the main menu sees
        // fresh customer, account and price lists.
        beforeStartApp();

        try {
            startAppJob();
            FrmMainMenu frm = FrmMainMenu.getInstance();
                    // The frame becomes appView here, and reCheckLisensi relies on this when it
                    // later shows a loading state.
                    setAppView(frm);
                    LogHelper.setLogApp(LoginPresenter.this.getClass(), String.format("User %s-%s melakukan login", BAuthMgr.getDefault().getUserID(), BAuthMgr.getDefault().getUserName()));
            frm.display();
            SetupFlowMgr.getInstance().disposeSetupFrame();
            view.hideLoading();
            frm.setVisible(true);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        });
    }

    private void reCheckLisensi() {
        appView.showLoading();

        boolean status = false;

        CredsInfo credsinfo = CredsInfo.getInstance();
        String pin = credsinfo.getString("pin");
        String username = credsinfo.getString("username");
        String password = credsinfo.getUserPassword();
        // A new license is generated before logging in again, and a successful login repeats the
        // whole startFrmMainMenu flow, including its license check.
        new CredsPresenter(view).generateNewLicense();
        status = login(pin, username, password);
        if (status) {
            startFrmMainMenu();
        }
    }

    private void LisensiBerakhir(Action action) {
        LisensiBerakhir("Maaf Lisensi Beepos Anda Telah Berakhir. Silahkan perpanjang lisensi anda melalui Beecloud.", action);
    }

    private void LisensiBerakhir(String text, Action action) {
        // Choice 2 starts the license re-check. Any other result, including closing the dialog,
        // ends the JVM through System.exit(0).
        int option = dlg.CustomDlg(text, "EXIT", "SAYA SUDAH PERPANJANG LISENSI", "ESC", "F12", 112, 113, false);
        if (option == 2) {
            reCheckLisensi();

        } else {
            System.exit(0);
        }
    }

    private void beforeStartApp() {
        // Observers are notified before the instance registry is cleared, and then the lists are
        // loaded again.
        InstanceMgr.getInstance().notifyObserver();
        InstanceMgr.getInstance().clear();
        BPList.getInstance().Load();
        BPAccList.getInstance().Load();
        PrcList.getInstance().Load();
    }

    private void startAppJob() {
        // The license job is given the expired dialog as its callback, so a background license
        // failure shows the same dialog as the startup check.
        JobMgr.startLisensiJob(() -> {
            LisensiBerakhir(null);
        });

        String syncmode = SystemProperties.getDefault().getSystemProperty("sync.mode");

        // "up" starts only uploads, "down" only the initial download, and "updown" both. A missing
        // or unknown sync.mode starts no sync job.
        if (syncmode != null) {
            if (syncmode.equalsIgnoreCase("up")) {
                JobMgr.startUploadJob();
            } else if (syncmode.equalsIgnoreCase("down")) {
                JobMgr.startInitialUpdateJob();
            } else if (syncmode.equalsIgnoreCase("updown")) {
                JobMgr.startUploadJob();
                JobMgr.startInitialUpdateJob();
            }
        }
    }

    public void cekLisensiIsActive(Action action) {
        // Cek status lisensi & expired day nya
        CredsInfo credsinfo = CredsInfo.getInstance();
        DataSet dscredsinfo = credsinfo.getDataSet();
        Timestamp expired = dscredsinfo.getTimestamp("license_expired");
        LocalDateTime date_now = LocalDateTime.now();
        // The license counts as expired only once the current local time is strictly after
        // license_expired, and only then is the dialog shown instead of running the action.
        if (date_now.isAfter(expired.toLocalDateTime())) {
            System.out.println("Lisensi expired");
            LisensiBerakhir(action);
        } else {
            System.out.println("LICENSE STILL RUNNING");
            if (action != null) {
                try {
                    action.run();
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
    }

    public void setDNS() {
        // Set Google DNS servers
        System.setProperty("sun.net.spi.nameservice.nameservers", "8.8.8.8");
        System.setProperty("sun.net.spi.nameservice.provider.1", "dns,sun");

        // Change DNS settings on Windows OS
        try {
            String primaryDNS = "192.168.1.2"; // Change this to your primary DNS server IP address
            String secondaryDNS = "192.168.1.3"; // Change this to your secondary DNS server IP address

            // Both commands target the adapter named "Ethernet", and the second adds the secondary
            // server at index 2 after the first sets the primary.
            String command = "netsh interface ip set dns \"Ethernet\" static " + primaryDNS + " primary";
            executeCommand(command);

            command = "netsh interface ip add dns \"Ethernet\" " + secondaryDNS + " index=2";
            executeCommand(command);

            System.out.println("DNS settings changed successfully.");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void executeCommand(String command) throws IOException {
        // The command string is split on whitespace by Runtime.exec, and waitFor blocks until the
        // process ends. An interruption is only printed.
        Process process = Runtime.getRuntime().exec(command);
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setDataUtilCheckLisensiAction() {
        // Registers the expired-license dialog as the callback DataUtil runs when its own license
        // check fails.
        DataUtil.setActionCheckLisensi(() -> {
            LisensiBerakhir(null);
        });
    }

    public void setDlgSyncCheckLisensiAction() {
        DlgSync.setActionCheckLisensi(() -> {
            LisensiBerakhir(() -> {
                DlgSync dlgSync = DlgSync.getInstance();
                dlgSync.autoUpdate(DlgSync.getMode(), false);
            });
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message, Exception exception) {

    }

//  Bikin Salt dari userId
    private String hashPassword(String userId, String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The username is split at half its length, rounded down, and the password is placed
        // between the halves before MD5 hashing. For example "abcd" gives "ab"+password+"cd", and
        // "abc" gives "a"+password+"bc".
        int idLength = userId.length();
        int index = (int) Math.floor(idLength / 2);
        String prefix = userId.substring(0, index);
        String suffix = userId.substring(index);
        String encriptedPass = prefix + password + suffix;
        return Hash.getMD5_Hash(encriptedPass);
    }

    public void doPatch(String patch) throws Exception {
        try (InputStream in = new FileInputStream(patch)) {
            // The patch is copied in 1024-byte chunks to manual_patch.bep under the application
            // path, replacing any earlier copy.
            try (OutputStream out = new FileOutputStream(
                    FileInfo.getInstance().getPath() + FileInfo.getInstance().getFileSeparator() + fileManualPatch)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Runs even when the copy failed, because the IOException is only printed and not
        // rethrown.
        PatchUtil.gotoBeeposUpdater();
    }

}
