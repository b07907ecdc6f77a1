package com.galdenix.lib.data;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBPeriodePOS;
import com.galdenix.lib.dataswing.JBPickerPOSLong;
import com.galdenix.lib.dataswing.JBdbComboBox;
import com.borland.dx.dataset.Column;

import java.util.HashMap;

/**
 * Static builders of SQL filter, WHERE/ORDER BY/GROUP BY/LIMIT text, and column helpers.
 */
public final class JBSQL {

    private JBSQL() {
    }

    /**
     * Quoted LIKE pattern with % on both sides.
     */
    public static String formatLike(String value) {
        return BHelp.QuoteSingle("%" + value + "%");
    }

    public static String filterUpperLike(String columnName, String value) {
        return String.format("UPPER(%s) LIKE UPPER(%s)", columnName, formatLike(value));
    }

    public static String filterLong(String columnName, Long value) {
        return String.format("%s=%s", columnName, value);
    }

    public static String filterStandar(String columnName, String value) {
        return String.format("%s=%s", columnName, BHelp.QuoteSingle(value));
    }

    /**
     * Equality filter on an id: a number as is, a string quoted; null gives "col IS NULL".
     */
    public static String FilterID(String columnName, Object id) {
        if (id == null) {
            return columnName + " IS NULL";
        }
        return columnName + "=" + (id instanceof Number ? id.toString() : BHelp.QuoteSingle(id.toString(), false));
    }

    /**
     * Joins filters with AND, ignoring a null or empty new filter.
     */
    public static void ANDFilter(StringBuffer filter, String newFilter) {
        if (newFilter != null && !newFilter.isEmpty()) {
            filter.append(filter.length() > 0 ? " AND " : "").append(newFilter);
        }
    }

    public static void ANDFilter(StringBuilder filter, String newFilter) {
        if (newFilter != null && !newFilter.isEmpty()) {
            filter.append(filter.length() > 0 ? " AND " : "").append(newFilter);
        }
    }

    /**
     * Adds "column=key" when the picker holds a key.
     */
    public static void ANDFilterPicker(StringBuffer filter, String columnName, JBPickerPOSLong picker) {
        Long key = picker.getKeyValue();
        if (key != null) {
            ANDFilter(filter, filterLong(columnName, key));
        }
    }

    /**
     * Adds "column='key'" when an item is selected.
     */
    public static void ANDFilterCombo(StringBuffer filter, String columnName, JBdbComboBox combo) {
        String key = combo.getKeyValue();
        if (key != null && !key.isEmpty()) {
            ANDFilter(filter, filterStandar(columnName, key));
        }
    }

    /**
     * Adds "column BETWEEN start AND end" (dates) when the period is in use.
     */
    public static void ANDFilterPeriode(StringBuffer filter, String columnName, JBPeriodePOS periode) {
        if (periode.isPeriodCheck() && periode.getStartDate() != null && periode.getEndDate() != null) {
            ANDFilter(filter, String.format("%s BETWEEN %s AND %s", columnName,
                    BHelp.QuoteDate(periode.getStartDate()), BHelp.QuoteDate(periode.getEndDate())));
        }
    }

    public static void setWHERE(StringBuffer sql, StringBuffer where) {
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
    }

    public static void setWHERE(StringBuilder sql, StringBuilder where) {
        if (where != null && where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
    }

    public static void setORDERBY(StringBuffer sql, String orderby) {
        if (orderby != null && !orderby.isEmpty()) {
            sql.append(" ORDER BY ").append(orderby);
        }
    }

    public static void setGROUPBY(StringBuffer sql, String groupby) {
        if (groupby != null && !groupby.isEmpty()) {
            sql.append(" GROUP BY ").append(groupby);
        }
    }

    public static void setLIMIT(StringBuffer sql, String limit) {
        if (limit != null && !limit.isEmpty()) {
            sql.append(" LIMIT ").append(limit);
        }
    }

    /**
     * Marks a column as calculated; it is never written back to the database.
     */
    public static void setCalc(Column c) {
        c.setCalcType(1);
        c.setResolvable(false);
    }

    /**
     * Columns by lower-case name.
     */
    public static <C extends Column> HashMap<String, C> ColumnsToHashMap(C[] cols) {
        HashMap<String, C> hm = new HashMap<>();
        for (C col : cols) {
            hm.put(col.getColumnName().toLowerCase(), col);
        }
        return hm;
    }
}
