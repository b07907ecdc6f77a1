/*
 * Supplies Logback with the log folder. It returns the "logs" folder beside the application when
 * that folder exists, otherwise the bare relative name "logs".
 */
package com.galdenix.beepos.config;

import ch.qos.logback.core.PropertyDefinerBase;

import java.io.File;

public class LogPathPropertyDefiner extends PropertyDefinerBase {

    @Override
    public String getPropertyValue() {
        return getLogPath();
    }

    private String getLogPath() {

    	String debug = null;
        String filePathLogs = "logs";
        if (new File(getAppPath() + filePathLogs).exists()) {
        	File file = new File(getAppPath() + filePathLogs);
        	debug = "app";
        	return file.getPath();
        }
        
        // A relative "logs" resolves against the process working directory when the log files are
        // opened.
        return filePathLogs;
    }

    private String getAppPath() {
        return FileInfo.getInstance().getPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }
}
