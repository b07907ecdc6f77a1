// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** A typed value. The static helpers convert between the stored Java types of the type codes. */
public class Variant {

    public static final int SHORT = 3;
    public static final int INT = 4;
    public static final int LONG = 5;
    public static final int FLOAT = 6;
    public static final int DOUBLE = 7;
    public static final int BIGDECIMAL = 10;
    public static final int BOOLEAN = 11;
    public static final int INPUTSTREAM = 12;
    public static final int DATE = 13;
    public static final int TIME = 14;
    public static final int TIMESTAMP = 15;
    public static final int STRING = 16;

    static final String INVALID = "Missing or invalid characters in field";

    private int type;
    private Object value;

    public Variant() {
        this(STRING);
    }

    public Variant(int type) {
        this.type = type;
    }

    Variant(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    Object getValue() {
        return value;
    }

    void set(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The stub has a single null state, while a DataExpress Variant tells an assigned null from an
     * unassigned one.
     */
    public boolean isNull() {
        return value == null;
    }

    public void setAssignedNull() {
        value = null;
    }

    public void setLong(long v) {
        set(LONG, v);
    }

    public void setString(String v) {
        set(STRING, v);
    }

    /**
     * Converts whatever value is held, so a LONG variant gives its digits; the DataExpress
     * getString throws on a variant that does not hold a string.
     */
    public String getString() {
        return str(value);
    }

    public BigDecimal getBigDecimal() {
        return decimal(value);
    }

    public boolean getBoolean() {
        return bool(value);
    }

    public long getLong() {
        return number(value).longValue();
    }

    public short getShort() {
        return number(value).shortValue();
    }

    @Override
    public String toString() {
        String s = str(value);
        return s == null ? "" : s;
    }

    // ---- conversions shared by rows and variants ----

    static String str(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof byte[]) {
            return new String((byte[]) v);
        }
        return v.toString();
    }

    static Number number(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        if (v instanceof java.util.Date) {
            return ((java.util.Date) v).getTime();
        }
        return decimal(v);
    }

    static BigDecimal decimal(Object v) {
        if (v == null || v instanceof BigDecimal) {
            return (BigDecimal) v;
        }
        if (v instanceof Double || v instanceof Float) {
            return BigDecimal.valueOf(((Number) v).doubleValue());
        }
        if (v instanceof Number) {
            return BigDecimal.valueOf(((Number) v).longValue());
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new DataSetException(INVALID);
        }
    }

    static boolean bool(Object v) {
        if (v == null) {
            return false;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        String s = v.toString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("t") || s.equalsIgnoreCase("y");
    }

    static Timestamp timestamp(Object v) {
        if (v == null || v instanceof Timestamp) {
            return (Timestamp) v;
        }
        if (v instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) v).getTime());
        }
        if (v instanceof Number) {
            return new Timestamp(((Number) v).longValue());
        }
        String s = v.toString().trim();
        try {
            return s.length() == 10 ? new Timestamp(Date.valueOf(s).getTime()) : Timestamp.valueOf(s);
        } catch (IllegalArgumentException e) {
            throw new DataSetException(INVALID);
        }
    }

    static Date date(Object v) {
        if (v == null || v instanceof Date) {
            return (Date) v;
        }
        if (v instanceof java.util.Date || v instanceof Number) {
            return new Date(number(v).longValue());
        }
        return new Date(timestamp(v).getTime());
    }

    static Time time(Object v) {
        if (v == null || v instanceof Time) {
            return (Time) v;
        }
        if (v instanceof java.util.Date || v instanceof Number) {
            return new Time(number(v).longValue());
        }
        try {
            return Time.valueOf(v.toString().trim());
        } catch (IllegalArgumentException e) {
            throw new DataSetException(INVALID);
        }
    }

    static byte[] bytes(Object v) {
        if (v == null || v instanceof byte[]) {
            return (byte[]) v;
        }
        if (v instanceof InputStream) {
            try (InputStream in = (InputStream) v) {
                return in.readAllBytes();
            } catch (IOException e) {
                throw new DataSetException(e.getMessage(), e);
            }
        }
        return v.toString().getBytes();
    }

    static InputStream stream(Object v) {
        byte[] b = bytes(v);
        return b == null ? null : new ByteArrayInputStream(b);
    }

    /** Converts v to the stored Java type of a type code; blank text becomes null for non-text types. */
    static Object coerce(Object v, int type) {
        if (v == null || (type != STRING && v instanceof String && ((String) v).trim().isEmpty())) {
            return null;
        }
        switch (type) {
            case SHORT: return number(v).shortValue();
            case INT: return number(v).intValue();
            case LONG: return v instanceof String ? decimal(v).longValue() : number(v).longValue();
            case BIGDECIMAL: return decimal(v);
            case BOOLEAN: return bool(v);
            case INPUTSTREAM: return bytes(v);
            case DATE: return date(v);
            case TIME: return time(v);
            case TIMESTAMP: return timestamp(v);
            case STRING: return str(v);
            default: return v;
        }
    }

    static boolean same(Object a, Object b, boolean caseInsensitive, boolean partial) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        if (a instanceof String && b instanceof String) {
            String s = (String) a, k = (String) b;
            if (caseInsensitive) {
                s = s.toLowerCase();
                k = k.toLowerCase();
            }
            return partial ? s.startsWith(k) : s.equals(k);
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b, boolean caseInsensitive) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (caseInsensitive && a instanceof String && b instanceof String) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
