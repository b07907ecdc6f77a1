/*
 * Issues the next transaction number for a numbering id. The NCount row for pnoid supplies a
 * prefix and a global counter. When a branch, cashier or date is given, a separate NCountP counter
 * is used instead, keyed by noid and a built trxcode, and created at 1 on first use. The changed
 * dataset is queued with the BDM default transaction, and the number is assembled from the prefix,
 * the key, the current time and a zero-padded counter.
 */
package com.galdenix.bee.bl.h2func;

import com.galdenix.bee.bl.Branch;
import com.galdenix.bee.bl.NCount;
import com.galdenix.bee.bl.NCountP;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FC_ftransnoget {

    private static final SimpleDateFormat sdfDate = new SimpleDateFormat("yyMMdd");
    private static final SimpleDateFormat sdfTime = new SimpleDateFormat("HHmm");
    private static ArrayList<DataSet> dsList;

    /**
     * pvalue is ignored on entry and replaced by the built number.
     */
    public static Object execute(Object pvalue, String pnoid, Date pdate, Long pbranchid, Long pcashierid) {
        String vbranchid = null;
        StringBuilder vcurnostr = null;
        StringBuilder vtrxno = null;
        StringBuilder vtrxcode = null;
        Long vcurno = null;

        dsList = new ArrayList<>();

        DataSet dsNCount = NCount.getInstance().getDataSet();
        DataRow lookupRow = new DataRow(dsNCount, "noid");
        lookupRow.setString("noid", pnoid);
        // locate moves the NCount cursor onto the matching row, and the global-counter branch
        // later writes curno back to that row.
        if (dsNCount.locate(lookupRow, Locate.FIRST)) {
            vcurno = dsNCount.getLong("curno");
            String vtranscode = dsNCount.getString("transcode");
            vtrxcode = new StringBuilder(dsNCount.getString("trxcode"));
            vtrxno = new StringBuilder(vtranscode);
        }

        // The per-context counter needs a trxcode on the NCount row and at least one of branch,
        // cashier or date.
        if (vtrxcode != null && (pbranchid != null || pcashierid != null || pdate != null)) {
            DataSet dsBranch = Branch.getInstance().getDataSet();
            lookupRow = new DataRow(dsBranch, "id");
            if (pbranchid != null) {
                lookupRow.setLong("id", pbranchid);
            }
            if (pbranchid != null && dsBranch.locate(lookupRow, Locate.FIRST)) {
                vbranchid = dsBranch.getString("branchid");
            }

            String vdate = pdate != null ? sdfDate.format(pdate) : "";
            // String.valueOf turns a null cashier into the text null, which is already longer than
            // two characters and so gets no padding.
            StringBuilder vcashierid = new StringBuilder(String.valueOf(pcashierid));

            // Left-pads to two digits: cashier 7 becomes 07, while 123 stays as it is.
            for (int i = vcashierid.length(); i < 2; i++) {
                vcashierid.insert(0, "0");
            }
            
            // The key layout is a slash, the branch code, the cashier, the yyMMdd date and a
            // closing slash, so branch B1 and cashier 7 give /B107 followed by the date and a
            // slash.
            vtrxcode = new StringBuilder(vbranchid != null ? vbranchid : "");
            vtrxcode.insert(0, "/");
            vtrxcode.append(vcashierid);
            vtrxcode.append(vdate);
            vtrxcode.append("/");

            vcurno = null;
            DataSet dsNCountp = NCountP.getInstance().getDataSet();
            lookupRow = new DataRow(dsNCountp, new String[]{"noid", "trxcode"});
            lookupRow.setString("noid", pnoid);
            lookupRow.setString("trxcode", vtrxcode.toString());
            if (dsNCountp.locate(lookupRow, Locate.FIRST)) {
                vcurno = dsNCountp.getLong("curno");
            }
            // The first number for a new key is 1, stored in a newly inserted NCountP row;
            // otherwise the located row's curno is raised by one in place.
            if (vcurno == null) {
                vcurno = 1L;
                dsNCountp.insertRow(false);
                dsNCountp.setString("noid", pnoid);
                dsNCountp.setString("trxcode", vtrxcode.toString());
                dsNCountp.setLong("curno", vcurno);
            } else {
                Long l = vcurno;
                vcurno = vcurno + 1;
                dsNCountp.setLong("curno", vcurno);
            }
            // Queued with BDM.getDefault().addTransaction instead of being saved directly.
            BDM.getDefault().addTransaction(dsNCountp);
            vtrxno.append(vtrxcode);
            vcurnostr = new StringBuilder(String.valueOf(vcurno));
        } else {
            // Global counter path: NCount's curno is raised by one and written back to the row
            // located above.
            vcurno = vcurno + 1;
            vcurnostr = new StringBuilder(String.valueOf(vcurno));
            dsNCount.setLong("curno", vcurno);
            BDM.getDefault().addTransaction(dsNCount);
        }

        // The time part is the current hour and minute, so 09:30 gives 0930.
        String vtime = sdfTime.format(BHelp.getCurrentDate());

        // Drops the last character. In the per-context path that is the key's closing slash; in
        // the global path it is the last character of transcode.
        vtrxno.setLength(vtrxno.length() - 1);
        vtrxno.append(vtime);
        vtrxno.append("/");
        // The counter is padded to three digits, so 5 becomes 005, while 1234 keeps all four
        // digits.
        for (int i = vcurnostr.length(); i < 3; i++) {
            vcurnostr.insert(0, "0");
        }
        vtrxno.append(vcurnostr);

        pvalue = vtrxno.toString();
        return pvalue;
    }
}
