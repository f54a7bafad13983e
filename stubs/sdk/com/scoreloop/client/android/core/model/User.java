package com.scoreloop.client.android.core.model;

/**
 * Stand-in for Scoreloop's user, which is not rebuilt here.
 */
public class User {
	private final String displayName;

	User(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
