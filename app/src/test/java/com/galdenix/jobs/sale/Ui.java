/*
 * Drives modal dialogs in tests without a person at the keyboard. answer registers a callback per
 * window class and starts one shared Swing timer on the first call. Every 100 ms the timer scans
 * all windows and matches each by exact class or, failing that, by a registered abstract class it
 * extends. For each match it records the window's label texts in seen and queues the callback on
 * the event thread. The answered set keeps a window from being queued twice while its callback is
 * pending, and reset clears callbacks and records but leaves the timer running.
 */
package com.galdenix.jobs.sale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Answers the modal dialogs the screen opens, as the cashier would: a Swing timer finds each showing window of a
 * watched class and runs its answer once, keeping the window's label texts in {@link #seen}.
 */
final class Ui {

    /**
     * Written only from the timer's action, which Swing runs on the event thread. Each entry is
     * the window's simple class name, a colon and a space, then its label texts joined by single
     * spaces.
     */
    static final List<String> seen = new ArrayList<>();
    private static final Map<Class<?>, Consumer<Window>> answers = new ConcurrentHashMap<>();
    /**
     * Holds windows whose answer is queued but not yet run. add returning false stops a later tick
     * from queuing a second answer for the same window.
     */
    private static final Set<Window> answered = ConcurrentHashMap.newKeySet();
    private static Timer timer;

    private Ui() {
    }

    static synchronized void answer(Class<?> type, Consumer<Window> answer) {
        answers.put(type, answer);
        if (timer == null) {
            // Created once only, so later calls just add or replace a map entry. Nothing here ever
            // stops the timer, so it keeps polling until the JVM exits.
            timer = new Timer(100, e -> poll());
            timer.start();
        }
    }

    static synchronized void reset() {
        answers.clear();
        seen.clear();
    }

    private static void poll() {
        for (Window w : Window.getWindows()) {
            // An exact class match wins. The loop below only takes an abstract supertype while
            // this is still null, so with several matching abstract keys the first the map yields
            // is kept.
            Consumer<Window> a = answers.get(w.getClass());
            for (Map.Entry<Class<?>, Consumer<Window>> e : answers.entrySet()) {
                // an abstract class stands for all its dialogs
                if (a == null && Modifier.isAbstract(e.getKey().getModifiers()) && e.getKey().isInstance(w)) {
                    a = e.getValue();
                }
            }
            answer(w, a);
        }
    }

    private static void answer(Window w, Consumer<Window> a) {
        // Hidden windows, windows already queued and windows with no answer are skipped. Skipped
        // windows never reach seen.
        if (a != null && w.isShowing() && answered.add(w)) {
            seen.add(w.getClass().getSimpleName() + ": " + String.join(" ", texts(w, new ArrayList<>())));
            // Answered from a later event, so a dialog the answer opens does not stop the timer.
            SwingUtilities.invokeLater(() -> {
                try {
                    a.accept(w);
                } finally {
                    // Removed even when the answer throws, so a window that is still showing is
                    // answered again on a later tick.
                    answered.remove(w);
                }
            });
        }
    }

    private static List<String> texts(Container c, List<String> out) {
        for (Component k : c.getComponents()) {
            // Labels with null text add nothing. A JLabel is also a Container, so the recursion
            // below walks its children too.
            if (k instanceof JLabel l && l.getText() != null) {
                out.add(l.getText());
            }
            if (k instanceof Container kc) {
                texts(kc, out);
            }
        }
        return out;
    }

    /**
     * Runs the action the window binds to the key (WHEN_IN_FOCUSED_WINDOW on its root pane).
     */
    static void key(Object window, int keyCode, int modifiers) {
        JRootPane root = ((RootPaneContainer) window).getRootPane();
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        // Only the root pane's WHEN_IN_FOCUSED_WINDOW map is searched. A key bound only on an
        // inner component ends in the IllegalStateException below, and a window that is not a
        // RootPaneContainer fails the cast above.
        Object name = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
        Action action = name == null ? null : root.getActionMap().get(name);
        if (action == null) {
            throw new IllegalStateException("no action for " + ks + " in " + window.getClass().getSimpleName());
        }
        // Runs synchronously on the caller's thread, with the binding's name as the action
        // command.
        action.actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, String.valueOf(name)));
    }

    /**
     * The first text field of the window.
     */
    static JTextComponent text(Container c) {
        for (Component k : c.getComponents()) {
            // Read-only text components are passed over. The search is depth first in component
            // order, so the first editable one met is returned, or null when there is none.
            if (k instanceof JTextComponent t && t.isEditable()) {
                return t;
            }
            if (k instanceof Container kc && text(kc) != null) {
                return text(kc);
            }
        }
        return null;
    }
}
