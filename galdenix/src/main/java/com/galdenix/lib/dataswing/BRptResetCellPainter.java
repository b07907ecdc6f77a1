/*
 * Table cell renderer that turns a reset code into its BRptReset description.
 */
package com.galdenix.lib.dataswing;

import com.galdenix.lib.report.BRptReset;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a report reset code as its description.
 */
public class BRptResetCellPainter extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        Object desc = value == null || value.toString().isEmpty() ? null
                : BRptReset.getInstance().getResetDesc(value.toString());
        // When the code is empty or no description is found, the raw text is shown; a null value
        // shows an empty cell.
        setText(desc != null ? desc.toString() : value == null ? "" : value.toString());
    }
}
