/*
 * Callbacks for the database provisioning screen: a status text, then ready or failed.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.view.LoadingView;

public interface DbProvisionView extends LoadingView, RegistrationMessageView {

	void showStatus(String status);

	void onDatabaseReady();

	void onDatabaseFailed();
}
