/*
 * Keeps a table's rows in a BTableDataSet and rebuilds that dataset's query on every load. Load,
 * LoadID and loadByKey assemble SELECT text from the select list, an optional WHERE, ORDER BY and
 * LIMIT, then close, re-query and reopen the same dataset object. Edits go to the current row
 * through typed setters that funnel into setValue. saveChanges validates, fills an AUTO code, then
 * either writes at once or registers the dataset with a running BDM transaction. find and findLong
 * copy a matching row into a separate DataRow.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * One database table held in a query dataset. The subclass declares the columns
 * (createDataSet), the constructor names the table, its key columns (comma separated; the first
 * is the id used by LoadID) and the select list ("" or "*" for all columns).
 *
 * @param <K> type of the key passed to LoadID
 * @param <T> type of the transaction (BTrans) the table takes part in
 */
public class BTable<K, T> {

    protected BDM bdm;
    protected BTableDataSet dataset = new BTableDataSet();
    protected String tableName;
    protected String[] idNames;
    protected String selectCols;
    protected String orderBy;
    protected boolean bypass = false;
    /**
     * True from New until the next load or saveChanges; setIsNew can also set it directly.
     */
    protected boolean isNew = false;
    protected String transCode;
    /**
     * Row cap for loads; 0 or less adds no LIMIT clause.
     */
    protected int limit = 0;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    public BTable(BDM bdm, String tableName, String idNames, String selectCols) {
        this.bdm = bdm;
        this.tableName = tableName;
        this.idNames = splitNames(idNames);
        // A null, empty or blank select list becomes *, so the SELECT text never has an empty
        // column list.
        this.selectCols = selectCols == null || selectCols.trim().isEmpty() ? "*" : selectCols;
    }

