/*
 * Applies a shared look to BPosBtn buttons. style gives fixed-size rounded action buttons in one
 * of two palettes, and styleToolbar gives padded, left-aligned toolbar buttons with an optional
 * icon. Each call only sets properties on the button passed in, so calling it again overwrites
 * earlier styling.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.PosImage;
import com.galdenix.beepos.view.component.PosTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public final class ProductButtons {

    /**
     * Set as both preferred and minimum size, so layouts cannot shrink an action button below 190
     * by 40 pixels.
     */
    private static final Dimension ACTION = new Dimension(190, 40);
    private static final Insets TOOLBAR_PAD = new Insets(6, 4, 6, 10);
    private static final int TOOLBAR_ICON = 20;
    private static final int TOOLBAR_ICON_GAP = 8;
    private static final int TOOLBAR_FONT = 14;

    private static final Color BRAND = new Color(0xC0000F);
    private static final Color BRAND_HOVER = new Color(0xA8000D);
    private static final Color BRAND_PRESSED = new Color(0x8C000B);
    private static final Color OUTLINE = new Color(0x9AA0AA);
    private static final Color HOVER = new Color(0xF3F4F6);
    private static final Color PRESSED = new Color(0xE7E9ED);

    private ProductButtons() {
    }

    /**
     * When primary is true, the fill and border use the brand colors and the text is white. When
     * it is false, the fill is white, the border uses OUTLINE and the text uses PosTheme.TEXT.
     * Each branch sets its own hover and pressed shades.
     */
    public static void style(BPosBtn button, boolean primary) {
        button.setFont(PosTheme.bold(14));
        button.setPreferredSize(ACTION);
        button.setMinimumSize(ACTION);
        button.setRoundedCorner(true);
        button.setOuterRoundRectSize(18);
        if (primary) {
            button.setDefaultColor(BRAND);
            button.setPressedColor(BRAND_PRESSED);
            button.setRollOverColor(BRAND_HOVER);
            button.setRoundBorderColor(BRAND);
            button.setTxtColorStart(Color.WHITE);
            button.setTxtColorClicked(Color.WHITE);
        } else {
            button.setDefaultColor(Color.WHITE);
            button.setPressedColor(PRESSED);
            button.setRollOverColor(HOVER);
            button.setRoundBorderColor(OUTLINE);
            button.setTxtColorStart(PosTheme.TEXT);
            button.setTxtColorClicked(PosTheme.TEXT);
        }
    }

    /**
     * Applies the base toolbar style first, then adds a 20 pixel icon. If PosImage.load returns
     * null, the button keeps text only and no icon gap is set.
     */
    public static void styleToolbar(BPosBtn button, String iconPath) {
        styleToolbar(button);
        Icon icon = PosImage.load(iconPath, TOOLBAR_ICON);
        if (icon != null) {
            button.setIcon(icon);
            button.setIconTextGap(TOOLBAR_ICON_GAP);
        }
    }

    /**
     * Unlike style, this sets no size, rounded corner or border color, so toolbar buttons keep
     * their own dimensions. The margin is 6 top, 4 left, 6 bottom and 10 right.
     */
    public static void styleToolbar(BPosBtn button) {
        button.setDefaultColor(Color.WHITE);
        button.setFont(PosTheme.bold(TOOLBAR_FONT));
        button.setMargin(TOOLBAR_PAD);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setPressedColor(PRESSED);
        button.setRollOverColor(HOVER);
        button.setTxtColorStart(PosTheme.TEXT);
        button.setTxtColorClicked(PosTheme.TEXT);
    }
}
