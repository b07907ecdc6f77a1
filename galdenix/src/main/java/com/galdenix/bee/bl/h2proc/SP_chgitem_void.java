/*
 * Voids one chgitem record and the records tied to it. It flags the loaded chgitem row void with a
 * fresh updated_at, runs the sppoincard_void procedure with the number and type "CHG", then flags
 * void every sadj row whose refno is the number and whose reftype is CHGITEM. Each data set is
 * queued with BDM rather than saved here, so a missing sadj throws only after the chgitem change
 * has been queued and the procedure has run.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.SAdj;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.bee.bl.poin.ChgItem;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

public class SP_chgitem_void {

  public static void execute(String pchgitemno) throws Exception {

    ChgItem chgItem = new ChgItem();
    chgItem.Load(String.format("chgitemno = %s", BHelp.QuoteSingle(pchgitemno)));
    DataSet dsChgItem = chgItem.getDataSet();

    if (dsChgItem.getRowCount() <= 0) {
      throw new java.lang.IllegalStateException("Redeem Poin Tukar Item #" + pchgitemno + " tidak ditemukan !");
    }

    dsChgItem.setBoolean("isvoid", true);
    dsChgItem.setTimestamp("updated_at", BHelp.getCurrentDateTime());
    BDM.getDefault().addTransaction(dsChgItem);

    H2Proc poincard_void = H2Factory.getProcedure("sppoincard_void");
    poincard_void.execute(pchgitemno, "CHG");

    SAdj sadj = new SAdj();
    sadj.Load(String.format("refno = %s AND reftype = %s", BHelp.QuoteSingle(pchgitemno), BHelp.QuoteSingle("CHGITEM")));
    DataSet dsSadj = sadj.getDataSet();

    if (sadj.getRowCount() <= 0) {
      throw new java.lang.IllegalStateException("Stock Keluar Tukar Item #" + pchgitemno + " tidak ditemukan !");
    }

    // Every matching sadj row is flagged, not just the current one.
    for (int j = 0; j < dsSadj.getRowCount(); j++) {
      dsSadj.goToRow(j);
      dsSadj.setBoolean("isvoid", true);
      dsSadj.setTimestamp("updated_at", BHelp.getCurrentDateTime());
    }

    BDM.getDefault().addTransaction(dsSadj);
  }
}
