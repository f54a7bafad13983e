package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for Scoreloop's request controllers: each request is answered to the observer on the
 * main thread, and fails when there is no session.
 */
public abstract class RequestController {
	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	/** Runs the request against the session's scores, then tells the observer. */
	void answer(final Runnable request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (Session.getCurrentSession() == null) {
				observer.requestControllerDidFail(this, new IllegalStateException("no session"));
				return;
			}
			request.run();
			observer.requestControllerDidReceiveResponse(this);
		});
	}
}
