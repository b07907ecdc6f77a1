// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dbswing;

import com.borland.dx.dataset.AccessEvent;
import com.borland.dx.dataset.AccessListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.TooManyListenersException;
import javax.swing.UIManager;

/** Binds a control to one column of a DataSet's current row: shows it and writes edits back. */
final class Binding implements DataChangeListener, NavigationListener, AccessListener, ColumnChangeListener {

    private final Runnable show;
    private DataSet dataSet;
    private String column;

    Binding(Runnable show) {
        this.show = show;
    }

    void setDataSet(DataSet ds) {
        if (dataSet != null) {
            dataSet.removeDataChangeListener(this);
            dataSet.removeNavigationListener(this);
            dataSet.removeAccessListener(this);
            dataSet.removeColumnChangeListener(this);
        }
        dataSet = ds;
        if (ds != null) {
            ds.addDataChangeListener(this);
            ds.addNavigationListener(this);
            ds.addAccessListener(this);
            try {
                ds.addColumnChangeListener(this);
            } catch (TooManyListenersException e) {
                // shown again on the next navigation or data change instead
            }
        }
        show.run();
    }

    void setColumnName(String column) {
        this.column = column;
        show.run();
    }

    /** True when a dataset and an existing column are set. */
    boolean bound() {
        return dataSet != null && column != null && !column.isEmpty() && dataSet.hasColumn(column) != null;
    }

    boolean hasRow() {
        return bound() && dataSet.getRowCount() > 0;
    }

    String text() {
        String s = hasRow() ? dataSet.getString(column) : null;
        return s == null ? "" : s;
    }

    /** The text, a number through its column's display mask when it has one (a label's view). */
    String masked() {
        String mask = bound() ? dataSet.getColumn(column).getDisplayMask() : null;
        try {
            return mask == null ? text() : new DecimalFormat(mask).format(new BigDecimal(text()));
        } catch (NumberFormatException e) {
            return text();
        }
    }

    boolean bool() {
        return hasRow() && dataSet.getBoolean(column);
    }

    void write(String text) {
        if (bound() && !text.equals(text())) {
            try {
                dataSet.setString(column, text);
            } catch (RuntimeException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(null);
            }
            show.run();
        }
    }

    void write(boolean value) {
        if (bound() && value != bool()) {
            try {
                dataSet.setBoolean(column, value);
            } catch (RuntimeException e) {
                UIManager.getLookAndFeel().provideErrorFeedback(null);
            }
            show.run();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent e) { show.run(); }

    @Override
    public void postRow(DataChangeEvent e) { }

    @Override
    public void navigated(NavigationEvent e) { show.run(); }

    @Override
    public void accessChange(AccessEvent e) { show.run(); }

    @Override
    public void changed(DataSet ds, Column col, Variant value) {
        // a calculated column is computed again on every change of its row
        if (column != null && (column.equalsIgnoreCase(col.getColumnName()) || bound() && dataSet.getColumn(column).getCalcType() != 0)) {
            show.run();
        }
    }

    @Override
    public void validate(DataSet ds, Column col, Variant value) { }
}
