/*
 * The same period picker built from two JBDatePickerPOS fields, so both dates use the larger font.
 */
package com.galdenix.lib.dataswing;

/**
 * Period picker in the POS look.
 */
public class JBPeriodePOS extends PeriodeBase {

    public JBPeriodePOS() {
        super(new JBDatePickerPOS(), new JBDatePickerPOS());
    }
}
