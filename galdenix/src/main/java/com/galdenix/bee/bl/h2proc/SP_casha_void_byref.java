/*
 * Finds cash activity rows by a three-column match and passes each one, with its amount and base
 * amount negated, to the spcashbal_update procedure. The procedure object is fetched once and
 * reused for every row.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.CashA;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

/**
 * Reverses the balance effect of every reconciled cash activity row that has the given reftype and
 * refno. The rows themselves are left unchanged.
 */
public class SP_casha_void_byref {
    public SP_casha_void_byref() {
    }

    public static void execute(String preftype, String prefno) throws Exception {
        DataSet dsCashA = CashA.getInstance().getDataSet();
        DataRow lookupRow = new DataRow(dsCashA, new String[] { "reftype",
                                        "refno", "isreconciled" });
        lookupRow.setString("reftype", preftype);
        lookupRow.setString("refno", prefno);
        // Only reconciled rows raised the balance (SP_casha_new), so only they are reversed.
        lookupRow.setBoolean("isreconciled", true);

        // FIRST positions on the first match and NEXT advances from the current row, so each
        // matching row is visited once in turn; when nothing matches, no update runs.
        if (dsCashA.locate(lookupRow, Locate.FIRST)) {
            H2Proc cashbal_update = H2Factory.getProcedure("spcashbal_update");
            // Each call reverses one row on that row's cashid and cashadate, e.g. amount 250 and
            // base amount 2500 are passed as -250 and -2500.
            cashbal_update.execute(dsCashA.getString("cashid"),
                                   dsCashA.getDate("cashadate"),
                                   dsCashA.getBigDecimal("amount").
                                   multiply(BigDecimal.
                                            valueOf(-1)),
                                   dsCashA.getBigDecimal("baseamount").
                                   multiply(BigDecimal.valueOf(
                                           -1)));
            while (dsCashA.locate(lookupRow, Locate.NEXT)) {
                // update cashbal
                cashbal_update.execute(dsCashA.getString("cashid"),
                                       dsCashA.getDate("cashadate"),
                                       dsCashA.getBigDecimal("amount").
                                       multiply(BigDecimal.
                                                valueOf(-1)),
                                       dsCashA.getBigDecimal("baseamount").
                                       multiply(BigDecimal.valueOf(
                                               -1)));

            }

        }
    }
}
