/*
 * Logs credsinfo rows by id for the LISENSI key; logVoid always logs a delete, whatever dodelete
 * says.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryLisensi implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("credsinfo", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
         LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logDelete("credsinfo", "id", id);
    }

}
