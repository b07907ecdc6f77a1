/*
 * Flat Swing button that paints its own rounded background and optional outline, lets the
 * look-and-feel draw the label and icon on top, then overlays a right-aligned hotkey string.
 * Choosing a variant fills a set of colour fields that setEnabled, resolveFill and paintHotkey
 * read later. applyPadding turns padLeft, padRight and the hotkey width into an empty border, so
 * the label area stops short of the hotkey. The constructor turns off the stock content fill,
 * border and focus painting, so only this class's painting shows.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * Tombol flat dengan varian <b>primary</b> (isi brand, teks putih) dan
 * <b>outline</b> (garis tepi, teks gelap). Hotkey digambar rata kanan lewat
 * overlay paint; padding kanan otomatis ditambah selebar teks hotkey.
 */
public class BFlatBtn extends JButton {

    public static final String PRIMARY = "primary";
    public static final String OUTLINE = "outline";

    /**
     * Pixel gap between the label area and the hotkey text, added to the right border whenever a
     * hotkey is set.
     */
    private static final int HOTKEY_GAP = 14;

    /**
     * Any value other than "primary" (case ignored), including null, selects the outline colours.
     */
    private String variant = OUTLINE;

    /**
     * Colour set written by applyPrimary or applyOutline; a null lineColor means no outline stroke
     * is drawn.
     */
    private Color fill;
    private Color hoverFill;
    private Color pressedFill;
    private Color disabledFill;
    private Color lineColor;
    private Color textColor;
    private Color disabledTextColor = PosTheme.TEXT_DISABLED;
    private Color hotkeyColor;

    /**
     * Corner radius; painting passes arc * 2 because the round-rect calls take the arc diameter,
     * so 12 gives 24.
     */
    private int arc = 12;
    private int padLeft = 18;
    private int padRight = 18;
    private int minHeight = 0;

    private String hotkey = "";
    private Font hotkeyFont = PosTheme.bold(13);

    public BFlatBtn() {
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setOpaque(false);
        setRolloverEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFont(PosTheme.bold(14));
        setIconTextGap(12);
        // Fills the colour fields, foreground and initial border; until this runs, fill and
        // textColor are null.
        applyVariant();
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
        applyVariant();
    }

    public String getHotkey() {
        return hotkey;
    }

    public void setHotkey(String hotkey) {
        this.hotkey = hotkey;
        // Recomputes the right border, because its width depends on the hotkey text width.
        applyPadding();
        repaint();
    }

    public int getPadLeft() {
        return padLeft;
    }

    public void setPadLeft(int padLeft) {
        this.padLeft = padLeft;
        applyPadding();
    }

    public int getPadRight() {
        return padRight;
    }

    public void setPadRight(int padRight) {
        this.padRight = padRight;
        applyPadding();
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        // Only the preferred and minimum height change, so a relayout is requested.
        revalidate();
    }

    // Lebar tidak pernah lebih kecil dari preferred size UI (teks + ikon + border);
    // minHeight hanya menaikkan tinggi.
    @Override
    public Dimension getPreferredSize() {
        // Content size comes from the UI delegate; when no preferred size was set, it is returned
        // with its height raised to minHeight.
        Dimension isi = contentSize();
        isi.height = Math.max(isi.height, minHeight);
        if (!isPreferredSizeSet()) return isi;

        // With an explicit preferred size, each dimension becomes the larger of it and the
        // content, so a set 80x30 with content 120x36 yields 120x36.
        Dimension diminta = super.getPreferredSize();
        return new Dimension(Math.max(diminta.width, isi.width), Math.max(diminta.height, isi.height));
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension minimum = super.getMinimumSize();
        // Unless a minimum was set explicitly, the minimum height is lifted to the preferred
        // height, so layouts cannot squeeze the button below minHeight.
        if (isMinimumSizeSet()) return minimum;
        return new Dimension(minimum.width, Math.max(minimum.height, getPreferredSize().height));
    }

