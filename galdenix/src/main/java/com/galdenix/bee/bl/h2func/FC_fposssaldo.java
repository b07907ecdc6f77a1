/*
 * Builds the closing balance of one POS session as a list holding a single map of fifteen totals,
 * keyed c_cash through c_potongdpvoid. Each block runs its own query through H2Util.getData, walks
 * every returned row and adds amounts into BigDecimal accumulators. Blocks share nothing beyond
 * the escaped session number, so they can be reordered. The blocks gather cash-term receipts by
 * receipt type, down-payment and settlement receipts, sale and void counts, and several void
 * breakdowns, and the accumulators are copied into the map at the end.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fposssaldo {

    /**
     * value is ignored on entry and replaced by the result list. A null ppossesno is formatted by
     * %s as the text null, so every query then looks for that literal session number.
     */
    public static Object execute(Object value, String ppossesno) {
        List<Map<String, Object>> list = new ArrayList<>();
        // All accumulators start at zero, so a session with no matching rows yields zeros rather
        // than nulls in the map.
        BigDecimal vcash = BigDecimal.ZERO;
        BigDecimal vchange = BigDecimal.ZERO;
        BigDecimal vdebit = BigDecimal.ZERO;
        BigDecimal vcredit = BigDecimal.ZERO;
        BigDecimal vvoucher = BigDecimal.ZERO;
        BigDecimal vpotongdp = BigDecimal.ZERO;
        BigDecimal vcashvoid = BigDecimal.ZERO;
        BigDecimal vdprcv = BigDecimal.ZERO;
        BigDecimal vpelunasanrcv = BigDecimal.ZERO;
        // Counts are kept as BigDecimal so they sit in the map alongside the amounts.
        BigDecimal vcountsale = BigDecimal.ZERO;
        BigDecimal vcountvoid = BigDecimal.ZERO;
        BigDecimal vnontunaivoid = BigDecimal.ZERO;
        BigDecimal vdebitvoid = BigDecimal.ZERO;
        BigDecimal vcreditvoid = BigDecimal.ZERO;
        BigDecimal vvouchervoid = BigDecimal.ZERO;
        BigDecimal vpotongdpvoid = BigDecimal.ZERO;

        // quotes doubled so the session number stays a single SQL string literal
        if (ppossesno != null) {
            ppossesno = ppossesno.replace("'", "''");
        }

        // No isvoid filter here, so CASH and CHG rows of voided cash-term sales are summed too;
        // the void block further down collects them separately.
        String sqlSaleCRcvCash = String.format("SELECT rcvtype, rcvamt FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND termtype='C')", ppossesno);
        DataSet dsSalecrcvCash = H2Util.getData(sqlSaleCRcvCash);
        for (int i = 0; i < dsSalecrcvCash.getRowCount(); i++) {
            dsSalecrcvCash.goToRow(i);

            String rcvtype = dsSalecrcvCash.getString("rcvtype");
            BigDecimal rcvamt = dsSalecrcvCash.getBigDecimal("rcvamt");
            // Only CASH and CHG matter in this pass; the other receipt types are picked up by the
            // next query.
            switch (rcvtype) {
                case "CASH":
                    vcash = vcash.add(rcvamt);
                    break;
                case "CHG":
                    vchange = vchange.add(rcvamt);
                    break;
                default:
                    break;
            }
        }

        // Restricted to non-void cash-term sales. Card amounts are taken net of their surcharge,
        // so a DC receipt of 105 with surcamt 5 adds 100 to vdebit, while voucher and DP receipts
        // are added in full.
        String sqlSaleCRcv = String.format("SELECT rcvtype, rcvamt, surcamt FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND termtype='C' AND isvoid=false)", ppossesno);
        DataSet dsSalecrcv = H2Util.getData(sqlSaleCRcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            String rcvtype = dsSalecrcv.getString("rcvtype");
            BigDecimal rcvamt = dsSalecrcv.getBigDecimal("rcvamt");
            BigDecimal surcamt = dsSalecrcv.getBigDecimal("surcamt");
            switch (rcvtype) {
                case "DC":
                    vdebit = vdebit.add(rcvamt).subtract(surcamt);
                    break;
                case "CC":
                    vcredit = vcredit.add(rcvamt).subtract(surcamt);
                    break;
                case "VOUC":
                    vvoucher = vvoucher.add(rcvamt);
                    break;
                case "DP":
                    vpotongdp = vpotongdp.add(rcvamt);
                    break;
                default:
                    break;
            }
        }

        // Down payments taken in this session against sales orders; the join to so keeps only
        // receipts whose refno matches an existing order.
        String sqlDpRcv = String.format("SELECT r.totrcvamt AS totrcvamt FROM rcv r JOIN so ON so.sono = r.refno AND r.rcvtype = 'DP' AND r.reftype = 'SO' AND r.possesno ='%s' AND r.isvoid=false", ppossesno);
        DataSet dsDpRcv = H2Util.getData(sqlDpRcv);
        for (int i = 0; i < dsDpRcv.getRowCount(); i++) {
            dsDpRcv.goToRow(i);
            vdprcv = vdprcv.add(dsDpRcv.getBigDecimal("totrcvamt"));
        }

        // Sums the totals of non-void receipts linked through spaid to sales. The join yields one
        // row per matching SALE spaid row, so a receipt with two such rows is added twice.
        String sqlPelunasanRcv = String.format("SELECT r.totrcvamt FROM rcv r JOIN spaid sp ON sp.rcvno = r.rcvno AND sp.reftype = 'SALE' AND r.possesno ='%s' AND r.isvoid=false", ppossesno);
        DataSet dsPelunasanRcv = H2Util.getData(sqlPelunasanRcv);
        for (int i = 0; i < dsPelunasanRcv.getRowCount(); i++) {
            dsPelunasanRcv.goToRow(i);
            vpelunasanrcv = vpelunasanrcv.add(dsPelunasanRcv.getBigDecimal("totrcvamt"));
        }

        // Draft sales are excluded, and each remaining sale adds one to exactly one of the two
        // counters.
        String sqlPosSaldo = String.format("SELECT isvoid FROM sale WHERE possesno ='%s' AND isdraft = false;", ppossesno);
        DataSet dsPosSaldo = H2Util.getData(sqlPosSaldo);
        for (int i = 0; i < dsPosSaldo.getRowCount(); i++) {
            dsPosSaldo.goToRow(i);
            // isvoid is read as text and parsed with Boolean.valueOf, so only a case-insensitive
            // true counts as a void; null or any other text counts as a sale.
            if (Boolean.valueOf(dsPosSaldo.getString("isvoid"))) {
                vcountvoid = vcountvoid.add(BigDecimal.ONE);
            } else {
                vcountsale = vcountsale.add(BigDecimal.ONE);
            }
        }

        // Covers voided sales of every term type. The CASE columns leave at most one non-zero type
        // amount per row, so a DC row of 50 with surcamt 2 gives 50+0+0+0-2 = 48. surcamt is
        // subtracted on every row, including rows of other types where all four columns are 0.
        sqlPosSaldo = String.format("SELECT (CASE WHEN rcvtype='DC' THEN rcvamt ELSE 0 END) as DC, (CASE WHEN rcvtype='CC' THEN rcvamt ELSE 0 END ) as CC, (CASE WHEN rcvtype='VOUC' THEN rcvamt ELSE 0 END) as VOUC, (CASE WHEN rcvtype='DP' THEN rcvamt ELSE 0 END) AS DP, SURCAMT FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = true)", ppossesno);
        dsPosSaldo = H2Util.getData(sqlPosSaldo);
        for (int i = 0; i < dsPosSaldo.getRowCount(); i++) {
            dsPosSaldo.goToRow(i);
            // DC + CC + VOUC + DP - surcamt
            vnontunaivoid = vnontunaivoid.add(dsPosSaldo.getBigDecimal("DC").add(dsPosSaldo.getBigDecimal("CC")).add(dsPosSaldo.getBigDecimal("VOUC")).add(dsPosSaldo.getBigDecimal("dp")).subtract(dsPosSaldo.getBigDecimal("surcamt")));
        }

        // Voided cash-term sales, split by receipt type the same way as the non-void totals above.
        sqlPosSaldo = String.format("SELECT rcvtype, rcvamt, surcamt FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND termtype='C' AND isvoid=true)", ppossesno);
        dsPosSaldo = H2Util.getData(sqlPosSaldo);
        for (int i = 0; i < dsPosSaldo.getRowCount(); i++) {
            dsPosSaldo.goToRow(i);
            String rcvtype = dsPosSaldo.getString("rcvtype");
            BigDecimal rcvamt = dsPosSaldo.getBigDecimal("rcvamt");
            BigDecimal surcamt = dsPosSaldo.getBigDecimal("surcamt");
            switch (rcvtype) {
                case "CASH":
                    vcashvoid = vcashvoid.add(rcvamt);
                    break;
                case "CHG":
                    // Change given back lowers the voided cash, the same netting that c_cash
                    // applies.
                    vcashvoid = vcashvoid.subtract(rcvamt);
                    break;
                case "DC":
                    vdebitvoid = vdebitvoid.add(rcvamt).subtract(surcamt);
                    break;
                case "CC":
                    vcreditvoid = vcreditvoid.add(rcvamt).subtract(surcamt);
                    break;
                case "VOUC":
                    vvouchervoid = vvouchervoid.add(rcvamt);
                    break;
                case "DP":
                    vpotongdpvoid = vpotongdpvoid.add(rcvamt);
                    break;
                default:
                    break;
            }
        }
        // The sign is flipped so voided cash reads as a deduction: CASH 100 and CHG 20 on a voided
        // sale give 80, stored as -80.
        vcashvoid = vcashvoid.multiply(BigDecimal.valueOf(-1L));

        Map<String, Object> tmp = new HashMap<>();
        // Net cash is tendered cash minus change, so CASH 150 and CHG 50 give 100.
        tmp.put("c_cash", vcash.subtract(vchange));
        tmp.put("c_debit", vdebit);
        tmp.put("c_credit", vcredit);
        tmp.put("c_voucher", vvoucher);
        tmp.put("c_potongdp", vpotongdp);
        tmp.put("c_cashvoid", vcashvoid);
        tmp.put("c_dprcv", vdprcv);
        tmp.put("c_pelunasanrcv", vpelunasanrcv);
        tmp.put("c_countsale", vcountsale);
        tmp.put("c_countvoid", vcountvoid);
        tmp.put("c_nontunaivoid", vnontunaivoid);
        tmp.put("c_debitvoid", vdebitvoid);
        tmp.put("c_creditvoid", vcreditvoid);
        tmp.put("c_vouchervoid", vvouchervoid);
        tmp.put("c_potongdpvoid", vpotongdpvoid);

        // The single map is returned inside a one-element list.
        list.add(tmp);

        value = list;
        return value;
    }
}
