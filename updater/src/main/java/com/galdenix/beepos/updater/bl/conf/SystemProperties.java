/*
 * Follows the same shared, file-backed Properties pattern over bee.properties, and the first
 * getDefault call also stamps jar.path and report.path taken from FileInfo. Values set through
 * putSystemProperty go into the in-memory set and into JVM system properties; the file changes
 * only when persistProperties is called. doUpdate discards the shared instance, so a later
 * getDefault rereads the file.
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

public class SystemProperties implements InstanceObserver {

    private static SystemProperties singleton;
    private static final Logger logger = LoggerFactory.getLogger(SystemProperties.class);
    private final Properties props = new Properties();

    File fileProps;
    String FILEPATH = FileConstants.BEEPROPS;

    public SystemProperties() {
        fileProps = FileInfo.getInstance().getFile(FILEPATH);
        // This gives loadProperties a file to open; if creation fails the error is only logged.
        if (!fileProps.exists()) {
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
        }
    }

    public static synchronized SystemProperties getDefault() {
        if (singleton == null) {
            singleton = new SystemProperties();
            singleton.loadProperties();
            // These run after loading, so the two paths replace any jar.path or report.path read
            // from the file, and a later persistProperties writes the current values back.
            singleton.putSystemProperty("jar.path", FileInfo.getInstance().getPath());
            singleton.putSystemProperty("report.path", FileInfo.getInstance().getReportPath());
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public String getSystemProperty(final String propertyKey) {
        return getProperties().getProperty(propertyKey);
    }

    public boolean getBooleanProperty(final String propertyKey, boolean boolDefault) {
        String bool = getProperties().getProperty(propertyKey);
        if (bool == null) {
            return boolDefault;
        } else {
            return Boolean.valueOf(bool);
        }
    }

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

    /**
     * Unlike putSystemProperty, this leaves JVM system properties unchanged, so a removed key can
     * still be read through System.getProperty.
     */
    public void removeProperties(String key) {
        getProperties().remove(key);
    }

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

    @Override
    public void doUpdate() {
        singleton = null;
    }
    
}
