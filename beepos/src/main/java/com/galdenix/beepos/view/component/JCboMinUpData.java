/*
 * Combo box over the MinimumUploadDataSetting data set, keyed by id and showing desc, loaded only
 * when bcon.date is set; its tooltip is a fixed literal with no locale lookup.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.MinimumUploadDataSetting;

public class JCboMinUpData extends BCboComboBox {

    public JCboMinUpData() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(MinimumUploadDataSetting.getInstance().getDataSet());
        }
        setListKeyName("id");
        setListDisplayName("desc");
        initLang();
    }

    private void initLang() {
        setToolTipText("syarat minimal jumlah data");
    }
}
