/*
 * Registry for CrcChangeObserver instances, with add and remove plus a fireCrcChange call whose
 * delivery to them is left to implementations.
 */
package com.galdenix.beepos.view.component;

public interface CrcChangeSubject {
    public void addCrcChangeObserver(CrcChangeObserver observer);
    public void removeCrcChangeObserver(CrcChangeObserver observer);
    public void fireCrcChange();
}
