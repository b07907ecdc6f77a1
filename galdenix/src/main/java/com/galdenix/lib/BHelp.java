package com.galdenix.lib;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ChainedException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers: SQL literal quoting, current date/time, discount expressions, exception text,
 * and null-or-zero handling of long columns in DataExpress datasets and rows.
 */
public final class BHelp {

    /**
     * Doubled quote, the standard SQL (and PostgreSQL) escape inside a single-quoted literal.
     */
    public static final String SYMBOL_SINGLEQUOTE = "''";

    private BHelp() {
    }

    public static String QuoteSingle(String s) {
        return QuoteSingle(s, true);
    }

    /**
     * Returns null for null input, and for an empty string when ignoreEmptyString is true.
     * Otherwise quotes are escaped and the text wrapped in single quotes: O'Brien becomes
     * 'O''Brien'.
     */
    public static String QuoteSingle(String s, boolean ignoreEmptyString) {
        if (s == null || (ignoreEmptyString && s.isEmpty())) {
            return null;
        }
        return "'" + s.replace("'", SYMBOL_SINGLEQUOTE) + "'";
    }

    /**
     * Quoted yyyy-mm-dd literal of the date in the default time zone, or null.
     */
    public static String QuoteDate(Date dt) {
        return dt == null ? null : QuoteSingle(new java.sql.Date(dt.getTime()).toString());
    }

    /**
     * Each non-null message of the cause chain on its own line; a ChainedException is followed
     * through its own exception chain.
     */
    public static String getExceptionDetail(Throwable e) {
        StringBuilder b = new StringBuilder();
        while (e != null) {
            if (e.getMessage() != null) {
                b.append(e.getMessage()).append("\n");
            }
            if (e instanceof ChainedException && ((ChainedException) e).getExceptionChain() != null) {
                e = ((ChainedException) e).getExceptionChain().getException();
            } else {
                e = e.getCause() == e ? null : e.getCause();
            }
        }
        return b.toString();
    }

    public static java.sql.Date getCurrentDate_SQL() {
        return new java.sql.Date(System.currentTimeMillis());
    }

    public static java.util.Date getCurrentDate() {
        return new java.util.Date();
    }

    public static Timestamp getCurrentDateTime() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * Discount expression such as "10%+5": parts separated by '+', each taken off the running
     * price (a part ending in % is a percentage of it). Returns the total discount; 0 when any
     * part cannot be parsed. Example: 100 with "10%+10%" gives 10 + 9 = 19.
     */
    public static BigDecimal EvalDiscExp(BigDecimal price, String discExp) {
        BigDecimal amt = price;
        BigDecimal retval = BigDecimal.ZERO;
        if (discExp == null) {
            return retval;
        }
        List<String> tokens = new ArrayList<>();
        for (String t : discExp.split("\\+")) {
            if (!t.isEmpty()) {
                tokens.add(t);
            }
        }
        try {
            for (String token : tokens) {
                BigDecimal tmp;
                if (token.indexOf('%') > 0) {
                    tmp = amt.multiply(new BigDecimal(token.substring(0, token.length() - 1)).divide(new BigDecimal(100)));
                } else {
                    tmp = new BigDecimal(token);
                }
                amt = amt.subtract(tmp);
                retval = retval.add(tmp);
            }
        } catch (Exception e) {
            retval = BigDecimal.ZERO;
        }
        return retval;
    }

    public static boolean isNullOrZero(Long value) {
        return value == null || value == 0L;
    }

    public static boolean isNullOrZero(Short value) {
        return value == null || value == 0;
    }

    /**
     * A missing column, or a column that is not long, counts as null.
     */
    public static boolean isNullLong(ReadRow row, String column) {
        return row.hasColumn(column) == null || row.hasColumn(column).getDataType() != Variant.LONG
                || row.isNull(column);
    }

    public static boolean isNullOrZeroLong(ReadRow row, String column) {
        return isNullLong(row, column) || row.getLong(column) == 0;
    }

    /**
     * Zero is stored as null here, unlike setLong2, which stores zero as 0.
     */
    public static void setLong(ReadWriteRow row, String column, Long value) {
        if (isNullOrZero(value)) {
            row.setAssignedNull(column);
        } else {
            row.setLong(column, value);
        }
    }

    /**
     * Only null becomes a null cell; zero is stored as 0.
     */
    public static void setLong2(ReadWriteRow row, String column, Long value) {
        if (value == null) {
            row.setAssignedNull(column);
        } else {
            row.setLong(column, value);
        }
    }

    public static void setLong2(Variant v, Long value) {
        if (value == null) {
            v.setAssignedNull();
        } else {
            v.setLong(value);
        }
    }

    public static void setShort2(ReadWriteRow row, String column, Short value) {
        if (value == null) {
            row.setAssignedNull(column);
        } else {
            row.setShort(column, value);
        }
    }

    /**
     * Copies null when the source column is missing, is not long, or holds null.
     */
    public static void setLong2(ReadWriteRow row, String column, ReadRow source, String columnSource) {
        if (isNullLong(source, columnSource)) {
            row.setAssignedNull(column);
        } else {
            row.setLong(column, source.getLong(columnSource));
        }
    }

    /**
     * Treats 0 and null as the same value, so compare(0L, null) is true.
     */
    public static boolean compare(Long value1, Long value2) {
        return Objects.equals(isNullOrZero(value1) ? null : value1, isNullOrZero(value2) ? null : value2);
    }

    /**
     * False whenever either side is null or zero.
     */
    public static boolean compareNotNullOrZero(Long value1, Long value2) {
        return !isNullOrZero(value1) && !isNullOrZero(value2) && value1.equals(value2);
    }
}
