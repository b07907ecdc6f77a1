/*
 * Appends further pages of rows to a JBdbTable as the user scrolls near its bottom. The caller
 * sets the query, table and scroll pane, plus the page size, threshold and listener if wanted,
 * then calls setupLazyLoad once. Each scroll change that comes near enough to the bottom, while
 * the table holds every row loaded so far, fetches the next LIMIT/OFFSET page and copies its rows
 * into the table's dataset.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.listener.PartialLoadListener;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.dataswing.JBdbTable;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PartialLoadJTable {
    /**
     * Threshold in rows; 0 loads only when scrolled fully to the bottom.
     */
    private int rowBeforeLoad = 0;
    private int mLimit = 50;
    /**
     * Pages fetched after the first; reset returns it to 0 for a new query.
     */
    private int mCounter = 0;
    private final QueryDataSet qds = new QueryDataSet();
    private StringBuffer query;
    private JBdbTable bPosTbl;
    private JScrollPane jScrollPane;
    boolean isLoading = false;
    private PartialLoadListener partialLoadListener;

    public void setQuery(StringBuffer query) {
        this.query = query;
    }

    public void setRowBeforeLoad(int rowBeforeLoad) {
        this.rowBeforeLoad = rowBeforeLoad;
    }

    public void setmLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    public void setbPosTbl(JBdbTable bPosTbl) {
        this.bPosTbl = bPosTbl;
    }

    public void setjScrollPane(JScrollPane jScrollPane) {
        this.jScrollPane = jScrollPane;
    }

    public void setPartialLoadListener(PartialLoadListener partialLoadListener) {
        this.partialLoadListener = partialLoadListener;
    }
    
    public void reset(){
        mCounter = 0;
    }

    public void setupLazyLoad() {
        final JScrollBar scrollBar = jScrollPane.getVerticalScrollBar();
        // Row height is read once here, so a later change to it is not seen by the threshold test.
        final int rh = bPosTbl.getRowHeight();
        scrollBar.getModel().addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent event) {
                        BoundedRangeModel model = (BoundedRangeModel) event.getSource();
                        int extent = model.getExtent();
                        int maximum = model.getMaximum();
                        // diff is the number of pixels below the visible area: maximum 1000, value
                        // 700 and extent 250 give 50, which loads when rowBeforeLoad is 3 and rows
                        // are 20 pixels high (50 <= 60).
                        int value = model.getValue() + extent;
                        int diff = maximum - value;

                        // A short page stops further loads: with limit 50 and counter 1 the table
                        // needs 100 rows, so 80 rows means the data is exhausted. A limit of 0
                        // disables loading.
                        if (mLimit != 0
                                && bPosTbl.getRowCount() >= mLimit * (mCounter + 1)
                                && Math.floor(diff) <= rowBeforeLoad * rh) {
                            LoadNextData();
                        }
                    }
                });
    }

    private void LoadNextData() {
        // Returns early from a nested call made while rows are still being added.
        if (isLoading) {
            return;
        }
        ScreenManager.setCursorThinking(bPosTbl);
        isLoading = true;

        mCounter++;

       
        if (qds.isOpen()) {
            qds.close();
        }

        // The stored query plus the page clause; limit 50 and counter 1 give OFFSET 50.
        qds.setQuery(new QueryDescriptor(
                BDM.getDefault().getDatabase(),
                query.toString() + " LIMIT " + mLimit + " OFFSET " + (mLimit * mCounter)));
        qds.open();

        DataSet ds = bPosTbl.getDataSet();
        DataRow dr = new DataRow(ds);
        // Rows are copied one at a time through a DataRow shaped like the table's dataset, so the
        // query's columns must match it.
        for (int i = 0; i < qds.getRowCount(); i++) {
            qds.goToRow(i);
            qds.copyTo(dr);
            ds.addRow(dr);
        }
        if (partialLoadListener != null) {
            partialLoadListener.doAfterLoad(mCounter);
        }
        
        isLoading = false;
        ScreenManager.setCursorDefault(bPosTbl);
    }
}
