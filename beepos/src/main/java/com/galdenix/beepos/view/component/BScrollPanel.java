package com.galdenix.beepos.view.component;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Panel for a scroll pane's viewport: it always takes the viewport's width (no horizontal
 * scrolling) and scrolls vertically 16 px per wheel step.
 */
public class BScrollPanel extends JPanel implements Scrollable {

    public BScrollPanel() {
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Fills a taller viewport; scrolls once the content is taller than the viewport.
        return getParent() != null && getParent().getHeight() > getPreferredSize().height;
    }
}
