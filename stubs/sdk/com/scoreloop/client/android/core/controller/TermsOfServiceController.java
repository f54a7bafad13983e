package com.scoreloop.client.android.core.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

/**
 * Stand-in for Scoreloop's terms of service query: a plain Accept / Decline dialog over the
 * activity, whose answer is kept in the session and told to the observer.
 */
public class TermsOfServiceController {
	private final TermsOfServiceControllerObserver observer;

	public TermsOfServiceController(TermsOfServiceControllerObserver observer) {
		this.observer = observer;
	}

	public void query(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Scoreloop")
				.setMessage("Accept the Scoreloop terms of service to compare your scores?")
				.setCancelable(false)
				.setPositiveButton("Accept", (dialog, which) -> finish(TermsOfService.Status.ACCEPTED))
				.setNegativeButton("Decline", (dialog, which) -> finish(TermsOfService.Status.REJECTED))
				.show();
	}

	private void finish(TermsOfService.Status answer) {
		TermsOfService terms = Session.getCurrentSession().getUsersTermsOfService();
		terms.setStatus(answer);
		observer.termsOfServiceControllerDidFinish(this, terms.getStatus() == TermsOfService.Status.ACCEPTED);
	}
}
