/*
 * Builds file-system paths under the base directory from PathMgr.getPathFile() and wraps simple
 * copy and delete operations. The first name after the base is appended with no separator added,
 * while later parts are joined with File.separator.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.bee.conf.PathMgr;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileUtil {

    public static void copyFile(String oldPath, String newPath) throws IOException {
        File dirPathLog = new File(oldPath);
        // A missing source makes the copy a silent no-op; an absent target is created first and
        // then filled by FileUtils.copyFile.
        if (dirPathLog.exists()) {
            File fileNewPath = new File(newPath);
            if (!fileNewPath.exists()) {
                fileNewPath.createNewFile();
            }
            FileUtils.copyFile(dirPathLog, fileNewPath);

        }
    }

    public static void deleteFile(String path) throws IOException {
        File dirPathLog = new File(path);
        if (dirPathLog.exists()) {
            dirPathLog.delete();

        }
    }

    public static String getPathDb() {
        return PathMgr.getPathFile() + "dbpos";
    }

    public static String getPathDb(String fileName) {
        return getPathDb() + File.separator + fileName;
    }

    public static String getPathLog(String logtype) {
        return PathMgr.getPathFile() + "logs" + File.separator + logtype;
    }

    public static String getPathLog(String logtype, String fileName) {
        // Example: getPathLog("sale", "a.txt") gives the base followed by "logs/sale/a.txt" where
        // the separator is '/'.
        return PathMgr.getPathFile() + "logs" + File.separator + logtype + File.separator + fileName;
    }

    public static String getPathBackupLogQuery() {
        return PathMgr.getPathFile() + "Backup Log";
    }

}
