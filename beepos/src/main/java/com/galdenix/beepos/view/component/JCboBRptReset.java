/*
 * A combo box of report-reset entries from the BRptReset data set, keyed by resetid and showing
 * resetdesc, with a tooltip from the localized UI resources. A selection can be given as a
 * description or as an id. setSelectedItem first looks the text up as a description. If no row
 * matches, it swaps in the result of getResetDesc before passing it to the superclass.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BRptReset;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

public class JCboBRptReset extends BCboComboBox implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    public JCboBRptReset() {
        initialize();
    }

    private void initialize() {
        // The list data set is bound only when the bcon.date system property exists. The key and
        // display columns and the tooltip are set either way.
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(BRptReset.getInstance().getDataSet());
        }
        setListKeyName("resetid");
        setListDisplayName("resetdesc");
        initLang();
    }

    @Override
    public void setSelectedItem(Object anObject) {
        if (anObject != null && anObject.toString().length() > 0) {
            BRptReset bRptReset = BRptReset.getInstance();
            DataSet dsBRpt = bRptReset.getDataSet();
            DataRow lookUpRow = new DataRow(dsBRpt, "resetdesc");
            lookUpRow.setString("resetdesc", anObject.toString());
            // When no row has this exact description, the text is treated as an id, so "3" is
            // replaced by getResetDesc("3"). Null or empty input skips the lookup and goes
            // straight to super.
            if (!dsBRpt.locate(lookUpRow, Locate.FIRST)) {
                //try to search by id
                anObject = bRptReset.getResetDesc(anObject.toString());
            }
        }

        super.setSelectedItem(anObject);
    }
    
    @Override
    public String getResourcesUI(String key) {
        // Resources are looked up under this class literal, so a subclass still reads this class's
        // keys.
        return l.getMessageUI(JCboBRptReset.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(JCboBRptReset.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(JCboBRptReset.class, key);
    }

    private void initLang() {

        setToolTipText(getResourcesUI("toolTipText"));
    }

}
