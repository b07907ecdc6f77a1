/*
 * Implementations are Runnable, so their run method is what a Thread executes.
 */
package com.galdenix.lib;

/**
 * A list cache that loads itself on a background thread: Load starts the thread, whose run calls
 * loadingProcess.
 */
public interface BThread extends Runnable {

    void Load();

    void loadingProcess();
}
