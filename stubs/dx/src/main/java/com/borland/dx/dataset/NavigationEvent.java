// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.util.EventObject;

public class NavigationEvent extends EventObject {

    public NavigationEvent(Object source) {
        super(source);
    }
}
