package com.galdenix.beepos.view.component;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Host of report cards (one visible at a time, e.g. with a card layout) inside a scroll pane. Its
 * preferred height is the visible card's, so the scroll bar fits the shown report rather than the
 * tallest one.
 */
public class BCardHost extends BScrollPanel {

    public BCardHost() {
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        if (!isPreferredSizeSet()) {
            for (Component c : getComponents()) {
                if (c.isVisible()) {
                    return c.getPreferredSize();
                }
            }
        }
        return super.getPreferredSize();
    }
}
