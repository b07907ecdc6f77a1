/*
 * Callback that ConfMgr and FileInfo implement to drop their cached singletons.
 */
package com.galdenix.beepos.updater.bl;

public interface InstanceObserver {
    public void doUpdate();
}
