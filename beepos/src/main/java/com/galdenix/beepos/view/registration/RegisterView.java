/*
 * Callbacks for the register form: Otp sent, account still verified, and focus on a given field.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.view.LoadingView;

public interface RegisterView extends LoadingView, RegistrationMessageView {

	public enum Field {
		NAME, PHONE, EMAIL, PASSWORD, CONFIRMATION, TERMS
	}

	void onOtpSent();

	void onStillVerified();

	void focusField(Field field);
}
