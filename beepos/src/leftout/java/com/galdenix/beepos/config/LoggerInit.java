/*
 * Keeps one shared instance whose constructor calls SystemProperties.getDefault(). The two private
 * helpers build folder paths that end in the platform file separator.
 */
package com.galdenix.beepos.config;

import com.galdenix.beepos.view.res.SystemProperties;

public class LoggerInit {

	public static LoggerInit INSTANCE = new LoggerInit();
	
	public LoggerInit() {
		SystemProperties.getDefault();
	}
	
    public void initLogger() {
    	
    }


    
    private String getAppPath() {
        return FileInfo.getInstance().getPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }
}
