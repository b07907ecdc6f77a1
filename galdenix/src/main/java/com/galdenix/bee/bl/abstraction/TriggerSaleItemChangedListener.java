/*
 * Declares a single callback for sale-detail column changes and passes all of its context as
 * arguments; the new value arrives as a Variant, so the implementer reads it according to the
 * column's type.
 */
package com.galdenix.bee.bl.abstraction;

import com.galdenix.bee.bl.BTSDetail;
import com.galdenix.lib.BArrayString;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

/**
 * Listener for a changed watched column on a sale detail row; the callback receives the detail,
 * the watched columns, the dataset, the column and the new value.
 */
public interface TriggerSaleItemChangedListener {

    public void triggerItemChanged(BTSDetail detail, BArrayString columns,
                                   DataSet dsSale, Column column, Variant modifiedVariant);
}
