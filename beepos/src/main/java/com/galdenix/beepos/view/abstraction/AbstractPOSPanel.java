/*
 * Base Swing panel for POS screens: subclasses supply loading, key bindings and a PanelView
 * listener. Both constructors do nothing, so any POSSaleForm passed in is not kept here.
 */
package com.galdenix.beepos.view.abstraction;

import com.galdenix.beepos.view.PanelView;

import javax.swing.JPanel;

public abstract class AbstractPOSPanel extends JPanel {

    public AbstractPOSPanel(POSSaleForm posSaleForm) {
    }

    public AbstractPOSPanel() {
    }

    public abstract void setPanelViewListener(PanelView panelViewListener);

    public abstract void Load();

    public abstract void initKeyStroke();
}
