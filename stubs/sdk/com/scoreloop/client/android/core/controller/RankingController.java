/*
 * Unlike Scoreloop's server query, this stub ranks from the session's local scores; an unheld user
 * gets 0.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Ranking;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

/**
 * Stand-in for Scoreloop's ranking: the place of the user's best score among all scores held.
 */
public class RankingController extends RequestController {
	private Ranking ranking;

	public RankingController(RequestControllerObserver observer) {
		super(observer);
	}

	public void loadRankingForUserInGameMode(final User user, Integer mode) {
		answer(() -> {
			List<Score> held = Session.getCurrentSession().getScores(SearchList.getGlobalScoreSearchList());
			int rank = 0;
			for (int i = 0; i < held.size() && rank == 0; i++) {
				if (held.get(i).getUser() == user) {
					rank = i + 1;
				}
			}
			ranking = new Ranking(rank);
		});
	}

	public Ranking getRanking() {
		return ranking;
	}
}
