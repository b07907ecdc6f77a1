/*
 * Holds string keys that name panels, so every class that implements or references this interface
 * uses one shared spelling for each panel.
 */
package com.galdenix.beepos.util;

public interface PnlConstant {

    String PNL_MAIN_MENU = "mainmenu";
    String PNL_SETTING = "setting";
    String PNL_MAIN = "main";
    String PNL_CHECK_PRICE = "checkprice";
    
    String PNL_PHOTO = "pnl_photo";
    String PNL_PRICE = "pnl_price";
    String PNL_LISTPRICE = "pnl_listprice";
    String PNL_TABLISTPRC = "pnl_tablistprc";
    String PNL_LISTCONTENT = "pnl_listcontent";
    String PNL_EMPTYCONTENT = "pnl_emptycontent";
    
    String PNL_IMAGESLIDER = "pnl_imageslider";
    String PNL_SINKRONISASI = "pnl_sinkronisasi";
    String PNL_ABOUT = "pnl_about";

}
