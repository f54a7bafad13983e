package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for Scoreloop's score submission: the session holds the score.
 */
public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		answer(() -> Session.getCurrentSession().submit(score));
	}
}
