package com.scoreloop.client.android.core.controller;

/**
 * Stand-in for Scoreloop's observer of a request's answer.
 */
public interface RequestControllerObserver {
	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);
}
