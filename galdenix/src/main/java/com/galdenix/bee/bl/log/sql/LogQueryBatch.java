/*
 * Logs a batch and its batch_line rows by batch id. The header is inserted before the lines, and
 * on delete the lines are removed before the header; without dodelete, only the header is logged
 * as updated.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryBatch implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("batch", "id", id, null, "*");
        logQueryUtil.logInsert("batch_line", "batch_id", id, null, "*");

    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if(dodelete){
        logQueryUtil.logDelete("batch_line", "batch_id",id);
        logQueryUtil.logDelete("batch", "id",id);
        }else{
            logQueryUtil.logUpdate("batch","id",id,"*");
        }
    }

}
