/*
 * Moves keyboard focus to a component and keeps retrying until it or a child owns focus. to()
 * makes the first request later on the event thread, then a repeating Swing timer checks the focus
 * owner and asks again on each tick.
 */
package com.galdenix.beepos.view.impl.registration;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Pemindahan fokus yang dicoba ulang berkala sampai komponen benar-benar punya fokus
 * atau batas percobaan tercapai.
 */
public final class FocusRequest {

    private static final int RETRY_DELAY_MS = 120;
    /**
     * With a 120 ms delay the timer stops after at most 8 ticks, about 960 ms. The eighth tick
     * only stops, so there are 7 retries after the first request.
     */
    private static final int MAX_ATTEMPT = 8;

    private FocusRequest() {
    }

    public static void to(final JComponent component) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.requestFocusInWindow();
                watch(component);
            }
        });
    }

    private static void watch(final JComponent component) {
        final Timer timer = new Timer(RETRY_DELAY_MS, null);
        timer.addActionListener(new ActionListener() {
            private int attempt;

            @Override
            public void actionPerformed(ActionEvent e) {
                attempt++;
                if (hasFocus(component) || attempt >= MAX_ATTEMPT) {
                    timer.stop();
                    return;
                }
                component.requestFocusInWindow();
            }
        });
        timer.start();
    }

    private static boolean hasFocus(JComponent component) {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // A focused descendant counts as success, so focus landing inside a container that was
        // passed in also ends the retries.
        return focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, component);
    }
}
