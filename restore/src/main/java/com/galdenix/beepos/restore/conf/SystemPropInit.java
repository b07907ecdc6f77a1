/*
 * At startup, copies stored settings into the JVM system properties. It first copies the general
 * SystemProperties set, after adding a bcon.date entry if none exists, and then copies the
 * PostgreSQL settings.
 */
package com.galdenix.beepos.restore.conf;

import com.galdenix.bee.conf.SystemProperties;

import java.util.Date;
import java.util.Set;

public class SystemPropInit {

    public static SystemPropInit INSTANCE = new SystemPropInit();

    public void init() {
        SystemProperties props = SystemProperties.getDefault();
        if (props.getSystemProperty("bcon.date") == null) {
            props.putSystemProperty("bcon.date", new Date().toString());
        }

        Set<String> keySet = SystemProperties.getDefault().getProperties().stringPropertyNames();
        keySet.stream().forEach((key) -> {
            System.getProperties().put(key, SystemProperties.getDefault().getSystemProperty(key));
        });
        
        PostgreSQLProperties pgprops = PostgreSQLProperties.getDefault();
        Set<String> keySetPgProp = pgprops.getProperties().stringPropertyNames();
        
        // These are applied last, so a PostgreSQL key with the same name as a general key
        // overrides it in the JVM properties.
        keySetPgProp.stream().forEach((key) -> {
            System.getProperties().put(key, pgprops.getSystemProperty(key));
        });
    }
}
