/*
 * Loading view that also answers the isDatabaseOne query.
 */
package com.galdenix.beepos.view;

public interface ApiKeyView extends LoadingView{
    boolean isDatabaseOne();
}
