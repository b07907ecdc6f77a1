/*
 * Combo box listing entries from BPType, keyed by code and showing name, with a localized tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.BPType;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboBPType extends BCboComboBox implements ResourceGetter{
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboBPType() {
        super();
        // The list data loads only when the bcon.date system property is set.
        boolean loadData = (System.getProperty("bcon.date") != null);
        if (loadData) {
            setListDataSet(BPType.getInstance().getDataSet());
        }
        setListKeyName("code");
        setListDisplayName("name");
        initLang();
    }
    
    /**
     * Maps a description to its code through BPType directly, so it returns a result even when the
     * list itself was never loaded.
     */
    public String getID(String typedesc) {
        return BPType.getInstance().getCode(typedesc);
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
