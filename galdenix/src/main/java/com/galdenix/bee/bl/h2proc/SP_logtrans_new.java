/*
 * Records one transaction log entry: execute inserts a row into the shared LogTrans dataset, fills
 * reference type, number, creator, status, time and note from its arguments, and passes the
 * dataset to BDM's default transaction.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.LogTrans;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

import java.sql.Timestamp;

public class SP_logtrans_new {

    public SP_logtrans_new() {
    }

    public static void execute(String preftype, String prefno, String pcrtby,
            String pstat, Timestamp pcrtdate, String pnote) {

        LogTrans logTrans = LogTrans.getInstance();
        DataSet dsLog = logTrans.getDataSet();
        dsLog.insertRow(false);
        dsLog.setString("reftype", preftype);
        dsLog.setString("refno", prefno);
        dsLog.setString("crtby", pcrtby);
        dsLog.setString("status", pstat);
        dsLog.setTimestamp("crtdate", pcrtdate);
        dsLog.setString("note", pnote);
        BDM.getDefault().addTransaction(dsLog);
    }
}
