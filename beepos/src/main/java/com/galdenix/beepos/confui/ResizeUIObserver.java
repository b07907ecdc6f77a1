package com.galdenix.beepos.confui;

/**
 * Handler for resize main frame
 */
public interface ResizeUIObserver {
    /**
     * Called once for each registration whenever the subject's notifyObserver runs.
     */
    public void doResize();
}
