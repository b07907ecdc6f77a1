/*
 * Posts a saved cash transfer into the cash ledger. Execute finds the transfer row by number in
 * the shared CsTr dataset and copies its fields into locals. It stops with an exception when no
 * row matched. For a non-draft transfer whose two cash ids differ, it reads both cash
 * descriptions, then calls spcasha_new twice: once with the amount negated on the source cash, and
 * once with the amount unchanged on the destination. Last, it records a NEW entry through
 * splogtrans_new. The transfer row must already be in the CsTr dataset when this runs, as the pos
 * procedures below arrange.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.CsTr;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

public class SP_cstr_new {

    /**
     * Takes the transfer number; a draft or missing isdraft value makes the call return after the
     * lookup without posting anything.
     */
    public static void execute(String pcstrno) throws Exception {

        String vbranchid = null;
        String vcashidasal = null;
        String vcashiddest = null;
        java.sql.Date vcstrdate = null;
        java.math.BigDecimal vamount = null;
        String vcrtby = null;
        java.sql.Timestamp vcrtdate = null;
        String vupdby = null;
        java.sql.Timestamp vupddate = null;
        String vcstrnote = null;
        String vdeptid = null;
        String vprojectid = null;
        java.math.BigDecimal vexcrateasal = null;
        java.math.BigDecimal vexcratedest = null;
        String vcrcidasal = null;
        String vcrciddest = null;
        Boolean visdraft = null;

        String vcashdescasal = null;
        String vcashdescdest = null;

        CsTr cstr = CsTr.getInstance();
        DataSet dsCstr = cstr.getDataSet();
        DataRow resultRow = new DataRow(dsCstr);
        // The lookup row holds only the cstrno column, so the search matches on the transfer
        // number alone and the first match is copied into resultRow.
        DataRow lookupRow = new DataRow(dsCstr, "cstrno");
        lookupRow.setString("cstrno", pcstrno);
        if (dsCstr.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vbranchid = resultRow.getString("branchid");
            vcashidasal = resultRow.getString("cashid1");
            vcashiddest = resultRow.getString("cashid2");
            vcstrdate = resultRow.getDate("cstrdate");
            vamount = resultRow.getBigDecimal("cstramt");
            vcrtby = resultRow.getString("crtby");
            vcrtdate = resultRow.getTimestamp("crtdate");
            vupdby = resultRow.getString("updby");
            vupddate = resultRow.getTimestamp("upddate");
            vcstrnote = resultRow.getString("cstrnote");
            resultRow.getString("reftype");
            resultRow.getString("refno");
            vdeptid = resultRow.getString("deptid");
            vprojectid = resultRow.getString("prjid");
            resultRow.getBigDecimal("foreignamt");
            vexcrateasal = resultRow.getBigDecimal("excrate1");
            vexcratedest = resultRow.getBigDecimal("excrate2");
            resultRow.getBigDecimal("excrate3");
            vcrcidasal = resultRow.getString("crcid1");
            vcrciddest = resultRow.getString("crcid2");
            visdraft = resultRow.getBoolean("isdraft");
        }
        // The transfer date doubles as the found flag: it stays null when the lookup failed, and a
        // found row with a null date is rejected the same way.
        if (vcstrdate == null) {
            throw new IllegalStateException("Mutasi kas #" + pcstrno + " tidak ditemukan !");
        }
        // Only an explicit false posts entries; a null isdraft is treated like a draft.
        if (visdraft != null && visdraft == false) {
            // Two null cash ids count as the same cash, so they are rejected along with two equal
            // ids.
            if (vcashidasal == null ? vcashiddest == null : vcashidasal.equals(vcashiddest)) {
                throw new IllegalStateException("Kas asal dan kas tujuan tidak boleh sama !");
            }

            Cash cash = Cash.getInstance();
            DataSet dsCash = cash.getDataSet();
            resultRow = new DataRow(dsCash);
            // A description stays null when its cash id is not in the Cash dataset; the same
            // lookup row is reused for the destination by resetting its cashid value.
            lookupRow = new DataRow(dsCash, "cashid");
            lookupRow.setString("cashid", vcashidasal);
            if (dsCash.lookup(lookupRow, resultRow, Locate.FIRST)) {
                vcashdescasal = resultRow.getString("cashdesc");
            }
            resultRow = new DataRow(dsCash);
            lookupRow.setString("cashid", vcashiddest);
            if (dsCash.lookup(lookupRow, resultRow, Locate.FIRST)) {
                vcashdescdest = resultRow.getString("cashdesc");
            }
            StringBuilder vcashanote = new StringBuilder();
            vcashanote.append((vcstrnote != null? vcstrnote: ""));
            vcashanote.append(", mutasi dari ");
            vcashanote.append((vcashdescasal != null? vcashdescasal: "Kas asal"));
            vcashanote.append(" ke ");
            vcashanote.append((vcashdescdest != null? vcashdescdest: "Kas tujuan"));

            // For an amount of 250000, the source cash gets -250000 and the destination gets
            // +250000. Both entries are tagged CSTR with this transfer number and carry each
            // side's own currency and exchange rate.
            H2Proc casha_new = H2Factory.getProcedure("spcasha_new");
            // outgoing entry on the source cash account
            casha_new.execute(vcashidasal, null, "CSTR", vcstrdate, "O", "CSTR", pcstrno, vamount.multiply(BigDecimal.valueOf(-1)), vcstrnote, true,
                    vcrtby, vcrtdate, vupdby, vupddate, vbranchid, vdeptid, vprojectid, true, vcrcidasal, vexcrateasal, java.math.BigDecimal.ONE, null);

            // incoming entry on the destination cash account
            casha_new.execute(vcashiddest, null, "CSTR", vcstrdate, "I", "CSTR", pcstrno, vamount, vcstrnote, true,
                    vcrtby, vcrtdate, vupdby, vupddate, vbranchid, vdeptid, vprojectid, true, vcrciddest, vexcratedest, java.math.BigDecimal.ONE, null);

            // Logged with type CSTR, this transfer number, its creator, status NEW, the current
            // time and no note.
            H2Proc logtrans_new = H2Factory.getProcedure("splogtrans_new");
            logtrans_new.execute("CSTR", pcstrno, vcrtby, "NEW", BHelp.getCurrentDateTime(), null);
        }
    }
}
