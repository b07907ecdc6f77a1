/*
 * Keeps one shared in-memory Properties set backed by postgresql.properties, which is read from
 * disk the first time getDefault is called. Values set through putSystemProperty go into that set
 * and into JVM system properties, but reach the file only when persistProperties is called. As an
 * InstanceObserver, doUpdate drops the shared instance, so the next getDefault builds a new one
 * and rereads the file.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.bl.constant.FileConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostgreSQLProperties implements InstanceObserver {

    private static PostgreSQLProperties singleton;
    private static final Logger logger = LoggerFactory.getLogger(PostgreSQLProperties.class);
    private final Properties props = new Properties();

    File fileProps;
    String FILEPATH = FileConstants.POSTGRESQLPROPS;
    public static String PSQL_LOC = "PSQL_LOC";
    public static String PORT = "PORT";
    public static String DB_NAME = "DB_NAME";

    public PostgreSQLProperties() {
        fileProps = FileInfo.getInstance().getFile(FILEPATH);
        // An empty file is created here so that loadProperties can open it on a first run; if
        // creation fails the error is only logged and the set stays empty.
        if (!fileProps.exists()) {
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build, load and register one instance; a bare
     * new PostgreSQLProperties() is never loaded, because loading happens here and not in the
     * constructor.
     */
    public static synchronized PostgreSQLProperties getDefault() {
        if (singleton == null) {
            singleton = new PostgreSQLProperties();
            singleton.loadProperties();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getSystemProperty(final String propertyKey) {
        return getProperties().getProperty(propertyKey);
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" give false; the
     * default applies only when the key is absent.
     */
    public boolean getBooleanProperty(final String propertyKey, boolean boolDefault) {
        String bool = getProperties().getProperty(propertyKey);
        if (bool == null) {
            return boolDefault;
        } else {
            return Boolean.valueOf(bool);
        }
    }

    /**
     * Properties and system properties are Hashtable-backed, so a null key or value throws
     * NullPointerException.
     */
    public void putSystemProperty(final String propertyKey, final String value) {
        getProperties().put(propertyKey, value);
        /**
         * add to system properties
         */
        System.getProperties().put(propertyKey, value);
    }

    private void loadProperties() {
        try (FileInputStream in = new FileInputStream(fileProps)) {
            getProperties().load(in);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    public void removeProperties(String key) {
        getProperties().remove(key);
        /**
         * remove from system properties
         */
        System.getProperties().remove(key);
    }

    /**
     * store rewrites the whole file from the in-memory set, so keys removed in memory disappear
     * from disk as well.
     */
    public void persistProperties() {
        try (FileOutputStream out = new FileOutputStream(fileProps)) {
            getProperties().store(out, null);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    public Properties getProperties() {
        return props;
    }

    /**
     * Only clears the static reference; an instance a caller already holds keeps its loaded data.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

}
