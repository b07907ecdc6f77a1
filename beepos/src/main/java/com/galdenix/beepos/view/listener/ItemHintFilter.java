/*
 * Implementations return true to keep a row among the offered hints and false to hide it.
 */
package com.galdenix.beepos.view.listener;

import com.borland.dx.dataset.ReadRow;

/**
 * Extra condition on the item rows offered as hints in a transaction's item column.
 */
public interface ItemHintFilter {

    boolean accept(ReadRow row);
}
