/*
 * Holds a fixed in-memory list of report band type names in a single desc column, with six rows
 * filled by the code here rather than a query. Callers reach one shared instance through
 * getInstance.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

public class RbandTypeSetting extends BSimpleData {

    private static RbandTypeSetting singleton = null;

    public static synchronized RbandTypeSetting getInstance() {
        if (singleton == null) {
            singleton = new RbandTypeSetting();
        }
        return singleton;
    }

    public RbandTypeSetting() {
        super("rbandtype", "rbandtype");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("desc", "desc", Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        createDataSet(cols);

        dataset.open();

        // The same DataRow is refilled before each addRow, so the rows come in the order TITLE,
        // PAGEHEADER, DETAIL, SUBREPORT, SUMMARY, PAGEFOOTER. Index 0 is desc only while
        // addAdditionalColumn keeps the declared columns first.
        DataRow row = new DataRow(dataset);
        row.setString(0, "TITLE");
        dataset.addRow(row);
        row.setString(0, "PAGEHEADER");
        dataset.addRow(row);
        row.setString(0, "DETAIL");
        dataset.addRow(row);
        row.setString(0, "SUBREPORT");
        dataset.addRow(row);
        row.setString(0, "SUMMARY");
        dataset.addRow(row);
        row.setString(0, "PAGEFOOTER");
        dataset.addRow(row);
    }
}
