/*
 * Loading view that adds a single operation, resetJCboPOS.
 */
package com.galdenix.beepos.view;

public interface ConfigView extends LoadingView {

    void resetJCboPOS();
}
