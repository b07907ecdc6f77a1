/*
 * Glass pane that covers the window with a translucent layer and takes its mouse events.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane that, while visible, dims the window with a translucent grey and swallows mouse
 * input, so the window cannot be used during a long task.
 */
public class GlassPane extends JComponent {

    public GlassPane() {
        // Not opaque, so the window content stays visible under the tint.
        setOpaque(false);
        // The empty adapter is still a listener, and a component with mouse listeners receives the
        // events itself instead of the components below.
        MouseAdapter block = new MouseAdapter() {
        };
        addMouseListener(block);
        addMouseMotionListener(block);
        addMouseWheelListener(block);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // An alpha of 60 out of 255 darkens the window by about a quarter.
        g.setColor(new Color(0, 0, 0, 60));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
