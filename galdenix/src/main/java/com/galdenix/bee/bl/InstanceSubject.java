/*
 * ConsDList and RcvType reach this through InstanceMgr, calling addObserver when their getInstance
 * first builds them.
 */
package com.galdenix.bee.bl;

/**
 * The subject side of the observer pair. notifyObserver is the point where observers receive
 * doUpdate.
 */
public interface InstanceSubject {
    public void addObserver(InstanceObserver instanceObserver);
    public void removeObserver(InstanceObserver o);
    public void notifyObserver();
}
