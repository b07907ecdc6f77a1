/*
 * Two overloads: one imports from a list of reference numbers, the other from a single one; both
 * report failure through MemorizedException.
 */
package com.galdenix.bee.bl.util.memorized;

import java.util.ArrayList;

/**
 * A transaction that copies its values from one or more memorized transactions, given by their
 * reference numbers.
 */
public interface MemorizedSubject {
    public void importMemorized(ArrayList<String> memorizedRefs) throws MemorizedException;

    public void importMemorized(String memorizedRef) throws MemorizedException;
}
