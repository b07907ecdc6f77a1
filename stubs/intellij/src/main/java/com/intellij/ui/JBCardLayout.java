// Stand-in for IntelliJ's com.intellij.ui.JBCardLayout (no Maven Central artifact serves it): a CardLayout whose
// swipe shows the named card at once, without the sliding animation, then runs the given follow-up.
package com.intellij.ui;

import java.awt.CardLayout;
import java.awt.Container;

public class JBCardLayout extends CardLayout {

    public enum SwipeDirection { FORWARD, BACKWARD, AUTO }

    public void swipe(Container parent, String name, SwipeDirection direction) {
        show(parent, name);
    }

    /**
     * onDone runs at once; IntelliJ runs it when the animation ends.
     */
    public void swipe(Container parent, String name, SwipeDirection direction, Runnable onDone) {
        show(parent, name);
        if (onDone != null) {
            onDone.run();
        }
    }
}
