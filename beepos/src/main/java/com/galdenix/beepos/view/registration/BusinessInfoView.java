/*
 * Callbacks for the business-info screen: loaded business types and regencies, the sign-up
 * outcomes, and a request to focus one field.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.registration.NamedOption;
import com.galdenix.beepos.view.LoadingView;

import java.util.List;

public interface BusinessInfoView extends LoadingView, RegistrationMessageView {

	public enum Field {
		COMPANY, BUSINESS, BUSINESS_OTHER, REGENCY, ADDRESS
	}

	void onBusinessTypesLoaded(List<NamedOption> options);

	void onRegenciesLoaded(List<NamedOption> regencies);

	void onSignedUp();

	void onVerificationExpired();

	void onEmailTaken();

	void focusField(Field field);
}
