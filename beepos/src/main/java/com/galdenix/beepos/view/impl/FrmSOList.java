/*
 * One shared list dialog that shows sales orders and credit sales together, newest first. OK
 * records the kind, pickup flag and paid flag of the chosen row before the base handles the
 * choice. After the base setVisible returns with a selection, one reused PnlPOSStandard is
 * switched to the matching mode. The matching settlement window then opens with that panel, the id
 * and the flags.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.dialog.DlgTrxList;
import com.galdenix.lib.BHelp;

/**
 * Lists the sales orders and credit sales to settle. The chosen one opens in FrmSOPelunasan or
 * FrmSalePelunasan, which return here when closed. Both use one POS screen in its own window.
 */
public class FrmSOList extends DlgTrxList {

    private static FrmSOList singleton;
    /**
     * Built on first use and reused for every selected row, with its mode and access set again
     * each time.
     */
    private PnlPOSStandard pnlPos;
    private String jenis;
    private boolean sdhAmbil;
    private boolean sdhLunas;

    public static synchronized FrmSOList getInstance() {
        if (singleton == null) {
            singleton = new FrmSOList();
        }
        return singleton;
    }

    private FrmSOList() {
        super("Daftar SO & Penjualan Kredit");
    }

    @Override
    protected String getQuery() {
        // Both halves return the same columns. For an order, bayar is the down payment, lunas is
        // true when it covers the total or the status is F, and ambil is true when some saled row
        // points at the order. Credit sales (termtype R) always have ambil true, and lunas follows
        // paystatus. Void and draft rows are left out; on a sale a null flag counts as false.
        return "SELECT * FROM (SELECT s.id, 'SO' AS jenis, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, s.total, "
                + "s.dpamt AS bayar, (s.dpamt >= s.total OR s.status = 'F') AS lunas, EXISTS (SELECT 1 FROM saled sd WHERE sd.so_id = s.id) AS ambil "
                + "FROM so s JOIN bp b ON s.bp_id = b.id WHERE s.isvoid = false AND s.isdraft = false "
                + "UNION ALL SELECT s.id, 'KREDIT' AS jenis, s.trxno, CAST(s.trxdate AS DATE) AS trxdate, b.name AS bpname, s.total, "
                + "s.paidamt AS bayar, (s.paystatus = 'F') AS lunas, true AS ambil "
                + "FROM sale s JOIN bp b ON s.bp_id = b.id WHERE NOT COALESCE(s.isvoid, false) AND NOT COALESCE(s.isdraft, false) AND s.termtype = 'R') t "
                + "ORDER BY t.trxdate DESC, t.trxno DESC";
    }

    @Override
    protected void OK() {
        // The flags are read before super.OK, from the list's current row, which is the row being
        // chosen.
        jenis = getListDataSet().getString("jenis");
        sdhAmbil = getListDataSet().getBoolean("ambil");
        sdhLunas = getListDataSet().getBoolean("lunas");
        super.OK();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Runs after the list closes. Nothing opens when no row was chosen or the selected id is
        // null or zero.
        if (visible && !BHelp.isNullOrZero(getSelectedID())) {
            if (pnlPos == null) {
                pnlPos = new PnlPOSStandard();
            }
            // Orders use the SALES ORDER access; credit sales use CASH access and the CASH screen.
            pnlPos.setHakAkses("SO".equals(jenis) ? "SALES ORDER" : "CASH");
            pnlPos.isAccessOpenAllowed();
            // each row in its own mode: the sales-order screen this window shows again after an order's settlement, a sale's for a credit sale
            pnlPos.setUI("SO".equals(jenis) ? "SALES ORDER" : "CASH");
            // Orders pass both flags. Credit sales pass only the paid flag, since their pickup
            // flag is always true in the query.
            if ("SO".equals(jenis)) {
                FrmSOPelunasan frm = FrmSOPelunasan.getInstance();
                frm.setPnlPos(pnlPos);
                frm.setSoID(getSelectedID());
                frm.setSdhAmbil(sdhAmbil);
                frm.setSdhLunas(sdhLunas);
                frm.setVisible(true);
            } else {
                FrmSalePelunasan frm = FrmSalePelunasan.getInstance();
                frm.setPnlPos(pnlPos);
                frm.setSaleID(getSelectedID());
                frm.setSdhLunas(sdhLunas);
                frm.setVisible(true);
            }
        }
    }
}
