/*
 * Combo box listing the rows of the IsDraft data set, keyed by the isdraft column and labelled
 * with isdraftdesc. The constructor hands off to init, which attaches the data only when the
 * bcon.date system property is set, then names the columns and applies a tooltip from
 * getResourcesUI.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.IsDraft;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

/**
 * JCboIsDraft Class untuk menampilkan List IsDraft.
 *
 */
public class JCboIsDraft extends BCboComboBox implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    public JCboIsDraft() {
        init();
    }

    private void init() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(IsDraft.getInstance().getDataSet());
        }
        setListKeyName("isdraft");
        setListDisplayName("isdraftdesc");
        initLang();
    }

    @Override
    public String getResourcesUI(String key) {
        // Uses the JCboIsDraft literal rather than getClass(), so a subclass still reads this
        // class's messages.
        return l.getMessageUI(JCboIsDraft.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(JCboIsDraft.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(JCboIsDraft.class, key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
