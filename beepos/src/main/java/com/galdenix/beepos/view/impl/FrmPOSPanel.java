/*
 * A maximised frame that wraps one PnlPOSStandard. Any request to switch panels just hides the
 * frame, so the frame and its panel are kept for reuse. It also keeps one arbitrary object for the
 * PanelView contract.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.PanelView;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window that holds a POS screen on its own. Leaving the screen (Shift+Esc or closing the
 * window) hides the window.
 */
public class FrmPOSPanel extends JFrame implements PanelView {

    private Object object;

    public FrmPOSPanel(PnlPOSStandard pnl) {
        // The close button itself does nothing here. This class hides the window only through
        // switchToPanel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnl, BorderLayout.CENTER);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        ScreenManager.setImage(this);
        pack();
        ScreenManager.setCenter(this);
    }

    @Override
    public void switchToPanel(String panelName) {
        // The panel name is ignored: every switch request only hides this window.
        setVisible(false);
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public Object getObject() {
        return object;
    }
}
