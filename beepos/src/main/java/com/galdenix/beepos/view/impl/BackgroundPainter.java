/*
 * Nimbus painter that fills the whole area it is given with one colour fixed at construction,
 * whatever the component's state.
 */
package com.galdenix.beepos.view.impl;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.Painter;

/**
 * Nimbus painter that fills the whole area with one color, e.g. as a tab background painter in
 * the look-and-feel defaults.
 */
public class BackgroundPainter implements Painter<JComponent> {

    private final Color color;

    public BackgroundPainter(Color color) {
        this.color = color;
    }

    @Override
    public void paint(Graphics2D g, JComponent object, int width, int height) {
        g.setColor(color);
        // Covers the area from 0,0 to width by height in the Graphics the painter receives.
        g.fillRect(0, 0, width, height);
    }
}
