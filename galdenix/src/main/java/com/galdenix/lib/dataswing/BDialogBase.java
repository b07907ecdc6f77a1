/*
 * Base for the modal selection dialogs. It binds Esc, F1 and F5 on the root pane and routes the
 * window close button to Cancel. Subclasses record a selection and then call OK, or let Cancel
 * clear it through resetSelection. Because the dialog is modal, the caller's setVisible(true)
 * returns only after OK or Cancel hides the dialog, and the caller then reads the selection.
 * setVisible also applies auto style and focuses the top focus component on each showing. The
 * message helpers wrap JOptionPane and, for errors, log first.
 */
package com.galdenix.lib.dataswing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;

/**
 * Modal dialog shared by JBDialog and JBDialogLong: Esc cancels (when enabled), F1 and F5 call
 * f1Action/f5Action, OK/Cancel close the dialog, the top focus component gets the focus each time it is shown.
 */
abstract class BDialogBase extends JDialog {

    /**
     * Esc cancels by default; the window close button cancels even when this is false.
     */
    private boolean escapeEnabled = true;
    private boolean autoStyle;
    private Component topFocusComponent;

    BDialogBase(Frame owner, String title) {
        super(owner, title, true);
        init();
    }

    BDialogBase(Dialog owner, String title) {
        super(owner, title, true);
        init();
    }

    private void init() {
        // The close button does not hide the dialog directly. windowClosing calls Cancel, so the
        // selection is always cleared on that path.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        JRootPane root = getRootPane();
        bind(root, KeyEvent.VK_ESCAPE, "bdlg.esc", () -> {
            if (escapeEnabled) {
                Cancel();
            }
        });
        bind(root, KeyEvent.VK_F1, "bdlg.f1", this::f1Action);
        bind(root, KeyEvent.VK_F5, "bdlg.f5", this::f5Action);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Cancel();
            }
        });
    }

    private static void bind(JRootPane root, int key, String name, Runnable r) {
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever child of the dialog has the focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
        root.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        });
    }

    /** Clears the selection the dialog returns. */
    public abstract void resetSelection();

    /** Accepts: closes the dialog keeping the selection set by the subclass. */
    protected void OK() {
        setVisible(false);
    }

    /** Cancels: clears the selection and closes the dialog. */
    protected void Cancel() {
        // The selection is cleared before hiding, because hiding a modal dialog returns control to
        // the caller, who then reads the selection.
        resetSelection();
        setVisible(false);
    }

    protected void f1Action() {
    }

    protected void f5Action() {
    }

    public void setEscapeEnabled(boolean escapeEnabled) {
        this.escapeEnabled = escapeEnabled;
    }

    public boolean isEscapeEnabled() {
        return escapeEnabled;
    }

    public void setTopFocusComponent(Component c) {
        topFocusComponent = c;
    }

    /** With auto style the dialog is packed and centred on its owner each time it is shown. */
    public void setAutoStyle(boolean autoStyle) {
        this.autoStyle = autoStyle;
    }

    @Override
    public void setVisible(boolean b) {
        // Packing and centring happen before super.setVisible, so the dialog appears at its final
        // size and place.
        if (b && autoStyle) {
            pack();
            setLocationRelativeTo(getOwner());
        }
        if (b && topFocusComponent != null) {
            Component c = topFocusComponent;
            // The focus request is queued rather than made here: the component is not yet showing,
            // and for a modal dialog super.setVisible(true) blocks until the dialog closes. The
            // queued request runs once the dialog is on screen.
            SwingUtilities.invokeLater(c::requestFocusInWindow);
        }
        super.setVisible(b);
    }

    public void showMessage(String message, Exception exception) {
        JOptionPane.showMessageDialog(this, text(message, exception), getTitle(),
                exception == null ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
    }

    public void showMessage(String message) {
        showMessage(message, (Exception) null);
    }

    /** Information message with a header (the title) and a body. */
    public void showMessage(String header, String body) {
        JOptionPane.showMessageDialog(this, body, header, JOptionPane.INFORMATION_MESSAGE);
    }

    /** Logs the error and shows it to the user. */
    public void showAutoErrorMessage(String message, Logger logger) {
        showAutoErrorMessage(message, null, logger);
    }

    public void showAutoErrorMessage(String message, Throwable throwable, Logger logger) {
        showErrorMessage(message, throwable, logger);
    }

    public void showErrorMessage(String message, Throwable throwable, Logger logger) {
        if (logger != null) {
            logger.error(message, throwable);
        }
        JOptionPane.showMessageDialog(this, text(message, throwable), getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /** Logs the error and asks whether to retry; true means retry. */
    public boolean showRetryMessage(String message, Throwable throwable, Logger logger) {
        if (logger != null) {
            logger.error(message, throwable);
        }
        Object[] options = {"Retry", "Cancel"};
        // Only "Retry" (option 0) returns true. Cancel or closing the box (CLOSED_OPTION, -1)
        // returns false.
        return JOptionPane.showOptionDialog(this, text(message, throwable), getTitle(), JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, options, options[0]) == 0;
    }

    private static String text(String message, Throwable t) {
        // Example: message "Save failed" with an exception whose message is "timeout" gives "Save
        // failed\ntimeout". A null throwable, or one without a message, leaves the message
        // unchanged.
        return t == null || t.getMessage() == null ? message : message + "\n" + t.getMessage();
    }
}
