/*
 * Provides a panel that draws a dashed red rectangle, inset 5 pixels from its edges, over
 * everything else it paints.
 */
package com.galdenix.beepos.view.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class pnlDashedBorder extends JPanel {

    private void drawBorder(Graphics g) {

        int x = getWidth();
        int y = getHeight();

        Graphics2D g2d = (Graphics2D) g;
        float[] dash1 = {4.5f};
        BasicStroke bs1 = new BasicStroke(3,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                9.0f, dash1, 0.0f);

        g2d.setStroke(bs1);
        g2d.setColor(new Color(192, 0, 15));
        // With width 200 and height 100, the rectangle runs from (5,5) to (195,95), drawn as a
        // 3-pixel line in 4.5-pixel dashes and gaps.
        g2d.drawRect(5, 5, x - 10, y - 10);

    }

    @Override
    public void paint(Graphics g) {

        // Drawing after super.paint puts the border over the child components as well as over the
        // background.
        super.paint(g);
        drawBorder(g);

    }

}
