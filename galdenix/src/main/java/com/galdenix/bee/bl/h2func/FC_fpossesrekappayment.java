/*
 * Computes the payment-method breakdown for a POS session summary. Several salecrcv queries
 * produce sums, which combine into a session total and a total net of surcharges. The cash figure
 * is then adjusted by two runs of the registered fpossesdpamt function and one run of
 * fpossescadjamt; each is obtained from H2Factory and executed before its value is read. The
 * result is a CASH map followed by one map per EDC name, all carrying the same session totals,
 * with the sign of the surcharge total set by pviewRekapKas.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.h2proc.H2Util;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;

public class FC_fpossesrekappayment {
  public static Object execute(Object value, String ppossesno, boolean pviewRekapKas) {
    List<Map<String, Object>> result = new ArrayList<>();
    BigDecimal vtotalall = BigDecimal.ZERO;
    BigDecimal vcash = BigDecimal.ZERO;
    BigDecimal vcashvoid = BigDecimal.ZERO;
    BigDecimal vnontunaivoid = BigDecimal.ZERO;
    BigDecimal vtotalwithoutsurc = BigDecimal.ZERO;
    BigDecimal vtotalsurc = BigDecimal.ZERO;
    BigDecimal vtotal = BigDecimal.ZERO;
    DataSet dsDP = null;
    DataSet dsPelunasan = null;
    DataSet dsCadj = null;
    
    // There is no isvoid filter, so this covers void and non-void sales alike. It sums every
    // receipt that is not change and subtracts the change.
    String sqlSalecrcv = String.format("SELECT (CASE WHEN rcvtype !='CHG' THEN rcvamt ELSE 0 END) AS cashall, "
            + "(CASE WHEN rcvtype ='CHG' THEN rcvamt ELSE 0 END) AS chg "
            + "FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s')",
            escapeLiteral(ppossesno));
    DataSet dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotalall = vtotalall.add(dsSalecrcv.getBigDecimal("cashall").subtract(dsSalecrcv.getBigDecimal("chg")));
    }
    
    // Cash minus change on void sales only, which is taken back out of the all-sales figure below.
    sqlSalecrcv = String.format("SELECT (CASE WHEN rcvtype ='CASH' THEN rcvamt ELSE 0 END) AS cash, "
            + "( CASE WHEN rcvtype='CHG' THEN rcvamt ELSE 0 END) AS chg "
            + "FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = true)",
            escapeLiteral(ppossesno));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vcashvoid = vcashvoid.add(dsSalecrcv.getBigDecimal("cash").subtract(dsSalecrcv.getBigDecimal("chg")));
    }
    
    // Debit card, credit card, voucher and down-payment receipts of void sales, also removed from
    // the all-sales figure below.
    sqlSalecrcv = String.format("SELECT (CASE WHEN rcvtype='DC' THEN rcvamt ELSE 0 END) as DC, "
            + "(CASE WHEN rcvtype='CC' THEN rcvamt ELSE 0 END ) as CC, "
            + "(CASE WHEN rcvtype='VOUC' THEN rcvamt ELSE 0 END) as VOUC, "
            + "(CASE WHEN rcvtype='DP' THEN rcvamt ELSE 0 END) AS dp "
            + "FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno='%s' AND isvoid = true)",
            escapeLiteral(ppossesno));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vnontunaivoid = vnontunaivoid.add(dsSalecrcv.getBigDecimal("DC").add(dsSalecrcv.getBigDecimal("CC")).
              add(dsSalecrcv.getBigDecimal("VOUC")).add(dsSalecrcv.getBigDecimal("dp")));
    }
    
    // Surcharges are summed over non-void sales only.
    sqlSalecrcv = String.format("select surcamt FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale "
            + "WHERE possesno = '%s' AND isvoid = false)",
            escapeLiteral(ppossesno));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vtotalsurc = vtotalsurc.add(dsSalecrcv.getBigDecimal("surcamt"));
    }
    
    // Worked example: all-sales net 520, void cash 50 with no change, void card 30 and surcharges
    // 10 give a total of 440 and 430 without surcharge.
    vtotal = vtotalall.subtract(vcashvoid).subtract(vnontunaivoid);
    vtotalwithoutsurc = vtotal.subtract(vtotalsurc);
    
    // vcash starts as non-void cash minus change, before the function results below adjust it.
    sqlSalecrcv = String.format("select (CASE WHEN rcvtype='CASH' THEN rcvamt ELSE 0 END) AS cash, "
            + "(CASE WHEN rcvtype='CHG' THEN rcvamt ELSE 0 END) AS chg "
            + "FROM salecrcv WHERE saleno IN (SELECT saleno FROM sale WHERE possesno = '%s' AND isvoid = false)",
            escapeLiteral(ppossesno));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      vcash = vcash.add(dsSalecrcv.getBigDecimal("cash").subtract(dsSalecrcv.getBigDecimal("chg")));
    }
    
    // execute must run before getValue. If it throws, the exception is printed and dsDP stays
    // null, so no down-payment amount is added anywhere.
    H2Proc fpossesdpamt = H2Factory.getFunction("fpossesdpamt");
    try {
      fpossesdpamt.execute(ppossesno, "DP");
      dsDP = (DataSet) fpossesdpamt.getValue();
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
    if (dsDP != null) {
      // totrcvamt is read from the dataset's current row and added equally to cash, total and
      // total without surcharge.
      vcash = vcash.add(dsDP.getBigDecimal("totrcvamt"));
      vtotal = vtotal.add(dsDP.getBigDecimal("totrcvamt"));
      vtotalwithoutsurc = vtotalwithoutsurc.add(dsDP.getBigDecimal("totrcvamt"));
    }
    
    // The same registered function is run with "RCV", and its amount is added to the same three
    // figures.
    H2Proc fpossespelunasanamt = H2Factory.getFunction("fpossesdpamt");
    try {
      fpossespelunasanamt.execute(ppossesno, "RCV");
      dsPelunasan = (DataSet) fpossespelunasanamt.getValue();
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
    if (dsPelunasan != null) {
      vcash = vcash.add(dsPelunasan.getBigDecimal("totrcvamt"));
      vtotal = vtotal.add(dsPelunasan.getBigDecimal("totrcvamt"));
      vtotalwithoutsurc = vtotalwithoutsurc.add(dsPelunasan.getBigDecimal("totrcvamt"));
    }
    
    // totcadjamt is subtracted from the same three figures. If the call fails, they are left
    // unchanged.
    H2Proc fpossescadjamt = H2Factory.getFunction("fpossescadjamt");
    try {
      fpossescadjamt.execute(ppossesno, "CADJ");
      dsCadj = (DataSet) fpossescadjamt.getValue();
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
    if (dsCadj != null) {
      vcash = vcash.subtract(dsCadj.getBigDecimal("totcadjamt"));
      vtotal = vtotal.subtract(dsCadj.getBigDecimal("totcadjamt"));
      vtotalwithoutsurc = vtotalwithoutsurc.subtract(dsCadj.getBigDecimal("totcadjamt"));
    }
    
    if (vcash != BigDecimal.ZERO) {
      Map<String, Object> tmp = new HashMap<>();
      tmp.put("payment", "CASH");
      // The CASH row reports vcash as both its subtotal and its subtotal without surcharge.
      tmp.put("subtotalwithoutsurc", vcash);
      tmp.put("subtotal", vcash);
      tmp.put("totalwithoutsurc", vtotalwithoutsurc);
      // totalsurc is positive when pviewRekapKas is true and negated otherwise; the EDC rows below
      // follow the same rule.
      if (pviewRekapKas) {
        tmp.put("totalsurc", vtotalsurc);
      } else {
        tmp.put("totalsurc", vtotalsurc.negate());
      }
      tmp.put("total", vtotal);
      result.add(tmp);
    }
    
    List<Map<String, Object>> resultLoop = new ArrayList<>();
    // Only non-void sales with termtype 'C' whose edcid matches a row in edc take part, because
    // the join drops the rest.
    sqlSalecrcv= String.format("SELECT e.edcname, rcvamt, surcamt FROM salecrcv sc JOIN edc e "
            + "ON sc.edcid = e.edcid WHERE saleno IN (SELECT saleno FROM sale "
            + "WHERE possesno = '%s' AND termtype='C' AND isvoid = false)",
            escapeLiteral(ppossesno));
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    for(int i = 0; i < dsSalecrcv.getRowCount(); i++) {
      dsSalecrcv.goToRow(i);
      String edcname = dsSalecrcv.getString("edcname");
      BigDecimal subtotal = dsSalecrcv.getBigDecimal("rcvamt");
      // For example, rcvamt 105 with surcamt 5 adds 105 to subtotal and 100 to
      // subtotalwithoutsurc.
      BigDecimal subtotalwithoutsurc = subtotal.subtract(dsSalecrcv.getBigDecimal("surcamt"));
      boolean isReplace = false;
      // A linear search by edcname keeps EDC rows in first-seen order. A name is added only when
      // no entry matches, so each name is stored once and at most one entry is updated.
      for (Map tempMap : resultLoop) {
        if (tempMap.get("edcname").equals(edcname)) {
          tempMap.replace("subtotal", ((BigDecimal)tempMap.get("subtotal")).add(subtotal));
          tempMap.replace("subtotalwithoutsurc", ((BigDecimal)tempMap.get("subtotalwithoutsurc")).add(subtotalwithoutsurc));
          isReplace = true;
        }
      }
      if (!isReplace) {
        Map<String, Object> loopMap = new HashMap<>();
        loopMap.put("edcname", edcname);
        loopMap.put("subtotal", subtotal);
        loopMap.put("subtotalwithoutsurc", subtotalwithoutsurc);
        resultLoop.add(loopMap);
      }
    }
    // Each EDC row copies the session-wide totals, so the totals repeat on every row after the
    // CASH row.
    for (Map returnMap : resultLoop) {
      Map<String, Object> tmp = new HashMap<>();
      tmp.put("payment", returnMap.get("edcname"));
      tmp.put("subtotalwithoutsurc", returnMap.get("subtotalwithoutsurc"));
      tmp.put("subtotal", returnMap.get("subtotal"));
      tmp.put("totalwithoutsurc", vtotalwithoutsurc);
      if (pviewRekapKas) {
        tmp.put("totalsurc", vtotalsurc);
      } else {
        tmp.put("totalsurc", vtotalsurc.negate());
      }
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
