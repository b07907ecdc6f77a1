/*
 * A lazily created shared instance passes the procedure's execute method as the unit of work to
 * the default BDM's runInTransaction, so the transaction handling described below wraps that
 * single call.
 */
package com.galdenix.lib;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

/**
 * Runs procedure objects inside a BDM transaction. If a transaction is already running the
 * procedure joins it and the owner commits; otherwise this call begins, saves the registered
 * datasets, commits (or rolls back on failure) and ends it.
 */
public class SPMgr {

    private static SPMgr singleton;

    public static synchronized SPMgr getInstance() {
        if (singleton == null) {
            singleton = new SPMgr();
        }
        return singleton;
    }

    public void runSP(BProcSimple sp) throws Exception {
        BDM.getDefault().runInTransaction(sp::execute);
    }
}
