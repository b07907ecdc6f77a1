/*
 * Builds an invoice-by-invoice summary for one POS session, filtered by void flag and term type,
 * with drafts excluded. Three queries share that filter: a sum of totals, a count of sales, and
 * the invoice list itself. Each invoice becomes a map carrying its own total, the overall total
 * and count, and a header text chosen from the void flag and term type.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossesrekapfaktur {
  public static Object execute(Object value, String ppossesno,
          String ppaperwidth, boolean pisvoid, String ptermtype) {

    List<Map<String, Object>> list = new ArrayList<>();
    BigDecimal vtotal = BigDecimal.ZERO;

    // pisvoid is inserted unquoted as true or false, which gives a boolean SQL literal.
    String sqlSalecrcv = String.format("SELECT total AS total FROM sale "
            + "WHERE possesno='%s' AND isvoid = %s AND isdraft = false AND termtype = '%s'",
            escapeLiteral(ppossesno), pisvoid, escapeLiteral(ptermtype));
    DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotal = vtotal.add(dsSalecrcv.getBigDecimal("total"));
    }

    sqlSalecrcv = String.format("SELECT COUNT(saleno) AS jumlah FROM sale "
            + "WHERE possesno='%s' AND isvoid = %s AND isdraft = false AND termtype = '%s'",
            escapeLiteral(ppossesno), pisvoid, escapeLiteral(ptermtype));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    // COUNT yields a single row, which is read at the dataset's current position. If there is no
    // row, the count falls back to zero.
    BigDecimal vjumlah = (dsSalecrcv.getRowCount() > 0) ? BigDecimal.valueOf(dsSalecrcv.getLong("jumlah")) : BigDecimal.ZERO;

    // ppaperwidth must not be null. Widths "76" and "80" keep the full saleno; every other width
    // shortens it.
    if (ppaperwidth.equals("76") || ppaperwidth.equals("80")) {
      sqlSalecrcv = String.format("SELECT saleno, total FROM sale "
              + "WHERE possesno='%s' AND isvoid = %s AND isdraft = false AND termtype = '%s'",
              escapeLiteral(ppossesno), pisvoid, escapeLiteral(ptermtype));
    } else {
      // SUBSTR is 1-based, so only the characters from the fourth onward are kept. For example,
      // "ABC0012" becomes "0012".
      sqlSalecrcv = String.format("SELECT SUBSTR(saleno, 4) AS saleno, total FROM sale "
              + "WHERE possesno='%s' AND isvoid = %s AND isdraft = false AND termtype = '%s'",
              escapeLiteral(ppossesno), pisvoid, escapeLiteral(ptermtype));
    }

    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      Map<String, Object> tmp = new HashMap<>();
      tmp.put("saleno", dsSalecrcv.getString("saleno"));
      tmp.put("subtotal", dsSalecrcv.getBigDecimal("total"));
      tmp.put("total", vtotal);
      tmp.put("jumlah", vjumlah);
      // The void flag takes precedence over term type. For non-void sales, a term type of "C" in
      // any case selects the first header, and any other value selects the second.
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
   * Doubles single quotes so the value stays inside its SQL literal; null comes back as null.
   */
  private static String escapeLiteral(String s) {
    return s == null ? null : s.replace("'", "''");
  }
}
