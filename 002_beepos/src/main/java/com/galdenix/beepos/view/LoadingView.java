package com.galdenix.beepos.view;

import org.openide.util.Exceptions;

public interface LoadingView {
    void showLoading();
    void showMessage(String message);
    void hideLoading();
    
    default void showErrorMessage(Throwable throwable){
        Exceptions.printStackTrace(throwable);
    }
}
