/*
 * A single-method interface, so a lambda can serve as the fallback finder; the key arrives as a
 * Variant of any column type.
 */
package com.galdenix.bee.bl.function;

import com.borland.dx.dataset.Variant;

/**
 * A second source the code lookups fall back on when their own table holds no row for the key:
 * returns resultColumn of the row whose column equals value, or null when there is none.
 */
public interface DataSetFinder {
    public String find(String column, Variant value, String resultColumn);
}
