// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface RowFilterListener extends java.util.EventListener {
    void filterRow(ReadRow row, RowFilterResponse response);
}
