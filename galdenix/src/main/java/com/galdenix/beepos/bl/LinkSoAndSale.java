/*
 * Carries a Long no and a short dno as mutable public fields.
 */
package com.galdenix.beepos.bl;

class LinkSoAndSale {

    public Long no;
    public short dno;

    LinkSoAndSale(Long no, short dno) {
        this.no = no;
        this.dno = dno;
    }
}
