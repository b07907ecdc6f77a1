/*
 * Holds numeric error codes as strings and formats a code in brackets so it can be attached to a
 * message.
 */
package com.galdenix.bee.bl.exception;

public class CodeException {
    
    public static String DUPLICATE_KEY = "1001";
    public static String REFERENTIAL_INTEGRITY_VIOLATED_PARENT_MISSING = "1002";
    public static String VALUE_TOO_LONG = "1003";
    public static String NULL_NOT_ALLOWED = "1004";
    
    public static String SYNC_SALED_EMPTY = "2001";
    public static String SYNC_REFERENTIAL_INTEGRITY_VIOLATED_PARENT_MISSING = "2002";
    
    public static String DATABASE_ALREADY_OPEN = "3001";
    
    public static String INTERNET_CONNECTION_FAILED = "4001";
    
    public static String AV_BLOCK_MAIL = "5001";
    public static String INVALID_CHARACTER = "5002";
    
    /**
     * Example: "1001" becomes "[1001]". A null code becomes "[null]" because StringBuilder appends
     * null as that text.
     */
    public static String getCodeException(String code) {
        StringBuilder codeFormat = new StringBuilder();
        return codeFormat.append("[").append(code).append("]").toString();
    }

}
