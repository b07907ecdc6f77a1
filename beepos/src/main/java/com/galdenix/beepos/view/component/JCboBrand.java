/*
 * A Long-keyed combo box of brands from the Brand singleton, keyed by id and showing name. The
 * data set is bound only when the bcon.date system property is present. The key and display
 * columns and the localized tooltip are set in every case.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Brand;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboBrand extends BCboComboBoxLong implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    public JCboBrand() {

        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(Brand.getInstance().getDataSet());
        }
        setListKeyName("id");
        setListDisplayName("name");
        initLang();
    }

    public String getResourcesUI(String key) {
        // Looks up under the runtime class, so subclasses resolve their own keys.
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
