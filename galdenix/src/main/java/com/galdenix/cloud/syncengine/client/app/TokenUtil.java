/*
 * Renews cloud credentials through three requests that all pass through call(). call() posts a
 * JSON body with ApiProvider and adds an empty message when the reply has none. On a successful
 * reply whose data holds access_token, it writes the new tokens to the default SystemProperties
 * and persists them. ReloadAccessToken sends the stored refresh token, while the two
 * ReloadRefreshToken methods rebuild a login from the local tables database and credsinfo through
 * LocalTables. Errors from the local query or the request come back in the same {status:false,
 * message} shape from failure(), so callers only ever check the returned envelope.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.lib.security.Hash;

import java.sql.Connection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renews the cloud tokens. Each method returns the server's reply envelope (status, message, code,
 * data) and stores a new access_token / refresh_token in SystemProperties on success; a failure
 * to reach the server comes back as {status:false, message:&lt;exception text&gt;}.
 */
public class TokenUtil {

    private static TokenUtil singleton;

    /**
     * Synchronized, so two threads calling at the same time still create only one instance.
     */
    public static synchronized TokenUtil getInstance() {
        if (singleton == null) {
            singleton = new TokenUtil();
        }
        return singleton;
    }

    /** A new access token from the stored refresh token (POST auth/refresh). */
    public JSONObject ReloadAccessToken() {
        // If the stored refresh token is null, JSONObject.put leaves the key out of the body
        // instead of sending null.
        JSONObject body = new JSONObject().put("refresh_token", prop("refresh_token"));
        return call("auth/refresh", body);
    }

    /** Chooses the database row marked ischoose again with its stored e-mail and password. */
    public JSONObject ReloadRefreshTokenChooseDB() {
        // Try-with-resources closes the connection before the reply is returned, on the exception
        // path as well.
        try (Connection con = LocalTables.open()) {
            // Only the first chosen row by id is used, so several rows marked ischoose resolve to
            // the one with the lowest id.
            JSONArray rows = LocalTables.query(con, "SELECT * FROM database WHERE ischoose=TRUE ORDER BY id LIMIT 1");
            // Without a chosen row the server is never called and a failure envelope comes back at
            // once.
            if (rows.length() == 0) {
                return failure("Database yang dipilih tidak ditemukan", null);
            }
            JSONObject db = rows.getJSONObject(0);
            // An absent or empty stored password is sent as an empty string and is not passed to
            // Hash.decryptPassword.
            String password = db.optString("password", "");
            // Missing row values come back from opt() as null and are left out by put; force true
            // and type BPD are always sent.
            JSONObject body = new JSONObject()
                    .put("username", db.optString("email"))
                    .put("password", password.isEmpty() ? "" : Hash.decryptPassword(password))
                    .put("dbname", db.opt("dbname"))
                    .put("dbhost", db.opt("dbhost"))
                    .put("jasperhost", db.opt("jasperhost"))
                    .put("serial_number", db.opt("serial_number"))
                    .put("force", true)
                    .put("type", "BPD");
            // call() has already stored any returned tokens by the time this reply is checked.
            JSONObject reply = call("auth/choosedb/device", body);
            // The e-mail is saved only on success, so the stored email matches the account the new
            // tokens belong to.
            if (reply.optBoolean("status", false)) {
                SystemProperties props = SystemProperties.getDefault();
                props.putSystemProperty("email", db.optString("email"));
                props.persistProperties();
            }
            return reply;
        } catch (Exception ex) {
            // An exception without a message falls back to toString, so the envelope's message is
            // never null.
            return failure(ex.getMessage() != null ? ex.getMessage() : ex.toString(), null);
        }
    }

    /** Moves the cloud session of this cashier licence to this device (POST auth/login/device). */
    public JSONObject ReloadRefreshTokenLoginDevice() {
        try (Connection con = LocalTables.open()) {
            JSONArray rows = LocalTables.query(con, "SELECT * FROM credsinfo ORDER BY id LIMIT 1");
            // An empty credsinfo table gives an empty object, so every credential key is left out
            // and only the refresh token, force and type are sent.
            JSONObject creds = rows.length() > 0 ? rows.getJSONObject(0) : new JSONObject();
            JSONObject body = new JSONObject()
                    .put("client_id", creds.opt("client_id"))
                    .put("client_secret", creds.opt("client_secret"))
                    .put("cashier_id", creds.opt("cashier_id"))
                    .put("serial_number", creds.opt("serial_number"))
                    .put("refresh_token", prop("refresh_token"))
                    .put("force", true)
                    .put("type", "BPD");
            return call("auth/login/device", body);
        } catch (Exception ex) {
            return failure(ex.getMessage() != null ? ex.getMessage() : ex.toString(), null);
        }
    }

    /**
     * Any exception from the request or from reading the reply becomes a failure envelope, so none
     * of the three public methods throws.
     */
    private JSONObject call(String path, JSONObject body) {
        try {
            JSONObject reply = ApiProvider.getInstance().postJsonAnyStatus(path, body);
            // Makes sure a message key exists, so callers can read it without a has() check.
            if (!reply.has("message")) {
                reply.put("message", "");
            }
            JSONObject data = reply.optJSONObject("data");
            // Tokens are stored only when status is true and data holds access_token; a success
            // without tokens leaves the stored ones untouched.
            if (reply.optBoolean("status", false) && data != null && data.has("access_token")) {
                SystemProperties props = SystemProperties.getDefault();
                props.putSystemProperty("access_token", data.getString("access_token"));
                // A reply that carries only an access token keeps the old refresh token.
                if (data.has("refresh_token")) {
                    props.putSystemProperty("refresh_token", data.getString("refresh_token"));
                }
                props.persistProperties();
            }
            return reply;
        } catch (Exception ex) {
            return failure(ex.getMessage() != null ? ex.getMessage() : ex.toString(), null);
        }
    }

    /**
     * A null code leaves the key out; every caller in this class passes null.
     */
    private static JSONObject failure(String message, Integer code) {
        JSONObject json = new JSONObject().put("status", false).put("message", message);
        if (code != null) {
            json.put("code", code);
        }
        return json;
    }

    /**
     * Reads the default SystemProperties on each call, so a token written by call() is used by the
     * next request.
     */
    private static String prop(String key) {
        return SystemProperties.getDefault().getSystemProperty(key);
    }
}
