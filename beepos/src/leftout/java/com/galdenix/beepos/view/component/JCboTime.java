/*
 * Combo box of time settings, keyed by the timeid column and labelled by timedesc; the default
 * list loads at construction only when the bcon.date system property is set.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.TimeSetting;
import com.galdenix.bee.bl.TimeSettingBackImageSlider;
import com.galdenix.bee.bl.TimeSettingImageSlider;

public class JCboTime extends BCboComboBox {

	public JCboTime() {
		super();
		boolean loadData = (System.getProperty("bcon.date") != null) ? true : false;
		if (loadData)setListDataSet(TimeSetting.getInstance().getDataSet());
		setListKeyName("timeid");
		setListDisplayName("timedesc");
		initLang();
	}

	/**
	 * Types match case-insensitively; any other type leaves the current list unchanged, and a null
	 * type throws NullPointerException.
	 */
	public void setDataSet(String type){
		if(type.equalsIgnoreCase("imageslider")){
			setListDataSet(TimeSettingImageSlider.getInstance().getDataSet());
			setListKeyName("timeid");
			setListDisplayName("timedesc");
			initLang();
		}else if(type.equalsIgnoreCase("backimageslider")){
			setListDataSet(TimeSettingBackImageSlider.getInstance().getDataSet());
			setListKeyName("timeid");
			setListDisplayName("timedesc");
			initLang();
		}
	}

	private void initLang() {
		setToolTipText("Waktu");
	}

}
