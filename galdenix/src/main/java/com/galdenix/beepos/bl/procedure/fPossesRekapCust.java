/*
 * Builds a per-customer sales summary for one POS session. It sums the totals of every non-void
 * sale in the session, then sums the same sales again grouped by business-partner name. It returns
 * one map per name, holding that name's subtotal and the session-wide total. Both queries filter
 * on the posses_id parameter, and the result list is also stored in value before it is returned.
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

public class fPossesRekapCust extends BFC {

    public fPossesRekapCust() {
        super("fPossesRekapCust");
        colsReturn = new Column[]{
            new Column("bpname", "bpname", Variant.STRING),
            new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
            new Column("total", "total", Variant.BIGDECIMAL),};
    }

    @Override
    public Object executeQuery() throws Exception {

        Long pposses_id = (Long) mapParams.get("posses_id");

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        
        BigDecimal vtotal = BigDecimal.ZERO;

        // The grand total uses no join, so a sale whose bp_id matches no bp row still counts here
        // but is left out of every per-name subtotal below.
        String sqlSalecrcv = String.format("SELECT total FROM sale "
                + "WHERE posses_id=%s AND isvoid = false", pposses_id);

        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);

        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            vtotal = vtotal.add(dsSalecrcv.getBigDecimal("total"));
        }

        Map<String, BigDecimal> bpMap = new HashMap<String, BigDecimal>();
        
        sqlSalecrcv = String.format("SELECT b.name AS bpname, total FROM sale s"
                        + " JOIN bp b ON s.bp_id = b.id"
                        + " WHERE s.posses_id=%s AND s.isvoid = false", pposses_id);

        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            String bpname = dsSalecrcv.getString("bpname");
            BigDecimal subtotal = dsSalecrcv.getBigDecimal("total");
            
            // Grouping is by name text, not by id, so two partners that share a name are merged;
            // e.g. sales of 10 and 15 under one name give a single entry with subtotal 25.
            if (bpMap.containsKey(bpname)) {
                bpMap.replace(bpname, bpMap.get(bpname).add(subtotal));
            } else {
                bpMap.put(bpname, subtotal);
            }
        }

        // Rows come out in HashMap iteration order, which is unspecified, and every row repeats
        // the same total.
        for (Map.Entry<String, BigDecimal> entry : bpMap.entrySet()) {
            Map<String, Object> tmp = new HashMap<String, Object>();
            tmp.put("bpname", entry.getKey());
            tmp.put("subtotal", entry.getValue());
            tmp.put("total", vtotal);
            list.add(tmp);
        }

        value = list;

        return value;
    }

}
