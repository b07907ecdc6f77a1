// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import com.borland.dx.dataset.StorageDataSet.Row;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TooManyListenersException;

/**
 * A cursor (0-based) over the rows of a StorageDataSet, optionally filtered and sorted. Setters
 * write to the current row; the edit is posted explicitly or by the next navigation or insert.
 * DataChangeEvent ids: 1 row inserted, 2 row(s) deleted, 4 row posted, 8 rows added by addRow.
 */
public abstract class DataSet extends ReadWriteRow {

    static final int ROW_ADDED = 1, ROW_DELETED = 2, ROW_CHANGED = 4, DATA_CHANGED = 8;

    StorageDataSet storage;
    boolean open;
    int cur;
    boolean eof;
    private List<Row> own;
    private int builtMod = -1;
    private RowFilterListener filter;
    SortDescriptor sort;
    boolean events = true;
    final List<DataChangeListener> dataListeners = new ArrayList<>();
    private final List<NavigationListener> navListeners = new ArrayList<>();
    private final List<AccessListener> accessListeners = new ArrayList<>();
    Row editRow;
    private Object[] backup;
    private boolean posting;
    private boolean editable = true;
    private int metaDataUpdate;
    private String lastColumnVisited;

    // ---- rows and columns ----

    @Override
    Column[] columnArray() {
        return storage == null ? new Column[0] : storage.cols();
    }

    @Override
    int find(String name) {
        return storage == null || name == null ? -1 : storage.indexOf(name);
    }

    /** The visible rows: the storage's rows, filtered and sorted for this DataSet. */
    List<Row> rows() {
        if (storage == null) {
            return new ArrayList<>();
        }
        if (filter == null && sort == null) {
            return storage.data;
        }
        if (own == null || builtMod != storage.mod) {
            Row keep = own != null && cur < own.size() ? own.get(cur) : null;
            List<Row> list = new ArrayList<>();
            for (Row r : storage.data) {
                if (!r.posted || accept(r)) {
                    list.add(r);
                }
            }
            if (sort != null) {
                list.sort(comparator());
            }
            own = list;
            builtMod = storage.mod;
            int i = keep == null ? -1 : list.indexOf(keep);
            cur = i >= 0 ? i : Math.max(0, Math.min(cur, list.size() - 1));
        }
        return own;
    }

    private boolean accept(Row r) {
        if (filter == null) {
            return true;
        }
        RowFilterResponse response = new RowFilterResponse();
        try {
            filter.filterRow(storage.reader(r), response);
        } catch (RuntimeException e) {
            return false;
        }
        return response.added;
    }

    private Comparator<Row> comparator() {
        int[] ords = new int[sort.keys.length];
        for (int i = 0; i < ords.length; i++) {
            ords[i] = ordinal(sort.keys[i]);
        }
        return (a, b) -> {
            for (int i = 0; i < ords.length; i++) {
                int c = Variant.compare(a.get(ords[i]), b.get(ords[i]), sort.caseInsensitive);
                if (c != 0) {
                    return i < sort.descending.length && sort.descending[i] ? -c : c;
                }
            }
            return 0;
        };
    }

    Row row() {
        List<Row> rs = rows();
        if (rs.isEmpty()) {
            cur = 0;
            return null;
        }
        cur = Math.max(0, Math.min(cur, rs.size() - 1));
        return rs.get(cur);
    }

    @Override
    Object value(int ordinal) {
        Row r = row();
        return r == null ? null : r.get(ordinal);
    }

    @Override
    void store(int ordinal, Object value) {
        Row r = row();
        if (r == null) {
            insertRow(false);
            r = row();
        }
        Column c = columnArray()[ordinal];
        List<ColumnChangeListener> ls = new ArrayList<>(storage.columnListeners);
        ls.addAll(c.listeners);
        Variant v = new Variant(c.getDataType(), value);
        for (ColumnChangeListener l : ls) {
            try {
                l.validate(this, c, v);
            } catch (Exception e) {
                throw DataSetException.wrap(e);
            }
        }
        if (editRow != r) {
            post();
            editRow = r;
            backup = r.v.clone();
        }
        if (r.state == Row.LOADED) {
            r.orig = r.v.clone();
            r.state = Row.UPDATED;
        }
        r.set(ordinal, value);
        if (c.getCalcType() == 0) {
            storage.calc(r, false);
        }
        for (ColumnChangeListener l : ls) {
            try {
                l.changed(this, c, v);
            } catch (Exception e) {
                throw DataSetException.wrap(e);
            }
        }
    }

