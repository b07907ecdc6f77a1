/*
 * Form panel that fills its whole area with a vertical gradient from its background color down to
 * PosTheme.PAGE_BG.
 */
package com.galdenix.beepos.view.component;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Main panel of a form: paints its background as a soft vertical gradient from the background
 * color at the top to the page color at the bottom.
 */
public class JFormBackgroundPanel extends JPanel {

    public JFormBackgroundPanel() {
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painting is done on a copy of the Graphics, so the gradient paint does not stay set on
        // the Graphics that Swing passes in. The copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, getBackground(), 0, getHeight(), PosTheme.PAGE_BG));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
