/*
 * Loading view that adds no members beyond those of LoadingView.
 */
package com.galdenix.beepos.view;

public interface AppView extends LoadingView {
    
}
