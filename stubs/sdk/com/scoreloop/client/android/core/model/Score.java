package com.scoreloop.client.android.core.model;

import java.util.Map;

/**
 * Stand-in for Scoreloop's score: a result made by the session's user at a time.
 */
public class Score {
	private final Double result;
	private final User user;
	final long createdAt;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
		this.user = Session.getCurrentSession().getUser();
		this.createdAt = System.currentTimeMillis();
	}

	public User getUser() {
		return user;
	}

	public Double getResult() {
		return result;
	}
}
