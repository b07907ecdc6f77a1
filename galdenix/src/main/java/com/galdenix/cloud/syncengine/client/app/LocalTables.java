/*
 * Reads and writes the local database over plain JDBC connections built from the default BDM's
 * URL, user and password. open supplies the connection and the caller closes it; every other
 * method works on that connection. save asks the catalogue for the table's columns and key, writes
 * each JSON row as an update-or-insert, and converts values with bind to the column's JDBC type.
 * query turns results back into JSON rows with lower-case keys, so they can be fed to save again.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.lib.data.BDM;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JDBC access of the sync engine to the local database, on its own connection to the default
 * data module's database. Only columns that exist in the local table are written.
 */
public final class LocalTables {

    /** Keys used when a table has no primary key in the database. */
    private static final Map<String, String[]> KEYS = Map.of(
            "price", new String[]{"item_id", "pricelvl_id", "crc_id"},
            "stock", new String[]{"item_id", "wh_id", "pid"},
            "grpprv", new String[]{"grp_id", "obj_code", "acstype"},
            "whprv", new String[]{"wh_id", "grp_id"},
            "cashprv", new String[]{"cash_id", "grp_id"},
            "branchprv", new String[]{"branch_id", "grp_id"},
            "itempos", new String[]{"item_id"},
            "tax", new String[]{"code"},
            "syncstatus", new String[]{"sync_key"});

    private LocalTables() {
    }

    /**
     * Every call opens a new physical connection, which the caller must close (JobMgr uses
     * try-with-resources).
     */
    public static Connection open() throws SQLException {
        BDM bdm = BDM.getDefault();
        return DriverManager.getConnection(bdm.getUrl(), bdm.getUserName(), bdm.getPassword());
    }