    /** Removes r from the storage and this DataSet's view, recording a delete if asked. */
    void remove(Row r, boolean record) {
        if (editRow == r) {
            editRow = null;
            backup = null;
        }
        storage.data.remove(r);
        if (record && r.state != Row.INSERTED) {
            storage.deleted.add(r);
        }
        storage.mod++;
        if (own != null && (filter != null || sort != null)) {
            int i = own.indexOf(r);
            if (i >= 0) {
                own.remove(i);
                if (i < cur) {
                    cur--;
                }
            }
            builtMod = storage.mod;
        }
        row();
    }

    // ---- open / close ----

    public boolean open() {
        if (open) {
            return false;
        }
        open = true;
        cur = 0;
        eof = false;
        builtMod = -1;
        fireAccess(1);
        return true;
    }

    public boolean close() {
        if (!open) {
            return false;
        }
        post();
        open = false;
        fireAccess(2);
        return true;
    }

    public boolean isOpen() {
        return open;
    }

    // ---- navigation ----

    public int getRowCount() {
        return rows().size();
    }

    public int rowCount() {
        return getRowCount();
    }

    public int getRow() {
        row();
        return cur;
    }

    public boolean goToRow(long row) {
        if (row == cur && !eof && row < rows().size()) {
            return true;
        }
        post();
        if (row < 0 || row >= rows().size()) {
            return false;
        }
        cur = (int) row;
        eof = false;
        fireNavigated();
        return true;
    }

    public void first() {
        post();
        cur = 0;
        eof = false;
        fireNavigated();
    }

    public void last() {
        post();
        cur = Math.max(0, rows().size() - 1);
        eof = false;
        fireNavigated();
    }

    public boolean next() {
        post();
        if (cur + 1 < rows().size()) {
            cur++;
            fireNavigated();
            return true;
        }
        eof = true;
        return false;
    }

    public boolean atLast() {
        int n = rows().size();
        return n == 0 || cur == n - 1;
    }

    public boolean inBounds() {
        int n = rows().size();
        return !eof && cur >= 0 && cur < n;
    }

    public boolean isEmpty() {
        return rows().isEmpty();
    }

    // ---- editing ----

    /** Inserts a new row before or after the current row and makes it current. */
    public void insertRow(boolean before) {
        post();
        if (storage == null) {
            throw new DataSetException("DataSet has no storage");
        }
        if (!open) {
            open();
        }
        Row r = new Row(columnArray().length);
        r.state = Row.INSERTED;
        r.posted = false;
        List<Row> rs = rows();
        Row at = row();
        int vi = at == null ? 0 : cur + (before ? 0 : 1);
        int si = rs == storage.data ? vi : at == null ? storage.data.size() : storage.data.indexOf(at) + (before ? 0 : 1);
        storage.data.add(si, r);
        storage.mod++;
        if (rs != storage.data) {
            own.add(vi, r);
            builtMod = storage.mod;
        }
        cur = vi;
        eof = false;
        editRow = r;
        backup = null;
        fireData(ROW_ADDED, false);
        fireNavigated();
    }

    /** Posts the pending edit or insert of this DataSet; postRow listeners may veto or empty it. */
    public void post() {
        Row r = editRow;
        if (r == null || posting) {
            return;
        }
        posting = true;
        try {
            fireData(ROW_CHANGED, true);
        } finally {
            posting = false;
        }
        if (editRow != r) {
            return;
        }
        editRow = null;
        backup = null;
        r.posted = true;
        storage.calc(r, true);
        storage.mod++;
        fireData(ROW_CHANGED, false);
    }

    /** Discards the pending edit of the current row; an unposted new row is removed. */
    public void cancel() {
        Row r = editRow;
        if (r == null) {
            return;
        }
        if (!r.posted) {
            remove(r, false);
            return;
        }
        r.v = backup;
        if (r.state == Row.UPDATED && Arrays.equals(r.v, r.orig)) {
            r.state = Row.LOADED;
            r.orig = null;
        }
        editRow = null;
        backup = null;
    }

    public void deleteRow() {
        Row r = row();
        if (r == null) {
            throw new DataSetException("No row to delete");
        }
        if (editRow == r && backup != null) {
            r.v = backup;
        }
        remove(r, true);
        fireData(ROW_DELETED, false);
        fireNavigated();
    }

    public void deleteAllRows() {
        for (Row r : new ArrayList<>(rows())) {
            remove(r, true);
        }
        cur = 0;
        fireData(ROW_DELETED, false);
    }

    /** Removes all visible rows without recording deletes. */
    public void emptyAllRows() {
        boolean had = !rows().isEmpty();
        for (Row r : new ArrayList<>(rows())) {
            remove(r, false);
        }
        storage.deleted.clear();
        cur = 0;
        eof = false;
        if (had) {
            fireData(ROW_DELETED, false);
        }
    }

