/*
 * Provides a project picker whose dialog comes from the default AbstractPrjDialogFactory, sized
 * 180 by 19 with a localized tooltip. Closing the dialog returns focus to the component recorded
 * with setLastFocusOwner, if any. Message lookups are keyed by the runtime class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPrjDlg;
import com.galdenix.beepos.view.dialog.factory.AbstractPrjDialogFactory;
import com.galdenix.lib.dataswing.JBSPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.JComponent;

public class SPikPrj extends JBSPicker implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();
    
    private JComponent lastFocusOwner;
    
    /**
     * Field initializers run before the constructor body, so dlgPrj is already obtained when
     * setDialog is called.
     */
    private AbstractPrjDlg dlgPrj = AbstractPrjDialogFactory.getDefault().getDialog();

    public SPikPrj() {

        this.setDialog(dlgPrj);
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
        if (this.getLastFocusOwner() != null) {
            this.getLastFocusOwner().requestFocus();
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SPikPrj.this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SPikPrj.this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SPikPrj.this.getClass(), key);
    }
}
