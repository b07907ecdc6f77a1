/*
 * Holds the logger name and backup file name for SQL logging.
 */
package com.galdenix.beepos.updater.bl.log;

public class LogConstant {

	public static String LOG_SQL = "SQL";
	/**
	 * Joined onto the target directory when a log is backed up.
	 */
	public static String LOG_SQL_FILENAME = "script.log";
}
