/*
 * Account picker: a typed code is shown with its account name, looked up in Acc by the "code"
 * column and read from "name". It can announce each looked-up name as an "accdesc" property
 * change. The picker dialog comes from DialogFactoryUtil and is cached, and the resource getters
 * resolve keys through LocaleInstance for this class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Acc;
import com.galdenix.beepos.view.abstraction.dlg.AbstractAccDialog;
import com.galdenix.beepos.view.factory.DialogFactoryUtil;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikAcc extends JBPicker implements ResourceGetter {
    private static Logger logger = LoggerFactory.getLogger(PikAcc.class);
    protected LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Off by default; when on, every description lookup fires "accdesc", even one that returns
     * null.
     */
    private boolean firePropertyChangeEvent;
    private AbstractAccDialog dialog;

    public PikAcc() {
        super();
        firePropertyChangeEvent = false;
        setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    public void setFirePropertyChangeEvent(boolean enable) {
        firePropertyChangeEvent = enable;
    }

    public boolean getFirePropertyChangeEvent() {
        return firePropertyChangeEvent;
    }

    /**
     * A null or empty id returns null without a lookup, but the event still fires when enabled.
     */
    protected String getDescription(String id) {
        String retval = null;
        if (id != null && id.length() > 0) {
            retval = Acc.getInstance().find("code", id, "name");
        }
        if (firePropertyChangeEvent) {
            firePropertyChange("accdesc", null, retval);
        }
        return retval;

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
        // Built on the first request and reused after that.
        if(null == dialog){
            dialog = DialogFactoryUtil.getAccDialog(this.getClass());
        }
        return dialog;
    }
    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
