/*
 * Logs poinstock rows keyed by bp_id. logNew logs an insert of three columns followed by an update
 * of qty_upload, and logVoid logs a delete whatever dodelete is.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryPoinStock implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("poinstock", "bp_id", id, null,"BP_ID, ACTIVE, QTY_UPLOAD");
        logQueryUtil.logUpdate("poinstock", "bp_id", id, "qty_upload");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logDelete("poinstock", "bp_id", id);
    }
}
