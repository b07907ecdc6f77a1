/*
 * Callback for the Set PIN screen once the PIN has been saved.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.view.LoadingView;

public interface SetPinView extends LoadingView, RegistrationMessageView {

	void onPinSaved();
}
