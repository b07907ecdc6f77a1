/*
 * Logs log queries for logtrans rows, found either by a reftype and refid pair or by a single id.
 * Each method builds its own LogQueryUtil, so calls share no state. The pair-based logVoid first
 * selects the matching logtrans ids and then logs a delete or an update for each one. logEdit
 * chains that delete-logging void with logNew for the same pair.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

import java.util.HashMap;
import java.util.Map;

public class LogQueryLogTrans implements LogQueryHandler {

    /**
     * Logs an insert of the logtrans rows that match both reftype and refid, passed as a two-entry
     * key map, with the Bp check flag turned on first.
     */
    public void logNew(String reftype, Long refid) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        Map<String, Object> mapKeyVal = new HashMap<String, Object>();
        mapKeyVal.put("reftype", reftype);
        mapKeyVal.put("refid",  refid);
        logQueryUtil.logInsert("logtrans", mapKeyVal, null, "*");
    }

    public void logVoid(String reftype, Long refid, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        // reftype is a string, so it is quoted with BHelp.QuoteSingle; refid is numeric and is
        // formatted in directly.
        String sql = String.format("SELECT id FROM logtrans WHERE refid = %s AND reftype = %s;", refid,
                BHelp.QuoteSingle(reftype));
        DataSet ds = QueryUtil.getData(sql);
        if (dodelete) {
            // One delete is logged per matching id. When no rows match, nothing is logged.
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                logQueryUtil.logDelete("logtrans", "id", ds.getLong("id"));
            }
        }else{
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                logQueryUtil.logUpdate("logtrans", "id", ds.getLong("id"), "*");
            }
        }
    }

    /**
     * The delete is logged before the insert; swapping the two calls would leave the delete as the
     * last logged step for the pair.
     */
    public void logEdit(String reftype, Long refid) {
        logVoid(reftype, refid, true);
        logNew(reftype, refid);
    }

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.logInsert("logtrans", "id", id, null, "*");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {
            logQueryUtil.logDelete("logtrans", "id", id);
        }else{
            logQueryUtil.logUpdate("logtrans", "id", id, "*");
        }
    }
}
