/*
 * Posts a saved cash adjustment by looking up its header by number. Only when that header exists
 * and is not a draft does it check that the cash account's currency matches the adjustment's,
 * adjust the balances of the Posses row named in refno, and record a cash activity through the
 * spcasha_new procedure. The Posses row is registered with the default BDM via addTransaction
 * before that procedure runs, and the cash activity is written only if the Posses row is found. A
 * missing or draft header returns without any change.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.CAdj;
import com.galdenix.bee.bl.CAdjType;
import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;

public class SP_cadj_new {
    public SP_cadj_new() {
    }

    public static void execute(String pcadjno) throws Exception {
        Date vcadjdate = null;
        java.math.BigDecimal vamount = null;
        String vcashid = null;
        String vbranchid = null;
        java.math.BigDecimal vexcrate = null;
        java.math.BigDecimal vfisrate = null;
        String vbpid = null;
        String vcrcid = null;
        String vcadjtype = null;
        String vdeptid = null;
        String vprjid = null;
        String vcadjnote = null;
        Boolean visdraft = null;
        String vcrtby = null;
        java.sql.Timestamp vcrtdate = null;
        String vupdby = null;
        java.sql.Timestamp vupddate = null;
        Boolean visvoid = false;
        String vpossesno = null;

        // get item header, and cadjamt for updating future cashbal
        CAdj.getInstance().Load();
        com.borland.dx.dataset.DataSet dsCadj = CAdj.getInstance().getDataSet();
        DataRow resultRow = new com.borland.dx.dataset.DataRow(dsCadj);
        // lookup copies the first match into resultRow without moving the dataset's cursor.
        DataRow lookupRow = new com.borland.dx.dataset.DataRow(dsCadj, "cadjno");

        lookupRow.setString("cadjno", pcadjno);
        if (dsCadj.lookup(lookupRow, resultRow, com.borland.dx.dataset.Locate.FIRST)) {
            vcashid = resultRow.getString("cashid");
            vcadjdate = resultRow.getDate("cadjdate");
            vamount = resultRow.getBigDecimal("cadjamt");
            vcadjnote = resultRow.getString("cadjnote");
            vcrtby = resultRow.getString("crtby");
            vcrtdate = resultRow.getTimestamp("crtdate");
            vupdby = resultRow.getString("updby");
            vupddate = resultRow.getTimestamp("upddate");
            vexcrate = resultRow.getBigDecimal("excrate");
            vfisrate = resultRow.getBigDecimal("fisrate");
            vbranchid = resultRow.getString("branchid");
            vbpid = resultRow.getString("bpid");
            vcrcid = resultRow.getString("crcid");
            vcadjtype = resultRow.getString("cadjtype");
            vdeptid = resultRow.getString("deptid");
            vprjid = resultRow.getString("prjid");
            visdraft = (Boolean) resultRow.getBoolean("isdraft");
            vpossesno = resultRow.getString("refno");
        }
        // An empty bpid becomes null so the cash activity gets a null partner rather than an empty
        // string.
        vbpid = vbpid != null && vbpid.length() > 0 ? vbpid : null;

        // only a found, non-draft transaction is posted
        if (visdraft != null && !visdraft) {
            // check crcid in casha is the same as cur
            String vcashcrcid = Cash.getInstance().getCrcID(vcashid);
            // A mismatch aborts with IllegalStateException before any dataset is touched.
            if (!vcrcid.equals(vcashcrcid)) {
                throw new IllegalStateException(
                        "Mata uang kas tidak sama dengan mata uang transaksi ! (spcadj_new)");
            }
            // do if amount > 0 CashA Inflow, else Outflow, update CashBal
            String vinout;
            String vextnote;
            // The direction comes from the sign: 75000 gives "I", while zero or -75000 gives "O".
            if (vamount.compareTo(java.math.BigDecimal.ZERO) > 0) {
                vinout = "I";
            } else {
                vinout = "O";
            }
            String vcadjtypedesc = CAdjType.getInstance().getDesc(vcadjtype);
            // The type description and the note are joined by one space, e.g. "X" and "Y" give "X
            // Y"; a null note appears as the text "null" through String.format.
            vextnote = String.format("%s %s", vcadjtypedesc, vcadjnote);

            // update vposses
            DataSet dsPosses = Posses.getInstance().getDataSet();
            lookupRow = new DataRow(dsPosses, "possesno");
            lookupRow.setString("possesno", vpossesno);
            // locate moves the cursor onto the Posses row so the setters below write into it.
            if (dsPosses.locate(lookupRow, Locate.FIRST)) {
                BigDecimal startbal = dsPosses.getBigDecimal("startbal");
                BigDecimal totin = dsPosses.getBigDecimal("totin");
                BigDecimal totout = dsPosses.getBigDecimal("totout");
                // endbal = startbal + totin - (totout - amount) and totout becomes totout -
                // amount. Example: startbal 100, totin 20, totout 10 and amount -5 give totout 15
                // and endbal 105; amount 30 gives totout -20 and endbal 140.
                dsPosses.setBigDecimal("endbal",
                                       startbal.add(totin).subtract(totout.add(
                        (vamount.multiply(BigDecimal.valueOf(-1))))));
                dsPosses.setBigDecimal("totout",
                                       totout.add(vamount.multiply(BigDecimal.
                        valueOf(-1))));
                dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
                BDM.getDefault().addTransaction(dsPosses);

                // Arguments are positional and must follow spcasha_new's parameter order; the
                // adjustment is referenced by reftype "CADJ" and its number, the same pair
                // SP_cadj_void passes to spcasha_void_byref.
                H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
                // update casha
                casha_new.execute(vcashid,
                                  vbpid,
                                  vcadjtype,
                                  vcadjdate,
                                  vinout,
                                  "CADJ",
                                  pcadjno,
                                  vamount,
                                  vextnote,
                                  true,
                                  vcrtby,
                                  vcrtdate,
                                  vupdby,
                                  vupddate,
                                  vbranchid,
                                  vdeptid,
                                  vprjid,
                                  true,
                                  vcrcid,
                                  vexcrate,
                                  vfisrate, null);

            }
        }

    }
}
