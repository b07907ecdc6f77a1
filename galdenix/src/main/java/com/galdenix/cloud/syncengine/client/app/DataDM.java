/*
 * Supplies the connection settings of the local PostgreSQL database to the BDM base class and
 * opens it with the PostgreSQL JDBC driver. Each getter resolves its value again through pgProp on
 * every call, so an edited properties file changes the next connection. The one exception is the
 * generated database name, which stays fixed for the process once made.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.ConnectionDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.openide.util.lookup.ServiceProvider;

/**
 * The local PostgreSQL data module: localhost:&lt;PORT, default 5433&gt;, database DB_NAME (JVM
 * properties mirrored from postgresql.properties) or a generated beepos_reguler_&lt;yyMMddHHmmss&gt;.
 * Role DB_USER (default bee) with password DB_PASSWORD (default bee). Each value is the JVM
 * property of that name, else the entry of postgresql.properties in the working directory.
 */
@ServiceProvider(service = BDM.class)
public class DataDM extends BDM {

    /** Generated once per process, so all instances agree on it. */
    private static String dbnameTmp;

    /** The JVM property, else the postgresql.properties entry, else def. */
    static String pgProp(String key, String def) {
        // An unset or empty JVM property falls through to the file; an empty file entry, like a
        // missing one, falls through to def.
        String v = System.getProperty(key);
        if (v == null || v.isEmpty()) {
            File f = new File(System.getProperty("user.dir"), "postgresql.properties");
            if (f.isFile()) {
                Properties p = new Properties();
                try (FileInputStream in = new FileInputStream(f)) {
                    p.load(in);
                    v = p.getProperty(key);
                } catch (IOException ex) {
                    // An unreadable file counts as a missing entry instead of failing the open.
                    v = null;
                }
            }
        }
        return v == null || v.isEmpty() ? def : v;
    }

    @Override
    protected void Database_Open() {
        // Builds the URL from the same getters, so host, port and database name come from one
        // place.
        database.setConnection(new ConnectionDescriptor(getUrl(), getUserName(), getPassword(), false, "org.postgresql.Driver"));
        database.openConnection();
    }

    @Override
    public String getHostname() {
        String port = pgProp("PORT", null);
        if (port == null || port.length() <= 0) {
            port = "5433";
        }
        return "localhost:" + port;
    }

    @Override
    public String getUserName() {
        return pgProp("DB_USER", "bee");
    }

    @Override
    public String getPassword() {
        return pgProp("DB_PASSWORD", "bee");
    }

    @Override
    public String getUrl() {
        return "jdbc:postgresql://" + getHostname() + "/" + getDbName();
    }

    @Override
    public String getDbName() {
        String dbname = pgProp("DB_NAME", null);
        if (dbname != null && dbname.length() > 0) {
            return dbname;
        }
        // Synchronized so that concurrent first callers share one name; the twelve-digit suffix is
        // the time of the first call, to the second.
        synchronized (DataDM.class) {
            if (dbnameTmp == null) {
                dbnameTmp = "beepos_reguler_" + new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            }
            return dbnameTmp;
        }
    }
}
