/*
 * Plain JTextField subclass with the two matching constructors and no added behaviour.
 */
package com.galdenix.lib.dataswing;

import javax.swing.JTextField;

/**
 * Text field of the data-aware controls.
 */
public class JBdbTextField extends JTextField {

    public JBdbTextField() {
    }

    public JBdbTextField(String text) {
        super(text);
    }
}
