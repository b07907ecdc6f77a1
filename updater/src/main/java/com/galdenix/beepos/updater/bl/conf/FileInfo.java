/*
 * Works out where the application lives from FrmUpdater's code source location and derives working
 * folders and file paths from it. The constructor captures that location and its last-modified
 * time once. getPath turns the location into its parent directory, and the get*Path helpers build
 * subfolders from it, creating one missing folder level on demand. getFile and getDevPath let
 * callers prefer a copy in the working directory, and doUpdate clears the singleton so the next
 * getInstance does a fresh lookup.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.ui.FrmUpdater;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileInfo implements InstanceObserver {

    private static FileInfo me = null;
    private final SimpleDateFormat formatter;
    private Date date;
    private File file;

    public FileInfo() {
        // The pattern gives the weekday name, day-month-year and 24-hour time in the default
        // locale.
        this.formatter = new SimpleDateFormat("EEEE, dd-MM-yyyy HH:mm:ss");
        init();
    }

    private void init() {
        date = new Date();
        file = new File(getJarPath());
        // File.lastModified returns 0 for a missing path, which gives the epoch time rather than
        // an error.
        date.setTime(file.lastModified());
    }

    public static synchronized FileInfo getInstance() {
        if (me == null) {
            me = new FileInfo();
        }
        return me;
    }

    /**
     * A packaged jar's code source path is used as is. When the code runs from a classes folder,
     * everything from "classes" on is cut off, along with the separator before it, so
     * ".../target/classes/" becomes ".../target".
     */
    public String getJarPath() {
        Class clazz = FrmUpdater.class;
        ClassLoader loader = clazz.getClassLoader();
        String jarPath = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
        int index = jarPath.indexOf("classes");
        if (index >= 0) {
            jarPath = jarPath.substring(0, index - 1);
        }
        return jarPath;

    }

    public String getFileModified() {
        return formatter.format(date);
    }

    public String getFileName() {
        return file.getName();
    }

    public String getPath() {
        // URL escapes are decoded as UTF-8, and a literal "+" stays as it is. getParent returns
        // null when there is no parent.
        String path = file.getParent();
        // For a jar at /opt/app/updater.jar the parent is /opt/app; in the classes case it is the
        // folder above target.
        if (path != null && path.contains("%")) {
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return path;
    }

    /**
     * mkdir creates only the last folder and its result is ignored, so the path is returned even
     * if creation fails. Unlike items, json and sync, this path has no trailing separator.
     */
    public String getPluginsPath() {
        String path = getPath() + getFileSeparator() + "plugins";
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getItemsPath() {
        String path = getPath() + getFileSeparator() + "items" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getJsonPath() {
        String path = getPath() + getFileSeparator() + "json" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getSyncPath() {
        String path = getPath() + getFileSeparator() + "sync" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getUninstalledPluginsPath() {
        // getPluginsPath runs first and creates the plugins folder, so its uninstalled child can
        // then be created by a single mkdir.
        String path = getPluginsPath() + getFileSeparator() + "uninstalled";
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getDBPath() {
        String path = getPath() + getFileSeparator() + "dbpos";
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    /**
     * Goes through the singleton rather than this instance and always ends with a separator, so
     * file names can be appended directly.
     */
    public String getAppPath() {
        return getInstance().getPath() + System.getProperty("file.separator");
    }

    public String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    /**
     * Prefers the working-directory copy when it exists. Otherwise it returns the
     * application-directory path whether or not a file is there, so a caller writing to it creates
     * the file in that folder.
     */
    public File getFile(String FILEPATH) {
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

    //Konfigurasi Plugins
    public String getPluginsConfig() {
        return getPluginsPath() + getFileSeparator() + "plugins.xml";
    }

    public String getPluginsReportPath() {
        return getPluginsPath() + getFileSeparator() + "report";
    }

    public String getReportPath() {
        return getPath() + getFileSeparator() + "report";
    }

    public String getNativePath() {
        return getPath() + getFileSeparator() + "native";
    }

    public String getLoggerPath() {
        return getPath() + getFileSeparator() + "logs";
    }

    /**
     * A null or empty base or modul is skipped. For example, base "sales", an empty modul and
     * "a.jrxml" give report/sales/a.jrxml under the application folder.
     */
    public String createReportPath(String base, String modul, String reportFile) {
        String path;
        if (base == null || base.length() == 0) {
            if (modul == null || modul.length() == 0) {
                path = getReportPath() + getFileSeparator() + reportFile;
            } else {
                path = getReportPath() + getFileSeparator() + modul + getFileSeparator() + reportFile;
            }
        } else if (modul == null || modul.length() == 0) {
            path = getReportPath() + getFileSeparator() + base + getFileSeparator() + reportFile;
        } else {
            path = getReportPath() + getFileSeparator() + base + getFileSeparator() + modul + getFileSeparator() + reportFile;
        }

        return path;
    }

    public String getFilePath() {
        return System.getProperty("user.dir");
    }

    public String getUserHome() {
        return System.getProperty("user.home");
    }

    public String getFileSeparator() {
        return System.getProperty("file.separator");
    }

    /**
     * Clearing me makes the next getInstance recompute the jar location and timestamp; instances
     * already held keep their old values.
     */
    @Override
    public void doUpdate() {
        me = null;
    }

}
