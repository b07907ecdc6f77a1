/*
 * Item-group picker with string keys. ItemGrp1 supplies the description for an id, and the shared
 * DlgItGrp1 instance is the browse dialog, obtained on first request and kept in the dialog field.
 * Construction sets the preferred size and the localized tooltip.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.ItemGrp1;
import com.galdenix.beepos.view.dialog.DlgItGrp1;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPickerPOS;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

public class PikItGrp extends JBPickerPOS implements ResourceGetter {
        
        private final LocaleInstance l = LocaleInstance.getInstance();
        private DlgItGrp1 dialog;

    public PikItGrp() {
        initialize();
    }

    private void initialize(){
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
    }

        @Override
    protected String getDescription(String id) {
        // A null or empty id yields a null description without a lookup in ItemGrp1.
        if (id == null || id.length()<1){return null;}
        return ItemGrp1.getInstance().getDesc(id);
    }

    @Override
    public JBDialog getDefaultDialog() {
        if (null == dialog) {
            dialog = DlgItGrp1.getInstance();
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

    private void initLang(){
        this.setToolTipText(getResourcesUI("toolTipText"));
    }
}
