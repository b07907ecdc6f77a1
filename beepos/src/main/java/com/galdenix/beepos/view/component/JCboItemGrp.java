/*
 * Long-keyed combo box over the ItGrp data set, with id as key and name as display column; the
 * data is attached only when the bcon.date system property exists.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboItemGrp extends BCboComboBoxLong implements ResourceGetter{
    
	private final LocaleInstance l = LocaleInstance.getInstance();

    public JCboItemGrp(){
        
    	boolean loadData = System.getProperty("bcon.date")!=null;
    	if (loadData) {
    			setListDataSet(ItGrp.getInstance().getDataSet());		
    	} 
    	
    	setListKeyName("id");
        setListDisplayName("name");
        initLang();
    }

    private void initLang() {
        // The tooltip is a fixed literal, not a getResourcesUI lookup, so it does not change with
        // the locale.
        setToolTipText("Pilih Item Grup yang digunakan");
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

}
