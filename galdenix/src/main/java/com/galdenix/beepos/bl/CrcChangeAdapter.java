/*
 * Supplies a new currency id on demand through getNewCrc.
 */
package com.galdenix.beepos.bl;

public interface CrcChangeAdapter {
    public Long getNewCrc();
}
