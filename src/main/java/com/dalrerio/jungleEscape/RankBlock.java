/*
 * Builds one leaderboard row: a relative layout holding three yellow, left-aligned labels for
 * rank, name and score. initBlock creates the layout and labels and must run before setRank, which
 * only replaces their text.
 */
package com.dalrerio.jungleEscape;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RankBlock {
	
	private TextView rankLabel;
	private TextView nameLabel;
	private TextView scoreLabel;
	RelativeLayout layout = null;
	
	public void initBlock(float x, float y, float w, float h) {
		layout = AppObjects.createRelativeLayout(w, h, x, y, -1);
		rankLabel = AppObjects.createText(15, 25, 5, 4, "1.");
		rankLabel.setTextColor( Home.MY_YELLOW_COLOR);
		// The size is 14 scaled by Home.fontsizeratio and truncated to int, so a ratio of 1.5
		// gives 21 dip; all three labels use the same size.
		rankLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) ( 14 * Home.fontsizeratio) );
		rankLabel.setGravity(Gravity.LEFT);
		layout.addView(rankLabel);
		nameLabel = AppObjects.createText(130, 25, 30, 4, "");
		nameLabel.setTextColor( Home.MY_YELLOW_COLOR);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) ( 14 * Home.fontsizeratio) );
		nameLabel.setGravity(Gravity.LEFT);
		layout.addView(nameLabel);
		scoreLabel = AppObjects.createText(105, 25, 160, 4, "10000");
		scoreLabel.setTextColor( Home.MY_YELLOW_COLOR);
		scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) ( 14 * Home.fontsizeratio) );
		scoreLabel.setGravity(Gravity.LEFT);
		layout.addView(scoreLabel);
	}
	
	/**
	 * Labels are null until initBlock has run.
	 */
	public void setRank(String rank, String name, String score) {
		rankLabel.setText(rank);
		nameLabel.setText(name);
		scoreLabel.setText(score);
	}
	
}
