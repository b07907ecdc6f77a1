/*
 * updateCache receives the changed rows as a DataSet and applies them to the implementation's own
 * cache.
 */
package com.galdenix.bee.bl;

import com.borland.dx.dataset.DataSet;

/**
 * A cached table that merges rows changed elsewhere into its own data set.
 */
public interface InstanceUpdate {
    public void updateCache(DataSet dataSet);
}
