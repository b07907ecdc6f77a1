/*
 * Singleton list dialog whose rows come from getQuery: point exchanges that are not void, joined
 * to their partner's name, newest first.
 */
package com.galdenix.beepos.view.poin;

import com.galdenix.beepos.view.dialog.DlgTrxList;

/**
 * Lists the saved point exchanges of this program.
 */
public class DlgChgItem extends DlgTrxList {

    private static DlgChgItem singleton;
    private PnlChgItem parent;

    public static synchronized DlgChgItem getInstance() {
        if (singleton == null) {
            singleton = new DlgChgItem();
        }
        return singleton;
    }

    private DlgChgItem() {
        super("Daftar Tukar Poin");
    }

    public void setParent(PnlChgItem parent) {
        this.parent = parent;
    }

    @Override
    protected String getQuery() {
        // Rows with the same trxdate fall back to trxno descending for a fixed order, and casting
        // trxdate to DATE drops the time part from the shown column.
        return "SELECT c.id, c.trxno, CAST(c.trxdate AS DATE) AS trxdate, b.name AS bpname, c.totalpoin FROM chgitem c "
                + "JOIN bp b ON c.bp_id = b.id WHERE c.isvoid = false ORDER BY c.trxdate DESC, c.trxno DESC";
    }
}
