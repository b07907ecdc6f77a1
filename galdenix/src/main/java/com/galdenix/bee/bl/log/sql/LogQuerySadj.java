/*
 * Logs sadj headers found by reftype and refid, together with their sadjd lines. logNew logs the
 * header inserts, then walks the dataset LogQueryUtil kept from that insert. A second LogQueryUtil
 * logs each header's lines, keyed by sadj_id with dno as the extra column argument. logVoid
 * selects the header ids itself and logs either deletes or header updates.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.HashMap;
import java.util.Map;

public class LogQuerySadj {
    public void logNew(Long prefid, String preftype) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        Map<String, Object> mapKeyVal = new HashMap<String, Object>();
        mapKeyVal.put("reftype", preftype);
        mapKeyVal.put("refid",  prefid);
        logQueryUtil.logInsert("sadj", mapKeyVal, null, "*");        
        QueryDataSet qds = logQueryUtil.getQds();
        
        LogQueryUtil logQueryUtil2 = new LogQueryUtil();
        for(int i=0; i<qds.getRowCount(); i++){
            qds.goToRow(i);
            Long id = qds.getLong("id");
            // Unlike the pointcard logger, this loop does no null or zero check on id before
            // logging the line insert.
            logQueryUtil2.logInsert("sadjd", "sadj_id", id, "dno", "*");
        }
    }

    public void logVoid(Long prefid, String preftype, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        String sql = String.format("SELECT id FROM sadj WHERE refid = %s AND reftype = %s;", prefid,
                BHelp.QuoteSingle(preftype));
        DataSet ds = QueryUtil.getData(sql);
        if (dodelete) {
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                // For each header id, its sadjd lines' delete is logged before the header's own
                // delete.
                logQueryUtil.logDelete("sadjd", "sadj_id", ds.getLong("id"));
                logQueryUtil.logDelete("sadj", "id", ds.getLong("id"));
            }
        }else{
            // The Bp check flag is set only on the update path.
            logQueryUtil.setCheckDataBp(true);
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                logQueryUtil.logUpdate("sadj", "id", ds.getLong("id"), "*");
            }
        }
    }
}
