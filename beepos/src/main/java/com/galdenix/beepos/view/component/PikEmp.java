/*
 * Employee picker with string keys. The description for an id is the employee name from EmpList.
 * The browse dialog is the shared DlgEmpList instance, fetched on first request and kept in the
 * dialog field. Its tooltip comes from the locale resources for this class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.EmpList;
import com.galdenix.beepos.view.impl.DlgEmpList;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

public class PikEmp extends JBPicker implements ResourceGetter {
    private LocaleInstance l = LocaleInstance.getInstance();
    private DlgEmpList dialog;

    public PikEmp() {
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    private void initLang(){
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    @Override
    protected String getDescription(String id) {
        return EmpList.getInstance().getEmpName(id);
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public JBDialog getDefaultDialog() {
        // Fetched lazily, so the shared dialog is obtained only when the picker first asks for it,
        // and the same instance is reused afterwards.
        if (null == dialog) {
            dialog = DlgEmpList.getInstance();
        }
        return dialog;
    }

}
