// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface NavigationListener extends java.util.EventListener {
    void navigated(NavigationEvent event) throws Exception;
}
