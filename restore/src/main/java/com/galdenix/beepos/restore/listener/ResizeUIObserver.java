/*
 * Implemented by components that re-lay themselves out when notified.
 */
package com.galdenix.beepos.restore.listener;

public interface ResizeUIObserver {
     void doResize();
}
