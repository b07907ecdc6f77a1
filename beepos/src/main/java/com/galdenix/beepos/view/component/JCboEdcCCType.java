/*
 * A combo box of card types, keyed by cctype and showing cctypedesc. It starts on the CCType list
 * (when bcon.date is set) and is switched by setEdcID. setEdcID has the shared EdcSurcList load
 * rows for the given edcid and edcsurctype, then rebinds to that data set. The key and display
 * columns stay the same.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.CCType;
import com.galdenix.bee.bl.EdcSurcList;
import com.galdenix.lib.i18n.LocaleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class JCboEdcCCType extends BCboComboBox {

    private LocaleInstance l = LocaleInstance.getInstance();
    private EdcSurcList edcSurcList = EdcSurcList.getInstance();
    private Map<String, String> mapModel;
    private List<String> filteredModel;
    private Object selected;
    private List<String> emptyList = new ArrayList<String>();

    /**
     * Remembered across calls. It is null until setEdcID receives a non-null value.
     */
    private String edcsurctype;

    public JCboEdcCCType() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(CCType.getInstance().getDataSet());
        }
        setListKeyName("cctype");
        setListDisplayName("cctypedesc");
        initLang();
    }

    public void setEdcID(String edcid, String edcsurctype) {
        if (edcsurctype != null) {
            // A null argument keeps the last non-null value, so a later setEdcID(id, null) reloads
            // with the earlier edcsurctype.
            this.edcsurctype = edcsurctype;
        }
        edcSurcList.LoadByEdc(edcid, this.edcsurctype);
        setListDataSet(edcSurcList.getDataSet());
    }

    private void initLang() {
        // The tooltip is set to the key column name, not to a localized resource string.
        setToolTipText(listKeyName);
    }

    private void resetModel() {
        if (null != filteredModel) {
            // Built only when filteredModel is non-null. Size and elements are read live from that
            // list, and the selection goes to the selected field.
            final ComboBoxModel m = new DefaultComboBoxModel() {

                @Override
                public int getSize() {
                    return filteredModel.size();
                }

                @Override
                public Object getElementAt(int index) {
                    return filteredModel.get(index);
                }

                @Override
                public void setSelectedItem(Object anItem) {
                    selected = anItem;
                }

                @Override
                public Object getSelectedItem() {
                    return selected;
                }
            };
            setModel(m);
        }
    }
}
