/*
 * Adds no members; implementers need only LoadingView's loading and message methods.
 */
package com.galdenix.beepos.view;

public interface LoginView extends LoadingView{

}
