/*
 * Finds the folder the program runs from and derives data folders from it. On construction it
 * takes the code-source location of PnlCheckPrice, cuts off any build "classes" segment, and
 * records that File and its last-modified time. Most path getters build on getPath, the parent of
 * that location. One lazily created instance is shared through getInstance, and doUpdate drops it
 * so the next call rebuilds it. Several getters create their folder on first use.
 */
package com.galdenix.beepos.config;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.view.impl.PnlCheckPrice;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * kelas ini bertanggung jawab untuk memberikan informasi terhadap data yang
 * berhubungan dengan data file. kelas ini merupakan singleton.
 */
public class FileInfo implements InstanceObserver {

    /**
     * Shared instance. Callers that already hold a reference keep its old values after doUpdate
     * clears this field.
     */
    private static FileInfo me = null;
    private final SimpleDateFormat formatter = new SimpleDateFormat(
            "EEEE, dd-MM-yyyy HH:mm:ss");
    private File file;
    private Date date;

    public FileInfo() {
        init();
    }

    private void init() {
        date = new Date();
        file = new File(getJarPath());
        // File.lastModified returns 0 for a path that does not exist, so the date then shows the
        // epoch.
        date.setTime(file.lastModified());
    }

    /**
     * Synchronized so that two threads calling at once cannot each build their own instance.
     */
    public static synchronized FileInfo getInstance() {
        if (me == null) {
            me = new FileInfo();
        }
        return me;
    }

    
    public String getJarPath(){
    	Class clazz = PnlCheckPrice.class;
    	clazz.getClassLoader();
    	// The URL path keeps percent escapes such as %20 for spaces, which getPath decodes later.
    	String preString = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
    	// For /opt/pos/target/classes/, substring(0, pos1-1) also drops the separator before
    	// "classes", giving /opt/pos/target. A jar path such as /opt/pos/app.jar has no "classes"
    	// and is returned whole.
    	int pos1 = preString.indexOf("classes");
    	if (pos1<0)
    		return preString;
    	return preString.substring(0,pos1-1);
    }
    
    
    public String getFileModified() {
        return formatter.format(date);
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * Parent of the jar or build directory, or null when it has none. URL escapes are decoded as
     * UTF-8; a literal "+" stays as it is.
     */
    public String getPath() {
        String path = file.getParent();
        if (path == null) {
            return path;
        }
        // Example: /opt/my%20pos+1 decodes to /opt/my pos+1, not /opt/my pos 1.
        if (path.contains("%")) {
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return path;
    }

    public String getDBPath() {
    	String path = getPath() + getFileSeparator() + "dbpos";
        File localFile = new File(path);
        if (!localFile.exists()) {
            // mkdir makes only the last folder and its result is ignored, so the returned path
            // need not exist afterwards.
            localFile.mkdir();
        }
        return path;
    }

    public String getLoggerPath() {
        return getPath() + getFileSeparator() + "logs";
    }

    public String getReportPath() {
        return getPath() + getFileSeparator() + "report";
    }
    
    public String getImageSliderPath(){
    	String path = getPath() + getFileSeparator() + "imageslider";
    	File localFile = new File(path);
    	if(!localFile.exists()){
    		localFile.mkdir();
    	}
    	return path;
    }
    
    /** Folder of the customer-display slide images; created when missing. */
    public String getSlidesImagesPath() {
        String path = getPath() + getFileSeparator() + "slides";
        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        new File(path).mkdirs();
        return path;
    }

    public String getLogoCmpPath(){
    	String path = getPath() + getFileSeparator() +"logo";
    	File localFile = new File(path);
    	if(!localFile.exists()){
    		localFile.mkdir();
    	}
    	return path;
    }
    
    public void moveFile(String oldPath, String newPath, String nameFile) throws IOException{
    	File fromFile = new File(oldPath);
    	File toFile = new File(newPath);
    	// Copies with Commons IO, so the file at oldPath stays where it is.
    	FileUtils.copyFile(fromFile, toFile);
    	
    }
    
    public void deleteFile(String path){
    	File file = new File(path);
    	file.delete();
    }
    
    public void deleteAllFileInDir(String path){
    	File Dir = new File(path);
    	// listFiles returns null for a missing path or a non-directory, which is skipped. Only
    	// direct children are removed, because File.delete fails on a non-empty subfolder.
    	File[] directoryListing = Dir.listFiles();
    	if (directoryListing != null) {
    		for(File f: directoryListing)
    			f.delete();
    	}
    }
    
    public String getImageSLiderXmlPath() {
        return getPath() + getFileSeparator() + "ImageSliderConfig.xml";
    }

    public String getFilePath() {
        // Process working directory, which can differ from the jar folder returned by getPath.
        return System.getProperty("user.dir");
    }

    public String getUserHome() {
        return System.getProperty("user.home");
    }

    public String getFileSeparator() {
        return System.getProperty("file.separator");
    }

    @Override
    public void doUpdate() {
        // The next getInstance builds a fresh instance, re-reading the location and its
        // modification time.
        me = null;
    }
}
