package com.dalrerio.jungleEscape;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the game's native engine, which is not here: the native methods of
 * DemoGLSurfaceView. It keeps the settings the run reads and plays a plain run: a run starts at nativeReset,
 * goes on after nativeSaveMeFn and nativeContinueGame, halts at nativePause until nativeResume and
 * ends unreported at nativeCleanPrevGame. Each frame of a running run (ShadowDemoRenderer) adds a
 * metre; each touch down is a jump that picks up a jewel. When 60 frames pass without a jump the
 * hero crashes and the engine reports the game over to Home, as the real one does.
 */
@Implements(DemoGLSurfaceView.class)
public class ShadowDemoGLSurfaceView extends ShadowGLSurface {
	static final int CRASH_FRAMES = 60;

	static boolean paused, kidsMode, tutorial;
	static int multiplier;
	static int characterType;
	static boolean running;
	static int metres, jumps, framesWithoutJump;

	@Resetter
	public static void reset() {
		paused = kidsMode = tutorial = false;
		multiplier = 0;
		characterType = 0;
		running = false;
		metres = jumps = framesWithoutJump = 0;
	}

	/** One frame of the run: a metre more, and the crash after too long without a jump. */
	static void frame() {
		if (!running || paused) {
			return;
		}
		metres++;
		if (++framesWithoutJump >= CRASH_FRAMES) {
			running = false;
			int[] stats = new int[23];
			stats[0] = metres * multiplier;
			stats[10] = metres;
			stats[11] = jumps;
			Home.getInstance().showGameOverInternal(stats);
		}
	}

	@Implementation
	protected static void initializeData(int mCharacterType, int[] mPowerUpsType) {
		characterType = mCharacterType;
	}

	@Implementation
	protected static void nativeResume() {
		paused = false;
	}

	@Implementation
	protected static void nativePause() {
		paused = true;
	}

	@Implementation
	protected static void nativeReset(int levelNumber, int type) {
		running = true;
		paused = false;
		metres = jumps = framesWithoutJump = 0;
	}

	@Implementation
	protected static void nativeContinueGame(int targetLevelNumber) {
		running = true;
		framesWithoutJump = 0;
	}

	@Implementation
	protected static void nativeSaveMeFn() {
		running = true;
		framesWithoutJump = 0;
	}

	@Implementation
	protected static void nativeCleanPrevGame() {
		running = false;
	}

	@Implementation
	protected static void nativeDisplayScreen(int targetScreen) {}

	@Implementation
	protected static void nativeTouchDown(float touchX, float touchY) {
		if (running && !paused) {
			jumps++;
			framesWithoutJump = 0;
			MusicManager.playSound(characterType == 2 ? "female_jump" : "man_jump", 1.0f, 1.0f);
		}
	}

	@Implementation
	protected static void nativeTouchUp(float touchX, float touchY) {}

	@Implementation
	protected static void nativeTouchMove(float touchX, float toucY, float previousTouchX, float previousTouchY) {}

	@Implementation
	protected static void nativeSetMultiplier(int value) {
		multiplier = value;
	}

	@Implementation
	protected static void nativeSetObjectivesArray(boolean[] value) {}

	@Implementation
	protected static void nativeSetShowPopUpBackground(boolean showPopUp) {}

	@Implementation
	protected static void nativeSetKidsModeEnable(boolean enable) {
		kidsMode = enable;
	}

	@Implementation
	protected static void nativeSetTutorialOn(boolean isTutorialDisplay) {
		tutorial = isTutorialDisplay;
	}
}
