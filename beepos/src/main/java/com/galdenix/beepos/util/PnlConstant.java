/*
 * String keys that name the application's panels. Each constant is a distinct literal, so code
 * that registers or switches panels should use these constants rather than repeating the text,
 * which must stay unique.
 */
package com.galdenix.beepos.util;

public interface PnlConstant {

    public static final String PNL_MAIN_MENU = "mainmenu";
    public static final String PNL_OTHER = "mainother";
    public static final String PNL_KASIR = "kasir";
    public static final String PNL_LAPORAN = "laporan";
    public static final String PNL_SETTING = "setting";
    public static final String PNL_SINKRONISASI = "sinkronisasi";
    public static final String PNL_POS = "pos";
    public static final String PNL_SALESORDER = "salesorder";
    public static final String PNL_PERMINTAANBARANG = "permintaanbarang";
    public static final String PNL_CHGITEM = "tukarpoinitem";
    public static final String PNL_MAIN = "main";
    public static final String PNL_MAIN2 = "main2";
    
}
