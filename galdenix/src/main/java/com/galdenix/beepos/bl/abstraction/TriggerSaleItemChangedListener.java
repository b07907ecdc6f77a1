/*
 * Declares a callback that receives a sale detail, a column list, the sale dataset, the changed
 * column and that column's new value.
 */
package com.galdenix.beepos.bl.abstraction;

import com.galdenix.beepos.bl.BTSDetail;
import com.galdenix.lib.BArrayString;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

public interface TriggerSaleItemChangedListener {

  public void triggerItemChanged(BTSDetail detail, BArrayString columns,
                                 DataSet dsSale, Column column, Variant modifiedVariant);

}
