package com.galdenix.beepos.view;

/**
 * Loading view that also receives access and refresh tokens through setters.
 */
public interface DatabaseView extends LoadingView{
    void Setaccess_token(String access_token);
    void Setrefresh_token(String refresh_token);  
}
