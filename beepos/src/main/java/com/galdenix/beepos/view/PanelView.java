/*
 * Switches panels by name and holds one untyped object for them.
 */
package com.galdenix.beepos.view;

public interface PanelView
{
    void switchToPanel(String panelName);
    void setObject(Object object);
    Object getObject();
}
