/*
 * Voids or deletes a receipt and takes its net amount back out of the cash-register session it
 * counted toward. The receipt is read from a freshly loaded Rcv dataset, and the call fails if no
 * row with a rcvdate is found. The session is resolved through H2Util queries before any receipt
 * rows change. SO receipts use the sales order's refno, and receipts with an empty reftype use the
 * paid sale's possesno through spaid. With pdodelete, the spaid, rcvd and rcv rows are deleted;
 * otherwise the rcv row is flagged void with the given note. Either way, the session's totin and
 * endbal are then reduced.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.Rcv;
import com.galdenix.beepos.bl.RcvD;
import com.galdenix.bee.bl.SPaid;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;

public class SP_rcv_void {

  public SP_rcv_void() {
  }

  public static void execute(String prcvno, Boolean pdodelete, String prcvnote) throws
      Exception {
    //Declare variable of procudure
    DataRow lookup = null;
    Date vrcvdate = null;
    BigDecimal vtotrcv = null;
    BigDecimal vtotchg = null;
    BigDecimal vtotal = null;
    String vreftype = null;
    Rcv.getInstance().Load();
    DataSet dsRcv = Rcv.getInstance().getDataSet();
    DataRow resultRow = new DataRow(dsRcv);
    lookup = new DataRow(dsRcv, "rcvno");
    lookup.setString("rcvno", prcvno);
    if (dsRcv.lookup(lookup, resultRow, Locate.FIRST)) {
      vtotrcv = resultRow.getBigDecimal("totrcvamt");
      vtotchg = resultRow.getBigDecimal("totchg");
      vrcvdate = resultRow.getDate("rcvdate");
      vreftype = resultRow.getString("reftype");
    }
    // A receipt row that exists but has no rcvdate is also reported as not found.
    if (vrcvdate == null) {
      throw new IllegalStateException("Penerimaan #" + prcvno + " tidak ditemukan !");
    }

    // Stays null for any other reftype, which leaves every session untouched further down.
    DataSet dsPossesno = null;
    if (vreftype != null && vreftype.equals("SO")) { //so
      String sql = String.format(
          "SELECT s.refno FROM so s JOIN rcv r ON r.refno = s.sono AND r.rcvno = '%s'",
	      new Object[] {String.valueOf(prcvno).replace("'", "''")});
      dsPossesno = H2Util.getData(sql);
    } else if (vreftype != null && vreftype.equalsIgnoreCase("")) {
      // An empty reftype is a sale receipt; the session comes from sale.possesno through spaid. A
      // null reftype, which SP_rcv_new left out of the session, leaves it unchanged.
      String sql = String.format(
          "SELECT s.possesno FROM sale s JOIN spaid sp ON sp.reftype='SALE' AND sp.refno = s.saleno" +
          " JOIN rcv r ON r.rcvno = sp.rcvno" +
          " AND r.rcvno = '%s'",
	      new Object[] {String.valueOf(prcvno).replace("'", "''")});
      dsPossesno = H2Util.getData(sql);
    }

    // Each dataset is cleared and queued on its own: spaid lines first, then rcvd lines, then the
    // rcv header.
    if (pdodelete) {
      // Delete All related table
      SPaid.getInstance().Load();
      DataSet dsSpaid = SPaid.getInstance().getDataSet();
      lookup = new DataRow(dsSpaid, "rcvno");
      lookup.setString("rcvno", prcvno);
      // Each delete moves the cursor, so the first match is located again until none remains.
      while (dsSpaid.locate(lookup, Locate.FIRST)) {
        dsSpaid.deleteRow();
      }
      BDM.getDefault().addTransaction(new ArrayList(Arrays.asList(new DataSet[] {dsSpaid})));

      RcvD.getInstance().Load();
      DataSet dsRcvD = RcvD.getInstance().getDataSet();
      lookup = new DataRow(dsRcvD, "rcvno");
      lookup.setString("rcvno", prcvno);
      while (dsRcvD.locate(lookup, Locate.FIRST)) {
        dsRcvD.deleteRow();
      }
      BDM.getDefault().addTransaction(new ArrayList(Arrays.asList(new DataSet[] {dsRcvD})));
      // The earlier lookup copied the row without moving the cursor, so the receipt is located
      // again before it is deleted.
      lookup = new DataRow(dsRcv, "rcvno");
      lookup.setString("rcvno", prcvno);
      if (dsRcv.locate(lookup, Locate.FIRST)) {
        dsRcv.deleteRow();
      }
      BDM.getDefault().addTransaction(new ArrayList(Arrays.asList(new DataSet[] {dsRcv})));
    }
    else {
      //Update status
      lookup = new DataRow(dsRcv, "rcvno");
      lookup.setString("rcvno", prcvno);
      if (dsRcv.locate(lookup, Locate.FIRST)) {
        dsRcv.setBoolean("isvoid", true);
        dsRcv.setString("rcvnote", prcvnote);
        dsRcv.setTimestamp("upddate", BHelp.getCurrentDateTime());
        BDM.getDefault().addTransaction(dsRcv);
      }

    }
    // Only the first row returned by the session query is used.
    String vpossesno = (dsPossesno != null && dsPossesno.getRowCount() > 0) ? dsPossesno.getString(0) :
        null;
    if (vpossesno != null) {
      DataSet dsPosses = Posses.getInstance().getDataSet();
      lookup = new DataRow(dsPosses, "possesno");
      lookup.setString("possesno", vpossesno);
      if (dsPosses.locate(lookup, Locate.FIRST)) {
        BigDecimal startbal = dsPosses.getBigDecimal("startbal");
        BigDecimal totin = dsPosses.getBigDecimal("totin");
        BigDecimal totout = dsPosses.getBigDecimal("totout");
        // This is the reverse of the update in SP_rcv_new; for example, startbal 100, totin 75,
        // totout 20 and a net of 25 give totin 50 and endbal 130.
        vtotal = vtotrcv.subtract(vtotchg);
        dsPosses.setBigDecimal("endbal",
                               startbal.add(totin.subtract(vtotal)).subtract(
                                   totout));
        dsPosses.setBigDecimal("totin", totin.subtract(vtotal));
        dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
        BDM.getDefault().addTransaction(dsPosses);
      }
    }

  }

}
