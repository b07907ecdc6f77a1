/*
 * Leaves the current screen in one of two ways. Logging out tears down the session and reopens the
 * setup frame; going back returns to the main menu without any teardown. Both dispose the given
 * frame first and queue the next frame on the Swing event thread.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.Obj;
import com.galdenix.beepos.config.LoggerInit;
import com.galdenix.beepos.config.PoleDisplayUtil;
import com.galdenix.beepos.view.FrmSetup;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.security.BAuthMgr;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;

public class logout {

    public void doLogout(final JFrame f) {
        // Subscribers are cleared before the frame closes, so no handler from the old session
        // receives later events.
        EventBus.clearAllSubscribers();
        f.dispose();
        try {
            // A failure to clear the pole display is only printed, and logout continues.
            PoleDisplayUtil.clearDisplay();
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        // Queued rather than run now: when doLogout runs on the event thread, the setup frame is
        // built only after the teardown steps below have finished.
        SwingUtilities.invokeLater(()->{
            LoggerInit.INSTANCE.initLogger();
            final FrmSetup frmSetup = new FrmSetup();
            ScreenManager.setCenter(frmSetup);
            frmSetup.start();
            frmSetup.setVisible(true);
        });

        // let bauth cleanup his user
        BAuthMgr.getDefault().destroy();

        JobMgr.destroyJob();

        Obj.resetInstance();
        BDM.resetConnection();
    }

    public void doBack(final JFrame f) {
        f.dispose();
        
        SwingUtilities.invokeLater(()->{
            LoggerInit.INSTANCE.initLogger();
            // Gets the main menu through getInstance and shows it. No session state is reset here,
            // unlike in doLogout.
            final FrmMainMenu frmMain = FrmMainMenu.getInstance();
            frmMain.display();
            frmMain.setVisible(true);
        });
        
    }
}
