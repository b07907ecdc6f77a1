/*
 * Provides a lazily created singleton that shows two-button prompts and drives recovery of
 * sessions and licenses. isUpdateSession offers to end another device's session and refreshes the
 * token, then routes failures by code or message text. Code 1002 leads to checkCreds, which passes
 * the stored PIN, username and password to handleLicenseIssue to offer a new license and log in
 * again. retryCount counts license prompts over the instance's life, and after three the prompt
 * offers upload-and-logout instead of exiting. The session and license flows clear showStatus, and
 * callers read it through getStatusDlg.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.presenter.CredsPresenter;
import com.galdenix.beepos.presenter.LoginPresenter;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.dialog.message.PnlMessage;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DlgView implements LoadingView, LoginView {

    private static DlgView singleton;
    private boolean showStatus = true;
    private int retryCount = 0;
    private static CredsPresenter creds;
    private static LoginPresenter login;

    /**
     * Synchronized, so concurrent first calls create a single instance; the presenters are built
     * after singleton is assigned, so they receive that instance.
     */
    public synchronized static DlgView getInstance() {
        if (singleton == null) {
            singleton = new DlgView();
            creds = new CredsPresenter(singleton);
            login = new LoginPresenter(singleton);
        }
        return singleton;
    }

    /**
     * Button 1 is the plain style and button 2 the main one; callers treat a returned 2 as the
     * second button. withesc chooses the variant that also accepts Escape.
     */
    public int CustomDlg(String message, String btn1, String btn2, String hotkey1, String hotkey2, int key1, int key2, boolean withesc) {

        int result = 0;
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put(PnlMessage.TEXT, btn1);
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, hotkey1);
        map.put(PnlMessage.KEY_EVENT, key1);
        map.put(PnlMessage.MAIN, false);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put(PnlMessage.TEXT, btn2);
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, hotkey2);
        map2.put(PnlMessage.KEY_EVENT, key2);
        map2.put(PnlMessage.MAIN, true);

        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);

        if (withesc) {
            result = MessageUtil.showOptionMessageWithEsc(message, mapBtnProperties);
        } else {
            result = MessageUtil.showOptionMessage(message, Integer.valueOf(23), mapBtnProperties);
        }
        return result;
    }

    /**
     * Shows one main button bound to F12 and returns whatever option MessageUtil reports.
     */
    public int CustomDlgError(String message, String btn1) {

        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put(PnlMessage.TEXT, btn1);
        map.put(PnlMessage.STYLE, 1);
        map.put(PnlMessage.HOTKEY, "F12");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlMessage.MAIN, true);

        mapBtnProperties.put(1, map);

        int option = MessageUtil.showOptionMessage(message, mapBtnProperties);

        return option;
    }

    private void ErrorEmailPin() {

        int option = CustomDlg("PIN atau Email dan Password di database telah diganti, Silakan login kembali!", "TUTUP", "LOGIN KEMBALI", "ESC", "F12", KeyEvent.VK_ESCAPE, KeyEvent.VK_F12, false);

        // Option 2 is "LOGIN KEMBALI", which logs out through the main menu.
        if (option == 2) {
            FrmMainMenu logout = FrmMainMenu.getInstance();
            logout.doLogout();
        }
    }

    public boolean isUpdateSession() {
        showStatus = false;
        boolean status = false;

        int option = CustomDlg("Akun ini memiliki sesi aktif pada device lain, untuk melanjutkan Anda harus mengakhiri sesi pada device lainnya!", "TUTUP", "AKHIRI & LANJUTKAN LOGIN", "ESC", "F12", KeyEvent.VK_ESCAPE, KeyEvent.VK_F12, false);

        if (option == 2) {
            TokenUtil token = new TokenUtil();
            JSONObject json = token.ReloadRefreshTokenLoginDevice();

            // org.json getBoolean and getString throw if the key is absent, so the response must
            // carry status and, on failure, message.
            if (json.getBoolean("status")) {
                MessageUtil.showMessage("Berhasil memperbarui sesi!");
                status = true;
            } else if (json.has("code") && json.getInt("code") == 1002) {
                checkCreds();
            } else if (json.getString("message").contains("api.vendor.example") || json.getString("message").contains("No route to host: connect") || json.getString("message").contains("connect timed out")
                    || json.getString("message").contains("timeout")) {
                // Messages that look like connection failures get a fixed connectivity explanation
                // instead of the raw message.
                DlgErrorDetail error = new DlgErrorDetail("Memperbarui sesi gagal!", " Koneksi internet putus atau lambat.\n Silakan cek koneksi anda dan coba beberapa saat lagi.\n Atau silakan coba tutup program dan ulangi update data.");
                error.dispose();
            } else if (json.getString("message").contains("Email atau Password di database anda salah")) {
                ErrorEmailPin();
            } else {
                DlgErrorDetail error = new DlgErrorDetail("Memperbarui sesi gagal!", json.getString("message"));
                error.dispose();
            }
        }
        // True only when the refresh reports success; every other branch leaves it false.
        return status;
    }

    public boolean checkCreds() {
        showStatus = false;
        boolean status = false;

        CredsInfo credsinfo = CredsInfo.getInstance();

        // Reads the stored PIN, username and password so that a successful prompt can log in again
        // without asking the user.
        status = handleLicenseIssue(credsinfo.getString("pin"), credsinfo.getString("username"), credsinfo.getUserPassword());

        return status;
    }

    private boolean handleLicenseIssue(String pin, String username, String password) {
        boolean status = false;

        // Calls one to three increment retryCount from 0 to 3, and each of them exits the program
        // unless button 2 is chosen. From the fourth call on, retryCount stays at 3 and every call
        // takes the else branch.
        if (retryCount < 3) {
            retryCount++;
            int result = handleNewLicenseAttempt("Lisensi tidak ditemukan! Anda telah dikick oleh owner.", "TUTUP", "AMBIL LISENSI BARU DAN LOGIN", "ESC", "F12", KeyEvent.VK_ESCAPE, KeyEvent.VK_F12, false);
            if (result == 2) {
                status = login.login(pin, username, password);
            } else {
                // Ends the whole JVM, not just this dialog.
                System.exit(0);// Langsung tutup login        
            }

        } else {
            int result = handleNewLicenseAttempt("Lisensi tidak ditemukan! Anda telah dikick oleh owner.", "UPLOAD DATA DAN LOGOUT", "AMBIL LISENSI BARU DAN LOGIN", "F1", "F2", KeyEvent.VK_F1, KeyEvent.VK_F2, true);
            if (result == 2) {
                status = login.login(pin, username, password);
            } else if (result == 1) {
                // Button 1 uploads the data; any other result, such as Escape, does nothing and
                // returns false.
                creds.uploadData();
            }
        }

        return status;
    }

    /**
     * On option 2 a new license is generated before returning, so the caller's login runs after
     * it.
     */
    private int handleNewLicenseAttempt(String dlgMessage, String button1, String button2, String hotkey1, String hotkey2, int key1, int key2, boolean withesc) {

        int option = CustomDlg(dlgMessage, button1, button2, hotkey1, hotkey2, key1, key2, withesc);
        if (option == 2) {
            creds.generateNewLicense();
            return option;
        }
        return option;
    }

    public boolean getStatusDlg() {
        return showStatus;
    }

    public void setStatusDlg(boolean status) {
        showStatus = status;
    }  
    
    /**
     * LoadingView hooks are no-ops; no loading indicator is shown.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
    
}
