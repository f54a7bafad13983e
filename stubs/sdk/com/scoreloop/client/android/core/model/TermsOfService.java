package com.scoreloop.client.android.core.model;

/**
 * Stand-in for Scoreloop's terms of service and the user's answer to them.
 */
public class TermsOfService {

	public enum Status {
		PENDING, ACCEPTED, REJECTED
	}

	private Status status = Status.PENDING;

	public Status getStatus() {
		return status;
	}

	/** Set by the terms dialog; once accepted, the terms stay accepted for the session. */
	public void setStatus(Status answer) {
		if (status != Status.ACCEPTED) {
			status = answer;
		}
	}
}
