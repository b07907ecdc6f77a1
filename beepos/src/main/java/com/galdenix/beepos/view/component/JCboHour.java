/*
 * Hour picker that loads HourInterval's shared data set only when the bcon.date system property
 * exists. It always sets its key and display columns and a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.HourInterval;

public class JCboHour extends BCboComboBox{
    public JCboHour() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(HourInterval.getInstance().getDataSet());
        }
        setListKeyName("hourintervalid");
        setListDisplayName("hourintervalname");
        initLang();
    }

    private void initLang() {
        setToolTipText("Jam");
    }
}
