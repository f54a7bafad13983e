package com.dalrerio.jungleEscape;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the game's native engine, which is not here: the native methods of DemoRenderer.
 * It keeps the textures' sizes by slot and the font's length; each rendered
 * frame moves the run on (ShadowDemoGLSurfaceView).
 */
@Implements(DemoRenderer.class)
public class ShadowDemoRenderer {
	static final Map<Integer, int[]> textures = new HashMap<Integer, int[]>();
	static int fontLength, frames;

	@Resetter
	public static void reset() {
		textures.clear();
		fontLength = frames = 0;
	}

	@Implementation
	protected static void nativeInit(int w, int h, int isGameStarted, float scaledDensity) {}

	@Implementation
	protected static void nativeResize(int w, int h) {}

	@Implementation
	protected static void nativeRender() {
		frames++;
		ShadowDemoGLSurfaceView.frame();
	}

	@Implementation
	protected static void setFont(byte[] bb, int length) {
		fontLength = length;
	}

	@Implementation
	protected static void setTexture(byte[] data, int w, int h, int textureIndex) {
		textures.put(textureIndex, new int[] {w, h});
	}

	@Implementation
	protected static void cleanup() {
		textures.clear();
	}
}
