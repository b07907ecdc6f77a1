/*
 * Public mutable fields; dno is a short, matching the SHORT line-number columns in ConsSale.
 */
package com.galdenix.bee.bl;

/**
 * Plain holder linking a sale detail line (dno) to the consignment number it came from.
 */
class LinkConsAndSale {

    public String no;
    public short dno;

    LinkConsAndSale(String no, short dno) {
        this.no = no;
        this.dno = dno;
    }
}
