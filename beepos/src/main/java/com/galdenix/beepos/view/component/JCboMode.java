/*
 * Combo box over the ModeSetting data set with modeid as key and modedesc as label, loaded only
 * when the bcon.date system property is set, with a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.ModeSetting;

public class JCboMode extends BCboComboBox {

    public JCboMode() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(ModeSetting.getInstance().getDataSet());
        }
        setListKeyName("modeid");
        setListDisplayName("modedesc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Mode");
    }
}
