/*
 * Combo box over the TermType data set keyed by termtype and labelled by termtypedesc. Every setup
 * step, including the 30 by 20 preferred size, the column names and the localised tooltip, sits
 * inside the bcon.date check, so without that property the constructor configures nothing.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.TermType;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

public class JCboTermType extends BCboComboBox implements ResourceGetter{
    
	private LocaleInstance l = LocaleInstance.getInstance();
	
    public JCboTermType() {
    	
    	boolean loadData = System.getProperty("bcon.date")!=null;

    	if (loadData) {
    		setPreferredSize(new Dimension(30, 20));
            setListDataSet(TermType.getInstance().getDataSet());
	        setListKeyName("termtype");
	        setListDisplayName("termtypedesc");
	        initLang();
    	}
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

    
    /**
     * Only reached from the bcon.date branch of the constructor.
     */
    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
	
}
