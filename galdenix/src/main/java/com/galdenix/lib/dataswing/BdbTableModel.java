/*
 * Swing table model that reads and writes a DataExpress DataSet. mapColumns builds columnMap,
 * which turns table column indexes into dataset column ordinals, and it must run again whenever
 * the dataset's columns or their visibility change. Reads of the dataset's current row go straight
 * to the dataset, while other rows are read through a lazily cloned view, so repainting never
 * moves the dataset's cursor. Edits go through setValueAt: checkValue converts the input to the
 * column's type, the dataset is moved to the row, and write stores the value. Conversion errors
 * are shown in a dialog rather than thrown.
 */
package com.galdenix.lib.dataswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over a DataExpress DataSet. Table columns are the dataset's visible columns
 * (columnMap holds their ordinals); rows are the dataset's rows; a null value reads as "". Edits
 * are checked against the column type and written into the dataset row.
 */
public abstract class BdbTableModel extends AbstractTableModel {

    /**
     * Used as the exception message, which setValueAt shows in an error dialog titled with the
     * column name.
     */
    static final String INVALID = "Missing or invalid characters in field";

    protected DataSet dataSet;
    /**
     * Example: dataset columns 0 to 3 with column 1 hidden give {0, 2, 3}, so table column 1 is
     * dataset column 2.
     */
    protected int[] columnMap = new int[0];
    /** The edited value as text, set by checkValue. */
    protected Variant value = new Variant();
    /** The edited value converted to the column type, set by checkValue. */
    private Object checked;
    private boolean editable = true;
    /**
     * Lazily cloned view used only for reading rows other than the current one. It is set back to
     * null whenever the dataset, columns or rows change.
     */
    private DataSet view;
    /** Number of dataset columns when the column map was built. */
    int mappedCount;

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setDataSet(DataSet ds) {
        dataSet = ds;
        // The view belongs to the previous dataset, so it is dropped before remapping.
        view = null;
        mapColumns();
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** Rebuilds the column map from the visible columns. */
    void mapColumns() {
        // A null or closed dataset yields an empty map, and the table shows no columns.
        int n = dataSet == null || !dataSet.isOpen() ? 0 : dataSet.getColumnCount();
        int[] map = new int[n];
        int k = 0;
        for (int i = 0; i < n; i++) {
            // A column whose visible setting is 0 gets no table column.
            if (dataSet.getColumn(i).getVisible() != 0) {
                map[k++] = i;
            }
        }
        // The array is sized for every dataset column, then trimmed to the k visible ones.
        columnMap = java.util.Arrays.copyOf(map, k);
        // Records the dataset column count that this map was built from.
        mappedCount = n;
        view = null;
        // Tells the JTable to rebuild its columns from the new map.
        fireTableStructureChanged();
    }

    public Column getColumn(int col) {
        // The table index is translated through columnMap; an index outside the map throws
        // ArrayIndexOutOfBoundsException.
        return dataSet.getColumn(columnMap[col]);
    }

    protected boolean isValidDataSetState() {
        return dataSet != null && dataSet.isOpen();
    }

    @Override
    public int getRowCount() {
        return isValidDataSetState() ? dataSet.getRowCount() : 0;
    }

    @Override
    public int getColumnCount() {
        return isValidDataSetState() ? columnMap.length : 0;
    }

    @Override
    public String getColumnName(int col) {
        Column c = getColumn(col);
        // The header shows the caption when one is set and falls back to the column name
        // otherwise.
        return c.getCaption() != null ? c.getCaption() : c.getColumnName();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Reporting Boolean.class makes JTable use its check-box renderer and editor for boolean
        // columns. All other types are rendered as objects.
        return getColumn(col).getDataType() == Variant.BOOLEAN ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // The whole model must be editable and so must the column.
        return editable && getColumn(col).isEditable();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // A row past the end, which can happen while the table is behind a row deletion, reads as
        // null instead of failing.
        if (!isValidDataSetState() || row >= dataSet.getRowCount()) {
            return null;
        }
        if (row == dataSet.getRow()) {
            return read(dataSet, getColumn(col));
        }
        // Other rows are read through a view with its own cursor, so painting never moves
        // (and posts) the dataset's current row.
        if (view == null) {
            view = dataSet.cloneDataSetView();
            try {
                // The dataset's row filter is copied onto the view, so the view's row numbers
                // match the filtered rows the table shows.
                if (dataSet.getRowFilterListener() != null) {
                    view.addRowFilterListener(dataSet.getRowFilterListener());
                    view.refilter();
                }
            } catch (java.util.TooManyListenersException e) {
                // The checked listener exception is rethrown unchecked because getValueAt cannot
                // declare it.
                throw new IllegalStateException(e);
            }
            if (!view.isOpen()) {
                view.open();
            }
        }
        // If the view cannot reach the row, the cell reads as null.
        return view.goToRow(row) ? read(view, getColumn(col)) : null;
    }

    /** Drops the reading view after the rows changed; the next read makes a fresh one. */
    void rowsChanged() {
        view = null;
    }

    static Object read(DataSet ds, Column c) {
        String n = c.getColumnName();
        if (ds.isNull(n)) {
            // A null boolean reads as null (an unticked box); any other null type reads as "".
            return c.getDataType() == Variant.BOOLEAN ? null : "";
        }
        switch (c.getDataType()) {
            case Variant.BOOLEAN: return ds.getBoolean(n);
            case Variant.BIGDECIMAL: return ds.getBigDecimal(n);
            case Variant.SHORT: return ds.getShort(n);
            case Variant.INT: return ds.getInt(n);
            case Variant.LONG: return ds.getLong(n);
            case Variant.DATE: return ds.getDate(n);
            case Variant.TIMESTAMP: return ds.getTimestamp(n);
            case Variant.TIME: return ds.getTime(n);
            default: return ds.getString(n);
        }
    }

    /**
     * Converts aValue to the type of the column, keeping the text in value; throws the
     * DataExpress "Missing or invalid characters in field" message when it does not fit.
     */
    protected void checkValue(Object aValue, int row, int col) throws Exception {
        // Precondition: aValue is not null, since setValueAt handles null before calling. Date
        // objects are converted directly, with s left null; everything else is parsed from its
        // trimmed text.
        String s = aValue instanceof java.util.Date ? null : aValue.toString().trim();
        try {
            switch (getColumn(col).getDataType()) {
                case Variant.BOOLEAN: checked = aValue instanceof Boolean ? aValue : Boolean.valueOf(s); break;
                // Thousands separators are stripped, so " 1,234.50 " becomes 1234.50.
                case Variant.BIGDECIMAL: checked = new BigDecimal(s.replace(",", "")); break;
                case Variant.SHORT: checked = Short.valueOf(s); break;
                case Variant.INT: checked = Integer.valueOf(s); break;
                case Variant.LONG: checked = Long.valueOf(s); break;
                // Text must be in the JDBC escape form, for example "2024-01-31" for a date or
                // "13:05:00" for a time. A java.util.Date is converted through its milliseconds.
                case Variant.DATE: checked = s == null ? new Date(((java.util.Date) aValue).getTime()) : Date.valueOf(s); break;
                case Variant.TIMESTAMP: checked = s == null ? new Timestamp(((java.util.Date) aValue).getTime()) : Timestamp.valueOf(s); break;
                case Variant.TIME: checked = s == null ? new Time(((java.util.Date) aValue).getTime()) : Time.valueOf(s); break;
                default: checked = aValue.toString();
            }
        } catch (RuntimeException e) {
            // Any parse or cast failure becomes the same INVALID message; the original exception
            // is dropped.
            throw new Exception(INVALID);
        }
        // value keeps the text of the converted result, for example "1234.50", not what the user
        // typed.
        value.setString(checked.toString());
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        if (!isValidDataSetState()) {
            return;
        }
        try {
            if (aValue instanceof String && ((String) aValue).trim().isEmpty()
                    && getColumn(col).getDataType() != Variant.STRING) {
                // an empty edit of a number, date or yes/no cell leaves the cell as it was
                return;
            } else if (aValue == null) {
                // A null edit stores NULL in the column through write.
                checked = null;
            } else {
                checkValue(aValue, row, col);
            }
            // Writing needs the dataset's own cursor on the row, so unlike reading this moves the
            // current row. If the move fails, the edit is dropped silently.
            if (row != dataSet.getRow() && !dataSet.goToRow(row)) {
                return;
            }
            write(dataSet, getColumn(col).getColumnName(), checked);
        } catch (Exception ex) {
            // Conversion and dataset errors are shown to the user, and the cell keeps its old
            // value.
            javax.swing.JOptionPane.showMessageDialog(null, ex.getMessage(), getColumnName(col),
                    javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Picks the DataSet setter from the Java type of v; null stores an assigned NULL.
     */
    static void write(DataSet ds, String n, Object v) {
        if (v == null) {
            ds.setAssignedNull(n);
        } else if (v instanceof Boolean) {
            ds.setBoolean(n, (Boolean) v);
        } else if (v instanceof BigDecimal) {
            ds.setBigDecimal(n, (BigDecimal) v);
        } else if (v instanceof Short) {
            ds.setShort(n, (Short) v);
        } else if (v instanceof Integer) {
            ds.setInt(n, (Integer) v);
        } else if (v instanceof Long) {
            ds.setLong(n, (Long) v);
        } else if (v instanceof Date) {
            ds.setDate(n, (Date) v);
        } else if (v instanceof Timestamp) {
            ds.setTimestamp(n, (Timestamp) v);
        } else if (v instanceof Time) {
            ds.setTime(n, (Time) v);
        } else {
            // Strings, and any type not matched above, are stored as their text.
            ds.setString(n, v.toString());
        }
    }
}
