/*
 * Singleton list dialog whose filter lives in fields: setTermtype and setIsDraft change them, and
 * getQuery rebuilds the SQL from them on every call, so the setters take effect at the next
 * getQuery.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.dialog.DlgTrxList;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;

/**
 * Lists the sales returns of one term type ("C" cash, "R" credit), either saved or drafts.
 */
public class DlgSRet extends DlgTrxList {

    private static DlgSRet singleton;
    private PnlTransAbstract parent;
    /**
     * Stays cash until setTermtype is called.
     */
    private String termtype = "C";
    private boolean isDraft;

    public static synchronized DlgSRet getInstance() {
        if (singleton == null) {
            singleton = new DlgSRet();
        }
        return singleton;
    }

    private DlgSRet() {
        super("Daftar Retur Penjualan");
    }

    public void setParent(PnlTransAbstract parent) {
        this.parent = parent;
    }

    public void setTermtype(String termtype) {
        // Any value other than exactly "R", null included, becomes "C", so only those two literals
        // ever reach the query.
        this.termtype = "R".equals(termtype) ? "R" : "C";
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    @Override
    protected String getQuery() {
        return "SELECT s.id, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, s.total FROM sret s "
                + "JOIN bp b ON s.bp_id = b.id WHERE s.isvoid = false AND s.isdraft = " + isDraft
                + " AND s.termtype = '" + termtype + "' ORDER BY s.trxdate DESC, s.trxno DESC";
    }
}
