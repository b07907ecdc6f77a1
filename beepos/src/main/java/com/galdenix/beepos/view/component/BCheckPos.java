/*
 * Check box whose look is rebuilt from its fields. Every setter for color, box size, read-only
 * flag and enabled state calls refreshStyle, which regenerates all four state icons, the text
 * color and the cursor. Read-only mode drops mouse and key events before JCheckBox handles them,
 * so the user cannot toggle the box while setSelected still works from code.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * Tombol centang Bits POS.
 *
 * <p>Komponen ini menggantikan pemakaian {@link javax.swing.JCheckBox}
 * bawaan agar bentuk, warna, disabled state, teks, dan spacing
 * konsisten dengan sistem desain POS. Mode read-only mengabaikan
 * input mouse dan keyboard.</p>
 */
public class BCheckPos extends JCheckBox {

    private Color accentColor = PosTheme.BRAND;
    private Color textColor = PosTheme.TEXT;
    private Color disabledColor = PosTheme.TEXT_DISABLED;
    /**
     * Size handed to PosIcon.checkBox for every generated icon.
     */
    private int boxSize = 18;
    private boolean readOnly = false;

    public BCheckPos() {
        setOpaque(false);
        setFocusPainted(false);
        // With focus off, key events normally do not reach this box; the read-only key filter
        // matters only if focus is turned back on.
        setFocusable(false);
        setBorder(BorderFactory.createEmptyBorder());
        setMargin(new Insets(0, 0, 0, 0));
        setFont(PosTheme.plain(PosTextStyle.bodySize(13)));
        setIconTextGap(12);
        // Runs last so the icons exist before the first paint; field initializers have already run
        // at this point.
        refreshStyle();
    }

    public Color getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(Color accentColor) {
        this.accentColor = accentColor;
        refreshStyle();
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
        refreshStyle();
    }

    public Color getDisabledColor() {
        return disabledColor;
    }

    public void setDisabledColor(Color disabledColor) {
        this.disabledColor = disabledColor;
        refreshStyle();
    }

    public int getBoxSize() {
        return boxSize;
    }

    public void setBoxSize(int boxSize) {
        this.boxSize = boxSize;
        refreshStyle();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        refreshStyle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Calls super first so that refreshStyle reads the new enabled state.
        super.setEnabled(enabled);
        refreshStyle();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Press, release, click and enter/exit events are all dropped, so there is no toggle and
        // no pressed or rollover feedback.
        if (readOnly) {
            return;
        }
        super.processMouseEvent(e);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (readOnly) {
            return;
        }
        super.processKeyEvent(e);
    }

    private void refreshStyle() {
        // Normal icons use the accent color only while enabled; the disabled icons always use
        // disabledColor.
        Color box = isEnabled() ? accentColor : disabledColor;
        setIcon(PosIcon.checkBox(boxSize, false, box));
        setSelectedIcon(PosIcon.checkBox(boxSize, true, box));
        setDisabledIcon(PosIcon.checkBox(boxSize, false, disabledColor));
        setDisabledSelectedIcon(PosIcon.checkBox(boxSize, true, disabledColor));
        setForeground(isEnabled() ? textColor : disabledColor);
        // Only readOnly changes the cursor, so a disabled but editable box still shows the hand
        // cursor.
        setCursor(Cursor.getPredefinedCursor(readOnly ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR));
    }
}
