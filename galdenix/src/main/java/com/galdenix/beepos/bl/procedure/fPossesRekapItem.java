/*
 * Summarizes the items sold in one POS session. Each line of each non-void sale is converted to a
 * base quantity through its unit's conversion factor and added up per item description. The method
 * returns one map per description with its quantity and amount, plus the session-wide quantity and
 * amount totals, and also keeps the list in value.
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

public class fPossesRekapItem extends BFC {

    public fPossesRekapItem() {
        super("fPossesRekapItem");
        colsReturn = new Column[]{
            new Column("itemname", "itemdesc", Variant.STRING),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
            new Column("jumlah", "jumlah", Variant.BIGDECIMAL),
            new Column("total", "total", Variant.BIGDECIMAL),};
    }

    @Override
    public Object executeQuery() throws Exception {

        Long pposses_id = (Long) mapParams.get("posses_id");
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        BigDecimal vtotal = BigDecimal.ZERO;
        BigDecimal vjumlah = BigDecimal.ZERO;

        // Keyed by item description; each value holds a running qty and subtotal under the keys
        // qty and subtotal.
        Map<String, Map<String, BigDecimal>> saledMap = new HashMap<String, Map<String, BigDecimal>>();

        String sqlSale = String.format("SELECT sd.item_id, i.code AS itemid, sd.itemname AS itemdesc, u.unit, u.conv, sd.qty, sd.subtotal "
                + "FROM saled sd LEFT JOIN item i ON i.id=sd.item_id LEFT JOIN unit u ON u.id=sd.unit "
                + "WHERE sale_id IN (SELECT id FROM sale WHERE posses_id=%s AND isvoid = false)", pposses_id);

        DataSet dsSale = H2Util.getData(sqlSale);

        for (int i = 0; i < dsSale.getRowCount(); i++) {
            dsSale.goToRow(i);

            BigDecimal qty = dsSale.getBigDecimal("qty");

            // Converts to base units: 2 of a unit with conv 12 counts as 24, and that 24 is what
            // goes into both the item entry and jumlah.
            qty = qty.multiply(dsSale.getBigDecimal("conv"));

            vjumlah = vjumlah.add(qty);

            BigDecimal subtotal = dsSale.getBigDecimal("subtotal");
            vtotal = vtotal.add(subtotal);

            String itemdesc = dsSale.getString("itemdesc");

            // Lines are grouped by their stored item name text, not by item_id, so lines with the
            // same name are merged even when they come from different items.
            if (saledMap.containsKey(itemdesc)) {
                saledMap.get(itemdesc).replace("qty", saledMap.get(itemdesc).get("qty").add(qty));
                saledMap.get(itemdesc).replace("subtotal", saledMap.get(itemdesc).get("subtotal").add(subtotal));
            } else {
                Map<String, BigDecimal> map = new HashMap<String, BigDecimal>();
                map.put("qty", qty);
                map.put("subtotal", subtotal);
                saledMap.put(itemdesc, map);
            }
        }

        // Rows come out in HashMap order, which is unspecified, and jumlah and total are identical
        // on every row.
        for (Map.Entry<String, Map<String, BigDecimal>> entry : saledMap.entrySet()) {
            Map<String, Object> tmp = new HashMap<String, Object>();
            tmp.put("itemname", entry.getKey());
            tmp.put("qty", entry.getValue().get("qty"));
            tmp.put("subtotal", entry.getValue().get("subtotal"));
            tmp.put("jumlah", vjumlah);
            tmp.put("total", vtotal);
            result.add(tmp);
        }

        value = result;

        return value;
    }
}
