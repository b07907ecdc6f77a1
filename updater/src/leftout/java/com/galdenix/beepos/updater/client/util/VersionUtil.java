/*
 * Runs a self-update of the installed application. initVariable turns the remote version from
 * VersionSet and the local version from the config into integers, and doDownload fetches the
 * archive into a tmp folder only when the remote one is higher. doUnzip extracts it, loads its
 * config.xml and renames the folder to a dated update folder. doCopyReplace copies the listed
 * files over the install, backing up each replaced file. The calls must run in that order, because
 * FilePath is set only by doDownload and updatePath only by doUnzip. Progress, error, cancel and
 * reset flags are static and read through getProgress.
 */
package com.galdenix.beepos.updater.client.util;

import com.galdenix.beepos.updater.bl.ConfigXMLReader;
import com.galdenix.beepos.updater.bl.FileUpdate;
import com.galdenix.beepos.updater.bl.conf.ConfMgr;
import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.conf.ProgresBarMgr;
import com.galdenix.beepos.updater.bl.exception.DlgError;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.security.Hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.lingala.zip4j.core.ZipFile;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

public class VersionUtil {
    
    /**
     * Archive file name from VersionSet, used as the download target name inside the tmp folder.
     */
    private String SNamaFile;
    private String SLinkFile;
    private String SVersionDl;
    private String SVersionLok;
    private String  SVersion; 
    private long DlLength;
    

    private byte buffer[] = new byte[1024];
    
    /**
     * Versions reduced to their digits, so they can be compared as plain integers.
     */
    private int IVersionDl;
    private int IVersionLok;
    private int IRequiredVersionDl;
    
    
    private String updatePath;
    /**
     * Install folder with a trailing separator, assigned only in doDownload; other methods append
     * names directly to it.
     */
    private String FilePath;
    private String folderTmp = "tmp";
        
    /**
     * Replaced in doCopyReplace by the update list that doUnzip loaded into xml.
     */
    private List<FileUpdate> myFileList = new ArrayList<FileUpdate>();
    private final DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Full path of the downloaded archive: the install folder, then tmp, then the archive name.
     */
    private String dstZip;

    /**
     * Static, so every instance and getProgress share one progress value and one error or cancel
     * state.
     */
    private static double progress = 0.0;
    private static boolean isError = false;
    private static boolean isCancel = false;
    private static String errorStatus;
    /**
     * Set by isBeforeRequiredVersion; when true, doCopyReplace also moves the database and local
     * settings aside.
     */
    private static boolean isResetDB = false;
    
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    /**
     * Computed once at class load, as a space, the local version, a dot and the time in yyyy-MM-dd
     * HH.mm.ss, so every backup made in one run gets the same suffix.
     */
    private static final String formatbackup  = " " + ConfMgr.getConfig().getValByTag("version")+"."+sdf.format(BHelp.getCurrentDateTime());
    /**
     * Shared holder of the extracted config.xml: doUnzip fills it and doCopyReplace reads its file
     * list.
     */
    ConfigXMLReader xml = ConfigXMLReader.getInstance();
    VersionSet vs = VersionSet.getInstance();
    
    private static  VersionUtil singleton;
    
    /**
     * Returns one shared instance. The public constructor still builds separate ones, but those
     * share the static fields.
     */
    public static synchronized VersionUtil getInstance() {
        if (singleton == null) {
            singleton = new VersionUtil();
        }
        return singleton;
    }
    
    public VersionUtil() {
        init();
    }
    private void init(){
        initVariable();
    }
    
