/*
 * View contract with a loading indicator. showMessage forwards to the three-argument
 * showErrorMessage with null, and bare throwables go only to the NetBeans Exceptions stack-trace
 * printer.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.view.dialog.message.MessageView;

import org.openide.util.Exceptions;

public interface LoadingView extends MessageView {
    void showLoading();
    void hideLoading();

    default void showMessage(String message, Exception exception){
        showErrorMessage(message, exception, null);
    }
    
    default void showErrorMessage(Throwable throwable){
        Exceptions.printStackTrace(throwable);
    }
}
