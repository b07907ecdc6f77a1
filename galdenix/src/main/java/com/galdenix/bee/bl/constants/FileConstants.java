/*
 * Holds names of properties files, an XML file, a log folder and other file-system entries, shared
 * as interface constants.
 */
package com.galdenix.bee.bl.constants;

public interface FileConstants {
    public static final String DBPOS = "dbpos";
    public static final String BEEPROPS = "bee.properties";
    public static final String LOCALXML = "Local.xml";
    public static final String LOG = "logs";
    public static final String BEEHARDWAREPROPS = "bee.hardware.properties";
    public static final String POSTGRESQLPROPS = "postgresql.properties";
    public static final String BACKUPNOTA = "Backup Nota"; //NOI18N
}
