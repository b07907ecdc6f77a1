/*
 * Brand picker: non-empty codes are described through Brand.getDesc, and the default dialog is the
 * DlgBrand instance, fetched on first use and cached. The tooltip text comes from the locale
 * resources for this class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.Brand;
import com.galdenix.beepos.view.dialog.DlgBrand;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPickerPOS;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

public class PikBrand extends JBPickerPOS implements ResourceGetter{

    private final LocaleInstance l;
    private DlgBrand dialog;

    public PikBrand() {
        l = LocaleInstance.getInstance();
        initialize();
    }

    private void initialize() {
        setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    @Override
    protected String getDescription(String code) {
        // A null or empty code returns null without a lookup.
        if (code != null && code.length() >= 1) {
            return Brand.getInstance().getDesc(code);
        } else {
            return null;
        }
    }

    @Override
    public JBDialog getDefaultDialog() {
        if(null == dialog){
            // The assignment inside the return caches the instance for later calls.
            return dialog = DlgBrand.getInstance();
        }
        return dialog;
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
