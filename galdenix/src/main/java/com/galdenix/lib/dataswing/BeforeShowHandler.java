/*
 * Callback a picker runs immediately before its dialog is displayed.
 */
package com.galdenix.lib.dataswing;

/**
 * Called by a picker just before it shows its dialog.
 */
public interface BeforeShowHandler {

    void beforeShow();
}
