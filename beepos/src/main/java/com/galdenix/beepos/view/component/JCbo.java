/*
 * Combo box preset with a white background, a bold 12-point Dialog font and a fixed tooltip.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Font;

public class JCbo extends BCboComboBox{
    public JCbo() {
        super();
        setBackground(new Color(255, 255, 255));
        setFont(new Font("Dialog", 1, 12));
        initLang();
    }
    
    private void initLang(){
        setToolTipText("Waktu");
    }
}
