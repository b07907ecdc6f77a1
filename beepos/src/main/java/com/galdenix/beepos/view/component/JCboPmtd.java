/*
 * Long-keyed combo box over the PmtdList data set, showing name by id. The constructor fills it
 * only under the bcon.date system property, while Load attaches the same data set with no property
 * check.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.PmtdList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboPmtd extends BCboComboBoxLong implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Captured once per combo, so Load reuses the instance obtained at construction.
     */
    private PmtdList pmtdList = PmtdList.getInstance();

    public JCboPmtd() {
        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) setListDataSet(pmtdList.getDataSet());
        setListKeyName("id");
        setListDisplayName("name");
        initLang();
    }
    
    public void Load(){
        setListDataSet(pmtdList.getDataSet());
    }   

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