    /**
     * Non-digits are removed before parsing, so remote "1.3.0" becomes 130 and local "1.2.9"
     * becomes 129, and 130 > 129 allows an update. With no local version, IVersionLok is 0 and
     * parsing is skipped. A version with no digits at all makes parseInt throw
     * NumberFormatException.
     */
    public void initVariable(){
        SNamaFile = vs.getNamaFile();
        SLinkFile = vs.getLink();
        SVersionDl = vs.getVersion();
        SVersionLok = ConfMgr.getConfig().getValByTag("version");
         
         System.out.println("Versi Beepos Price Checker Update : "+SVersionDl);
         System.out.println("Versi Beepos Price Checker Lokal : "+SVersionLok);     
         
         if (SVersionLok == null) {
             IVersionLok = 0; 
             return;
         }
         SVersionDl = SVersionDl.replaceAll("[^0-9]", "");
         SVersionLok = SVersionLok.replaceAll("[^0-9]", "");
         
         IVersionDl = Integer.parseInt(SVersionDl);
         IVersionLok = Integer.parseInt(SVersionLok);
         IRequiredVersionDl = Integer.parseInt(SVersionLok);
         
         
    }
    
   /**
    * Strictly greater, so equal versions return false.
    */
   public boolean condition(int IVersionParent, int IVersionLocalParent){
       boolean retval=true;
       if(IVersionParent > IVersionLocalParent){
           return retval;
       }
       return false;
   }
    
    /**
     * On Windows, a failed probe file only shows an error dialog. The returned value comes from
     * whether bee.properties can be read and written. Linux and macOS return true, and any other
     * system returns false.
     */
    public boolean isAllowPermission() {
        boolean result = false;
        if (OSInfo.isWindows()) {
            try {
                // check permission by create empty file
                System.out.println(FileInfo.getInstance().getPath());
                File sample = new File(FileInfo.getInstance().getPath() + File.separator + "empty123124.txt");
                sample.createNewFile();
                sample.delete();
            } catch (IOException e) {
                new DlgError(e.getMessage());
                result = true;
            }
            // check permission file config
            File sample = new File(FileInfo.getInstance().getPath() + File.separator + "bee.properties");
            result = (sample.canRead() && sample.canWrite() ? true : false);
        } else if (OSInfo.isLinux() || OSInfo.isMac()) {
            result = true;
        }
        return result;
    }  
  
    /**
     * Does nothing but reset progress unless the remote version is higher. Otherwise it deletes
     * any old tmp folder, recreates it and downloads the archive into it.
     */
    public void doDownload() {
        if(condition(getIVersionDl(), getIVersionLok())){
        StringBuilder urlPath = new StringBuilder(FileInfo.getInstance().getPath());
        urlPath.append(File.separator);
        FilePath = urlPath.toString();
        File dir = new File(FilePath + folderTmp);
        if (dir.exists()) {
            deleteDir(dir);
        }         
        dir.mkdirs();

        dstZip = (dir + File.separator + SNamaFile);
        VersionDownloader.downloadFile(SLinkFile, dstZip); 
        }
        resetProgress();
    }
    
