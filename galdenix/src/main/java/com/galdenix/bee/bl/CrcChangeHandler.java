/*
 * Same contract as BranchIdChangeHandler, applied to the currency column instead of the branch.
 */
package com.galdenix.bee.bl;

/**
 * Asked by a master table before its crc_id changes while detail rows exist: getDetailCount gives
 * the number of detail rows, and a false proceedChange vetoes the change.
 */
public interface CrcChangeHandler {
    public int getDetailCount();

    public boolean proceedChange();
}
