/*
 * Logs every message shown by a registration screen to RegistrationLog before the normal
 * MessageView display. Each dialog header and body therefore also lands in the registration log.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.dialog.message.MessageView;

public interface RegistrationMessageView extends MessageView {

	@Override
	default void showMessage(String messageHeader) {
		// A header-only message is logged with a null body.
		RegistrationLog.message(messageHeader, null);
		MessageView.super.showMessage(messageHeader);
	}

	@Override
	default void showMessage(String messageHeader, String messageBody) {
		RegistrationLog.message(messageHeader, messageBody);
		MessageView.super.showMessage(messageHeader, messageBody);
	}
}
