/*
 * Callback pair: filter admits data rows, accept receives a picked hint's numeric and text keys.
 */
package com.galdenix.beepos.view.intellihint;

import com.borland.dx.dataset.ReadRow;

public interface IntelliHintAcceptLong
{
    boolean filter(ReadRow rr);
    void accept(Long intKeyValue, String keyValue);
}
