/*
 * Names of the files and paths the updater resolves, including the two properties files read by
 * the conf singletons.
 */
package com.galdenix.beepos.updater.bl.constant;

public interface FileConstants {
    
    public static final String DBPOS = "dbpos";
    public static final String BEEPROPS = "bee.properties";
    public static final String LOCALXML = "Local.xml";
    public static final String LOG = "logs";
    public static final String POSTGRESQLPROPS = "postgresql.properties";
}
