// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface CalcFieldsListener extends java.util.EventListener {
    void calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted);
}
