/*
 * Logs dg_sale rows by id, as an insert for logNew and as a delete or full-row update for logVoid,
 * depending on dodelete.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryDgSale implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("dg_sale", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {
            logQueryUtil.logDelete("dg_sale", "id", id);
        } else {
            logQueryUtil.logUpdate("dg_sale", "id", id, "*");
        }
    }

}
