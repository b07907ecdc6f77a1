package com.galdenix.lib.util;

/**
 * Library view of the business constants; HUNDRED comes from the beepos BLConst.
 */
public class BLConst extends com.galdenix.beepos.bl.BLConst {

    /**
     * The product edition of this build, the regular POS (beepos-uireguler): neither the UKM editions nor PLATINUM.
     */
    public static String getPRODUK() {
        return "REGULER";
    }
}
