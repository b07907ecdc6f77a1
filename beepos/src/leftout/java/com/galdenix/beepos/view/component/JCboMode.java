/*
 * Mode picker that loads ModeSetting's shared data set only when the bcon.date system property
 * exists. It always sets the id/desc columns and a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.ModeSetting;

public class JCboMode extends BCboComboBox{
    public JCboMode() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(ModeSetting.getInstance().getDataSet());
        }
        setListKeyName("id");
        setListDisplayName("desc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Mode");
    }
}
