/*
 * Closes the open cash-register session of one POS id, but only after checking that nothing in it
 * is still in draft, and then starts automatic collection for it. The open session is found by
 * scanning the Posses dataset for rows with this posid and no endtime, keeping one that has a
 * starttime; if there is none, the call fails. Draft, non-void sales tied to that session number
 * block the close, and so do draft, non-void sales orders whose refno is that number. Only after
 * these checks pass is endtime stamped, the edit queued with BDM, and sppos_collectauto run with
 * the session number.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.SO;
import com.galdenix.bee.bl.Sale;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class SP_pos_end {

  public SP_pos_end() {
  }

  public static void execute(String pposid) throws Exception {
    //Main fungsi
    String vpossesno = null;
    String vuserid = null;
    Timestamp vstarttime = null;
    BigDecimal vtotout_amt = null;
    String vbranchid = null;
    DataRow dr = null;
    DataRow lookup = null;
    DataSet ds = null;
    //1. get posses aktif
    ds = Posses.getInstance().getDataSet();
    lookup = new DataRow(ds, new String[] {"posid", "endtime"});
    lookup.setString("posid", pposid);
    lookup.setTimestamp("endtime", null);
    // Every matching row is visited, and each one with a starttime overwrites the fields, so when
    // several open rows exist the last one in dataset order wins.
    if (ds.locate(lookup, Locate.FIRST)) {
      //found
      if (ds.getTimestamp("starttime") != null) {
        vpossesno = ds.getString("possesno");
        vuserid = ds.getString("usrid");
        vstarttime = ds.getTimestamp("starttime");
        vtotout_amt = ds.getBigDecimal("totout");
        vbranchid = ds.getString("branchid");
      }
      while (ds.locate(lookup, Locate.NEXT)) {
        if (ds.getTimestamp("starttime") != null) {
          vpossesno = ds.getString("possesno");
          vuserid = ds.getString("usrid");
          vstarttime = ds.getTimestamp("starttime");
          vtotout_amt = ds.getBigDecimal("totout");
          vbranchid = ds.getString("branchid");
        }
      }
    }
    if (vpossesno == null) {
      throw new IllegalStateException(String.format("Sesi kasir %s tidak aktif !",
          new Object[] {pposid}));
    }
    //2. cek apakah ada draft sale
    ds = Sale.getInstance().getDataSet();
    lookup = new DataRow(ds, new String[] {"isdraft", "isvoid", "possesno"});
    lookup.setBoolean("isdraft", true);
    lookup.setBoolean("isvoid", false);
    lookup.setString("possesno", vpossesno);
    // The first matching sale blocks the close only if its posid is set; otherwise the next
    // matching sale, if there is one, blocks it whatever its posid.
    if (ds.locate(lookup, Locate.FIRST)) {
      if (ds.getString("posid") != null) {
        // A termtype of "R", in any case, selects the credit-sale message.
        if (ds.getString("termtype").equalsIgnoreCase("R")) {
          throw new IllegalStateException(String.format(
              "Masih ada penjualan kredit %s dalam mode draft !", new Object[] {ds.getString("saleno")}));
        }
        else {
          throw new IllegalStateException(String.format(
              "Masih ada penjualan %s dalam mode draft !", new Object[] {ds.getString("saleno")}));
        }
      }
      else if (ds.locate(lookup, Locate.NEXT)) {
        if (ds.getString("termtype").equalsIgnoreCase("R")) {
          throw new IllegalStateException(String.format(
              "Masih ada penjualan kredit %s dalam mode draft !", new Object[] {ds.getString("saleno")}));
        }
        else {
          throw new IllegalStateException(String.format(
              "Masih ada penjualan %s dalam mode draft !", new Object[] {ds.getString("saleno")}));
        }
      }

    }
    //3. cek apakah ada SO draft
    ds = SO.getInstance().getDataSet();
    dr = new DataRow(ds);
    lookup = new DataRow(ds, new String[] {"isdraft", "isvoid", "refno"});
    lookup.setBoolean("isdraft", true);
    lookup.setBoolean("isvoid", false);
    lookup.setString("refno", vpossesno);
    // lookup copies the first match into dr without moving the cursor, so the SO number is read
    // from dr.
    if (ds.lookup(lookup, dr, Locate.FIRST)) {
      throw new IllegalStateException(String.format(
          "Masih ada sales order %s dalam mode draft !", new Object[] {dr.getString("sono")}));
    }
    // The scans above moved the cursor, so the session row is located again by its number before
    // endtime is written.
    ds = Posses.getInstance().getDataSet();
    lookup = new DataRow(ds, "possesno");
    lookup.setString("possesno", vpossesno);
    if (ds.locate(lookup, Locate.FIRST)) {
      ds.setTimestamp("endtime", BHelp.getCurrentDateTime());
      ds.setTimestamp("upddate", BHelp.getCurrentDateTime());
      BDM.getDefault().addTransaction(ds);
    }

    //collect otomatis
    H2Proc pos_autocollect =
        H2Factory.getProcedure("sppos_collectauto");
    // The procedure is obtained by name from H2Factory and receives only the session number.
    pos_autocollect.execute(vpossesno);
  }

}
