/*
 * JBdbComboBoxLong that starts with a pure white background (255,255,255); everything else comes
 * from the parent.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.JBdbComboBoxLong;

import java.awt.Color;

public class BCboComboBoxLong extends JBdbComboBoxLong{ 
    
    
    /**
     * default constructor
     */
    public BCboComboBoxLong(){
        this.setBackground(new Color(255,255,255));
    }
}
