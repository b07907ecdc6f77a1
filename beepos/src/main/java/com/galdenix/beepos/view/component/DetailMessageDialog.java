package com.galdenix.beepos.view.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Content pane for a message dialog with an expandable detail part: the original content on top,
 * a "Detail" toggle below it and the detail component at the bottom, hidden until shown. Set it as
 * the dialog's content pane; showing or hiding the detail repacks the window.
 */
public class DetailMessageDialog extends JPanel {

    private final Component bottom;
    private final JToggleButton btnDetail = new JToggleButton("Detail >>");

    public DetailMessageDialog(Component top, Component bottom) {
        super(new BorderLayout());
        this.bottom = bottom;
        JPanel center = new JPanel(new BorderLayout());
        center.add(top, BorderLayout.CENTER);
        JPanel toggle = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toggle.add(btnDetail);
        center.add(toggle, BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        btnDetail.addActionListener(e -> showBottom(btnDetail.isSelected()));
        showBottom(false);
    }

    public void showBottom(boolean show) {
        btnDetail.setSelected(show);
        btnDetail.setText(show ? "Detail <<" : "Detail >>");
        bottom.setVisible(show);
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.pack();
        }
    }
}
