/*
 * Lists salecrcv receipts whose joined pmtd idx is not 0, for non-void sales with the given
 * posses_id, and gives each row a card number, its amount and the overall total; BFC.getValue then
 * turns this list into the three colsReturn columns.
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

public class fPossesNonTunaiRcvamt extends BFC {

  public fPossesNonTunaiRcvamt() {
    super("fPossesNonTunaiRcvamt");
    this.colsReturn = new Column[] { new Column("cardno", "cardno", Variant.STRING),
        new Column("rcvamt", "rcvamt", Variant.BIGDECIMAL),
        new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL) };
  }

  public Object executeQuery() throws Exception {

    // posses_id must have been added as a Long; it is formatted into both queries as is.
    Long pposses_id = (Long)this.mapParams.get("posses_id");

    Integer prcvtype = 0;

    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

    BigDecimal vtotrcvamt = new BigDecimal(0);

    String sqlSalecrcv = String.format(
        "SELECT rcvamt AS rcvamt FROM salecrcv LEFT JOIN pmtd ON pmtd.id=salecrcv.pmtd_id WHERE idx <> %s AND sale_id IN (SELECT id FROM sale WHERE posses_id=%s AND isvoid = false)",
        prcvtype, pposses_id);

    DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);

    // The first pass sums every matching rcvamt, so receipts of 50 and 30 give a total of 80.
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotrcvamt = vtotrcvamt.add(dsSalecrcv.getBigDecimal("rcvamt"));
    }

    sqlSalecrcv = String.format(
        "SELECT track_no, card_no, rcvamt FROM salecrcv LEFT JOIN pmtd ON pmtd.id=salecrcv.pmtd_id WHERE idx <> %s AND sale_id IN (SELECT id FROM sale WHERE posses_id=%s AND isvoid = false)",
        prcvtype, pposses_id);

    dsSalecrcv = H2Util.getData(sqlSalecrcv);

    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);

      Map<String, Object> tmp = new HashMap<String, Object>();
      // track_no wins when it is non-empty; otherwise card_no is used, which may be null.
      if (dsSalecrcv.getString("track_no") != null
          && !dsSalecrcv.getString("track_no").isEmpty())
        tmp.put("cardno", dsSalecrcv.getString("track_no"));
      else
        tmp.put("cardno", dsSalecrcv.getString("card_no"));

      tmp.put("rcvamt", dsSalecrcv.getBigDecimal("rcvamt"));
      // Each row repeats the same total, so the example above gives the rows (50, 80) and (30,
      // 80).
      tmp.put("totrcvamt", vtotrcvamt);

      result.add(tmp);
    }

    value = result;
    return value;
  }
}
