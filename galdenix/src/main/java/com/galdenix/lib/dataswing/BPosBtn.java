/*
 * Button that draws its own background. The constructor turns off Swing's own fill, border and
 * focus painting. paintComponent then fills with a colour chosen from the button model state,
 * draws the optional outline, and lets JButton paint the text and icon on top. Colour setters that
 * affect the resting look repaint at once; the roll-over and pressed colours are used on the next
 * state change.
 */
package com.galdenix.lib.dataswing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JButton;

/**
 * Flat POS button that paints its own fill (default, roll-over and pressed colours), an optional
 * rounded border and its text colour.
 */
public class BPosBtn extends JButton {

    private Color defaultColor = new Color(240, 240, 240);
    private Color rollOverColor;
    private Color pressedColor;
    private Color roundBorderColor;
    private boolean roundedCorner;

    public BPosBtn() {
        // With Swing's fill, border and opacity off, the only background is the one paintComponent
        // draws.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
    }

    public void setDefaultColor(Color c) {
        defaultColor = c;
        repaint();
    }

    public void setRollOverColor(Color c) {
        rollOverColor = c;
    }

    public void setPressedColor(Color c) {
        pressedColor = c;
    }

    public void setRoundBorderColor(Color c) {
        roundBorderColor = c;
        repaint();
    }

    public void setRoundedCorner(boolean b) {
        roundedCorner = b;
        repaint();
    }

    /** Colour of the button text. */
    public void setTxtColorStart(Color c) {
        setForeground(c);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color fill = defaultColor;
        // Pressed wins over roll-over, and a missing colour for either state falls back to the
        // default colour.
        if (getModel().isPressed() && pressedColor != null) {
            fill = pressedColor;
        } else if (getModel().isRollover() && rollOverColor != null) {
            fill = rollOverColor;
        }
        if (!isEnabled() && fill != null) {
            // A disabled button shows a lighter shade of whatever colour was chosen.
            fill = fill.brighter();
        }
        // An arc of 12 pixels gives rounded corners; 0 gives square corners.
        int arc = roundedCorner ? 12 : 0;
        if (fill != null) {
            g2.setColor(fill);
            // The width and height are reduced by 1 so the shape, and the outline drawn the same
            // way, stay inside the component bounds.
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        }
        if (roundBorderColor != null) {
            g2.setColor(roundBorderColor);
            g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
        }
        // g2 is a copy from g.create(), so the antialiasing hint and colour never leak into the
        // Graphics passed to super.
        g2.dispose();
        // Runs after the fill, so the label text and icon are drawn over the custom background.
        super.paintComponent(g);
    }
}
