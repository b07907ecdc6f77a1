// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public class RowFilterResponse {

    boolean added;

    public void add() {
        added = true;
    }

    public void ignore() {
        added = false;
    }
}
