/*
 * Keys of the converters' result map: original and final message, error code, cryptic flag, link,
 * guide, and the recognised flag.
 */
package com.galdenix.bee.bl.exception.converter;

public class ErrorMessageConverterConstant {
    
    public static String INITIALMESSAGE = "INITALMESSAGE";
    public static String RESULTMESSAGE = "RESULTMESSAGE";
    public static String ERRORCODE = "ERRORCODE";
    public static String CRYPTIC = "CRYPTIC";
    public static String LINK = "LINK";
    public static String GUIDE = "GUIDE";
    public static String CONVERT = "CONVERT";
    
}
