/*
 * Long-keyed combo box over the PrcLvlList data set, showing name by id, loaded only when the
 * bcon.date system property is set. Selecting by index turns a rejected index into an empty
 * selection.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.PrcLvlList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboPrcLvl extends BCboComboBoxLong implements ResourceGetter{
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboPrcLvl(){
        
        boolean loadData = System.getProperty("bcon.date")!=null;
        if (loadData) {
            setListDataSet(PrcLvlList.getInstance().getDataSet());
            // Key and display columns are named only inside this branch; without bcon.date they
            // stay as inherited.
            setListKeyName("id");
            setListDisplayName("name");        
        }        
        
        initLang();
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

    @Override
    public void setSelectedIndex(int selectedIndex) {
        try{
            super.setSelectedIndex(selectedIndex);
        } catch (IllegalArgumentException ex){
            // Index -1 selects nothing, so an index that super rejects as outside the list leaves
            // the combo blank instead of throwing.
            super.setSelectedIndex(-1);
        }
    }


}
