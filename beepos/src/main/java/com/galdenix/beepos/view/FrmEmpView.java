package com.galdenix.beepos.view;

/**
 * View contract adding a single indicateNew callback to the base view.
 */
public interface FrmEmpView extends BaseView {
    void indicateNew();
}
