/*
 * Holds the result of a selection dialog as a Long id plus an untyped object. Code inside the
 * dialog sets them, and the caller reads them after it closes.
 */
package com.galdenix.lib.dataswing;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Modal selection dialog returning a Long id and an object.
 */
public class JBDialogLong extends BDialogBase {

    private Long selectedID;
    private Object selectedObject;

    public JBDialogLong(Frame owner, String title) {
        super(owner, title);
    }

    public JBDialogLong(Dialog owner, String title) {
        super(owner, title);
    }

    public Long getSelectedID() {
        return selectedID;
    }

    public void setSelectedID(Long selectedID) {
        this.selectedID = selectedID;
    }

    public Object getSelectedObject() {
        return selectedObject;
    }

    public void setSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
    }

    /**
     * Both results go back to null; JBPickerPOSLong passes a null id on from chooseInDialog as its
     * result.
     */
    @Override
    public void resetSelection() {
        selectedID = null;
        selectedObject = null;
    }
}
