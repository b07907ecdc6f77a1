/*
 * Logs a sale together with its saled, salecrcv, salepromo, salebns, salepoint and salepointd
 * rows, the posses row it belongs to, and its pointcard rows through LogQueryPoinCard. logNew logs
 * the sale insert with the Bp and Srep checks on and reads posses_id from the dataset kept by that
 * insert. It then logs each child insert, a posses update and finally the pointcards with reftype
 * SALE. logVoid voids the pointcards first, reads posses_id through selectQuery, and then logs
 * either child deletes before the sale delete or a sale update. In both cases it ends with the
 * posses update.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;
import com.borland.dx.sql.dataset.QueryDataSet;

public class LogQuerySale implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logInsert("sale", "id", id, null, "*");
        // The dataset left by the sale insert is the source of posses_id, which is needed for the
        // posses update below.
        QueryDataSet qds = logQueryUtil.getQds();
        
        // untuk update posses
        Long posses_id = qds.getLong("posses_id");

        logQueryUtil.logInsert("saled", "sale_id", id, "dno", "*");
        logQueryUtil.logInsert("salecrcv", "sale_id", id, null, "*");
        // Child tables pass different extra column arguments: dno for saled and salebns, id for
        // salepromo, salepoint and salepointd, and null for salecrcv.
        logQueryUtil.logInsert("salepromo", "sale_id", id, "id", "*");
        logQueryUtil.logInsert("salebns", "sale_id", id, "dno", "*");        
        logQueryUtil.logInsert("salepoint", "sale_id", id, "id", "*");
        logQueryUtil.logInsert("salepointd", "sale_id", id, "id", "*");
        logQueryUtil.logUpdate("posses", "id", posses_id, "*");
        
        // poin card
        new LogQueryPoinCard().logNew(id, "SALE");
    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        // poin card
        new LogQueryPoinCard().logVoid(id, "SALE", dodelete);
        
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        // selectQuery fills the dataset from which posses_id is read, because no insert precedes
        // it in this method.
        logQueryUtil.selectQuery("sale", "id", id, "*", null);
        QueryDataSet qds = logQueryUtil.getQds();
        
        // untuk update posses
        Long posses_id = qds.getLong("posses_id");

        if (dodelete) {
            // Every child table's delete is logged before the sale's own delete, and salepointd is
            // logged before salepoint.
            logQueryUtil.logDelete("saled", "sale_id", id);
            logQueryUtil.logDelete("salecrcv", "sale_id", id);
            logQueryUtil.logDelete("salepointd", "sale_id", id);
            logQueryUtil.logDelete("salepoint", "sale_id", id);
            logQueryUtil.logDelete("salepromo", "sale_id", id);
            logQueryUtil.logDelete("salebns", "sale_id", id);
            logQueryUtil.logDelete("sale", "id", id);
        }else{
            logQueryUtil.setCheckDataBp(true);
            logQueryUtil.setCheckDataSrep(true);
            logQueryUtil.logUpdate("sale", "id", id, "*");
        }
        // The posses update is logged in both branches.
        logQueryUtil.logUpdate("posses", "id", posses_id, "*");
    }
    
    /**
     * Runs only while LogQuery.isActive() is true. Any exception is caught and written to LogUtil
     * instead of reaching the caller.
     */
    public void logUpdate(Long id) {
        try {
            if (LogQuery.isActive()) {
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                logQueryUtil.setCheckDataBp(true);
                logQueryUtil.setCheckDataSrep(true);
                logQueryUtil.logUpdate("sale", "id", id, "*");
            }
        } catch (Exception ex) {
            LogUtil.getInstance().error(getClass(), LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null),
                        "error create log query", ex);
        }        
    }
}
