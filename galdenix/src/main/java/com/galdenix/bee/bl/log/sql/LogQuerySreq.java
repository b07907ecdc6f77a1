/*
 * Logs sreq headers and their sreqd lines, keyed by sreq_id with dno as the extra column argument.
 * Deletes log the lines before the header, while non-delete voids update only the header. Unlike
 * the so and sale loggers, no check flag is set on any path.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;

public class LogQuerySreq implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("sreq", "id", id, null, "*");
        logQueryUtil.logInsert("sreqd", "sreq_id", id, "dno", "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();        
        if (dodelete) {            
            logQueryUtil.logDelete("sreqd", "sreq_id", id);
            logQueryUtil.logDelete("sreq", "id", id);
        }else{            
            logQueryUtil.logUpdate("sreq", "id", id, "*");
        }
    }
    
    /**
     * Runs only while LogQuery.isActive() is true. Any exception is caught and written to LogUtil
     * under TYPE_VIEW_GENERAL, so a logging failure never reaches the caller.
     */
    public void logUpdate(Long id) {
        try {
            if (LogQuery.isActive()) {
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                logQueryUtil.logUpdate("sreq", "id", id, "*");
            }
        } catch (Exception ex) {
            LogUtil.getInstance().error(getClass(), LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null),
                        "error create log query", ex);
        }        
    }
}
