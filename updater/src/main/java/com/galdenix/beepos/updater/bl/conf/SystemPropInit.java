/*
 * Copies every PostgreSQL property into JVM system properties, loading that file first through
 * getDefault if no instance exists yet.
 */
package com.galdenix.beepos.updater.bl.conf;

import java.util.Set;

public class SystemPropInit {
    
    public static SystemPropInit INSTANCE = new SystemPropInit();

    public void init() {
        PostgreSQLProperties pgprops = PostgreSQLProperties.getDefault();
        Set<String> keySetPgProp = pgprops.getProperties().stringPropertyNames();
        keySetPgProp.stream().forEach(key -> {
            System.getProperties().put(key, pgprops.getSystemProperty(key));
        });
    }
}
