/*
 * Table cell renderer that looks up the cell's function code in BRptFunction and shows the
 * description instead of the code.
 */
package com.galdenix.lib.dataswing;

import com.galdenix.lib.report.BRptFunction;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a report function code as its description.
 */
public class BRptFunctionCellPainter extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        Object desc = value == null || value.toString().isEmpty() ? null
                : BRptFunction.getInstance().getFunctionDesc(value.toString());
        // When the code is empty or has no description, the raw value is shown; a null value shows
        // an empty cell.
        setText(desc != null ? desc.toString() : value == null ? "" : value.toString());
    }
}
