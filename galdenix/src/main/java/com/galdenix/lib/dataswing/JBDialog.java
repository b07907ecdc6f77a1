/*
 * Holds the result of a selection dialog as a String id plus an object of type T. Code inside the
 * dialog sets them, and the caller reads them after the dialog closes.
 */
package com.galdenix.lib.dataswing;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Modal selection dialog returning a String id and an object of type T.
 */
public class JBDialog<T> extends BDialogBase {

    private String selectedID;
    private T selectedObject;

    public JBDialog(Frame owner, String title) {
        super(owner, title);
    }

    public JBDialog(Dialog owner, String title) {
        super(owner, title);
    }

    public String getSelectedID() {
        return selectedID;
    }

    public void setSelectedID(String selectedID) {
        this.selectedID = selectedID;
    }

    public T getSelectedObject() {
        return selectedObject;
    }

    public void setSelectedObject(T selectedObject) {
        this.selectedObject = selectedObject;
    }

    /**
     * Both results go back to null, which JBSPicker reads as no choice and then keeps its current
     * key.
     */
    @Override
    public void resetSelection() {
        selectedID = null;
        selectedObject = null;
    }
}
