/*
 * Combo box over the TimeCleanup data set with a timeid key and timedesc label, data attached only
 * under the bcon.date property, and a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.TimeCleanup;

public class JCboTimeCleanup extends BCboComboBox {

    public JCboTimeCleanup() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(TimeCleanup.getInstance().getDataSet());
        }
        setListKeyName("timeid");
        setListDisplayName("timedesc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Waktu");
    }
}
