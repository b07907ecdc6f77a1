/*
 * Builds a per-item sales summary for one POS session from the lines of its non-void sales. When a
 * line is sold in a unit other than PCS, its quantity is first multiplied by a factor. The
 * quantity is then added to the session quantity and, together with its subtotal, to a running
 * entry keyed by item description. One map per description is emitted with its quantity and
 * subtotal plus the session quantity and total, in unspecified HashMap order.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.beepos.bl.Unit;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FC_fpossesrekapitem {
  public static Object execute(Object value, String ppossesno) {
    List<Map<String, Object>> result = new ArrayList<>();
    BigDecimal vtotal = BigDecimal.ZERO;
    BigDecimal vjumlah = BigDecimal.ZERO;

    Map<String, Map<String, BigDecimal>> saledMap = new HashMap<>();
    String sqlSale = String.format("SELECT sd.itemid, sd.itemdesc, sd.unit, sd.qty, sd.subtotal FROM saled sd "
            + "WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = false)",
            escapeLiteral(ppossesno));
    DataSet dsSale = H2Util.getData(sqlSale);
    for (int i = 0; i < dsSale.getRowCount(); i++) {
      dsSale.goToRow(i);
      String unit = dsSale.getString("unit");
      BigDecimal qty = dsSale.getBigDecimal("qty");
      // A null unit throws here. Any other non-PCS unit multiplies qty by Unit.getConv of the id
      // that Item.getUnitId returns for this item and unit. For example, 3 of a unit whose factor
      // is 12 counts as 36.
      if(!unit.equals("PCS")) {
        String itemid = dsSale.getString("itemid");
        qty = qty.multiply(Unit.getInstance().getConv(com.galdenix.bee.bl.Item.getInstance().getUnitId(itemid, unit)));
      }
      // The session quantity sums the already multiplied quantities, so lines in different units
      // add up on one scale.
      vjumlah = vjumlah.add(qty);
      
      BigDecimal subtotal = dsSale.getBigDecimal("subtotal");
      vtotal = vtotal.add(subtotal);
      
      String itemdesc = dsSale.getString("itemdesc");
      // Grouping is by itemdesc, not itemid, so different items with the same description share
      // one entry.
      if (saledMap.containsKey(itemdesc)) {
        // Updates the inner map in place. replace works because both keys were stored when the
        // description was first seen.
        saledMap.get(itemdesc).replace("qty", saledMap.get(itemdesc).get("qty").add(qty));
        saledMap.get(itemdesc).replace("subtotal", saledMap.get(itemdesc).get("subtotal").add(subtotal));
      } else {
        Map<String, BigDecimal> map = new HashMap<>();
        map.put("qty", qty);
        map.put("subtotal", subtotal);
        saledMap.put(itemdesc, map);
      }
    }

    for (Map.Entry<String, Map<String, BigDecimal>> entry : saledMap.entrySet()) {
      Map<String, Object> tmp = new HashMap<>();
      tmp.put("itemdesc", entry.getKey());
      tmp.put("qty", entry.getValue().get("qty"));
      tmp.put("subtotal", entry.getValue().get("subtotal"));
      // Every row repeats the same session-wide quantity and total.
      tmp.put("jumlah", vjumlah);
      tmp.put("total", vtotal);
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
