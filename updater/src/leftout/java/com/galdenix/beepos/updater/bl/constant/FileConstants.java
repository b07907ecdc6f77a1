/*
 * Shared file-name constants; BEEPROPS is the same name SystemProperties uses for its properties
 * file.
 */
package com.galdenix.beepos.updater.bl.constant;

public interface FileConstants {
    
    public static final String DBPOS = "dbpos";
    public static final String BEEPROPS = "bee.properties";
    public static final String LOCALXML = "Local.xml";
    
}
