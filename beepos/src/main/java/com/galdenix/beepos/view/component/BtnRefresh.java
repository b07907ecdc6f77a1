/*
 * A localized Refresh button that extends JButton directly. It takes its label and tooltip from
 * the "text" and "toolTipText" resources, has mnemonic R, a refresh icon, the default bold font,
 * and a 101x24 preferred size.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnRefresh extends JButton implements ResourceGetter {
    
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BtnRefresh() {
        init();
    }

    public String getResourcesUI(String key) {
        // Keys are looked up against BtnRefresh.class, so subclasses share these resource keys.
        return l.getMessageUI(BtnRefresh.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnRefresh.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnRefresh.class, key);
    }

    private void init() {
        this.setText(this.getResourcesUI("text"));
        setPreferredSize(new Dimension(101, 24));
        setMnemonic('R');
        setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/refresh.png")));
        // The bold Dialog 11 font set here is replaced two lines later, so the default bold font
        // is the one that takes effect.
        setFont(new Font("Dialog", Font.BOLD, 11));
        this.setToolTipText(this.getResourcesUI("toolTipText"));
        setFont(BUIResources.getDefaultFontBold());
    }
}
