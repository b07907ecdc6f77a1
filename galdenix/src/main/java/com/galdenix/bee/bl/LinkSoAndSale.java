/*
 * Public mutable fields; dno is a short, so line numbers stay within the short range.
 */
package com.galdenix.bee.bl;

/**
 * Plain holder linking a sale detail line (dno) to the sales order number it came from.
 */
class LinkSoAndSale {

    public String no;
    public short dno;

    LinkSoAndSale(String no, short dno) {
        this.no = no;
        this.dno = dno;
    }
}