    /** Column name (lower case) to JDBC type; empty when the table does not exist. */
    static Map<String, Integer> columns(Connection con, String table) throws SQLException {
        // Names are lowercased so JSON keys of any case can be matched. The insertion order
        // follows the order in which the metadata returns the columns.
        Map<String, Integer> cols = new LinkedHashMap<>();
        try (ResultSet rs = con.getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                cols.put(rs.getString("COLUMN_NAME").toLowerCase(), rs.getInt("DATA_TYPE"));
            }
        }
        return cols;
    }

    static List<String> keyColumns(Connection con, String table, Map<String, Integer> cols) throws SQLException {
        List<String> keys = new ArrayList<>();
        DatabaseMetaData md = con.getMetaData();
        try (ResultSet rs = md.getPrimaryKeys(null, null, table)) {
            while (rs.next()) {
                keys.add(rs.getString("COLUMN_NAME").toLowerCase());
            }
        }
        // The chain falls back from the database's primary key, to the fixed KEYS entry, to an
        // "id" column. A table with none of these gets an empty key list, so its rows are never
        // updated, only inserted.
        if (keys.isEmpty()) {
            String[] k = KEYS.get(table);
            if (k != null) {
                keys.addAll(List.of(k));
            } else if (cols.containsKey("id")) {
                keys.add("id");
            }
        }
        return keys;
    }

    /**
     * Writes each row: an UPDATE on the match columns, then an INSERT when no row matched (or
     * only the UPDATE when insert is false). matchCols null means the table's key. Columns in
     * skipCols are never written. Returns the number of rows written.
     */
    public static int save(Connection con, String table, JSONArray rows, List<String> matchCols, List<String> skipCols,
            boolean insert) throws SQLException {
        // An unknown table, or null rows, writes nothing and returns 0.
        Map<String, Integer> cols = columns(con, table);
        if (cols.isEmpty() || rows == null) {
            return 0;
        }
        // Given match columns are used exactly as passed. They must be lower-case names of
        // existing columns, because their JDBC type is looked up in cols for binding.
        List<String> keys = matchCols != null ? matchCols : keyColumns(con, table, cols);
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null) {
                continue;
            }
            // present holds the row's keys, lowercased, that are real columns and not in skipCols;
            // skipCols is compared in lower case. JSON keys naming no column are dropped silently.
            List<String> present = new ArrayList<>();
            for (String k : row.keySet()) {
                String c = k.toLowerCase();
                if (cols.containsKey(c) && (skipCols == null || !skipCols.contains(c))) {
                    present.add(c);
                }
            }
            // Key columns are removed from the SET list, so they are only used to find the row and
            // never changed.
            List<String> set = new ArrayList<>(present);
            set.removeAll(keys);
            // A key given as JSON null still counts as present, because has is true for
            // JSONObject.NULL. A row missing any key column cannot be matched and goes straight to
            // the insert branch.
            boolean keyed = !keys.isEmpty() && keys.stream().allMatch(k -> row.has(k) || hasIgnoreCase(row, k));
            int updated = 0;
            if (keyed && !set.isEmpty()) {
                StringBuilder sql = new StringBuilder("UPDATE ").append(q(table)).append(" SET ");
                for (int j = 0; j < set.size(); j++) {
                    sql.append(j > 0 ? ", " : "").append(q(set.get(j))).append("=?");
                }
                sql.append(" WHERE ");
                for (int j = 0; j < keys.size(); j++) {
                    // IS NOT DISTINCT FROM makes NULL keys match stored NULLs. For example, a
                    // stock row with pid null updates the existing null-pid row instead of adding
                    // another.
                    sql.append(j > 0 ? " AND " : "").append(q(keys.get(j))).append(" IS NOT DISTINCT FROM ?");
                }
                try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
                    int p = 1;
                    for (String c : set) {
                        bind(ps, p++, cols.get(c), value(row, c));
                    }
                    for (String k : keys) {
                        bind(ps, p++, cols.get(k), value(row, k));
                    }
                    updated = ps.executeUpdate();
                }
            } else if (keyed) {
                updated = exists(con, table, keys, cols, row) ? 1 : 0;
            }
            // For example, with insert true an unmatched keyed row, or any row without a full key,
            // is inserted with all its present columns. With insert false it is skipped and not
            // counted.
            if (updated == 0 && insert && !present.isEmpty()) {
                StringBuilder sql = new StringBuilder("INSERT INTO ").append(q(table)).append(" (");
                StringBuilder val = new StringBuilder();
                for (int j = 0; j < present.size(); j++) {
                    sql.append(j > 0 ? ", " : "").append(q(present.get(j)));
                    val.append(j > 0 ? ", ?" : "?");
                }
                sql.append(") VALUES (").append(val).append(")");
                try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
                    int p = 1;
                    for (String c : present) {
                        bind(ps, p++, cols.get(c), value(row, c));
                    }
                    updated = ps.executeUpdate();
                }
            }
            // Each input row counts at most once, even if its UPDATE touched several matching
            // rows.
            n += updated > 0 ? 1 : 0;
        }
        return n;
    }

    private static boolean exists(Connection con, String table, List<String> keys, Map<String, Integer> cols,
            JSONObject row) throws SQLException {
        StringBuilder sql = new StringBuilder("SELECT 1 FROM ").append(q(table)).append(" WHERE ");
        for (int j = 0; j < keys.size(); j++) {
            sql.append(j > 0 ? " AND " : "").append(q(keys.get(j))).append(" IS NOT DISTINCT FROM ?");
        }
        try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
            int p = 1;
            for (String k : keys) {
                bind(ps, p++, cols.get(k), value(row, k));
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /** Rows of a query as JSON objects (timestamps as "yyyy-MM-dd HH:mm:ss.f"). */
    public static JSONArray query(Connection con, String sql, Object... params) throws SQLException {
        // Parameters are bound positionally with setObject, so their number and order must match
        // the placeholders.
        JSONArray out = new JSONArray();
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    JSONObject row = new JSONObject();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        Object v = rs.getObject(c);
                        // Timestamp, Date and Time all extend java.util.Date and are turned into
                        // their toString text, which timestamp and bind can parse back.
                        if (v instanceof java.util.Date) {
                            v = v.toString();
                        }
                        // SQL NULL becomes JSONObject.NULL so the key stays in the row, which is
                        // needed for save's key check and binds back as NULL.
                        row.put(md.getColumnLabel(c).toLowerCase(), v == null ? JSONObject.NULL : v);
                    }
                    out.put(row);
                }
            }
        }
        return out;
    }

    static boolean hasTable(Connection con, String table) throws SQLException {
        return !columns(con, table).isEmpty();
    }

    private static boolean hasIgnoreCase(JSONObject row, String key) {
        for (String k : row.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An exact key match wins. Otherwise the first case-insensitive match is used, and null is
     * returned when the key is absent, which bind writes as SQL NULL.
     */
    private static Object value(JSONObject row, String col) {
        if (row.has(col)) {
            return row.get(col);
        }
        for (String k : row.keySet()) {
            if (k.equalsIgnoreCase(col)) {
                return row.get(k);
            }
        }
        return null;
    }

    /** Binds a JSON value converted to the column's JDBC type. */
    static void bind(PreparedStatement ps, int i, int type, Object v) throws SQLException {
        // Java null and JSON null are treated alike, and the column's own type is passed to
        // setNull.
        if (v == null || v == JSONObject.NULL) {
            ps.setNull(i, type);
            return;
        }
        String s = v.toString();
        switch (type) {
            case Types.BIGINT:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                if (s.isEmpty()) {
                    ps.setNull(i, type);
                } else {
                    // Parsing through BigDecimal accepts "12.7" or "1e3", and longValue drops the
                    // fraction, so "12.7" is stored as 12. Non-numeric text throws
                    // NumberFormatException, which ends the whole save.
                    ps.setLong(i, new BigDecimal(s).longValue());
                }
                break;
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                if (s.isEmpty()) {
                    ps.setNull(i, type);
                } else {
                    ps.setBigDecimal(i, new BigDecimal(s));
                }
                break;
            case Types.BOOLEAN:
            case Types.BIT:
                // Only "true", "t", "1" and "y" (any case) mean true; any other text, such as "0",
                // "no" or "", binds false.
                ps.setBoolean(i, v instanceof Boolean ? (Boolean) v
                        : s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equals("1") || s.equalsIgnoreCase("y"));
                break;
            case Types.DATE:
                // Only the first ten characters are used, so a full timestamp string keeps its
                // date part. Shorter text binds NULL.
                ps.setDate(i, s.length() >= 10 ? java.sql.Date.valueOf(s.substring(0, 10)) : null);
                break;
            case Types.TIME:
                // Text longer than eight characters is cut to HH:mm:ss, which drops fractions. A
                // short value such as "10:15" makes Time.valueOf throw IllegalArgumentException.
                ps.setTime(i, java.sql.Time.valueOf(s.length() > 8 ? s.substring(0, 8) : s));
                break;
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                ps.setTimestamp(i, timestamp(s));
                break;
            default:
                // All other types, including text, are bound as the string form of the JSON value.
                ps.setString(i, s);
        }
    }

    /** "yyyy-MM-dd[ T]HH:mm:ss[.fff][zone]" or a date alone, as a Timestamp; null when empty. */
    static Timestamp timestamp(String s) {
        // The literal text "null" is treated as no value, like the empty string.
        if (s == null || s.isEmpty() || s.equals("null")) {
            return null;
        }
        // 'T' becomes a space so ISO text fits Timestamp.valueOf. A ten-character value is a date
        // alone and gets midnight appended.
        String t = s.replace('T', ' ');
        if (t.length() == 10) {
            t += " 00:00:00";
        }
        // A trailing Z or offset such as "+07:00" or "+0700" is removed without converting, so
        // "10:15:30+07:00" is stored as 10:15:30 local time. Text without seconds still makes
        // Timestamp.valueOf throw.
        t = t.replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");
        return Timestamp.valueOf(t);
    }

    static String q(String ident) {
        // Embedded double quotes are doubled, and the result is a quoted identifier. This makes
        // the name case-sensitive, so table and column names must match the stored case.
        return "\"" + ident.replace("\"", "\"\"") + "\"";
    }
}
