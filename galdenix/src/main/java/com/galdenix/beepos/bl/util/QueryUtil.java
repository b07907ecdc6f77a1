/*
 * Runs SQL text against a BDM database through DataExpress QueryDataSet objects. getData opens a
 * data set and returns it for the caller to close. The single-value readers open one, read the
 * first row and close it in a finally block. executeQuery runs statements and treats the driver's
 * no-result error as success.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

public class QueryUtil {

    /**
     * Example: ids 3, 7 and 5 give 7, and getNextID then returns 8; an empty table gives 0 and 1.
     */
    public static Long getLastID(String table) {
        return getId("id", table);
    }

    public static Long getNextID(String table) {
        return getId("id", table) + 1;
    }

    /**
     * Descending order with LIMIT 1 fetches the largest value of the column without an aggregate.
     */
    private static Long getId(String column, String table) {
        String sql = String.format("SELECT %1$s FROM %2$s ORDER BY %1$s DESC LIMIT 1", column, table);
        DataSet ds = getData(sql);
        try {
            if (ds.getRowCount() > 0) {
                return ds.getLong(column);
            }
            return 0L;
        } finally {
            ds.close();
        }
    }

    public static String getString(String column, String table, String filter, Long filterValue) {
        // filterValue is inserted as text, so filter "bp_id" with 5 produces WHERE bp_id=5; the
        // result is null when no row matches.
        String sql = String.format("SELECT %1$s FROM %2$s WHERE %3$s=%4$s ORDER BY %1$s DESC LIMIT 1", column, table, filter, filterValue);
        DataSet ds = getData(sql);
        try {
            if (ds.getRowCount() > 0) {
                return ds.getString(column);
            }
            return null;
        } finally {
            ds.close();
        }
    }

    public static DataSet getData(String sql) {
        return getData(null, sql);
    }

    /**
     * A null bdm falls back to BDM.getDefault(). The returned set is open and owned by the caller,
     * who must close it.
     */
    public static DataSet getData(BDM bdm, String sql) {
        BDM bdmExec;
        if (bdm == null) {
            bdmExec = BDM.getDefault();
        } else {
            bdmExec = bdm;
        }
        QueryDataSet qds = new QueryDataSet();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(bdmExec.getDatabase(), sql));
        qds.open();
        return qds;
    }

    public static String getStringDataValue1(String sql) {
        // Reads column 0 of the first row, or null when there is none.
        DataSet ds = getData(null, sql);
        try {
            return ds.getRowCount() > 0 ? ds.getString(0) : null;
        } finally {
            ds.close();
        }
    }

    public static void executeQuery(BDM bdm, String sql, boolean closeConnecetion) {
        QueryDataSet qds = new QueryDataSet();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(bdm.getDatabase(), sql));
        try {
            qds.open();
        } catch (Exception ex) {
            // statements without a result set are not treated as errors
            if (ex != null && BHelp.getExceptionDetail(ex).indexOf("No results were returned by the query") >= 0) {
                return;
            } else {
                throw ex;
            }
        } finally {
            // This finally block also runs on the early return, so the data set is closed, and the
            // connection too when requested, whether the statement succeeded, returned no rows or
            // failed.
            if (qds.isOpen()) {
                qds.close();
            }
            if (closeConnecetion) {
                bdm.getDatabase().closeConnection();
            }
        }
    }

}
