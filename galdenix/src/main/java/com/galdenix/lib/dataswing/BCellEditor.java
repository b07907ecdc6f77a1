/*
 * Adapts one Swing component into a JTable cell editor. The constructor attaches a listener that
 * ends editing when the user commits. getTableCellEditorComponent loads the cell value into the
 * component, and getCellEditorValue reads it back in the same type-specific way. Each component
 * kind is handled through the same instanceof chain, and DbComboBase is tested before JComboBox
 * because it is a JComboBox.
 */
package com.galdenix.lib.dataswing;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Table cell editor using a given component: a text field, a combo box (a JBdbComboBox edits its
 * key) or a JBSPicker. Enter in the field or a choice in the combo ends the editing. Set on a
 * DataSet column with Column.setItemEditor; JBdbTable installs it on the column.
 */
public class BCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JComponent component;

    public BCellEditor(JComponent component) {
        this.component = component;
        // For a text field, an ActionEvent (pressing Enter) commits the edit.
        if (component instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField) component).addActionListener(e -> stopCellEditing());
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).addActionListener(e -> {
                // A combo box also fires action events when getTableCellEditorComponent sets its
                // selection before the combo is on screen. The isShowing check keeps those
                // programmatic changes from ending the edit at once.
                if (component.isShowing()) {
                    stopCellEditing();
                }
            });
        } else if (component instanceof JBSPicker) {
            ((JBSPicker) component).getTextComponent().addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                    // On Enter the typed text is stored as the picker's key first, so
                    // getCellEditorValue returns what was typed and not the previous key.
                    if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
                        ((JBSPicker) component).setKeyValue(((JBSPicker) component).getTextComponent().getText().trim());
                        stopCellEditing();
                    }
                }
            });
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        String text = value == null ? "" : value.toString();
        // DbComboBase is tested before JComboBox; otherwise a bound combo would be handed the raw
        // cell value instead of the key parsed from its text.
        if (component instanceof DbComboBase) {
            ((DbComboBase<?>) component).setKeyText(text);
        } else if (component instanceof JComboBox) {
            ((JComboBox<?>) component).setSelectedItem(value);
        } else if (component instanceof JBSPicker) {
            ((JBSPicker) component).setKeyValue(text);
        } else if (component instanceof JTextComponent) {
            ((JTextComponent) component).setText(text);
        }
        return component;
    }

    @Override
    public Object getCellEditorValue() {
        if (component instanceof DbComboBase) {
            return ((DbComboBase<?>) component).getKeyValue();
        } else if (component instanceof JComboBox) {
            return ((JComboBox<?>) component).getSelectedItem();
        } else if (component instanceof JBSPicker) {
            return ((JBSPicker) component).getKeyValue();
        } else if (component instanceof JTextComponent) {
            return ((JTextComponent) component).getText();
        }
        // Components of any other type give no value.
        return null;
    }

    /** Mouse editing starts on a double click; keys start it at once. */
    @Override
    public boolean isCellEditable(EventObject e) {
        // Example: a single click gives click count 1 and does not start editing, a double click
        // (count 2) does, and any key event passes immediately.
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }
}
