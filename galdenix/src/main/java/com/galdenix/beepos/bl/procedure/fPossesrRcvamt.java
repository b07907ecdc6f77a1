/*
 * Lists the payments received in one POS session. Each salecrcv row joined to its pmtd entry, for
 * a non-void sale of the session, becomes one map with a card identifier, its amount, and the
 * total of all those amounts. That total is computed in an earlier pass over the same rows, and
 * the result list is also stored in value.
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

public class fPossesrRcvamt extends BFC {

    public fPossesrRcvamt() {
        super("fPossesRcvamt");
        colsReturn = new Column[]{
            new Column("cardno", "cardno", Variant.STRING),
            new Column("rcvamt", "rcvamt", Variant.BIGDECIMAL),
            new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL),};
    }

    @Override
    public Object executeQuery() throws Exception {

        String prcvtype = (String) mapParams.get("rcvtype");
        Long pposses_id = (Long) mapParams.get("posses_id");

        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        BigDecimal vtotrcvamt = BigDecimal.ZERO;

        // The first pass only sums rcvamt; the second query repeats the same joins and filter, so
        // the amounts of the listed rows add up to this total.
        String sqlSalecrcv = String.format("SELECT rcvamt AS rcvamt FROM salecrcv "
                + "LEFT JOIN pmtd ON pmtd.id=salecrcv.pmtd_id WHERE idx=pmtd.idx "
                + "AND sale_id IN (SELECT id FROM sale WHERE posses_id=%s AND isvoid = false)", pposses_id);
        DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);

        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            vtotrcvamt = vtotrcvamt.add(dsSalecrcv.getBigDecimal("rcvamt"));
        }

        sqlSalecrcv = String.format("SELECT track_no, card_no, rcvamt FROM salecrcv "
                + "LEFT JOIN pmtd ON pmtd.id=salecrcv.pmtd_id WHERE idx=pmtd.idx "
                + "AND sale_id IN (SELECT id FROM sale WHERE posses_id=%s AND isvoid = false)", pposses_id);
        dsSalecrcv = H2Util.getData(sqlSalecrcv);

        for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
            dsSalecrcv.goToRow(i);

            Map<String, Object> tmp = new HashMap<String, Object>();
            // track_no is used when it is non-null and non-empty; otherwise card_no is used, and
            // card_no may itself be null.
            if (dsSalecrcv.getString("track_no") != null && !dsSalecrcv.getString("track_no").isEmpty()) {
                tmp.put("cardno", dsSalecrcv.getString("track_no"));
            } else {
                tmp.put("cardno", dsSalecrcv.getString("card_no"));
            }
            tmp.put("rcvamt", dsSalecrcv.getBigDecimal("rcvamt"));
            // Every row carries the same grand total.
            tmp.put("totrcvamt", vtotrcvamt);
            result.add(tmp);
        }

        value = result;

        return value;
    }

}
