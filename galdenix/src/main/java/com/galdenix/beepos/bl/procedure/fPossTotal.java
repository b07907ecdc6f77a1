/*
 * Computes four totals for one POS session: tax, discount, surcharge and subtotal before tax. The
 * session id comes from mapParams under "posses_id". executeQuery runs one query per source
 * through QueryUtil and adds each returned row into a BigDecimal running total. It returns a list
 * holding one map, and the inherited getValue turns that list into a one-row dataset typed by
 * colsReturn.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fPossTotal extends BFC {

  public fPossTotal() {
    super("fPossTotal");
    // These column names match the map keys put below, so getValue can set each DataRow value by
    // name; renaming only one side would break the conversion.
    this.colsReturn = new Column[] { new Column("totaltax", "totaltax", Variant.BIGDECIMAL),
        new Column("totaldisc", "totaldisc", Variant.BIGDECIMAL),
        new Column("totalsurcharge", "totalsurcharge", Variant.BIGDECIMAL),
        new Column("subtotalbeftax", "subtotalbeftax", Variant.BIGDECIMAL) };
  }

  /**
   * Every total skips voided rows and starts at zero, so a session with no sales yields one row of
   * four zeros.
   */
  public Object executeQuery() throws Exception {
    // The caller must put a Long under "posses_id" before execute runs; any other type fails this
    // cast with a ClassCastException.
    Long pposses_id = (Long)this.mapParams.get("posses_id");
    List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

    // A scale-0 zero does not limit precision, because BigDecimal.add keeps the larger scale: 0
    // plus 10.50 gives 10.50.
    BigDecimal vtotaltax = new BigDecimal(0);
    BigDecimal vtotaldisc = new BigDecimal(0);
    BigDecimal vtotalsurcharge = new BigDecimal(0);
    BigDecimal vsubtotalbeftax = new BigDecimal(0);

    String sqlSalecrcv = String.format(
        "SELECT taxamt FROM sale WHERE posses_id=%s AND isvoid = false", pposses_id);
    DataSet dsSalecrcv = QueryUtil.getData(sqlSalecrcv);
    // Example: two sales with taxamt 10 and 5 give totaltax 15.
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotaltax = vtotaltax.add(dsSalecrcv.getBigDecimal("taxamt"));
    }

    // The query string and dataset variables are reused, so each new query replaces the previous
    // result, which has already been summed.
    sqlSalecrcv = String.format(
        "SELECT discamt FROM sale WHERE posses_id=%s AND isvoid = false", pposses_id);
    dsSalecrcv = QueryUtil.getData(sqlSalecrcv);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotaldisc = vtotaldisc.add(dsSalecrcv.getBigDecimal("discamt"));
    }

    // Four sources add into one surcharge total: salecrcv rows of termtype 'C' sales, 'DP'
    // receipts on sales, 'DP' receipts on orders, and 'RCV' receipts.
    sqlSalecrcv = String.format(
        "SELECT surcamt FROM salecrcv WHERE sale_id IN (SELECT id FROM sale WHERE posses_id = %s AND termtype = 'C' AND isvoid = false)",
        pposses_id);
    dsSalecrcv = QueryUtil.getData(sqlSalecrcv);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotalsurcharge = vtotalsurcharge.add(dsSalecrcv.getBigDecimal("surcamt"));
    }

    // Receipts of type 'DP' are matched to this session's sales through the sale trxno stored in
    // rcv.xrefno.
    String sqlSaleRcv = String.format(
        "SELECT totsurcamt FROM rcv WHERE xrefno IN (SELECT trxno FROM sale WHERE posses_id = '%s' AND isvoid = false) AND trxtype = 'DP' AND isvoid = false",
        pposses_id);
    DataSet dsSaleRcv = QueryUtil.getData(sqlSaleRcv);
    for (int i = 0; i < dsSaleRcv.getRowCount(); i++) {
      dsSaleRcv.goToRow(i);
      vtotalsurcharge = vtotalsurcharge.add(dsSaleRcv.getBigDecimal("totsurcamt"));
    }

    // This is the same receipt sum as above, but matched to trxno values from the so table instead
    // of sale.
    String sqlSoRcv = String.format(
        "SELECT totsurcamt FROM rcv WHERE xrefno IN (SELECT trxno FROM so WHERE posses_id = '%s' AND isvoid = false) AND trxtype = 'DP' AND isvoid = false",
        pposses_id);
    DataSet dsSoRcv = QueryUtil.getData(sqlSoRcv);
    for (int i = 0; i < dsSoRcv.getRowCount(); i++) {
      dsSoRcv.goToRow(i);
      vtotalsurcharge = vtotalsurcharge.add(dsSoRcv.getBigDecimal("totsurcamt"));
    }

    // These receipts are matched on the session id directly, and only those with no reftype are
    // counted.
    String sqlPelunasanRcv = String.format(
        "SELECT totsurcamt FROM rcv WHERE isvoid = false AND reftype is null AND trxtype = 'RCV' AND posses_id = '%s'",
        pposses_id);
    DataSet dsPelunasanRcv = QueryUtil.getData(sqlPelunasanRcv);
    for (int i = 0; i < dsPelunasanRcv.getRowCount(); i++) {
      dsPelunasanRcv.goToRow(i);
      vtotalsurcharge = vtotalsurcharge.add(dsPelunasanRcv.getBigDecimal("totsurcamt"));
    }

    // The subtotal total is read from the sale rows, filtered on session and isvoid exactly as the
    // tax and discount totals are.
    sqlSalecrcv = String.format(
        "SELECT subtotal FROM sale WHERE posses_id=%s AND isvoid = false", pposses_id);
    dsSalecrcv = QueryUtil.getData(sqlSalecrcv);
    for (int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vsubtotalbeftax = vsubtotalbeftax.add(dsSalecrcv.getBigDecimal("subtotal"));
    }

    // A single map, so getValue builds a one-row dataset with the four colsReturn columns.
    Map<String, Object> tmp = new HashMap<String, Object>();
    tmp.put("totaltax", vtotaltax);
    tmp.put("totaldisc", vtotaldisc);
    tmp.put("totalsurcharge", vtotalsurcharge);
    tmp.put("subtotalbeftax", vsubtotalbeftax);

    result.add(tmp);

    // Setting value here and returning it leaves the same list in value once execute stores the
    // returned result.
    value = result;
    return value;
  }
}
