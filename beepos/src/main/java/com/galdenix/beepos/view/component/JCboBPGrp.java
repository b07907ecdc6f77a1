/*
 * Combo box listing groups from BpGrpList. It stores the id column, shows the name column, and
 * reads its tooltip from this class's UI resources.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.BpGrpList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboBPGrp extends BCboComboBoxLong implements ResourceGetter{
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboBPGrp() {
        super();
        // The list data set is attached only when the bcon.date system property exists; the key
        // and display column names are set either way.
        boolean loadData = (System.getProperty("bcon.date") != null);
        if (loadData) {
            setListDataSet(BpGrpList.getInstance().getDataSet());
        }
        setListKeyName("id");
        setListDisplayName("name");
        initLang();
    }
    
    @Override
    public String getResourcesUI(String key){
        return l.getMessageUI(this.getClass(), key);
    }
    
    @Override
    public String getResourcesBL(String key){
        return l.getMessageBL(this.getClass(), key);
    }
    
    @Override
    public String getResourcesLib(String key){
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang(){
        setToolTipText(getResourcesUI("toolTipText"));
    }

    
}
