/*
 * Builds a per-customer sales summary for one POS session. A first query totals every non-void
 * sale. A second joins sale to bp on custid and folds the totals by bpname. Each customer becomes
 * a map with its subtotal and the session total, emitted in unspecified HashMap order.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossesrekapcust {
    public static Object execute(Object value, String ppossesno) {
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal vtotal = BigDecimal.ZERO;
        
        String sqlSalecrcv = String.format("SELECT total FROM sale "
                + "WHERE possesno='%s' AND isvoid = false",
                escapeLiteral(ppossesno));
        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vtotal = vtotal.add(dsSalecrcv.getBigDecimal("total"));
        }
        
        Map<String, BigDecimal> bpMap = new HashMap<>();
        // This is an inner join, so sales whose custid has no bp row drop out here but still count
        // in the first total. The subtotals can therefore add up to less than total.
        sqlSalecrcv = String.format("SELECT bpname, total FROM sale s JOIN bp b "
                + "ON s.custid = b.bpid WHERE s.possesno='%s' AND s.isvoid = false",
                escapeLiteral(ppossesno));
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            String bpname = dsSalecrcv.getString("bpname");
            BigDecimal subtotal = dsSalecrcv.getBigDecimal("total");
            // Rows with the same bpname merge into one entry even if they come from different bpid
            // values. For example, totals 100 and 250 under one name give a subtotal of 350.
            if (bpMap.containsKey(bpname))
                bpMap.replace(bpname, bpMap.get(bpname).add(subtotal));
            else
                bpMap.put(bpname, subtotal);
        }
        for(Map.Entry<String, BigDecimal> entry : bpMap.entrySet()) {
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("bpname", entry.getKey());
            tmp.put("subtotal", entry.getValue());
            tmp.put("total", vtotal);
            list.add(tmp);
        }

        value = list;
        return value;
    }

    /**
     * Doubles single quotes so the value stays inside its SQL literal; null comes back as null.
     */
    private static String escapeLiteral(String s) {
        return s == null ? null : s.replace("'", "''");
    }
}