    private Dimension contentSize() {
        // Copies the UI size because getPreferredSize then changes its height; falls back to the
        // superclass size when there is no UI or it returns null.
        Dimension isi = getUI() != null ? getUI().getPreferredSize(this) : null;
        return isi != null ? new Dimension(isi) : new Dimension(super.getPreferredSize());
    }

    public int getArc() {
        return arc;
    }

    public void setArc(int arc) {
        this.arc = arc;
        repaint();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Keeps the label colour in step with the state, since the UI draws the text with the
        // foreground colour.
        setForeground(enabled ? textColor : disabledTextColor);
    }

    // ---------------------------------------------------------------- private
    private void applyVariant() {
        if (PRIMARY.equalsIgnoreCase(variant)) {
            applyPrimary();
        } else {
            applyOutline();
        }
        // Reapplied here because textColor changes with the variant.
        setForeground(isEnabled() ? textColor : disabledTextColor);
        applyPadding();
        repaint();
    }

    private void applyPrimary() {
        fill = PosTheme.BRAND;
        hoverFill = PosTheme.BRAND_HOVER;
        pressedFill = PosTheme.BRAND_PRESSED;
        disabledFill = new Color(0xE3E5E9);
        lineColor = null;
        textColor = Color.WHITE;
        hotkeyColor = PosTheme.BRAND_ON;
    }

    private void applyOutline() {
        fill = PosTheme.CARD_BG;
        hoverFill = PosTheme.HOVER;
        pressedFill = PosTheme.PRESSED;
        disabledFill = PosTheme.CARD_BG;
        lineColor = PosTheme.CARD_BORDER;
        textColor = PosTheme.TEXT;
        hotkeyColor = PosTheme.BRAND;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Background first, then the UI draws icon and text over it (its own content fill is off),
        // then the hotkey on top.
        paintBackground(g);
        super.paintComponent(g);
        paintHotkey(g);
    }

    private void paintBackground(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // One pixel less than the size keeps the outline stroke inside the component bounds.
            int w = getWidth() - 1;
            int h = getHeight() - 1;
            Color background = resolveFill();
            if (background != null) {
                g2.setColor(background);
                g2.fillRoundRect(0, 0, w, h, arc * 2, arc * 2);
            }
            if (lineColor != null) {
                g2.setColor(lineColor);
                g2.drawRoundRect(0, 0, w, h, arc * 2, arc * 2);
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Priority is disabled, then pressed, then rollover, then the resting fill.
     */
    private Color resolveFill() {
        if (!isEnabled()) return disabledFill;
        ButtonModel model = getModel();
        if (model.isPressed()) return pressedFill;
        if (model.isRollover()) return hoverFill;
        return fill;
    }

    private void paintHotkey(Graphics g) {
        if (hotkey == null || hotkey.length() == 0) return;
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setFont(hotkeyFont);
            g2.setColor(isEnabled() ? hotkeyColor : disabledTextColor);
            FontMetrics fm = g2.getFontMetrics();
            // Right-aligns the hotkey padRight pixels from the edge, inside the extra right border
            // reserved by applyPadding.
            int x = getWidth() - padRight - fm.stringWidth(hotkey);
            // Centres the text line vertically: with height 44, font height 17 and ascent 13, this
            // gives (44 - 17) / 2 + 13 = 26.
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            g2.drawString(hotkey, x, y);
        } finally {
            g2.dispose();
        }
    }

    private void applyPadding() {
        int right = padRight;
        if (hotkey != null && hotkey.length() > 0) {
            // With padRight 18 and a hotkey 20 pixels wide, the right inset is 18 + 20 + 14 = 52.
            right += getFontMetrics(hotkeyFont).stringWidth(hotkey) + HOTKEY_GAP;
        }
        setBorder(BorderFactory.createEmptyBorder(0, padLeft, 0, right));
    }
}
