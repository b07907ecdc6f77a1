// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.util.EventObject;

public class DataChangeEvent extends EventObject {

    private final int id;

    public DataChangeEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
