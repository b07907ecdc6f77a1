/*
 * Keeps one process-wide set of key/value settings backed by the properties file that FileInfo
 * supplies. getDefault builds the instance, loads the file and seeds the jar and report paths. It
 * then registers the instance with InstanceMgr, whose notification calls doUpdate and drops the
 * cache so the next getDefault reloads from disk. Changes stay in memory until persistProperties
 * writes them back, and putSystemProperty also copies each value into the JVM system properties.
 * resetProperties moves the file aside under a suffixed name.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.bl.exception.DlgError;
import com.galdenix.lib.data.BDM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemProperties implements InstanceObserver{
    
    /**
     * Cached instance; null until getDefault runs, and null again after doUpdate, which forces the
     * next getDefault to load afresh.
     */
    private static SystemProperties singleton;

    private static final Logger logger = LoggerFactory.getLogger(SystemProperties.class); 
        
    private final Properties props;
    File fileProps ;
    String FILEPATH = "bee.properties";
    
    public SystemProperties(){
        
        props=new Properties();
        
        // An empty file is created when none exists, so loadProperties has something to read; a
        // failed create is only logged.
        fileProps = FileInfo.getInstance().getFile(FILEPATH);
        if(!fileProps.exists())
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
    }
    
    public static synchronized SystemProperties getDefault() {
        if (singleton == null) {
            singleton = new SystemProperties();
            // Loading comes before the two path entries below, so those entries overwrite any
            // stored values under the same keys.
            singleton.loadProperties();
            
            singleton.putSystemProperty("jar.path", FileInfo.getInstance().getPath());
            singleton.putSystemProperty("report.path", FileInfo.getInstance().getReportPath());
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public String getSystemProperty(String propertyKey){
        return getProperties().getProperty(propertyKey);
    }
    
    /**
     * Boolean.valueOf is true only for "true" in any letter case, so a stored "yes" or "1" yields
     * false; the default applies only when the key is absent.
     */
    public boolean getBooleanProperty(String propertyKey, boolean boolDefault){
        String bool = getProperties().getProperty(propertyKey);
         if(bool == null)
            return boolDefault;
         
         return Boolean.valueOf(bool);
    }
    
    public void putSystemProperty(String propertyKey, String value){
        getProperties().put(propertyKey, value);
        // The mirror into the JVM system properties makes the value visible to code reading them;
        // removeProperties does not undo it.
        System.getProperties().put(propertyKey, value);
    }
    
    private void loadProperties(){
        try (FileInputStream in = new FileInputStream(fileProps)) {
            getProperties().load(in);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }
    
    public void removeProperties(String key){
        getProperties().remove(key);        
    }
    
    /**
     * Rewrites the whole file from the in-memory set; an I/O error is logged, not thrown.
     */
    public void persistProperties(){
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
     * Returns true whenever the file existed at the start, even if both the rename and the copy
     * fallback fail; false only when there was no file.
     */
    public boolean resetProperties(String suffix){
        if(fileProps.exists()){
            // The cache is cleared before the move, so the next getDefault builds a new instance;
            // if the move succeeded, its constructor creates an empty file and the old settings
            // are not reloaded.
            doUpdate();
            if(!fileProps.renameTo(new File(FileInfo.getInstance().getDevPath() + FILEPATH + "." + suffix))){
                // Rename failed: fall back to copying the file and deleting the original
                try {
                        FileUtils.copyFile(new File(FileInfo.getInstance().getDevPath() + FILEPATH), new File(FileInfo.getInstance().getDevPath() + FILEPATH + "." + suffix));
                        File oldFile = new File(FileInfo.getInstance().getDevPath() + FILEPATH);
                        if(oldFile.exists()){
                            System.out.println("File Lama : "+oldFile.getPath());
                    try {
                        // The original is deleted only after the pause; an interrupted sleep skips
                        // the delete, but the connection reset below still runs.
                        Thread.sleep(5000);
                        oldFile.delete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BDM.resetConnection();
                }
                } catch (IOException ex) {
                    // A copy failure shows an error dialog with the exception message, and the
                    // method still returns true.
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void doUpdate() {
        // Only clears the static cache; this instance still works for anyone holding it but is no
        // longer returned by getDefault.
        singleton = null;
    }
    
}
