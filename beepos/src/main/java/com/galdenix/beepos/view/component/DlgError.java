package com.galdenix.beepos.view.component;

/**
 * Modal error message with one OK button, shown by the constructor. isConfirmation() is true
 * only after OK, F12 or Enter.
 */
public class DlgError extends BMessageDlg {

    public DlgError(String message) {
        this(message, 24);
    }

    public DlgError(String message, int size) {
        this(message, size, 0, 0);
    }

    public DlgError(String message, int size, int width, int height) {
        btnYes.setText("OK");
        pnlButton.add(btnYes);
        display(message, size, width, height);
    }
}
