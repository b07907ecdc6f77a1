/*
 * Callbacks for the Otp screen: confirmed, resent, rejected, or email already taken.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.view.LoadingView;

public interface OtpView extends LoadingView, RegistrationMessageView {

	void onOtpConfirmed();

	void onOtpResent();

	void onOtpRejected();

	void onEmailTaken();
}
