/*
 * Contract for presenters that expose a data state and a model of type T.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.lib.dataswing.BdbState;

public interface BasePresenter<T> {
    BdbState getState();
    T getModel();
}
