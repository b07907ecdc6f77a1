/*
 * Status bar panel whose single label shows key hints chosen by the window it ends up in.
 */
package com.galdenix.lib.dataswing;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status bar for the bottom of a dialog; shows the dialog's key hints (Esc, F1, F5).
 */
public class JBStatusbarDialog extends JPanel {

    private final JLabel label = new JLabel();

    public JBStatusbarDialog() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        add(label, BorderLayout.CENTER);
        // The text can only be decided once the panel has a window ancestor, so it is recomputed
        // whenever the parent changes. The Esc hint appears only inside a BDialogBase whose
        // isEscapeEnabled is true; any other window gets the shorter text.
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                Window w = SwingUtilities.getWindowAncestor(this);
                label.setText(w instanceof BDialogBase && ((BDialogBase) w).isEscapeEnabled()
                        ? " Esc: Batal   F1: Bantuan   F5: Refresh" : " F1: Bantuan   F5: Refresh");
            }
        });
    }
}
