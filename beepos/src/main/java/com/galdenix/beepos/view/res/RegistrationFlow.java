/*
 * Lifecycle hooks for a registration card. By default, finishing a card advances the manager to
 * the next one.
 */
package com.galdenix.beepos.view.res;

public interface RegistrationFlow {

	default void flowStarted() {
	}

	default void flowFinished() {
		RegistrationFlowMgr.getInstance().showNext();
	}
}
