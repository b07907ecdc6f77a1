/*
 * Table cell renderer that changes only the text: the value's toString is shown with dots replaced
 * by the locale separator.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.bee.bl.format.NumberFormats;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a discount expression such as "2.5%+1000" with the locale decimal separator, e.g.
 * "2,5%+1000", right aligned.
 */
public class TextFieldRenderer extends DefaultTableCellRenderer {

    /**
     * Read once per renderer, so a separator change at runtime shows only in renderers created
     * afterwards.
     */
    private final char decimalSeparator = NumberFormats.getDecimalSeparator();

    public TextFieldRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Every dot is replaced, not just the first: "1.5%+2.5" becomes "1,5%+2,5" with a comma
        // separator.
        setText(value == null ? "" : value.toString().replace('.', decimalSeparator));
    }
}
