/*
 * Totals the non-void sales of one POS session: tax, discount and subtotal from the sale rows, and
 * surcharge from the receipt rows of those sales. Four queries run in turn, and each is summed
 * into its own BigDecimal. The sums are returned as one map inside a one-element list. Unlike the
 * sale count in FC_fposssaldo, these queries do not filter out draft sales.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fposstotal {
    /**
     * value is overwritten with the result. With no matching sales, all four totals stay zero.
     */
    public static Object execute(Object value, String ppossesno) {
        List<Map<String, Object>> result = new ArrayList<>();
        BigDecimal vtotaltax = BigDecimal.ZERO;
        BigDecimal vtotaldisc = BigDecimal.ZERO;
        BigDecimal vtotalsurcharge  = BigDecimal.ZERO;
        BigDecimal vsubtotalbeftax  = BigDecimal.ZERO;

        // quotes doubled so the session number stays a single SQL string literal
        if (ppossesno != null) {
            // A null session number skips this and is formatted by %s as the text null.
            ppossesno = ppossesno.replace("'", "''");
        }
        
        String sqlSalecrcv = String.format("SELECT taxamt FROM sale WHERE possesno='%s' AND isvoid = false", ppossesno);
        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vtotaltax = vtotaltax.add(dsSalecrcv.getBigDecimal("taxamt"));
        }
        
        sqlSalecrcv = String.format("SELECT discamt FROM sale WHERE possesno='%s' AND isvoid = false", ppossesno);
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vtotaldisc = vtotaldisc.add(dsSalecrcv.getBigDecimal("discamt"));
        }
        
        // Surcharge is stored per receipt row, so a sale paid with two cards contributes the
        // surcamt of both rows.
        sqlSalecrcv = String.format("SELECT surcamt FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno = '%s' AND isvoid = false)", ppossesno);
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vtotalsurcharge = vtotalsurcharge.add(dsSalecrcv.getBigDecimal("surcamt"));
        }
        
        // The subtotal column is summed as stored; tax is neither added nor removed here.
        sqlSalecrcv = String.format("SELECT subtotal FROM sale WHERE possesno='%s' AND isvoid = false", ppossesno);
        dsSalecrcv = H2Util.getData(sqlSalecrcv);
        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);
            vsubtotalbeftax = vsubtotalbeftax.add(dsSalecrcv.getBigDecimal("subtotal"));
        }
        
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("totaltax", vtotaltax);
        tmp.put("totaldisc", vtotaldisc);
        tmp.put("totalsurcharge", vtotalsurcharge);
        tmp.put("subtotalbeftax", vsubtotalbeftax);
        result.add(tmp);
        
        value = result;
        return value;
    }
}
