/*
 * Runs a set-returning database function through a plain PreparedStatement, reusing BProcSimple's
 * parameter declarations and binding. It buffers the whole result in memory as lower-cased column
 * labels plus one Object array per row. execute clears and refills these lists on each call. The
 * typed getters find a column by label or index and read only the first row, returning null when
 * there is none.
 */
package com.galdenix.lib.data;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * A database function call, <code>SELECT * FROM name(?, ...)</code>, with the parameters of
 * BProcSimple bound as JDBC parameters in declaration order. The rows returned are kept; the
 * getters read the first row.
 */
public class BFuncSimple extends BProcSimple {

    private final List<String> columns = new ArrayList<>();
    private final List<Object[]> rows = new ArrayList<>();

    public BFuncSimple(BDM bdm, String funcName) {
        super(bdm, funcName);
    }

    @Override
    public Procedure getProcedure() {
        // Every parameter in getParamOrder gets a placeholder and is bound by position, OUT ones
        // included; for example, two parameters on fn give SELECT * FROM fn(?,?).
        return new Procedure("SELECT * FROM " + getProcName() + "(" + placeholders(getParamOrder().size()) + ")");
    }

    @Override
    public void execute() throws Exception {
        columns.clear();
        rows.clear();
        try (PreparedStatement ps = bdm.getDatabase().getJdbcConnection().prepareStatement(getProcedure().getQueryString())) {
            for (int i = 0; i < getParamOrder().size(); i++) {
                bind(ps, i + 1, getParamOrder().get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    // Labels are lower-cased here and again in value(String), so column lookups
                    // ignore case.
                    columns.add(md.getColumnLabel(c).toLowerCase());
                }
                while (rs.next()) {
                    Object[] row = new Object[columns.size()];
                    for (int c = 0; c < row.length; c++) {
                        row[c] = rs.getObject(c + 1);
                    }
                    rows.add(row);
                }
            }
        }
    }

    /**
     * Readies an empty result; execute fills it.
     */
    public void open() {
        columns.clear();
        rows.clear();
    }

    public int getRowCount() {
        return rows.size();
    }

    private Object value(int column) {
        // With no rows every getter returns null instead of failing; an index past the row length
        // throws ArrayIndexOutOfBoundsException.
        return rows.isEmpty() ? null : rows.get(0)[column];
    }

    private Object value(String column) {
        int i = columns.indexOf(column.toLowerCase());
        if (i < 0) {
            throw new IllegalArgumentException(getProcName() + " has no column " + column);
        }
        return value(i);
    }

    private static String asString(Object v) {
        return v == null ? null : v.toString();
    }

    public String getString(int column) {
        return asString(value(column));
    }

    public String getString(String column) {
        return asString(value(column));
    }

    public BigDecimal getBigDecimal(String column) {
        Object v = value(column);
        // Values that are not BigDecimal, such as an Integer 5, are converted through their text,
        // giving new BigDecimal("5").
        return v == null ? null : v instanceof BigDecimal b ? b : new BigDecimal(v.toString());
    }

    public java.sql.Date getDate(String column) {
        Object v = value(column);
        return v == null ? null : v instanceof java.sql.Date d ? d : new java.sql.Date(((java.util.Date) v).getTime());
    }
}
