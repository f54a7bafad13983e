/*
 * Runs one launch for a person to inspect, with no assertions. The main looper is idled until Play
 * shows, the decor view is drawn into a bitmap and saved, and visible text and GL views are
 * printed as an indented tree. It reads menu music through GameTestBase.menuMusic() but does not
 * extend GameTestBase, so that class's shadow and static resets do not apply here.
 */
package com.dalrerio.jungleEscape;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The program's start under Robolectric, its host here: launches MainActivity on a landscape
 * 480x320 display, runs the main looper until the loading page is gone and Play shows, writes the
 * window to target/screen.png and prints the controls that are visible and whether the menu music
 * plays. The host is told each sound file's length first, as it needs before it creates a MediaPlayer.
 * Run it with: mvn -q test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Loops until loading is hidden and Play is visible, or after 100 steps, which is 10 s of
		// looper time; a timeout does not fail the test.
		for (int i = 0; i < 100 && (Home.getInstance().loadingPage.getVisibility() == View.VISIBLE
				|| Home.getInstance().newGame.getVisibility() != View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View window = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw render real pixels into an ARGB_8888 bitmap at the decor
		// view's laid-out size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + window.getWidth() + "x" + window.getHeight() + " written to target/screen.png");
		printVisible(Home.getInstance().getLayout(), "");
		MediaPlayer music = GameTestBase.menuMusic();
		System.out.println("Menu music " + (music != null && music.isPlaying() ? "is playing" : "is not playing"));
	}

	private static void printVisible(View view, String indent) {
		// Returning here skips the whole subtree, since a hidden parent hides its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView || view instanceof DemoGLSurfaceView) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			Object art = view.getBackground() == null ? null : shadowOf(view.getBackground()).getCreatedFromResId();
			// An id of 0 or below means no resource entry to name, so no lookup is made.
			String name = art == null || (Integer) art <= 0 ? "" : " " + view.getResources().getResourceEntryName((Integer) art);
			System.out.println(indent + view.getClass().getSimpleName() + name + text
					+ " at " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each level of nesting adds two spaces of indent.
				printVisible(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
