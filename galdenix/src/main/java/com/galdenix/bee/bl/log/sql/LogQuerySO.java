/*
 * Logs so headers and their sod lines, keyed by so_id with dno as the extra column argument.
 * Header inserts and updates turn on both the Bp and Srep check flags. Deletes log the lines
 * before the header. logUpdate is a guarded entry point that runs only while LogQuery.isActive()
 * is true.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;

public class LogQuerySO implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();        
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logInsert("so", "id", id, null, "*");
        logQueryUtil.logInsert("sod", "so_id", id, "dno", "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {            
            logQueryUtil.logDelete("sod", "so_id", id);
            logQueryUtil.logDelete("so", "id", id);
        }else{
            logQueryUtil.setCheckDataBp(true);
            logQueryUtil.setCheckDataSrep(true);
            logQueryUtil.logUpdate("so", "id", id, "*");
        }
    }
    
    /**
     * Unlike logNew and logVoid, this method checks LogQuery.isActive itself. It catches every
     * Exception and writes it to LogUtil under TYPE_VIEW_GENERAL, so a logging failure does not
     * reach the caller.
     */
    public void logUpdate(Long id) {
        try {
            if (LogQuery.isActive()) {
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                logQueryUtil.setCheckDataBp(true);
                logQueryUtil.setCheckDataSrep(true);
                logQueryUtil.logUpdate("so", "id", id, "*");
            }
        } catch (Exception ex) {
            LogUtil.getInstance().error(getClass(), LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null),
                        "error create log query", ex);
        }        
    }
}
