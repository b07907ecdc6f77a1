/*
 * Builds the list of redeem offers a customer may pick, filtered by redeem type, points and
 * validity rules. A single query joins each active, non-void redeem with its items, type, item and
 * unit, and derives qtypoin, discexp, active and usepid so that invoice-discount (DISCINV) rows
 * need no item. Each row passes the in-code filters and is copied into a DataRow for the
 * PoinHelper branch, date and partner checks before it becomes a display map. The partner for
 * those checks comes from the static bp_id, so setBpId must be called before executeQuery.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.poin.PoinHelper;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fRedeemList extends BFC {

    /**
     * Shared by all calls to formatCurrency; it groups thousands and keeps up to four decimals,
     * e.g. 1234.5 prints as 1,234.5.
     */
    private static DecimalFormat fDecimal = new DecimalFormat("#,##0.####");
    /**
     * Static, so one value is shared by every instance and stays in place until setBpId changes
     * it.
     */
    private static Long bp_id = null;

    public fRedeemList() {
        super("fRedeemList");
        colsReturn = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("name", "name", Variant.STRING),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("item_code", "item_code", Variant.STRING),
            new Column("item_name", "item_name", Variant.STRING),
            new Column("qty", "qty", Variant.BIGDECIMAL),
            new Column("unit", "unit", Variant.LONG),
            new Column("redeemtype_name", "redeemtype_name", Variant.STRING),
            new Column("qtydesc", "qtydesc", Variant.STRING),
            new Column("qtypoin", "qtypoin", Variant.INT),
            new Column("discexp", "discexp", Variant.STRING),};
    }

    @Override
    public Object executeQuery() throws Exception {
        
        // redeemtype and showall must be supplied; maxpoint is unboxed only when showall is false,
        // so it may be null when showall is true.
        Integer pmaxpoint = (Integer) mapParams.get("maxpoint");
        String predeemtype = (String) mapParams.get("redeemtype");
        Boolean pshowall = (Boolean) mapParams.get("showall");

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // For DISCINV, points and amount come from the redeem header, and the row is forced active
        // with usepid false; for ITEM the discount text is 100%, and any other type gets 0.
        String sql = "SELECT r.id, r.name, ri.item_id, i.code AS item_code, i.name1 AS item_name, redeemtype_code, rt.name AS redeemtype_name, qty, ri.unit, u.unit AS unit_desc, "
                + "CAST ((CASE WHEN redeemtype_code='DISCINV' THEN r.qtypoin ELSE ri.qtypoin END) AS INT) AS qtypoin, "
                + "(CASE WHEN redeemtype_code='DISCINV' THEN CAST(CAST(r.amount AS REAL) AS VARCHAR) WHEN redeemtype_code='ITEM' THEN '100%' ELSE '0' END) AS discexp, "
                + "(CASE WHEN redeemtype_code='DISCINV' THEN true ELSE i.active END) AS active, "
                + "(CASE WHEN redeemtype_code='DISCINV' THEN false ELSE i.usepid END) AS usepid, "
                + "r.isbpgrp1, r.isbranch, "
                + "r.isperiode, r.startdate, r.enddate "
                + "FROM REDEEM r "
                + "LEFT JOIN REDEEMITEM ri ON r.id=ri.redeem_id "
                + "LEFT JOIN REDEEMTYPE rt ON rt.code = r.redeemtype_code "
                + "LEFT JOIN Item i ON i.id=ri.item_id "
                + "LEFT JOIN unit u ON u.id=ri.unit "
                + "where r.isvoid = false AND r.active = true AND redeemtype_code IN (" + quoteList(predeemtype) + ")";
        DataSet dssql = QueryUtil.getData(sql);
        
        for (int i = 0; i < dssql.getRowCount(); i++) {
            dssql.goToRow(i);

            if (dssql.getBoolean("active")) {
                // Rows for items that use PID are skipped while the PID_ENABLED setting is off.
                if (!Reg.getInstance().getValueBoolean("PID_ENABLED") && dssql.getBoolean("usepid")) {
                    continue;
                }

                // Offers costing more points than maxpoint are hidden unless showall is true; e.g.
                // with maxpoint 50, an offer of 60 points is skipped.
                if (!pshowall && dssql.getInt("qtypoin") > pmaxpoint) {
                    continue;
                }
            } else {
                continue;
            }

            // The PoinHelper checks take a DataRow, so the current row is copied first.
            DataRow resultRow = new DataRow(dssql);
            dssql.copyTo(resultRow);

            if (!PoinHelper.getInstance().validateBranch(resultRow, "REDEEM")) {
                continue;
            }
            if (!PoinHelper.getInstance().validateDate(resultRow)) {
                continue;
            }
            if (!PoinHelper.getInstance().validateBP(resultRow, "REDEEM", bp_id)) {
                continue;
            }
            Map<String, Object> tmp = new HashMap<String, Object>();
            tmp.put("id", dssql.getLong("id"));

            // tambah item_name di dropdown
            if (!dssql.isNull("item_name") && dssql.getString("item_name").length() > 0) {
                // The display name gets the item name appended when there is one, e.g. redeem
                // Promo with item Tea shows as Promo Tea.
                tmp.put("name", dssql.getString("name") + " " + dssql.getString("item_name"));
                tmp.put("item_name", dssql.getString("item_name"));
            } else {
                tmp.put("name", dssql.getString("name"));
                tmp.put("item_name", "");
            }
            tmp.put("item_id", dssql.getLong("item_id"));
            tmp.put("item_code", dssql.getString("item_code"));
                        
            tmp.put("redeemtype_name", dssql.getString("redeemtype_name"));
            // qtydesc joins the formatted qty and the unit text, e.g. 2 and PCS give 2 PCS; a row
            // with a null qty shows a dash.
            if (!dssql.isNull("qty")) {
                tmp.put("qtydesc", formatCurrency(dssql.getBigDecimal("qty")) + " " + dssql.getString("unit_desc"));
            } else {
                tmp.put("qtydesc", "-");
            }
            tmp.put("qty", dssql.getBigDecimal("qty"));
            tmp.put("unit", dssql.getLong("unit"));
            tmp.put("qtypoin", dssql.getInt("qtypoin"));
            tmp.put("discexp", dssql.getString("discexp"));
            
            list.add(tmp);
            
        }

        value = list;

        return value;
    }

    /**
     * Turns a comma-separated code list into quoted SQL literals. Each code is trimmed, one pair
     * of surrounding quotes is removed and doubled quotes are undone, and then the code is
     * requoted with its quotes doubled; e.g. DISCINV, 'ITEM' becomes 'DISCINV','ITEM'.
     */
    private static String quoteList(String codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(",")) {
            String c = code.trim();
            if (c.length() >= 2 && c.startsWith("'") && c.endsWith("'")) {
                c = c.substring(1, c.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(c.replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    public static String formatCurrency(BigDecimal input) {
        return fDecimal.format(input);
    }

    public static void setBpId(Long bp_id) {
        fRedeemList.bp_id = bp_id;
    }

    /**
     * @return the bp_id
     */
    public static Long getBpid() {
        return bp_id;
    }

}
