/*
 * Lays out a check box, the start picker, a separator label and the end picker in one row. Each
 * picker's "date" events are renamed to startDate and endDate, so one listener on the panel sees
 * both. Whether the pickers are enabled is always recomputed by enableDates from the panel's
 * enabled state and isPeriodCheck. That happens whenever the check box's selection or visibility,
 * or the panel's enabled state, changes.
 */
package com.galdenix.lib.dataswing;

import java.awt.FlowLayout;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Period: a start and an end date, with an optional "use period" check box that enables them.
 * Date changes are fired as "startDate" and "endDate" property changes.
 */
class PeriodeBase extends JPanel {

    private final JCheckBox chkPeriod = new JCheckBox("Periode", true);
    private final JBDatePicker start;
    private final JBDatePicker end;

    PeriodeBase(JBDatePicker start, JBDatePicker end) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        this.start = start;
        this.end = end;
        add(chkPeriod);
        add(start);
        add(new JLabel("s/d"));
        add(end);
        // The picker's old and new dates are passed on unchanged under the new property name.
        start.addPropertyChangeListener("date", e -> firePropertyChange("startDate", e.getOldValue(), e.getNewValue()));
        end.addPropertyChangeListener("date", e -> firePropertyChange("endDate", e.getOldValue(), e.getNewValue()));
        chkPeriod.addItemListener(e -> enableDates());
    }

    private void enableDates() {
        // Both pickers need the panel enabled and the period in use; e.g. a disabled panel keeps
        // them off even with the box checked.
        start.setEnabled(isEnabled() && isPeriodCheck());
        end.setEnabled(isEnabled() && isPeriodCheck());
    }

    public void setPeriode(Date startDate, Date endDate) {
        setStartDate(startDate);
        setEndDate(endDate);
    }

    public Date getStartDate() {
        return start.getDate();
    }

    public void setStartDate(Date d) {
        start.setDate(d);
    }

    public Date getEndDate() {
        return end.getDate();
    }

    public void setEndDate(Date d) {
        end.setDate(d);
    }

    /** True when the period is to be used: always, when the check box is hidden. */
    public boolean isPeriodCheck() {
        // A hidden box counts as checked, so hiding it cannot leave the dates off because of an
        // earlier unchecked state.
        return !chkPeriod.isVisible() || chkPeriod.isSelected();
    }

    public void setPeriodCheck(boolean b) {
        chkPeriod.setSelected(b);
    }

    public void setShowUsePeriodCheck(boolean b) {
        chkPeriod.setVisible(b);
        // Visibility changes isPeriodCheck, so the pickers are enabled or disabled at once.
        enableDates();
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // The check box follows the panel, so it cannot be toggled while everything else is off.
        chkPeriod.setEnabled(b);
        enableDates();
    }
}
