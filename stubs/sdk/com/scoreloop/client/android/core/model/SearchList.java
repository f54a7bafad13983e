package com.scoreloop.client.android.core.model;

import java.util.Calendar;

/**
 * Stand-in for Scoreloop's score lists: all scores, or those made today.
 */
public class SearchList {
	private final boolean todayOnly;

	private SearchList(boolean todayOnly) {
		this.todayOnly = todayOnly;
	}

	public static SearchList getGlobalScoreSearchList() {
		return new SearchList(false);
	}

	public static SearchList getTodayScoreSearchList() {
		return new SearchList(true);
	}

	boolean holds(Score score) {
		if (!todayOnly) {
			return true;
		}
		Calendar today = Calendar.getInstance();
		Calendar made = Calendar.getInstance();
		made.setTimeInMillis(score.createdAt);
		return made.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& made.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}
}
