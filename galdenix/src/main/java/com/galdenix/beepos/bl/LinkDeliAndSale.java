/*
 * Pairs a Long no with a short dno, both as mutable public fields.
 */
package com.galdenix.beepos.bl;

class LinkDeliAndSale {

    public Long no;
    public short dno;

    LinkDeliAndSale(Long no, short dno) {
        this.no = no;
        this.dno = dno;
    }
}
