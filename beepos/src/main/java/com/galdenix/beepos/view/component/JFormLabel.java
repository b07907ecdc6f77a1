/*
 * Form label with right-aligned grey text, bold, in the default font family from BUIResources at
 * one point above its default size.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.abstraction.BUIResources;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JFormLabel extends JLabel {
    
    public JFormLabel() {
        initialize();
    }
    
    private void initialize() {
        this.setFont(new Font(BUIResources.getDefaultFontName(), Font.BOLD,
            BUIResources.getDefaultFontSize() + 1));
        this.setForeground(new Color(102, 102, 102));
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    
}
