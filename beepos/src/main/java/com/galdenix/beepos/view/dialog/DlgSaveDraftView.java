/*
 * Two calls the presenter uses to open and close the draft dialog, plus a message method that by
 * default goes through MessageUtil.showMessage.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.dialog.message.MessageUtil;

/**
 * The draft-saving dialog as DlgSaveDraftPresenter drives it.
 */
public interface DlgSaveDraftView {

    void showView();

    void hideView();

    default void showInfoMessage(String message) {
        MessageUtil.showMessage(message);
    }
}
