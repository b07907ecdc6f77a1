/*
 * On each save or void, records a log entry through LogQuery whose type comes from the call's
 * flags. Saves also call LogQueryLogTrans.logEdit, and so do voids when isEdit is false.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.lib.data.BLogSimple;

public class LogTrans implements BLogSimple<Long> {

    /**
     * Set by a void made with isEdit true. The next save of an existing record is then logged as
     * NEW instead of EDIT, and that save clears the flag.
     */
    boolean voidOnEdit = false;

    @Override
    public void executeSave(boolean isNew, String transcode, Long id) {
        String type;
        if (isNew) {
            type = LogQuery.NEW;
        }
        else {
            if (!voidOnEdit) {
                type = LogQuery.EDIT;
            }
            else {
                type = LogQuery.NEW;
            }
            voidOnEdit = false;
        }
        LogQuery log = new LogQuery();
        log.createLog(type, transcode, id);
        final LogQueryLogTrans logTrans = new LogQueryLogTrans();
        logTrans.logEdit(transcode, id);
    }

    @Override
    public void executeVoid(boolean isEdit, String transcode, Long id) {
        voidOnEdit = false;
        LogQuery log = new LogQuery();
        if (!isEdit) {
            log.createLog(LogQuery.EDIT, transcode, id);
            final LogQueryLogTrans logTrans = new LogQueryLogTrans();
            logTrans.logEdit(transcode, id);
        }
        else {
            voidOnEdit = true;
            log.createLog(LogQuery.VOID, transcode, id);
        }
    }
}
