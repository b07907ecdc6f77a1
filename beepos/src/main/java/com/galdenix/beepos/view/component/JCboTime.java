/*
 * Combo box over the TimeSetting data set, keyed by timeid and showing timedesc, loaded only when
 * bcon.date is set, with a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.TimeSetting;

public class JCboTime extends BCboComboBox {

    public JCboTime() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(TimeSetting.getInstance().getDataSet());
        }
        setListKeyName("timeid");
        setListDisplayName("timedesc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Waktu");
    }
}
