/*
 * Keeps an in-memory StorageDataSet with no database query behind it. The subclass declares
 * columns through createDataSet and fills the rows, and find looks values up by key.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.StorageDataSet;

/**
 * A fixed in-memory option list (key column plus description column) filled by the subclass.
 */
public class BSimpleData {

    protected StorageDataSet dataset = new StorageDataSet();
    protected String idColumn;
    protected String descColumn;

    public BSimpleData(String idColumn, String descColumn) {
        this.idColumn = idColumn;
        this.descColumn = descColumn;
    }

    /**
     * Returns cols unchanged; createDataSet here does not call it.
     */
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

    public void createDataSet(Column[] cols) {
        // Passes null for the key columns and table name that BTable supplies to the same helper.
        JBHelp.initColumns(dataset, cols, null, null);
    }

    public DataSet getDataSet() {
        return dataset;
    }

    /**
     * Value of resultCol in the first row whose keyCol equals key, or null.
     */
    public String find(String keyCol, String key, String resultCol) {
        DataRow lookupRow = new DataRow(dataset, keyCol);
        lookupRow.setString(keyCol, key);
        DataRow resultRow = new DataRow(dataset);
        // The key is set with setString, so keyCol is matched as text; a found row whose resultCol
        // is NULL also returns null.
        return dataset.lookup(lookupRow, resultRow, Locate.FIRST) && !resultRow.isNull(resultCol)
                ? resultRow.getString(resultCol) : null;
    }
}
