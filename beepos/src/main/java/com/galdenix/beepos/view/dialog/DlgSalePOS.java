/*
 * Transaction list of saved sales, optionally limited to one cashier.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.util.POSBLUtil;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Lists saved sales. With isPOS only the sales of this cashier are listed.
 */
public class DlgSalePOS extends DlgTrxList {

    private boolean isPOS = true;

    public DlgSalePOS(Frame owner) {
        super(owner, "Daftar Penjualan");
    }

    public DlgSalePOS(Dialog owner) {
        super(owner, "Daftar Penjualan");
    }

    public void setIsPOS(boolean isPOS) {
        this.isPOS = isPOS;
    }

    @Override
    protected String getQuery() {
        // With no cashier id set, the cashier filter is dropped even when isPOS is true, and every
        // cashier's sales are listed.
        Long cashier_id = POSBLUtil.getCashierProp();
        return "SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, s.total FROM sale s "
                + "JOIN bp b ON s.bp_id = b.id WHERE s.isvoid = false AND s.isdraft = false"
                + (isPOS && cashier_id != null ? " AND s.cashier_id = " + cashier_id.longValue() : "")
                + " ORDER BY s.trxdate DESC, s.trxno DESC";
    }
}
