/*
 * A combo box of image layouts from the ImageLayout singleton, keyed by layoutid and showing
 * layoutdesc. The list is bound only when the bcon.date system property is present. The key and
 * display columns and the localized tooltip are always set.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.ImageLayout;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboImageLayout extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    public JCboImageLayout() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(ImageLayout.getInstance().getDataSet());
        }
        setListKeyName("layoutid");
        setListDisplayName("layoutdesc");
        initLang();
    }

    public String getResourcesUI(String key) {
        // Looks up under the runtime class, so a subclass resolves its own resource keys.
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
