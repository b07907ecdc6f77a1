/*
 * Long-key variant of DbComboBase that reads and writes the bound column as a long.
 */
package com.galdenix.lib.dataswing;

import com.borland.dx.dataset.DataSet;

/**
 * Combo box with Long keys, filled from a list DataSet and bound to a column.
 */
public class JBdbComboBoxLong extends DbComboBase<Long> {

    @Override
    Long readKey(DataSet ds, String col) {
        // Checked first so a null column becomes a null key rather than whatever getLong returns.
        return ds.isNull(col) ? null : ds.getLong(col);
    }

    @Override
    void writeKey(DataSet ds, String col, Long key) {
        if (key == null) {
            ds.setAssignedNull(col);
        } else {
            ds.setLong(col, key);
        }
    }

    @Override
    Long parseKey(String s) {
        // Surrounding spaces are trimmed: " 42 " gives 42, while text that is not a whole number,
        // such as "4.2", throws NumberFormatException.
        return Long.valueOf(s.trim());
    }

    @Override
    public void setKeyValue(Long key) {
        selectKey(key);
    }
}
