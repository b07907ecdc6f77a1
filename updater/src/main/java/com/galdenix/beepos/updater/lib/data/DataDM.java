/*
 * PostgreSQL data module that connects to localhost on a configured or default port with a fixed
 * role. The database name comes from configuration or, failing that, from a timestamped name
 * generated once and shared by every instance.
 */
package com.galdenix.beepos.updater.lib.data;

import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.lib.BHelp;
import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.text.SimpleDateFormat;
import java.util.Properties;

public class DataDM extends BDM {
    private static String dbnameTmp;

    /**
     * Sets a connection descriptor from getUrl, the user and the password, then opens it. Failures
     * are printed and rethrown unchanged.
     */
    @Override
    protected void Database_Open() {
        try {
            Properties prop = new Properties();
            prop.setProperty("ssl", "true");
            database.setConnection(new ConnectionDescriptor(getUrl(), getUserName(), getPassword(), false, "org.postgresql.Driver"));
            database.getJdbcConnection();
            database.openConnection();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }

    /**
     * The port comes from configuration and falls back to 5433 when it is missing or empty, giving
     * for example localhost:5433.
     */
    @Override
    public String getHostname() {
        String port = POSBLUtil.getPGPortProp();
        if (port == null || port.length() <= 0) port = "5433";
        
        return "localhost:"+port;
    }

    @Override
    public String getUserName() {
        return "bee";
    }

    @Override
    public String getPassword() {
        return "DB_PASSWORD_PLACEHOLDER";
    }

    /**
     * Loads the driver class so that JDBC can find it; a missing class is ignored here.
     */
    @Override
    public String getUrl() {
        try {
            Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException e) {
        }
        return "jdbc:postgresql://"+getHostname()+"/"+getDbName();
    }

    /**
     * A configured name wins. Otherwise the static name is the fixed prefix followed by the
     * twelve-digit yyMMddHHmmss time of the first call that needed it, and later calls reuse it.
     */
    @Override
    public String getDbName() {
        String dbname = POSBLUtil.getPGDbNameProp();
        if (dbname != null && dbname.length() > 0) return dbname;
        if (dbnameTmp == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            dbnameTmp = "beepos_reguler_" +
                    sdf.format(BHelp.getCurrentDateTime());
        }
        dbname = dbnameTmp;

        return dbname;
    }
}
