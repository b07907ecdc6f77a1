/*
 * Sums and lists one POS session's receipts from the rcv table, either down payments ("DP") or
 * receipts linked to sales through spaid ("RCV"). execute builds two queries with the same filter.
 * The first totals totrcvamt over all matching non-void rows. The second emits one map per row
 * holding the reference number, that row's amount and the grand total, so the total must be
 * finished before the listing pass starts.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossesdpamt {
  public static Object execute(Object value, String ppossesno,
          String prcvtype) {
    List<Map<String, Object>> list = new ArrayList<>();
    BigDecimal vtotrcvamt = BigDecimal.ZERO;
    String sqlSalecrcv = null;
    String sqlSalecrcv_1 = null;

    // prcvtype must not be null, since equals on null throws. Only "DP" and "RCV" set the queries;
    // any other value leaves both null, so both loops are skipped and an empty list is returned.
    if (prcvtype.equals("DP")) {
      sqlSalecrcv = String.format("SELECT totrcvamt FROM rcv WHERE rcvtype='%s' "
              + "AND possesno='%s' AND isvoid = false", escapeLiteral(prcvtype), escapeLiteral(ppossesno));
      sqlSalecrcv_1 = String.format("SELECT refno, totrcvamt FROM rcv "
              + "WHERE rcvtype='%s' AND possesno='%s' AND isvoid = false",
              escapeLiteral(prcvtype), escapeLiteral(ppossesno));
    } else if (prcvtype.equals("RCV")) {
      // The join returns a receipt row once for each spaid row of reftype SALE that shares its
      // rcvno, and each of those copies is added to the total.
      sqlSalecrcv = String.format("SELECT totrcvamt FROM rcv r JOIN spaid s "
              + "ON r.rcvno=s.rcvno WHERE r.rcvtype='%s' "
              + "AND s.reftype = 'SALE' AND r.possesno='%s' AND r.isvoid = false",
              escapeLiteral(prcvtype), escapeLiteral(ppossesno));
      sqlSalecrcv_1 = String.format("SELECT s.refno, r.totrcvamt FROM rcv r JOIN spaid s "
              + "ON r.rcvno=s.rcvno WHERE r.rcvtype='%s' "
              + "AND s.reftype = 'SALE' AND r.possesno='%s' AND r.isvoid = false",
              escapeLiteral(prcvtype), escapeLiteral(ppossesno));
    }

    if (sqlSalecrcv != null) {
      DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
      for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
        dsSalecrcv.goToRow(i);
        vtotrcvamt = vtotrcvamt.add(dsSalecrcv.getBigDecimal("totrcvamt"));
      }
    }

    if (sqlSalecrcv_1 != null) {
      DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv_1);
      for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
        dsSalecrcv.goToRow(i);
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("trxno", dsSalecrcv.getString("refno"));
        tmp.put("rcvamt", dsSalecrcv.getBigDecimal("totrcvamt"));
        // Every map carries the same session total computed by the first loop.
        tmp.put("totrcvamt", vtotrcvamt != null ? vtotrcvamt : BigDecimal.ZERO);
        list.add(tmp);
      }
    }
    value = list;
    return value;
  }

  /**
   * Doubles single quotes so the value cannot end the surrounding SQL literal. A null argument
   * returns null, which String.format writes as the text null.
   */
  private static String escapeLiteral(String s) {
    return s == null ? null : s.replace("'", "''");
  }
}
