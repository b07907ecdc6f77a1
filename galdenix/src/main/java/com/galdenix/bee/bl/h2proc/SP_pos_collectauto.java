/*
 * Closes out a cashier session by moving its ending cash from the cashier's cash to the branch
 * cash. Execute requires a session with this number that is not yet collected. It resolves branch
 * and cashier ids, both cash ids, currencies and exchange rates, and takes the ending balance from
 * the session's endcash. When that balance is zero or more, it inserts a CSTR transfer row into
 * the shared CsTr dataset, adds it to BDM's default transaction and runs spcstr_new on it. It then
 * marks the session row collected with end and update times.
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

import java.math.BigDecimal;

public class SP_pos_collectauto {

    public SP_pos_collectauto() {
    }

    public static void execute(String ppossesno) throws Exception {

        String vposid = null;
        String vshift = null;
        String vbranchcode = null;
        String vusrid = null;

        DataSet dsPosses = Posses.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPosses);
        // The lookup matches on both columns, so a session already flagged iscollect is treated
        // the same as a missing one and causes the exception below.
        DataRow lookupRow = new DataRow(dsPosses, new String[]{"possesno", "iscollect"});
        lookupRow.setString("possesno", ppossesno);
        lookupRow.setBoolean("iscollect", false);
        if (dsPosses.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vposid = resultRow.getString("posid");
            vshift = resultRow.getString("shift");
            vusrid = resultRow.getString("usrid");
            vbranchcode = resultRow.getString("branchid");
        }
        if (vposid == null) {
            throw new IllegalStateException(String.format("Sesi kasir %s tidak ditemukan atau sudah disetorkan sebelumnya !", ppossesno));
        }

        // The session stores codes, so they are turned into numeric ids here for ftransnoget.
        Long vbranchid = Branch.getInstance().getIdByColumn("branchid", vbranchcode);
        Long vcashierid = Pos.getInstance().getIdByColumn("posid", vposid);

        // The source is the cashier's own cash and the destination is the branch cash.
        String vcashid1 = Pos.getInstance().getCashID(vposid),
                vcashid2 = Pos.getInstance().getCashBranchID(vposid);
        String vcrcid1 = Cash.getInstance().getCrcID(vcashid1),
                vcrcid2 = Cash.getInstance().getCrcID(vcashid2);
        java.math.BigDecimal vexcrate1 = Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", vcrcid1)),
                vexcrate2 = Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", vcrcid2));

        BHelp.getCurrentDateTime();

        java.math.BigDecimal vendbal;
        lookupRow = new DataRow(dsPosses, "possesno");
        lookupRow.setString("possesno", ppossesno);

        // ending cash of the session, or the current cash balance if the session row is missing
        if (dsPosses.locate(lookupRow, Locate.FIRST)) {
            vendbal = dsPosses.getBigDecimal("endcash");
        } else {
            vendbal = Cash.getInstance().getCashbal(vcashid1);
        }
        String vcstrnote = String.format("Setoran kasir: %s shift: %s", vposid, vshift);

        // An ending cash of 150000 creates a transfer of 150000, and an ending cash of 0 still
        // creates a zero transfer. A negative one creates no transfer, but the session is still
        // closed below.
        if (vendbal.compareTo(BigDecimal.ZERO) >= 0) {
            H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
            ftransnoget.execute("CSTR", BHelp.getCurrentDate_SQL(), vbranchid, vcashierid);
            String vcstrno = ftransnoget.getValue().toString();

            CsTr cstr = CsTr.getInstance();
            DataSet dsCstr = cstr.getDataSet();
            dsCstr.insertRow(false);
            dsCstr.setString("cstrno", vcstrno);
            dsCstr.setString("cashid1", vcashid1);
            dsCstr.setString("crcid1", vcrcid1);
            dsCstr.setBigDecimal("excrate1", vexcrate1);

            dsCstr.setString("cashid2", vcashid2);
            dsCstr.setString("crcid2", vcrcid2);
            dsCstr.setBigDecimal("excrate2", vexcrate2);

            dsCstr.setBigDecimal("cstramt", vendbal);
            dsCstr.setDate("cstrdate", BHelp.getCurrentDate_SQL());
            dsCstr.setString("crtby", vusrid);
            dsCstr.setTimestamp("crtdate", BHelp.getCurrentDateTime());
            dsCstr.setString("updby", vusrid);
            dsCstr.setTimestamp("upddate", BHelp.getCurrentDateTime());
            dsCstr.setString("cstrnote", vcstrnote);
            dsCstr.setBigDecimal("foreignamt", vendbal);
            dsCstr.setString("reftype", "POSSES");
            dsCstr.setString("refno", ppossesno);
            // Unlike the number lookup, the branchid column receives the branch code read from the
            // session.
            dsCstr.setString("branchid", vbranchcode);
            
            BDM.getDefault().addTransaction(dsCstr);

            H2Proc cstr_new = H2Factory.getProcedure("spcstr_new");
            cstr_new.execute(vcstrno);
        }

        // The session row is located again by number alone, because this time it must become the
        // current row so it can be edited, rather than copied out.
        lookupRow = new DataRow(dsPosses, "possesno");
        lookupRow.setString("possesno", ppossesno);
        if (dsPosses.locate(lookupRow, Locate.FIRST)) {
            dsPosses.setBoolean("iscollect", true);
            dsPosses.setTimestamp("endtime", BHelp.getCurrentDateTime());
            dsPosses.setTimestamp("upddate", BHelp.getCurrentDateTime());
            
            BDM.getDefault().addTransaction(dsPosses);
        }

    }

}
