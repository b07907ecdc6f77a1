/*
 * Authenticates POS users against the Usr table, either by user id and password or by PIN. It
 * keeps the logged-in user's id, email and name in the shared instance from getSecMgr. A
 * successful AuthenticateUser or loginByPIN sets usrid and email, gives the user's auth key to the
 * ApiInterceptor singleton, stores the id as system property "id" and writes the email into
 * UsrInfo's login column. Only login also loads usrname. Failures open a DlgError and return
 * normally instead of throwing.
 */
package com.galdenix.beepos.view;

import com.galdenix.bee.bl.Usr;
import com.galdenix.bee.bl.UsrInfo;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataSet;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;

public class POSSecMgrUI extends BAuthMgr implements ResourceGetter {

    /**
     * Created lazily by getSecMgr; instances built with the public constructor keep their own
     * state, which getSecMgr never returns.
     */
    private static POSSecMgrUI sm = null;
    private String usrid;
    private String email;
    private String usrname;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    /**
     * Reassigned from SystemProperties.getDefault before every authentication, so each login
     * writes to the current default properties.
     */
    SystemProperties props = SystemProperties.getDefault();

    public POSSecMgrUI() {
    }

    public static POSSecMgrUI getSecMgr() {
        if (sm == null) {
            sm = new POSSecMgrUI();
        }
        return sm;
    }

    /**
     * Looks up the id with the lowercased userid, but fetches the stored password and builds the
     * hash with userid exactly as typed. An inactive user gets a dialog and the method returns
     * before usrid, email or the API key change.
     */
    public void AuthenticateUser(String userid, char[] password) throws Exception {
        props = SystemProperties.getDefault();
        Usr usr = Usr.getInstance();
        Long id = usr.getIdByColumn("usrid", userid.toLowerCase());
        String passwd = usr.getPassword(userid);

        if (null != id && passwd.equals(hashPassword(userid, password))) {
            if (!isUsrActive(id)) {
                // pesan untuk usr tidak aktif
                new DlgError("User tidak aktif");
                return;
            }

            // Both settings of setup.config run the same steps: email comes from getUsrId, usrid
            // becomes the numeric id as text, and the auth key and id are handed on.
            if (props.getBooleanProperty("setup.config", false)) {
                this.email = usr.getUsrId(id);
                this.usrid = String.valueOf(id);

                ApiInterceptor api = ApiInterceptor.getInstance();
                api.setApikey(usr.getAuthKey(id));
                props.putSystemProperty("id", String.valueOf(id));
            } else {
                this.email = usr.getUsrId(id);
                this.usrid = String.valueOf(id);

                ApiInterceptor api = ApiInterceptor.getInstance();
                api.setApikey(usr.getAuthKey(id));
                props.putSystemProperty("id", String.valueOf(id));
            }

            // Runs in either branch, after email is set, so UsrInfo records the user who has just
            // logged in.
            updateUsrinfo(email);
        } else {
            new DlgError("User tidak valid");
        }
    }

    /**
     * Puts the password between the two halves of userId before hashing, with the longer half
     * first when the length is odd. Example: for "alice" the length 5 rounds up to 6, so index is
     * 3. The \G lookbehind splits after every third character into "ali" and "ce", and the hashed
     * input is "ali" + password + "ce". For "anna" index is 2, which gives "an" and "na".
     */
    private String hashPassword(String userId, char[] password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // meng-hash password
        int p = userId.length();
        if (p % 2 == 1) {
            ++p;
        }
        int index = p / 2;

        String[] arr = userId.split("(?<=\\G.{" + index + "})");
        String prefix = arr[0];
        String suffix = arr[1];

        String encriptedPass = prefix + new String(password) + suffix;
        return Hash.getMD5_Hash(encriptedPass);
    }

