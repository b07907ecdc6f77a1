package com.galdenix.bee.bl.abstraction;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.annotation.PreSaveEvent;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

/**
 * Reflection extends mechanism to load user identity automatically
 */
public interface UserLogable {

    /**
     * @return column data set master
     */
    public DataSet getDataSetMaster();

    /**
     * Runs before save and changes only the current row of the master dataset. A null crtby marks
     * a new row, so the creator fields are filled once and later saves change only updby and
     * upddate. Nothing is done if the master dataset is null.
     */
    @PreSaveEvent
    /**
     * Sets the value of crtby and updby columns to the current user's identity.
     * Additionally, sets the values of crtdate and upddate columns to the current date and time.
     * 
     * @see BAuthMgr#getUserID()
     * @see BAuthMgr#getDefault() 
     */
    public default void logUser() {
        DataSet ds = getDataSetMaster();
        if (null != ds) {
            BAuthMgr authMgr = BAuthMgr.getDefault();
            if (ds.isNull("crtby")) {
                ds.setString("crtby", String.valueOf(authMgr.getUserID()));
                // Each timestamp is read on its own, so crtdate and upddate can differ slightly.
                ds.setTimestamp("crtdate", BHelp.getCurrentDateTime());
                ds.setString("updby", String.valueOf(authMgr.getUserID()));
                ds.setTimestamp("upddate", BHelp.getCurrentDateTime());
            } else {
                ds.setString("updby", String.valueOf(authMgr.getUserID()));
                ds.setTimestamp("upddate", BHelp.getCurrentDateTime());
            }
        }
    }

}
