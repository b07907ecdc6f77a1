/*
 * Logs pointcard rows tied to a referencing document by reftype and refid, together with their
 * pointcarditem children. logNew logs the pointcard inserts, then walks the dataset LogQueryUtil
 * kept from that insert and logs each card's items with a second LogQueryUtil. logVoid selects the
 * card ids itself. On delete it logs items before their card; otherwise it logs card updates.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.HashMap;
import java.util.Map;

public class LogQueryPoinCard {
    public void logNew(Long prefid, String preftype) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        Map<String, Object> mapKeyVal = new HashMap<String, Object>();
        mapKeyVal.put("reftype", preftype);
        mapKeyVal.put("refid",  prefid);
        logQueryUtil.logInsert("pointcard", mapKeyVal, null, "*");        
        // The card ids come from the dataset held by the first instance after its insert. Item
        // inserts are logged through a separate instance.
        QueryDataSet qds = logQueryUtil.getQds();
        
        LogQueryUtil logQueryUtil2 = new LogQueryUtil();
        for(int i=0; i<qds.getRowCount(); i++){
            qds.goToRow(i);
            Long id = qds.getLong("id");
            // Ids that are null or zero are skipped. Items are keyed by pointcard_id, with refdno
            // as the extra column argument.
            if (!BHelp.isNullOrZero(id)) {
                logQueryUtil2.logInsert("pointcarditem", "pointcard_id", id, "refdno", "*");
            }
        }
    }

    public void logVoid(Long prefid, String preftype, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        String sql = String.format("SELECT id FROM pointcard WHERE refid = %s AND reftype = %s", prefid,
                BHelp.QuoteSingle(preftype));
        DataSet ds = QueryUtil.getData(sql);
        if (dodelete) {
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                // For each card id, its items' delete is logged before the card's own delete.
                logQueryUtil.logDelete("pointcarditem", "pointcard_id", ds.getLong("id"));
                logQueryUtil.logDelete("pointcard", "id", ds.getLong("id"));
            }
        }else{
            // The Bp check flag is set only on the update path.
            logQueryUtil.setCheckDataBp(true);
            for(int i=0; i<ds.getRowCount(); i++){
                ds.goToRow(i);
                logQueryUtil.logUpdate("pointcard", "id", ds.getLong("id"), "*");
            }
        }
    }
    
}
