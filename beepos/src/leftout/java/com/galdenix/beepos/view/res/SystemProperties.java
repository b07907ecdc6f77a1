/*
 * Keeps application settings in a properties file and mirrors every entry into JVM system
 * properties, so other code can read them through System.getProperty. getDefault builds the shared
 * instance, loads the file, and registers the instance as an InstanceMgr observer. The put, remove
 * and load methods keep the two maps in step, and persistProperties writes the in-memory map back
 * to the file. resetProperties moves the file aside under a suffixed name and clears the shared
 * instance, so the next getDefault starts over.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.lib.data.BDM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemProperties implements InstanceObserver{
    private static SystemProperties singleton;
    private static final Logger logger = LoggerFactory.getLogger(SystemProperties.class);
    private final Properties props = new Properties();
    File fileProps;
    String FILEPATH = "bee.properties";
    
    /**
     * The constructor only locates the file and creates it empty if it is missing; it does not
     * load anything. A creation failure is only logged.
     */
    public SystemProperties() {
        fileProps = getFile();
        if(!fileProps.exists()){
            try {
                fileProps.createNewFile();
            } catch (IOException ex) {
                logger.error("", ex);
            }
        }
    }
    
    public static synchronized SystemProperties getDefault(){
        if(singleton==null){
            singleton = new SystemProperties();
            singleton.loadProperties();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;   
    }
    
    public String getSystemProperty(String propertyKey){
        return getProperties().getProperty(propertyKey);
    }
    
    /**
     * An absent key returns the default. Any value other than a case-insensitive "true", such as
     * "yes", gives false.
     */
    public boolean getBooleanProperty(String propertyKey, boolean boolDefault){
        final String bool = getProperties().getProperty(propertyKey);
        if(bool==null)
            return boolDefault;
        else
            return Boolean.valueOf(bool);
    }
    
    public void putSystemProperty(String propertyKey, String value){
        getProperties().put(propertyKey, value);
        System.getProperties().put(propertyKey, value);
    }
    
    /**
     * Properties.load adds to the existing map without clearing it. So the system entries are
     * removed first, and then every key now held is mirrored again, from the file and from memory
     * alike.
     */
    public void loadProperties(){
        try {
            Set<String> keySet = getProperties().stringPropertyNames();
            keySet.stream().forEach((key) -> {
                System.getProperties().remove(key);
            });
            try (FileInputStream in = new FileInputStream(fileProps)) {
                getProperties().load(in);
            }
            keySet = getProperties().stringPropertyNames();
            keySet.stream().forEach((key) -> {
                System.getProperties().put(key, getSystemProperty(key));
            });
            // jar.path is overwritten on every load. bcon.date is stamped only when it is missing
            // and reaches the file only when persistProperties runs.
            putSystemProperty("jar.path", FileInfo.getInstance().getPath());
            if(getSystemProperty("bcon.date")==null)
                putSystemProperty("bcon.date", new Date().toString());
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }
    
    public void removeProperties(String key){
        getProperties().remove(key);
        System.getProperties().remove(key);
    }
    
    /**
     * This replaces the whole file with the current map. Write failures are logged, not thrown.
     */
    public void persistProperties(){
        try (FileOutputStream out = new FileOutputStream(fileProps)) {
            getProperties().store(out, null);
        } catch (IOException ex) {
            logger.error("", ex);
        }
    }
    
    /**
     * The file in the working directory wins if it exists. Otherwise the application path from
     * FileInfo is used, which is where the constructor creates a new file when neither exists.
     */
    private File getFile(){
        File file;
        if(new File(getDevPath()+FILEPATH).exists())
            file = new File(getDevPath()+FILEPATH);
        else if(new File(getAppPath()+FILEPATH).exists())
            file = new File(getAppPath()+FILEPATH);
        else
            file = new File(getAppPath()+FILEPATH);
        return file;
    }
    
    /**
     * This makes the same choice as getFile but returns only the directory, which resetProperties
     * uses to build the backup name.
     */
    private String getPath(){
        String path;
        if(new File(getDevPath()+FILEPATH).exists())
            path = getDevPath();
        else if(new File(getAppPath()+FILEPATH).exists())
            path = getAppPath();
        else
            path = getAppPath();
        
        return path;
    }
    
    private String getAppPath() {
        return FileInfo.getInstance().getPath()+System.getProperty("file.separator");
    }
    
    private String getDevPath() {
        return System.getProperty("user.dir")+System.getProperty("file.separator");
    }

    public Properties getProperties() {
        return props;
    }
    
    /**
     * Returns false when there is no file. Otherwise the file becomes bee.properties.<suffix> in
     * the chosen directory, so suffix "bak" gives bee.properties.bak. The method returns true even
     * when the fallback copy throws.
     */
    public boolean resetProperties(String suffix){
        if(fileProps.exists()){
            // This runs before the rename, so the mirrored system entries and the shared instance
            // are gone whichever branch follows.
            this.doUpdate();
            String path = getPath();
            if(!fileProps.renameTo(new File(path+FILEPATH+"."+suffix))){
                // Rename failed: copy to the backup name, then remove or empty the original
                try {
                    FileUtils.copyFile(new File(path+FILEPATH), new File(path+FILEPATH+"."+suffix));
                    File oldFile =  new File (path+FILEPATH);
                    if (oldFile.exists()){
                        System.out.println("File Lama : "+ oldFile.getPath() );
                        if(!oldFile.delete()){
                            // Clearing the map and storing it leaves an empty file in place of the
                            // old settings.
                            props.clear();
                            persistProperties();
                        }
                        BDM.resetConnection();
                    }
                } catch (IOException ex) {
                    // The error is shown in a dialog and printed, and the method still returns
                    // true.
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }
            }
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * This removes the mirrored system entries but leaves this instance's map intact. Nulling
     * singleton makes the next getDefault build, load and register a fresh instance.
     */
    public void doUpdate(){
        Set<String> keySet = getProperties().stringPropertyNames();
        keySet.stream().forEach((key) -> {
            System.getProperties().remove(key);
        });
        singleton=null;
    }

}
