/*
 * Logs cstr rows by id: an insert for logNew, and for logVoid a delete when dodelete is true or a
 * full-row update otherwise.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryCstr implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("cstr", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
         LogQueryUtil logQueryUtil = new LogQueryUtil();
         if(dodelete){
              logQueryUtil.logDelete("cstr", "id", id);
         }else{
             logQueryUtil.logUpdate("cstr", "id", id,"*");
         }
    }

}
