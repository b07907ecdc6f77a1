/*
 * Launches the desktop UI on the Swing event thread. It calls the logger, pole-display and
 * connection hooks in that order, then centres the setup frame, shows it and starts it.
 */
package com.galdenix.beepos.app;

import com.galdenix.beepos.config.LoggerInit;
import com.galdenix.beepos.config.PoleDisplayUtil;
import com.galdenix.beepos.view.FrmSetup;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.cekBDM;

import javax.swing.SwingUtilities;

public class AppLauncer {
	
    public static void main(final String[] args) {
    	callUILauncer();
    }

    public static void callUILauncer() {
        SwingUtilities.invokeLater(
                () -> {
                		LoggerInit.INSTANCE.initLogger();
                		PoleDisplayUtil.showWelcomeMessage();
                		PoleDisplayUtil.subscribe();
                		cekBDM.cekConnection();
                		FrmSetup frmSetup = FrmSetup.getInstance();
                    	ScreenManager.setCenter(frmSetup);
                    	// Queued as a separate event, start() runs only after the current task
                    	// ends, including setVisible(true) below, so the frame is already showing
                    	// when start begins.
                    	SwingUtilities.invokeLater(() -> {
                    		frmSetup.start();
                    	});
                    	frmSetup.setVisible(true);
                }
        );
    }
}
