/*
 * Logs srep rows by id. A new row is logged as an insert that also passes the id column and a
 * SELECT of COALESCE(MAX(ID), 0)+1 from SREP. That select yields 1 on an empty table, or 8 when
 * the highest id is 7. Voids log a delete or an update.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQuerySrep implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("srep", "id", id, null, "*", "id", "SELECT COALESCE(MAX(ID), 0)+1 FROM SREP");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {
            logQueryUtil.logDelete("srep", "id", id);
        }else{
            logQueryUtil.logUpdate("srep", "id", id, "*");
        }        
    }    
}
