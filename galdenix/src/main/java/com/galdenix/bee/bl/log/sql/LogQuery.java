/*
 * Turns a record change into SQL log entries when logging is switched on. createLog picks a
 * LogQueryHandler by testing which table key the given table name contains. It then maps the
 * change type onto that handler: VOID logs a delete, NEW logs an insert, and EDIT logs a delete
 * followed by a fresh insert of the same id. Failures inside the handler are caught and reported
 * through LogUtil, so callers never see them.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.bee.bl.log.LogConstant;
import com.galdenix.bee.bl.log.LogUtil;

public class LogQuery {

    /**
     * Change types compared with equals in the private createLog; any other value makes it log
     * nothing.
     */
    public static String NEW = "NEW";
    public static String EDIT = "EDIT";
    public static String VOID = "VOID";

    /**
     * Table keys matched by substring in createLog, so a table name only has to contain one of
     * them, such as SALED matching SALE.
     */
    public static String SALE = "SALE";
    public static String SO = "SO";
    public static String SREQ = "SREQ";
    public static String CHGITEM = "CHGITEM";
    public static String BATCH = "BATCH";
    public static String CADJ = "CADJ";
    public static String BP = "BP";
    public static String SREP = "SREP";
    public static String POSSES_START = "POSSES_START";
    public static String POSSES_END = "POSSES_END";
    public static String CSTR = "CSTR";
    public static String LISENSI = "LISENSI";
    public static String RCV = "RCV";
    public static String LOGTRANS = "LOGTRANS";
    public static String DGSALE = "DGSALE";
    public static String DATABASE = "DATABASE";
    public static String ITEM_FAVORIT = "ITEM_FAVORIT";

    /**
     * Logging is on when the log.system system property holds any non-empty text; the value itself
     * is never checked, so even "false" turns it on.
     */
    public static boolean isActive() {
        String clean = System.getProperty("log.system");
        boolean active = false;
        if (clean != null && clean.length() > 0) {
            active = true;
        }
        return active;
    }

    /**
     * Branches are tested top to bottom and the first hit wins, so a name holding two keys goes to
     * the earlier one. For example, DGSALE fails the first test through its guard, matches none of
     * SO through LOGTRANS, and reaches the DGSALE branch.
     */
    public void createLog(String type, String tablename, Long id) {
        // When logging is off, the table name is not inspected and no handler is built.
        if (LogQuery.isActive()) {
            LogQueryHandler logTrans = null;
            // DGSALE also contains SALE, so it must not be taken by the sale handler
            if (tablename.contains(LogQuery.SALE) && !tablename.contains(LogQuery.DGSALE)) {
                logTrans = new LogQuerySale();
            } else if (tablename.contains(LogQuery.SO)) {
                logTrans = new LogQuerySO();
            } else if (tablename.contains(LogQuery.SREQ)) {
                logTrans = new LogQuerySreq();
            } else if (tablename.contains(LogQuery.CHGITEM)) {
                logTrans = new LogQueryChgItem();
            } else if (tablename.contains(LogQuery.BATCH)) {
                logTrans = new LogQueryBatch();
            } else if (tablename.contains(LogQuery.CADJ)) {
                logTrans = new LogQueryCadj();
            } else if (tablename.contains(LogQuery.BP)) {
                logTrans = new LogQueryBP();
            } else if (tablename.contains(LogQuery.SREP)) {
                logTrans = new LogQuerySrep();
            } else if (tablename.contains(LogQuery.CSTR)) {
                logTrans = new LogQueryCstr();
            } else if (tablename.contains(LogQuery.LISENSI)) {
                logTrans = new LogQueryLisensi();
            } else if (tablename.contains(LogQuery.POSSES_START)) {
                logTrans = new LogQueryPossesStart();
            } else if (tablename.contains(LogQuery.POSSES_END)) {
                logTrans = new LogQueryPossesEnd();
            } else if (tablename.contains(LogQuery.RCV)) {
                logTrans = new LogQueryRcv();
            } else if (tablename.contains(LogQuery.LOGTRANS)) {
                logTrans = new LogQueryLogTrans();
            } else if (tablename.contains(LogQuery.DGSALE)) {
                logTrans = new LogQueryDgSale();
            } else if (tablename.contains(LogQuery.DATABASE)) {
                logTrans = new LogQueryDatabase();
            } else if (tablename.contains(LogQuery.ITEM_FAVORIT)) {
                logTrans = new LogQueryItemfavorit();
            } 

            createLog(logTrans, type, tablename, id);
        }

    }

    /**
     * VOID and EDIT both pass true for dodelete, so from here handlers are asked for a delete,
     * never an update. For EDIT, the old row's delete lands in the log before the new insert.
     */
    private void createLog(LogQueryHandler logQuery, String type, String reftype, Long id) {
        try {
            if (type.equals(LogQuery.VOID)) {
                logQuery.logVoid(id,true);
            } else if (type.equals(LogQuery.EDIT)) {
                logQuery.logVoid(id,true);
                logQuery.logNew(id);
            } else if (type.equals(LogQuery.NEW)) {
                logQuery.logNew(id);
            }
        } catch (Exception ex) {
            // Any exception, whether from the handler or from the type comparison, is reported at
            // general view level and swallowed.
            LogUtil.getInstance().error(this.getClass(),
                    LogUtil.getParameter(LogConstant.TYPE_VIEW_GENERAL, null, null, null), "error create log query", ex);
        }

    }
}
