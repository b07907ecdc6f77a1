/*
 * Static checks of the updater's environment. It reads the database name, install location and
 * port from JVM system properties, and tests for bee.properties and Local.xml in the directory
 * FileInfo reports. isActivateLicense builds on isExitstBeeProp and asks SystemProperties for
 * cashier.id only after that. isExitstDatabase builds on getPGDbNameProp, so both results depend
 * on those properties and files being in place before the call.
 */
package com.galdenix.beepos.updater.bl.util;

import com.galdenix.beepos.updater.bl.conf.FileInfo;
import com.galdenix.beepos.updater.bl.conf.SystemProperties;

import java.io.File;

public class POSBLUtil {

    /**
     * @return Postgress Database Name
     */
    public static String getPGDbNameProp() {
        return System.getProperty("DB_NAME");
    }

    /**
     * @return Postgress Database Location
     */
    public static String getPGLocationProp() {
        return System.getProperty("PSQL_LOC");
    }

    /**
     * @return Postgress Server Port
     */
    public static String getPGPortProp() {
        return System.getProperty("PORT");
    }

    /**
     * @return ExistBeeProp file
     */
    public static boolean isExitstBeeProp() {
        // The path is FileInfo's directory, then its separator, then the file name; a directory
        // /opt/app with separator / gives /opt/app/bee.properties. Only existence is tested.
        File fileProps = new File(FileInfo.getInstance().getPath()
                + FileInfo.getInstance().getFileSeparator()
                + "bee.properties");
        return fileProps.exists();
    }

    /**
     * Indikasi file konfigurasi database beepos
     */
    public static boolean isExitstLocalXml() {
        File fileLocalXml = new File(FileInfo.getInstance().getPath()
                + FileInfo.getInstance().getFileSeparator()
                + "Local.xml");
        return fileLocalXml.exists();
    }

    /**
     * @return true if cashier.id is set in bee.properties
     */
    public static boolean isActivateLicense() {
        // SystemProperties is consulted only when bee.properties exists, and a null or empty
        // cashier.id yields false.
        if (POSBLUtil.isExitstBeeProp()) {
            SystemProperties props = SystemProperties.getDefault();
            String cashier_id_String = props.getSystemProperty("cashier.id");
            if (cashier_id_String != null && cashier_id_String.length() > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExitstDatabase() {
        String dbName = POSBLUtil.getPGDbNameProp();
        // A database counts as existing when DB_NAME is set and non-empty; no connection is
        // attempted.
        if (dbName != null && dbName.length() > 0) {
            return true;
        }
        return false;
    }

}