    /**
     * Exceptions from authentication or the name lookup reach the caller unchanged.
     */
    @Override
    public void login(String userid, char[] password) throws Exception {
        boolean retval = false;

        try {
            AuthenticateUser(userid, password);
            // Runs after AuthenticateUser, so usrid holds the new id only if authentication
            // succeeded; otherwise the name is looked up with the earlier usrid, which may be
            // null.
            usrname = Usr.getInstance().getUserName(usrid);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * An email goes down the same path as a user id: lowercased for the usrid column lookup, used
     * as typed for the password and hash.
     */
    public void loginByEmail(String email, char[] password) throws Exception {
        login(email, password);
    }

    /**
     * Matches the PIN exactly against the pin column, without lowercasing. It never sets usrname,
     * so getUserName keeps its earlier value after a PIN login. An empty PIN gets the invalid-user
     * dialog.
     */
    public void loginByPIN(String pin) throws Exception {
        if (!pin.isEmpty() && pin.length() > 0) {
            Usr usr = Usr.getInstance();
            Long id = usr.getIdByColumn("pin", pin);

            // Checked only when a user was found, so an unknown PIN falls through to the
            // invalid-user dialog below.
            if (id != null && !isUsrActive(id)) {
                // pesan untuk usr tidak aktif
                new DlgError("User tidak aktif");
                return;
            }

            props = SystemProperties.getDefault();
            if (null != id && props.getBooleanProperty("setup.config", false)) {
                this.email = usr.getUsrId(id);
                this.usrid = String.valueOf(id);

                ApiInterceptor api = ApiInterceptor.getInstance();
                api.setApikey(usr.getAuthKey(id));
                props.putSystemProperty("id", String.valueOf(id));

                updateUsrinfo(email);
            } else if (null != id) {
                this.email = usr.getUsrId(id);
                this.usrid = String.valueOf(id);

                ApiInterceptor api = ApiInterceptor.getInstance();
                api.setApikey(usr.getAuthKey(id));
                props.putSystemProperty("id", String.valueOf(id));

                updateUsrinfo(email);
            } else {
                new DlgError("User tidak valid");
            }
        } else {
            new DlgError("User tidak valid");
        }
    }

    /**
     * Sets the login column on the row the UsrInfo dataset is currently positioned on, then saves
     * that change.
     */
    private void updateUsrinfo(String email) {
        UsrInfo usrinfo = UsrInfo.getInstance();
        DataSet dsusrinfo = usrinfo.getDataSet();
        dsusrinfo.setString("login", email);
        dsusrinfo.saveChanges();

    }

    private boolean isUsrActive(Long id) {
        return Usr.getInstance().isActive(id);

    }

    /**
     * Clears usrid and usrname only; email keeps its last value, so getEmail still returns it
     * after destroy.
     */
    @Override
    public void destroy() {
        usrid = null;
        usrname = null;
    }

    @Override
    public String getUserID() {
        return usrid;
    }

    public String getUserName() {
        return usrname;
    }

    /**
     * Every resource lookup passes this class as the context to the shared LocaleInstance.
     */
    public String getResourcesUI(String key) {
        return locale.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key, String defaultValue) {
        return locale.getMessageBL(this.getClass(), key, defaultValue);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(this.getClass(), key);
    }

    public void AuthUsrObj(String userid, char[] password, String objName, String objMnemonic, Date date) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void AuthUsrObj(String userid, String objName, String objMnemonic, Date date) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean getAuth(String userid, String objName, java.util.Date date) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean getAuth(String userid, String objName, String objMnemonic, java.util.Date date) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void authenticateSRep(String sRepId, char[] password) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getSRepID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void changePassword(String userid, String objName, char[] password, boolean bln) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void changePasswordSRep(String sRepId, String objName) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void loginSRep(String sRepId, char[] password) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getObjName(String objId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getObjMnemonic(String objId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean getAuth(String userid, String objName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean getAuthDlg(String userid, String objName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getAuthValue(String userid, String objName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getEmail() {
        return email;
    }

}
