/*
 * Adds pamount to cashbal and pbaseamount to basecashbal on one row of the shared Cash data set,
 * then queues that data set with BDM for saving; if no row has the given cashid, nothing is
 * changed or queued.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Cash;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;

public class SP_cashbal_update {

  public static void execute(String pcashid, Date pcashdate, BigDecimal pamount,
                             BigDecimal pbaseamount) {
    DataSet dsCash = Cash.getInstance().getDataSet();
    DataRow lookupRow = new DataRow(dsCash, "cashid");
    lookupRow.setString("cashid", pcashid);
    // locate makes the found row current, so the gets and sets below act on it; a null stored
    // balance or a null amount counts as zero, e.g. a null cashbal plus 150 gives 150.
    if (dsCash.locate(lookupRow, Locate.FIRST)) {
      BigDecimal cashbal = dsCash.getBigDecimal("cashbal") != null ?
          dsCash.getBigDecimal("cashbal") : BigDecimal.ZERO;
      BigDecimal basecashbal = dsCash.getBigDecimal("basecashbal") != null ?
          dsCash.getBigDecimal("basecashbal") : BigDecimal.ZERO;
      dsCash.setBigDecimal("cashbal",
                           cashbal.add(pamount != null ? pamount :
                                       BigDecimal.ZERO));
      dsCash.setBigDecimal("basecashbal",
                           basecashbal.add(pbaseamount != null ? pbaseamount :
                                           BigDecimal.ZERO));
      BDM.getDefault().addTransaction(dsCash);
    }
  }
}
