/*
 * One callback per renumbered row, with both the old and new numbers given as short values.
 */
package com.galdenix.bee.bl.abstraction;

/**
 * Told each old/new pair while detail rows are renumbered.
 */
public interface RenumberingListener {
    public void updated(short oldNumber, short newNumber);
}
