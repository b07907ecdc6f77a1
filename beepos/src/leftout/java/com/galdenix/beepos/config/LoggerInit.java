package com.galdenix.beepos.config;

import com.galdenix.beepos.view.res.SystemProperties;

public class LoggerInit {

	/**
	 * Built at class load, so SystemProperties.getDefault() runs before initLogger is first
	 * called.
	 */
	public static LoggerInit INSTANCE = new LoggerInit();
	
	public LoggerInit() {
		SystemProperties.getDefault();
	}
	
    public void initLogger() {
    	
    }


    
    private String getAppPath() {
        String currentDir = FileInfo.getInstance().getPath() + System.getProperty("file.separator");
        return currentDir;
    }

    private String getDevPath() {
        String currentDir = System.getProperty("user.dir") + System.getProperty("file.separator");
        return currentDir;
    }
}
