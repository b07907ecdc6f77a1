/*
 * Entry point of the restore tool: initializes system properties through SystemPropInit, then
 * shows the FrmRestore window.
 */
package com.galdenix.beepos.restore.launcher;

import com.galdenix.beepos.restore.conf.SystemPropInit;
import com.galdenix.beepos.restore.ui.FrmRestore;

public class RestoreLauncher {

    public static void main(String[] args) {
        SystemPropInit.INSTANCE.init();
        FrmRestore.getInstance().setVisible(true);
    }
    
}
