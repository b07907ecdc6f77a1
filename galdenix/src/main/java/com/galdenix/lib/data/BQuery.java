/*
 * Wraps one DataExpress QueryDataSet whose query is replaced on each open from the sql field;
 * basesql is only stored here. The dataset object itself is never replaced, so getDataSet returns
 * the same instance before and after every reload.
 */
package com.galdenix.lib.data;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

/**
 * A read-only list backed by free SQL: subclasses keep the unfiltered statement in basesql,
 * build the statement to run in sql, and open it.
 */
public class BQuery {

    protected BDM bdm;
    protected QueryDataSet dataset = new QueryDataSet();
    protected String basesql;
    protected String sql;

    public BQuery(BDM bdm) {
        this.bdm = bdm;
    }

    public void setBaseSQL(String basesql) {
        this.basesql = basesql;
    }

    public void setSQL(String sql) {
        this.sql = sql;
    }

    /**
     * Load option passed to the query descriptor: 0 reads all rows on open.
     */
    public int getLoadOption() {
        return 0;
    }

    /**
     * Runs sql, replacing the rows held.
     */
    public void open() {
        // Closing first lets setQuery swap the statement. sql must be set beforehand, because it
        // is handed to the descriptor exactly as stored.
        if (dataset.isOpen()) {
            dataset.close();
        }
        dataset.setMetaDataUpdate(MetaDataUpdate.NONE);
        dataset.setQuery(new QueryDescriptor(bdm.getDatabase(), sql, null, true, getLoadOption()));
        dataset.open();
    }

    public DataSet getDataSet() {
        return dataset;
    }
}
