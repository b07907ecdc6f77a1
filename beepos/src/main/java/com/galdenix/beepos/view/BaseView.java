/*
 * Default message handling for views: information and errors both open a DlgError, and the
 * exception variant also prints the throwable to standard output. getViewUI casts the view itself,
 * so implementers must be Components.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.view.component.DlgError;

import java.awt.Component;

public interface BaseView
{
    default void showInfoMessage(String information){
        new DlgError(information);
    }
    default void showErrorMessage(String errorMessage){
        new DlgError(errorMessage);
    }
    default void showErrorMessage(String errorMessage, Throwable ex){
        new DlgError(errorMessage);
        System.out.println(ex);
    }
    
    default Component getViewUI() {
        return (Component) this;
    }
}
