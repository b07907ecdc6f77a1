/*
 * Data-bound combo box whose background is set to white when it is created.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.JBdbComboBox;

import java.awt.Color;

public class BCboComboBox extends JBdbComboBox {

    public BCboComboBox(){
        setBackground(new Color(255,255,255));
    }

}
