/*
 * Desktop pane for internal frames with a light grey background, where dragging a frame moves only
 * its outline.
 */
package com.galdenix.lib.swing;

import java.awt.Color;
import javax.swing.JDesktopPane;

/**
 * Desktop pane for internal frames, with a plain background.
 */
public class BDesktopPane extends JDesktopPane {

    public BDesktopPane() {
        setBackground(new Color(240, 240, 240));
        // Outline mode repaints only a frame's outline while it is dragged, and moves the frame
        // when the drag ends.
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
    }
}
