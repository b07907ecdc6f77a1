/*
 * Offers two static actions: ending the JVM with exit status 0, and calling destroy on the default
 * BAuthMgr.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.lib.security.BAuthMgr;

public class logout {

    public static void doExit() {
        System.exit(0);
    }

    public static void doLogOut() {
        BAuthMgr.getDefault().destroy();
    }
}
