/*
 * Drives Home's panels from the right-hand buttons and checks what each one shows or saves:
 * objective text and ticks, the pause view's next objective, the sound, tutorial and kids-mode
 * switches, the option links, saved stats, and where each close button returns. Saved state is
 * written to the preferences file before start(), so the activity reads it while launching.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;

public class PanelsTest extends GameTestBase {

	/**
	 * line1 and statusImage are private to ObjectivesBlock, so both helpers read them through
	 * field.
	 */
	private static String line1(ObjectivesBlock block) {
		return ((TextView) field(block, ObjectivesBlock.class, "line1")).getText().toString();
	}

	private static boolean ticked(ObjectivesBlock block) {
		return ((ImageView) field(block, ObjectivesBlock.class, "statusImage")).getVisibility() == View.VISIBLE;
	}

	@Test
	public void objectivesShowTheCompletedOnesInThePastTense() {
		// Marks objectives 0, 6 and 7 done and sets a multiplier of 12 before launch; a done
		// objective must read in the past tense and an open one as an order.
		prefs().edit().putBoolean("objective0", true).putBoolean("objective6", true).putBoolean("objective7", true)
				.putInt("multiplierGame", 12).commit();
		start();
		click(art(home.rightButtonsView, R.drawable.objective2));
		assertEquals(View.VISIBLE, home.objectivesView.getVisibility());
		assertEquals(31, home.objectivesBlockArray.size());
		assertEquals("12", home.multiplierLabelObjectives.getText().toString());
		assertTrue(ticked(home.objectivesBlockArray.get(0)));
		assertEquals("Killed 1 Enemy", line1(home.objectivesBlockArray.get(0)));
		assertFalse(ticked(home.objectivesBlockArray.get(1)));
		assertEquals("Perform 2 Rope Swings", line1(home.objectivesBlockArray.get(1)));
		assertEquals("Killed 10 Enemies", line1(home.objectivesBlockArray.get(6)));
		assertEquals("Ran 2K mtrs", line1(home.objectivesBlockArray.get(7)));
	}

	@Test
	public void thePauseViewNamesTheFirstObjectiveNotDoneOrCongratulates() {
		prefs().edit().putBoolean("objective0", true).putBoolean("objective1", true).commit();
		start();
		click(home.newGame);
		click(home.pauseButton);
		assertEquals("Perform 10 Slides", home.pauseViewObjectiveLine1Label.getText().toString());
		click(art(home.pauseView, R.drawable.play_buttons));
		// Setting every entry of the static array, with no relaunch, is enough for the next pause
		// to show the congratulation.
		for (int i = 0; i < Home.NUM_OBJECTIVES; i++) {
			Home.objectiveArray[i] = true;
		}
		click(home.pauseButton);
		assertEquals("Congratulations!!", home.pauseViewObjectiveLine1Label.getText().toString());
	}

	@Test
	public void soundTogglesMuteWithItsArtAndVolumes() {
		start();
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		click(home.sound);
		// Mute is both saved and applied: the game music's left volume goes to 0, and on unmute it
		// returns to 1 while the menu music returns to 0.5.
		assertTrue(prefs().getBoolean("isMuteMode", false));
		assertEquals(R.drawable.mute_buttons, artOf(home.sound));
		assertEquals(0f, shadowOf(gameMusic()).getLeftVolume(), 0f);
		click(home.sound);
		assertFalse(prefs().getBoolean("isMuteMode", true));
		assertEquals(R.drawable.sound_buttons, artOf(home.sound));
		assertEquals(1f, shadowOf(gameMusic()).getLeftVolume(), 0f);
		assertEquals(0.5f, shadowOf(menuMusic()).getLeftVolume(), 0f);
		assertFalse(ShadowMusicManager.muted);
	}

	@Test
	public void tutorialTogglesButCannotBeTurnedOnDuringAGame() {
		start();
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		click(home.tutorialButton);
		// The tutorial starts on, so a single click turns it off both in preferences and in the GL
		// view.
		assertFalse(prefs().getBoolean("tutorialOn", true));
		assertFalse(ShadowDemoGLSurfaceView.tutorial);
		assertEquals(R.drawable.on_off_slider, artOf(home.tutorialButton));
		click(art(home.optionsView, R.drawable.buttons_close));

		click(home.newGame);
		click(home.pauseButton);
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		assertFalse(home.tutorialButton.isEnabled());
		// performClick runs the listener even on a disabled view, which is how the refusal dialog
		// appears while tutorialOn stays false.
		click(home.tutorialButton);
		assertTrue(dialogText().contains("Can not turn on tutorial"));
		assertFalse(Home.tutorialOn);
	}

	@Test
	public void kidsModeNotBoughtOffersTheStoreAndBoughtToggles() {
		start();
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		click(home.kidsModeButton);
		assertTrue(dialogText().startsWith("Kids Mode Not Available"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, home.storeView.getVisibility());
		// Accepting opens the store with its scroll container at 495 - 225 = 270, and the refusal
		// saves nothing.
		assertEquals(495 - 225, ((View) home.shopScrollView.getParent()).getScrollY());
		assertFalse(prefs().getBoolean("kidsModeEnabled", false));

		// Marks kids mode available without a purchase; closing the store returns to options,
		// where the same button now toggles the mode.
		MainActivity.setKidsModeAvailble(true);
		click(art(home.storeView, R.drawable.buttons_close));
		assertEquals(View.VISIBLE, home.optionsView.getVisibility());
		click(home.kidsModeButton);
		assertTrue(prefs().getBoolean("kidsModeEnabled", false));
		assertTrue(ShadowDemoGLSurfaceView.kidsMode);
		assertEquals(R.drawable.on_slider, artOf(home.kidsModeButton));
	}

	@Test
	public void rateFacebookAndMoreGamesOpenTheirLinks() {
		start();
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		int[] buttons = {R.drawable.rateme, R.drawable.facebook_buttons, R.drawable.moregames_button};
		String[] links = {"market://details?id=com.dalrerio.jungleEscape", "http://www.social.example/studio-page",
				"market://search?q=pub:ExampleStudio"};
		// getNextStartedActivity removes the intent it returns, so each pass sees only the intent
		// its own click started.
		for (int i = 0; i < buttons.length; i++) {
			click(art(home.optionsView, buttons[i]));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(links[i], intent.getDataString());
		}
	}

	@Test
	public void statsShowTheSavedTotalsAndBests() {
		prefs().edit().putInt("highScore", 900).putInt("totalJewelsLeft", 80).putInt("multiplierGame", 11)
				.putInt("bestRopeSwings", 4).putInt("bestJewelGame", 33).putInt("bestDistanceGame", 700)
				.putInt("totalGamesPlayed", 6).putInt("totalEnemiesKilledGunBig", 5).putInt("totalRestOfEnemiesSmall", 2)
				.putInt("lifetimeJewels", 150).commit();
		start();
		click(art(home.rightButtonsView, R.drawable.stats));
		assertEquals(View.VISIBLE, home.statsView.getVisibility());
		TextView[] labels = {home.bestScoreLabel, home.numCoinsLabel, home.multiplierLabel, home.maximumRopesLabel,
				home.bestJewelsLabel, home.longestDistanceLabel, home.totalGamesPlayedLabel,
				home.totalEnemiesKilledLabel, home.totalJewelsCollectedLabel};
		// The enemies label expects 7, the sum of the saved 5 big-gun kills and 2 small-enemy
		// kills.
		String[] values = {"900", "80", "11", "4", "33", "700", "6", "7", "150"};
		for (int i = 0; i < labels.length; i++) {
			assertEquals(values[i], labels[i].getText().toString());
		}
		assertEquals(100, home.bestScoreLabel.getMaxWidth());
	}

	@Test
	public void aBackgroundImageFillsItsLayoutWhereverTheLayoutStands() {
		start();
		// Both factories must put the drawable in child 0 and make it fill the box with zero
		// margins, whatever position and size the box is given.
		for (ViewGroup box : new ViewGroup[] {AppObjects.createRelativeLayout(100, 50, 30, 20, R.drawable.loading),
				AppObjects.createVerticalScrollView(100, 50, 30, 20, R.drawable.loading)}) {
			ViewGroup.MarginLayoutParams image = (ViewGroup.MarginLayoutParams) box.getChildAt(0).getLayoutParams();
			assertEquals(0, image.leftMargin);
			assertEquals(0, image.topMargin);
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.width);
			assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.height);
		}
	}

	@Test
	public void eachPanelClosesBackToWhereItWasOpened() {
		start();
		RelativeLayout[] panels = {home.storeView, home.objectivesView, home.powerUpsView, home.optionsView, home.statsView};
		int[] buttons = {R.drawable.shop_buttons, R.drawable.objective2, R.drawable.gun_settings, R.drawable.settings_buttons,
				R.drawable.stats};
		// Opened from the home menu, each panel hides Play, and its close button shows Play again.
		for (int i = 0; i < panels.length; i++) {
			click(art(home.rightButtonsView, buttons[i]));
			assertEquals(View.INVISIBLE, home.newGame.getVisibility());
			click(art(panels[i], R.drawable.buttons_close));
			assertEquals(View.INVISIBLE, panels[i].getVisibility());
			assertEquals(View.VISIBLE, home.newGame.getVisibility());
		}
		click(home.newGame);
		click(home.pauseButton);
		// Opened from the pause view, each panel hides it, and closing brings the pause view back.
		for (int i = 0; i < panels.length; i++) {
			click(art(home.rightButtonsView, buttons[i]));
			assertEquals(View.INVISIBLE, home.pauseView.getVisibility());
			click(art(panels[i], R.drawable.buttons_close));
			assertEquals(View.VISIBLE, home.pauseView.getVisibility());
		}
		// Resuming and idling 1500 ms ends the game; from game over, closing a panel returns to
		// the game-over view and Play stays hidden.
		click(art(home.pauseView, R.drawable.play_buttons));
		idle(1500);
		for (int i = 0; i < panels.length; i++) {
			click(art(home.rightButtonsView, buttons[i]));
			click(art(panels[i], R.drawable.buttons_close));
			assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
			assertEquals(View.INVISIBLE, home.newGame.getVisibility());
		}
	}
}
