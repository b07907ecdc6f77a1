/*
 * Minute picker built the same way: MinuteInterval's shared data set is loaded only when bcon.date
 * is set, and the column names and a fixed tooltip are always applied.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.MinuteInterval;

public class JCboMinute extends BCboComboBox{
    public JCboMinute() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(MinuteInterval.getInstance().getDataSet());
        }
        setListKeyName("minuteintervalid");
        setListDisplayName("minuteintervalname");
        initLang();
    }

    private void initLang() {
        setToolTipText("Menit");
    }
}