    /** Removes the current row without recording a delete. */
    public void emptyRow() {
        Row r = row();
        if (r != null) {
            remove(r, false);
        }
    }

    /** Appends a posted row with a copy of the values of src (matched by column name). */
    public void addRow(ReadRow src) {
        post();
        if (!open) {
            open();
        }
        Column[] cs = columnArray();
        Row r = new Row(cs.length);
        r.state = Row.INSERTED;
        for (int i = 0; i < cs.length; i++) {
            int j = src.find(cs[i].getColumnName());
            if (j >= 0) {
                r.v[i] = Variant.coerce(src.value(j), cs[i].getDataType());
            }
        }
        storage.calc(r, true);
        storage.data.add(r);
        storage.mod++;
        fireData(DATA_CHANGED, false);
    }

    /** Copies the current row's values into the columns of target with the same names. */
    public void copyTo(DataRow target) {
        copyTo(row(), target);
    }

    private void copyTo(Row r, DataRow target) {
        for (int i = 0; i < target.cols.length; i++) {
            int j = find(target.cols[i].getColumnName());
            if (j >= 0) {
                target.put(i, r == null ? null : r.get(j));
            }
        }
    }

    public void getDataRow(DataRow target) {
        copyTo(target);
    }

    /** Copies the values of the row at index row into the columns of target with the same names. */
    public void getDataRow(int row, DataRow target) {
        copyTo(rows().get(row), target);
    }

    /** Copies the column's type and its value in the row at index row into v. */
    public void getVariant(String name, int row, Variant v) {
        int i = ordinal(name);
        v.set(columnArray()[i].getDataType(), rows().get(row).get(i));
    }

    /** An id of the current row that stays with it while rows are sorted, inserted or deleted. */
    public long getInternalRow() {
        Row r = row();
        return r == null ? -1 : r.id;
    }

    public void setDisplayVariant(int ordinal, Variant value) {
        put(ordinal, value.getValue());
    }

    /** Moves the current row by offset places (unsorted, unfiltered DataSets only). */
    public void moveRow(int offset) {
        Row r = row();
        if (r == null || offset == 0 || rows() != storage.data) {
            return;
        }
        int to = Math.max(0, Math.min(storage.data.size() - 1, cur + offset));
        storage.data.remove(cur);
        storage.data.add(to, r);
        storage.mod++;
        cur = to;
    }

    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isEnableInsert() { return editable; }

    public boolean isEditingNewRow() {
        Row r = editRow;
        return r != null && !r.posted && r == row();
    }

    // ---- searching ----

    private int search(ReadRow keys, int options) {
        Column[] kc = keys.columnArray();
        List<Integer> ords = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (int k = 0; k < kc.length; k++) {
            if (keys instanceof DataRow && !((DataRow) keys).assigned[k]) {
                continue;
            }
            int o = keys instanceof DataRow ? ordinal(kc[k].getColumnName()) : find(kc[k].getColumnName());
            if (o < 0) {
                continue;
            }
            ords.add(o);
            vals.add(Variant.coerce(keys.value(k), columnArray()[o].getDataType()));
        }
        boolean ci = (options & Locate.CASE_INSENSITIVE) != 0, partial = (options & Locate.PARTIAL) != 0;
        List<Row> rs = rows();
        int n = rs.size();
        boolean back = (options & Locate.FIRST) == 0 && (options & (Locate.LAST | Locate.PRIOR)) != 0;
        int i = (options & Locate.FIRST) != 0 ? 0 : (options & Locate.LAST) != 0 ? n - 1
                : (options & Locate.NEXT) != 0 ? cur + 1 : (options & Locate.PRIOR) != 0 ? cur - 1 : 0;
        for (; i >= 0 && i < n; i += back ? -1 : 1) {
            Row r = rs.get(i);
            boolean match = true;
            for (int k = 0; k < ords.size() && match; k++) {
                match = Variant.same(r.get(ords.get(k)), vals.get(k), ci, partial);
            }
            if (match) {
                return i;
            }
        }
        return -1;
    }

    /** Moves to the matching row (options: FIRST 32, NEXT 2, LAST 64, PRIOR 4; FAST 128 ignored). */
    public boolean locate(ReadRow keys, int options) {
        int i = search(keys, options);
        if (i < 0) {
            return false;
        }
        Row target = rows().get(i);
        post();
        int j = rows().indexOf(target);
        cur = j >= 0 ? j : i;
        eof = false;
        fireNavigated();
        return true;
    }

