/*
 * Holds a redeem-list function that returns its input unchanged, a shared number formatter, and a
 * static bpid value with a setter and getter.
 */
package com.galdenix.bee.bl.h2func;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FC_fredeemlist {
    
    /**
     * The pattern groups thousands and keeps up to four decimals, so 1234.5 formats as 1,234.5
     * with the default locale's separators.
     */
    private static DecimalFormat fDecimal = new DecimalFormat("#,##0.####");
    private static String bpid = null;

    public static Object execute(Object value, Integer pmaxpoint, String predeemtype, boolean pshowall) {
        return value;
    }

    public static String formatCurrency(BigDecimal input) {
        return fDecimal.format(input);
    }

    public static void setBpId(String bpid) {
        FC_fredeemlist.bpid = bpid;
    }

    public static String getBpid() {
        return bpid;
    }

}
