/*
 * Renders a table cell as the description RbandOptionSetting gives for the string form of the
 * value, and as empty text when the value is null.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.RbandOptionSetting;

import javax.swing.table.DefaultTableCellRenderer;

public class RbandOptionCellPainter extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        setText(value == null ?
                "" :
                RbandOptionSetting.getInstance().getDesc( value.toString() ));
    }
}
