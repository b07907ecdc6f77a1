/*
 * Holds the username and password posted to the email endpoint, as public fields that also have
 * setters.
 */
package com.galdenix.cloud.syncengine.client.model;

/** Body of auth/email. */
public class MailPost {

    public String username;
    public String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
