/*
 * Combo box offering Pos rows keyed by posid with posdesc as the visible text, filled at
 * construction only if the bcon.date system property is present; tooltip text comes from
 * getResourcesUI under the runtime class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.Pos;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

/**
 * Combo listing com.galdenix.bee.bl Pos rows by posid, showing posdesc. This is not the Pos class or
 * list that JCboPOS uses.
 */
public class JCboKasirPOS extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    public JCboKasirPOS(){

        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(Pos.getInstance().getDataSet());
        }
        // These column names apply whether or not the data set was attached above.
        setListKeyName("posid");
        setListDisplayName("posdesc");
        initLang();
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

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
