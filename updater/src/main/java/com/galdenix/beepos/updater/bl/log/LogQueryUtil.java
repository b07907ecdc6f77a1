package com.galdenix.beepos.updater.bl.log;

import com.galdenix.beepos.updater.lib.BHelp;
import com.galdenix.beepos.updater.lib.data.BDM;
import com.galdenix.beepos.updater.lib.data.JBSQL;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * catat semua log ke log file
 */
public class LogQueryUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogConstant.LOG_SQL);
    /**
     * One dataset shared by every selectQuery call; each query closes and replaces the previous
     * result, so getQds returns only the last one and calls on one instance must not overlap.
     */
    private QueryDataSet qds = new QueryDataSet();

    public QueryDataSet getQds() {
        return qds;
    }

    /**
     * 
     * select query to database
     * 
     * @param table => table name
     * @param key   => column primary key
     * @param keyVal => primary key id
     * @param field => all column
     * @param orderby => orderby in query
     */
    public void selectQuery(String table, String key, Object keyVal, String field, String orderby) {
        selectQuery(table, key, keyVal, field, orderby, null);
    }

    /**
     * 
     * @param table
     * @param key
     * @param keyVal
     * @param field
     * @param orderby
     * @param rowId
     */
    public void selectQuery(String table, String key, Object keyVal, String field, String orderby, String rowId) {

        StringBuffer filter = new StringBuffer();

        if (field == null) {
            field = "*";
        }
        // table, field and orderby go into the SQL text unchanged; only String key values pass
        // through BHelp.QuoteSingle.
        StringBuffer sql = new StringBuffer("SELECT " + field + " FROM " + table);

        if (key != null && key.length() > 0) {
            // Non-string values are appended unquoted via toString, e.g. a Long 42 gives "key =
            // 42".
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

        if (qds.isOpen()) {
            qds.close();
        }

        // With a rowId, metadata update is set to 0 before opening, and the row id is set only
        // after open, once the columns exist.
        if (rowId != null && rowId.length() > 0) {
            qds.setMetaDataUpdate(0);
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        if (rowId != null && rowId.length() > 0) {
            qds.setRowId(rowId, true);
        }
    }

    /**
     * 
     * @param table
     * @param mapKeyVal
     * @param field
     * @param orderby
     */
    public void selectQuery(String table, Map<String, Object> mapKeyVal, String field, String orderby) {

        StringBuffer filter = new StringBuffer();

        if (field == null) {
            field = "*";
        }
        StringBuffer sql = new StringBuffer("SELECT " + field + " FROM " + table);

        // mapKeyVal must not be null; each entry adds one ANDed equality, in the map's iteration
        // order, e.g. A = 1 AND B = the value BHelp.QuoteSingle returns for B.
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
     * insert log
     * 
     * @param table
     * @param qds
     */
    public void logInsert(String table, DataSet qds) {

        StringBuffer query = null;

        // One INSERT line per dataset row; the dataset cursor moves and is left on the last row.
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            // No column list, so the values must follow the table's own column order, as rows read
            // with SELECT * do.
            query = new StringBuffer("INSERT INTO " + table + " VALUES ");
            query.append(getStringInsert(qds)).append(";");

            LOGGER.info(query.toString());
        }
    }

    /**
     * 
     * log insert that using map of column and value
     * 
     * @param table
     * @param qds
     * @param columnVal
     */
    public void logInsertCustom(String table, DataSet qds, Map<String, String> columnVal) {
        // A null or empty map falls back to the plain insert log.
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
     * 
     * log insert with list of column from table
     * 
     * @param table
     * @param qds
     * @param field => list of column
     * @param columnVal => map column name and value
     */
    public void logInsertCustom(String table, DataSet qds, String field, Map<String, String> columnVal) {
        if (columnVal == null || columnVal.isEmpty()) {
            logInsert(table, qds, field);
        } else {
            StringBuffer query = null;

            for (int i = 0; i < qds.getRowCount(); i++) {
                qds.goToRow(i);
                // field is reused as the column list, so it must name the dataset's columns in the
                // same order.
                query = new StringBuffer("INSERT INTO " + table + " (" + field + ")  VALUES ");
                query.append(getStringInsert(qds, columnVal)).append(";");

                LOGGER.info(query.toString());
            }
        }

    }

    /**
     * 
     * @param table
     * @param qds
     * @param field
     */
    public void logInsert(String table, DataSet qds, String field) {

        StringBuffer query = null;

        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            query = new StringBuffer("INSERT INTO " + table + " (" + field + ")  VALUES ");
            query.append(getStringInsert(qds)).append(";");

            LOGGER.info(query.toString());
        }
    }

    /**
     * log insert
     * 
     * @param tableName
     * @param key
     * @param keyVal   => insert yang mana, id-nya
     * @param orderby
     * @param field  => list field
     */
    public void logInsert(String tableName, String key, Object keyVal,
            String orderby, String field) {
        // field must not be null: the null-to-* default applies only inside selectQuery and is not
        // seen here.
        selectQuery(tableName, key, keyVal, field, orderby);

        if (field.equals("*")) {
            logInsert(tableName, qds);
        } else {
            logInsert(tableName, qds, field);
        }

    }

    /**
     * log insert
     * 
     * @param tableName
     * @param key
     * @param keyVal   => insert yang mana, id-nya
     * @param orderby
     * @param field  => list field
     * @param column  => list column yang punya works in progress (ada kata2: select max)
     * @param columnVal => value dari column yang punya works in progress (contoh: select max(no_bill) + 1)
     */
    public void logInsert(String tableName, String key, Object keyVal, String orderby, String field, String column, String columnVal) {
        // column is upper-cased because getStringInsert looks columns up by upper-case name;
        // column must be non-null when columnVal is given. With an empty columnVal the map stays
        // null and the plain insert is logged.
        Map<String, String> columnValMap = null;

        if (columnVal != null && columnVal.length() > 0) {
            columnValMap = new HashMap<>();
            columnValMap.put(column.toUpperCase(), columnVal);
        }

        logInsert(tableName, key, keyVal, orderby, field, columnValMap);
    }

    /**
     * logInsert with custom field
     * 
     * @param tableName
     * @param key
     * @param keyVal   => insert yang mana, id-nya
     * @param orderby
     * @param field  => list field
     * @param columnVal => Map column dari column yang punya works in progress (contoh: select max(no_bill) + 1)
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
     * log insert
     * 
     * @param tableName
     * @param mapKeyVal
     * @param orderby
     * @param field  => list field
     */
    public void logInsert(String tableName, Map<String, Object> mapKeyVal, String orderby, String field) {
        selectQuery(tableName, mapKeyVal, field, orderby);

        // Logged without a column list only when every column is selected.
        if (field == null || field.equals("*")) {
            logInsert(tableName, qds);
        } else {
            logInsert(tableName, qds, field);
        }
    }

    /**
     * log update => given key and key's value
     * 
     * @param table
     * @param key => column primary key
     * @param id => primary key id
     * @param qds => dataset
     */
    public void logUpdate(String table, String key, Long id, DataSet qds) {
        // Only the first row is logged; an empty dataset logs nothing.
        if (qds.getRowCount() > 0) {
            StringBuffer query = null;

            qds.goToRow(0);
            query = new StringBuffer("UPDATE " + table + " SET ");
            // id is appended unquoted; a null id gives "key = null".
            query.append(getStringUpdate(qds)).append(" WHERE " + key + " = " + id).append(";");

            LOGGER.info(query.toString());
        }

    }

    /**
     * update using map for where condition
     * 
     * @param table
     * @param mapKeyVal
     * @param qds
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
            // The WHERE clause is built from the map the same way as in selectQuery.
            JBSQL.setWHERE(query, filter);
            query.append(";");
            LOGGER.info(query.toString());
        }
    }

    /**
     * log database with update method
     * 
     * @param tableName
     * @param key
     * @param id
     * @param field
     */
    public void logUpdate(String tableName, String key, Long id, String field) {
        // The UPDATE carries the row's values as read now from the database, so the log matches
        // the change only if this runs after the change is stored.
        selectQuery(tableName, key, id, field, null);
        logUpdate(tableName, key, id, qds);
    }

    /**
     * 
     * @param tableName
     * @param mapKeyVal
     * @param field
     */
    public void logUpdate(String tableName, Map<String, Object> mapKeyVal, String field) {
        selectQuery(tableName, mapKeyVal, field, null);
        logUpdate(tableName, mapKeyVal, qds);
    }

    /**
     * Log delete 1 row.
     * 
     * @param table
     * @param key  => key yang mau dihapus mis. no / id dll
     * @param id
     */
    public void logDelete(String table, String key, Long id) {
        // A null id gives "key = null".
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table).append(" WHERE ").append(key).append(" = ").append(id).append(";");

        LOGGER.info(query.toString());
    }

    /**
     * log delete multiple row
     * 
     * @param table
     * @param key
     * @param code => list code
     */
    public void logDeleteIn(String table, String key, String code) {
        // code is inserted verbatim, e.g. "1, 2" gives IN (1, 2); string codes must arrive already
        // quoted.
        StringBuffer query = new StringBuffer("DELETE FROM ").append(table).append(" WHERE ").append(key).append(" IN (").append(code).append(")").append(";");

        LOGGER.info(query.toString());
    }
    
    /**
     * Rapih in query for insert
     * 
     * @param qds
     * @return
     */
    public StringBuffer getStringInsert(DataSet qds) {
        StringBuffer query = null;

        // Returns null when the dataset has no rows or no columns; otherwise one parenthesized
        // tuple for the current row.
        if (qds.getRowCount() > 0 && qds.getColumnCount() > 0) {
            query = new StringBuffer();
            query.append("(");

            for (int i = 0; i < qds.getColumnCount(); i++) {
                int dataType = qds.getColumn(i).getDataType();

                // Strings use this class's QuoteSingle, and timestamps and dates use BHelp; types
                // not listed append nothing for their slot.
                if (!qds.isNull(i)) {
                    appendValue(query, qds, i, dataType);

                } else {
                    query.append("null");
                }

                // Separator after every column but the last, which closes the tuple instead: three
                // columns give (a, b, c).
                if (i != (qds.getColumnCount() - 1)) {
                    query.append(", ");
                } else {
                    query.append(")");
                }
            }
        }

        return query;
    }

    /**
     * Rapih in query for insert
     * 
     * @param qds
     * @param columnVal => untuk mendapatkan column yang akan di di following kata si select
     * @return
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
                    // Upper-cased so the lookup ignores the case the dataset reports; columnVal
                    // keys must therefore be upper case.
                    String columnName = qds.getColumn(i).getColumnName().toUpperCase();

                    if (!columnVal.containsKey(columnName)) {
                        if (!qds.isNull(i)) {
                            appendValue(query, qds, i, dataType);
                        } else {
                            query.append("null");
                        }
                    } else {
                        // The mapped expression replaces the column's value and is wrapped in
                        // parentheses so a subquery fits inside VALUES, e.g. select max(no_bill) +
                        // 1 becomes (select max(no_bill) + 1).
                        query.append("(" + columnVal.get(columnName).toString() + ")");
                    }

                    if (i != (qds.getColumnCount() - 1)) {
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
     * Builds "col = value" pairs joined by ", " for the current row, e.g. A = 1, B = 'x', with no
     * WHERE and no parentheses. Returns null with no rows or no columns.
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
                    appendValue(query, qds, i, dataType);

                } else {
                    query.append("null");
                }

                if (i != (qds.getColumnCount() - 1)) {
                    query.append(", ");
                }
            }
        }

        return query;
    }

    /**
     * Appends the value of column i, which is not null, as SQL: strings through this class's
     * QuoteSingle, timestamps, dates and times through BHelp; a type not listed appends nothing.
     */
    private static void appendValue(StringBuffer query, DataSet qds, int i, int dataType) {
        //string
        if (dataType == Variant.STRING) {
            // QuoteSingle turns an empty string into null, which StringBuffer.append
            // writes as null.
            query.append(QuoteSingle(qds.getString(i)));
        } else if (dataType == Variant.BIGDECIMAL) { //number
            query.append(qds.getBigDecimal(i));
        } else if (dataType == Variant.TIMESTAMP) { //timestamp
            query.append(BHelp.QuoteSingle(qds.getTimestamp(i).toString()));
        } else if (dataType == Variant.LONG) {//Long
            query.append(qds.getLong(i));
        } else if (dataType == Variant.SHORT) {// short
            query.append(qds.getShort(i));
        } else if (dataType == Variant.DATE) {// date
            query.append(BHelp.QuoteDate(qds.getDate(i)));
        } else if (dataType == Variant.BOOLEAN) { // boolean
            query.append(qds.getBoolean(i));
        } else if (dataType == Variant.INT) { // int
            query.append(qds.getInt(i));
        } else if (dataType == Variant.DOUBLE) { // double
            query.append(qds.getDouble(i));
        } else if (dataType == Variant.FLOAT) { // float
            query.append(qds.getFloat(i));
        } else if (dataType == Variant.TIME) { // time
            query.append(BHelp.QuoteSingle(qds.getTime(i).toString()));
        }
    }

    /**
     * @param s - String toParse
     * @return - String where single quotes are parsed
     */
    public static String QuoteSingle(String s) {
        return QuoteSingle(s, true);
    }

    /**
     * Returns null for null, and for an empty string when ignoreEmptyString is true. Otherwise
     * wraps the value in single quotes with each inner quote written as backslash-quote, e.g. it's
     * becomes 'it\'s'.
     */
    public static String QuoteSingle(String s, boolean ignoreEmptyString) {
        if (s != null) {
            if ((ignoreEmptyString && s.length() < 1) || (!ignoreEmptyString && s.length() < 0)) {
                return null;
            }
            String SYMBOL_SINGLEQUOTE = "\\'";
            StringBuilder combine = new StringBuilder();

            s.indexOf("'");

            // split drops trailing empty parts, so a final quote is lost here, and the check below
            // appends one escaped quote back.
            String[] splits = s.split("'");

            for (int i = 0; i < splits.length; i++) {
                combine.append(splits[i]);

                if (i < (splits.length - 1)) {
                    combine.append(SYMBOL_SINGLEQUOTE);
                }
            }

            if (s.endsWith("'")) {
                combine.append(SYMBOL_SINGLEQUOTE);
            }

            return String.format("'%s'", combine.toString());

        }
        return null;
    }
}
