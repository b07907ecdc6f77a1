/*
 * A plain holder set once through one of two constructors; each constructor leaves the other's
 * fields null, so a password entry has no id or description and a slider entry has no password.
 */
package com.galdenix.bee.conf;

/**
 * One configuration entry: a database profile password (SettingChecker), or an image slider id
 * with its description (the slider config reader and writer).
 */
public class Config {

    private String id;
    private String desc;
    private String password;

    public Config(String password) {
        this.password = password;
    }

    public Config(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public String getPassword() {
        return password;
    }
}
