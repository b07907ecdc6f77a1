/*
 * Provides a fixed, in-memory list of paper width choices with no database load: the constructor
 * builds a two-column dataset and adds five rows whose id and description are the same text.
 * getInstance lazily creates one shared copy, and nothing here clears or rebuilds it.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class PaperWidth extends BSimpleData {

    private static PaperWidth singleton = null;

    public PaperWidth() {
        super("paperwidth", "paperwidth");
        initBTable();

    }

    public static synchronized PaperWidth getInstance() {
        if (singleton == null) {
            singleton = new PaperWidth();
        }
        return singleton;
    }


    private void initBTable() {
        //init column and dataset
        Column cols[] =
                {
                    new Column("paperwidthid", "paperwidthid", Variant.STRING),
                    new Column("paperwidthdesc", "paperwidthdesc", Variant.STRING)
                };
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();

        // One DataRow is reused, filled by column index (0 id, 1 description) and added once per
        // choice, in this order.
        DataRow row = new DataRow(dataset);

        row.setString(0, "58");
        row.setString(1, "58");
        dataset.addRow(row);

        row.setString(0, "76");
        row.setString(1, "76");
        dataset.addRow(row);

        row.setString(0, "80");
        row.setString(1, "80");
        dataset.addRow(row);

        row.setString(0, "CONTINUOUS");
        row.setString(1, "CONTINUOUS");
        dataset.addRow(row);

        row.setString(0, "WARTEL");
        row.setString(1, "WARTEL");
        dataset.addRow(row);
    }
}
