/*
 * Stamps audit columns on a master DataSet before it is saved. Implementers supply
 * getDataSetMaster, and logUser writes the current user id and time into that DataSet's row.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreSaveEvent;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

public interface UserLogable {

    @PreSaveEvent
    public default void logUser() {
        DataSet ds = getDataSetMaster();
        if (null!=ds) {
            BAuthMgr authMgr = BAuthMgr.getDefault();
            Long usr_id = authMgr.getUserID();

            // A null or zero created_by marks a new row, so the creator and updater fields are
            // both set. Otherwise only the updated pair changes and the original creator is kept.
            if (BHelp.isNullOrZeroLong(ds, "created_by")) {
                BHelp.setLong(ds, "created_by", usr_id);
                BHelp.setLong(ds, "updated_by", usr_id);
                ds.setTimestamp("created_at", BHelp.getCurrentDateTime());
                ds.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            } else {
                BHelp.setLong(ds, "updated_by", usr_id);
                ds.setTimestamp("updated_at", BHelp.getCurrentDateTime());
            }
        }
    }
    public DataSet getDataSetMaster();
}
