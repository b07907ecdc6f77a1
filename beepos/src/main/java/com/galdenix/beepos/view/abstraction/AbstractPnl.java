/*
 * Base for POS panels: wiring to a PanelView, loading content and keyboard shortcut setup.
 */
package com.galdenix.beepos.view.abstraction;

import com.galdenix.beepos.view.PanelView;

import javax.swing.JPanel;

public abstract class AbstractPnl extends JPanel {
    public abstract void setPanelViewListener(PanelView panelView);
    public abstract void Load();
    public abstract void initKeyStroke();
}
