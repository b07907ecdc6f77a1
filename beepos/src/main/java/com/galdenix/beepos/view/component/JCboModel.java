/*
 * Combo box over the Model data set, keyed by code and displaying name. The constructor attaches
 * the data only if the bcon.date system property exists, then sets the column names and a tooltip
 * from the toolTipText UI message.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Model;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboModel extends BCboComboBox implements ResourceGetter{
    
    private LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboModel() {
        boolean loadData = System.getProperty("bcon.date")!=null;

        if (loadData) {
            setListDataSet(Model.getInstance().getDataSet());
        }

        setListKeyName("code");
        setListDisplayName("name");
        initLang();
    }
    
    @Override
    public String getResourcesUI(String key) {
            // Messages are looked up under the runtime class, so a subclass supplies its own.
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
