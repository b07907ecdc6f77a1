/*
 * Callbacks for the product upload screen: progress as completed of total, log lines, finish, and
 * a per-product failure with a blocking flag.
 */
package com.galdenix.beepos.view.registration;

import com.galdenix.beepos.view.LoadingView;

public interface ProductUploadView extends LoadingView, RegistrationMessageView {

	void showProgress(int completed, int total);

	void appendLog(String line);

	void onUploadFinished();

	void onUploadFailed(int productIndex, String productName, String errorText, boolean blocking);
}
