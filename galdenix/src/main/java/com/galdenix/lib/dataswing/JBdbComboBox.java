/*
 * String-key variant of DbComboBase: keys are read and written as the column's string value, and
 * text is used as the key unchanged.
 */
package com.galdenix.lib.dataswing;

import com.borland.dx.dataset.DataSet;

/**
 * Combo box with String keys, filled from a list DataSet or fixed items and bound to a column.
 */
public class JBdbComboBox extends DbComboBase<String> {

    @Override
    String readKey(DataSet ds, String col) {
        return ds.getString(col);
    }

    @Override
    void writeKey(DataSet ds, String col, String key) {
        // A null key is written as an assigned null, not as an empty string.
        if (key == null) {
            ds.setAssignedNull(col);
        } else {
            ds.setString(col, key);
        }
    }

    @Override
    String parseKey(String s) {
        return s;
    }

    @Override
    public void setKeyValue(String key) {
        selectKey(key);
    }

    /** Fixed items; each item is its own key. */
    public void setItems(String[] items) {
        // The items become the keys, so each item is both what is shown and what is stored.
        setKeys(items);
    }
}
