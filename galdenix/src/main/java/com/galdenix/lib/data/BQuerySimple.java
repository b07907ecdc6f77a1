/*
 * Adds no members: it fixes both BTable type parameters to Object and passes the constructor
 * arguments straight through.
 */
package com.galdenix.lib.data;

/**
 * A read-only table list: the constructor names the table, its key columns and the select list
 * ("*" or column names); Load, find and findLong work as in BTable.
 */
public class BQuerySimple extends BTable<Object, Object> {

    public BQuerySimple(BDM bdm, String tableName, String idNames, String selectCols) {
        super(bdm, tableName, idNames, selectCols);
    }
}
