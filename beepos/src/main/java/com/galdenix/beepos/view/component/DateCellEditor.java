/*
 * A table cell editor that reuses one JBDatePicker as its editing component. It loads the cell's
 * java.sql.Date into the picker and hands back the picker's date as a java.sql.Date. It listens to
 * the picker's "date" property and to the calendar's "ancestor" property, and ends editing by
 * itself when a date is picked or the calendar popup closes without a change. setDatepik must run
 * before any editing, because every method reads the picker it sets.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.JBDatePicker;
import com.toedter.calendar.JCalendar;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends AbstractCellEditor implements TableCellEditor, PropertyChangeListener {

    private JBDatePicker datepik;
    private JCalendar calendar;

    public DateCellEditor(JBDatePicker datepik) {
        this.init(datepik);
    }

    public Object getCellEditorValue() {
        if (datepik.getDate() != null) {
            // The picker's date is converted to java.sql.Date through its millisecond value, so
            // the table gets the same SQL type it supplied.
            return new Date(datepik.getDate().getTime());
        } else {
            return null;
        }

    }

    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
        // Only java.sql.Date values load into the picker. Anything else, including a plain
        // java.util.Date, clears it.
        if (value != null && value instanceof Date) {
            this.datepik.setDate((Date) value);
        } else {
            this.datepik.setDate(null);
        }

        return this.datepik;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Any new non-null date ends editing at once. A date that is cleared to null keeps the
        // editor open.
        if (evt.getPropertyName().equals("date")) {
            if (evt.getNewValue() != null) {
                stopCellEditing();
            }
        } else if (evt.getPropertyName().equals("ancestor")) {
            // A null "ancestor" value means the calendar has been removed from its parent, which
            // happens when the popup closes.
            if (evt.getNewValue() == null) {
                // calendar popup closed without changing the date
                if (calendar.getDate().equals(this.getDatepik().getDate())) {
                    stopCellEditing();
                }
            }
        }

    }

    public JBDatePicker getDatepik() {
        return datepik;
    }

    /**
     * This registers the editor as a listener on the picker and, if the picker has one, on its
     * calendar component. Without these listeners, editing would never stop by itself.
     */
    public void setDatepik(JBDatePicker datepik) {
        this.datepik = datepik;
        if (this.getDatepik() != null) {
            this.getDatepik().addPropertyChangeListener("date", this);
            this.calendar = this.getDatepik().getCalendarComponent();
            if (calendar != null) {
                this.calendar.addPropertyChangeListener("ancestor", this);
            }

        }
    }

    private void init(JBDatePicker datepik) {
        this.setDatepik(datepik);
    }
}
