/*
 * Holds three quantity fields, qty1 to qty3, each starting at zero, and a minus flag.
 */
package com.galdenix.beepos.bl;

import java.math.BigDecimal;

public class QtyExplode {

  public boolean minus = false;
  public BigDecimal qty3;
  public BigDecimal qty2;
  public BigDecimal qty1 = BigDecimal.ZERO;

  public QtyExplode() {
    this.qty2 = BigDecimal.ZERO;
    this.qty3 = BigDecimal.ZERO;
  }

  /**
   * Zeroes the three quantities but leaves minus as it is.
   */
  public void reset() {
    this.qty1 = BigDecimal.ZERO;
    this.qty2 = BigDecimal.ZERO;
    this.qty3 = BigDecimal.ZERO;
  }

  public BigDecimal getQty1() {
    return qty1;
  }

  public BigDecimal getQty2() {
    return qty2;
  }

  public BigDecimal getQty3() {
    return qty3;
  }
}
