/*
 * Table cell renderer for stock quantities that right-aligns numeric cells and colors quantities
 * of zero or less red unless the row is selected.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for stock quantities: numbers are right-aligned and a quantity of zero or less is
 * shown in red.
 */
public class StockRenderer extends DefaultTableCellRenderer {

    public StockRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean empty = false;
        if (value instanceof Number) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            // Going through toString lets any Number type be compared. Example: -2.5 gives signum
            // -1 and 0 gives 0, so both are shown red; 3 stays in the table's color.
            empty = new BigDecimal(value.toString()).signum() <= 0;
        } else {
            // The renderer is reused for every cell, so alignment must be set back for non-numbers
            // each time.
            setHorizontalAlignment(SwingConstants.LEFT);
        }
        // Selected cells keep the selection foreground that super already set.
        if (!isSelected) {
            c.setForeground(empty ? new Color(192, 0, 15) : table.getForeground());
        }
        return c;
    }
}
