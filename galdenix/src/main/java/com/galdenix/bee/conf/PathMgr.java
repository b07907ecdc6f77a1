/*
 * Chooses the base directory for the dbpos data: the working directory when a dbpos entry exists
 * there, otherwise the directory derived from where this class was loaded. The load location is
 * cut back from a build-output layout or from the bl jar name, then its parent is taken and
 * percent escapes are decoded. Every returned path ends with a file separator.
 */
package com.galdenix.bee.conf;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PathMgr {

    /**
     * Set by getAppPath and read by getPath right after, so the two must run in that order.
     */
    private static File file;

    public static final String FILEPATH = "dbpos";

    /**
     * E.g. with user.dir /home/u/app containing dbpos, the result is /home/u/app/; otherwise the
     * load-location path is used.
     */
    public static String getPathFile() {
        String path;
        if (new File(getDevPath() + FILEPATH).exists()) {
            path = getDevPath();
        } else {
            path = getAppPath();
        }
        return path;
    }

    private static String getAppPath() {
        file = new File(getJarPath());
        return getPath() + System.getProperty("file.separator");
    }

    private static String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    /**
     * The parent drops the last path segment, e.g. /x/proj/beepos-uireguler/target becomes
     * /x/proj/beepos-uireguler; a location with no parent yields null.
     */
    private static String getPath() {
        String path = file.getParent();
        // Percent escapes in the location are decoded as UTF-8; a literal "+" stays as it is.
        if (path != null && path.contains("%")) {
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return path;
    }

    private static String getJarPath() {
        Class clazz = PathMgr.class;
        String jarPath = clazz.getProtectionDomain().getCodeSource().getLocation().getPath();
        // Build layout example: /x/proj/beepos-bl/target/classes/ is cut at classes to
        // /x/proj/beepos-bl/target, at target to /x/proj/beepos-bl, at beepos-bl to /x/proj, then
        // gets /beepos-uireguler/target appended.
        if ((jarPath.indexOf("classes")) >= 0) {
            jarPath = jarPath.substring(0, jarPath.indexOf("classes") - 1);
            if ((jarPath.indexOf("target")) >= 0) {
                jarPath = jarPath.substring(0, jarPath.indexOf("target") - 1);
                if ((jarPath.indexOf("beepos-bl")) >= 0) {
                    jarPath = jarPath.substring(0, jarPath.indexOf("beepos-bl") - 1);
                    jarPath = jarPath.concat(System.getProperty("file.separator") + "beepos-uireguler");
                    jarPath = jarPath.concat(System.getProperty("file.separator") + "target");
                }
            }
        } else if ((jarPath.indexOf("beepos-bl-3.0.jar")) >= 0) {
            // Jar layout example: /x/app/lib/beepos-bl-3.0.jar becomes /x/app/lib, whose parent
            // /x/app is then returned by getPath.
            jarPath = jarPath.substring(0, jarPath.indexOf("beepos-bl-3.0.jar") - 1);
        }
        return jarPath;
    }
}
