/*
 * Shows a DataSet in a JTable through a private BdbTableModel and keeps the table selection and
 * the dataset cursor in step in both directions. The selection listener moves the cursor when the
 * user picks a row. The inner Listener, registered on each dataset passed to setDataSet, refreshes
 * the model and reselects the cursor row after data, navigation or access events. The shared
 * syncing flag stops each direction from re-triggering the other. updateModel must run after the
 * dataset's columns change, because it copies width, editor and painter from each Column onto the
 * TableColumns and rebuilds the popup. The Down and Ctrl+Delete keys and the popup items go
 * through down, deleteRow and sortBy, which obey the editable, appendRow, deleteAction and
 * sortEnabled switches.
 */
package com.galdenix.lib.dataswing;

import com.borland.dbswing.Res;
import com.borland.dx.dataset.AccessEvent;
import com.borland.dx.dataset.AccessListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.SortDescriptor;
import com.galdenix.lib.dataswing.listener.PreDeleteRowInterceptor;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Objects;
import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * JTable bound to a DataSet: shows its visible columns (caption, width, display mask, item editor and painter),
 * keeps the selected row and the dataset cursor together, writes edits to the dataset, appends a
 * row with Down on the last row and deletes the current row with Ctrl+Delete.
 */
public class JBdbTable extends javax.swing.JTable {

    /**
     * Created once and never replaced; setDataSet puts it back if another model was set on the
     * table.
     */
    private final BdbTableModel model = new BdbTableModel() { };
    /**
     * One listener shared by every dataset passed to setDataSet; it remembers which datasets it is
     * already registered on.
     */
    private final Listener listener = new Listener();
    private boolean editable = true;
    private boolean appendRow = true;
    private boolean deleteAction = true;
    private boolean popupMenuEnabled = true;
    private boolean sortEnabled = true;
    private boolean rowHeaderVisible = true;
    private boolean columnHeaderVisible = true;
    /**
     * View column selected after Down appends a row; down clamps it to the last view column, so 5
     * in a three-column table selects column 2.
     */
    private int appendFocusColumn;
    /**
     * Preferred header height in pixels; 0 or less keeps the header's own height.
     */
    private int headerHeight;
    /**
     * Names of the columns whose repeated values prepareRenderer blanks; never null, because a
     * null argument becomes an empty array.
     */
    private String[] groupFields = new String[0];
    /**
     * Veto asked by deleteRow before deleting; when it is null, deletes are not checked.
     */
    private PreDeleteRowInterceptor preDelete;
    /**
     * True while the table itself is moving the dataset cursor or its own selection, so that the
     * selection listener and selectCurrentRow do not send the change back.
     */
    private boolean syncing;
    /**
     * Flipped on each header click before sorting, so clicks alternate the order; the popup Sort
     * item uses the current value without flipping it.
     */
    private boolean sortDescending;

