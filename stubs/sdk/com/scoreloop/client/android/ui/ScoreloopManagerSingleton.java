package com.scoreloop.client.android.ui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for Scoreloop's manager; the score service is not rebuilt here. init opens the session.
 */
public class ScoreloopManagerSingleton {
	private static ScoreloopManagerSingleton manager;

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManagerSingleton();
		Session.open();
	}

	public static ScoreloopManagerSingleton get() {
		return manager;
	}

	/** Scores are never kept on the device here, so there are none to send before the continuation. */
	public void submitLocalScores(Runnable continuation) {
		if (continuation != null) {
			continuation.run();
		}
	}
}
