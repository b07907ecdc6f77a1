// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;
import javax.swing.JTextField;

/** Text control bound to a column; edits are written back on Enter or focus loss. */
public class JdbTextField extends JTextField {

    private final Binding binding = new Binding(this::showValue);

    public JdbTextField() {
        addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                binding.write(getText());
            }
        });
        addActionListener(e -> binding.write(getText()));
    }

    public void setDataSet(DataSet dataSet) {
        binding.setDataSet(dataSet);
    }

    public void setColumnName(String columnName) {
        binding.setColumnName(columnName);
    }

    private void showValue() {
        if (binding.bound()) {
            setText(binding.text());
        }
    }
}
