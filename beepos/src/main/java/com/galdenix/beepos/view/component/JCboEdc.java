/*
 * A combo box of entries from the EdcList singleton, keyed by edcid and showing edcname. The
 * constructor binds the list only when the bcon.date system property is set. Load binds it without
 * that check, so a caller can fill the box later. The singleton is captured once when the field is
 * initialized.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.EdcList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboEdc extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();
    private EdcList edcList = EdcList.getInstance();

    public JCboEdc() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(edcList.getDataSet());
        }
        setListKeyName("edcid");
        setListDisplayName("edcname");
        initLang();
    }

    public void Load() {
        // Rebinds to the data set the captured EdcList currently returns, with no property check.
        this.setListDataSet(edcList.getDataSet());
    }

    public String getResourcesUI(String key) {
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
