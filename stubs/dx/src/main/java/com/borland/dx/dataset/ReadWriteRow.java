// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** Setters shared by DataRow and DataSet; values are converted to the column's type. */
public abstract class ReadWriteRow extends ReadRow {

    /** Stores an already converted value. */
    abstract void store(int ordinal, Object value);

    /**
     * Each setter converts its value to the column's type through Variant.coerce, where the
     * DataExpress setters expect the one matching the column's data type.
     */
    void put(int ordinal, Object value) {
        store(ordinal, Variant.coerce(value, columnArray()[ordinal].getDataType()));
    }

    public void setString(String name, String v) { put(ordinal(name), v); }
    public void setString(int ordinal, String v) { put(ordinal, v); }
    public void setBigDecimal(String name, BigDecimal v) { put(ordinal(name), v); }
    public void setLong(String name, long v) { put(ordinal(name), v); }
    public void setInt(String name, int v) { put(ordinal(name), v); }
    public void setShort(String name, short v) { put(ordinal(name), v); }
    public void setBoolean(String name, boolean v) { put(ordinal(name), v); }
    public void setTimestamp(String name, Timestamp v) { put(ordinal(name), v); }
    public void setDate(String name, Date v) { put(ordinal(name), v); }
    public void setDate(String name, long v) { put(ordinal(name), new Date(v)); }
    public void setInputStream(String name, InputStream v) { put(ordinal(name), v); }
    public void setVariant(String name, Variant v) { put(ordinal(name), v.getValue()); }
    public void setVariant(int ordinal, Variant v) { put(ordinal, v.getValue()); }
    public void setTime(String name, Time v) { put(ordinal(name), v); }
    public void setAssignedNull(String name) { store(ordinal(name), null); }
}
