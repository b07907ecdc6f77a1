/*
 * Period picker built from two plain JBDatePicker fields; everything else comes from PeriodeBase.
 */
package com.galdenix.lib.dataswing;

/**
 * Period picker (start and end date).
 */
public class JBPeriode extends PeriodeBase {

    public JBPeriode() {
        super(new JBDatePicker(), new JBDatePicker());
    }
}
