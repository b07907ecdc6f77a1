/*
 * Panel putting a check box beside a JBPeriode whose own period check box is hidden, so the outer
 * box alone switches the whole period on and off.
 */
package com.galdenix.lib.dataswing;

import java.awt.BorderLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A check box that switches a JBPeriode on and off.
 */
public class JChkBPeriode extends JPanel {

    private final JCheckBox check = new JCheckBox();
    private final JBPeriode periode = new JBPeriode();

    public JChkBPeriode() {
        super(new BorderLayout());
        periode.setShowUsePeriodCheck(false);
        add(check, BorderLayout.WEST);
        add(periode, BorderLayout.CENTER);
        check.addItemListener(e -> periode.setEnabled(check.isSelected()));
        // Starts disabled to match the unchecked box; after that, the item listener follows each
        // toggle.
        periode.setEnabled(false);
    }

    public JBPeriode getJBPeriode() {
        return periode;
    }
}
