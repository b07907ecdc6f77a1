/*
 * When a posses opens, logs an insert of its posses row. The cstr row referring to it is then
 * logged as new, and its logtrans rows are re-logged through logEdit. Voids log nothing.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

public class LogQueryPossesStart implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("posses", "id", id, null, "*");
        DataSet ds = QueryUtil.getData("SELECT id FROM cstr WHERE reftype='POSSES' AND refid=" + id);
        Long cstr_id = ds.getLong("id");
        // cstr and logtrans logging happen only for a nonzero id from the first row.
        if (!BHelp.isNullOrZero(cstr_id)) {
            new LogQuery().createLog(LogQuery.NEW, LogQuery.CSTR, cstr_id);
            new LogQueryLogTrans().logEdit(LogQuery.CSTR, cstr_id);
        }
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        // nothing
    }    
}
