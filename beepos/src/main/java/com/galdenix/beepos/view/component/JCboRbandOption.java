/*
 * Combo box over the RbandOptionSetting data set, keyed by id and showing desc, loaded at
 * construction with no system property check. setSelectedItem accepts either a known desc or
 * another string, turning the latter into a desc through the setting before selecting.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.RbandOptionSetting;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

public class JCboRbandOption extends BCboComboBox {

    public JCboRbandOption() {
        setListDataSet(RbandOptionSetting.getInstance().getDataSet());
        setListKeyName("id");
        setListDisplayName("desc");
        initLang();
    }

    @Override
    public void setSelectedItem(Object anObject) {

        // Null or an empty string goes straight to super untouched.
        if ((anObject != null && anObject.toString().length() > 0)) {
            RbandOptionSetting rbandOptionSetting = RbandOptionSetting.getInstance();
            DataSet dsBRpt = rbandOptionSetting.getDataSet();
            // The lookup row holds only the desc column, so locate matches on desc alone.
            DataRow lookUpRow = new DataRow(dsBRpt, "desc");
            lookUpRow.setString("desc", anObject.toString());
            // when the value is not a known description, select the description it maps to
            if (!dsBRpt.locate(lookUpRow, Locate.FIRST)) {
                anObject=rbandOptionSetting.getDesc(anObject.toString());
            }
        }
        super.setSelectedItem(anObject);
    }

    private void initLang() {
        setToolTipText("");
    }
    
}
