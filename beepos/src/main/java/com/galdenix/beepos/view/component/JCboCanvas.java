/*
 * A combo box of canvases from the Canvas singleton, keyed by canvasid and showing canvasname. The
 * list is bound only when the bcon.date system property is set. Column names and the localized
 * tooltip are always applied.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.Canvas;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

public class JCboCanvas extends BCboComboBox implements ResourceGetter {

    private LocaleInstance l = LocaleInstance.getInstance();

    public JCboCanvas() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            setListDataSet(Canvas.getInstance().getDataSet());
        }
        setListKeyName("canvasid");
        setListDisplayName("canvasname");
        initLang();
    }

    public String getResourcesUI(String key) {
        // Keys resolve against the runtime class, so a subclass reads its own resource entries.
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
