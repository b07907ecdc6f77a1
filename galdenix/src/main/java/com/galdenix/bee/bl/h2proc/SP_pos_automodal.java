/*
 * Opens a cashier session with a starting float by moving cash from the branch cash to the
 * cashier's own cash. Execute reads the session's shift and draws a new CSTR number from
 * ftransnoget. It resolves cash ids, currencies and exchange rates for both sides, inserts the
 * transfer row into the shared CsTr dataset and adds it to BDM's default transaction. Finally it
 * runs spcstr_new on that number to post it.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Branch;
import com.galdenix.bee.bl.Cash;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.bee.bl.CsTr;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

public class SP_pos_automodal {

    public SP_pos_automodal() {
    }

    /**
     * pstartbal becomes both the transfer amount and the foreign amount; puserid is stored as text
     * in the creator and updater columns.
     */
    public static void execute(Long pcashierid,
            Long pbranchid,
            Long puserid,
            String ppossesno,
            java.math.BigDecimal pstartbal) throws Exception {

        java.math.BigDecimal vamount = null;
        String vshift = null;

        Posses posses = Posses.getInstance();
        DataSet dsPosses = posses.getDataSet();
        DataRow resultRow = new DataRow(dsPosses);
        DataRow lookupRow = new DataRow(dsPosses, "possesno");
        lookupRow.setString("possesno", ppossesno);
        // If the session is not found, the shift stays null and the note reads "shift: null".
        if (dsPosses.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vshift = resultRow.getString("shift");
        }

        // The number is drawn for type CSTR, today's date, the branch id and the cashier id, and
        // is read from the function's value after the call.
        H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
        ftransnoget.execute("CSTR", BHelp.getCurrentDate_SQL(), pbranchid, pcashierid);
        String vcstrno = ftransnoget.getValue().toString();

        String vbranchid = Branch.getInstance().getBranchId(pbranchid);

        vamount = pstartbal;
        String vposid = Pos.getInstance().getPosId(pcashierid);
        // The POS's branch cash is the source and its own cash is the destination, the reverse of
        // the collection in SP_pos_collectauto.
        String vcashidasal = Pos.getInstance().getCashBranchID(vposid);
        String vnote = String.format("Modal untuk kasir: %s shift: %s", vposid, vshift);

        String vcashiddest = Pos.getInstance().getCashID(vposid);
        // Only a missing destination cash stops the call, and it does so before any row is
        // inserted.
        if (vcashiddest == null) {
            throw new IllegalStateException("Kas untuk kasir \'" + vposid + "\' belum disetting (sppos_automodal)");
        }

        String vcrcidasal = Cash.getInstance().getCrcID(vcashidasal);
        String vcrciddest = Cash.getInstance().getCrcID(vcashiddest);

        // Each rate is found by first converting the cash's currency code to a currency id.
        java.math.BigDecimal vexcrateasal = Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", vcrcidasal));
        java.math.BigDecimal vexcratedest = Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", vcrciddest));

        CsTr cstr = CsTr.getInstance();
        DataSet dsCstr = cstr.getDataSet();
        dsCstr.insertRow(false);
        dsCstr.setString("cstrno", vcstrno);
        dsCstr.setString("cashid1", vcashidasal);
        dsCstr.setString("crcid1", vcrcidasal);
        dsCstr.setBigDecimal("excrate1", vexcrateasal);

        dsCstr.setString("cashid2", vcashiddest);
        dsCstr.setString("crcid2", vcrciddest);
        dsCstr.setBigDecimal("excrate2", vexcratedest);

        dsCstr.setBigDecimal("cstramt", vamount);
        dsCstr.setDate("cstrdate", BHelp.getCurrentDate_SQL());
        dsCstr.setString("crtby", String.valueOf(puserid));
        dsCstr.setTimestamp("crtdate", BHelp.getCurrentDateTime());
        dsCstr.setString("updby", String.valueOf(puserid));
        dsCstr.setTimestamp("upddate", BHelp.getCurrentDateTime());
        dsCstr.setString("cstrnote", vnote);
        dsCstr.setBigDecimal("foreignamt", vamount);
        dsCstr.setString("reftype", "POSSES");
        dsCstr.setString("refno", ppossesno);
        dsCstr.setString("branchid", vbranchid);
        
        // The row has to be in the CsTr dataset before spcstr_new runs, because that procedure
        // finds the transfer there by number.
        BDM.getDefault().addTransaction(dsCstr);

        H2Proc cstr_new = H2Factory.getProcedure("spcstr_new");
        cstr_new.execute(vcstrno);
    }
}
