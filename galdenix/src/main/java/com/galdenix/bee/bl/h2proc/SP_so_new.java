/*
 * Checks that a sales order exists. It loads the SO dataset, copies out the first row whose sono
 * equals the given number, and throws IllegalStateException unless that row was found with a
 * non-null sodate.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.SO;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Convert untuk h2
 */
public class SP_so_new {

    public SP_so_new() {

    }

    public static void execute(String psono) throws Exception {
        Date vsodate = null;
        String vpossesno = null;
        BigDecimal vdpamt = null;

        SO.getInstance().Load();
        DataSet dsSo = SO.getInstance().getDataSet();

        DataRow resultRow = new DataRow(dsSo);
        DataRow lookupRow = new DataRow(dsSo, "sono");

        lookupRow.setString("sono", psono);

        // lookup copies the match into resultRow without moving the dataset's cursor. When nothing
        // matches, the locals keep their null start and the check below fails.
        if (dsSo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vsodate = resultRow.getDate("sodate");
            vpossesno = resultRow.getString("refno");
            vdpamt = resultRow.getBigDecimal("dpamt");
        }

        if (vsodate == null) {
            throw new IllegalStateException(String.format("Order penjualan #%s tidak ditemukan !", psono));
        }
    }

}
