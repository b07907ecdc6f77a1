/*
 * Combo box over the TimeResetLog data set with timeid as key and timedesc as label; data attaches
 * only when bcon.date is set and the tooltip is a fixed literal.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.TimeResetLog;

public class JCboTimeResetLog extends BCboComboBox {

    public JCboTimeResetLog() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(TimeResetLog.getInstance().getDataSet());
        }
        setListKeyName("timeid");
        setListDisplayName("timedesc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Waktu");
    }
}
