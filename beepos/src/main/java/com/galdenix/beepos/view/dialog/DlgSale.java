/*
 * Singleton transaction list whose query depends on the POS mode and the draft flag set before
 * showing. Stock requests come from the sreq table with a note column. Every other mode lists
 * non-void sales with customer and total.
 */
package com.galdenix.beepos.view.dialog;

/**
 * Lists the saved or draft transactions of a POS mode: cash ("CASH") or credit ("CREDIT") sales,
 * or stock requests ("SREQ").
 */
public class DlgSale extends DlgTrxList {

    private static DlgSale singleton;
    /**
     * Cash is the default until setPosMode changes it.
     */
    private String posMode = "CASH";
    private boolean isDraft;

    public static synchronized DlgSale getInstance() {
        if (singleton == null) {
            singleton = new DlgSale();
        }
        return singleton;
    }

    private DlgSale() {
        super("Daftar Transaksi");
    }

    public void setPosMode(String posMode) {
        this.posMode = posMode;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    @Override
    protected String getQuery() {
        if ("SREQ".equals(posMode)) {
            // In SREQ mode the columns are id, trxno, trxdate and note, with no customer or total.
            return "SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, s.note FROM sreq s "
                    + "WHERE s.isvoid = false AND s.isdraft = " + isDraft + " ORDER BY s.trxdate DESC, s.trxno DESC";
        }
        // CREDIT selects termtype 'R' and every other mode selects 'C'. A void flag of null counts
        // as not void.
        return "SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, s.total FROM sale s "
                + "JOIN bp b ON s.bp_id = b.id WHERE NOT COALESCE(s.isvoid, false) AND s.isdraft = " + isDraft
                + " AND s.termtype = '" + ("CREDIT".equals(posMode) ? "R" : "C") + "' ORDER BY s.trxdate DESC, s.trxno DESC";
    }
}
