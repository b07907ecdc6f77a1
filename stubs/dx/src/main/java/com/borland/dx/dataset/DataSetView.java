// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

/** A second cursor, with its own filter and sort, over the rows of a StorageDataSet. */
public class DataSetView extends DataSet {

    public void setStorageDataSet(StorageDataSet storageDataSet) {
        post();
        storage = storageDataSet;
        editRow = null;
        cur = 0;
        refilter();
    }

    @Override
    public boolean open() {
        if (storage != null && !storage.isOpen()) {
            storage.open();
        }
        return super.open();
    }
}
