/*
 * Turns the first member row of a download into an unsaved one-row BP table and remembers which
 * member code it belongs to. DataUtil calls setRow, and reads getCode to attach a downloaded
 * address to the local member. The shared fill method does the JSON-to-column conversion for the
 * member, address and salesman holders, matching JSON keys to column names and converting each
 * value by the column's data type.
 */
package com.galdenix.cloud.syncengine.client.api.converter;

import com.galdenix.beepos.bl.BP;
import com.galdenix.lib.data.BTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Keeps the member (BP) row of the last SYNCPAKETBP2 download. MODE_GET only keeps it;
 * MODE_UPDATE_BY_BPID also overwrites the local member of the same code.
 */
public class BpDeserializer_V2 {

    public static final String MODE_GET = "GET";
    public static final String MODE_UPDATE_BY_BPID = "UPDATE_BY_BPID";

    private static BP bp;
    private static String code;

    /** The back-office member, in an unsaved BP table; null when none was downloaded. */
    public static BP getBP() {
        return bp;
    }

    /** The member code of the last download. */
    public static String getCode() {
        return code;
    }

    public static void setRow(JSONObject row, String requestedCode) {
        // The row's own code wins. Without a row, or without a code in it, the requested code is
        // kept, so a miss still records which member was asked for.
        code = row != null ? row.optString("code", requestedCode) : requestedCode;
        if (row == null) {
            bp = null;
            return;
        }
        BP t = new BP();
        fill(t, row);
        bp = t;
    }

    /** Replaces the rows of the table's data set by one unsaved row holding the JSON values. */
    static void fill(BTable table, JSONObject row) {
        // Earlier rows are dropped first, so the table ends with only the new row.
        DataSet ds = table.getDataSet();
        ds.emptyAllRows();
        ds.insertRow(false);
        for (String key : row.keySet()) {
            Column c = ds.hasColumn(key);
            Object v = row.get(key);
            // JSON keys without a matching column, and JSON nulls, leave the column unset.
            if (c == null || v == null || v == JSONObject.NULL) {
                continue;
            }
            String s = v.toString();
            String name = c.getColumnName();
            try {
                switch (c.getDataType()) {
                    case Variant.STRING:
                        ds.setString(name, s);
                        break;
                    case Variant.LONG:
                        // Numbers go through BigDecimal, so both 12 and "12.0" parse; a fraction
                        // is cut off, e.g. 12.7 becomes 12 here and in the INT and SHORT cases.
                        ds.setLong(name, new BigDecimal(s).longValue());
                        break;
                    case Variant.INT:
                        ds.setInt(name, new BigDecimal(s).intValue());
                        break;
                    case Variant.SHORT:
                        ds.setShort(name, new BigDecimal(s).shortValue());
                        break;
                    case Variant.BIGDECIMAL:
                        ds.setBigDecimal(name, new BigDecimal(s));
                        break;
                    case Variant.BOOLEAN:
                        // Only "true" and "t" in any case, and "1", count as true; every other
                        // text gives false.
                        ds.setBoolean(name, s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equals("1"));
                        break;
                    case Variant.TIMESTAMP:
                        ds.setTimestamp(name, java.sql.Timestamp.valueOf(normal(s)));
                        break;
                    case Variant.DATE:
                        // Only the first ten characters are used, so any time part after the date
                        // is ignored.
                        ds.setDate(name, java.sql.Date.valueOf(s.substring(0, 10)));
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ex) {
                // a value of another shape is left empty
            }
        }
    }

    private static String normal(String s) {
        // Replaces each T with a space and drops a trailing Z or numeric offset without shifting
        // the time. It then pads a ten-character date-only value with midnight so
        // Timestamp.valueOf accepts it.
        String t = s.replace('T', ' ').replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");
        return t.length() == 10 ? t + " 00:00:00" : t;
    }
}
