/*
 * Combo box over a PrinterList table from BTableProvider.createTable, requested each time a combo
 * is constructed if the bcon.date system property is set. Both key and display columns are
 * printdesc, so the selected key is the description text itself.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.PrinterList;
import com.galdenix.lib.dx.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboPrinter extends BCboComboBox implements ResourceGetter {

	private LocaleInstance l = LocaleInstance.getInstance();

	public JCboPrinter() {

		boolean loadData = System.getProperty("bcon.date")!=null;
		if (loadData) {
                    PrinterList printer = BTableProvider.createTable(PrinterList.class);
                    setListDataSet(printer.getDataSet());
		}
		setListKeyName("printdesc");
		setListDisplayName("printdesc");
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

}
