// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.ReadWriteRow;

public class QueryDescriptor {

    private final Database database;
    private final String queryString;
    private final boolean executeOnOpen;

    public QueryDescriptor(Database database, String queryString) {
        this(database, queryString, null, true, 0);
    }

    /** Parameter rows and load options are not supported; params must be null. */
    public QueryDescriptor(Database database, String queryString, ReadWriteRow params, boolean executeOnOpen, int loadOption) {
        this.database = database;
        this.queryString = queryString;
        this.executeOnOpen = executeOnOpen;
    }

    public Database getDatabase() { return database; }
    public String getQueryString() { return queryString; }
    public boolean isExecuteOnOpen() { return executeOnOpen; }
}
