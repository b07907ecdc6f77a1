/*
 * Runs an update of the installed program. It compares the version published by VersionSet with
 * the local VERSION setting and brings the patch archive into a tmp folder under the install path,
 * by download or by copying a manual .bep file. It then unzips the archive, reads its config.xml
 * and copies the listed files over the installed ones, keeping suffixed backups and optionally
 * resetting the database. The steps share state through fields: doDownload or
 * doCopyFileManualUpdate set FilePath and dstZip, doUnzip sets updatePath and fills the
 * ConfigXMLReader, and doCopyReplace and doUpdateLocalXml read them, so they must run in that
 * order. Progress, error and cancel flags are static, and each step notifies ProgresBarMgr so
 * observers re-read getProgress.
 */
package com.galdenix.beepos.updater.client.util;

import com.galdenix.beepos.updater.bl.ConfigXMLReader;
import com.galdenix.beepos.updater.bl.FileUpdate;
import com.galdenix.beepos.updater.bl.conf.ConfMgr;
import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.conf.PostgreSQLProperties;
import com.galdenix.beepos.updater.bl.conf.ProgresBarMgr;
import com.galdenix.beepos.updater.bl.exception.DlgError;
import com.galdenix.beepos.updater.bl.exception.DlgErrorDetail;
import com.galdenix.beepos.updater.bl.log.LogConstant;
import com.galdenix.beepos.updater.bl.log.LogQueryBackup;
import com.galdenix.beepos.updater.bl.util.POSBLUtil;
import com.galdenix.beepos.updater.lib.BHelp;
import com.galdenix.lib.OSInfo;
import com.galdenix.beepos.updater.lib.data.DBUtil;
import com.galdenix.lib.security.Hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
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
     * Minimum number of entries whose name contains the file name before deleteFileOrDir prunes
     * any.
     */
    private static final int MaxFileActionDelete = 5;
    /**
     * How many entries deleteFileOrDir removes once that minimum is reached; being below
     * MaxFileActionDelete keeps its start index at 2 or more.
     */
    private static final int FileDelete = 3;
    private String SNamaFile;
    private String SLinkFile;
    private String SVersionDl;
    private String SVersionLok;
    private String SVersion;
    private long DlLength;
    private byte[] buffer = new byte[1024];
    private int[] IVersionDl;
    private int[] IVersionLok;
    private int[] IRequiredVersionDl;
    private String updatePath;
    private String FilePath;
    private String directoryPath;
    private String folderTmp = "tmp";
    private List<FileUpdate> myFileList = new ArrayList<>();
    private final DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
    private String dstZip;
    /**
     * Static like the flags below, so every instance writes the same value that getProgress
     * reports.
     */
    private static double progress = 0.0;
    private static boolean isError = false;
    private static boolean isCancel = false;
    /**
     * Message returned by getProgress once isError or isCancel is set; each step's catch block
     * fills it.
     */
    private static String errorStatus;
    /**
     * Set through setIsResetDB before doCopyReplace; when true, that method ends with doResetDB.
     */
    private static boolean isResetDB = false;
    
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    /**
     * Suffix for every backup name: a space, the local VERSION and the time the class loaded. With
     * VERSION 3.4, a file a.jar is kept as "a.jar 3.4.yyyy-MM-dd HH.mm.ss". The time uses dots
     * because Windows file names cannot hold colons, and the one value serves the whole run.
     */
    private static final String formatbackup = " "+ConfMgr.getConfig().getValByTag("VERSION")+"."+sdf.format(BHelp.getCurrentDateTime());
    
    ConfigXMLReader xml = ConfigXMLReader.getInstance();
    VersionSet vs = VersionSet.getInstance();
    private final static String fileManualPatch = "manual_patch.bep";
    /**
     * Resolved once at class load from the install path, so the manual patch is always looked for
     * at the top level of that folder.
     */
    private final static String fileManualPatchPath = FileInfo.getInstance().getPath() + File.separator + fileManualPatch;
    
    public final static String MODE_MANUAL = "MODE_MANUAL";
    public final static String MODE_AUTO = "MODE_AUTO";
    /**
     * Static and read by initVariable: only MODE_AUTO parses the version strings.
     */
    private static String mode = MODE_AUTO;
    
    /**
     * Public even though getInstance exists; any new instance rereads VersionSet, while progress
     * and error state stay shared through the static fields.
     */
    public VersionUtil() {
        init();
    }
    private static VersionUtil singleton;
    public static synchronized VersionUtil getInstance() {
        if (singleton == null) {
            singleton = new VersionUtil();
        }

        return singleton;
    }
    
    private void init() {
            initVariable();
    }

    /**
     * Turns dotted version strings into int arrays for condition, e.g. "2.10.3" becomes {2, 10,
     * 3}, so 10 ranks above 9, unlike a string compare. If either version is missing, both arrays
     * become null and doDownload does nothing; in MODE_MANUAL the arrays keep their earlier
     * values. A non-numeric part such as "3-rc" makes Integer.parseInt throw NumberFormatException
     * out of this method.
     */
    public void initVariable() {
        SNamaFile = vs.getNamaFile();
        SLinkFile = vs.getUrl();
        SVersionDl = vs.getVersion();
        SVersionLok = ConfMgr.getConfig().getValByTag("VERSION");
        System.out.println("Versi Beepos Update : " + SVersionDl);
        System.out.println("Versi Beepos Lokal : " + SVersionLok);
        if (SVersionLok == null || SVersionDl == null || SVersionDl.isEmpty()) {
            IVersionLok = null;
            IVersionDl = null;
        } else if (mode.equals(MODE_AUTO)) {

                String[] partsDl = SVersionDl.split("\\.");
                String[] partsLok = SVersionLok.split("\\.");

                int[] integersDl = new int[partsDl.length];
                int[] integersLok = new int[partsLok.length];
                for (int i = 0; i < partsDl.length; i++) {
                    integersDl[i] = Integer.parseInt(partsDl[i]);
                }
                for (int i = 0; i < partsLok.length; i++) {
                    integersLok[i] = Integer.parseInt(partsLok[i]);
                }
                IVersionDl = integersDl;
                IVersionLok = integersLok;
                IRequiredVersionDl = integersLok;

        }
    }

    /**
     * Returns true only when the first version is strictly newer, comparing part by part and
     * counting a missing part as 0. {2, 1} against {2, 0, 5} is decided at the second part, 1 > 0,
     * so true; {2, 1} against {2, 1, 0} never differs and gives false, as does a null array.
     */
    public boolean condition(int[] IVersionParent, int[] IVersionLocalParent) {
        if (IVersionParent == null || IVersionLocalParent == null) {
            return false;
        }
        int counter = 0;
        int length = Math.max(IVersionParent.length, IVersionLocalParent.length);
        while (counter < length) {
            int remote = counter < IVersionParent.length ? IVersionParent[counter] : 0;
            int local = counter < IVersionLocalParent.length ? IVersionLocalParent[counter] : 0;
            if (remote != local) {
                return remote > local;
            }
            counter++;
        }
        return false;
    }

    /**
     * On Windows it first tries to create and delete a probe file in the install folder, showing a
     * DlgError if that throws; the returned value is then taken from whether bee.properties there
     * can be both read and written. Linux and macOS get true, any other system false.
     */
    public boolean isAllowPermission(){
        boolean result = false;
        if(OSInfo.isWindows()){
            File sample = null;
            try {
                System.out.println(FileInfo.getInstance().getPath());
                sample = new File(FileInfo.getInstance().getPath()+File.separator+"empty123124.txt");
                sample.createNewFile();
                sample.delete();
             } catch (IOException e) {
                new DlgError (e.getMessage());
                result = true;
             } 
            sample = new File(FileInfo.getInstance().getPath()+File.separator+"bee.properties");
            result = (sample.canRead() && sample.canWrite());
        } else if (OSInfo.isLinux() || OSInfo.isMac()) {
            result = true;
        }
        return result;
    }

    /**
     * Downloads only when the published version is newer than the local one; otherwise FilePath
     * and dstZip keep their earlier values, and progress is reset either way.
     */
    public void doDownload() {
        if (condition(this.getIVersionDl(), this.getIVersionLok())) {
            StringBuilder urlPath = new StringBuilder(FileInfo.getInstance().getPath());
            urlPath.append(File.separator);
            FilePath = urlPath.toString();
            File dir = new File(FilePath + folderTmp);
            // Clearing tmp first keeps leftovers of an earlier attempt out of the folder that
            // doUnzip later moves as a whole.
            if (dir.exists()) {
                deleteDir(dir);
            }
            dir.mkdirs();
            dstZip = dir + File.separator + SNamaFile;
            VersionDownloader.downloadFile(SLinkFile, dstZip);
        }
        this.resetProgress();
    }
    
    public static void setMode(String mode) {
        VersionUtil.mode = mode;
    }
    
    public static boolean isFileManualPatchExist() {
        final File fSrc = new File(fileManualPatchPath);
        if(fSrc.exists()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * When delete fails, for instance because the file is still open, deleteOnExit retries it as
     * the JVM shuts down.
     */
    public static void deleteFileManualPatch() {
        final File fSrc = new File(fileManualPatchPath);
        if(fSrc.exists()) {
            fSrc.delete();
        }
        if(fSrc.exists()) {
            fSrc.deleteOnExit();
        }
    }
    
    /**
     * Manual counterpart of doDownload: copies manual_patch.bep from the install folder into a
     * freshly cleared tmp folder, points dstZip at the copy and reports 50 percent. Without that
     * file nothing changes, FilePath included. A failure is not thrown but stored in errorStatus
     * and isError for getProgress.
     */
    public void doCopyFileManualUpdate(){
        this.resetProgress();
        ProgresBarMgr.getInstance().notifyObserver();
        try {
            final File fSrc = new File(fileManualPatchPath);
            if(fSrc.exists()) {
                StringBuilder urlPath = new StringBuilder(FileInfo.getInstance().getPath());
                urlPath.append(File.separator);
                FilePath = urlPath.toString();
                File dir = new File(FilePath + folderTmp);
                if (dir.exists()) {
                    deleteDir(dir);
                }
                dir.mkdirs();
                dstZip = dir + File.separator + fileManualPatch;

                final File fDst = new File(dstZip);
                copyInputStream(fSrc,fDst);
                this.setProgres(50);
                ProgresBarMgr.getInstance().notifyObserver();
            } 
        } catch (Exception ex) {
             Exceptions.printStackTrace(ex);
             errorStatus = "Kesalahan ada pada pemindahan file bep manual update.\nCoba beberapa saat lagi.\nJika tidak bisa, silakan tutup aplikasi dan buka kembali";
             isError = true;
        }
    }

    /**
     * Extracts the archive into the tmp folder it sits in and reads config.xml from that folder's
     * top level. It then moves the whole folder, archive included, to update-yyyy-MM-dd under the
     * install path, dated by the config's new-update value, and reports 90 percent. FilePath must
     * already be set by doDownload or doCopyFileManualUpdate, and any exception becomes
     * errorStatus and isError.
     */
    public void doUnzip(String zipPath) {
        try {

            String DstUnzip = FilePath + folderTmp + File.separator;

            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(Hash.getMD5_Hash("ZIP_PASSWORD_PLACEHOLDER"));
            }
            zipFile.extractAll(DstUnzip);

            File f = new File(DstUnzip);

            // list returns null if tmp is not a directory; the loop then throws a
            // NullPointerException, caught below.
            String[] fileLists = f.list();
            for (String fileList : fileLists) {
                if (fileList.equalsIgnoreCase("config.xml")) {
                    xml.readXML(DstUnzip + fileList);
                }
            }
            updatePath = FilePath + "update-" + df1.format(xml.getNewUpdate());
            File newFile = new File(updatePath);
                
                // An older folder for the same date is removed first so the rename has a free
                // target.
                if (newFile.exists()) {
                    deleteDir(newFile);
                }
                // renameTo can fail, for example across file systems or with files held open;
                // copying and then deleting the source gives the same result.
                if (!f.renameTo(newFile)) {
                    try {
                        FileUtils.copyDirectory(f, newFile);
                        if (f.exists()){
                            System.out.println("Folder Lama : "+f.getPath());
                            deleteDir(f);	   
                        }
                    } catch (IOException ex){
                        new DlgError (ex.getMessage());
                        Exceptions.printStackTrace(ex);
                    }
                }
                System.out.println("File tmp sekarang " + newFile);
           
            this.setProgres(90);
            ProgresBarMgr.getInstance().notifyObserver();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
            errorStatus = "Kesalahan ada pada unzip file.\nCoba beberapa saat lagi.\nJika tidak bisa, silakan tutup aplikasi dan buka kembali";
                isError = true;
        }
    }

    /**
     * Applies each config.xml entry: for a jar or file entry, the current copy is moved aside as a
     * backup and the new one is copied from updatePath to its destination. A dir entry creates its
     * directory, and other types are skipped. The first exception stops the remaining entries and
     * sets isError; otherwise progress reaches 100 percent.
     */
    public void doCopyReplace() {
        myFileList = xml.getMyFileUpdate();
        String fileUpdate = updatePath + File.separator;
        try {
            for (FileUpdate myFile : myFileList) {
                if (myFile.getType().equalsIgnoreCase("jar")||myFile.getType().equalsIgnoreCase("file")) {
                    File fSrc = new File(fileUpdate + myFile.getName());
                    boolean skip = false;
                    int buildRevisionSrc = 0, buildRevisionDst = 0;
                    String newFileName;
                    // A destination of "." means the install folder itself; any other destination
                    // is joined to the name with no separator, so it must end with one: dst "lib/"
                    // and name "a.jar" give FilePath + "lib/a.jar".
                    if(myFile.getDst().equals(".")){
                        newFileName = myFile.getName();
                        directoryPath = FilePath;
                 }else{
                       newFileName = myFile.getDst()+myFile.getName();
                       directoryPath =FilePath + myFile.getDst();
                    }
                    // A name holding "C:/" is taken as already absolute and is not prefixed with
                    // the install path.
                    if (!newFileName.contains("C:/")) {
                        newFileName = FilePath + newFileName;
                    }
                    File fDst = new File(newFileName);
                    if (fDst.exists() && !skip) {
                        
                        // A backup carrying the same suffix from this run is removed first so the
                        // rename below has a free target.
                        File fileOld = new File(newFileName+formatbackup);
                        if(fileOld.exists()){
                            fileOld.delete();
                        }
                        String nameFile = myFile.getName();
                        // Prunes older backups of this file in its folder before another one is
                        // added.
                        deleteFileOrDir(directoryPath,nameFile,FileDelete);
                        
                        // If the rename fails, the current file is copied to the backup name and
                        // then deleted, so fDst is free for the new copy.
                        if(!fDst.renameTo(fileOld)){
                            try{
                                FileUtils.copyFile(fDst, fileOld);
                                if (fDst.exists()){
                                    System.out.println("File Lama : "+fDst.getPath());
                                    fDst.delete();	   
                                }
                            } catch (IOException ex){
                                new DlgError (ex.getMessage());
                                Exceptions.printStackTrace(ex);	
                            }
                        }
                        
                        
                    }
                    if (!skip) {
                        copyInputStream(fSrc, fDst);
                    } else {
                        System.out.println("patch " + myFile.getName() + " => skipped, build-revision-new :" + buildRevisionSrc + " build-revision-old :" + buildRevisionDst);
                    }
                    
                    
                } else if (myFile.getType().equalsIgnoreCase("dir")) {
                    String newFileName;
                    if(myFile.getDst().equals(".")){
                        newFileName = myFile.getName();
                    }else{
                        newFileName = myFile.getDst()+myFile.getName();
                    }
                    if(!newFileName.contains("C:/")){
                        newFileName = FilePath + newFileName;
                    }
                    File fDst = new File(newFileName);
                    if (!fDst.exists()) {
                        // mkdir creates only the last level, so the parent of a dir entry must
                        // already exist or come from an earlier entry.
                        fDst.mkdir();
                        System.out.println("make directory " + myFile.getName());
                    }
                }
            }

            // The reset runs only after every entry has been applied without an exception.
            if(isResetDB){
                doResetDB();
            }

            System.out.println(updatePath);
            this.setProgres(100);
            ProgresBarMgr.getInstance().notifyObserver();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            errorStatus = "Kesalahan ada pada pemindahan file.\nCoba beberapa saat lagi.\nJika tidak bisa, silakan tutup aplikasi dan buka kembali";
                isError = true;
        }

    }
    
      /**
       * Writes the version read from config.xml into the VERSION setting and saves it, so it must
       * follow doUnzip. It does so only when POSBLUtil.isExitstLocalXml() is true, and a failure
       * is only printed.
       */
      public void doUpdateLocalXml() {
        if(POSBLUtil.isExitstLocalXml()){
            try{
                ConfMgr conf = ConfMgr.getInstance();
                conf.setString("VERSION", xml.getVersion());
                conf.Save();
            }catch(Exception ex){
                    Exceptions.printStackTrace(ex);
            }    
        }
    }
    
    /**
     * Moves the current data aside rather than deleting it. The database folder is renamed to its
     * path plus formatbackup and DBUtil.resetDatabase gets that backup path. DB_NAME is removed
     * from the PostgreSQL properties, the SQL log is backed up, and bee.properties and Local.xml
     * are moved to suffixed names. Each step has its own try, so a failure shows a dialog and the
     * next step still runs.
     */
    private void doResetDB(){
        
        String dbpath = FileInfo.getInstance().getDBPath();
        File dir = new File(dbpath);
        StringBuilder backupdbpath = new StringBuilder(dbpath);
        backupdbpath.append(formatbackup);
        File dirBackup = new File(backupdbpath.toString());
        // Used as the log backup folder only when the database backup folder cannot be made;
        // otherwise it is replaced below by that folder's path.
        String backuplogpath = FilePath + "Backup Nota";

        try{
            // Creating a missing folder gives the rename below something to move, so at least an
            // empty backup folder results.
            if(!dir.exists()){	
                dir.mkdirs();
            }
        } catch (Exception ex){
             Exceptions.printStackTrace(ex);
        }

        if(dir.exists()){	
            try{
                // Rename falls back to copy plus delete when it fails, as with the update files.
                if(!dir.renameTo(dirBackup)){
                    FileUtils.copyDirectory(dir,dirBackup);
                    deleteDir(dir);
                }
            } catch (Exception ex){
                 Exceptions.printStackTrace(ex);
            }
        }

        try{
            if(!dirBackup.exists()){	
                    dirBackup.mkdirs();
            }

            if(dirBackup.exists()){

                backuplogpath = backupdbpath.toString();
                System.out.println("Path Folder dbpos : "+dir.getPath());
                System.out.println("Path Folder Backup dbpos : "+backupdbpath.toString());
                if(POSBLUtil.isExitstDatabase()){
                    DBUtil.resetDatabase(backupdbpath.toString());
                }
            }else{
                throw new Exception("Kesalahan membuat folder backup");
            }
        }catch(Exception ex){
           new DlgErrorDetail("Kesalahan backup database !",ex);	
        }

        try{
             if(POSBLUtil.isExitstDatabase()){
                    PostgreSQLProperties pgProp = PostgreSQLProperties.getDefault();
                    // The entry is dropped and written back so the stored properties no longer
                    // name a database.
                    pgProp.removeProperties(PostgreSQLProperties.DB_NAME);
                    pgProp.persistProperties();
             }
        }catch (Exception ex){
             new DlgErrorDetail("Kesalahan update postgresql.properties",ex);
             Exceptions.printStackTrace(ex);
        }
        
        try{
            // The SQL log lives at logs/<LOG_SQL lower-cased>/<LOG_SQL_FILENAME> under the install
            // path.
            String pathLog = FilePath + "logs" + File.separator + LogConstant.LOG_SQL.toLowerCase() + File.separator + LogConstant.LOG_SQL_FILENAME;
            File backupLogDir = new File(backuplogpath);
            if(!backupLogDir.exists()){	
                backupLogDir.mkdirs();
            }
            LogQueryBackup.backupLog(pathLog,backuplogpath,true);
        }catch (Exception ex){
            new DlgErrorDetail("Kesalahan backup log",ex);
        }

        try{
            File fileProps = new File(FilePath+"bee.properties");
            if(fileProps.exists()){
                StringBuilder filebackup = new StringBuilder("bee.properties");
                filebackup.append(formatbackup);
                if(!fileProps.renameTo(new File(FilePath+filebackup.toString()))){
                    try{
                        FileUtils.copyFile(fileProps,new File(FilePath+filebackup.toString()));
                    } catch (IOException ex){
                        new DlgError ("Kesalahan backup bee.properties, "+ex.getMessage());
                        Exceptions.printStackTrace(ex);	
                    }
                }
                // The file is still here only when the rename failed, and it is then removed after
                // the copy attempt.
                if (fileProps.exists()){
                    System.out.println("File Beeprops Lama : "+fileProps.getPath());
                    fileProps.delete();	   
                }
            }
        }catch (Exception ex){
            new DlgErrorDetail("Kesalahan backup bee.properties",ex);
            Exceptions.printStackTrace(ex);
        }  

        try{
            // Local.xml gets the same move-aside handling as bee.properties.
            File fileLocal = new File(FilePath+"Local.xml");
            if(fileLocal.exists()){
                StringBuilder filebackup = new StringBuilder("Local.xml");
                filebackup.append(formatbackup);
                if(!fileLocal.renameTo(new File(FilePath+filebackup.toString()))){
                    try{
                        FileUtils.copyFile(fileLocal,new File(FilePath+filebackup.toString()));
                    } catch (IOException ex){
                        new DlgError ("Kesalahan backup Local.xml, "+ex.getMessage());
                        Exceptions.printStackTrace(ex);	
                    }
                }
                if (fileLocal.exists()){
                    System.out.println("File Localxml Lama : "+fileLocal.getPath());
                    fileLocal.delete();	   
                }
            }
        }catch (Exception ex){
            new DlgErrorDetail("Kesalahan backup Local.xml",ex);
            Exceptions.printStackTrace(ex);
        }  
    }
  

    //copy file method
    public static final void copyInputStream(File fIn, File fOut)
            throws IOException {
        // Copies in 1 KB chunks; FileOutputStream truncates an existing destination first.
        InputStream in = new FileInputStream(fIn);
        OutputStream out = new FileOutputStream(fOut);

        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, which ends the loop; with a non-empty buffer it does not
        // return 0.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Reads the Build-Revision main attribute from the jar's manifest and returns it as an int, 0
     * when it is absent. The value must contain "M": "1234:1240M" is cut to "1234:1240" and yields
     * the part after the colon, 1240, while "1240M" yields 1240. Read and number errors show a
     * DlgError and return 0.
     */
    private int getBuildRevision(File jarpath){
        int buildsvn = 0;
        try (JarFile jarFile = new JarFile(jarpath)) {
            Manifest manifest = jarFile.getManifest();
            Attributes attributes = manifest.getMainAttributes();
            Set<Object> attributesKey = attributes.keySet();
            for(Object attribKey : attributesKey){
                if(attribKey.toString().equalsIgnoreCase("Build-Revision")){
                    String svn = attributes.getValue((Attributes.Name) attribKey);
                    if(svn.length() > 0){
                        int i = svn.indexOf("M");
                        String[] split = svn.substring(0,i).split(":");
                        if(split.length>1){
                            buildsvn = Integer.parseInt(split[1]);
                        } else {
                            buildsvn = Integer.parseInt(split[0]);
                        }
                    }
                    
                }
            }
        } catch (IOException e) {
            new DlgError (e.toString());
        } catch (NumberFormatException e){
            new DlgError (e.toString());
        }
        return buildsvn;
    }

    /**
     * Deletes depth first, children before their parent, since File.delete does not remove a
     * non-empty directory; listFiles is null for a plain file, which ends the recursion, and
     * failed deletes are ignored.
     */
    public void deleteDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        file.delete();
    }

    public void setErrorStatus(String errorstatus) {
        errorStatus = errorstatus;
    }

    /**
     * Writes the shared static progress, so any instance moves the one bar.
     */
    public void setProgres(int progres) {
        progress = progres;
    }

    /**
     * Returns progress, a fixed label and a message, in that order: after setProgres(90) it gives
     * [90.0, "Updating...", ""], while after an error or cancel the bar reads 0.0 and the third
     * item is errorStatus.
     */
    public static List<Object> getProgress() {
        String ProgresBarText = "Updating...";
        if(!isError && !isCancel ){
            return Arrays.<Object>asList(progress, ProgresBarText, "");
        } else {
            return Arrays.<Object>asList(0.0, ProgresBarText, errorStatus);
        }
        
    }

    private static void resetProgress() {
        progress = 0.0;
    }

    public String getDstZip() {
        return dstZip;
    }

    /**
     * @return the IVersionDl
     */
    public int[] getIVersionDl() {
        return IVersionDl;
    }

    /**
     * @return the IVersionLok
     */
    public int[] getIVersionLok() {
        return IVersionLok;
    }

    /**
     * @return the DlLength
     */
    public long getDlLength() {
        return DlLength;
    }
    
    public String getUpdatePath(){
        return updatePath;
    }    

    /**
     * @return the isError
     */
    public static boolean isError() {
        return isError;
    }

    /**
     * @param isError the isError to set
     */
    public static void setIsError(boolean isError) {
        VersionUtil.isError = isError;
    }

    /**
     * @return the isCancel
     */
    public static boolean isCancel() {
        return isCancel;
    }

    /**
     * @param isCancel the isCancel to set
     */
    public static void setIsCancel(boolean isCancel) {
        VersionUtil.isCancel = isCancel;
    }
    
    /**
     * True when the required version from VersionSet is strictly newer than the local one, e.g.
     * required "2.5" against local {2, 4, 9}; false when either is missing. It uses IVersionLok,
     * so it depends on initVariable having parsed in MODE_AUTO.
     */
    public boolean isBeforeRequiredVersion(){
        String requiredVersion = vs.getRequiredVerison();
        if(IVersionLok!=null && requiredVersion!=null){
            String[] partsRV = requiredVersion.split("\\.");
            int[] integersRV = new int[partsRV.length];
            for (int i = 0; i < partsRV.length; i++) {
                integersRV[i] = Integer.parseInt(partsRV[i]);
            }
            return condition(integersRV, IVersionLok);
        }
        return false;
    }
    
    public static void setIsResetDB(boolean isResetDB) {
        VersionUtil.isResetDB = isResetDB;
    }
    
    // Once enough entries matching the name pile up, delete the last totalDelete ones, keeping the file itself
    private static void deleteFileOrDir(String path, final String file, int totalDelete){
        File Directory = new File(path);
        FilenameFilter imageFilter = (
                File dir, String name) -> {
                         return name.contains(file);
            };
        // listFiles returns null when path is not a directory, which would throw at the length
        // check; every entry whose name contains the file name matches, so "aa.jar" counts for
        // "a.jar".
        File[] foundedFiles = Directory.listFiles(imageFilter);
            if (foundedFiles.length >= MaxFileActionDelete){
                // With 6 matches and totalDelete 3, this deletes indexes 3 to 5 in the order
                // listFiles happened to return; since at least 5 matched and totalDelete is 3
                // here, the start index is never negative.
                for(int i=foundedFiles.length - totalDelete;i<foundedFiles.length;i++){
                    try {
                        if(!foundedFiles[i].getName().equals(file)){
                            FileUtils.forceDelete(foundedFiles[i]);
                        }
                    } catch (IOException ex) {
                     Exceptions.printStackTrace(ex);
                    }
                }
            }
        }

}
