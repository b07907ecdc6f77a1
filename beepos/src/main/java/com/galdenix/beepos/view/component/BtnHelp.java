/*
 * A localized Help button. Unless inner action is turned off, it opens the help window for
 * whichever frame contains it. When clicked, it finds the enclosing frame through
 * BUtil.getComponentFrame and passes that frame's simple class name to HelpMgr. This means help
 * topics are keyed by window class name. Label and tooltip come from locale resources.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.BUtil;
import com.galdenix.lib.HelpMgr;
import com.galdenix.lib.abstraction.BUIResources;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnHelp extends BPosBtn implements ActionListener, ResourceGetter {

    LocaleInstance l = LocaleInstance.getInstance();
    private boolean useInnerAction;

    public BtnHelp() {
        super();
        this.init();
    }

    public void actionPerformed(ActionEvent e) {
        // When useInnerAction is false the button does nothing by itself, and callers can attach
        // their own listeners.
        if (this.useInnerAction) {
            JButton btn = (JButton) e.getSource();
            Component frame = BUtil.getComponentFrame(btn);
            if (frame != null) {
                // The help topic is the simple class name, so renaming a frame class changes which
                // help page opens.
                String className = frame.getClass().getSimpleName();
                HelpMgr.getInstance().showHelpWindow(className);
            }
        }
    }

    public boolean isUseInnerAction() {
        return useInnerAction;
    }

    public void setUseInnerAction(boolean useInnerAction) {
        this.useInnerAction = useInnerAction;
    }

    public String getResourcesUI(String key) {
        // Lookups use the runtime class, so a subclass reads its own resource keys.
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    private void init() {
        setPreferredSize(new Dimension(101, 24));
        this.setText(this.getResourcesUI("text"));
        setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/component/images/icon/help.png")));
        // This font is overwritten by the setFont at the end of init, so only the default bold
        // font stays in effect.
        setFont(new Font("Dialog", Font.BOLD, 11));
        setToolTipText(this.getResourcesUI("toolTipText"));
        // The button listens to its own clicks, and inner action is on by default.
        // setUseInnerAction(false) switches the help behaviour off without removing the listener.
        addActionListener(this);
        this.setUseInnerAction(true);
        setFont(BUIResources.getDefaultFontBold());
    }
}
