/*
 * Logs a user in through the shared BAuthMgr and opens the main menu from the price-check panel
 * after resetting shared instances. loginByEmail judges success by a non-null user ID after the
 * attempt. An exception from login is only printed, so the result depends on whatever user ID the
 * manager holds afterwards.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.LoginView;
import com.galdenix.beepos.view.impl.PnlCheckPrice;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.lib.security.BAuthMgr;

import org.openide.util.Exceptions;

public class LoginPresenter {
    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }
    
    public boolean loginByEmail(String username, String password) {
        BAuthMgr authMgr = BAuthMgr.getDefault();
        try {
            // A null password is passed on as null, not as an empty array.
            authMgr.login(username, password != null ? password.toCharArray() : null);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        
        return authMgr.getUserID() != null;
    }
    
    public void startFrmMainMenu() {
        view.showLoading();
        beforeStartApp();
        PnlCheckPrice pnl = PnlCheckPrice.getInstance();
        pnl.showMainMenu();
        view.hideLoading();
    }
    
    private void beforeStartApp() {
        // Observers are notified first, then the instance registry is cleared; this happens before
        // the main menu is shown.
        InstanceMgr.getInstance().notifyObserver();
        InstanceMgr.getInstance().clear();
        SystemProperties p = SystemProperties.getDefault();
    }
}
