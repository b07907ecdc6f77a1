/*
 * Supplies a fixed local HSQLDB file database for the data module: host, user, password and URL
 * are constants, and a failed connection ends the process.
 */
package com.galdenix.beepos.bl.db;

import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.util.Properties;

public class DefaultDM extends BDM {

  protected void Database_Open() {
    try {
      Properties prop = new Properties();
      prop.setProperty("ssl", "true");

      database.setConnection(new ConnectionDescriptor(getUrl(), getUserName(), getPassword(),
          false,
          "org.hsqldb.jdbc.JDBCDriver"));

      database.getJdbcConnection();

      database.openConnection();

    } catch (DataSetException ex) {
      // Any failure while connecting exits the JVM with status 1, so no exception reaches the
      // caller.
      System.exit(1);
    } catch (Exception e) {
      System.exit(1);
    }
  }

  @Override
  public String getHostname() {
    return "localhost";
  }

  @Override
  public String getUserName() {
    return "bee";
  }

  @Override
  public String getPassword() {
    return "DB_PASSWORD_PLACEHOLDER";
  }

  public String getUrl() {
    try {
      Class.forName("org.hsqldb.jdbc.JDBCDriver");
    } catch (ClassNotFoundException ex) {
    }
    // Points at a file database under the user's home directory; shutdown=true makes HSQLDB close
    // it when its last connection closes.
    return "jdbc:hsqldb:file:~/dbpos/beepos_reguler;shutdown=true";
  }

  public String getDbName() {
    return "beepos_reguler";
  }

}
