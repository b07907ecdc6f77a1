/*
 * Shared static colors, border, dialog size and font used to give the components a consistent
 * look.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class ComponentResources {

    /**
     * The dialog background and the inner panel background use the same grey, 204,204,204.
     */
    public static final Color DIALOG_BACKGROUND = new Color(204, 204, 204);
    public static final Color INNER_PANEL_BACKGROUND = new Color(204, 204, 204);
    /**
     * Inner panels get a one-pixel line border in a darker grey, 153,153,153.
     */
    public static final Border INNER_PANEL_BORDER = BorderFactory.createLineBorder(new Color(153, 153, 153));
    public static final Dimension DIALOG_GRP_SIZE = new Dimension(400, 500);
    public static final Color COMBO_BACKGROUD = new Color(255, 255, 255);
    public static final Color DESK_PANEL_BACKGROUND = new Color(204, 204, 255);
    /**
     * If this font family is not installed, Java substitutes a logical font, so the text may
     * render differently on different machines.
     */
    public static final Font DEFAULT_FONT = new Font("Bitstream Vera Sans",Font.PLAIN, 11);

}
