/*
 * Holds the main application settings file behind one shared instance, with values also mirrored
 * into JVM system properties. Unlike the hardware and PostgreSQL classes, getDefault reads the
 * file only when it creates the instance. It then records jar.path and report.path from FileInfo
 * and registers with InstanceMgr, and later calls return the cached object unchanged. doUpdate
 * clears the instance so that the next getDefault rereads the file. resetProperties drops the
 * cached instance and then moves the file aside under a suffixed name.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemProperties implements InstanceObserver, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private static SystemProperties singleton;

    private static final Logger logger = LoggerFactory.getLogger(SystemProperties.class);

    private final Properties props = new Properties();

    File fileProps;

    String FILEPATH = "bee.properties";

    /**
     * Creating an empty file when none is found gives loadProperties a readable target; an I/O
     * failure is only logged, and loading then logs its own error.
     */
    public SystemProperties() {
        fileProps = getFile();

        if(!fileProps.exists()) {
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
            // Loading comes before the two puts, so the FileInfo values of jar.path and
            // report.path overwrite any stored values for those keys, and both also become JVM
            // system properties. They stay only in memory until persistProperties writes them.
            singleton.loadProperties();
            singleton.putSystemProperty("jar.path", FileInfo.getInstance().getPath());
            singleton.putSystemProperty("report.path", FileInfo.getInstance().getReportPath());
            // add SystemProperties as InstanceObserver to re-new when system has re-set
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }

    public String getSystemProperty(String propertyKey) {
        return getProperties().getProperty(propertyKey);
    }

    /**
     * For example, a stored "TRUE" gives true, "yes" gives false, and an absent key gives
     * boolDefault.
     */
    public boolean getBooleanProperty(String propertyKey, boolean boolDefault) {
        String bool = getProperties().getProperty(propertyKey);

        if(bool == null)
            return boolDefault;
        else
            return Boolean.valueOf(bool);
    }

    /**
     * Keeps the JVM property in step on put, but removeProperties drops only the local entry, so a
     * removed key can still be read through System.getProperty.
     */
    public void putSystemProperty(String propertyKey, String value) {
        getProperties().put(propertyKey, value);
        //also put on system properties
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
    }

    /**
     * Writes every in-memory entry, including jar.path and report.path, over the file; errors are
     * logged, not thrown.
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
        // The working directory is checked first, then the app path; when neither file exists, the
        // app path is returned and the constructor creates the file there.
        if (new File(getDevPath() + FILEPATH).exists()) {          //bee.properties used in same dir as with IDE
            file = new File(getDevPath() + FILEPATH);
        } else {
            if (new File(getAppPath() + FILEPATH).exists()) {      //bee.properties used in app path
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
        return System.getProperty("user.dir")+System.getProperty("file.separator");
    }

    public Properties getProperties() {
        return props;
    }

    /**
     * Returns true whenever the file existed, even if the fallback copy failed, and false
     * otherwise. The renamed or copied file always lands in the working directory. For example,
     * suffix "old" gives user.dir plus separator plus "bee.properties.old".
     */
    public boolean resetProperties(String suffix) {
        if (fileProps.exists()) {
            // Clearing the singleton before moving the file means that, once the file is gone, the
            // next getDefault builds a new instance that finds no file and starts from an empty
            // one in the app path.
            doUpdate();
            if (!fileProps.renameTo(new File(getDevPath() + FILEPATH + "." + suffix))) {
                // If the rename fails, the settings file is copied to the suffixed name.
                // The original is deleted after a five-second pause, and then the connection is
                // reset.
                try {
                    FileUtils.copyFile(fileProps,
                            new File(getDevPath() + FILEPATH + "." + suffix));
                    //delete it !!!
                    File oldFile = fileProps;
                    if(oldFile.exists()){
                        System.out.println("File Lama : "+oldFile.getPath());
                        try {
                            Thread.sleep(5000);
                            oldFile.delete();
                        } catch (InterruptedException e) { e.printStackTrace();}
                        // Only this fallback path resets the BDM connection; a successful rename
                        // returns without it.
                        BDM.resetConnection();
                    }
                } catch (IOException ex) {
                    showMessage(getResourcesUI("ex.reset"), ex, logger, getResourcesUI("log.ex.reset"));
                    Exceptions.printStackTrace(ex);
                }

            }
            return true;
        }

        return false;
    }

    /**
     * Only nulls the singleton; references already handed out keep the old instance and its map.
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
