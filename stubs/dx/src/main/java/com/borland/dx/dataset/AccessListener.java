// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface AccessListener extends java.util.EventListener {
    void accessChange(AccessEvent event);
}
