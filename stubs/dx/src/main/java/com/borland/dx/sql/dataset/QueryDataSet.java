// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Rows loaded by a SQL query through the Database of its QueryDescriptor. Columns come from the
 * result set (lower-case labels, SELECT order), followed by columns added before opening (calc).
 * saveChanges writes the pending rows to the query's table, keyed by the row-id columns.
 */
public class QueryDataSet extends StorageDataSet {

    private QueryDescriptor query;
    private String tableName;
    private final Set<String> rowIds = new HashSet<>();
    private boolean allRowIds;
    private int maxRows = -1;
    private final List<Column> queryColumns = new ArrayList<>();
    private final Map<Column, Integer> serverTypes = new HashMap<>();

    public void setQuery(QueryDescriptor query) {
        this.query = query;
    }

    public QueryDescriptor getQuery() {
        return query;
    }

    public void setRowId(String column, boolean rowId) {
        String name = column.toLowerCase(Locale.ROOT);
        if (rowId) {
            rowIds.add(name);
        } else {
            rowIds.remove(name);
        }
        Column c = hasColumn(column);
        if (c != null) {
            c.setRowId(rowId);
        }
    }

    public void setAllRowIds(boolean allRowIds) {
        this.allRowIds = allRowIds;
        for (Column c : queryColumns) {
            c.setRowId(allRowIds || rowIds.contains(c.getColumnName()));
        }
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /** The explicit table name, else the first table after a top-level FROM of the query. */
    @Override
    public String getTableName() {
        if (tableName != null || query == null || query.getQueryString() == null) {
            return tableName;
        }
        String sql = query.getQueryString();
        String lower = sql.toLowerCase(Locale.ROOT);
        int depth = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (ch == '(') {
                depth++;
            } else if (ch == ')') {
                depth--;
            } else if (depth == 0 && lower.startsWith("from", i) && (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)))
                    && i + 4 < sql.length() && Character.isWhitespace(sql.charAt(i + 4))) {
                String rest = sql.substring(i + 4).trim();
                int end = 0;
                while (end < rest.length() && (Character.isLetterOrDigit(rest.charAt(end)) || "_.\"".indexOf(rest.charAt(end)) >= 0)) {
                    end++;
                }
                return end == 0 ? null : rest.substring(0, end);
            }
        }
        return null;
    }

    @Override
    public boolean isReadOnly() {
        return getTableName() == null;
    }

    @Override
    public boolean open() {
        if (isOpen()) {
            return false;
        }
        if (query != null && query.isExecuteOnOpen()) {
            load();
        }
        return super.open();
    }

    /** Runs the query again, discarding pending changes. */
    @Override
    public void refresh() {
        if (query != null) {
            load();
            fireOpened();
        }
    }

    @Override
    public void saveChanges() {
        if (query == null || query.getDatabase() == null) {
            throw new DataSetException("No query/database to save to");
        }
        query.getDatabase().saveChanges(new com.borland.dx.dataset.DataSet[]{this}, true);
    }

    private void load() {
        if (query.getDatabase() == null) {
            throw new DataSetException("QueryDescriptor has no Database");
        }
        Connection c = query.getDatabase().getJdbcConnection();
        List<Column> cols = new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        int n;
        try (Statement st = c.createStatement()) {
            if (maxRows > 0) {
                st.setMaxRows(maxRows);
            }
            try (ResultSet rs = st.executeQuery(query.getQueryString())) {
                ResultSetMetaData md = rs.getMetaData();
                n = md.getColumnCount();
                for (int i = 1; i <= n; i++) {
                    String label = md.getColumnLabel(i).toLowerCase(Locale.ROOT);
                    int type = typeOf(md.getColumnType(i));
                    Column col = hasColumn(label);
                    if (col == null || cols.contains(col)) {
                        col = new Column(label, label, type);
                        if (type == Variant.BIGDECIMAL && md.getScale(i) >= 0) {
                            col.setScale(md.getScale(i));
                        }
                    } else if (queryColumns.contains(col)) {
                        col.setDataType(type);
                    }
                    col.setServerColumnName(md.getColumnName(i));
                    serverTypes.put(col, md.getColumnType(i));
                    if (allRowIds || rowIds.contains(label)) {
                        col.setRowId(true);
                    }
                    cols.add(col);
                }
                for (Column old : getColumns()) {
                    if (!queryColumns.contains(old) && !cols.contains(old)) {
                        cols.add(old);
                    }
                }
                while (rs.next()) {
                    Object[] v = new Object[cols.size()];
                    for (int i = 0; i < n; i++) {
                        switch (cols.get(i).getDataType()) {
                            case Variant.TIMESTAMP: v[i] = rs.getTimestamp(i + 1); break;
                            case Variant.DATE: v[i] = rs.getDate(i + 1); break;
                            case Variant.TIME: v[i] = rs.getTime(i + 1); break;
                            case Variant.INPUTSTREAM: v[i] = rs.getBytes(i + 1); break;
                            default: v[i] = rs.getObject(i + 1);
                        }
                    }
                    rows.add(v);
                }
            }
        } catch (SQLException e) {
            throw new DataSetException(e.getMessage(), e);
        }
        queryColumns.clear();
        queryColumns.addAll(cols.subList(0, n));
        setData(cols, rows);
    }

    private static int typeOf(int sqlType) {
        switch (sqlType) {
            case Types.SMALLINT: case Types.TINYINT: return Variant.SHORT;
            case Types.INTEGER: return Variant.INT;
            case Types.BIGINT: return Variant.LONG;
            case Types.NUMERIC: case Types.DECIMAL: case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return Variant.BIGDECIMAL;
            case Types.BIT: case Types.BOOLEAN: return Variant.BOOLEAN;
            case Types.DATE: return Variant.DATE;
            case Types.TIME: case Types.TIME_WITH_TIMEZONE: return Variant.TIME;
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return Variant.TIMESTAMP;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: return Variant.INPUTSTREAM;
            default: return Variant.STRING;
        }
    }

    private static int sqlTypeOf(int type) {
        switch (type) {
            case Variant.SHORT: return Types.SMALLINT;
            case Variant.INT: return Types.INTEGER;
            case Variant.LONG: return Types.BIGINT;
            case Variant.BIGDECIMAL: return Types.NUMERIC;
            case Variant.BOOLEAN: return Types.BOOLEAN;
            case Variant.DATE: return Types.DATE;
            case Variant.TIME: return Types.TIME;
            case Variant.TIMESTAMP: return Types.TIMESTAMP;
            case Variant.INPUTSTREAM: return Types.VARBINARY;
            default: return Types.VARCHAR;
        }
    }

    void resolved() {
        markResolved();
    }

    /** Writes pending deletes, updates and inserts to the table with JDBC parameters. */
    void resolve(Connection c) throws SQLException {
        if (storedRows().stream().allMatch(r -> r.state == Row.LOADED) && deletedRows().isEmpty()) {
            return;
        }
        String table = getTableName();
        if (table == null) {
            throw new DataSetException("No table to save the changes of: " + (query == null ? "" : query.getQueryString()));
        }
        Column[] cols = getColumns();
        List<Integer> writable = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < cols.length; i++) {
            if (queryColumns.contains(cols[i]) && cols[i].isResolvable() && cols[i].getCalcType() == 0) {
                writable.add(i);
                if (cols[i].isRowId()) {
                    keys.add(i);
                }
            }
        }
        if (keys.isEmpty()) {
            for (int i : writable) {
                if (cols[i].getDataType() != Variant.INPUTSTREAM) {
                    keys.add(i);
                }
            }
        }
        for (Row r : deletedRows()) {
            List<Object[]> params = new ArrayList<>();
            execute(c, "DELETE FROM " + table + where(r, cols, keys, params), params);
        }
        for (Row r : storedRows()) {
            List<Object[]> params = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            if (r.state == Row.UPDATED) {
                for (int i : writable) {
                    if (r.changed(i)) {
                        sql.append(sql.length() == 0 ? "UPDATE " + table + " SET " : ", ").append(cols[i].getServerColumnName()).append(" = ?");
                        params.add(param(r.get(i), cols[i]));
                    }
                }
                if (sql.length() > 0) {
                    sql.append(where(r, cols, keys, params));
                }
            } else if (r.state == Row.INSERTED) {
                StringBuilder names = new StringBuilder();
                for (int i : writable) {
                    if (r.get(i) != null) {
                        names.append(names.length() == 0 ? "" : ", ").append(cols[i].getServerColumnName());
                        sql.append(sql.length() == 0 ? "?" : ", ?");
                        params.add(param(r.get(i), cols[i]));
                    }
                }
                if (names.length() > 0) {
                    sql.insert(0, "INSERT INTO " + table + " (" + names + ") VALUES (").append(')');
                }
            }
            if (sql.length() > 0) {
                execute(c, sql.toString(), params);
            }
        }
    }

    private String where(Row r, Column[] cols, List<Integer> keys, List<Object[]> params) {
        StringBuilder sb = new StringBuilder();
        for (int i : keys) {
            sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(cols[i].getServerColumnName());
            Object v = r.original(i);
            if (v == null) {
                sb.append(" IS NULL");
            } else {
                sb.append(" = ?");
                params.add(param(v, cols[i]));
            }
        }
        return sb.toString();
    }

    /** Value with the SQL type to bind it as: the server's type, used for conversion when the column's type differs. */
    private Object[] param(Object v, Column c) {
        Integer server = serverTypes.get(c);
        boolean convert = server != null && (server == Types.OTHER || typeOf(server) != c.getDataType());
        return new Object[]{v, server != null ? server : sqlTypeOf(c.getDataType()), convert};
    }

    private static void execute(Connection c, String sql, List<Object[]> params) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                Object v = params.get(i)[0];
                int type = (Integer) params.get(i)[1];
                if (v == null) {
                    ps.setNull(i + 1, type);
                } else if (v instanceof byte[]) {
                    ps.setBytes(i + 1, (byte[]) v);
                } else if ((Boolean) params.get(i)[2]) {
                    ps.setObject(i + 1, v, type);
                } else {
                    ps.setObject(i + 1, v);
                }
            }
            ps.executeUpdate();
        }
    }
}
