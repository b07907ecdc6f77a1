/*
 * Wraps a JDateChooser that uses the dd/MM/yyyy pattern in a panel and re-fires its "date" changes
 * as the panel's own. Once a DataSet and a column name are both set, it mirrors that column of the
 * current row in both directions. Data changes and cursor moves in the dataset reach showColumn
 * through the inner Listener. showColumn loads the column into the chooser with syncing raised, so
 * the chooser event this causes does not write the same value back. Changes the user makes take
 * the opposite path through writeBack, and a right click can optionally clear both the field and
 * the column.
 */
package com.galdenix.lib.dataswing;

import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;
import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JDateChooser;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Date;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Date field with a calendar popup. Fires "date" property changes; when bound to a DataSet
 * column it shows the column of the current row and writes the chosen date back to it.
 */
public class JBDatePicker extends JPanel {

    private final JDateChooser chooser = new JDateChooser(null, "dd/MM/yyyy");
    private DataSet dataSet;
    private String columnName;
    private boolean rightClick;
    /**
     * True only while showColumn pushes a dataset value into the chooser; the date listener checks
     * it and skips writeBack, so a value just read from the row is not written straight back into
     * it.
     */
    private boolean syncing;

    public JBDatePicker() {
        super(new BorderLayout());
        add(chooser, BorderLayout.CENTER);
        // Every chooser change is re-fired, whether it came from the user, setDate or the dataset;
        // syncing suppresses only the write-back.
        chooser.addPropertyChangeListener("date", e -> {
            firePropertyChange("date", e.getOldValue(), e.getNewValue());
            if (!syncing) {
                writeBack((Date) e.getNewValue());
            }
        });
        MouseAdapter clear = new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // All three must hold: the right-click flag is on, the panel is enabled, and the
                // right button was released. writeBack is also called directly and sets the bound
                // column to an assigned null, or does nothing when unbound.
                if (rightClick && isEnabled() && SwingUtilities.isRightMouseButton(e)) {
                    setDate(null);
                    writeBack(null);
                }
            }
        };
        // The listener goes on both the chooser and its editor's text component, so a right click
        // on the text clears the date as well as a click elsewhere on the chooser.
        for (Component c : new Component[]{chooser, chooser.getDateEditor().getUiComponent()}) {
            c.addMouseListener(clear);
        }
    }

    public Date getDate() {
        return chooser.getDate();
    }

    public void setDate(Date date) {
        chooser.setDate(date);
    }

    public JCalendar getCalendarComponent() {
        return chooser.getJCalendar();
    }

    /** With true a right click clears the date. */
    public void setEnableRightClick(boolean b) {
        rightClick = b;
    }

    /**
     * Each call registers a fresh Listener tied to ds. Once another dataset is set, that
     * listener's ds == dataSet check makes it ignore its old dataset's events. showColumn runs at
     * once, so an open, non-empty dataset is shown immediately.
     */
    public void setDataSet(DataSet ds) {
        dataSet = ds;
        if (ds != null) {
            Listener l = new Listener(ds);
            ds.addDataChangeListener(l);
            ds.addNavigationListener(l);
        }
        showColumn();
    }

    public void setColumnName(String name) {
        columnName = name;
        showColumn();
    }

    /**
     * Binding is live only with both dataset and column set, the dataset open and holding at least
     * one row; with zero rows nothing is read or written.
     */
    private boolean bound() {
        return dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRowCount() > 0;
    }

    /**
     * When unbound nothing happens and the last shown date stays. DATE columns are read with
     * getDate, all other types with getTimestamp, and a null value clears the chooser.
     */
    private void showColumn() {
        if (bound()) {
            syncing = true;
            try {
                chooser.setDate(dataSet.isNull(columnName) ? null
                        : dataSet.getColumn(columnName).getDataType() == Variant.DATE
                        ? dataSet.getDate(columnName) : dataSet.getTimestamp(columnName));
            } finally {
                // Reset in finally so an exception from the dataset read cannot leave write-back
                // switched off for good.
                syncing = false;
            }
        }
    }

    /**
     * Converts to the column's SQL type from the same millisecond value: java.sql.Date for DATE
     * columns, Timestamp for any other type. Null becomes an assigned null.
     */
    private void writeBack(Date d) {
        if (!bound()) {
            return;
        }
        if (d == null) {
            dataSet.setAssignedNull(columnName);
        } else if (dataSet.getColumn(columnName).getDataType() == Variant.DATE) {
            dataSet.setDate(columnName, new java.sql.Date(d.getTime()));
        } else {
            dataSet.setTimestamp(columnName, new Timestamp(d.getTime()));
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // The chooser is a child component, so disabling only the panel would leave its field and
        // button usable.
        chooser.setEnabled(b);
    }

    @Override
    public void setFont(java.awt.Font f) {
        super.setFont(f);
        // JPanel's constructor can call setFont before the chooser field is initialised, hence the
        // null check.
        if (chooser != null) {
            chooser.setFont(f);
        }
    }

    private class Listener implements DataChangeListener, NavigationListener {

        private final DataSet ds;

        Listener(DataSet ds) {
            this.ds = ds;
        }

        @Override
        public void dataChanged(DataChangeEvent e) {
            if (ds == dataSet) {
                showColumn();
            }
        }

        @Override
        public void postRow(DataChangeEvent e) {
        }

        @Override
        public void navigated(NavigationEvent e) {
            if (ds == dataSet) {
                showColumn();
            }
        }
    }
}
