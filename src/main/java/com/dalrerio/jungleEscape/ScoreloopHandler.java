/*
 * Each request method builds a fresh Scoreloop controller with this object as its observer. The
 * answer comes back through requestControllerDidReceiveResponse, which chooses the Home view to
 * update by the controller's type.
 */
package com.dalrerio.jungleEscape;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

/**
 * Makes ActionResolverAndroid's Scoreloop requests and shows their answers on Home: the top scores
 * in the rank rows and the player's place in the global rank label. Scoreloop answers on the main
 * thread.
 */
public class ScoreloopHandler implements RequestControllerObserver {
	/**
	 * Rows requested per score list; loadRangeAtRank(1) then gives ranks 1 to 5.
	 */
	private static final int NUM_SCORES = 5;
	private final MainActivity activity;

	public ScoreloopHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	public void submitScore(int score) {
		// The score is sent as a double with no mode; its answer matches neither branch below, so
		// nothing is shown for it.
		new ScoreController(this).submitScore(new Score((double) score, null));
	}

	public void getRankingForScore(int mode) {
		// Ranks the current session's user within the given mode.
		new RankingController(this).loadRankingForUserInGameMode(Session.getCurrentSession().getUser(), mode);
	}

	public void getTodayHighscores() {
		loadScores(SearchList.getTodayScoreSearchList());
	}

	public void getGlobalHighscores() {
		loadScores(SearchList.getGlobalScoreSearchList());
	}

	private void loadScores(SearchList searchList) {
		ScoresController controller = new ScoresController(this);
		controller.setSearchList(searchList);
		controller.setRangeLength(NUM_SCORES);
		controller.loadRangeAtRank(1);
	}

	@Override
	public void requestControllerDidReceiveResponse(RequestController controller) {
		// Only score-list and ranking answers update Home; any other controller is ignored.
		if (controller instanceof ScoresController) {
			Home.getInstance().displayScores(((ScoresController) controller).getScores());
		}
		else if (controller instanceof RankingController) {
			Home.getInstance().globalRank.setText("Global Rank : " + ((RankingController) controller).getRanking().getRank());
		}
	}

	@Override
	public void requestControllerDidFail(RequestController controller, Exception exception) {
		// Failures are only printed, and the labels keep what they showed before.
		System.err.println("Scoreloop request failed: " + exception);
	}
}
