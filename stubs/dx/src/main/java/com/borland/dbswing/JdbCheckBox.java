// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import javax.swing.JCheckBox;

/** Check box bound to a boolean column; clicks are written back. */
public class JdbCheckBox extends JCheckBox {

    private final Binding binding = new Binding(this::showValue);

    public JdbCheckBox() {
        addActionListener(e -> binding.write(isSelected()));
    }

    public void setDataSet(DataSet dataSet) {
        binding.setDataSet(dataSet);
    }

    public void setColumnName(String columnName) {
        binding.setColumnName(columnName);
    }

    private void showValue() {
        if (binding.bound()) {
            setSelected(binding.bool());
        }
    }
}
