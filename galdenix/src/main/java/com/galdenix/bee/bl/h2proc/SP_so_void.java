/*
 * Voids or removes a sales order. The order is first confirmed by looking up its sono and
 * requiring a non-null sodate. With the delete flag set, every SOD row for that number is deleted,
 * then the SO row, and each dataset is handed to BDM as a transaction, details first. Otherwise
 * only the SO row changes: it is marked void and given the note and the current time.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.SO;
import com.galdenix.bee.bl.SOD;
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
public class SP_so_void {

    public SP_so_void() {

    }

    public static void execute(String psono, Boolean pdodelete, String psonote) throws Exception {
        Date vsodate = null;

        SO.getInstance().Load();
        DataSet dsSo = SO.getInstance().getDataSet();

        DataRow resultRow = new DataRow(dsSo);
        DataRow lookupRow = new DataRow(dsSo, "sono");

        lookupRow.setString("sono", psono);

        if (dsSo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            vsodate = resultRow.getDate("sodate");
        }

        if (vsodate == null) {
            throw new IllegalStateException(String.format("Order penjualan #%s tidak ditemukan !", psono));
        }

        // pdodelete is a Boolean object, so a null flag throws NullPointerException here when it
        // is unboxed.
        if (pdodelete) {
            SOD.getInstance().Load();

            DataSet dsSod = SOD.getInstance().getDataSet();
            lookupRow = new DataRow(dsSod, "sono");
            lookupRow.setString("sono", psono);

            // locate makes the first match the current row. Deleting it and searching again from
            // the start repeats until no detail row with this sono is left, so with zero matches
            // the loop ends at once.
            while (dsSod.locate(lookupRow, Locate.FIRST)) {
                dsSod.deleteRow();
            }
            BDM.getDefault().addTransaction(new ArrayList<>(Arrays.asList(new DataSet[]{dsSod})));

            // lookupRow was rebuilt over dsSod above, so a fresh key row over dsSo is needed
            // before locating the header.
            lookupRow = new DataRow(dsSo, "sono");
            lookupRow.setString("sono", psono);
            if (dsSo.locate(lookupRow, Locate.FIRST)) {
                dsSo.deleteRow();
            }

            BDM.getDefault().addTransaction(new ArrayList<>(Arrays.asList(new DataSet[]{dsSo})));
        } else {
            lookupRow = new DataRow(dsSo, "sono");
            lookupRow.setString("sono", psono);
            // Unlike lookup, locate moves the cursor to the match, which is the row the setters
            // below change.
            if (dsSo.locate(lookupRow, Locate.FIRST)) {
                dsSo.setBoolean("isvoid", true);
                dsSo.setString("sonote", psonote);
                dsSo.setTimestamp("upddate", BHelp.getCurrentDateTime());
                BDM.getDefault().addTransaction(dsSo);
            }
        }
    }

}
