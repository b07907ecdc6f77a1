/*
 * Holds the username, password and database name posted when asking for a database's status; the
 * public field names are the keys sent.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

/** Body of prov/statusdb. */
public class StatusDbPost {

    public String username;
    public String password;
    public String dbname;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }
}
