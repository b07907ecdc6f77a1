package com.galdenix.jobs;

import java.awt.Window;

import javax.swing.AbstractButton;

/** What the job tests use to answer the program's dialogs: bound keys, private fields, the OK button. */
public final class SwingProbe {

    private SwingProbe() {
    }

    public static void key(Window d, int keyCode) {
        javax.swing.JRootPane root = ((javax.swing.RootPaneContainer) d).getRootPane();
        Object name = root.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).get(javax.swing.KeyStroke.getKeyStroke(keyCode, 0));
        root.getActionMap().get(name).actionPerformed(new java.awt.event.ActionEvent(root, 0, String.valueOf(name)));
    }

    public static Object field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ex) {
                if (c.getSuperclass() == null) {
                    throw ex;
                }
            }
        }
    }

    public static AbstractButton button(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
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
