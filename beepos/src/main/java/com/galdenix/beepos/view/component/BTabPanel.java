/*
 * Base class for panels shown as tabs: each subclass loads, saves and validates its own data and
 * provides a tab title.
 */
package com.galdenix.beepos.view.component;

import javax.swing.JPanel;

public abstract class BTabPanel extends JPanel {

    public abstract void loadTabData();

    public abstract void saveTabData();

    public abstract boolean validateTabData();

    public abstract String getTabTitle();
}
