/*
 * Combo box over the PaperWidth data set with paperwidthid as key and paperwidthdesc as label; the
 * data is attached only when the bcon.date system property is set, and the tooltip is a fixed
 * literal.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.PaperWidth;
import com.borland.dx.sql.dataset.QueryDataSet;

public class JCboPaperWidth extends BCboComboBox {

    QueryDataSet qds = new QueryDataSet();

    public JCboPaperWidth() {

        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(PaperWidth.getInstance().getDataSet());
            System.out.println("");
        }
        setListKeyName("paperwidthid");
        setListDisplayName("paperwidthdesc");
        initLang();
    }

    private void initLang() {
        setToolTipText("Ukuran Kertas");
    }
}
