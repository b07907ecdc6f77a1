/*
 * Keys of the result map that converters fill and the exception handler reads.
 */
package com.galdenix.beepos.updater.bl.exception.converter;

/**
 * For Message Converter Constants
 * Please add here as necessary
 */
public class ErrorMessageConverterConstant {
	public static String INITIALMESSAGE = "INITALMESSAGE";
	public static String RESULTMESSAGE = "RESULTMESSAGE";
	public static String ERRORCODE = "ERRORCODE";
	public static String CRYPTIC = "CRYPTIC";
	public static String LINK = "LINK";
	public static String GUIDE = "GUIDE";
	/**
	 * Boolean; false sends work to the next converter and keeps the original exception.
	 */
	public static String CONVERT = "CONVERT";
}
