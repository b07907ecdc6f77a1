/*
 * Lists the individual invoices of one POS session that match a void flag and a payment term, each
 * with its own amount, the sum and count of all matching invoices, and a report heading. Three
 * queries share the same filter (session, isvoid, non-draft, termtype): the first sums totals, the
 * second counts ids, and the third fetches invoice numbers with their totals. The paperwidth
 * parameter decides whether invoice numbers are printed in full or shortened.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fPossesRekapFaktur extends BFC {

    public fPossesRekapFaktur() {
        super("fPossesRekapFaktur");
        colsReturn = new Column[]{
            new Column("trxno", "trxno", Variant.STRING),
            new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
            new Column("total", "total", Variant.BIGDECIMAL),
            new Column("jumlah", "jumlah", Variant.BIGDECIMAL),
            new Column("header", "header", Variant.STRING)};
    }

    @Override
    public Object executeQuery() throws Exception {

        Long pposses_id = (Long) mapParams.get("posses_id");
        String ppaperwidth = (String) mapParams.get("paperwidth");

        // isvoid and paperwidth are used without null checks, so both must be supplied; termtype
        // must also be non-null when isvoid is false and any invoice is returned.
        Boolean pisvoid = (Boolean) mapParams.get("isvoid");
        String ptermtype = (String) mapParams.get("termtype");

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        BigDecimal vtotal = BigDecimal.ZERO;

        String sqlSalecrcv = String.format("SELECT total AS total FROM sale "
                + "WHERE posses_id=%s AND isvoid = %s AND isdraft = false AND termtype = %s", pposses_id, pisvoid, quote(ptermtype));

        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);

        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            vtotal = vtotal.add(dsSalecrcv.getBigDecimal("total"));
        }

        sqlSalecrcv = String.format("SELECT COUNT(id) AS jumlah FROM sale "
                + "WHERE posses_id=%s AND isvoid = %s AND isdraft = false AND termtype = %s", pposses_id, pisvoid, quote(ptermtype));

        dsSalecrcv = H2Util.getData(sqlSalecrcv);

        // COUNT returns a row even when nothing matches, so jumlah is the invoice count, which is
        // zero when there are none.
        BigDecimal vjumlah = (dsSalecrcv.getRowCount() > 0) ? BigDecimal.valueOf(dsSalecrcv.getLong("jumlah")) : BigDecimal.ZERO;

        // On 76 or 80 width paper the full number is kept; otherwise SUBSTR from position 4 drops
        // the first three characters, e.g. ABC0001 becomes 0001.
        if (ppaperwidth.equals("76") || ppaperwidth.equals("80")) {
            sqlSalecrcv = String.format("SELECT trxno AS saleno, total FROM sale "
                    + "WHERE posses_id=%s AND isvoid = %s AND isdraft = false AND termtype = %s", pposses_id, pisvoid, quote(ptermtype));

        } else {
            sqlSalecrcv = String.format("SELECT SUBSTR(trxno, 4) AS saleno, total FROM sale "
                    + "WHERE posses_id=%s AND isvoid = %s AND isdraft = false AND termtype = %s", pposses_id, pisvoid, quote(ptermtype));
        }

        dsSalecrcv = H2Util.getData(sqlSalecrcv);

        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            Map<String, Object> tmp = new HashMap<String, Object>();
            tmp.put("trxno", dsSalecrcv.getString("saleno"));
            tmp.put("subtotal", dsSalecrcv.getBigDecimal("total"));
            tmp.put("total", vtotal);
            tmp.put("jumlah", vjumlah);
            // Void invoices get the void heading whatever their term; otherwise termtype C (in any
            // case) gets the plain per-invoice heading, and any other term gets the credit-sales
            // heading.
            if (pisvoid) {
                tmp.put("header", "Rekap Per Faktur (Void)");
            } else {
                if (ptermtype.equalsIgnoreCase("C")) {
                    tmp.put("header", "Rekap Per Faktur");
                } else {
                    tmp.put("header", "Penjualan Kredit");
                }
            }
            list.add(tmp);
        }

        value = list;

        return value;
    }

    /**
     * Wraps the value in single quotes and doubles each embedded quote, e.g. O'K becomes 'O''K'; a
     * null argument becomes the quoted text null through String.valueOf.
     */
    private static String quote(String s) {
        return "'" + String.valueOf(s).replace("'", "''") + "'";
    }

}
