package com.galdenix.beepos.view.component;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Divider tipis untuk memisahkan area konten.
 *
 * <p>Divider dapat menjadi horizontal atau vertical dan otomatis membentuk
 * ukuran mengikuti {@code thickness} serta {@code length}. Pemakaian
 * komponen ini mencegah pembuatan separator manual pada setiap screen.</p>
 */
public class BDivider extends JComponent {

    private boolean vertical = false;
    private int thickness = 1;
    /**
     * With the default 0, the preferred length is zero, so the layout decides how long the divider
     * is.
     */
    private int length = 0;

    public BDivider() {
        setBackground(PosTheme.DIVIDER);
        refreshSize();
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        refreshSize();
    }

    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
        refreshSize();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
        refreshSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        // Fills the whole bounds, so the painted size follows the layout rather than thickness.
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    private void refreshSize() {
        // Example: horizontal, thickness 1, length 200 gives a preferred size of 200 x 1.
        setPreferredSize(vertical
                ? new Dimension(thickness, length)
                : new Dimension(length, thickness));
        revalidate();
    }
}
