/*
 * Checks the Scoreloop flow from Home. The badge and enable buttons ask for the terms first.
 * Declining leaves a toast and starts nothing, while accepting submits scores at game over and
 * fills the rank rows with the best five. Row text is read through field from RankBlock's private
 * labels.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.scoreloop.client.android.ui.EntryScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScoresTest extends GameTestBase {

	/**
	 * label is the RankBlock field name, one of rankLabel, nameLabel or scoreLabel.
	 */
	private static String row(int i, String label) {
		return ((TextView) field(Home.getInstance().rankBlockArray.get(i), RankBlock.class, label)).getText().toString();
	}

	@Test
	public void theBadgesAndEnableAskForTheTermsAndDeclineShowsAToast() {
		start();
		click(art(home.statsView, R.drawable.sl_icon_badge_mdpi));
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("terms of service"));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Accept Scoreloop to compare your score.", ShadowToast.getTextOfLatestToast());

		playUntilGameOver();
		for (View badge : new View[] {art(home.gameOverView, R.drawable.sl_icon_badge_mdpi), art(home.gameOverView, R.drawable.enable)}) {
			// Reset before each click, so dialog() sees the dialog this badge opened and not the
			// previous one.
			ShadowAlertDialog.reset();
			click(badge);
			assertTrue(dialog().isShowing());
			answer(AlertDialog.BUTTON_NEGATIVE);
		}
		assertEquals(View.VISIBLE, art(home.gameOverView, R.drawable.enable).getVisibility());
		// No activity was started while every answer was a decline.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void acceptedScoresAreSubmittedAtGameOverAndShownInTheRankRows() {
		start();
		playUntilGameOver();
		View enable = art(home.gameOverView, R.drawable.enable);
		click(enable);
		answer(AlertDialog.BUTTON_POSITIVE);
		idle(50);
		assertEquals(View.INVISIBLE, enable.getVisibility());
		// Accepting starts the Scoreloop entry screen; nothing has been submitted yet, so the list
		// reads No scores found.
		assertEquals(EntryScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("No scores found", home.ScoresMessage.getText().toString());

		click(art(home.gameOverView, R.drawable.reset_buttons));
		idle(1500);
		// Score is ten per metre run, for example 50 metres gives 500, which the row shows as the
		// double text 500.0.
		int score = ShadowDemoGLSurfaceView.metres * 10;
		assertEquals(View.VISIBLE, home.rankBlockArray.get(0).layout.getVisibility());
		assertEquals("1.", row(0, "rankLabel"));
		assertEquals("Me", row(0, "nameLabel"));
		assertEquals("" + (double) score, row(0, "scoreLabel"));
		assertEquals(View.INVISIBLE, home.rankBlockArray.get(1).layout.getVisibility());
		assertEquals("Global Rank : 1", home.globalRank.getText().toString());
	}

	@Test
	public void theRowsShowTheBestFiveScores() {
		start();
		click(art(home.statsView, R.drawable.sl_icon_badge_mdpi));
		answer(AlertDialog.BUTTON_POSITIVE);
		for (int score : new int[] {300, 100, 600, 200, 500, 400}) {
			// Six scores against five rows: 100 drops out, and rows 0 to 4 must read 600.0 down to
			// 200.0.
			home.myScoreloop.submitScore(0, score);
		}
		home.myScoreloop.refreshScores();
		idle(50);
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, home.rankBlockArray.get(i).layout.getVisibility());
			assertEquals("" + (double) (600 - 100 * i), row(i, "scoreLabel"));
		}
	}
}
