/*
 * Abstract access-control service: one implementation is found through Lookup on the first
 * getDefault call and reused after that, so every caller asks the same instance who is logged in
 * and which rights they hold. Rights are checked by an object code plus an access type, either for
 * the current user (optionally at a date) or for a given user id. AuthUsrObj reports failure by
 * throwing rather than by returning false.
 */
package com.galdenix.lib.security;

import java.sql.Date;

import org.openide.util.Lookup;

/**
 * Authentication and access rights of the logged-in user. The implementation is registered for
 * Lookup (service BAuthMgr) and cached by getDefault.
 */
public abstract class BAuthMgr {

    private static BAuthMgr singleton;

    /**
     * Synchronized so that concurrent first calls do only one lookup and share a single instance.
     */
    public static synchronized BAuthMgr getDefault() {
        if (singleton == null) {
            // Lookup returns null when no provider is registered; the field then stays null and
            // the next call looks up again.
            singleton = Lookup.getDefault().lookup(BAuthMgr.class);
        }
        return singleton;
    }

    public abstract void login(String userid, char[] password) throws Exception;

    public abstract void loginByPIN(String pin) throws Exception;

    /**
     * Logs the current user out.
     */
    public abstract void destroy();

    /**
     * Succeeds when the user with this PIN holds the right; throws otherwise.
     */
    public abstract void AuthUsrObj(String pin, String objCode, String acsType, Date date) throws Exception;

    public abstract boolean getAuth(String objCode, String acsType);

    public abstract boolean getAuth(String objCode, String acsType, java.util.Date date);

    public abstract boolean getAuth(Long userId, String objCode, String acsType, java.util.Date date);

    /**
     * As getAuth, but asks for a supervisor's authorisation when the user lacks the right.
     */
    public abstract boolean getAuthDlg(String objCode, String acsType);

    public abstract Long getUserID();

    public abstract String getUserName();

    public abstract void setTransDate(Date transDate);
}
