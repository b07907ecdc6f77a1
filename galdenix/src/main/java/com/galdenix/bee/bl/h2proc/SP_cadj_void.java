/*
 * Voids or deletes a cash adjustment. It confirms the header exists, reverses the cash activity
 * recorded under reftype "CADJ" and the adjustment number, then either deletes the header row or
 * marks it void and registers the dataset with the default BDM.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.CAdj;
import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.sql.Timestamp;

public class SP_cadj_void {
    public SP_cadj_void() {
    }

    public static void execute(String pcadjno, Boolean pdodelete) throws
            Exception {
        Timestamp vcadjdate = null;
        String vcashid = null;
        Boolean visdraft = null;

        // get Head data
        DataSet dsCadj = CAdj.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsCadj);
        DataRow lookupRow = new DataRow(dsCadj, "cadjno");
        lookupRow.setString("cadjno", pcadjno);
        if (dsCadj.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vcashid = resultRow.getString("cashid");
            vcadjdate = resultRow.getTimestamp("cadjdate");
            visdraft = (Boolean) resultRow.getBoolean("isdraft");
        }

        // A missing header leaves vcashid null and stops here, before any reversal.
        if (vcashid == null) {
            throw new IllegalStateException(String.format(
                    "Penyesuaian kas %s tidak ditemukan !", pcadjno));
        }
        H2Proc casha_void_byref = H2Factory.getProcedure("spcasha_void_byref");
        casha_void_byref.execute("CADJ", pcadjno);

        // set Void
        if (dsCadj.locate(lookupRow, Locate.FIRST)) {
            // The same lookupRow is reused with locate, which moves the cursor onto the header so
            // that deleteRow or setBoolean act on it.
            if (pdodelete) {
                dsCadj.deleteRow();
            } else {
                dsCadj.setBoolean("isvoid", true);
            }
            BDM.getDefault().addTransaction(dsCadj);
        }

    }
}
