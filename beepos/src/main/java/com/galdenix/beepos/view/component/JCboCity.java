package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.City;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

public class JCboCity extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    /**
     * The City data set is fetched here even when "bcon.date" is unset. It is only bound when the
     * property is set.
     */
    public JCboCity() {
        this(City.getInstance().getDataSet());
    }

    public JCboCity(DataSet ds) {
        // A caller-supplied data set must have "cityid" and "cityname" columns and is bound only
        // when "bcon.date" is set.
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(ds);
        }
        setListKeyName("cityid");
        setListDisplayName("cityname");
        initLang();
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
