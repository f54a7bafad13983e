/*
 * Shared base for the game's Robolectric tests. Each test calls start() to launch MainActivity and
 * reach Home, then drives the UI through click, answer and touch; each of these idles the main
 * looper so that posted work runs. resetStatics runs before every test and clears the app's static
 * flags, singletons and saved free-coins time. finish tears the activity down after every test and
 * unsets every paid product. Views are found by the drawable their background was created from,
 * walking the tree depth-first in collect, and private app fields are read by reflection through
 * field.
 */
package com.dalrerio.jungleEscape;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game from MainActivity as the program does, on fresh saved state, and drives it
 * through Home's views. Robolectric keeps static fields between tests, so the app's are reset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.ShadowHomeDraw.class)
public abstract class GameTestBase {
	/**
	 * Prefix of every product id; finish and the purchase tests append the short product name to
	 * it.
	 */
	protected static final String STORE = "com.dalrerio.jungleescapade.";
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected Home home;

	/** Fixes Home's random draw of the game-over ad panel: 24 shows it, 1 does not. */
	@Implements(Home.class)
	public static class ShadowHomeDraw {
		/**
		 * Static so that the shadowed static rand can read it; resetStatics puts it back to 1
		 * before every test, so a test that sets 24 does not leak into the next.
		 */
		static int draw = 1;

		@Implementation
		protected static int rand() {
			return draw;
		}
	}

	/**
	 * Sets the app's statics back to a first launch before any start() call. The media info
	 * provider gives every sound a 60000 ms length, which the MediaPlayer shadow needs before it
	 * can prepare a file.
	 */
	@Before
	public void resetStatics() {
		DemoGLSurfaceView.gameLoaded = false;
		DemoGLSurfaceView.changeHeroTexture = false;
		Home.gameInProgress = false;
		Home.score = 0;
		ShadowHomeDraw.draw = 1;
		AppObjects.cleanup();
		MusicManager.cleanup();
		AdView.setLoadsFail(false);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Saves freeCoinsTime as 3600 in the same preferences file that prefs() returns, so every
		// launch begins from that value.
		prefs().edit().putInt("freeCoinsTime", 3600).commit();
	}

	@After
	public void finish() {
		// controller is null when a test never called start(), or when it destroyed the activity
		// itself and cleared the field, as LifecycleTest does.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// Paid flags are not held by the activity and would carry into the next test, so each
		// product is unset after every test.
		for (String product : new String[] {"heroine", "hero2", "jewels1", "jewels2", "jewels3", "removeads", "kidsmode"}) {
			MarketBillingService.setPaid(STORE + product, false);
		}
	}

	/**
	 * The app's saved state: the preferences file named MainActivity, opened in private mode.
	 */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
	}

	protected void start() {
		// setup() drives create, start, post-create, resume and visible in order, as a real launch
		// does.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		home = Home.getInstance();
		// 100 ms of looper time lets the work posted during start-up run before the test looks at
		// any view.
		idle(100);
	}

	protected static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task due in that time; with
		// 0 it runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static void click(View view) {
		// performClick runs the listener synchronously; the 50 ms idle then runs whatever the
		// listener posted before the next assertion.
		view.performClick();
		idle(50);
	}

	/** The views under root whose background is the drawable, in layout order. */
	protected static List<View> withArt(View root, int drawable) {
		List<View> found = new ArrayList<View>();
		// Matches on the resource id the background drawable was created from, so a view with no
		// background never matches.
		collect(root, view -> view.getBackground() != null
				&& shadowOf(view.getBackground()).getCreatedFromResId() == drawable, found);
		return found;
	}

	protected static View art(View root, int drawable) {
		// Throws IndexOutOfBoundsException when no view under root has that art, which fails the
		// test.
		return withArt(root, drawable).get(0);
	}

	protected static int artOf(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The banners: the ad views on Home's layout outside the game-over ad panel. */
	protected List<View> banners() {
		List<View> ads = new ArrayList<View>();
		collect(home.getLayout(), view -> view instanceof AdView, ads);
		// The game-over ad panel's first child is its ad view; removing it by identity leaves only
		// the banners, and remove does nothing if that view was not found.
		ads.remove(home.skipRemoveAdPanel.getChildAt(0));
		return ads;
	}

	private static void collect(View root, Predicate<View> test, List<View> found) {
		// Pre-order walk: a group is tested before its children, which keeps found in layout
		// order.
		if (test.test(root)) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), test, found);
			}
		}
	}

	protected static AlertDialog dialog() {
		// Latest AlertDialog Robolectric recorded; the assert fails the test when none was shown.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	protected static String dialogText() {
		return shadowOf(dialog()).getMessage().toString();
	}

	protected static void answer(int button) {
		// button is AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; the click then
		// idles 50 ms, as click does.
		dialog().getButton(button).performClick();
		idle(50);
	}

	/** Plays: Play, then frames without a jump until the hero crashes and the game is over. */
	protected void playUntilGameOver() {
		click(home.newGame);
		// 1500 ms of frames with no touch is enough for the hero to crash and the game-over view
		// to appear.
		idle(1500);
	}

	protected void touch() {
		// Both events carry the same time and point, 100,100, so the GL view receives a single
		// tap.
		long now = SystemClock.uptimeMillis();
		AppObjects.getInstance().getmGLView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		AppObjects.getInstance().getmGLView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	protected static Object field(Object owner, Class<?> type, String name) {
		try {
			// getDeclaredField sees only fields declared on type itself, not inherited ones, so
			// type must be the declaring class; owner is null for a static field.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			// Lookup failures become an AssertionError, so a renamed field fails the test and
			// callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	protected static MediaPlayer menuMusic() {
		return (MediaPlayer) field(MusicManager.getInstance(), MusicManager.class, "menuMusicPlayer");
	}

	protected static MediaPlayer gameMusic() {
		return (MediaPlayer) field(MusicManager.getInstance(), MusicManager.class, "gameMainMusicPlayer");
	}

	protected static boolean soundPlayed(int sound) {
		// Reads the static soundPool with a null owner, then asks its shadow whether that sound
		// resource was played.
		return shadowOf((SoundPool) field(null, MusicManager.class, "soundPool")).wasResourcePlayed(sound);
	}
}
