/*
 * Keeps database connection settings in a postgresql.properties file. It prefers the file in the
 * working directory and otherwise uses one next to the application, creating that file empty when
 * it is missing. getDefault builds one shared instance, loads the file into memory and registers
 * it with InstanceMgr; InstanceMgr's doUpdate call clears the cache, so the next getDefault
 * reloads from disk. putSystemProperty and removeProperties change both the in-memory set and the
 * JVM system properties. Those changes reach the file only when persistProperties rewrites it.
 */
package com.galdenix.beepos.restore.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostgreSQLProperties implements InstanceObserver, ResourceGetter  {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private static PostgreSQLProperties singleton;
    private final static Logger logger = LoggerFactory.getLogger(PostgreSQLProperties.class);
    private final Properties props = new Properties();

    File fileProps;
    /**
     * A relative file name, joined to a directory path that already ends with a separator.
     */
    String FILEPATH = "postgresql.properties";
    /**
     * Key names for the stored settings; they are public and not final.
     */
    public static String PSQL_LOC = "PSQL_LOC";
    public static String PORT = "PORT";
    public static String DB_NAME = "DB_NAME";

    public PostgreSQLProperties() {

        fileProps = getFile();

        // The file is created here so loadProperties can open it. If creation fails, the error is
        // only logged, and loading then logs its own error and leaves the set empty.
        if (!fileProps.exists()) {
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
        }
    }

    public synchronized static PostgreSQLProperties getDefault() {
        if (singleton == null) {
            singleton = new PostgreSQLProperties();
            singleton.loadProperties();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getSystemProperty(String propertyKey) {
        return this.getProperties().getProperty(propertyKey);
    }

    public boolean getBooleanProperty(String propertyKey, boolean boolDefault) {
        String bool = this.getProperties().getProperty(propertyKey);
        if (bool == null) {
            return boolDefault;
        } else {
            // Boolean.valueOf returns true only for "true" in any letter case, so any other stored
            // text reads as false.
            return Boolean.valueOf(bool);
        }
    }

    public void putSystemProperty(String propertyKey, String value) {
        this.getProperties().put(propertyKey, value);
        System.getProperties().put(propertyKey, value);
    }

    private void loadProperties() {
        try (FileInputStream in = new FileInputStream(fileProps)) {
            this.getProperties().load(in);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    public void removeProperties(String key) {
        this.getProperties().remove(key);
        System.getProperties().remove(key);
    }

    /**
     * Overwrites the whole file with the current in-memory set; Properties.store also writes a
     * timestamp comment line.
     */
    public void persistProperties() {
        try (FileOutputStream out = new FileOutputStream(fileProps)) {
            this.getProperties().store(out, null);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    private File getFile() {

        File file;

        // The working-directory file wins when it exists. Both other branches choose the
        // application folder, so a new file is created there.
        if (new File(getDevPath() + FILEPATH).exists()) {
            file = new File(getDevPath() + FILEPATH);
        } else if (new File(getAppPath() + FILEPATH).exists()) {
            file = new File(getAppPath() + FILEPATH);
        } else {
            file = new File(getAppPath() + FILEPATH);
        }

        return file;
    }

    private String getAppPath() {
        return FileInfo.getInstance().getPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    public Properties getProperties() {
        return props;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up by this class through the shared LocaleInstance.
        return l.getMessageUI(((Object) this).getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(((Object) this).getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(((Object) this).getClass(), key);
    }
}
