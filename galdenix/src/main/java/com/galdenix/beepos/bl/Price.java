/*
 * Holds a list price and a discount expression, along with a discount amount, tax id and tax
 * amount that only the private constructor can set. Each public constructor and setPrice overload
 * sets these three to null.
 */
package com.galdenix.beepos.bl;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Price {
  private static Logger logger = LoggerFactory.getLogger(Price.class);
  private BigDecimal listprice;
  private String discexp;
  private BigDecimal discamt;
  private String taxid;
  private BigDecimal taxamt;

  public Price() {
    setPrice(null, null, null, null, null);
  }

  public Price(BigDecimal listprice, String discexp) {
    setPrice(listprice, discexp, null, null, null);
  }

  private Price(BigDecimal listprice, String discexp, BigDecimal discamt, String taxid, BigDecimal taxamt) {
    setPrice(listprice, discexp, discamt, taxid, taxamt);
  }

  /**
   * Resets discount amount, tax id and tax amount to null along with the two given values.
   */
  public void setPrice(BigDecimal listprice, String discexp) {
    setPrice(listprice, discexp, null, null, null);
  }

  private void setPrice(BigDecimal listprice, String discexp, BigDecimal discamt, String taxid, BigDecimal taxamt) {
    this.listprice = listprice;
    this.discexp = discexp;
    this.discamt = discamt;
    this.taxid = taxid;
    this.taxamt = taxamt;
  }

  public void setListPrice(BigDecimal listprice) {
    this.listprice = listprice;
  }

  public void setDiscExp(String discexp) {
    this.discexp = discexp;
  }

  public BigDecimal getListPrice() {
    return listprice;
  }

  public String getDiscExp() {
    return discexp;
  }

  public BigDecimal getDiscAmt() {
    return discamt;
  }

  public String getTaxID() {
    return taxid;
  }

  public BigDecimal getTaxAmt() {
    return taxamt;
  }

  /**
   * Divides the list price by the unit conversion factor using BLUtil.MC_FOUR; for example, a list
   * price of 12 with conv 3 gives 4. A null list price throws NullPointerException, and a zero
   * conv throws ArithmeticException.
   */
  public BigDecimal getListPriceByUnit(BigDecimal conv) {
    return listprice.divide(conv, BLUtil.MC_FOUR);
  }
}
