/*
 * Implementations clear a static cached instance in doUpdate, as ConsDList and RcvType do.
 */
package com.galdenix.bee.bl;

/**
 * Registered with an InstanceSubject. The implementations drop or reload their cached singleton
 * when doUpdate is called.
 */
public interface InstanceObserver {
    public void doUpdate();
}
