/*
 * Writes SQL statements that describe table rows to the SQL log channel without running them. Each
 * logInsert or logUpdate overload that takes a table and key first calls selectQuery, which loads
 * rows into the shared qds field. It then formats each column value by data type through
 * getStringInsert or getStringUpdate. Because all these overloads share one qds and each select
 * closes the previous result, calls on one instance must not interleave. When the checkDataBp or
 * checkDataSrep flag is on (both start off), the formatters look up BP_ID or SREP_ID values and
 * may write a subquery by code in place of the number. The logDelete variants only format text and
 * never read the database.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.JBSQL;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogQueryUtil {

    /**
     * Statements are only written to this logger under LogConstant.LOG_SQL; nothing here sends
     * them to the database.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SQL);
    /**
     * Holds the result of the latest selectQuery. The table and key overloads of logInsert and
     * logUpdate read their rows from it right after selecting, and getQds exposes it to callers.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * When true, LONG columns named BP_ID in any case are looked up in the bp table by
     * getStringInsert(DataSet) and getStringUpdate. The overload that takes column overrides does
     * no such lookup.
     */
    private boolean checkDataBp = false;
    /**
     * Same as checkDataBp, but for SREP_ID columns and the srep table.
     */
    private boolean checkDataSrep = false;

    public QueryDataSet getQds() {
        return qds;
    }

    /**
     * Same as the six-argument form with no row id column.
     */
    public void selectQuery(String table, String key, Object keyVal, String field, String orderby) {

        selectQuery(table, key, keyVal, field, orderby, null);
    }

    /**
     * Builds SELECT field FROM table and adds a single equality filter only when key is non-empty.
     * A String value is quoted with BHelp.QuoteSingle; any other value is written with its
     * toString. For example, key "id" with keyVal 5L adds the filter "id = 5", which
     * JBSQL.setWHERE attaches to the statement.
     */
    public void selectQuery(String table, String key, Object keyVal, String field, String orderby, String rowid) {

        StringBuffer filter = new StringBuffer();

        // A null field selects every column.
        if (field == null) {
            field = "*";
        }

        StringBuffer sql = new StringBuffer("SELECT " + field + " FROM " + table);
        // With a null or empty key no filter is added, so the whole table is read.
        if (key != null && key.length() > 0) {
            if (keyVal instanceof String) {
                JBSQL.ANDFilter(filter, key + " = " + BHelp.QuoteSingle((String) keyVal));
            } else {
                JBSQL.ANDFilter(filter, key + " = " + keyVal);
            }
            JBSQL.setWHERE(sql, filter);
        }

        if (orderby != null && orderby.length() > 0) {
            sql.append(" ORDER BY " + orderby);
        }

        // The same dataset is reused for every query, so an open result is closed before its query
        // is replaced.
        if (qds.isOpen()) {
            qds.close();
        }

        // When a row id column is given, metadata update is switched off before open, and setRowId
        // is applied after open.
        if (rowid != null && rowid.length() > 0) {
            qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        if (rowid != null && rowid.length() > 0) {
            qds.setRowId(rowid, true);
        }

    }

    /**
     * Each map entry becomes one equality, and the equalities are joined with AND in the map's
     * iteration order. Strings are quoted and other values are written as text. mapKeyVal must be
     * non-null because its entries are iterated.
     */
    public void selectQuery(String table, Map<String, Object> mapKeyVal, String field, String orderby) {

        StringBuffer filter = new StringBuffer();

        if (field == null) {
            field = "*";
        }

        StringBuffer sql = new StringBuffer("SELECT " + field + " FROM " + table);

        for (Map.Entry<String, Object> entry : mapKeyVal.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                JBSQL.ANDFilter(filter, key + " = " + BHelp.QuoteSingle((String) value));
            } else {
                JBSQL.ANDFilter(filter, key + " = " + value);
            }
        }
        JBSQL.setWHERE(sql, filter);

        if (orderby != null && orderby.length() > 0) {
            sql.append(" ORDER BY " + orderby);
        }

        if (qds.isOpen()) {
            qds.close();
        }

        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
    }

    /**
     * Logs one INSERT per row, with values in the dataset's column order and no column list. It
     * moves the cursor of the dataset passed in. For example, a row with LONG 7 and a null column
     * logs "INSERT INTO t VALUES (7, null);".
     */
    public void logInsert(String table, DataSet qds) {
        StringBuffer query = null;
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            query = new StringBuffer("INSERT INTO " + table + " VALUES ");
            query.append(getStringInsert(qds)).append(";");
            LOGGER.info(query.toString());
        }
    }

    /**
     * columnVal maps upper-case column names to SQL text. That text replaces the column's value
     * and is wrapped in parentheses. A null or empty map falls back to the plain logInsert.
     */
    public void logInsertCustom(String table, DataSet qds, Map<String, String> columnVal) {
        if (columnVal == null || columnVal.isEmpty()) {
            logInsert(table, qds);
        } else {
            StringBuffer query = null;
            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                query = new StringBuffer("INSERT INTO " + table + " VALUES ");
                query.append(getStringInsert(qds, columnVal)).append(";");
                LOGGER.info(query.toString());
            }
        }
    }

    /**
     * Values are still taken from every dataset column in order, so field must name the same
     * columns in the same order.
     */
    public void logInsertCustom(String table, DataSet qds, String field, Map<String, String> columnVal) {
        if (columnVal == null || columnVal.isEmpty()) {
            logInsert(table, qds, field);
        } else {
            StringBuffer query = null;
            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                query = new StringBuffer("INSERT INTO " + table + " (" + field + ") "
                        + " VALUES ");

                query.append(getStringInsert(qds, columnVal)).append(";");
                LOGGER.info(query.toString());
            }
        }
    }

    /**
     * Same as the two-argument form, but with an explicit column list taken from field.
     */
    public void logInsert(String table, DataSet qds, String field) {
        StringBuffer query = null;
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            query = new StringBuffer("INSERT INTO " + table + " (" + field + ") "
                    + " VALUES ");

            query.append(getStringInsert(qds)).append(";");
            LOGGER.info(query.toString());
        }
    }

    /**
     * Selects the rows and then logs each as an INSERT. A field of "*" picks the form without a
     * column list. field must be non-null here because it is compared to "*".
     */
    public void logInsert(String tableName, String key, Object keyVal, String orderby, String field) {

        selectQuery(tableName, key, keyVal, field, orderby);

        if (field.equals("*")) {
            logInsert(tableName, qds);
        } else {
            logInsert(tableName, qds, field);
        }
    }

    /**
     * Wraps a single override into a map whose key is upper-cased, because getStringInsert matches
     * overrides against upper-cased column names. For example, column "seq" with "SELECT
     * MAX(seq)+1 FROM t" writes "(SELECT MAX(seq)+1 FROM t)" in place of SEQ. An empty columnVal
     * leaves the map null, so rows are logged unchanged.
     */
    public void logInsert(String tableName, String key, Object keyVal, String orderby, String field, String column, String columnVal) {

        Map<String, String> columnValMap = null;

        if (columnVal != null && columnVal.length() > 0) {
            columnValMap = new HashMap<>();
            columnValMap.put(column.toUpperCase(), columnVal);
        }

        logInsert(tableName, key, keyVal, orderby, field, columnValMap);
    }

    /**
     * Without overrides this goes to the plain select-and-log path. Otherwise it selects the rows
     * and logs them through logInsertCustom, using the same "*" choice.
     */
    public void logInsert(String tableName, String key, Object keyVal, String orderby, String field, Map<String, String> columnVal) {

        if (columnVal == null || columnVal.isEmpty()) {
            logInsert(tableName, key, keyVal, orderby, field);
        } else {
            selectQuery(tableName, key, keyVal, field, orderby);

            if (field.equals("*")) {
                logInsertCustom(tableName, qds, columnVal);
            } else {
                logInsertCustom(tableName, qds, field, columnVal);
            }
        }
    }

    /**
     * Same as the single-key form, but the rows are chosen by every entry of mapKeyVal.
     */
    public void logInsert(String tableName, Map<String, Object> mapKeyVal, String orderby, String field) {

        selectQuery(tableName, mapKeyVal, field, orderby);

        if (field.equals("*")) {
            logInsert(tableName, qds);
        } else {
            logInsert(tableName, qds, field);
        }
    }

    /**
     * Multi-key form of the single-override overload. The column name is upper-cased for the same
     * matching reason.
     */
    public void logInsert(String tableName, Map<String, Object> mapKeyVal, String orderby, String field,
            String column, String columnVal) {

        Map<String, String> columnValMap = null;

        if (columnVal != null && columnVal.length() > 0) {
            columnValMap = new HashMap<>();
            columnValMap.put(column.toUpperCase(), columnVal);
        }

        logInsert(tableName, mapKeyVal, orderby, field, columnValMap);
    }

    /**
     * Multi-key form of the override dispatcher.
     */
    public void logInsert(String tableName, Map<String, Object> mapKeyVal, String orderby, String field, Map<String, String> columnVal) {

        if (columnVal == null || columnVal.isEmpty()) {
            logInsert(tableName, mapKeyVal, orderby, field);
        } else {
            selectQuery(tableName, mapKeyVal, field, orderby);

            if (field.equals("*")) {
                logInsertCustom(tableName, qds, columnVal);
            } else {
                logInsertCustom(tableName, qds, field, columnVal);
            }
        }
    }

    /**
     * Only the first row is used, and nothing is logged when there are no rows. The id is written
     * unquoted. For example, table "bp", key "id", id 4 and columns ID=4, NAME=null log "UPDATE bp
     * SET ID = 4, NAME = null WHERE id = 4;".
     */
    public void logUpdate(String table, String key, Long id, DataSet qds) {
        if (qds.getRowCount() > 0) {
            StringBuffer query = null;
            qds.goToRow(0);
            query = new StringBuffer("UPDATE " + table + " SET ");
            query.append(getStringUpdate(qds)).append(" WHERE " + key + " = " + id).append(";");
            LOGGER.info(query.toString());
        }
    }

    /**
     * The SET part comes from the first row. The WHERE part is built from mapKeyVal the same way
     * selectQuery builds it, and is attached only after the SET text.
     */
    public void logUpdate(String table, Map<String, Object> mapKeyVal, DataSet qds) {
        if (qds.getRowCount() > 0) {
            StringBuffer query = null;
            StringBuffer filter = new StringBuffer();
            qds.goToRow(0);
            query = new StringBuffer("UPDATE " + table + " SET ");
            query.append(getStringUpdate(qds));

            for (Map.Entry<String, Object> entry : mapKeyVal.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    JBSQL.ANDFilter(filter, key + " = " + BHelp.QuoteSingle((String) value));
                } else {
                    JBSQL.ANDFilter(filter, key + " = " + value);
                }
            }
            JBSQL.setWHERE(query, filter);
            query.append(";");
            LOGGER.info(query.toString());
        }
    }

    /**
     * Selects one record by key so that the columns listed in field become the SET list. If field
     * includes the key column, that column also appears in SET.
     */
    public void logUpdate(String tableName, String key, Long id, String field) {
        selectQuery(tableName, key, id, field, null);
        logUpdate(tableName, key, id, qds);
    }

    /**
     * Multi-key form. The same map both selects the row and forms the WHERE clause.
     */
    public void logUpdate(String tableName, Map<String, Object> mapKeyVal, String field) {
        selectQuery(tableName, mapKeyVal, field, null);
        logUpdate(tableName, mapKeyVal, qds);
    }

    /**
     * No filter is written, so the logged statement covers the whole table.
     */
    public void logDelete(String table) {
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table).append(";");
        LOGGER.info(query.toString());
    }

    /**
     * The id is appended unquoted. For example, "bp", "id", 9 gives "DELETE FROM bp WHERE id =
     * 9;".
     */
    public void logDelete(String table, String key, Long id) {
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table).append(" WHERE ").append(key).append(" = ").append(id).append(";");
        LOGGER.info(query.toString());
    }

    /**
     * Builds the WHERE clause from mapKeyVal the same way as the other map overloads. Strings are
     * quoted and other values are written as text.
     */
    public void logDelete(String table, Map<String, Object> mapKeyVal) {
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table);
        StringBuffer filter = new StringBuffer();

        for (Map.Entry<String, Object> entry : mapKeyVal.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                JBSQL.ANDFilter(filter, key + " = " + BHelp.QuoteSingle((String) value));
            } else {
                JBSQL.ANDFilter(filter, key + " = " + value);
            }
        }
        JBSQL.setWHERE(query, filter);
        query.append(";");
        LOGGER.info(query.toString());
    }

    /**
     * code is pasted as-is inside IN (...), so the caller must pass a ready list. For example, "1,
     * 2, 3" gives "DELETE FROM t WHERE id IN (1, 2, 3);".
     */
    public void logDeleteIn(String table, String key, String code) {
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table).append(" WHERE ").append(key).append(" IN (").append(code).append(")").append(";");
        LOGGER.info(query.toString());
    }

    /**
     * Formats the current row as a parenthesised value list in column order. It returns null when
     * the dataset has no rows or no columns.
     */
    public StringBuffer getStringInsert(DataSet qds) {
        StringBuffer query = null;
        if (qds.getRowCount() > 0 && qds.getColumnCount() > 0) {
            query = new StringBuffer();
            query.append("(");
            for (int i = 0; i < qds.getColumnCount(); i++) {
                int dataType = qds.getColumn(i).getDataType();

                // A null value is written as the literal null whatever the column type.
                if (!qds.isNull(i)) {

                    if (dataType == Variant.STRING) {
                        String data = BHelp.QuoteSingle(qds.getString(i), false);
                        query.append(data);
                    } else if (dataType == Variant.BIGDECIMAL) {
                        BigDecimal data = qds.getBigDecimal(i);
                        query.append(data);
                    } else if (dataType == Variant.TIMESTAMP) {
                        // Timestamps are written as their toString form, quoted. Dates go through
                        // BHelp.QuoteDate instead.
                        String data = BHelp.QuoteSingle(qds.getTimestamp(i).toString());
                        query.append(data);
                    } else if (dataType == Variant.LONG) {
                        Long data = qds.getLong(i);
                        String data_query = null;
                        // Runs one query per BP_ID value to read the bp row's code and bpstatusid.
                        // When the status equals "RD", the value becomes a subquery that finds the
                        // id by code instead of the stored number.
                        if (checkDataBp && qds.getColumn(i).getColumnName().equalsIgnoreCase("BP_ID")) {
                            DataSet dsBp = QueryUtil.getData("SELECT code, bpstatusid FROM bp WHERE id=" + data);

                            String bp_code = dsBp.getString("code");
                            String bp_bpstatusid = dsBp.getString("bpstatusid");
                            if (bp_bpstatusid != null && bp_bpstatusid.equals("RD")) {
                                data_query = "(SELECT ID FROM BP WHERE CODE = " + BHelp.QuoteSingle(bp_code) + ")";
                            }
                        } else if (checkDataSrep && qds.getColumn(i).getColumnName().equalsIgnoreCase("SREP_ID")) {
                            DataSet dsSrep = QueryUtil.getData("SELECT code, status FROM srep WHERE id=" + data);

                            String srep_code = dsSrep.getString("code");
                            String srep_status = dsSrep.getString("status");
                            if (srep_status != null && srep_status.equals("RD")) {
                                data_query = "(SELECT ID FROM SREP WHERE CODE = " + BHelp.QuoteSingle(srep_code) + ")";
                            }
                        }
                        // With no substitution the plain number is written.
                        if (data_query != null && data_query.length() > 0) {
                            query.append(data_query);
                        } else {
                            query.append(data);
                        }

                    } else if (dataType == Variant.SHORT) {
                        Short data = qds.getShort(i);
                        query.append(data);
                    } else if (dataType == Variant.DATE) {
                        String data = BHelp.QuoteDate(qds.getDate(i));
                        query.append(data);
                    } else if (dataType == Variant.BOOLEAN) {
                        boolean data = qds.getBoolean(i);
                        query.append(data);
                    }

                } else {
                    query.append("null");
                }

                // Columns are separated by ", " and the last one closes the list. For example,
                // three columns give "(a, b, c)".
                if (i != qds.getColumnCount() - 1) {
                    query.append(", ");
                } else {
                    query.append(")");
                }
            }
        }

        return query;
    }

    /**
     * Works like getStringInsert(DataSet), except that overridden columns take the caller's SQL
     * text. In this path LONG values are written as stored, with no bp or srep lookup.
     */
    public StringBuffer getStringInsert(DataSet qds, Map<String, String> columnVal) {

        if (columnVal == null || columnVal.isEmpty()) {
            return getStringInsert(qds);
        } else {
            StringBuffer query = null;
            if (qds.getRowCount() > 0 && qds.getColumnCount() > 0) {
                query = new StringBuffer();
                query.append("(");
                for (int i = 0; i < qds.getColumnCount(); i++) {
                    int dataType = qds.getColumn(i).getDataType();
                    String columnName = qds.getColumn(i).getColumnName().toUpperCase();
                    // Column names are upper-cased before the lookup, so map keys must be upper
                    // case. A matched column uses its override even when its value is null.
                    if (!columnVal.containsKey(columnName)) {
                        if (!qds.isNull(i)) {
                            if (dataType == Variant.STRING) {
                                String data = BHelp.QuoteSingle(qds.getString(i), false);
                                query.append(data);
                            } else if (dataType == Variant.BIGDECIMAL) {
                                BigDecimal data = qds.getBigDecimal(i);
                                query.append(data);
                            } else if (dataType == Variant.TIMESTAMP) {
                                String data = BHelp.QuoteSingle(qds.getTimestamp(i).toString());
                                query.append(data);
                            } else if (dataType == Variant.LONG) {
                                Long data = qds.getLong(i);
                                query.append(data);
                            } else if (dataType == Variant.SHORT) {
                                Short data = qds.getShort(i);
                                query.append(data);
                            } else if (dataType == Variant.DATE) {
                                String data = BHelp.QuoteDate(qds.getDate(i));
                                query.append(data);
                            } else if (dataType == Variant.BOOLEAN) {
                                boolean data = qds.getBoolean(i);
                                query.append(data);
                            }

                        } else {
                            query.append("null");
                        }
                    } else {
                        query.append("(" + columnVal.get(columnName).toString() + ")");
                    }

                    if (i != qds.getColumnCount() - 1) {
                        query.append(", ");
                    } else {
                        query.append(")");
                    }
                }
            }

            return query;
        }
    }

    /**
     * Formats the current row as "column = value" pairs separated by ", ", with no parentheses,
     * using the column names the dataset reports. For example, ID=4 and NAME=null give "ID = 4,
     * NAME = null". It returns null when there are no rows or columns.
     */
    public StringBuffer getStringUpdate(DataSet qds) {
        StringBuffer query = null;
        if (qds.getRowCount() > 0 && qds.getColumnCount() > 0) {
            query = new StringBuffer();
            for (int i = 0; i < qds.getColumnCount(); i++) {
                int dataType = qds.getColumn(i).getDataType();
                String columnName = qds.getColumn(i).getColumnName();

                query.append(columnName).append(" = ");

                if (!qds.isNull(i)) {
                    if (dataType == Variant.STRING) {
                        String data = BHelp.QuoteSingle(qds.getString(i), false);
                        query.append(data);
                    } else if (dataType == Variant.BIGDECIMAL) {
                        BigDecimal data = qds.getBigDecimal(i);
                        query.append(data);
                    } else if (dataType == Variant.TIMESTAMP) {
                        String data = BHelp.QuoteSingle(qds.getTimestamp(i).toString());
                        query.append(data);
                    } else if (dataType == Variant.LONG) {
                        Long data = qds.getLong(i);
                        String data_query = null;
                        // Applies the same BP_ID and SREP_ID lookup and subquery substitution as
                        // getStringInsert(DataSet).
                        if (checkDataBp && qds.getColumn(i).getColumnName().equalsIgnoreCase("BP_ID")) {
                            DataSet dsBp = QueryUtil.getData("SELECT code, bpstatusid FROM bp WHERE id=" + data);

                            String bp_code = dsBp.getString("code");
                            String bp_bpstatusid = dsBp.getString("bpstatusid");
                            if (bp_bpstatusid != null && bp_bpstatusid.equals("RD")) {
                                data_query = "(SELECT ID FROM BP WHERE CODE = " + BHelp.QuoteSingle(bp_code) + ")";
                            }
                        } else if (checkDataSrep && qds.getColumn(i).getColumnName().equalsIgnoreCase("SREP_ID")) {
                            DataSet dsSrep = QueryUtil.getData("SELECT code, status FROM srep WHERE id=" + data);

                            String srep_code = dsSrep.getString("code");
                            String srep_status = dsSrep.getString("status");
                            if (srep_status != null && srep_status.equals("RD")) {
                                data_query = "(SELECT ID FROM SREP WHERE CODE = " + BHelp.QuoteSingle(srep_code) + ")";
                            }
                        }
                        if (data_query != null && data_query.length() > 0) {
                            query.append(data_query);
                        } else {
                            query.append(data);
                        }
                    } else if (dataType == Variant.SHORT) {
                        Short data = qds.getShort(i);
                        query.append(data);
                    } else if (dataType == Variant.DATE) {
                        String data = BHelp.QuoteDate(qds.getDate(i));
                        query.append(data);
                    } else if (dataType == Variant.BOOLEAN) {
                        boolean data = qds.getBoolean(i);
                        query.append(data);
                    }

                } else {
                    query.append("null");
                }

                // There is no closing parenthesis here, because the SET list is followed directly
                // by the WHERE part.
                if (i != qds.getColumnCount() - 1) {
                    query.append(", ");
                }
            }
        }

        return query;
    }

    /**
     * The flag stays set on this instance for every later formatting call until it is changed.
     */
    public void setCheckDataBp(boolean checkDataBp) {
        this.checkDataBp = checkDataBp;
    }

    public void setCheckDataSrep(boolean checkDataSrep) {
        this.checkDataSrep = checkDataSrep;
    }
}
