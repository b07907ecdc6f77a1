package com.galdenix.beepos.view.component;

import com.borland.dbswing.JdbLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Label that can show a column of a dataset's current row (setDataSet, setColumnName), take a
 * text style by variant name (see {@link PosTextStyle}) and paint its background rounded.
 */
public class BPosLbl extends JdbLabel {

    private boolean roundedCorner = false;

    public BPosLbl() {
    }

    /** Applies the PosTextStyle font and color of the variant, e.g. "cardTitle". */
    public void setVariant(String variant) {
        PosTextStyle.apply(this, variant);
    }

    /** When set, an opaque label fills its background as a rounded rectangle. */
    public void setRoundedCorner(boolean roundedCorner) {
        this.roundedCorner = roundedCorner;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (roundedCorner && isOpaque()) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getParent() != null ? getParent().getBackground() : getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setColor(getBackground());
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
            g2.dispose();
            // The background is done, so only the UI's text and icon painting runs (update would
            // fill the square background again).
            if (ui != null) {
                ui.paint(g, this);
            }
        } else {
            super.paintComponent(g);
        }
    }
}
