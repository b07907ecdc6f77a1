/*
 * Adds to TableUtil a helper that switches row deletion and row appending on a BPosTbl together,
 * both set to the inverse of readOnly.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.lib.dataswing.util.TableUtil;

class TableUtilCustom extends TableUtil
{
     public static void setReadOnlyTable(BPosTbl table, boolean readOnly)
     {
        table.setEnableDeleteAction(!readOnly);
        table.setEnabledAppendRow(!readOnly);
     }
}
