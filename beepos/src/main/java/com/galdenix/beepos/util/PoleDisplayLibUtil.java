package com.galdenix.beepos.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoleDisplayLibUtil {

    private static final Logger log = LoggerFactory.getLogger(PoleDisplayLibUtil.class);
    
    // Define paths for Java base and library path
    private static final String JAVA_BASE_PATH_WIN = System.getProperty("java.home");
    private static final String REQ_LIB_BASE_PATH = "custdisplay";

    /**
     * Runtime execution for copying required library files.
     */
    public static void runCopyFile() {
        try {
            // Get the library folder path
            String tmpFolderPath = getLibDirectoryPath();
            String jreBasePath = JAVA_BASE_PATH_WIN;

            // Check if the JRE is installed
            if (checkJreInstallation(jreBasePath)) {
                // Populate the list of files to process
                List<File> filesToCopy = populateFilesToProcess(tmpFolderPath);
                // Copy the files to the specified folders
                copyFilesToSpecificFolders(filesToCopy, jreBasePath);

            }
        } catch (IOException e) {
            log.error("Error ketika mengcopy file", e);
        } catch (SecurityException e) {
            log.error("Permission error: {}", e.getMessage());
        }
    }

    private static String getLibDirectoryPath() {
        try {
            // Convert the URL of the resource to a file URI
            String jarPath = new File(PoleDisplayLibUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();

            // Create a File object to access the jar
            File jarFile = new File(jarPath);

            // Get the parent directory of the jar
            String parentDir = jarFile.getParent();

            // When running from a jar, the folder sits next to the jar. From a classes directory,
            // it is resolved against the working directory.
            if (jarFile.isFile()) {
                // Path relative to the jar
                return Paths.get(parentDir, REQ_LIB_BASE_PATH).toString();
            } else {
                // Not running from a jar, resolve against the working directory
                return Paths.get(REQ_LIB_BASE_PATH).toAbsolutePath().toString();
            }
        } catch (URISyntaxException ex) {
            log.error("Error ketika mendapatkan path jar file",ex);
            return null;
        }
    }

    private static String getPlatformSpecificPath(String linuxPath, String windowsPath) {
        return System.getProperty("os.name").toLowerCase().contains("win") ? windowsPath : linuxPath;
    }

    private static List<File> populateFilesToProcess(String tmpFolderPath) {
        File tmpFolder = new File(tmpFolderPath);
        List<File> filesToCopy = new ArrayList<>();

        // Add required files to the list
        File javaxPopsFile = new File(tmpFolder, "javax.comm.properties");
        File winLibFile = new File(tmpFolder, "win32com.dll");
        File comLibFile = new File(tmpFolder, "comm.jar");

        // Check if required files exist
        if (checkRequirementLib(javaxPopsFile, winLibFile, comLibFile)) {
            filesToCopy.add(javaxPopsFile);
            filesToCopy.add(winLibFile);
            filesToCopy.add(comLibFile);
            return filesToCopy;
        }

        return new ArrayList<>(); // Return empty list if any required file is missing
    }

    private static Boolean checkRequirementLib(File javaxPopsFile, File winLibFile, File comLibFile) {
        if (javaxPopsFile.exists() && winLibFile.exists() && comLibFile.exists()) {
            return true;
        } else {
            log.info("File yang dibutuhkan tidak ditemukan: {}, {}, {}", 
                     javaxPopsFile.getName(), winLibFile.getName(), comLibFile.getName());
            return false;
        }
    }

    private static Boolean checkJreInstallation(String jrePath) {
        File jreDirectory = new File(jrePath);
        if (jreDirectory.exists() && jreDirectory.isDirectory()) {
            return true;
        } else {
            log.info("JRE tidak ditemukan di path: {}", jrePath);
            return false;
        }
    }

    /**
     * Copy files to specific folders based on their names.
     *
     * @param filesToCopy List of files to copy.
     * @param jreBasePath Base path of the JRE installation.
     */
    private static void copyFilesToSpecificFolders(List<File> filesToCopy, String jreBasePath) throws IOException {

        if (!filesToCopy.isEmpty()) {
            for (File file : filesToCopy) {
                // Returns null for unknown names, but only the three known names from
                // populateFilesToProcess reach this point.
                String destinationPath = getDestinationPath(file, jreBasePath);
                File destinationFolder = new File(destinationPath);
                
                // Grant permissions to the destination folder
                java.nio.file.Path destinationFolderPath = destinationFolder.toPath();
                // Permissions are changed on the destination folder before copying. On Unix an
                // IOException here ends the whole loop, so the remaining files are not copied.
                if (!System.getProperty("os.name").toLowerCase().contains("win")) {
                    grantUnixPermissions(destinationFolderPath);
                } else {
                    grantWindowsPermissions(destinationFolderPath);
                }

                // FileUtils.copyFile overwrites an existing destination file.
                File destinationFile = new File(destinationFolder, file.getName());

                // Copy the file to the destination
                FileUtils.copyFile(file, destinationFile);
                log.info("Copied: {} to {}", file.getName(), destinationFile.getAbsolutePath());
            }
        }
    }

    private static String getDestinationPath(File file, String jreBasePath) {
        switch (file.getName()) {
            case "javax.comm.properties":
                return jreBasePath + File.separator + "lib";
            case "win32com.dll":
                return jreBasePath + File.separator + "bin";
            case "comm.jar":
                // lib/ext is an extension directory only on Java 8 and earlier.
                return jreBasePath + File.separator + "lib" + File.separator + "ext";
            default:
                log.error("File tidak di kenali: {}", file.getName());
                return null;
        }
    }

    private static void grantUnixPermissions(java.nio.file.Path path) throws IOException {
        // Grant full permissions to the owner, read and execute to others (rwxr-xr-x)
        Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rwxr-xr-x");
        Files.setPosixFilePermissions(path, permissions);
        log.info("Granted permissions for folder: {}", path);
    }

    private static void grantWindowsPermissions(java.nio.file.Path path) {
        String[] command = new String[]{
            "icacls", path.toString(), "/grant", System.getProperty("user.name") + ":(OI)(CI)F"
        };
        try {
            log.info("Grant command: {}", String.join(" ", command));
            Process process = Runtime.getRuntime().exec(command);
            // Only stdout is logged and the exit code is ignored, so a failed icacls does not stop
            // the copy.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.info(line);
            }
            process.waitFor();
            log.info("Folder permissions changed.");
        } catch (IOException | InterruptedException e) {
            log.error("Error terjadi ketika meminta izin akses", e);
        }
    }

    private static void deleteTmpFolder(String tmpFolderPath) throws IOException {
        // Deletes only the three known files, and only when all three exist. The folder itself
        // stays.
        for (File file :  populateFilesToProcess(tmpFolderPath)) {
            FileUtils.deleteQuietly(file);            
        }
        log.info("Temporary files deleted successfully: {}", tmpFolderPath);
    }
}
