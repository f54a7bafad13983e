package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for Scoreloop's observer of the terms of service dialog.
 */
public interface TermsOfServiceControllerObserver {
	void termsOfServiceControllerDidFinish(TermsOfServiceController controller, Boolean accepted);
}
