/*
 * A localized Print button with a print icon, the default bold font and a 101x24 preferred size.
 * It extends JButton directly instead of BPosBtn, so it does not share that base class's
 * behaviour.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnPrint extends JButton implements ResourceGetter {

    LocaleInstance l = LocaleInstance.getInstance();

    public BtnPrint() {
        super();
        this.init();
    }

    public String getResourcesUI(String key) {
        // Keys are looked up against BtnPrint.class, so subclasses share these resource keys.
        return l.getMessageUI(BtnPrint.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnPrint.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnPrint.class, key);
    }

    private void init() {
        this.setText(this.getResourcesUI("text"));
        this.setPreferredSize(new Dimension(101, 24));
        // The icon is loaded from the classpath, so printing.png has to be packaged at this path.
        this.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/printing.png")));
        this.setFont(BUIResources.getDefaultFontBold());
    }
}
