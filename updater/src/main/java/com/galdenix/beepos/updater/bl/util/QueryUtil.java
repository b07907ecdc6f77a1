/*
 * Helpers that run SQL text through a QueryDataSet bound to a BDM database, using BDM.getDefault()
 * when no BDM is given. getId and getString build one-row queries with String.format and fetch
 * them through getData. They close the data set in a finally block, so callers get plain values.
 * getData itself hands back an open data set, and the caller must close it. executeQuery runs
 * statements that return no result set and can close the connection afterwards.
 */
package com.galdenix.beepos.updater.bl.util;

import com.galdenix.beepos.updater.lib.BHelp;
import com.galdenix.beepos.updater.lib.data.BDM;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

public class QueryUtil {

    /**
     * Get id terakhir berdasarkan primary key dari table tabel
     *
     * @return 0 jika tidak ada data
     */
    public static Long getLastID(String table) {
        return getId("id", table);
    }

    /**
     * Mendapatkan id berikutnya berdasarkan berdarakan primary key dari table
     */
    public static Long getNextID(String table) {
        return getId("id", table) + 1;
    }

    /**
     * Reads the highest value of column by sorting descending and taking one row. An empty table
     * yields 0, so getNextID then returns 1. The table and column text is pasted into the SQL as
     * given.
     */
    private static Long getId(String column, String table) {
        String sql = String.format("SELECT %1$s FROM %2$s ORDER BY %1$s DESC LIMIT 1", column, table);
        DataSet ds = QueryUtil.getData(sql);
        try {
            if (ds.getRowCount() > 0) {
                return ds.getLong(column);
            } else {
                return 0L;
            }
        } finally {
            ds.close();
        }
    }

    /**
     * Get String value by filterValue
     *
     * @return column match filterValue
     */
    public static String getString(String column, String table, String filter, Long filterValue) {
        // With column name, table orders, filter customer_id and value 5, the query is SELECT name
        // FROM orders WHERE customer_id=5 ORDER BY name DESC LIMIT 1. No matching row returns
        // null.
        String sql = String.format("SELECT %1$s FROM %2$s WHERE %3$s=%4$s ORDER BY %1$s DESC LIMIT 1", column, table, filter, filterValue);
        DataSet ds = QueryUtil.getData(sql);
        try {
            if (ds.getRowCount() > 0) {
                return ds.getString(column);
            }
            return null;
        } finally {
            ds.close();
        }
    }

    /**
     * Ambil data dari postgres.
     *
     * @return DataSet
     */
    public static DataSet getData(String sql) {
        return getData(null, sql);
    }

    /**
     * Ambil data dari postgres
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
        // open() runs the query at once, and the returned set stays open, so closing it is the
        // caller's job.
        qds.open();
        return qds;
    }

    /**
     * Eksekusi query
     */
    public static void executeQuery(BDM bdm, String sql, boolean closeConnecetion) {
        QueryDataSet qds = new QueryDataSet();
        boolean pass = false;
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(bdm.getDatabase(), sql));
        try {
            qds.open();
        } catch (RuntimeException ex) {
            if (ex != null) {
                //if query tidak mengembalikan object maka get isi exception
                if (BHelp.getExceptionDetail(ex).indexOf("No results were returned by the query") >= 0) {
                    pass = true;
                }
            }
            if (!pass) {
                throw ex;
            }
        } finally {
            // When the caller asks, the connection is closed both after success and after a thrown
            // exception.
            if (closeConnecetion) {
                bdm.getDatabase().closeConnection();
            }
        }
    }

}
