/*
 * Copies the application's own properties and the PostgreSQL properties into the JVM system
 * properties, then points the Log4j core context at a configuration file. The constructor does the
 * copying, and the static INSTANCE runs it once when the class loads, so it always precedes any
 * call to initLogger on that instance. initLogger picks the first configuration that exists: the
 * working directory, then the application path, then a classpath resource.
 */
package com.galdenix.beepos.config;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.res.PostgreSQLProperties;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

/**
 *
 * Overwrite Bee Log for BeepOS Context
 */
public class LoggerInit {

    public static LoggerInit INSTANCE = new LoggerInit();

    private final String FILEPATH = "log4j.properties";
    private final String CLASSPATH = "/com/galdenix/bee/confui/log4j.properties";

    public LoggerInit() {
        
        SystemProperties props = SystemProperties.getDefault();
        
        // Set only when absent, so a date already present is kept if another instance is built.
        if (props.getSystemProperty("bcon.date") == null) {
            props.putSystemProperty("bcon.date", new Date().toString());
        }

        

        Set<String> keySet = SystemProperties.getDefault().getProperties().stringPropertyNames();
        // Each key's value goes into System properties and replaces any JVM property of the same
        // name.
        keySet.stream()
            .forEach(key 
                -> System.getProperties()
                    .put(key, SystemProperties.getDefault().getSystemProperty(key)));
        
        PostgreSQLProperties pgprops = PostgreSQLProperties.getDefault();
        final Set<String> keySetPgProp = pgprops.getProperties().stringPropertyNames();
        // This copy runs second, so on a key both sets share, the PostgreSQL value wins.
        keySetPgProp.stream()
            .forEach(key -> System.getProperties().put(key, pgprops.getSystemProperty(key)));
    }
    
    public void initLogger() {
        String debug = null;
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        File file;
        // The developer copy in the working directory takes priority over the installed
        // application copy.
        if (new File(getDevPath() + FILEPATH).exists()) {
            file = new File(getDevPath() + FILEPATH);
            debug = "dev";
        } else if (new File(getAppPath() + FILEPATH).exists()) {
            file = new File(getAppPath() + FILEPATH);
            debug = "app";
        } else {
            URL resource = this.getClass().getResource(CLASSPATH);
            debug = "class";
            // If the resource is not found either, the context is left as it was.
            if (resource != null) {
                context.setConfigLocation(URI.create(resource.toString()));
            }
            // Returns here because file is never assigned on this branch, so the shared call below
            // must be skipped.
            return;
        }

        context.setConfigLocation(file.toURI());
    }
    
    private String getAppPath() {
        return FileInfo.getInstance().getPath() + File.separator;
    }
    
    private String getDevPath() {
        return System.getProperty("user.dir") + File.separator;
    }
    
}
