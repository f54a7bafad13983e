package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;

/**
 * Stand-in for Scoreloop's leaderboard screen: a plain list of the scores held, best first.
 */
public class EntryScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Leaderboard\n");
		int rank = 1;
		for (Score score : Session.getCurrentSession().getScores(SearchList.getGlobalScoreSearchList())) {
			text.append(rank++).append(". ").append(score.getUser().getDisplayName())
					.append("  ").append(score.getResult().intValue()).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
