/*
 * A BPosBtn preset as a localized Cancel button. It takes its label from the "text" resource, has
 * mnemonic C, a cancel icon, the default bold font, and a 101x24 preferred size.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class BtnCancel extends BPosBtn implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    public BtnCancel() {
        init();
    }

    public String getResourcesUI(String key) {
        // Keys are looked up against BtnCancel.class, so subclasses share these resource keys and
        // do not get their own.
        return l.getMessageUI(BtnCancel.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnCancel.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnCancel.class, key);
    }

    private void init() {
        this.setText(this.getResourcesUI("text"));
        setPreferredSize(new Dimension(101, 24));
        setMnemonic('C');
        // The icon is loaded from the classpath, so the image has to be packaged at this path.
        setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/batal.png")));
        setFont(BUIResources.getDefaultFontBold());
    }
}
