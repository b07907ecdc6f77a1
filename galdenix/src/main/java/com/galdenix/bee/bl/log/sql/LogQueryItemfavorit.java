/*
 * Logs item_favorite rows one by one through the handler methods, while logReInsertAll logs the
 * whole table again.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;

public class LogQueryItemfavorit implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("item_favorite", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {
            logQueryUtil.logDelete("item_favorite", "id", id);
        } else {
            logQueryUtil.logUpdate("item_favorite", "id", id, "*");
        }
    }

    /**
     * Logs a delete of the whole table and then inserts every row, so the log holds the current
     * set. It checks isActive itself because LogQuery.createLog, which makes that check before the
     * handler methods run, does not call it.
     */
    public void logReInsertAll() {
        try {
            if (LogQuery.isActive()) {
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                logQueryUtil.logDelete("item_favorite");
                logQueryUtil.logInsert("item_favorite", null, null, null, "*");
            }
        } catch (Exception ex) {
            LogUtil.getInstance().error(this.getClass(),
                    LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null),
                    "error create log query", ex);
        }

    }

}
