package com.galdenix.beepos.bl.util;

import java.math.BigDecimal;

/**
 * Pure sale amount math. Null amounts count as zero.
 *
 * <pre>
 *   totalSurc = total + totsurcamt
 *   totPayAmt = totrcvamt + tototheramt + totvcramt + totdpamt + totsurcamt
 *   totChgAmt = totPayAmt - totalSurc
 *   kbAmt     = abs(total - totrcvamt - tototheramt - totvcramt - totdpamt)
 *   dueAmt    = total - paidamt
 * </pre>
 */
public final class SaleAmountCalc {
    
    private SaleAmountCalc() {
    }
    
    public static BigDecimal totalSurc(BigDecimal total, BigDecimal totsurcamt) {
        return nz(total).add(nz(totsurcamt));
    }
    
    public static BigDecimal totPayAmt(BigDecimal totrcvamt, BigDecimal tototheramt,
        BigDecimal totvcramt, BigDecimal totdpamt, BigDecimal totsurcamt) {
        return nz(totrcvamt).add(nz(tototheramt)).add(nz(totvcramt))
            .add(nz(totdpamt)).add(nz(totsurcamt));
    }
    
    public static BigDecimal totChgAmt(BigDecimal totPayAmt, BigDecimal totalSurc) {
        // The surcharge sits in both operands and cancels: total 100, surcharge 5, received 110
        // gives 115 - 105 = 10 change.
        return nz(totPayAmt).subtract(nz(totalSurc));
    }
    
    public static BigDecimal kbAmt(BigDecimal total, BigDecimal totrcvamt, BigDecimal tototheramt,
        BigDecimal totvcramt, BigDecimal totdpamt) {
        // abs drops the sign, so paying 80 or 120 against a total of 100 both give 20.
        return nz(total).subtract(nz(totrcvamt)).subtract(nz(tototheramt))
            .subtract(nz(totvcramt)).subtract(nz(totdpamt)).abs();
    }
    
    /**
     * Due amount: total - paidamt.
     */
    public static BigDecimal dueAmt(BigDecimal total, BigDecimal paidamt) {
        // Not clamped: an overpayment yields a negative due amount.
        return nz(total).subtract(nz(paidamt));
    }
    
    /**
     * Sale footer discount row: subtotal - discamt.
     */
    public static BigDecimal subtotalDisc(BigDecimal subtotal, BigDecimal discamt) {
        return nz(subtotal).subtract(nz(discamt));
    }
    
    private static BigDecimal nz(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }
}
