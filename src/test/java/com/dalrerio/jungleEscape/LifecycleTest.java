/*
 * Checks what the activity lifecycle does to the game. Pausing stops frames and menu music, and
 * resuming restarts both. Destroying releases the renderer's textures, Home, AppObjects and
 * MusicManager. A second launch reads back everything the first one saved. Frame and texture
 * counts come from ShadowDemoRenderer's static fields, so they can be compared across the pause.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import com.android.vending.billing.MarketBillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LifecycleTest extends GameTestBase {

	@Test
	public void theGLViewAndMusicPauseAndResumeWithTheActivity() {
		start();
		controller.pause();
		// Frames counted up to the pause; while the GL view is paused, 500 ms of idle must not add
		// any.
		int frames = ShadowDemoRenderer.frames;
		idle(500);
		assertEquals(frames, ShadowDemoRenderer.frames);
		assertFalse(menuMusic().isPlaying());
		controller.resume();
		idle(100);
		assertTrue(ShadowDemoRenderer.frames > frames);
		assertTrue(menuMusic().isPlaying());
	}

	@Test
	public void destroyCleansUpTheRendererHomeAppObjectsAndMusic() {
		start();
		// Taken before destroy, because menuMusic() reads through MusicManager.getInstance(),
		// which is null afterwards.
		MediaPlayer music = menuMusic();
		controller.pause().stop().destroy();
		// Cleared so that finish does not drive pause, stop and destroy on an activity that is
		// already destroyed.
		controller = null;
		assertTrue(ShadowDemoRenderer.textures.isEmpty());
		assertNull(AppObjects.getInstance().getMainActivity());
		assertNull(field(null, Home.class, "homeInstance"));
		assertNull(field(home, Home.class, "freeCoinsTimer"));
		assertNull(MusicManager.getInstance());
		// END is the state a MediaPlayer enters after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void aSecondLaunchFindsWhatTheFirstSaved() {
		// Both products are marked paid before launch, so the first launch can buy with them and
		// save the result.
		MarketBillingService.setPaid(STORE + "jewels1", true);
		MarketBillingService.setPaid(STORE + "heroine", true);
		start();
		click(home.newGame);
		touch();
		idle(1500);
		int highScore = Home.highScore;
		click(art(home.rightButtonsView, R.drawable.shop_buttons));
		click(withArt(home.shopScrollView, R.drawable.buy_button).get(2));
		click(withArt(home.shopScrollView, R.drawable.buy_button).get(0));
		click(art(home.storeView, R.drawable.buttons_close));
		click(art(home.rightButtonsView, R.drawable.gun_settings));
		click(art(home.powerUpsBlockArray.get(4).layout, R.drawable.add_buttons));
		click(art(home.powerUpsView, R.drawable.buttons_close));
		click(art(home.rightButtonsView, R.drawable.settings_buttons));
		click(home.sound);
		click(home.tutorialButton);
		controller.pause().stop().destroy();

		// Clears the statics the first launch set, so the assertions below pass only if the second
		// start() reads them back from saved state.
		Home.highScore = Home.totalJewelsLeft = Home.characterType = Home.powerUpsStatus[4] = 0;
		Home.isMuteMode = Home.heroineCharacter = false;
		start();
		assertEquals(highScore, Home.highScore);
		assertEquals(20001 - 1000, MainActivity.getTotalJewels());
		assertEquals(1, Home.powerUpsStatus[4]);
		assertEquals(R.drawable.mute_buttons, artOf(home.sound));
		assertEquals(R.drawable.on_off_slider, artOf(home.tutorialButton));
		assertFalse(ShadowDemoGLSurfaceView.tutorial);
		assertEquals(R.drawable.tick, artOf(home.character2SelectButton));
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		int girlHeight = BitmapFactory.decodeResource(activity.getResources(), R.drawable.girl_anim_box, opts).getHeight();
		// inScaled is false, so decodeResource returns girl_anim_box at its own pixel height
		// rather than scaling it for density; entry 3 of the renderer's textures must have that
		// height.
		assertEquals(girlHeight, ShadowDemoRenderer.textures.get(3)[1]);
	}
}
