/*
 * Holds one font name and size as constants; getDefaultFontBold builds a new bold Font from them
 * on every call.
 */
package com.galdenix.lib.abstraction;

import java.awt.Font;

/**
 * Default UI font shared by the buttons and labels.
 */
public class BUIResources {

    private static final String FONT_NAME = "Dialog";
    private static final int FONT_SIZE = 12;

    public static String getDefaultFontName() {
        return FONT_NAME;
    }

    public static int getDefaultFontSize() {
        return FONT_SIZE;
    }

    public static Font getDefaultFontBold() {
        return new Font(FONT_NAME, Font.BOLD, FONT_SIZE);
    }
}
