/*
 * Opens a new cash-register session, a Posses row, for a cashier, branch, shift and user. It
 * reloads Posses, then refuses to start if the POS already has an open session, if today's session
 * for that shift exists, or if the shift is not the next one in today's sequence. The session
 * number comes from the ftransnoget function and the starting balance from the registry or the
 * caller. sppos_automodal runs with both before the row is built. The new row is inserted into the
 * shared Posses dataset and queued with BDM, and nothing is returned.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Branch;
import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.Usr;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

public class SP_pos_start {

  public SP_pos_start() {
  }

  public static void execute(Long pcashierid, String pshift, Long pbranchid, Long puserid, BigDecimal pstartbal) throws Exception {
    //Main fungsi
    String vuserid = null;
    String vpossesno = null;
    String vcashid = null;
    BigDecimal vcashbal = null;
    String vempid = null;
    Long vpossescount = null;
    String vbranchid = null;
    DataRow dr = null;
    DataRow lookup = null;
    BigDecimal vstartbal = null;
    DataSet ds = null;
    H2Proc sppos_automodal = null;
    String vautomodal = null;
    //1. cek posid aktif
    vbranchid = Branch.getInstance().getBranchId(pbranchid);
    String vposid = Pos.getInstance().getPosId(pcashierid);
    Posses posses = Posses.getInstance();
    posses.Load();
    ds = posses.getDataSet();
    dr = new DataRow(ds);
    lookup = new DataRow(ds, new String[] {"posid", "endtime"});
    lookup.setString("posid", vposid);
    lookup.setTimestamp("endtime", null);
    // A row with this posid and a null endtime stops the start only if its usrid is set.
    if (ds.lookup(lookup, dr, Locate.FIRST)) {
      vuserid = dr.getString("usrid");
    }
    if (vuserid != null) {
      throw new IllegalStateException("Sesi kasir " + vposid + " masih aktif !");
    }
    //2. cek shift dan kasir
    vpossesno = null;
    dr = new DataRow(ds);
    lookup = new DataRow(ds, new String[] {"posid", "possesdate", "shift"});
    lookup.setString("posid", vposid);
    lookup.setDate("possesdate", BHelp.getCurrentDate_SQL());
    lookup.setString("shift", pshift);
    // Matches on today's date from BHelp, so the same shift on another day does not conflict.
    if (ds.lookup(lookup, dr, Locate.FIRST)) {
      vpossesno = dr.getString("possesno");
    }
    if (vpossesno != null) {
      throw new IllegalStateException("Shift#" + pshift + " untuk kasir " + vposid +
                                      " sudah ada !");
    }
    //3. cek max shift
    vpossescount = new Long(0);
    lookup = new DataRow(ds, new String[] {"posid", "possesdate"});
    lookup.setString("posid", vposid);
    lookup.setDate("possesdate", BHelp.getCurrentDate_SQL());
    // Counts every session of this POS dated today; for example, two rows give a count of 2, so
    // only shift "3" is accepted.
    if (ds.locate(lookup, Locate.FIRST)) {
      vpossescount++;
      while (ds.locate(lookup, Locate.NEXT)) {
        vpossescount++;
      }
    }
    // The comparison is between strings, so a shift passed as "03" is rejected even when the count
    // is 2.
    if (!String.valueOf(vpossescount + 1).equals(pshift)) {
      throw new IllegalStateException("Shift kasir " + (vpossescount + 1) + " masih kosong !");
    }
    //4. get possesno
    H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
    ftransnoget.execute("POSSES", BHelp.getCurrentDate_SQL(), pbranchid,
                        pcashierid);
    // The function hands back its result through getValue, which is read after execute.
    vpossesno = ftransnoget.getValue().toString();

    //does pos need automodal
    vautomodal = Reg.getInstance().getValueString("POS_AUTOMODAL");
    // When POS_AUTOMODAL is "1", the caller's pstartbal is ignored and POS_MODAL is used instead.
    if (vautomodal.equals("1")) {
      vstartbal = Reg.getInstance().getValueBigDecimal("POS_MODAL");
    }
    else {
      vstartbal = pstartbal;
    }

    sppos_automodal = H2Factory.getProcedure("sppos_automodal");
    sppos_automodal.execute(pcashierid, pbranchid, puserid, vpossesno,
                            vstartbal);

    vcashid = Pos.getInstance().getCashID(vposid);
    vcashbal = Cash.getInstance().getCashbal(vcashid);
    // This check runs after sppos_automodal has already been executed with the new session number.
    if (vcashbal == null) {
      throw new IllegalStateException("Kas untuk kasir " + vposid +
                                      " belum disetting !");
    }
    vempid = Usr.getInstance().getEmpID(puserid);
    ds.insertRow(false);
    ds.setString("possesno", vpossesno);
    ds.setString("posid", vposid);
    ds.setDate("possesdate", BHelp.getCurrentDate_SQL());
    ds.setString("shift", pshift);
    // An empty employee id is stored as null.
    ds.setString("empid", (!vempid.equals("") ? vempid : null));
    ds.setString("usrid", String.valueOf(puserid));
    ds.setTimestamp("starttime", BHelp.getCurrentDateTime());
    ds.setBigDecimal("startbal", vstartbal);
    ds.setBoolean("iscollect", false);
    // endbal starts equal to startbal; the receipt procedures later move it along with totin.
    ds.setBigDecimal("endbal", vstartbal);
    ds.setString("branchid", vbranchid);
    ds.setTimestamp("crtdate", BHelp.getCurrentDateTime());
    ds.setString("crtby", String.valueOf(puserid));
    ds.setTimestamp("upddate", BHelp.getCurrentDateTime());
    ds.setString("updby", String.valueOf(puserid));
    BDM.getDefault().addTransaction(ds);
  }

}
