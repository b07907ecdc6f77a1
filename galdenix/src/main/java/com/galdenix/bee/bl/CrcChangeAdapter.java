/*
 * One method: implementations return the currency code the detail rows should use at the moment of
 * the call.
 */
package com.galdenix.bee.bl;

/**
 * Implemented by the transaction that supplies its detail rows with the current currency code.
 */
public interface CrcChangeAdapter {
    public String getNewCrc();
}
