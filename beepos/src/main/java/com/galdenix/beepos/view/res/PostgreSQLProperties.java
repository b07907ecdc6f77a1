/*
 * Keeps PostgreSQL settings in a properties file behind one shared instance. getDefault creates
 * the instance, registers it with InstanceMgr and reloads it from disk on each call, while
 * doUpdate clears it so the next call builds a new one. Values live in an in-memory Properties
 * that is mirrored into JVM system properties on put and on remove, and they reach the file only
 * through persistProperties. The public key constants name the entries that callers read and
 * write.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PostgreSQLProperties implements InstanceObserver, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private static PostgreSQLProperties singleton;

    private static final Logger logger = LoggerFactory.getLogger(PostgreSQLProperties.class);

    private final Properties props = new Properties();

    File fileProps;

    String FILEPATH = "postgresql.properties";

    /**
     * These key names are public and not final, so any assignment to them changes the key that
     * every later caller uses.
     */
    public static String PSQL_LOC = "PSQL_LOC";
    public static String PORT = "PORT";
    public static String DB_NAME = "DB_NAME";
    /**
     * When none exists, an empty file is created at the location getFile picks, and any failure is
     * logged, so later load and store calls have a target.
     */
    public PostgreSQLProperties() {
        fileProps = getFile();

        if(!fileProps.exists()) {
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
        }
    }

    public static synchronized PostgreSQLProperties getDefault() {
        if (singleton == null) {
            singleton = new PostgreSQLProperties();
            // add PostgreSQLProperties as InstanceObserver to re-new when system has re-set
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // Each call merges the file contents over the current map: keys in the file overwrite
        // unsaved in-memory values, and keys that exist only in memory survive.
        singleton.loadProperties();

        return singleton;
    }

    public String getSystemProperty(String propertyKey) {
        return getProperties().getProperty(propertyKey);
    }

    /**
     * For example, "True" gives true, "on" gives false, and an absent key gives boolDefault.
     */
    public boolean getBooleanProperty(String propertyKey, boolean boolDefault) {
        String bool = getProperties().getProperty(propertyKey);

        if(bool == null)
            return boolDefault;
        else
            return Boolean.valueOf(bool);
    }

    public void putSystemProperty(String propertyKey, String value) {
        getProperties().put(propertyKey, value);
        //also put on system properties
        System.getProperties().put(propertyKey, value);

    }

    private void loadProperties() {
        try {
            try (FileInputStream in = new FileInputStream(fileProps)) {
                getProperties().load(in);
            }
        } catch (IOException ex) {
            logger.error("", ex);
        }

    }

    /**
     * Unlike the hardware and system settings classes, removal here also clears the JVM system
     * property, which keeps both stores in step with putSystemProperty.
     */
    public void removeProperties(String key) {
        getProperties().remove(key);
        //also remove from system properties
        System.getProperties().remove(key);

    }

    /**
     * Writes the full map over the file; failures are logged only.
     */
    public void persistProperties() {
        try (FileOutputStream out = new FileOutputStream(fileProps)) {
            getProperties().store(out, null);
        } catch (IOException ex) {
            logger.error("", ex);
        }

    }

    private File getFile() {
        File file;
        // The working directory is checked first, then the app path; when neither file is present,
        // the app path is used.
        if (new File(getDevPath() + FILEPATH).exists()) {          //properties file used in same dir as with IDE
            file = new File(getDevPath() + FILEPATH);
        } else {
            if (new File(getAppPath() + FILEPATH).exists()) {      //properties file used in app path
                file = new File(getAppPath() + FILEPATH);
            } else {
                file = new File(getAppPath() + FILEPATH);          //create props file in app path
            }
        }
        return file;
    }

    private String getAppPath() {
        return FileInfo.getInstance().getPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir")+ System.getProperty("file.separator");
    }

    public Properties getProperties() {
        return props;
    }


    /**
     * Nulling the singleton is all this does. Callers that hold the old reference keep using it,
     * and the next getDefault builds and registers a new instance.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
