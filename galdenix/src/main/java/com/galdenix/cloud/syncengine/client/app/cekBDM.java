/*
 * DBUtil.cekConnectionPG must run first, so that the database exists before BDM.getDefault opens
 * its connection.
 */
package com.galdenix.cloud.syncengine.client.app;

import com.galdenix.lib.data.BDM;

/**
 * Startup check of the local database connection: creates the role or database when missing,
 * then opens the default connection.
 */
public class cekBDM {

    public static void cekConnection() {
        DBUtil.cekConnectionPG();
        BDM.getDefault().getDatabase();
    }
}
