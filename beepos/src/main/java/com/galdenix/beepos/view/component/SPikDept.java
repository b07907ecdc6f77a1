/*
 * Provides a department picker that uses the dialog returned by DlgDept.getInstance, sized 180 by
 * 19 with a localized tooltip. Closing the dialog hands focus back to the component recorded with
 * setLastFocusOwner, if any. Message lookups are keyed by the runtime class, so a subclass
 * resolves its resources under its own name.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.impl.DlgDept;
import com.galdenix.lib.dataswing.JBSPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.JComponent;

public class SPikDept extends JBSPicker implements ResourceGetter{

    LocaleInstance l = LocaleInstance.getInstance();

    private JComponent lastFocusOwner;

    public SPikDept() {
        // The dialog must be set here in the constructor, before the picker is used, since nothing
        // else in this class assigns one.
        this.setDialog(DlgDept.getInstance());
        this.setPreferredSize(new Dimension(180, 19));
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    public JComponent getLastFocusOwner() {
        return lastFocusOwner;
    }

    public void setLastFocusOwner(JComponent lastFocusOwner) {
        this.lastFocusOwner = lastFocusOwner;
    }

    @Override
    protected void Close_Dialog() {
        super.Close_Dialog();

        // With no owner recorded, focus is left wherever closing the dialog puts it.
        if (getLastFocusOwner() != null) {
            getLastFocusOwner().requestFocus();
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SPikDept.this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SPikDept.this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SPikDept.this.getClass(), key);
    }
}