    public JBdbTable() {
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // When the user selects a row, moves the dataset cursor there; skipped while syncing,
        // while the selection is still adjusting, and when the cursor is already on that row.
        getSelectionModel().addListSelectionListener(e -> {
            int row = getSelectedRow();
            if (!syncing && !e.getValueIsAdjusting() && row >= 0 && getDataSet() != null && row != getDataSet().getRow()) {
                syncing = true;
                try {
                    // syncing is set around goToRow so that the navigation event it causes does
                    // not move the selection while the cursor is changing.
                    getDataSet().goToRow(row);
                } finally {
                    syncing = false;
                }
                // If the cursor did not end on the clicked row, this puts the selection back on
                // the cursor's row.
                selectCurrentRow();
            }
        });
        // down returns false except on the last row, so on other rows the table's normal Down
        // action still runs.
        key(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "bdb.down", this::down);
        // deleteRow always returns true, so Ctrl+Delete never falls through to an earlier binding
        // for that key.
        key(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_DOWN_MASK), "bdb.delete", this::deleteRow);
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int col = columnAtPoint(e.getPoint());
                if (sortEnabled && col >= 0 && getDataSet() != null) {
                    // The flag is shared by all columns, so clicking column A and then column B
                    // sorts B in the opposite order to A.
                    sortDescending = !sortDescending;
                    sortBy(col);
                }
            }
        });
    }

    /**
     * Reads the action already bound to ks before replacing the binding, so the new action can
     * fall back to it when r returns false.
     */
    private void key(KeyStroke ks, String name, Action r) {
        Object prev = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ks);
        javax.swing.Action prevAction = prev == null ? null : getActionMap().get(prev);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // true means the key was handled; with no earlier action there is nothing to fall
                // back to.
                if (r.run() || prevAction == null) {
                    return;
                }
                prevAction.actionPerformed(e);
            }
        });
    }

    /** A key action; false lets the table's own action for the key run. */
    private interface Action {
        boolean run();
    }

    public DataSet getDataSet() {
        return model.getDataSet();
    }

    public void setDataSet(DataSet ds) {
        // A form may have put a placeholder model in; the dataset is shown through this table's own.
        if (getModel() != model) {
            setModel(model);
        }
        model.setDataSet(ds);
        if (ds != null) {
            // watch registers the listener only once per dataset, so switching back to an earlier
            // dataset does not add it twice.
            listener.watch(ds);
        }
        // Runs even when ds is null, mapping the columns again and reselecting the cursor row.
        updateModel();
    }

    /** Rebuilds the columns from the dataset and reselects its current row. */
    public void updateModel() {
        model.mapColumns();
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn tc = getColumnModel().getColumn(i);
            Column c = model.getColumn(tc.getModelIndex());
            if (c.getWidth() > 0) {
                // Column widths are scaled by 10: a width of 12 becomes a preferred width of 120,
                // while 0 or less keeps the default width.
                tc.setPreferredWidth(c.getWidth() * 10);
            }
            // Only item editors and painters that are also Swing cell editors and renderers are
            // used; others leave the column's default.
            if (c.getItemEditor() instanceof TableCellEditor) {
                tc.setCellEditor((TableCellEditor) c.getItemEditor());
            }
            if (c.getItemPainter() instanceof TableCellRenderer) {
                tc.setCellRenderer((TableCellRenderer) c.getItemPainter());
            }
        }
        // The popup is rebuilt here and after each switch change so that its enabled items match
        // the current flags.
        buildPopup();
        selectCurrentRow();
    }

    /**
     * Puts the selection on the dataset's cursor row and keeps the selected column, or column 0
     * when none is selected; does nothing when the dataset is closed, when the row is outside the
     * table's rows, or during a sync.
     */
    private void selectCurrentRow() {
        DataSet ds = getDataSet();
        if (ds == null || !ds.isOpen() || syncing) {
            return;
        }
        int row = ds.getRow();
        if (row >= 0 && row < getRowCount() && row != getSelectedRow()) {
            // syncing keeps the selection listener from sending this change back to the dataset as
            // a goToRow.
            syncing = true;
            try {
                int col = Math.max(getSelectedColumn(), 0);
                changeSelection(row, col, false, false);
            } finally {
                syncing = false;
            }
        }
    }

    /**
     * Appends a row only when the table is empty or the last row is selected. With 5 rows and row
     * 4 selected it appends; with row 2 selected it returns false and the table's normal Down
     * action runs.
     */
    private boolean down() {
        DataSet ds = getDataSet();
        if (ds == null || !appendRow || !editable || (getRowCount() > 0 && getSelectedRow() < getRowCount() - 1)) {
            return false;
        }
        if (isEditing()) {
            // Stopping the edit first writes the typed value into the current row before the
            // cursor moves to the end.
            getCellEditor().stopCellEditing();
        }
        ds.last();
        ds.insertRow(false);
        // The new row's index, read from the dataset, gives the row to select; the focus column is
        // clamped between 0 and the last view column.
        changeSelection(ds.getRow(), Math.min(appendFocusColumn, Math.max(getColumnCount() - 1, 0)), false, false);
        return true;
    }

    /**
     * Deletes the dataset's current row unless deleting is off, the table is read-only, the
     * dataset is empty, or the interceptor refuses. Every path returns true.
     */
    private boolean deleteRow() {
        DataSet ds = getDataSet();
        if (ds == null || !deleteAction || !editable || ds.getRowCount() == 0
                || (preDelete != null && !preDelete.isDeleteAllowed())) {
            return true;
        }
        if (isEditing()) {
            // The edit is cancelled rather than stopped, so a half-typed value is not written into
            // the row that is being deleted.
            getCellEditor().cancelCellEditing();
        }
        ds.deleteRow();
        return true;
    }

    /**
     * Sorts the dataset by the model column shown at the given view column, in the current
     * sortDescending order, then runs the listener's refresh so that the rows and the selection
     * follow the new order.
     */
    private void sortBy(int viewCol) {
        String name = model.getColumn(convertColumnIndexToModel(viewCol)).getColumnName();
        getDataSet().setSort(new SortDescriptor("", new String[]{name}, new boolean[]{sortDescending}, true, false, null));
        listener.dataChanged(null);
    }

    /**
     * Builds a new three-item menu on each call; items are disabled, not removed, when their
     * switch is off, and the whole menu is removed when popups are off.
     */
    private void buildPopup() {
        if (!popupMenuEnabled) {
            setComponentPopupMenu(null);
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem insert = new JMenuItem("Insert row");
        insert.setEnabled(editable && appendRow);
        insert.addActionListener(e -> {
            if (getDataSet() != null) {
                // Unlike down, this does not move to the last row first.
                getDataSet().insertRow(false);
            }
        });
        JMenuItem delete = new JMenuItem("Delete row");
        delete.setEnabled(editable && deleteAction);
        // Goes through deleteRow, so the same checks and the interceptor apply.
        delete.addActionListener(e -> deleteRow());
        JMenuItem sort = new JMenuItem(Res._SortBy);
        sort.setEnabled(sortEnabled);
        // Sorts by the selected column without flipping sortDescending, so it repeats the order of
        // the last header click.
        sort.addActionListener(e -> {
            if (getDataSet() != null && getSelectedColumn() >= 0) {
                sortBy(getSelectedColumn());
            }
        });
        menu.add(insert);
        menu.add(delete);
        menu.add(sort);
        setComponentPopupMenu(menu);
    }

    /** Selects the cell and, when it can be edited, starts editing with all of its text selected. */
    public void changeSelectionAll(int row, int column, boolean toggle, boolean extend) {
        // Negative indices and rows past the end are ignored; a column past the end is not checked
        // here.
        if (row < 0 || column < 0 || row >= getRowCount()) {
            return;
        }
        changeSelection(row, column, toggle, extend);
        // editCellAt returns false for cells that cannot be edited, so those cells are only
        // selected.
        if (editCellAt(row, column) && getEditorComponent() instanceof JTextComponent) {
            getEditorComponent().requestFocusInWindow();
            ((JTextComponent) getEditorComponent()).selectAll();
        }
    }

    /** View index of the column whose caption or name is name (ignoring case), or -1. */
    public int getColumnIndex(String name) {
        // Searches the model columns and returns the first match, so 'qty' finds a column named
        // QTY; a model column that is not in the view converts to -1.
        for (int i = 0; i < model.getColumnCount(); i++) {
            Column c = model.getColumn(i);
            if (name.equalsIgnoreCase(c.getColumnName()) || name.equalsIgnoreCase(c.getCaption())) {
                return convertColumnIndexToView(i);
            }
        }
        return -1;
    }

    /** Caption of the selected column, or "" when none is selected. */
    public String getSelectedColumnName() {
        int col = getSelectedColumn();
        return col < 0 ? "" : model.getColumnName(convertColumnIndexToModel(col));
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        model.setEditable(editable);
        buildPopup();
    }

    public void setEnabledAppendRow(boolean b) {
        appendRow = b;
        buildPopup();
    }

    public void setEnableDeleteAction(boolean b) {
        deleteAction = b;
        buildPopup();
    }

    public void setPopupMenuEnabled(boolean b) {
        popupMenuEnabled = b;
        buildPopup();
    }

    public void setColumnSortEnabled(boolean b) {
        sortEnabled = b;
        buildPopup();
    }

    public void setAppendFocusColumn(int column) {
        appendFocusColumn = column;
    }

    public void setPreDeleteRowInterceptor(PreDeleteRowInterceptor interceptor) {
        preDelete = interceptor;
    }

    /** Cells of these columns stay blank while the value repeats the row above. */
    public void setGroupField(String[] fields, Object groupOption) {
        groupFields = fields == null ? new String[0] : fields;
        // The repaint makes prepareRenderer use the new list at once.
        repaint();
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // A numeric value in a column with a display mask is formatted with DecimalFormat; for
        // example, mask '#,##0' shows 1234.6 as 1,235.
        String mask = model.getColumn(convertColumnIndexToModel(column)).getDisplayMask();
        Object v = getValueAt(row, column);
        if (mask != null && v instanceof Number && c instanceof JLabel) {
            ((JLabel) c).setText(new DecimalFormat(mask).format(v));
        }
        // Each row is compared only with the row above, using raw values, so values A, A, B, A
        // show as A, blank, B, A; row 0 always shows.
        if (groupFields.length > 0 && row > 0 && c instanceof JLabel) {
            String name = model.getColumn(convertColumnIndexToModel(column)).getColumnName();
            if (Arrays.stream(groupFields).anyMatch(name::equalsIgnoreCase)
                    && Objects.equals(getValueAt(row, column), getValueAt(row - 1, column))) {
                ((JLabel) c).setText("");
            }
        }
        return c;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        // Revalidating makes the header ask for its preferred size again, which now uses the new
        // height.
        getTableHeader().revalidate();
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        // The header reads headerHeight on every size query, so a new height needs no new header.
        return new JTableHeader(columnModel) {
            @Override
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                if (headerHeight > 0) {
                    d.height = headerHeight;
                }
                return d;
            }
        };
    }

    public void setColumnHeaderVisible(boolean b) {
        columnHeaderVisible = b;
        // configureEnclosingScrollPane applies both header switches again; it acts only once the
        // table is inside a scroll pane's viewport.
        configureEnclosingScrollPane();
    }

    public void setRowHeaderVisible(boolean b) {
        rowHeaderVisible = b;
        configureEnclosingScrollPane();
    }

    /** Adds the row-number header and hides the column header as configured. */
    @Override
    protected void configureEnclosingScrollPane() {
        // super installs the column header first; it is then removed again when column headers are
        // hidden.
        super.configureEnclosingScrollPane();
        Container p = getParent();
        if (p instanceof JViewport && p.getParent() instanceof JScrollPane) {
            JScrollPane sp = (JScrollPane) p.getParent();
            if (!columnHeaderVisible) {
                sp.setColumnHeaderView(null);
            }
            // A new row-number list is made on each call.
            sp.setRowHeaderView(rowHeaderVisible ? rowHeader() : null);
        }
    }

    /**
     * Row-number list whose size is the table's row count, with 1-based labels, so row 0 shows
     * '1'; it is disabled so that clicks on it select nothing, and it takes the table's row height
     * when it is built.
     */
    private JList<String> rowHeader() {
        JList<String> list = new JList<>(new AbstractListModel<String>() {
            {
                // Each model change fires a change over the whole range 0..size-1 (0..0 when
                // empty), so the numbers follow inserts and deletes.
                model.addTableModelListener(e -> fireContentsChanged(this, 0, Math.max(getSize() - 1, 0)));
            }

            @Override
            public int getSize() {
                return getRowCount();
            }

            @Override
            public String getElementAt(int i) {
                return Integer.toString(i + 1);
            }
        });
        list.setFixedCellWidth(36);
        list.setFixedCellHeight(getRowHeight());
        list.setBackground(getTableHeader().getBackground());
        ((JLabel) list.getCellRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
        list.setEnabled(false);
        return list;
    }

    /** Follows the dataset: repaints on data changes and moves the selection with its cursor. */
    private class Listener implements DataChangeListener, NavigationListener, AccessListener {

        /**
         * Row count seen at the last refresh; -1 before the first, so the first navigation always
         * does a full refresh.
         */
        private int rows = -1;
        /**
         * A weak set, so the set does not keep a dataset alive; add returns false for a dataset
         * already registered.
         */
        private final java.util.Set<DataSet> watched = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

        void watch(DataSet ds) {
            if (watched.add(ds)) {
                ds.addDataChangeListener(this);
                ds.addNavigationListener(this);
                ds.addAccessListener(this);
            }
        }

        /** A dataset opened (again, perhaps over another query) brings its columns and rows. */
        @Override
        public void accessChange(AccessEvent e) {
            if (e.getID() == 1) {
                dataChanged(null);
            }
        }

        @Override
        public void dataChanged(DataChangeEvent e) {
            // Updates the row count first; then it rebuilds all columns when the dataset's column
            // count differs from the mapped count, and otherwise only redraws the data.
            model.rowsChanged();
            rows = model.getRowCount();
            // Only the count is compared, so a reopen with the same number of columns keeps the
            // current mapping.
            if (model.isValidDataSetState() && model.getDataSet().getColumnCount() != model.mappedCount) {
                updateModel();
                return;
            }
            // syncing is saved and restored rather than cleared, because dataChanged can be
            // reached from navigated during the selection listener's goToRow, while syncing is
            // already set.
            boolean was = syncing;
            syncing = true;
            try {
                model.fireTableDataChanged();
            } finally {
                syncing = was;
            }
            // Redrawing all rows clears the JTable selection, so the cursor row is selected again
            // here.
            selectCurrentRow();
        }

        @Override
        public void postRow(DataChangeEvent e) {
        }

        /** Navigation also follows a refilter, which can change the rows. */
        @Override
        public void navigated(NavigationEvent e) {
            // Compares the row count with the one from the last refresh: a change, such as a
            // refilter from 10 rows to 3, does a full refresh; otherwise the table only repaints
            // and reselects.
            model.rowsChanged();
            if (model.getRowCount() != rows) {
                dataChanged(null);
            } else {
                repaint();
                selectCurrentRow();
            }
        }
    }
}
