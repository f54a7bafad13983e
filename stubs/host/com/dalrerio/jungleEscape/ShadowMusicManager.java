package com.dalrerio.jungleEscape;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowService;

/**
 * Stand-in for the game's native engine, which is not here: the native methods of MusicManager.
 * It keeps the mute setting it is told.
 */
@Implements(MusicManager.class)
public class ShadowMusicManager extends ShadowService {
	static boolean muted;

	@Resetter
	public static void reset() {
		muted = false;
	}

	@Implementation
	protected static void nativeSetMute(int mute) {
		muted = mute == 1;
	}
}
