/*
 * Keeps one shared session for the point-of-sale user: it checks a login (login and password, or a
 * PIN) against the Usr records, remembers the user's id, login and name, and loads that user's
 * group privileges into the usrprv dataset. Permission checks then find rows in usrprv by object
 * code and access type. Some of them also narrow the result by a transaction date, using the
 * acsval day window. When the current user lacks a right, getAuthDlg falls back to a DlgAuth
 * dialog. objload must run first, through a login or a reconnect event, because getAuth,
 * getAuthValue and getAuthDlg use lookupRow and resultRow, which only objload creates. Sales-rep
 * logins and password changes go to stored procedures whose first result column is an error
 * number.
 */
package com.galdenix.beepos.view;

import com.galdenix.bee.bl.AccessConstants;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Obj;
import com.galdenix.beepos.bl.SRep;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.DlgAuth;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.DateDif;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.event.DatabaseReconnectedEvent;
import com.galdenix.lib.exception.UnexpectedConnectionClosed;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.Calendar;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class POSSecMgrUI extends BAuthMgr implements AccessConstants,ResourceGetter, EventSubscriber<DatabaseReconnectedEvent>{
    /**
     * Created on the first call to getSecMgr and returned by every later call.
     */
    private static POSSecMgrUI sm = null;
    /**
     * Key columns for lookupRow. A lookup takes the first usrprv row whose obj_code and acstype
     * both match the request.
     */
    private static final String[] LOOKUP_COLUMN = {"obj_code", "acstype"};
    private Long usrid;
    private String email;
    /**
     * Non-null only while getAuth(Long, ...) runs, so that the three-argument getAuth loads this
     * user's privileges instead of the session user's. Its finally block sets it back to null.
     */
    private Long otherUser;
    private String usrname;
    /**
     * Set only by loginSRep, from the SRep code, and independent of usrid.
     */
    private Long srepid;
    private String escusrid;
    /**
     * Privilege rows of whichever user objload loaded last, ordered by obj_code, acstype and
     * acsval so the first match is deterministic.
     */
    private final QueryDataSet usrprv = new QueryDataSet();
    private final QueryDataSet qdsChPass = new QueryDataSet();
    private final QueryDataSet qdsLogin = new QueryDataSet();
    private final QueryDataSet qds = new QueryDataSet();
    /**
     * Both rows are built by objload over usrprv. They stay null until the first load.
     */
    private DataRow lookupRow, resultRow;
    /**
     * Date used by getAuthDlg for the date-window check. getAuthDlg clears it after a normal
     * return, so each value applies to one call only.
     */
    private Date transDate;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    SystemProperties props = SystemProperties.getDefault();

    public POSSecMgrUI() {
        // Subscribing here lets the shared instance reload privileges when onEvent reports a
        // reconnected database.
        initListener();
    }

    private void initListener() {
        EventBus.subscribe(DatabaseReconnectedEvent.class, this);
    }

    public static POSSecMgrUI getSecMgr() {
        if (sm == null) {
            sm = new POSSecMgrUI();
        }
        return sm;
    }

    @Override
    public void setTransDate(Date transDate) {
        this.transDate = transDate;
    }

    /**
     * Looks the user up by the lowercased login and compares the stored hash with hashPassword of
     * the login and password. On success it records email and usrid, loads privileges and
     * publishes the id as system property "id". A wrong password or an inactive user shows an
     * error dialog instead of throwing, so callers only see exceptions from data access.
     */
    public void AuthenticateUser(String userid, char[] password) throws Exception {

        Usr usr = Usr.getInstance();

        Long id = usr.getIdByColumn("login", userid.toLowerCase());
        String passwd = usr.getPassword(id);

        if ((null != id) && (passwd.equals(hashPassword(userid, password)))) {

            // check if user is active
            if (!isUsrActive(id)) {
                new DlgError("User tidak aktif");
                return;
            }
            if (props.getBooleanProperty("setup.config", false)) {
                email = usr.getLogin(id);
                usrid = id;
                objload();
                props.putSystemProperty("id", String.valueOf(id));
            } else {
                email = usr.getLogin(id);
                usrid = id;
                objload();
                props.putSystemProperty("id", String.valueOf(id));
            }
            // updateUsrinfo has an empty body.
            updateUsrinfo(email);

        } else {
            new DlgError("Email atau password Anda salah. Silakan coba lagi", 22, 650, 150);
        }

    }

    /**
     * Salts the password with the login: the first half of userId goes before the password and the
     * rest after it, and the whole string is MD5-hashed. Example: a userId of length 5 gives index
     * 2, so its first 2 characters come before the password and the last 3 after it.
     */
    private String hashPassword(String userId, char[] password) throws NoSuchAlgorithmException, UnsupportedEncodingException {

        int p = userId.length();
        // p / 2 is already integer division, so an odd length puts the extra character into the
        // suffix.
        int index = (int) Math.floor(p / 2);

        String prefix = userId.substring(0, index);
        String suffix = userId.substring(index);

        String encriptedPass = prefix + new String(password) + suffix;

        return Hash.getMD5_Hash(encriptedPass);
    }

    @Override
    public void login(String userid, char[] password) throws Exception {
        boolean retval = false;
        if (validateText(userid, password)) {
            try {
                AuthenticateUser(userid, password);
                usrname = Usr.getInstance().getUserName(usrid);
            } catch (Exception e) {
                throw e;
            }
        } else {
            new DlgError("Silakan masukkan Email dan Password Anda", 22, 650, 150);
        }
    }

    /**
     * A userid made only of spaces fails the trim check. The password is not trimmed, so a single
     * space counts as a password.
     */
    private boolean validateText(String userid, char[] password) {
        return (userid != null) && (userid.length() > 0) && !userid.trim().isEmpty() && (password != null)
                && (password.length > 0);
    }

    /**
     * The email is the login column, so this takes exactly the password-login path.
     */
    public void loginByEmail(String email, char[] password) throws Exception {
        login(email, password);
    }

    @Override
    public void loginByPIN(String pin) throws Exception {
        if (!pin.isEmpty() && pin.length() > 0) {

            Usr usr = Usr.getInstance();

            Long id = usr.getIdByColumn("pin", pin);

            // check if user is active
            if ((id != null) && !isUsrActive(id)) {
                new DlgError("User tidak aktif");
                return;
            }

            if ((null != id) && props.getBooleanProperty("setup.config", false)) {
                email = usr.getLogin(id);
                usrid = id;
                usrname = Usr.getInstance().getUserName(usrid);
                objload();
                props.putSystemProperty("id", String.valueOf(id));
                updateUsrinfo(email);
            } else if (null != id) {
                email = usr.getLogin(id);
                usrid = id;
                usrname = Usr.getInstance().getUserName(usrid);
                objload();
                props.putSystemProperty("id", String.valueOf(id));
                updateUsrinfo(email);
            } else {
                // wrong PIN handler
                new DlgError("PIN Anda salah. Silakan coba lagi", 22, 650, 150);
            }

        } else {
            new DlgError("Silakan masukkan PIN Anda", 22, 650, 150);
        }
    }

    private void updateUsrinfo(String email) {
    }

    public void objload() {
        objload(usrid);
    }

    /**
     * Replaces usrprv's query with the privileges of every group the user belongs to. A row's
     * enabled is true only when both the privilege row and its obj row are enabled.
     */
    public void objload(Long usr_id) {
        // The dataset is closed first so that the new query takes effect when it is opened again.
        if (usrprv.isOpen()) {
            usrprv.close();
        }

        usrprv.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.format(
                "SELECT grpprv.obj_code, grpprv.acstype, (grpprv.enabled AND obj.enabled) AS enabled, grpprv.acsval "
                + "\t\tFROM grpprv "
                + "\t\tJOIN obj ON obj.code=grpprv.obj_code "
                + "\t\tWHERE grp_id IN (SELECT grp_id FROM usr WHERE id=%s) "
                + "\t\tORDER BY grpprv.obj_code, grpprv.acstype, grpprv.acsval",
                usr_id
        )));

        usrprv.open();
        
        // The lookup rows are rebuilt after each open so they match the freshly opened usrprv.
        lookupRow = new DataRow(usrprv, LOOKUP_COLUMN);
        resultRow = new DataRow(usrprv);
    }

    public void esclogin() {
    }

    private boolean isUsrActive(Long id) {
        return Usr.getInstance().isActive(id);
    }

    @Override
    public void destroy() {
        usrid = null;
        usrname = null;
    }

    @Override
    public Long getUserID() {
        return usrid;
    }

    @Override
    public String getUserName() {
        return usrname;
    }

    public Long getSRepID() {
        return srepid;
    }

    public void authinternal(String obj_code, String usrid) {
    }

    /**
     * Chooses the DlgAuth title from the access type, ignoring case. VOI and DEL share one title,
     * and any other type gets the generic grant title.
     */
    private String getMessage(String acstype) {
        if (acstype.equalsIgnoreCase("VOI") || acstype.equalsIgnoreCase("DEL")) {
            return "Void Transaksi";
        } else if (acstype.equalsIgnoreCase("UPD")) {
            return "Save Transaksi";
        } else if (acstype.equalsIgnoreCase("NEW")) {
            return "New Transaksi";
        } else if (acstype.equalsIgnoreCase("EDIT")) {
            return "Edit Transaksi";
        } else {
            return "Grant Access";
        }
    }

    @Override
    public boolean getAuth(String obj_code, String acstype) {
        lookupRow.setString("obj_code", obj_code);
        lookupRow.setString("acstype", acstype);
        boolean status = false;
        if (usrprv.lookup(lookupRow, resultRow, Locate.FIRST)){
            status = resultRow.getBoolean("enabled");
        } else if (acstype.equals("TERM")) {
            //status by default TRUE
            status = true;
        }
        return status;
    }

    @Override
    public boolean getAuth(String obj_code, String acstype, java.util.Date date) {
        objload(otherUser != null ? otherUser : usrid); //refresh everytimes
        lookupRow.setString("obj_code", obj_code);
        lookupRow.setString("acstype", acstype);
        boolean status = false;
        if (usrprv.lookup(lookupRow, resultRow, Locate.FIRST)) {
            status = resultRow.getBoolean("enabled");
            if (!resultRow.isNull("acsval")&& resultRow.getString("acsval").length()>0) {
                //Check date
                int value = Integer.parseInt(resultRow.getString("acsval"));
                // Positive acsval: a date that compareDate finds equal to today returns true even
                // when the row is disabled. A date that does not compare below today minus acsval
                // days (for example, 3 days back when acsval is 3) returns false. Other dates keep
                // the enabled flag.
                if (value > 0) {
                    int min = value * -1;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new java.util.Date());
                    boolean equals = (date!=null) && (DateDif.compareDate(date, cal.getTime())==0);
                    cal.add(Calendar.DATE, min);
                    if (equals){
                        status=equals;
                    } else if ((date!=null) && (DateDif.compareDate(date, cal.getTime()) >= 0)){
                        //date >= H-1...max (acsval)
                        status=false;
                    }
                } else if (value < 0) {
                    int max = value * -1;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new java.util.Date());
                    boolean equals =  (date!=null) && (DateDif.compareDate(date, cal.getTime())==0);
                    cal.add(Calendar.DATE, max); //H+1
                    if (equals){
                        status=equals;
                    } else if ((date!=null) && (DateDif.compareDate(date, cal.getTime()) <=0)){
                        //date<=H+1...max
                        status=false;
                    }
                } else if (value == 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new java.util.Date());
                    boolean equals = (date!=null) && (DateDif.compareDate(date, cal.getTime())==0);
                    if (equals){
                        status=equals;
                    } else if (date!=null){
                        status=false;
                    }
                }
            }

        }
        // When the logged-in user and otherUser differ, usrprv is reloaded for the logged-in user.
        // This way later two-argument getAuth calls again see the session's privileges.
        if (!BHelp.compare(usrid,otherUser)){
            objload();
        }
        return status;
    }

    /**
     * Checks the right for another user id, without changing the session user. The finally block
     * clears otherUser even when the lookup throws.
     */
    public boolean getAuth(Long otherUser, String obj_code, String acstype, java.util.Date date) {
        this.otherUser=otherUser;
        if (!BHelp.compare(usrid,otherUser)){
            objload(otherUser);
        }
        try {
            return getAuth(obj_code, acstype, date);
        } finally {
            this.otherUser = null;
        }
    }


    @Override
    public boolean getAuthDlg(String obj_code, String acstype) {
        boolean retval = false;
        try {
            if (getAuth(obj_code, acstype, transDate)) {
                retval = true;
            } else {
                DlgAuth.getInstance().showAuth(getMessage(acstype), obj_code, acstype, transDate);
                retval = DlgAuth.getInstance().getSelectedID() != null;
            }
            setTransDate(null);
        }catch (DataSetException ex){
            EventBus.publish(new UnexpectedConnectionClosed(
                    "<html>Koneksi Database Putus<br>Mode auto reconnect secara otomatis dijalankan !<br><br>Pesan ini akan tertutup secara otomatis dalam 5 detik</html>",5000));
        }

        return retval;
    }

    /**
     * Unlike the two-argument form, it shows no dialog, ignores transDate and takes the given
     * date.
     */
    public boolean getAuthDlg(String obj_code, String acstype, java.util.Date date) {
        return getAuth(obj_code, acstype, date);
    }


    /**
     * A non-zero first column from spsetpassword means failure, and its errmsg column becomes the
     * exception message.
     */
    public void ChangePassword(String usrid, String newpassword) throws Exception {
        qdsChPass.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT * FROM spsetpassword(%s, %s);", BHelp.QuoteSingle(usrid),
                        BHelp.QuoteSingle(newpassword))));
        qdsChPass.open();
        if (qdsChPass.getInt(0) != 0) {
            throw new Exception(qdsChPass.getString("errmsg"));
        }
    }

    /**
     * Verifies another person's login and password the same way AuthenticateUser does, then checks
     * their right through getAuth(Long, ...). Each failure throws with the message to display.
     * With a null date, only the enabled flag counts.
     */
    public void AuthUsrObj(String usrid, char[] password, String obj_code, String acstype, java.sql.Date date) throws Exception {
        try {
            Usr usr = Usr.getInstance();
            Long id = usr.getIdByColumn("login", usrid.toLowerCase());
            if ((null == id) || !usr.getPassword(id).equals(hashPassword(usrid, password))) {
                throw new IllegalArgumentException("Email atau password Anda salah. Silakan coba lagi");
            }
            if (!isUsrActive(id)) {
                throw new IllegalStateException("User tidak aktif");
            }
            if (!getAuth(id, obj_code, acstype, date)) {
                throw new IllegalStateException("User tidak berhak akses ditolak !");
            }
        } catch (Exception e) {
            throw e;
        }

    }


    public void AuthUsrObj(String usrid, char[] password, String obj_code, String acstype) throws Exception {
        AuthUsrObj(usrid, password, obj_code, acstype, null);
    }

    /**
     * Returns acsval of the first matching row from the privileges loaded last, or null when no
     * row matches.
     */
    public String getAuthValue(String obj_code, String acstype) {
        lookupRow.setString("obj_code", obj_code);
        lookupRow.setString("acstype", acstype);
        if (usrprv.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("acsval");
        }
        return null;
    }

    /**
     * The password is hashed by the database's md5 inside the query, not by hashPassword. Column 0
     * holds the error number and column 1 the message.
     */
    public void authenticateSRep(String srepid, char[] password) throws Exception {
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), String.format("SELECT * FROM spLoginSrep(%s, md5(%s))", BHelp.QuoteSingle(srepid), BHelp.QuoteSingle(new String(password)))));
        try {
            qds.open();
            int errno = qds.getInt(0);
            String errmsg = qds.getString(1);
            if (errno != 0) {
                throw new Exception(errmsg);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing in finally lets the next call set a new query on qds, even after a failure.
            qds.close();
        }
    }

    /**
     * Besides the new password, sends the old password for md5 hashing in the database and the
     * reset flag, which %b formats as true or false.
     */
    public void changePassword(String usrid, String newpassword, char[] oldpassword, boolean reset) throws Exception {
        if (qdsChPass.isOpen()) {
            qdsChPass.close();
        }
        qdsChPass.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT * FROM spsetpassword(%s, %s, md5(%s), %b);", BHelp.QuoteSingle(usrid),
                        BHelp.QuoteSingle(newpassword), BHelp.QuoteSingle(new String(oldpassword)), reset)));
        qdsChPass.open();
        if (qdsChPass.getInt(0) != 0) {
            throw new Exception(qdsChPass.getString("errmsg"));
        }
    }

    /**
     * Uses the same error convention as the other spsetpassword calls: a non-zero first column
     * throws with errmsg.
     */
    public void changePasswordSRep(String srepid, String newpassword) throws Exception {
        if (qdsChPass.isOpen()) {
            qdsChPass.close();
        }
        qdsChPass.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(),
                String.format("SELECT * FROM spsetpasswordsrep(%s, %s);", BHelp.QuoteSingle(srepid),
                        BHelp.QuoteSingle(newpassword))));
        qdsChPass.open();
        if (qdsChPass.getInt(0) != 0) {
            throw new Exception(qdsChPass.getString("errmsg"));
        }
    }

    /**
     * srepid is set only after authenticateSRep returns without throwing, and it is looked up by
     * the code column.
     */
    public void loginSRep(String srepid, char[] password) throws Exception {
        boolean retval = false;
        try {
            authenticateSRep(srepid, password);
            this.srepid = SRep.getInstance().getIdByColumn("code", srepid);
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Returns the localized object name, falling back to Obj's stored name. Any exception leaves
     * "<null>".
     */
    public String getObjName(String obj_code) {
        String objname = "<null>";
        try {
            objname = getResourcesBL(obj_code, Obj.getInstance().getObjName(obj_code));
        } catch (Exception e) {
        }
        return objname;
    }

    public String getObjMnemonic(String obj_code) {
        return Obj.getInstance().getObjMnemonic(obj_code);
    }

    /**
     * Every resource getter passes this class to LocaleInstance as the lookup context.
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



    @Override
    public void onEvent(DatabaseReconnectedEvent t) {
        if (t.isDatabaseReconnected()) {
            objload();
        }
    }

    public String getEmail() {
        return email;
    }

    @Override
    public void AuthUsrObj(String pin, String obj_code, String acstype, Date date) throws Exception {
        Usr usr = Usr.getInstance();

        Long id = usr.getIdByColumn("pin", pin);
        if (!BHelp.isNullOrZero(id)) {
            String sqlGrpprv = "";
            DataSet dsGrpprv;
            Boolean venabled = false;
            sqlGrpprv=String.format("SELECT grpprv.obj_code, grpprv.acstype, (grpprv.enabled AND obj.enabled) AS enabled, grpprv.acsval "
                                        + "FROM grpprv "
                                        + "JOIN obj ON obj.code=grpprv.obj_code "
                                        + "WHERE grp_id IN (SELECT grp_id FROM usr u WHERE id=%s) "
                                        + "AND grpprv.obj_code=%s "
                                        + "AND grpprv.acstype=%s "
                                        + "GROUP BY grpprv.obj_code, grpprv.enabled,grpprv.acstype,obj.enabled, grpprv.acsval "
                                        + "ORDER BY grpprv.obj_code, grpprv.acstype, grpprv.acsval",
                                            id, BHelp.QuoteSingle(obj_code), BHelp.QuoteSingle(acstype));
            dsGrpprv = QueryUtil.getData(sqlGrpprv);

            // A row that is not enabled never resets venabled, so one enabled row among the user's
            // groups is enough.
            for (int i=0; i<dsGrpprv.getRowCount();i++){
                dsGrpprv.goToRow(i);
                if (dsGrpprv.getBoolean("enabled")) {
                    venabled = dsGrpprv.getBoolean("enabled");
                }
            }

            if (!venabled){
                throw new IllegalStateException("User tidak berhak akses ditolak !");
            } else {
                return;
            }
        } else {
            throw new IllegalArgumentException("akses PIN ditolak !");
        }



    }
}
