/*
 * In-memory lookup table of the two reset scopes a report aggregate may use, built once and shared
 * through getInstance.
 */
package com.galdenix.lib.report;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

/**
 * When a text-report aggregate (rpar.rparreset) starts again: resetid, resetdesc.
 */
public class BRptReset extends BSimpleData {

    private static BRptReset singleton;

    /**
     * BTextReport compares the upper-cased rpar.rparreset with PAGE to drop an aggregate at each
     * page break. Any other value, REPORT included, lets it run until the report is processed
     * again.
     */
    static final String REPORT = "REPORT";
    static final String PAGE = "PAGE";

    public BRptReset() {
        super("resetid", "resetdesc");
        createDataSet(new Column[]{new Column("resetid", "resetid", Variant.STRING),
            new Column("resetdesc", "resetdesc", Variant.STRING)});
        dataset.open();
        DataRow row = new DataRow(dataset);
        // One DataRow is refilled for the second entry before it is added.
        row.setString("resetid", REPORT);
        row.setString("resetdesc", "Laporan");
        dataset.addRow(row);
        row.setString("resetid", PAGE);
        row.setString("resetdesc", "Halaman");
        dataset.addRow(row);
    }

    public static synchronized BRptReset getInstance() {
        if (singleton == null) {
            singleton = new BRptReset();
        }
        return singleton;
    }

    public String getResetDesc(String resetid) {
        // Looks up resetdesc by resetid through the inherited find.
        return find("resetid", resetid, "resetdesc");
    }
}
