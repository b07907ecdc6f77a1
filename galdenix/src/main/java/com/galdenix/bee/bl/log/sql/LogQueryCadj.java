/*
 * Logs a cadj row and then refreshes the posses row it points to, taking the posses id from the
 * cadj refid column.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryCadj implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.logInsert("cadj", "id", id, null, "*");
        Long posses_id = logQueryUtil.getQds().getLong("refid");
        logQueryUtil.logUpdate("posses", "id", posses_id, "*");

    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
         LogQueryUtil logQueryUtil = new LogQueryUtil();
         // The refid is read before the delete is logged, so the posses id is still known
         // afterwards.
         logQueryUtil.selectQuery("cadj","id",id,"*", null);
         Long posses_id = logQueryUtil.getQds().getLong("refid");
         if(dodelete){
             logQueryUtil.logDelete("cadj", "id",id);
         }else{
             logQueryUtil.setCheckDataBp(true);
            logQueryUtil.logUpdate("cadj","id",id,"*");
         }
        // Runs in both branches, so the posses row is logged as updated whether the cadj was
        // deleted or updated.
        logQueryUtil.logUpdate("posses", "id", posses_id, "*");

    }

}
