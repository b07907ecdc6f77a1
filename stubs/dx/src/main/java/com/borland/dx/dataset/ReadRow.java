// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** Read access to the values of one row, by column name or 0-based ordinal. */
public abstract class ReadRow {

    /**
     * The getters below convert any stored value (text, numbers, booleans, dates) to the requested
     * Java type, so reading an INT column with getString or a text column with getInt works here,
     * whereas the DataExpress getters check the column's data type and throw on a mismatch.
     */
    abstract Column[] columnArray();

    /** Stored value of the column at ordinal, or null. */
    abstract Object value(int ordinal);

    /** Ordinal of the column with this name (ignoring case), or -1. */
    int find(String name) {
        Column[] cols = columnArray();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i].getColumnName() != null && cols[i].getColumnName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    int ordinal(String name) {
        int i = find(name);
        if (i < 0) {
            throw new DataSetException("Column not found: " + name);
        }
        return i;
    }

    public int getColumnCount() { return columnArray().length; }
    public int columnCount() { return columnArray().length; }
    public Column[] getColumns() { return columnArray().clone(); }
    public Column getColumn(int ordinal) { return columnArray()[ordinal]; }
    public Column getColumn(String name) { return columnArray()[ordinal(name)]; }

    public Column hasColumn(String name) {
        int i = find(name);
        return i < 0 ? null : columnArray()[i];
    }

    public boolean isNull(String name) { return value(ordinal(name)) == null; }
    public boolean isNull(int ordinal) { return value(ordinal) == null; }
    public String getString(String name) { return Variant.str(value(ordinal(name))); }
    public String getString(int ordinal) { return Variant.str(value(ordinal)); }
    public BigDecimal getBigDecimal(String name) { return Variant.decimal(value(ordinal(name))); }
    public BigDecimal getBigDecimal(int ordinal) { return Variant.decimal(value(ordinal)); }
    public long getLong(String name) { return Variant.number(value(ordinal(name))).longValue(); }
    public long getLong(int ordinal) { return Variant.number(value(ordinal)).longValue(); }
    public int getInt(String name) { return Variant.number(value(ordinal(name))).intValue(); }
    public int getInt(int ordinal) { return Variant.number(value(ordinal)).intValue(); }
    public short getShort(String name) { return Variant.number(value(ordinal(name))).shortValue(); }
    public short getShort(int ordinal) { return Variant.number(value(ordinal)).shortValue(); }
    public double getDouble(int ordinal) { return Variant.number(value(ordinal)).doubleValue(); }
    public float getFloat(int ordinal) { return Variant.number(value(ordinal)).floatValue(); }
    public boolean getBoolean(String name) { return Variant.bool(value(ordinal(name))); }
    public boolean getBoolean(int ordinal) { return Variant.bool(value(ordinal)); }
    public Timestamp getTimestamp(String name) { return Variant.timestamp(value(ordinal(name))); }
    public Timestamp getTimestamp(int ordinal) { return Variant.timestamp(value(ordinal)); }
    public Date getDate(String name) { return Variant.date(value(ordinal(name))); }
    public Date getDate(int ordinal) { return Variant.date(value(ordinal)); }
    public Time getTime(String name) { return Variant.time(value(ordinal(name))); }
    public Time getTime(int ordinal) { return Variant.time(value(ordinal)); }
    public byte[] getByteArray(String name) { return Variant.bytes(value(ordinal(name))); }
    public InputStream getInputStream(String name) { return Variant.stream(value(ordinal(name))); }
    public InputStream getBinaryStream(String name) { return Variant.stream(value(ordinal(name))); }

    /** Copies the column's type and value into v. */
    public void getVariant(String name, Variant v) {
        int i = ordinal(name);
        v.set(columnArray()[i].getDataType(), value(i));
    }

    public void getVariant(int ordinal, Variant v) {
        v.set(columnArray()[ordinal].getDataType(), value(ordinal));
    }
}
