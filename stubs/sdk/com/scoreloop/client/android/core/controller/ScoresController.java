/*
 * Unlike Scoreloop's server query, this stub slices the session's list: rank 30 of 20 held gives
 * an empty list.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Scoreloop's score lists: loads a range of the list's scores, best first.
 */
public class ScoresController extends RequestController {
	private SearchList searchList = SearchList.getGlobalScoreSearchList();
	private int rangeLength = 25;
	private List<Score> scores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setSearchList(SearchList list) {
		searchList = list;
	}

	public void setRangeLength(int length) {
		rangeLength = length;
	}

	public void loadRangeAtRank(final int rank) {
		answer(() -> {
			List<Score> held = Session.getCurrentSession().getScores(searchList);
			int from = Math.min(rank - 1, held.size());
			scores = new ArrayList<Score>(held.subList(from, Math.min(from + rangeLength, held.size())));
		});
	}

	public List<Score> getScores() {
		return scores;
	}
}
