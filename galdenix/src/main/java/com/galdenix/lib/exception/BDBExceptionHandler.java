/*
 * Turns an exception into a modal error dialog whose text comes from BHelp's detail string. The
 * shorter overloads pass null for the dataset and the parent.
 */
package com.galdenix.lib.exception;

import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows an error raised while editing a dataset (e.g. a vetoed column change) to the user, then
 * returns the focus to the component being edited.
 */
public class BDBExceptionHandler {

    private static BDBExceptionHandler singleton;

    /**
     * Lazily created shared instance; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized BDBExceptionHandler getInstance() {
        if (singleton == null) {
            singleton = new BDBExceptionHandler();
        }
        return singleton;
    }

    public static void handleException(Exception ex) {
        handleException(null, null, ex);
    }

    public static void handleException(DataSet ds, Exception ex) {
        handleException(ds, null, ex);
    }

    public static void handleException(DataSet ds, Component parent, Exception ex) {
        String message = BHelp.getExceptionDetail(ex).trim();
        // The dialog is owned by the parent's window, or by a default frame when parent is null. A
        // blank detail falls back to the exception's toString, so the dialog is never empty.
        JOptionPane.showMessageDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent),
                message.isEmpty() ? String.valueOf(ex) : message, "Error", JOptionPane.ERROR_MESSAGE);
        // showMessageDialog blocks until the user closes it, so focus goes back to the edited
        // component only after the message is dismissed.
        if (parent != null) {
            parent.requestFocusInWindow();
        }
    }
}
