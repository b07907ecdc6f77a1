/*
 * Static helpers that prepare a DataExpress dataset before it is opened: they add columns, set the
 * save table and mark row-id columns. Nothing is kept between calls, and the class cannot be
 * instantiated.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

/**
 * Static helpers for DataExpress datasets.
 */
public final class JBHelp {

    private JBHelp() {
    }

    /**
     * Adds the columns to a (closed) dataset and, for a query dataset, names the table its
     * changes are saved to and marks the key columns as row ids, by which updates and deletes
     * find their rows.
     */
    public static void initColumns(StorageDataSet ds, Column[] cols, String[] idNames, String tableName) {
        if (cols != null) {
            for (Column col : cols) {
                ds.addColumn(col);
            }
        }
        // The table name is set only when one is given, so a null tableName leaves any earlier
        // table name in place.
        if (ds instanceof QueryDataSet qds && tableName != null) {
            qds.setTableName(tableName);
        }
        if (idNames != null && ds instanceof QueryDataSet) {
            for (String id : idNames) {
                // Null, blank and "*" entries are skipped, and the rest are trimmed, so " id "
                // marks column "id" while {"*"} marks no column at all.
                if (id != null && !id.trim().isEmpty() && !"*".equals(id.trim())) {
                    ((QueryDataSet) ds).setRowId(id.trim(), true);
                }
            }
        }
    }
}
