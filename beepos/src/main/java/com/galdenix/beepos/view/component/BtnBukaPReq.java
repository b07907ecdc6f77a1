/*
 * JButton that takes its label from locale resources keyed by this class, plus a fixed classpath
 * icon, at a preferred size of 120x24. The three ResourceGetter methods delegate to the shared
 * LocaleInstance, each passing BtnBukaPReq.class so lookups stay scoped to this class.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnBukaPReq extends JButton implements ResourceGetter{

    /**
     * Initialised before the constructor body runs, so init can already use it for the label
     * lookup.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public BtnBukaPReq() {
        init();
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(BtnBukaPReq.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(BtnBukaPReq.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(BtnBukaPReq.class, key);
    }
    
    private void init(){
        this.setText(getResourcesUI("text"));
        this.setPreferredSize(new Dimension(120,24));
        // The path is absolute on the classpath; if the image is missing, getResource returns null
        // and building the ImageIcon fails.
        this.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/beepos/view/component/images/EnvironmentEntries.gif")));
    }
    
}
