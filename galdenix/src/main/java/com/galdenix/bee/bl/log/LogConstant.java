/*
 * String names and keys that LogUtil uses to describe a log entry: the keys of its parameter map,
 * the logger names for each transaction family, the two log types that separate transaction
 * entries from application entries, and the view types that choose how info builds its message
 * text.
 */
package com.galdenix.bee.bl.log;

public class LogConstant {

    //Tipe Log
    public static String LOG_TYPE = "LOG_TYPE";
    public static String COLUMN = "COLUMN";
    public static String OLD_VALUE = "OLD_VALUE";
    public static String NEW_VALUE = "NEW_VALUE";
    public static String ITEM_DESC = "ITEM_DESC";
    public static String ITEM_ID = "ITEM_ID";
    public static String KEY = "KEY";
    
    //Nama File Log
    public static String LOG_SALE = "SALE";
    public static String LOG_SO = "SO";
    public static String LOG_SREQ = "SREQ";
    public static String LOG_CHGITEM = "CHGITEM";
    
    public static String LOG_SQL = "SQL";
    public static String LOG_SQL_FILENAME = "script.log";
    
    /**
     * A TRX entry is built from columns and values; an APP entry only gets the user in front.
     */
    public static String LOG_TRX = "TRX"; // jika berkaitan dengan transaksi
    public static String LOG_APP = "APP";

    // Tipe View
    public static String TYPE_VIEW_GENERAL = "TYPE_VIEW_GENERAL";
    public static String TYPE_VIEW_DETAIL = "TYPE_VIEW_DETAIL";
    public static String TYPE_VIEW_EDIT = "TYPE_VIEW_EDIT";
    public static String TYPE_VIEW_CHANGE = "TYPE_VIEW_CHANGE";
    public static String TYPE_VIEW_EDITMULTI = "TYPE_VIEW_EDITMULTI";
    
    public static String TYPE_VIEW = "TYPE_VIEW";
    
    public static String TYPE_TRX = "TYPE_TRX";

}
