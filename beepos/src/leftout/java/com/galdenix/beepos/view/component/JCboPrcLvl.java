/*
 * Price-level picker that loads the shared PrcLvl data set when bcon.date is set and takes its
 * tooltip from the localized UI resources. It overrides setSelectedIndex so that an out-of-range
 * index leaves nothing selected instead of throwing.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.PrcLvl;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboPrcLvl extends BCboComboBox implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();
   
    public JCboPrcLvl() {
        // Unlike the sibling combos, the key and display columns are set only inside this check,
        // so without the property neither is configured.
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(PrcLvl.getInstance().getDataSet());
            setListKeyName("prclvlid");
            setListDisplayName("prclvldesc");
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
        try { // an invalid index clears the selection
            super.setSelectedIndex(selectedIndex);
        }catch (IllegalArgumentException ex){
            super.setSelectedIndex(-1);
        }
    }
}
