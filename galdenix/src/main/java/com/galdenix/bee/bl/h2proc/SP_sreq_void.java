/*
 * Voids or removes a goods request held in the Sreq dataset, after confirming it by sreqno and a
 * non-null sreqdate. With pdodelete true, all SreqD rows for the number are deleted and queued
 * with BDM, then the header row is deleted and queued. With false, the header stays: isvoid is
 * set, the note is stored, upddate gets the current time, and that dataset alone is queued.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Sreq;
import com.galdenix.bee.bl.SreqD;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Convert untuk h2
 */
public class SP_sreq_void {

    public static void execute(String psreqno, Boolean pdodelete, String psreqnote) throws Exception {
        Date vsreqdate = null;

        Sreq.getInstance().Load();
        DataSet dsSreq = Sreq.getInstance().getDataSet();

        DataRow resultRow = new DataRow(dsSreq);
        DataRow lookupRow = new DataRow(dsSreq, "sreqno");

        lookupRow.setString("sreqno", psreqno);

        if (dsSreq.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vsreqdate = resultRow.getDate("sreqdate");
        }

        if (vsreqdate == null) {
            throw new IllegalStateException(String.format("Permintaan Barang #%s tidak ditemukan !", psreqno));
        }

        // The flag is a Boolean object, so passing null fails with NullPointerException when it is
        // unboxed.
        if (pdodelete) {
            SreqD.getInstance().Load();
            DataSet dsSreqd = SreqD.getInstance().getDataSet();
            lookupRow = new DataRow(dsSreqd, "sreqno");
            lookupRow.setString("sreqno", psreqno);
            // Each pass finds the first remaining detail row and deletes it, so the loop ends only
            // once no row with this sreqno is left. With no detail rows it never runs.
            while (dsSreqd.locate(lookupRow, Locate.FIRST)) {
                dsSreqd.deleteRow();
            }
            BDM.getDefault().addTransaction(new ArrayList<>(Arrays.asList(new DataSet[]{dsSreqd})));

            // The earlier key row now belongs to dsSreqd's structure, so a new one over dsSreq is
            // made for locating the header.
            lookupRow = new DataRow(dsSreq, "sreqno");
            lookupRow.setString("sreqno", psreqno);
            if (dsSreq.locate(lookupRow, Locate.FIRST)) {
                dsSreq.deleteRow();
            }
            BDM.getDefault().addTransaction(new ArrayList<>(Arrays.asList(new DataSet[]{dsSreq})));
        } else {
            lookupRow = new DataRow(dsSreq, "sreqno");
            lookupRow.setString("sreqno", psreqno);
            // locate, not lookup, is used here because the setters and deleteRow act on the
            // dataset's current row.
            if (dsSreq.locate(lookupRow, Locate.FIRST)) {
                dsSreq.setBoolean("isvoid", true);
                dsSreq.setString("sreqnote", psreqnote);
                dsSreq.setTimestamp("upddate", BHelp.getCurrentDateTime());
                BDM.getDefault().addTransaction(dsSreq);
            }
        }
    }

}
