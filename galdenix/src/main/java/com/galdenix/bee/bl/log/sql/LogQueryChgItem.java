/*
 * Logs a chgitem header and its chgitemd lines, plus the point card and sadj entries tied to it
 * under the CHGITEM reference.
 */
package com.galdenix.bee.bl.log.sql;

public class LogQueryChgItem implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logInsert("chgitem", "id", id, null, "*");
        logQueryUtil.logInsert("chgitemd", "chgitem_id", id, "dno", "*");

        new LogQueryPoinCard().logNew(id, "CHGITEM");

        new LogQuerySadj().logNew(id, "CHGITEM");

    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        // Linked sadj and point card entries are voided before the chgitem rows, the reverse of
        // the order logNew uses.
        new LogQuerySadj().logVoid(id, "CHGITEM",dodelete);
        new LogQueryPoinCard().logVoid(id, "CHGITEM",dodelete);

        LogQueryUtil logQueryUtil = new LogQueryUtil();
        logQueryUtil.selectQuery("chgitem", "id", id, "bp_id", null);
        if(dodelete){
              // Lines are logged as deleted before their header.
              logQueryUtil.logDelete("chgitemd", "chgitem_id", id);
            logQueryUtil.logDelete("chgitem", "id", id);
        }else{
              logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logUpdate("chgitem", "id", id, "*");
        }
     
    }

}
