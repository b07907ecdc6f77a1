/*
 * Image-layout picker whose list is filled from the shared ImageLayout data set only when the
 * system property bcon.date is set. The key and display columns are set either way, right-click
 * handling is switched off, and the tooltip is a fixed text. The resource getters delegate to
 * LocaleInstance keyed by this class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.ImageLayout;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboImageLayout extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    public JCboImageLayout() {
        // Without the property the combo still gets its column names, so a data set supplied later
        // can be shown.
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(ImageLayout.getInstance().getDataSet());
        }
        setListKeyName("layoutid");
        setListDisplayName("layoutdesc");

        setEnableRightClickEvent(false);
        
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
        setToolTipText("Pilih tampilan gambar");
    }
}
