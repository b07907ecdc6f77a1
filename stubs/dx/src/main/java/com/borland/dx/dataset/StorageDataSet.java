// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** In-memory row storage with its columns, pending deletes, calc and column-change listeners. */
public class StorageDataSet extends DataSet {

    /** One stored row; orig holds the values as loaded once the row was changed. */
    protected static final class Row {
        public static final int LOADED = 0, INSERTED = 1, UPDATED = 2;
        public Object[] v;
        public Object[] orig;
        public int state;
        boolean posted = true;
        private static long next;
        final long id = ++next;

        Row(int n) {
            v = new Object[n];
        }

        public Object get(int i) {
            return i < v.length ? v[i] : null;
        }

        void set(int i, Object o) {
            if (i >= v.length) {
                v = Arrays.copyOf(v, i + 1);
            }
            v[i] = o;
        }

        /** The value as loaded (or last saved). */
        public Object original(int i) {
            Object[] o = orig != null ? orig : v;
            return i < o.length ? o[i] : null;
        }

        public boolean changed(int i) {
            return !Variant.same(get(i), original(i), false, false);
        }
    }

    private final List<Column> columns = new ArrayList<>();
    private Column[] colCache;
    private final Map<String, Integer> index = new HashMap<>();
    final List<Row> data = new ArrayList<>();
    final List<Row> deleted = new ArrayList<>();
    int mod;
    final List<CalcFieldsListener> calcListeners = new ArrayList<>();
    final List<ColumnChangeListener> columnListeners = new ArrayList<>();

    public StorageDataSet() {
        storage = this;
    }

    Column[] cols() {
        if (colCache == null) {
            colCache = columns.toArray(new Column[0]);
            index.clear();
            for (int i = colCache.length - 1; i >= 0; i--) {
                if (colCache[i].getColumnName() != null) {
                    index.put(colCache[i].getColumnName().toLowerCase(Locale.ROOT), i);
                }
            }
        }
        return colCache;
    }

    int indexOf(String name) {
        cols();
        Integer i = index.get(name.toLowerCase(Locale.ROOT));
        return i == null ? -1 : i;
    }

    /** A DataRow reading and writing the stored values of r directly. */
    DataRow reader(Row r) {
        Column[] cs = cols();
        if (r.v.length < cs.length) {
            r.v = Arrays.copyOf(r.v, cs.length);
        }
        return new DataRow(cs, r.v);
    }

    void calc(Row r, boolean isPosted) {
        if (!calcListeners.isEmpty()) {
            DataRow dr = reader(r);
            for (CalcFieldsListener l : new ArrayList<>(calcListeners)) {
                try {
                    l.calcFields(dr, dr, isPosted);
                } catch (RuntimeException ex) {
                    // A row still being filled (e.g. a new master row without its date) cannot be
                    // calculated yet; its calculated columns keep their values until a later calc.
                }
            }
        }
    }

    public Column addColumn(String name, int dataType) {
        Column c = new Column(name, name, dataType);
        addColumn(c);
        return c;
    }

    public void addColumn(Column column) {
        columns.add(column);
        colCache = null;
    }

    /** Adds the columns, replacing existing ones of the same name. */
    public void setColumns(Column[] cs) {
        for (Column c : cs) {
            int i = indexOf(c.getColumnName());
            if (i >= 0) {
                columns.set(i, c);
            } else {
                columns.add(c);
            }
            colCache = null;
        }
    }

    /**
     * This stub always returns false, unlike DataExpress, where read-only is a property the caller
     * can set on the dataset.
     */
    public boolean isReadOnly() {
        return false;
    }

    /** Nothing to resolve for plain in-memory storage: pending changes are just marked saved. */
    @Override
    public void saveChanges() {
        post();
        markResolved();
    }

    // ---- hooks for providers (QueryDataSet) ----

    protected List<Row> storedRows() {
        return data;
    }

    protected List<Row> deletedRows() {
        return deleted;
    }

    /** Replaces columns and rows with freshly loaded ones (values converted to the column types). */
    protected void setData(List<Column> newColumns, List<Object[]> rows) {
        columns.clear();
        columns.addAll(newColumns);
        colCache = null;
        Column[] cs = cols();
        data.clear();
        deleted.clear();
        editRow = null;
        for (Object[] values : rows) {
            Row r = new Row(cs.length);
            for (int i = 0; i < cs.length && i < values.length; i++) {
                r.v[i] = Variant.coerce(values[i], cs[i].getDataType());
            }
            for (int i = 0; i < cs.length; i++) {
                // Amounts the query does not select (non-resolvable helper columns) start at zero.
                if (r.v[i] == null && !cs[i].isResolvable() && cs[i].getDataType() == Variant.BIGDECIMAL && cs[i].getCalcType() == 0) {
                    r.v[i] = java.math.BigDecimal.ZERO;
                }
            }
            calc(r, true);
            data.add(r);
        }
        mod++;
        row();
        eof = false;
    }

    /** Marks all pending inserts, updates and deletes as saved. */
    protected void markResolved() {
        for (Row r : data) {
            r.state = Row.LOADED;
            r.orig = null;
        }
        deleted.clear();
    }

    protected void fireOpened() {
        fireAccess(1);
    }
}
