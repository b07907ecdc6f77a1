/*
 * Callback object whose variable-argument action does nothing unless a subclass overrides it.
 */
package com.galdenix.beepos.view.abstraction;

public abstract class ContentAction {
    public void doAction(Object... object){};
}
