package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Scoreloop's session, the game's link to the score service, which is not rebuilt
 * here. It holds the scores submitted while the program runs, in memory. There is none until the
 * SDK is initialised.
 */
public class Session {
	private static Session currentSession;
	private final User user = new User("Player");
	private final TermsOfService termsOfService = new TermsOfService();
	private final List<Score> scores = new ArrayList<Score>();

	public static Session getCurrentSession() {
		return currentSession;
	}

	/** Opens a new session, as the SDK does when it is initialised. */
	public static void open() {
		currentSession = new Session();
	}

	public User getUser() {
		return user;
	}

	public TermsOfService getUsersTermsOfService() {
		return termsOfService;
	}

	public synchronized void submit(Score score) {
		scores.add(score);
	}

	/** The scores held in the list, best first. */
	public synchronized List<Score> getScores(SearchList searchList) {
		List<Score> held = new ArrayList<Score>();
		for (Score score : scores) {
			if (searchList.holds(score)) {
				held.add(score);
			}
		}
		Collections.sort(held, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return b.getResult().compareTo(a.getResult());
			}
		});
		return held;
	}
}
