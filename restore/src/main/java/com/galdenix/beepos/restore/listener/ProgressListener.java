/*
 * Callback for a long-running task to report progress text and completion.
 */
package com.galdenix.beepos.restore.listener;

public interface ProgressListener {
    void doUpdate(boolean indeterminate, int progress, String cmd);
    void doFinish();
}
