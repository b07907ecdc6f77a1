// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface ColumnChangeListener extends java.util.EventListener {
    void changed(DataSet dataSet, Column column, Variant value) throws Exception;
    void validate(DataSet dataSet, Column column, Variant value) throws Exception;
}
