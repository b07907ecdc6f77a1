/*
 * Logs the database row by id; logVoid always logs a delete and ignores dodelete.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryDatabase implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("database", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logDelete("database", "id", id);
    }

}
