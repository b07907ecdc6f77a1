/*
 * A combo box of types from the EdcType singleton, keyed by edctype and showing the keterangan
 * column. The list is bound in the constructor with no system property check. The tooltip comes
 * from the localized UI resources.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.EdcType;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboEdcType extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();
    private boolean edctypeMode;
    private boolean autogenMode;

    public JCboEdcType() {
        // Binding happens unconditionally, so the EdcType data set is requested whenever this box
        // is created.
        setListDataSet(EdcType.getInstance().getDataSet());
        setListKeyName("edctype");
        setListDisplayName("keterangan");
        initLang();
    }

    public String getResourcesUI(String key) {
        // Keys resolve against the runtime class, so subclasses read their own entries.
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