    static String[] splitNames(String names) {
        // Splits on commas, trims, and drops empty names: " id, line ," gives [id, line]; null
        // gives an empty array.
        return names == null ? new String[0] : Arrays.stream(names.split(",")).map(String::trim)
                .filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    /**
     * Hook for subclasses to append columns before the dataset is created.
     */
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

    /**
     * Declares the columns on the (closed) dataset, marks the key columns as row ids and gives it
     * an empty query on the table, so that opening it reads the table's layout and rows added
     * before any Load can be saved.
     */
    public void createDataSet(Column[] cols) {
        JBHelp.initColumns(dataset, cols, idNames, tableName);
        // The always-false condition yields an empty result; this only sets the query and does not
        // open the dataset.
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), "SELECT " + selectCols + " FROM " + tableName + " WHERE 1=0"));
    }

    public DataSet getDataSet() {
        return dataset;
    }

    String getTableName() {
        return tableName;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Maximum number of rows Load reads (LIMIT); 0 means all.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Number series (fTransNoGet code) used by saveChanges to replace a "code" of AUTO.
     */
    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public void Load() throws Exception {
        Load(null, orderBy);
    }

    public void Load(String filter) throws Exception {
        Load(filter, orderBy);
    }

    public void Load(String filter, String orderBy) throws Exception {
        // The filter is appended after WHERE exactly as given; a null or blank filter loads the
        // whole table.
        StringBuilder sql = new StringBuilder("SELECT ").append(selectCols).append(" FROM ").append(tableName);
        if (filter != null && !filter.trim().isEmpty()) {
            sql.append(" WHERE ").append(filter);
        }
        loadSQL(sql, orderBy);
    }

    /**
     * Loads the rows whose first key column equals id.
     */
    public void LoadID(Long id) throws Exception {
        // Needs at least one key column from the constructor; with none, idNames[0] throws
        // ArrayIndexOutOfBoundsException.
        loadByKey(idNames[0], id);
    }

    public void LoadID(String id) throws Exception {
        loadByKey(idNames[0], id);
    }

    /**
     * Loads the rows whose column equals value. The DataExpress query takes no parameter row, so
     * the value goes into the text: a number as is, anything else as a quoted literal.
     */
    protected void loadByKey(String column, Object value) throws Exception {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectCols).append(" FROM ").append(tableName)
                .append(" WHERE ").append(column);
        if (value == null) {
            sql.append(" IS NULL");
        } else if (value instanceof Number) {
            // For example, column id and value 42L on table t give SELECT * FROM t WHERE id = 42.
            // A String goes through BHelp.QuoteSingle instead, and null produces IS NULL, since =
            // NULL matches no row.
            sql.append(" = ").append(value);
        } else {
            sql.append(" = ").append(com.galdenix.lib.BHelp.QuoteSingle(value.toString(), false));
        }
        loadSQL(sql, orderBy);
    }

    private void loadSQL(StringBuilder sql, String orderBy) {
        // ORDER BY goes before LIMIT, as SQL requires; for example, orderBy code and limit 50
        // append ORDER BY code LIMIT 50.
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        // The dataset must be closed before it takes a new query; the same BTableDataSet object is
        // reused, so getDataSet keeps returning it.
        if (dataset.isOpen()) {
            dataset.close();
        }
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql.toString()));
        dataset.open();
        // A reload leaves no pending new row state, so isNew is reset.
        isNew = false;
    }

    /**
     * Writes a Java value into a row column; null stores NULL.
     */
    static void setValue(ReadWriteRow row, String column, Object value) {
        // The tests run from most to least specific. Timestamp is checked before java.util.Date
        // because it is a subclass of it. Any other java.util.Date, java.sql.Date included, is
        // copied into a java.sql.Date. Unmatched types, such as a Double or a Character, are
        // written as their text.
        if (value == null) {
            row.setAssignedNull(column);
        } else if (value instanceof Variant) {
            row.setVariant(column, (Variant) value);
        } else if (value instanceof Long) {
            row.setLong(column, (Long) value);
        } else if (value instanceof Integer) {
            row.setInt(column, (Integer) value);
        } else if (value instanceof Short) {
            row.setShort(column, (Short) value);
        } else if (value instanceof BigDecimal) {
            row.setBigDecimal(column, (BigDecimal) value);
        } else if (value instanceof Boolean) {
            row.setBoolean(column, (Boolean) value);
        } else if (value instanceof Timestamp) {
            row.setTimestamp(column, (Timestamp) value);
        } else if (value instanceof java.util.Date) {
            row.setDate(column, new Date(((java.util.Date) value).getTime()));
        } else {
            row.setString(column, value.toString());
        }
    }

    /**
     * Appends one new, current row whose amounts (numeric columns) start at zero; a detail table
     * gets one row per call.
     */
    public void New() {
        isNew = true;
        dataset.insertRow(false);
        // bypass is raised for the zero fill and its earlier value is restored, so a caller that
        // had it set keeps it set.
        boolean oldBypass = bypass;
        bypass = true;
        for (int i = 0; i < dataset.getColumnCount(); i++) {
            // Only BIGDECIMAL columns whose calc type is 0 are zeroed; other columns keep whatever
            // insertRow gave them.
            if (dataset.getColumn(i).getDataType() == Variant.BIGDECIMAL && dataset.getColumn(i).getCalcType() == 0) {
                dataset.setBigDecimal(dataset.getColumn(i).getColumnName(), BigDecimal.ZERO);
            }
        }
        bypass = oldBypass;
    }

    /**
     * Checks the current row before it is saved; subclasses throw to refuse.
     */
    public void validate_data() throws Exception {
    }

    /**
     * Validates (validate_data) and writes the pending changes. Inside a BDM transaction the
     * dataset is only registered, to be written by saveTransaction. A "code" of AUTO is replaced
     * by the next number of the table's series (setTransCode).
     */
    public void saveChanges() throws Exception {
        // validate_data runs first, so a refusal throws before any number is drawn or anything is
        // written.
        validate_data();
        // A number is drawn only when a series is set, rows exist, the dataset has a code column,
        // and the current row holds AUTO in any letter case, such as auto. Only the current row is
        // checked.
        if (transCode != null && dataset.getRowCount() > 0 && dataset.hasColumn("code") != null
                && "AUTO".equalsIgnoreCase(dataset.getString("code"))) {
            dataset.setString("code", new FTransNoGet(bdm, transCode).getNewNo());
        }
        // isNew is cleared in both branches, including when the transaction writes the rows later.
        if (bdm.isTransactionStarted()) {
            bdm.addTransaction(dataset);
        } else {
            dataset.saveChanges();
        }
        isNew = false;
    }

    // <editor-fold defaultstate="collapsed" desc="find">
    private DataRow locateRow(String[] keyCols, List<?> keys) {
        // The lookup row holds only the key columns, filled in order from keys. keys needs at
        // least as many entries as keyCols; extra entries are ignored.
        DataRow lookupRow = new DataRow(dataset, keyCols);
        for (int i = 0; i < keyCols.length; i++) {
            setValue(lookupRow, keyCols[i], keys.get(i));
        }
        DataRow resultRow = new DataRow(dataset);
        // Returns a separate DataRow holding the first match, or null, which asString and asLong
        // turn into a null result.
        return dataset.lookup(lookupRow, resultRow, Locate.FIRST) ? resultRow : null;
    }

    private static String asString(ReadRow row, String column) {
        if (row == null || row.isNull(column)) {
            return null;
        }
        // Reading through a Variant renders any column type as text; for example, a LONG 7 gives
        // "7".
        Variant v = new Variant();
        row.getVariant(column, v);
        return v.toString();
    }

    /**
     * Value of resultCol (as text) in the first row whose keyCol equals key (String, Long,
     * Short, Variant...); null when no row matches or the value is null.
     */
    public String find(String keyCol, Object key, String resultCol) {
        // Arrays.asList wraps the single key; a null key is set on the lookup row as an assigned
        // NULL.
        return asString(locateRow(new String[]{keyCol}, Arrays.asList(key)), resultCol);
    }

    public String find(String[] keyCols, List<?> keys, String resultCol) {
        return asString(locateRow(keyCols, keys), resultCol);
    }

    public String find(String[] keyCols, Object[] keys, String resultCol) {
        return asString(locateRow(keyCols, Arrays.asList(keys)), resultCol);
    }

    private static Long asLong(ReadRow row, String column) {
        return row == null || row.isNull(column) ? null : row.getLong(column);
    }

    public Long findLong(String keyCol, Object key, String resultCol) {
        return asLong(locateRow(new String[]{keyCol}, Arrays.asList(key)), resultCol);
    }

    public Long findLong(String[] keyCols, List<?> keys, String resultCol) {
        return asLong(locateRow(keyCols, keys), resultCol);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="current row">
    public int getRowCount() {
        return dataset.getRowCount();
    }

    public String getString(String column) {
        // These getters read the current row and map SQL NULL to a Java null.
        return dataset.isNull(column) ? null : dataset.getString(column);
    }

    public Long getLong(String column) {
        return dataset.isNull(column) ? null : dataset.getLong(column);
    }

    public Short getShort(String column) {
        return dataset.isNull(column) ? null : dataset.getShort(column);
    }

    public BigDecimal getBigDecimal(String column) {
        return dataset.isNull(column) ? null : dataset.getBigDecimal(column);
    }

    public Date getDate(String column) {
        return dataset.isNull(column) ? null : dataset.getDate(column);
    }

    public void setString(String column, String value) {
        setValue(dataset, column, value);
    }

    public void setLong(String column, Long value) {
        setValue(dataset, column, value);
    }

    public void setShort(String column, short value) {
        // Unlike the other setters, these take primitives and call the dataset directly, so they
        // cannot store NULL.
        dataset.setShort(column, value);
    }

    public void setBoolean(String column, boolean value) {
        dataset.setBoolean(column, value);
    }

    public void setBigDecimal(String column, BigDecimal value) {
        setValue(dataset, column, value);
    }

    public void setDate(String column, java.util.Date value) {
        // A Timestamp passed here is copied into a java.sql.Date first, so it takes setValue's
        // date branch, not the Timestamp one.
        setValue(dataset, column, value == null ? null : new Date(value.getTime()));
    }

    /**
     * Largest value of the short column over all rows (0 when empty), e.g. the last line number.
     */
    public short getShort_LastRow(String column) {
        // Starts at 0, so negative values never win; for example, line values 1, 3, 2 give 3, and
        // rows that are all NULL give 0.
        short max = 0;
        // The current row is saved and restored so the scan leaves the cursor where it started;
        // with no rows the restore is skipped.
        int bookmark = dataset.getRow();
        for (int i = 0; i < dataset.getRowCount(); i++) {
            dataset.goToRow(i);
            if (!dataset.isNull(column) && dataset.getShort(column) > max) {
                max = dataset.getShort(column);
            }
        }
        if (dataset.getRowCount() > 0) {
            dataset.goToRow(bookmark);
        }
        return max;
    }

    private void setAllRows(String column, Object value) {
        // Uses the same save-and-restore of the current row as getShort_LastRow; every row gets
        // the same value, and null stores NULL in all of them.
        int bookmark = dataset.getRow();
        for (int i = 0; i < dataset.getRowCount(); i++) {
            dataset.goToRow(i);
            setValue(dataset, column, value);
        }
        if (dataset.getRowCount() > 0) {
            dataset.goToRow(bookmark);
        }
    }

    public void setStringAllRows(String column, String value) {
        setAllRows(column, value);
    }

    public void setBooleanAllRows(String column, boolean value) {
        // The boolean is boxed and written through setValue's Boolean branch.
        setAllRows(column, value);
    }

    public void setLongAllRows(String column, Long value) {
        setAllRows(column, value);
    }
    // </editor-fold>

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // Listeners are kept per property name. Under PropertyChangeSupport rules,
        // firePropertyChange sends nothing when the old and new values are equal and non-null.
        pcs.addPropertyChangeListener(propertyName, listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        pcs.firePropertyChange(propertyName, oldValue, newValue);
    }
}
