/*
 * Lets job tests drive Swing dialogs without a user. Its helpers press keys through a window's
 * root-pane bindings, read private fields by reflection, and walk the component tree for showing
 * windows, OK buttons and label text. onEdt and edt run code on the event thread and bring back
 * its result or exception. watch polls the window list from its own thread and queues an answer on
 * the event thread for each newly shown modal dialog. That answer can be answer below or a test's
 * own handler that clicks a button or disposes the dialog.
 */
package com.galdenix.jobs;

import java.awt.Dialog;
import java.awt.Window;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/** What the job tests use to answer the program's dialogs: bound keys, private fields, the OK button, the showing window. */
public final class SwingProbe {

    private SwingProbe() {
    }

    /**
     * Same as the three-argument form, with no modifier keys held.
     */
    public static void key(Window d, int keyCode) {
        key(d, keyCode, 0);
    }

    /** Presses a key bound in the window's root pane. */
    public static void key(Window d, int keyCode, int modifiers) {
        // The cast needs a RootPaneContainer such as a JDialog or JFrame; any other window throws
        // ClassCastException here.
        javax.swing.JRootPane root = ((javax.swing.RootPaneContainer) d).getRootPane();
        // Looks in the WHEN_IN_FOCUSED_WINDOW map, so the bound action is found without the window
        // having keyboard focus; the key must be bound there or no action is found and the call
        // fails.
        Object name = root.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(javax.swing.KeyStroke.getKeyStroke(keyCode, modifiers));
        // The action is called directly with the binding name as its command, so it runs on the
        // calling thread; callers put this on the event thread.
        root.getActionMap().get(name).actionPerformed(new java.awt.event.ActionEvent(root, 0, String.valueOf(name)));
    }

    /** A private field of a screen, by name (its superclasses' too). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // Walks from the runtime class up through each superclass, so a field declared in a parent
        // screen class is still found; the first class declaring the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                // Lifts the private access check so the field can be read.
                f.setAccessible(true);
                // The cast is unchecked; asking for the wrong T only fails with ClassCastException
                // where the caller uses the value.
                return (T) f.get(o);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /** The showing window of that type, or null. */
    public static <T> T showing(Class<T> type) {
        // Window.getWindows also lists hidden and disposed windows, so only a showing one counts;
        // the first match in that list is returned.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** The value computed on the event thread. */
    @SuppressWarnings("unchecked")
    public static <T> T onEdt(Callable<T> value) throws Exception {
        // One-element arrays carry the result and the exception out of the lambda, because
        // captured locals must be effectively final.
        Object[] out = new Object[1];
        Exception[] err = new Exception[1];
        // invokeAndWait blocks until the task is done and throws an Error if called from the event
        // thread itself, so this is for the test thread only.
        SwingUtilities.invokeAndWait(() -> {
            try {
                out[0] = value.call();
            } catch (Exception ex) {
                // Only Exceptions are caught; an Error such as a failed assertion inside the task
                // comes out of invokeAndWait wrapped in InvocationTargetException instead.
                err[0] = ex;
            }
        });
        if (err[0] != null) {
            // The task's own exception is rethrown unwrapped, so the caller sees the original type
            // and message.
            throw err[0];
        }
        return (T) out[0];
    }

    /** Runs the code on the event thread; what it throws is thrown here. */
    public static void edt(ThrowingRunnable r) throws Exception {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** The first component of that type inside a window or panel, or null. */
    public static <T> T find(java.awt.Container c, Class<T> type) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            // Depth-first: a component is tested before its children, and hidden components are
            // searched too.
            T t = k instanceof java.awt.Container kc ? find(kc, type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * A daemon thread that, every 200 ms, logs each newly shown modal dialog as line(d) and hands it to answer on the
     * event thread.
     */
    public static Thread watch(List<String> log, Function<Dialog, String> line, Consumer<Dialog> answer) {
        Thread t = new Thread(() -> {
            // Local to the polling thread, so no other thread touches it.
            Set<Window> seen = new HashSet<>();
            while (!Thread.currentThread().isInterrupted()) {
                // Windows no longer showing are forgotten, so a reused dialog shown again is
                // answered again.
                seen.removeIf(w -> !w.isShowing());
                for (Window w : Window.getWindows()) {
                    // seen.add is false for a dialog already handled, so each showing of a dialog
                    // is logged and answered once.
                    if (w instanceof Dialog d && d.isModal() && d.isShowing() && seen.add(d)) {
                        // Locks the list because tests read it from their own thread while this
                        // thread appends.
                        synchronized (log) {
                            log.add(line.apply(d));
                        }
                        // The answer is queued, not waited for, so polling goes on; a dialog the
                        // answer leaves open stays in seen and is not answered again until it
                        // hides.
                        SwingUtilities.invokeLater(() -> answer.accept(d));
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    // An interrupt during the sleep ends the thread; one arriving between sleeps
                    // is caught by the loop test.
                    return;
                }
            }
        });
        // Daemon, so a watcher left running does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** The label texts inside a container, each after a space. */
    public static String texts(java.awt.Container c) {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component k : c.getComponents()) {
            // A JLabel is itself a Container, but its children are never searched because the
            // first branch takes it; null texts are skipped. A panel holding labels A and B gives
            // " A B".
            if (k instanceof javax.swing.JLabel l && l.getText() != null) {
                sb.append(' ').append(l.getText());
            } else if (k instanceof java.awt.Container cc) {
                sb.append(texts(cc));
            }
        }
        return sb.toString();
    }

    /** Answers a shown dialog by its class from answers, else presses its OK button, and closes it if still shown. */
    public static void answer(Dialog d, java.util.Map<Class<?>, Consumer<Dialog>> answers) {
        // A dialog closed before this queued answer ran is left alone.
        if (!d.isShowing()) {
            return;
        }
        // Matched by exact class, so a subclass of a mapped dialog falls back to the OK path.
        Consumer<Dialog> a = answers.get(d.getClass());
        if (a != null) {
            a.accept(d);
            // A custom answer is left to close the dialog itself.
            return;
        }
        AbstractButton ok = button(d);
        if (ok != null) {
            ok.doClick();
        }
        // Disposed when there was no OK button or clicking it did not close the dialog.
        if (d.isShowing()) {
            d.dispose();
        }
    }

    public static AbstractButton button(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            // String.valueOf turns a null text into "null" rather than throwing; any showing
            // button whose text contains OK anywhere matches, searched depth-first.
            if (k instanceof AbstractButton b && b.isShowing() && String.valueOf(b.getText()).contains("OK")) {
                return b;
            }
            AbstractButton found = k instanceof java.awt.Container cc ? button(cc) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
