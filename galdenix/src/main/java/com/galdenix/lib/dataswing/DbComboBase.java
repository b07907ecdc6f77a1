/*
 * Combo box that keeps two DataSets in step. Items come from a list dataset (key column plus
 * display column), and the selection follows a column of a bound dataset. populateItems builds the
 * two-way key/display maps and the model. dataSetChanged shows the bound row's key.
 * itemStateChanged and writeBack store the user's choice into the bound column. One Listener per
 * dataset reacts to data changes and navigation. The syncing flag marks selection changes made by
 * code, so they are never written back.
 */
package com.galdenix.lib.dataswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.Variant;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Combo box filled from a list DataSet (key column, display column) and bound to a column of
 * another DataSet: it shows the key of the bound row and writes the chosen key back to it.
 */
abstract class DbComboBase<K> extends JComboBox<Object> implements ItemListener,
        com.borland.dx.dataset.ColumnChangeListener {

    private DataSet listDataSet;
    protected String listKeyName;
    private String listDisplayName;
    private String listFlagName;
    private DataSet dataSet;
    private String columnName;
    /**
     * The display objects are the combo items themselves, so each map lookup uses the exact item
     * instance.
     */
    private final Map<K, Object> displayByKey = new HashMap<>();
    private final Map<Object, K> keyByDisplay = new HashMap<>();
    /**
     * Items whose flag column is true; the renderer draws them in grey.
     */
    private final Set<Object> flagged = new HashSet<>();
    /**
     * Ensures each dataset gets only one Listener, even if it is set more than once or is both the
     * list and the bound dataset.
     */
    private final Set<DataSet> watched = new HashSet<>();
    private boolean rightClickEvent = true;
    /**
     * True while code changes the selection, so itemStateChanged does not write that change back.
     */
    private boolean syncing;

    DbComboBase() {
        addItemListener(this);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // A right click on an enabled combo clears the selection and stores NULL in the
                // bound column, unless that feature has been switched off.
                if (rightClickEvent && isEnabled() && SwingUtilities.isRightMouseButton(e)) {
                    setSelectedItem(null);
                    writeBack(null);
                }
            }
        });
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean sel, boolean focus) {
                Component c = super.getListCellRendererComponent(list, value, index, sel, focus);
                if (flagged.contains(value)) {
                    c.setForeground(java.awt.Color.GRAY);
                }
                return c;
            }
        });
    }

    /** Reads the key column of the current row of ds. */
    abstract K readKey(DataSet ds, String col);

    /** Writes a key to the current row of ds (null stores NULL). */
    abstract void writeKey(DataSet ds, String col, K key);

    /** Converts a key given as text (table cell editing). */
    abstract K parseKey(String s);

    public abstract void setKeyValue(K key);

    public void setListDataSet(DataSet ds) {
        listDataSet = ds;
        watch(ds);
        populateItems();
    }

    public DataSet getListDataSet() {
        return listDataSet;
    }

    public void setListKeyName(String name) {
        listKeyName = name;
        populateItems();
    }

    public void setListDisplayName(String name) {
        setListDisplayName(name, null);
    }

    /** Display column and a boolean column whose true rows are shown greyed. */
    public void setListDisplayName(String name, String flagColumn) {
        listDisplayName = name;
        listFlagName = flagColumn;
        populateItems();
    }

    /** Refills the items from the list dataset, keeping the selected key. */
    protected void populateItems() {
        // Each setter calls this, so setters can run in any order. Items are built only once the
        // list dataset is open and both column names are set; until then the existing items stay
        // as they are.
        if (listDataSet == null || listKeyName == null || listDisplayName == null || !listDataSet.isOpen()) {
            return;
        }
        // The current key is read before the maps are cleared, so the same key can be selected
        // again afterwards.
        K selected = getKeyValue();
        displayByKey.clear();
        keyByDisplay.clear();
        flagged.clear();
        DefaultComboBoxModel<Object> m = new DefaultComboBoxModel<>();
        // The list dataset's current row is saved and restored in finally, so filling the items
        // never leaves its cursor moved, even if a read fails.
        int bookmark = listDataSet.getRow();
        try {
            for (int i = 0; i < listDataSet.getRowCount(); i++) {
                listDataSet.goToRow(i);
                K key = readKey(listDataSet, listKeyName);
                Object display = listDataSet.getString(listDisplayName);
                // When a display text repeats, the item is wrapped in a new object with the same
                // text. Object identity then keeps both items apart in keyByDisplay. Example: rows
                // (1, "Kg") and (2, "Kg") give two selectable "Kg" items that map back to 1 and 2.
                if (keyByDisplay.containsKey(display)) {
                    final String text = (String) display;
                    display = new Object() {
                        @Override
                        public String toString() {
                            return text;
                        }
                    };
                }
                displayByKey.put(key, display);
                keyByDisplay.put(display, key);
                if (listFlagName != null && listDataSet.getBoolean(listFlagName)) {
                    flagged.add(display);
                }
                m.addElement(display);
            }
        } finally {
            listDataSet.goToRow(bookmark);
        }
        // Swapping the model changes the selection, and syncing stops that change from being
        // written to the bound row.
        syncing = true;
        try {
            // If the previous key is no longer in the list, the lookup gives null and nothing is
            // selected.
            m.setSelectedItem(displayByKey.get(selected));
            setModel(m);
        } finally {
            syncing = false;
        }
    }

    /**
     * For a fixed list of strings each string is both the shown text and, through parseKey, the
     * key.
     */
    void setKeys(String[] items) {
        displayByKey.clear();
        keyByDisplay.clear();
        for (String s : items) {
            displayByKey.put(parseKey(s), s);
            keyByDisplay.put(s, parseKey(s));
        }
        setModel(new DefaultComboBoxModel<>(items));
        setSelectedItem(null);
    }

    public K getKeyValue() {
        Object sel = getSelectedItem();
        // An item that is not in keyByDisplay, for example typed into an editable combo, gives a
        // null key.
        return sel == null ? null : keyByDisplay.get(sel);
    }

    void selectKey(K key) {
        syncing = true;
        try {
            // A key not present in the list gives no selection.
            setSelectedItem(key == null ? null : displayByKey.get(key));
        } finally {
            syncing = false;
        }
    }

    void setKeyText(String s) {
        // An empty or null text clears the selection.
        setKeyValue(s == null || s.isEmpty() ? null : parseKey(s));
    }

    public void setDataSet(DataSet ds) {
        dataSet = ds;
        watch(ds);
        dataSetChanged();
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public void setColumnName(String name) {
        columnName = name;
        dataSetChanged();
    }

    public String getColumnName() {
        return columnName;
    }

    /** Shows the key stored in the bound column of the bound dataset's current row. */
    protected void dataSetChanged() {
        // A closed or empty bound dataset leaves the current selection unchanged.
        if (dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRowCount() > 0) {
            selectKey(dataSet.isNull(columnName) ? null : readKey(dataSet, columnName));
        }
    }

    public void setEnableRightClickEvent(boolean b) {
        rightClickEvent = b;
    }

    /** Writes the chosen key to the bound column. */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only a SELECTED event caused by the user is written, so the DESELECTED half of a change
        // never stores anything.
        if (!syncing && e.getStateChange() == ItemEvent.SELECTED) {
            writeBack(getKeyValue());
        }
    }

    private void writeBack(K key) {
        if (dataSet != null && columnName != null && dataSet.isOpen() && dataSet.getRowCount() > 0) {
            K old = dataSet.isNull(columnName) ? null : readKey(dataSet, columnName);
            // The key is written only when it differs from the stored value. Choosing the key
            // already stored (or null when the column is NULL) therefore leaves the row untouched.
            if (key == null ? old != null : !key.equals(old)) {
                writeKey(dataSet, columnName, key);
            }
        }
    }

    @Override
    public void changed(DataSet ds, Column column, Variant value) {
        // The column name is compared without regard to case.
        if (ds == dataSet && column.getColumnName().equalsIgnoreCase(columnName)) {
            dataSetChanged();
        }
    }

    @Override
    public void validate(DataSet ds, Column column, Variant value) {
    }

    private void watch(DataSet ds) {
        if (ds == null || !watched.add(ds)) {
            return;
        }
        // The Listener remembers which dataset it watches, so its callbacks can tell list changes
        // from bound-row changes.
        Listener l = new Listener(ds);
        ds.addDataChangeListener(l);
        ds.addNavigationListener(l);
    }

    /** Repopulates after the list dataset changes; follows the bound dataset's row. */
    private class Listener implements DataChangeListener, NavigationListener {

        private final DataSet ds;

        Listener(DataSet ds) {
            this.ds = ds;
        }

        @Override
        public void dataChanged(DataChangeEvent e) {
            // A dataset that is both the list and the bound dataset runs both branches.
            if (ds == listDataSet) {
                populateItems();
            }
            // A data change in the bound dataset, such as an edit or a new row, redisplays the
            // stored key.
            if (ds == dataSet) {
                dataSetChanged();
            }
        }

        @Override
        public void postRow(DataChangeEvent e) {
        }

        @Override
        public void navigated(NavigationEvent e) {
            // Moving the bound dataset to another row shows that row's key.
            if (ds == dataSet) {
                dataSetChanged();
            }
        }
    }
}
