/*
 * Robolectric tests that play the game through the shadowed engine and check screens, saved
 * preferences and music. Each test seeds preferences before start so loadSavedState reads them,
 * then drives the game with clicks, touches and idle time; idle(1500) is enough for a run to end.
 * The shadows record what the engine was told: textures, jumps, metres, and pause and run state.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.view.View;

import org.junit.Test;

public class GameTest extends GameTestBase {

	@Test
	public void startHandsTheEngineItsTexturesAndShowsTheHomeScreen() {
		start();
		for (int slot = 0; slot < 37; slot++) {
			assertEquals("slot " + slot, slot != 24, ShadowDemoRenderer.textures.containsKey(slot));
		}
		assertTrue(ShadowDemoRenderer.fontLength > 0);
		assertEquals(View.INVISIBLE, home.loadingPage.getVisibility());
		assertEquals(View.VISIBLE, home.newGame.getVisibility());
		assertEquals(5, home.rightButtonsView.getChildCount());
		assertEquals(View.VISIBLE, home.rightButtonsView.getVisibility());
		assertTrue(menuMusic().isPlaying());
		// A fresh install gives loadSavedState's defaults, a multiplier of 10 and the tutorial on,
		// which onCreate pushes to the engine.
		assertEquals(10, ShadowDemoGLSurfaceView.multiplier);
		assertTrue(ShadowDemoGLSurfaceView.tutorial);
	}

	@Test
	public void playStartsARunThatTouchesMakeJump() {
		start();
		click(home.newGame);
		assertEquals(View.VISIBLE, home.pauseButton.getVisibility());
		assertEquals(View.INVISIBLE, home.newGame.getVisibility());
		assertTrue(ShadowDemoGLSurfaceView.running);
		// Starting a run counts one game and saves it at once.
		assertEquals(1, prefs().getInt("totalGamesPlayed", 0));
		assertTrue(gameMusic().isPlaying());
		assertFalse(menuMusic().isPlaying());

		// One touch is one jump, with its sound.
		touch();
		assertEquals(1, ShadowDemoGLSurfaceView.jumps);
		assertTrue(soundPlayed(R.raw.man_jump));
	}

	@Test
	public void aCharacterChosenInTheStoreSwapsTheHeroTextures() {
		// The heroine is owned before start, so her select button can be used.
		prefs().edit().putBoolean("heroineCharacter", true).commit();
		start();
		click(art(home.rightButtonsView, R.drawable.shop_buttons));
		click(home.character2SelectButton);
		// Time for the renderer to swap the hero textures.
		idle(50);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decoded without density scaling, so the heights are the bitmaps' own pixel sizes, which
		// the engine's textures must match.
		opts.inScaled = false;
		int girlHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.girl_anim_box, opts).getHeight();
		int swingHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.girl_swing_falling_gun, opts).getHeight();
		assertEquals(girlHeight, ShadowDemoRenderer.textures.get(3)[1]);
		assertEquals(swingHeight, ShadowDemoRenderer.textures.get(10)[1]);
		// setCharacterType saved the choice, and the flag it set has been cleared again after the
		// swap.
		assertEquals(2, prefs().getInt("characterType", 1));
		assertFalse(DemoGLSurfaceView.changeHeroTexture);
	}

	@Test
	public void pauseShowsTheNextObjectiveAndStatsAndPlayResumes() {
		// With the first objective done, pause shows the next one.
		prefs().edit().putBoolean("objective0", true).commit();
		start();
		click(home.newGame);
		click(home.pauseButton);
		assertEquals(View.VISIBLE, home.pauseView.getVisibility());
		assertEquals("Perform 2 Rope Swings", home.pauseViewObjectiveLine1Label.getText().toString());
		// The stats view is moved into the pause view, two parents up.
		assertEquals(home.pauseView, home.gameOverStatsView.getParent().getParent());
		assertTrue(ShadowDemoGLSurfaceView.paused);
		assertFalse(gameMusic().isPlaying());
		// Metres stay still while paused and grow within 100 ms of resuming.
		int metres = ShadowDemoGLSurfaceView.metres;
		idle(500);
		assertEquals(metres, ShadowDemoGLSurfaceView.metres);

		click(art(home.pauseView, R.drawable.play_buttons));
		assertEquals(View.INVISIBLE, home.pauseView.getVisibility());
		assertFalse(ShadowDemoGLSurfaceView.paused);
		assertTrue(gameMusic().isPlaying());
		idle(100);
		assertTrue(ShadowDemoGLSurfaceView.metres > metres);
	}

	@Test
	public void homeAndResetAskBeforeDiscardingTheGame() {
		start();
		click(home.newGame);
		click(home.pauseButton);
		click(art(home.pauseView, R.drawable.home_buttons));
		assertTrue(dialogText().startsWith("Discard Game?"));
		// No keeps the game paused; Yes ends the game and returns to the home screen.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, home.pauseView.getVisibility());
		click(art(home.pauseView, R.drawable.home_buttons));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, home.newGame.getVisibility());
		assertEquals(View.INVISIBLE, home.pauseView.getVisibility());
		assertFalse(Home.gameInProgress);
		assertTrue(menuMusic().isPlaying());

		click(home.newGame);
		click(home.pauseButton);
		click(art(home.pauseView, R.drawable.reset_buttons));
		assertTrue(dialogText().startsWith("Discard Game?"));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Three runs are counted: the first new game, the one after going home, and the reset,
		// which starts a fresh run with no jumps.
		assertEquals(3, prefs().getInt("totalGamesPlayed", 0));
		assertTrue(ShadowDemoGLSurfaceView.running);
		assertEquals(0, ShadowDemoGLSurfaceView.jumps);
	}

	@Test
	public void theCrashEndsTheGameWithItsStatsSavedAndShown() {
		start();
		click(home.newGame);
		touch();
		touch();
		idle(1500);
		assertFalse(ShadowDemoGLSurfaceView.running);
		int metres = ShadowDemoGLSurfaceView.metres;
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
		assertEquals(View.INVISIBLE, home.pauseButton.getVisibility());
		// The score is ten times the metres, and two jewels were picked up; both appear in the
		// labels and in the saved bests and totals. Example: 80 metres shows 800 as both scores.
		assertEquals("" + metres * 10, home.bestScoreGameOverStatsLabel.getText().toString());
		assertEquals("" + metres, home.distanceGameOverStatsLabel.getText().toString());
		assertEquals("2", home.numCoinsGameOverStatsLabel.getText().toString());
		assertEquals("2", home.numCoinsGameOverLabel.getText().toString());
		assertEquals("" + metres * 10, home.bestScoreGameOverLabel.getText().toString());
		assertEquals(metres * 10, prefs().getInt("highScore", 0));
		assertEquals(metres, prefs().getInt("bestDistanceGame", 0));
		assertEquals(2, prefs().getInt("totalJewelsLeft", 0));
		assertEquals(2, prefs().getInt("lifetimeJewels", 0));
		assertTrue(menuMusic().isPlaying());

		// The stats screen reads the same statics and shows one game played.
		click(art(home.rightButtonsView, R.drawable.stats));
		assertEquals("" + metres * 10, home.bestScoreLabel.getText().toString());
		assertEquals("" + metres, home.longestDistanceLabel.getText().toString());
		assertEquals("1", home.totalGamesPlayedLabel.getText().toString());
		click(art(home.statsView, R.drawable.buttons_close));
		click(art(home.gameOverView, R.drawable.home_buttons));
		assertEquals(View.VISIBLE, home.newGame.getVisibility());
		assertEquals(View.INVISIBLE, home.gameOverView.getVisibility());
	}

	@Test
	public void aWorseGameKeepsTheBestsAndAddsToTheTotals() {
		// Bests higher than this run reaches, and totals for it to add to.
		prefs().edit().putInt("highScore", 100000).putInt("bestDistanceGame", 5000).putInt("totalDistance", 7000)
				.putInt("totalJewelsLeft", 40).commit();
		start();
		playUntilGameOver();
		int metres = ShadowDemoGLSurfaceView.metres;
		assertEquals(100000, prefs().getInt("highScore", 0));
		assertEquals(5000, prefs().getInt("bestDistanceGame", 0));
		// Totals grow by this run while the bests stay; the game-over stats label still shows this
		// run's score.
		assertEquals(7000 + metres, prefs().getInt("totalDistance", 0));
		assertEquals("100000", home.bestScoreGameOverLabel.getText().toString());
		assertEquals("" + metres * 10, home.bestScoreGameOverStatsLabel.getText().toString());
		// Still 40, so this run's jewel count was 0.
		assertEquals(40, prefs().getInt("totalJewelsLeft", 0));
	}

	@Test
	public void saveMeUsesOneAndTheRunGoesOn() {
		// One Save Me in stock, held in powerUpsStatus2.
		prefs().edit().putInt("powerUpsStatus2", 1).commit();
		start();
		playUntilGameOver();
		click(art(home.gameOverView, R.drawable.saveme_button));
		// Using it saves 0, and the run goes on with the game music.
		assertEquals(0, prefs().getInt("powerUpsStatus2", -1));
		assertTrue(ShadowDemoGLSurfaceView.running);
		assertTrue(Home.gameInProgress);
		assertEquals(View.VISIBLE, home.pauseButton.getVisibility());
		assertTrue(gameMusic().isPlaying());

		idle(1500);
		assertEquals(View.VISIBLE, home.gameOverView.getVisibility());
		click(art(home.gameOverView, R.drawable.saveme_button));
		// With none left, a dialog offers more, the run stays stopped, and Yes opens the power-ups
		// view.
		assertTrue(dialogText().contains("no 'Save Me' left"));
		assertFalse(ShadowDemoGLSurfaceView.running);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, home.powerUpsView.getVisibility());
	}

	@Test
	public void musicFollowsTheGameAndMuteSilencesIt() {
		start();
		assertTrue(menuMusic().isPlaying());
		click(home.newGame);
		assertTrue(gameMusic().isPlaying());
		click(home.pauseButton);
		// Pause stops the game music; after the run ends, the menu music takes over.
		assertFalse(gameMusic().isPlaying());
		click(art(home.pauseView, R.drawable.play_buttons));
		assertTrue(gameMusic().isPlaying());
		idle(1500);
		assertTrue(menuMusic().isPlaying());
		assertFalse(gameMusic().isPlaying());

		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		click(home.sound);
		// Mute sets the menu music's volume to 0 and silences sound effects, so the next jump
		// plays nothing.
		assertTrue(ShadowMusicManager.muted);
		assertEquals(0f, shadowOf(menuMusic()).getLeftVolume(), 0f);
		click(art(home.optionsView, R.drawable.buttons_close));
		click(art(home.gameOverView, R.drawable.reset_buttons));
		touch();
		assertFalse(soundPlayed(R.raw.man_jump));
	}

	@Test
	public void aMutedStartPlaysNoMusic() {
		// A saved mute is read at start, so the menu music never starts.
		prefs().edit().putBoolean("isMuteMode", true).commit();
		start();
		assertFalse(menuMusic().isPlaying());
		assertTrue(ShadowMusicManager.muted);
	}
}
