/*
 * Combo box over the Lunas data set keyed by lunas and labelled by lunasdesc; data loads only
 * under the bcon.date system property, and the tooltip is read with getResourcesUI using the
 * runtime class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.Lunas;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboLunas extends BCboComboBox implements ResourceGetter {

	private LocaleInstance l = LocaleInstance.getInstance();

	public JCboLunas() {

		boolean loadData = System.getProperty("bcon.date")!=null;
		if (loadData) {
			setListDataSet(Lunas.getInstance().getDataSet());
		}
		setListKeyName("lunas");
		setListDisplayName("lunasdesc");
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
		// Reads the key toolTipText, the same key the other localised combos here use.
		setToolTipText(getResourcesUI("toolTipText"));
	}

}
