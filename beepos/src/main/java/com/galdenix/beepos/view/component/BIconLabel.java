/*
 * Label whose icon is a vector PosIcon built from seven properties: type name, size, colour,
 * stroke, and badge size, colour and shape. Every setter stores its value and calls rebuildIcon,
 * which replaces the previous icon with a new one, so setters may be called in any order. No icon
 * is set until one of the setters runs.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Label ikon vektor {@link PosIcon}. Pilih ikon lewat properti iconType; ukuran, warna dan
 * tebal garis diatur lewat properti lainnya. Nyalakan badgeSize &gt; 0 untuk membungkus ikon
 * dengan latar badge.
 */
public class BIconLabel extends JLabel {

    private String iconType = "";
    private int iconSize = 18;
    private Color iconColor = PosTheme.TEXT_MUTED;
    /**
     * Stroke width passed to PosIcon when the icon is built.
     */
    private float iconStroke = 1.7f;

    // Badge di belakang ikon. 0 = ikon polos.
    private int badgeSize = 0;
    private Color badgeColor = PosTheme.NEUTRAL_SOFT;
    private boolean badgeCircle = false;

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
        rebuildIcon();
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        rebuildIcon();
    }

    public Color getIconColor() {
        return iconColor;
    }

    public void setIconColor(Color iconColor) {
        this.iconColor = iconColor;
        rebuildIcon();
    }

    public float getIconStroke() {
        return iconStroke;
    }

    public void setIconStroke(float iconStroke) {
        this.iconStroke = iconStroke;
        rebuildIcon();
    }

    public int getBadgeSize() {
        return badgeSize;
    }

    public void setBadgeSize(int badgeSize) {
        this.badgeSize = badgeSize;
        rebuildIcon();
    }

    public Color getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(Color badgeColor) {
        this.badgeColor = badgeColor;
        rebuildIcon();
    }

    public boolean isBadgeCircle() {
        return badgeCircle;
    }

    public void setBadgeCircle(boolean badgeCircle) {
        this.badgeCircle = badgeCircle;
        rebuildIcon();
    }

    /**
     * Builds from the current values of all fields, so the result does not depend on which
     * property changed last.
     */
    private void rebuildIcon() {
        PosIcon.Type type = PosIcon.parseType(iconType);
        // When PosIcon.parseType returns null for the name, any existing icon is removed rather
        // than kept.
        if (type == null) {
            setIcon(null);
            return;
        }
        PosIcon icon = new PosIcon(type, iconSize, iconColor, iconStroke);
        // A positive badgeSize wraps the icon with PosIcon.badge; zero or a negative value shows
        // the bare icon.
        setIcon(badgeSize > 0
                ? PosIcon.badge(icon, badgeSize, badgeColor, badgeCircle)
                : icon);
    }
}
