// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface DataChangeListener extends java.util.EventListener {
    void dataChanged(DataChangeEvent event) throws Exception;
    void postRow(DataChangeEvent event) throws Exception;
}
