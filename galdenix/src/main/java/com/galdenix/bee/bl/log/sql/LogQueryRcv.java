/*
 * Logs rcv receipts with their rcvd and spaid rows, and keeps the related salecrcv and posses rows
 * in step. logNew logs the header insert and reads posses_id from the dataset kept by that insert.
 * It then logs the detail inserts, a salecrcv delete for the sale paid by this receipt, and
 * finally a posses update. logVoid reads posses_id before any logging and ends with the same
 * posses update.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

public class LogQueryRcv implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();        
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.logInsert("rcv", "id", id, null, "*");
        // posses_id is taken from the dataset of the rcv insert just logged, and is used in the
        // last step.
        DataSet ds = logQueryUtil.getQds();
        Long posses_id = ds.getLong("posses_id");

        logQueryUtil.logInsert("rcvd", "rcv_id", id, null, "*");
        logQueryUtil.logInsert("spaid", "rcv_id", id, null, "*");
        
        String sql = String.format("SELECT sp.refid FROM spaid sp WHERE sp.reftype='SALE' AND sp.rcv_id = %s", id);
        DataSet dsSale = QueryUtil.getData(sql);
        // Only the first SALE refid is used. When the query returns no rows, vsaleno is null and
        // no salecrcv delete is logged.
        Long vsaleno = dsSale.getRowCount() > 0 ? dsSale.getLong("refid") : null;
        if (!BHelp.isNullOrZero(vsaleno)) {
            logQueryUtil.logDelete("salecrcv", "sale_id", vsaleno);
        }
        
        if (!BHelp.isNullOrZero(posses_id)) {
            logQueryUtil.logUpdate("posses", "id", posses_id, "*");
        }
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        // posses_id is looked up before either branch runs, so the final posses update can be
        // logged for a delete as well as an update.
        String sql = String.format("SELECT posses_id FROM rcv WHERE id = %s",id);
        DataSet ds = QueryUtil.getData(sql);
        Long posses_id = ds.getLong("posses_id");
        if (dodelete) {
            if (!BHelp.isNullOrZero(id)) {
                // The child tables spaid and rcvd are logged as deleted before their rcv header.
                logQueryUtil.logDelete("spaid", "rcv_id", id);
                logQueryUtil.logDelete("rcvd", "rcv_id", id);
                logQueryUtil.logDelete("rcv", "id", id);
            }
        }else{
            logQueryUtil.setCheckDataBp(true);
            logQueryUtil.logUpdate("rcv", "id", id, "*");
        }
        if (!BHelp.isNullOrZero(posses_id)) {
            logQueryUtil.logUpdate("posses", "id", posses_id, "*");
        }
    }
}
