package com.scoreloop.client.android.core.model;

/**
 * Stand-in for Scoreloop's ranking: the place of a user's best score, 0 when the user has none.
 */
public class Ranking {
	private final int rank;

	public Ranking(int rank) {
		this.rank = rank;
	}

	public Integer getRank() {
		return rank;
	}
}
