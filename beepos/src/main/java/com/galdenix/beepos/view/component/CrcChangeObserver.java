/*
 * Callback that receives a Code string from a CrcChangeSubject it has been added to.
 */
package com.galdenix.beepos.view.component;

public interface CrcChangeObserver {
    public void updateCrc(String Code);
}
