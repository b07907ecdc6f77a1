/*
 * Public mutable fields and no methods; the constructor only stores both codes.
 */
package com.galdenix.bee.bl;

/**
 * Plain holder for one group/cash pair granted in CashPrv.
 */
class LinkCashPrv {

    public String grpid;
    public String cashid;

    LinkCashPrv(String grpid, String cashid) {
        this.grpid = grpid;
        this.cashid = cashid;
    }
}