    /**
     * Errors are caught and stored in errorStatus and isError instead of being thrown. The caller
     * must poll those flags.
     */
    public void doUnzip(String zipPath) throws Exception {
        try {
            String DstUnzip;
            DstUnzip =  FilePath + folderTmp + File.separator;
            ZipFile zipFile = new ZipFile(zipPath);
            // A password is set only for encrypted archives. It is the MD5 hash of a fixed string
            // from Hash.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(Hash.getMD5_Hash("ZIP_PASSWORD"));
            }         
            
            // Extracts into the same tmp folder that holds the archive, so the archive is moved
            // along with the update files.
            zipFile.extractAll(DstUnzip);
            File f = new File(DstUnzip);
            // If the folder can't be listed, list returns null, the loop throws, and the outer
            // catch records the error.
            String fileLists[] = f.list();
            
            for(String fileList : fileLists){
                // Only a top-level config.xml, matched case-insensitively, is loaded into xml.
                if(fileList.equalsIgnoreCase("config.xml")){
                    xml.readXML( DstUnzip + fileList);
                }
            }
            
            // Named from the update date in config.xml, as update-yyyy-MM-dd under the install
            // folder. A folder that already has this name is deleted first.
            updatePath =  FilePath+ "update-"+ df1.format(xml.getNewUpdate()) ; 
            
            File newFile = new File(updatePath);
            if(newFile.exists()){
                deleteDir(newFile);
            }
            // Rename can fail, for example across file systems. The fallback copies the folder and
            // then deletes the original.
            if (!f.renameTo(newFile)) {
                try {
                    FileUtils.copyDirectory(f, newFile);
                    if(f.exists()){
                        System.out.println("Folder Lama : " + f.getPath());
                        deleteDir(f);
                    }

                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }
            }
            System.out.println("File tmp sekarang " + newFile);  
        
            // Extraction counts as 90 percent; the observers read the value through getProgress.
            setProgres(90);
            ProgresBarMgr.getInstance().notifyObserver();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            errorStatus = e.toString();
            isError = true;
        }
     	
    }
    
    /**
     * Only entries of type jar or file, matched case-insensitively, are copied; other types are
     * ignored. Any exception stops the loop, keeps files already copied, and is recorded in
     * errorStatus and isError.
     */
    public void doCopyReplace() {      
        myFileList = xml.getMyFileUpdate();

        String fileUpdate = updatePath + File.separator;

        try {
            for (FileUpdate myFile : myFileList) {
                if (myFile.getType().equalsIgnoreCase("jar") || myFile.getType().equalsIgnoreCase("file")) {
                    File fSrc = new File(fileUpdate + myFile.getName());
                    // Canonical paths stop names such as ../x from escaping the update folder.
                    if (!isInside(new File(fileUpdate), fSrc)) {
                        throw new IOException("Invalid update file path: " + myFile.getName());
                    }
                    
                    boolean skip = false;
                    int buildRevisionSrc = 0;
                    int buildRevisionDst = 0;

                    String newFileName;
                    // A destination of "." means the install root. Otherwise the destination is
                    // prefixed directly, so "lib/" with "a.jar" gives FilePath plus "lib/a.jar",
                    // while "lib" would give "liba.jar".
                    if(myFile.getDst().equals(".")){
                        newFileName = myFile.getName();
                    }else{
                        newFileName = myFile.getDst() + myFile.getName();
                    }
                     
                    newFileName = FilePath + newFileName;
                    File fDst = new File(newFileName);
                    // The same containment check for the destination, against the install folder.
                    if (!isInside(new File(FilePath), fDst)) {
                        throw new IOException("Invalid update destination path: " + newFileName);
                    }

                    if (fDst.exists()) {
                        // Only these four module jars compare Build-Revision values. The copy is
                        // skipped only when the installed jar is strictly newer, so equal
                        // revisions are still replaced.
                        if (myFile.getName().equalsIgnoreCase("beepos-pricechecker-bl-1.0.0.jar")
                                || myFile.getName().equalsIgnoreCase("beepos-pricechecker-syncengine-client-1.0.0.jar")
                                || myFile.getName().equalsIgnoreCase("beepos-pricechecker-uireguler-1.0.0.jar")
                                || myFile.getName().equalsIgnoreCase("beepos-pricechecker-updater-1.0.0.jar")) {
                            buildRevisionSrc = getBuildRevision(fSrc);
                            buildRevisionDst = getBuildRevision(fDst);

                            if (buildRevisionDst > buildRevisionSrc) {
                                skip = true;
                            }
                        }
                        if (!skip) {
                         
                          // The old file is kept as its name plus the backup suffix. An older
                          // backup with that exact name is deleted first.
                          File fileOld = new File(newFileName+formatbackup);
                            if (fileOld.exists()) {
                                fileOld.delete();
                            }
                            if (!fDst.renameTo(fileOld)) {
                                try {
                                    FileUtils.copyFile(fDst, fileOld);
                                    if (fDst.exists()) {
                                        System.out.println("File Lama : " + fDst.getPath());
                                        fDst.delete();
                                    }
                                } catch (IOException ex) {
                                    new DlgError(ex.getMessage());
                                    Exceptions.printStackTrace(ex);
                                }
                            }
                        }
                    }
                    if (!skip) {
                        // Overwrites or creates the destination. A missing parent folder makes
                        // FileOutputStream throw, which ends the whole loop.
                        copyInputStream(fSrc, fDst);
                    }
                    else {
                        System.out.println("patch " + myFile.getName() + " => skipped, build-revision-new :" + buildRevisionSrc
                                + " build-revision-old :" + buildRevisionDst);
                    }
                }
            }
            
            // Runs after all files are copied, only when isBeforeRequiredVersion found the local
            // version below the required one.
            if(isResetDB){
                  doResetDB();
            }
            System.out.println(updatePath);

            setProgres(100);
            ProgresBarMgr.getInstance().notifyObserver();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            errorStatus = ex.toString();
            isError = true;
        }
     	
    }

    /**
     * Moves the dbpos folder, bee.properties and Local.xml aside under the shared backup suffix,
     * so the application starts without them. If copying dbpos fails, it returns before touching
     * the two files.
     */
    private void doResetDB() {
        File dirDB = new File(FilePath+"dbpos");
        if (dirDB.exists() && dirDB.isDirectory()) {
            StringBuilder filebackup = new StringBuilder("dbpos");
            filebackup.append(formatbackup);
            System.out.println(filebackup);
            // When rename fails, the folder is copied and the original is deleted afterwards, so
            // only a backup remains.
            if (!dirDB.renameTo(new File(FilePath+filebackup.toString()))) {
                try {
              
                        FileUtils.copyDirectory(dirDB, new File(FilePath+filebackup.toString()));
                    
                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                    return;
                }
            }
            if (dirDB.exists()) {
                System.out.println("Folder Dbpos Lama : " + dirDB.getPath());
                deleteDir(dirDB);
            }
        }
        
        File fileProps = new File(FilePath+"bee.properties");
         if (fileProps.exists()) {
            StringBuilder filebackup = new StringBuilder("bee.properties");
            filebackup.append(formatbackup);
            if (!fileProps.renameTo(new File(FilePath+filebackup.toString()))) {
                try {
              
                        FileUtils.copyFile(fileProps, new File(FilePath+filebackup.toString()));
                    
                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }
            }
            if (fileProps.exists()) {
                System.out.println("File Beeprops Lama : " + fileProps.getPath());
                fileProps.delete();
            }
         }
         
        File fileLocal = new File(FilePath+"Local.xml");
         if (fileLocal.exists()) {
            StringBuilder filebackup = new StringBuilder("Local.xml");
            filebackup.append(formatbackup);
            if (!fileLocal.renameTo(new File(FilePath+filebackup.toString()))) {
                try {
              
                        FileUtils.copyFile(fileLocal, new File(FilePath+filebackup.toString()));
               
                } catch (IOException ex) {
                    new DlgError(ex.getMessage());
                    Exceptions.printStackTrace(ex);
                }
            }
            if (fileLocal.exists()) {
                System.out.println("File Localxml Lama : " + fileLocal.getPath());
                fileLocal.delete();
            }
         }
    
            }
    
    /**
     * Canonical paths resolve ".." and links, so /opt/app/../etc becomes /opt/etc and fails for
     * base /opt/app. The added separator stops /opt/app2 from matching /opt/app. The base itself
     * also counts as inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at the end of the stream.
     */
    public final static void copyInputStream (File fIn, File fOut) throws IOException {

        InputStream in = new FileInputStream(fIn);
        OutputStream out = new FileOutputStream(fOut);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();

    }
    
    /**
     * Finds the manifest main attribute Build-Revision, matched case-insensitively. It cuts the
     * value at the first M and keeps the part after a colon, so "100:123M" becomes "100:123" and
     * then 123, and "123" stays 123. It returns 0 when the attribute is missing, or when the jar
     * can't be read or the number can't be parsed, after an error dialog.
     */
    private int getBuildRevision(File jarpath){
        int buildsvn = 0;
        JarFile jarFile = null;
       
        try {

            jarFile = new JarFile(jarpath);
            Manifest manifest = jarFile.getManifest();
            Attributes attributes = manifest.getMainAttributes();
            Set<Object> AttributesKey = attributes.keySet();
              for (Object attribKey : AttributesKey) {
                if(attribKey.toString().equalsIgnoreCase("Build-Revision")){
                    
                    String svn = attributes.getValue(((Attributes.Name)attribKey));
                    if (svn.length() > 0) {
                        // revision may look like "123M" or "100:123M"
                        int i = svn.indexOf("M");
                        String[] split = (i >= 0 ? svn.substring(0, i) : svn).split(":");

                        if (split.length > 1) {
                            buildsvn = Integer.parseInt(split[1]);
                        } else {
                            buildsvn = Integer.parseInt(split[0]);
                        }
                    }
                    
                }
            }

        } catch (IOException e) {
            new DlgError(e.toString());
        } catch (NumberFormatException e) {
            new DlgError(e.toString());
        } finally {
            // Closes the jar even after a failure, so the file isn't left open.
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Exceptions.printStackTrace(e);
                }
            }
        }
       
        return buildsvn;
    }

    /**
     * Deletes depth-first, because deleting a folder that isn't empty fails. Delete results are
     * ignored.
     */
    public void deleteDir(File file) {
        File[] files = file.listFiles();
        if (files != null) { // null when not a directory or on I/O error
            for (File f : files) {
                deleteDir(f);
            }
        }
        file.delete();
    }
    
    public void setErrorStatus(String errorstatus) {
        errorStatus = errorstatus;
    }
    
    public void setProgres(int progres) {
        progress = progres;
    }
    
    /**
     * Returns a list of progress, label and "" for normal progress. After an error or cancel, it
     * returns 0.0, the label and errorStatus, so the observer can show the message.
     */
    public static List<Object> getProgress() {
        String ProgresBarText = "Updating...";
        if (!isError && !isCancel) {
            
           return Arrays.asList(progress,ProgresBarText,"");
        } 
       return Arrays.asList(0.0,ProgresBarText,errorStatus);
    }
    
        /**
         * Called after doDownload, so a download starts the bar again from zero.
         */
        private static void resetProgress() {
        progress = 0;
    }
    

    public String getDstZip() {
        return dstZip;
    }
    
    
    public int getIVersionDl() {
        return IVersionDl;
    }
    public int getIVersionLok() {
        return IVersionLok;
    }
    
    public long getDlLength() {
        return DlLength;
    }
    
    public String getUpdatePath() {
        return updatePath;
    }
    
    public static boolean isError() {
        return isError;
    }
    
    /**
     * The flag stays set until cleared here, and until then getProgress reports 0 with the error
     * text.
     */
    public static void setIsError(boolean isError) {
        VersionUtil.isError = isError;
    }
    
    public static boolean isCancel() {
        return isCancel;
    }

    public static void setIsCancel(boolean isCancel) {
        VersionUtil.isCancel = isCancel;
    }
    
    /**
     * Compares the digits of the required version with the local version; required "2.0.0" gives
     * 200, and 200 > 150 returns true. Without a required version it returns the earlier result,
     * false at first. The result also sets isResetDB, which doCopyReplace reads.
     */
    public boolean isBeforeRequiredVersion() {
        if(vs.getRequiredVerison() != null){
           String requiredVersion = vs.getRequiredVerison().replaceAll("[^0-9]", "");
           isResetDB = (Integer.parseInt(requiredVersion) > IVersionLok);
           return isResetDB;
        }
        return isResetDB;
    
    }
}
