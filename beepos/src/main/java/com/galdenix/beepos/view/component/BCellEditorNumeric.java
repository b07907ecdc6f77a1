package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.BCellEditor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Numeric cell editor for locales whose decimal separator is a comma: the value is shown with a
 * comma ("1,5") and handed back with a point ("1.5"), after dropping the point grouping
 * separators the user may type ("1.250,5" gives "1250.5").
 */
public class BCellEditorNumeric extends BCellEditor {

    private final JTextField field;

    public BCellEditorNumeric(JTextField field) {
        super(field);
        this.field = field;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if (value != null) {
            field.setText(value.toString().replace('.', ','));
        }
        return c;
    }

    @Override
    public Object getCellEditorValue() {
        return field.getText().trim().replace(".", "").replace(',', '.');
    }
}
