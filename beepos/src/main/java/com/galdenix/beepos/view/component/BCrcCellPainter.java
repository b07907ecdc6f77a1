/*
 * Table cell renderer that shows a name looked up in the Crc singleton instead of the raw id
 * value.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Crc;

import javax.swing.table.DefaultTableCellRenderer;

public class BCrcCellPainter extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        
        // The value's string form is parsed as a Long, so 12 and "12" both look up id 12. A null
        // value shows empty text, and a non-numeric one throws NumberFormatException.
        setText((value == null) ? "" : Crc.getInstance().getName(Long.valueOf(value.toString())));
        
    }
    
}
