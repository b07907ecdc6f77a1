/*
 * A BPosBtn preset as a localized OK button. It takes its label from the "text" resource, has
 * mnemonic O, an OK icon, the default bold font, and a 101x24 preferred size.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class BtnOK extends BPosBtn implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    public BtnOK() {
        init();
    }

    public String getResourcesUI(String key) {
        // Keys are looked up against BtnOK.class, so subclasses share these resource keys.
        return l.getMessageUI(BtnOK.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnOK.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnOK.class, key);
    }

    private void init() {
        this.setText(this.getResourcesUI("text"));
        setPreferredSize(new Dimension(101, 24));
        setMnemonic('O');
        // Unlike the other buttons, this icon sits directly in the component package and not under
        // images/icon.
        setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/oke.png")));
        setFont(BUIResources.getDefaultFontBold());
    }
}
