/*
 * Carries the old, new and confirmation passwords together; the constructor takes all three at
 * once, and the public snake_case field names give the keys sent.
 */
package com.galdenix.cloud.syncengine.client.model;

/** Body of usr/changepass. */
public class UsrPassPost {

    public String old_password;
    public String new_password;
    public String confirm_password;

    public UsrPassPost(String oldPassword, String newPassword, String confirmPassword) {
        this.old_password = oldPassword;
        this.new_password = newPassword;
        this.confirm_password = confirmPassword;
    }
}
