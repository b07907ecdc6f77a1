/*
 * Reads a member's point balance from PoinStock as a whole number, and formats a number as grouped
 * text with the unit appended.
 */
package com.galdenix.bee.bl.poin;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Point balance of a member for display.
 */
public class PoinChecker {

    private static PoinChecker singleton;

    /**
     * Created on the first request; synchronized so that concurrent first calls still share one
     * instance.
     */
    public static synchronized PoinChecker getInstance() {
        if (singleton == null) {
            singleton = new PoinChecker();
        }
        return singleton;
    }

    /**
     * The member's points that have not expired (see PoinStock.getPoin), whole points; 0 for a
     * member without points.
     */
    public int getPoinMember(Long bp_id) {
        BigDecimal poin = PoinStock.getInstance().getPoin(bp_id);
        // intValue drops the fraction, so a balance of 12.9 points is returned as 12.
        return poin == null ? 0 : poin.intValue();
    }

    /** The balance with Indonesian digit grouping and the unit, e.g. "1.250 Poin". */
    public String getPoinTrailName(int poin) {
        return NumberFormat.getIntegerInstance(new Locale("id", "ID")).format(poin) + " Poin";
    }
}
