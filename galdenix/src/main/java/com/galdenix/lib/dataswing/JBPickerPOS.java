/*
 * JBPicker whose text component gets a 14-point plain version of its current font when
 * constructed.
 */
package com.galdenix.lib.dataswing;

import java.awt.Font;

/**
 * JBPicker in the POS look: larger font; typing a code can be switched off.
 */
public abstract class JBPickerPOS extends JBPicker {

    public JBPickerPOS() {
        getTextComponent().setFont(getTextComponent().getFont().deriveFont(Font.PLAIN, 14f));
    }

    /** With false the code can only be set by choosing in the dialog. */
    public void SetTxtIDEditable(boolean editable) {
        // Forwards under a capitalised name to the base picker's setTxtIDEditable.
        setTxtIDEditable(editable);
    }
}
