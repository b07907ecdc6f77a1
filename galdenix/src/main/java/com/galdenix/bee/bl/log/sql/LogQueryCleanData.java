/*
 * Logs the deletion of every row of a table whose key column falls in listID, and only when
 * LogQuery.isActive is true; errors are reported through LogUtil, not thrown.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;

public class LogQueryCleanData {

    public void logVoid(String table, String key, String listID) {
        try {
            if (LogQuery.isActive()) {
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                logQueryUtil.logDeleteIn(table, key, listID);
            }
        } catch (Exception ex) {
            LogUtil.getInstance().error(this.getClass(),
                    LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null),
                    "error create log query clean data", ex);
        }

    }

}
