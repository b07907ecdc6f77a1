/*
 * Combo box over the RbandTypeSetting data set, loaded unconditionally, using desc as both key and
 * label with an empty tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.RbandTypeSetting;

public class JCboRbandtype extends BCboComboBox {

    public JCboRbandtype() {
        setListDataSet(RbandTypeSetting.getInstance().getDataSet());
        setListKeyName("desc");
        setListDisplayName("desc");
        initLang();
    }

    private void initLang() {
        setToolTipText("");
    }
}
