/*
 * Finds the directory the application runs from, based on where FrmRestore's classes were loaded,
 * and builds folder paths under it for plugins, items, json, sync, database, reports, native files
 * and logs. Several of these getters create their folder on request with a single mkdir whose
 * result is not checked. The modification time of the located file is read once, when the instance
 * is built, and getFileModified formats it. getInstance caches one instance, and doUpdate drops it
 * so the next call works out the path and time again.
 */
package com.galdenix.beepos.restore.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.restore.ui.FrmRestore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileInfo implements InstanceObserver {

    private static FileInfo me = null;
    /**
     * Output is the full weekday name followed by day-month-year and a 24-hour time, in the
     * default locale.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd-MM-yyyy HH:mm:ss");
    private Date date;
    private File file;

    public FileInfo() {
        init();
    }

    private void init() {
        date = new Date();
        file = new File(getJarPath());
        // If the path does not exist, File.lastModified returns 0, so the shown date becomes the
        // start of the epoch.
        date.setTime(file.lastModified());
    }

    public synchronized static FileInfo getInstance() {
        if (me == null) {
            me = new FileInfo();
        }
        return me;
    }

    public String getJarPath() {

        Class clazz = FrmRestore.class;
        clazz.getClassLoader();
        // The code-source location may name a jar file or, when run from build output, a classes
        // directory.
        String jarPath = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();

        // when running from a classes directory, strip it to get the base path
        int ix = jarPath.indexOf("classes");
        if (ix >= 0) {
            // For "/app/target/classes/", ix points at "classes", and cutting at ix - 1 also drops
            // the separator before it, which gives "/app/target".
            jarPath = jarPath.substring(0, ix - 1);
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
        // This is the folder that holds the jar. For a stripped classes path such as "/app/target"
        // it is "/app".
        String path = file.getParent();
        // The location is a URL path, where a space and other characters appear as percent
        // escapes. They are decoded here as UTF-8; a literal "+" is kept as it is.
        if (path != null && path.contains("%")) {
            try {
                path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                path = path.replace("%20", " ");
            }
        }
        return path;
    }

    public String getPluginsPath() {
        String path = getPath() + getFileSeparator() + "plugins";
        File localFile = new File(path);
        // mkdir creates only the last folder level, so this works only when the base path already
        // exists.
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getItemsPath() {
        // The returned path ends with a separator, unlike the plugins and database paths, so
        // callers append a bare file name.
        String path = getPath() + this.getFileSeparator() + "items" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getJsonPath() {
        String path = getPath() + this.getFileSeparator() + "json" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getSyncPath() {
        String path = getPath() + this.getFileSeparator() + "sync" + getFileSeparator();
        File localFile = new File(path);
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return path;
    }

    public String getUninstalledPluginsPath() {
        // Depends on getPluginsPath having created the plugins folder first, because mkdir does
        // not create missing parent folders.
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
     * Only builds the path. getPluginsPath creates the plugins folder, but nothing here creates
     * the xml file.
     */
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

    public String createReportPath(String base, String modul, String reportFile) {
        String path;

        // A null or empty base or modul is left out together with its separator. Example: base
        // "sales", modul "" and reportFile "daily.jasper" give report/sales/daily.jasper under the
        // base path.
        if (base == null || base.length() == 0) {
            if (modul == null || modul.length() == 0) {
                path = getReportPath() + getFileSeparator() + reportFile;
            } else {
                path = getReportPath() + getFileSeparator() + modul + getFileSeparator() + reportFile;
            }
        } else if (modul == null || modul.length() == 0) {
            path = getReportPath() + getFileSeparator() + base + getFileSeparator() + reportFile;
        } else {
            path = getReportPath() + getFileSeparator() + base + getFileSeparator() + modul
                    + getFileSeparator() + reportFile;
        }

        return path;

    }

    /**
     * Returns the JVM's working directory, not the location of the jar.
     */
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
     * Clears only the cached reference, so an instance already held elsewhere keeps its old path
     * and date.
     */
    public void doUpdate() {
        me = null;
    }

}
