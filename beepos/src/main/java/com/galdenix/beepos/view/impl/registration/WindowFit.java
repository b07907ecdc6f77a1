/*
 * Shrinks a window to fit the screen's maximum window bounds when it is larger, then centers it
 * inside those bounds.
 */
package com.galdenix.beepos.view.impl.registration;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

public final class WindowFit {

    private WindowFit() {
    }

    public static void fit(Window window) {
        Rectangle usable = GraphicsEnvironment
                .getLocalGraphicsEnvironment()
                .getMaximumWindowBounds();
        Dimension size = window.getSize();
        int width = Math.min(size.width, usable.width);
        int height = Math.min(size.height, usable.height);
        if (width != size.width || height != size.height) {
            window.setSize(width, height);
        }
        // For example, with usable bounds 0,0 1366x728 and an 800x600 window, the window goes to
        // 283,64.
        window.setLocation(
                usable.x + (usable.width - width) / 2,
                usable.y + (usable.height - height) / 2);
    }
}
