/*
 * A JBDatePicker that sets a 14-point plain Dialog font, which setFont passes on to the inner
 * chooser.
 */
package com.galdenix.lib.dataswing;

import java.awt.Font;

/**
 * JBDatePicker in the POS look (larger font).
 */
public class JBDatePickerPOS extends JBDatePicker {

    public JBDatePickerPOS() {
        setFont(new Font("Dialog", Font.PLAIN, 14));
    }
}
