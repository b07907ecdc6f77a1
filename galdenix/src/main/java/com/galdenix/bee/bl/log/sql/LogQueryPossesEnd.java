/*
 * When a posses closes, logs an update of its posses row. It then looks for the cstr row that
 * refers to that posses and whose note contains "Setoran kasir". If that row has a nonzero id, it
 * is logged as new through LogQuery and its logtrans rows are re-logged via logEdit. Voids log
 * nothing.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

public class LogQueryPossesEnd implements LogQueryHandler {

    @Override
    public void logNew(Long id) {        
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logUpdate("posses", "id", id, "*");
        DataSet ds = QueryUtil.getData("SELECT id FROM cstr WHERE reftype='POSSES' AND refid=" + id + " " + 
                "AND note LIKE '%Setoran kasir%'");
        // Only the first row's id is used. With no matching row, the cstr step is skipped.
        if (ds.getRowCount()>0) {
            Long cstr_id = ds.getLong("id");
            if (!BHelp.isNullOrZero(cstr_id)) {
                new LogQuery().createLog(LogQuery.NEW, LogQuery.CSTR, cstr_id);
                new LogQueryLogTrans().logEdit(LogQuery.CSTR, cstr_id);
            }
        }        
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        // nothing
    }
}
