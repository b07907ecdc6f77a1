/*
 * Keeps the POS view that a sale screen talks to; only the constructor sets it.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.view.POSView;

public class POSSalePresenter {

    private final POSView view;
    
    public POSSalePresenter(POSView view) {
        this.view = view;
    }
}
