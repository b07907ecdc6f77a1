/*
 * Saves pending edits of a group of DataExpress data sets through the default BDM database,
 * turning any save failure into an IllegalArgumentException built from what
 * BeeposExceptionHandler.getException returns. The two-argument overload can also discard the
 * failed edits by cancelling and refreshing each data set before it rethrows.
 */
package com.galdenix.beepos.bl.util;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.exception.converter.SaveExceptionMessageConverterClient;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataSet;

public class DatabaseUtil {

    public static void saveChanges(DataSet[] dss) {
        // An empty array skips the database call entirely, so nothing is saved and nothing is
        // thrown.
        if (dss.length > 0) {
            try {
                BDM.getDefault().getDatabase().saveChanges(dss, true);
            } catch (Exception ex) {
                throw new IllegalArgumentException(BeeposExceptionHandler.getException(ex, SaveExceptionMessageConverterClient.class, DatabaseUtil.class));
            }
        }
    }

    public static void saveChanges(DataSet[] dss, boolean resetOnError) {
        try {
            saveChanges(dss);
        } catch (Exception ex) {
            // The reset runs before the rethrow, so the caller gets the exception only after every
            // data set has been cancelled and refreshed.
            if (resetOnError) {
                reset(dss);
            }
            throw ex;
        }
    }

    private static void reset(DataSet[] dss) {
        if (dss != null && dss.length > 0) {
            for (DataSet ds : dss) {
                // Each data set has its own try, so a failure on one does not stop the others from
                // being reset.
                try {
                    ds.cancel();
                    ds.refresh();
                } catch (Exception ex) {
                }
            }
        }
    }

}
