// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.sql.dataset;

public class ConnectionDescriptor {

    private final String url;
    private final String userName;
    private final String password;
    private final String driver;

    /**
     * The promptPassword argument is ignored in this stub, unlike DataExpress, where true makes
     * opening the connection prompt the user for the password.
     */
    public ConnectionDescriptor(String url, String userName, String password, boolean promptPassword, String driver) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.driver = driver;
    }

    public String getConnectionURL() { return url; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getDriver() { return driver; }
}