    /** Copies the matching row into result without moving the cursor. */
    public boolean lookup(ReadRow keys, DataRow result, int options) {
        int i = search(keys, options);
        if (i < 0) {
            return false;
        }
        DataRow src = storage.reader(rows().get(i));
        src.copyTo(result);
        return true;
    }

    // ---- views, saving, misc ----

    public StorageDataSet getStorageDataSet() {
        return storage;
    }

    public DataSetView cloneDataSetView() {
        DataSetView v = new DataSetView();
        v.setStorageDataSet(storage);
        v.sort = sort;
        v.open();
        return v;
    }

    public String getTableName() {
        return storage != null && storage != this ? storage.getTableName() : null;
    }

    public void saveChanges() {
        post();
        if (storage != null && storage != this) {
            storage.saveChanges();
        }
    }

    public void refresh() {
        if (storage != null && storage != this) {
            storage.refresh();
        }
    }

    public void refilter() {
        builtMod = -1;
        own = null;
        row();
        fireNavigated();
    }

    public void setSort(SortDescriptor sort) {
        post();
        this.sort = sort;
        builtMod = -1;
    }

    /**
     * The value is only stored and is read nowhere in this stub, so it has no effect, unlike
     * DataExpress, where it decides which column metadata is fetched from the server when the
     * DataSet opens.
     */
    public void setMetaDataUpdate(int metaDataUpdate) { this.metaDataUpdate = metaDataUpdate; }
    public String getLastColumnVisited() { return lastColumnVisited; }
    public void setLastColumnVisited(String column) { this.lastColumnVisited = column; }

    // ---- listeners ----

    public void enableDataSetEvents(boolean enable) {
        events = enable;
    }

    public void addCalcFieldsListener(CalcFieldsListener l) throws TooManyListenersException {
        // Every listener is kept in the storage's list and TooManyListenersException is never
        // thrown, unlike DataExpress, where a DataSet takes a single calc-fields listener and a
        // second add throws.
        storage.calcListeners.add(l);
    }

    public void addColumnChangeListener(ColumnChangeListener l) throws TooManyListenersException {
        if (storage != null && !storage.columnListeners.contains(l)) {
            storage.columnListeners.add(l);
        }
    }

    public void removeColumnChangeListener(ColumnChangeListener l) {
        if (storage != null) {
            storage.columnListeners.remove(l);
        }
    }

    /** Sets the single row filter of this DataSet (replacing a previous one). */
    public void addRowFilterListener(RowFilterListener l) throws TooManyListenersException {
        // In DataExpress, adding a second row filter throws TooManyListenersException; this stub
        // never throws and drops the earlier filter without notice.
        filter = l;
        builtMod = -1;
    }

    public void removeRowFilterListener(RowFilterListener l) {
        if (filter == l) {
            filter = null;
            builtMod = -1;
        }
    }

    public RowFilterListener getRowFilterListener() {
        return filter;
    }

    public void addDataChangeListener(DataChangeListener l) { dataListeners.add(l); }
    public void removeDataChangeListener(DataChangeListener l) { dataListeners.remove(l); }
    public void addNavigationListener(NavigationListener l) { navListeners.add(l); }
    public void removeNavigationListener(NavigationListener l) { navListeners.remove(l); }
    public void addAccessListener(AccessListener l) { accessListeners.add(l); }
    public void removeAccessListener(AccessListener l) { accessListeners.remove(l); }

    /**
     * Fires dataChanged (or postRow) to this DataSet's listeners and, for a view, its storage's. postRow goes out even
     * while events are disabled: a row is posted through its listeners' checks.
     */
    void fireData(int id, boolean postRow) {
        if (!events && !postRow) {
            return;
        }
        List<DataChangeListener> ls = new ArrayList<>(dataListeners);
        if (storage != null && storage != this && (storage.events || postRow)) {
            ls.addAll(storage.dataListeners);
        }
        DataChangeEvent e = new DataChangeEvent(this, id);
        for (DataChangeListener l : ls) {
            try {
                if (postRow) {
                    l.postRow(e);
                } else {
                    l.dataChanged(e);
                }
            } catch (Exception ex) {
                throw DataSetException.wrap(ex);
            }
        }
    }

    void fireNavigated() {
        if (!events) {
            return;
        }
        NavigationEvent e = new NavigationEvent(this);
        for (NavigationListener l : new ArrayList<>(navListeners)) {
            try {
                l.navigated(e);
            } catch (Exception ex) {
                throw DataSetException.wrap(ex);
            }
        }
    }

    void fireAccess(int id) {
        AccessEvent e = new AccessEvent(this, id);
        for (AccessListener l : new ArrayList<>(accessListeners)) {
            l.accessChange(e);
        }
    }
}
