/*
 * Keeps one shared java.util.Properties backed by bee.properties in the working directory,
 * creating an empty file if none exists. getDefault builds the instance on first use, registers it
 * with InstanceMgr, and reloads the file on every call. Changes stay in memory until
 * persistProperties writes them; resetProperties and deleteProperties move or remove the file and
 * drop the shared instance so the next getDefault starts from the file again. Localized text
 * lookups are passed to LocaleInstance.
 */
package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemProperties
        implements InstanceObserver,
        ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private static SystemProperties singleton;

    private static final Logger logger = LoggerFactory
            .getLogger(SystemProperties.class);

    /**
     * Filled by loadProperties and written by persistProperties; the same object is returned by
     * getProperties, so callers can change it directly.
     */
    private final Properties props;

    File fileProps;
    String FILEPATH = "bee.properties";

    public SystemProperties() {
        props = new Properties();
        fileProps = getFile();
        // Creating the file here means loadProperties finds it on later calls; a creation failure
        // is only logged.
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
            InstanceMgr.getInstance().addObserver(singleton);
        }
        // Runs on every call, not just the first, so edits made on disk are picked up each time.
        singleton.loadProperties();
        return singleton;
    }

    public String getSystemProperty(String propertyKey) {
        return getProperties().getProperty(propertyKey);
    }

    /**
     * A missing key gives boolDefault; any present value other than true, in any case, gives
     * false.
     */
    public boolean getBooleanProperty(String propertyKey, boolean boolDefault) {
        String bool = getProperties().getProperty(propertyKey);
        if (bool == null) {
            return boolDefault;
        }
        return Boolean.valueOf(bool);
    }

    /**
     * Also sets the JVM system property; neither change reaches bee.properties until
     * persistProperties is called.
     */
    public void putSystemProperty(String propertyKey, String value) {
        getProperties().put(propertyKey, value);
        System.getProperties().put(propertyKey, value);
    }

    //load properties
    private void loadProperties() {
        // load adds or overwrites keys without clearing, so in-memory keys absent from the file,
        // including unsaved puts, survive a reload.
        try (FileInputStream in = new FileInputStream(fileProps)) {
            getProperties().load(in);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    
    /**
     * Only the in-memory copy changes until the properties are persisted.
     */
    public void removeProperties(String key) {
        getProperties().remove(key);
    }

    //persist properties
    public void persistProperties() {
        // Overwrites the whole file with the current in-memory keys; with no comment given, only
        // the timestamp line heads it.
        try (FileOutputStream out = new FileOutputStream(fileProps)) {
            getProperties().store(out, null);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }

    /**
     * Dev and app paths are both the working directory, so every branch yields user.dir plus
     * bee.properties.
     */
    private File getFile() {
        File file;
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
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    public Properties getProperties() {
        return props;
    }
    
    /**
     * Returns true whenever the file existed, even if the backup copy fails, and false when there
     * was no file.
     */
    public boolean resetProperties(String suffix) throws FileNotFoundException, IOException {
       if (fileProps.exists()) {
            // Drops the shared instance first so the next getDefault reloads from whatever file
            // remains.
            doUpdate();
           // E.g. suffix bak moves the file to bee.properties.bak; the copy path below runs only
           // when the rename fails.
           if (!fileProps.renameTo(new File(getDevPath() + FILEPATH+ "."+suffix))) {
                try {
                    //copy content ke file baru (old backup)
                    FileUtils.copyFile(new File(getDevPath() + FILEPATH), 
                        new File(getDevPath() + FILEPATH+ "."+suffix));

                   //delete
                     File oldFile = new File(getDevPath() + FILEPATH);
                     if (oldFile.exists()) {
                         System.out.println("File Lama : " + oldFile.getPath());
                        // Opening an output stream truncates the file, so it reads as empty even
                        // before the delete scheduled for JVM exit happens.
                        FileOutputStream file = new FileOutputStream(oldFile);
                        file.close();                        
                        FileUtils.forceDeleteOnExit(oldFile);  
                        //reset
                        BDM.resetConnection();
                     }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                return true;
           }
           return true;
       }
       return false;
    }
    
    /**
     * Truncates and schedules deletion at exit only if the direct delete left the file in place;
     * unlike resetProperties it does not reset the BDM connection.
     */
    public void deleteProperties() {
       if (fileProps.exists()) {
            String path = getDevPath() + FILEPATH;
            doUpdate();
            try {
                File beeprops = new File(path);
                if (beeprops.exists()) {
                    beeprops.delete();                    
                }                   
                if (beeprops.exists()) {
                    FileOutputStream file = new FileOutputStream (beeprops);                    
                    file.close();
                    FileUtils.forceDeleteOnExit(beeprops);
                }
             } catch (IOException ex) {
                 Exceptions.printStackTrace(ex);
             }
       }
    }

    /**
     * Clears only the static reference; the next getDefault builds a new instance from the file.
     */
    @Override
    public void doUpdate() {
       singleton = null;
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
