/*
 * Totals and lists the receipt lines of one payment type over all non-void sales of a POS session,
 * read from salecrcv. The first query sums rcvamt. The second returns the same rows with card
 * details, and each becomes a map holding a card identifier, the line amount and the total from
 * the first pass.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossesrcvamt {
    public static Object execute(Object value, String ppossesno,
            String prcvtype) {
        List<Map<String, Object>> result = new ArrayList<>();
        BigDecimal vtotrcvamt = BigDecimal.ZERO;

        String sqlSalecrcv = String.format("SELECT rcvamt AS rcvamt "
                + "FROM salecrcv WHERE rcvtype='%s' "
                + "AND saleno IN "
                + "(SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = false)",
                escapeLiteral(prcvtype), escapeLiteral(ppossesno));
        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vtotrcvamt = vtotrcvamt.add(dsSalecrcv.getBigDecimal("rcvamt"));
        }

        // Uses the same filter as the sum query, so the total copied into each map equals the sum
        // of the rcvamt values listed.
        sqlSalecrcv = String.format("SELECT trackno, cardno, rcvamt FROM salecrcv "
                + "WHERE rcvtype='%s' "
                + "AND saleno IN "
                + "(SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = false)",
                escapeLiteral(prcvtype), escapeLiteral(ppossesno));
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            Map<String, Object> tmp = new HashMap<>();
            // trackno is used when present; a null or empty trackno falls back to cardno. For
            // example, trackno "" and cardno "4111" store "4111". The output key is "cardno" in
            // both cases.
            if (dsSalecrcv.getString("trackno") == null || dsSalecrcv.getString("trackno").isEmpty())
                tmp.put("cardno", dsSalecrcv.getString("cardno"));
            else
                tmp.put("cardno", dsSalecrcv.getString("trackno"));
            tmp.put("rcvamt", dsSalecrcv.getBigDecimal("rcvamt"));
            // The total is fixed before this loop, so every map holds the same value.
            tmp.put("totrcvamt", vtotrcvamt);
            result.add(tmp);
        }

        value = result;
        return value;
    }

    /**
     * Doubles single quotes so the value stays inside its SQL literal; null comes back as null.
     */
    private static String escapeLiteral(String s) {
        return s == null ? null : s.replace("'", "''");
    }
}
