/*
 * In-memory lookup table of the aggregate functions a report parameter may name, built once and
 * shared through getInstance.
 */
package com.galdenix.lib.report;

import com.galdenix.lib.data.BSimpleData;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

/**
 * Aggregate functions a text-report parameter (rpar.rparfunc) can apply: funcid, funcdesc.
 */
public class BRptFunction extends BSimpleData {

    private static BRptFunction singleton;

    /**
     * Each row is {funcid, funcdesc}. The ids match the names BTextReport.Aggregate.value switches
     * on, and any other id falls through to the sum there.
     */
    static final String[][] FUNCTIONS = {
        {"SUM", "Jumlah"}, {"COUNT", "Banyak"}, {"AVG", "Rata-rata"}, {"MIN", "Minimum"}, {"MAX", "Maksimum"}};

    public BRptFunction() {
        super("funcid", "funcdesc");
        // Both columns are strings; the data set is opened before rows are added to it.
        createDataSet(new Column[]{new Column("funcid", "funcid", Variant.STRING),
            new Column("funcdesc", "funcdesc", Variant.STRING)});
        dataset.open();
        DataRow row = new DataRow(dataset);
        // One DataRow is refilled for each entry before it is added.
        for (String[] f : FUNCTIONS) {
            row.setString("funcid", f[0]);
            row.setString("funcdesc", f[1]);
            dataset.addRow(row);
        }
    }

    public static synchronized BRptFunction getInstance() {
        if (singleton == null) {
            singleton = new BRptFunction();
        }
        return singleton;
    }

    public String getFunctionDesc(String funcid) {
        // Looks up funcdesc by funcid through the inherited find.
        return find("funcid", funcid, "funcdesc");
    }
}
