/*
 * Callback through which a picker vets candidate rows and receives the chosen value.
 */
package com.galdenix.beepos.view.intellihint;

import com.borland.dx.dataset.ReadRow;

public interface IntelliHintAccept {
    boolean filter(ReadRow rr);
    void accept(String accepted);
}
