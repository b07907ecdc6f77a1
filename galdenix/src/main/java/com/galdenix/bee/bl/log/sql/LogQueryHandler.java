/*
 * Per-table logger contract that LogQuery.createLog calls for NEW, EDIT and VOID changes.
 */
package com.galdenix.bee.bl.log.sql;

public interface LogQueryHandler {

    public void logVoid(Long id,boolean dodelete);

    public void logNew(Long id);
}
