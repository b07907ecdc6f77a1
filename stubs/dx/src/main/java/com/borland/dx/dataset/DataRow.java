// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

/**
 * A detached row with some or all columns of a DataSet: a copy or result row, or a key row for
 * locate/lookup, where only the assigned columns take part in matching.
 */
public class DataRow extends ReadWriteRow {

    final Column[] cols;
    Object[] vals;
    final boolean[] assigned;

    public DataRow(DataSet dataSet) {
        this(dataSet.columnArray().clone(), null);
    }

    public DataRow(DataSet dataSet, String column) {
        this(dataSet, new String[]{column});
    }

    public DataRow(DataSet dataSet, String[] columns) {
        this(pick(dataSet, columns), null);
    }

    /** A row over cols; when vals is given, reads and writes go straight to that array. */
    DataRow(Column[] cols, Object[] vals) {
        this.cols = cols;
        this.vals = vals != null ? vals : new Object[cols.length];
        this.assigned = new boolean[cols.length];
    }

    private static Column[] pick(DataSet ds, String[] names) {
        Column[] c = new Column[names.length];
        for (int i = 0; i < names.length; i++) {
            c[i] = ds.getColumn(names[i]);
        }
        return c;
    }

    @Override
    Column[] columnArray() {
        return cols;
    }

    @Override
    Object value(int ordinal) {
        return ordinal < vals.length ? vals[ordinal] : null;
    }

    @Override
    void store(int ordinal, Object value) {
        vals[ordinal] = value;
        assigned[ordinal] = true;
    }

    /** Copies the values of the columns both rows have, by name. */
    public void copyTo(DataRow target) {
        for (int i = 0; i < target.cols.length; i++) {
            int j = find(target.cols[i].getColumnName());
            if (j >= 0) {
                target.put(i, value(j));
            }
        }
    }
}
