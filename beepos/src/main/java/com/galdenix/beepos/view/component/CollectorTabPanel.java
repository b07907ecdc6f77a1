/*
 * An abstract tab panel that also holds a BTable passed in through setCollectorTable; subclasses
 * still implement the tab methods.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.data.BTable;

public abstract class CollectorTabPanel extends BTabPanel {

    private BTable collectorTable;

    public void setCollectorTable(BTable collectorTable) {
        this.collectorTable = collectorTable;
    }

    
}
