/*
 * Checks that a goods request exists. The Sreq dataset is loaded and the first row whose sreqno
 * matches is copied into resultRow. IllegalStateException is thrown unless that row was found with
 * a non-null sreqdate, so a matching row with no date fails the same way.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.Sreq;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.sql.Date;

/**
 * Convert untuk h2
 */
public class SP_sreq_new {

    public SP_sreq_new() {

    }

    public static void execute(String psreqno) throws Exception {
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
    }

}
