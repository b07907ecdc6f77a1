/*
 * A BPosBtn preset as a localized Preview button. It takes its label from the "text" resource, a
 * preview icon and the default bold font, and is slightly wider than the other buttons.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class BtnPreview extends BPosBtn implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    public BtnPreview() {
        init();
    }

    public String getResourcesUI(String key) {
        // Keys are looked up against BtnPreview.class, so subclasses share these resource keys.
        return l.getMessageUI(BtnPreview.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnPreview.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnPreview.class, key);
    }

    private void init() {
        this.setText(this.getResourcesUI("text"));
        // The width is 106, not the 101 used by the other buttons here, so this label fits
        // alongside its icon.
        setPreferredSize(new Dimension(106, 24));
        setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/preview.gif")));
        setFont(BUIResources.getDefaultFontBold());
    }
}
