// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import javax.swing.JLabel;

/** Label showing a column of the current row, through the column's display mask. */
public class JdbLabel extends JLabel {

    private final Binding binding = new Binding(this::showValue);

    public JdbLabel() {
    }

    public void setDataSet(DataSet dataSet) {
        binding.setDataSet(dataSet);
    }

    public void setColumnName(String columnName) {
        binding.setColumnName(columnName);
    }

    private void showValue() {
        if (binding.bound()) {
            setText(binding.masked());
        }
    }
}
