/*
 * Applies a newly posted receipt. It clears the salecrcv rows of the sale the receipt pays, then
 * adds the receipt's net amount to the takings of the cash-register session it belongs to. The
 * sale is found by an H2Util query joining salecrcv, sale and spaid rows that carry this receipt
 * number with reftype 'SALE'. Receipts with an empty reftype count toward the session now open on
 * the cashier named by the cashier.id system property. SO receipts use the sales order's refno as
 * the session number. Any other reftype, or a missing receipt, leaves every session unchanged.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Rcv;
import com.galdenix.bee.bl.SaleCRcv;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

public class SP_rcv_new {

  public SP_rcv_new() {
  }

  public static void execute(String prcvno) throws Exception {
    //Declare variable of procudure
    String vsaleno = null;
    String sqlSalecrcv = "";
    DataSet dsSalecrcv = null;
    DataRow lookup = null;
    String vreftype = null;
    BigDecimal vtotrcv = null;
    String vrefno = null;
    BigDecimal vtotchg = null;
    //Main of procedure
    sqlSalecrcv = String.format(
        "SELECT sc.saleno AS saleno FROM salecrcv sc " +
        "JOIN sale s ON sc.saleno = s.saleno " +
        "JOIN spaid sp ON sp.rcvno = '%s' " +
        "AND sp.reftype = 'SALE' " +
        "AND sp.refno = s.saleno", new Object[] {String.valueOf(prcvno).replace("'", "''")});
    // Single quotes in the receipt number were doubled above so that it stays a single SQL string
    // literal.
    dsSalecrcv = H2Util.getData(sqlSalecrcv);
    // When the receipt pays more than one sale, only the first returned sale is handled.
    vsaleno = (dsSalecrcv.getRowCount() > 0) ? dsSalecrcv.getString("saleno") :
        null;

    if (vsaleno != null) {
      SaleCRcv.getInstance().Load();
      dsSalecrcv = SaleCRcv.getInstance().getDataSet();

      lookup = new DataRow(dsSalecrcv, "saleno");
      lookup.setString("saleno", vsaleno);
      // locate FIRST is repeated after each delete because deleteRow moves the cursor; the loop
      // ends once no row with this saleno remains.
      while (dsSalecrcv.locate(lookup, Locate.FIRST)) {
        dsSalecrcv.deleteRow();
      }
      BDM.getDefault().addTransaction(dsSalecrcv);
    }
    

    Rcv.getInstance().Load();
    DataSet dsRcv = Rcv.getInstance().getDataSet();
    DataRow resultRow = new DataRow(dsRcv);
    lookup = new DataRow(dsRcv, "rcvno");
    lookup.setString("rcvno", prcvno);
    if (dsRcv.lookup(lookup, resultRow, Locate.FIRST)) {
      vtotrcv = resultRow.getBigDecimal("totrcvamt");
      vtotchg = resultRow.getBigDecimal("totchg");
      vreftype = resultRow.getString("reftype");
      vrefno = resultRow.getString("refno");
    }

    String sql = null;
    if (vreftype != null && vreftype.equalsIgnoreCase("")) {
      // A sale receipt here is tied to whichever session is open at this cashier now, not to the
      // session stored on the sale.
      sql = String.format("SELECT possesno from posses where posid='" +
                          Pos.getInstance().getPosId(Long.valueOf(System.
          getProperty("cashier.id"))) +
                          "' AND starttime IS NOT NULL AND endtime IS NULL"
      );
    } else if (vreftype != null && vreftype.equals("SO")) { //so
      sql = String.format(
          "SELECT s.refno FROM so s JOIN rcv r ON r.refno = s.sono AND r.rcvno = '%s'",
          new Object[] {String.valueOf(prcvno).replace("'", "''")});
    }
    if (sql != null) {
      DataSet dsPossesno = H2Util.getData(sql);
      String vpossesno = (dsPossesno.getRowCount() > 0) ? dsPossesno.getString(0) :
          null;
      if (vpossesno != null) {
        DataSet dsPosses = Posses.getInstance().getDataSet();
        lookup = new DataRow(dsPosses, "possesno");
        lookup.setString("possesno", vpossesno);
        if (dsPosses.locate(lookup, Locate.FIRST)) {
          BigDecimal startbal = dsPosses.getBigDecimal("startbal");
          BigDecimal totin = dsPosses.getBigDecimal("totin");
          BigDecimal totout = dsPosses.getBigDecimal("totout");
          // The net receipt is the amount received less change; for example, startbal 100, totin
          // 50, totout 20, totrcvamt 30 and totchg 5 give a net of 25, totin 75 and endbal 155.
          BigDecimal vtotal = vtotrcv.subtract(vtotchg);
          dsPosses.setBigDecimal("endbal",
                                 startbal.add(totin.add(vtotal)).subtract(totout));
          dsPosses.setBigDecimal("totin", totin.add(vtotal));
          dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
          BDM.getDefault().addTransaction(dsPosses);
        }
      }
    }

  }

}
