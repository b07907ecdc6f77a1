/*
 * A query dataset that records each enableDataSetEvents call, starting at true, so code that turns
 * events off can later restore the earlier state.
 */
package com.galdenix.lib.data;

import com.borland.dx.sql.dataset.QueryDataSet;

/**
 * The query dataset of a BTable; remembers whether its events are currently enabled.
 */
public class BTableDataSet extends QueryDataSet {

    private boolean dataSetEventsEnable = true;

    @Override
    public void enableDataSetEvents(boolean enable) {
        super.enableDataSetEvents(enable);
        dataSetEventsEnable = enable;
    }

    public boolean isDataSetEventsEnable() {
        return dataSetEventsEnable;
    }
}
