/*
 * Unlike GLSurfaceView's own GL thread, frames run on the main looper and the renderer gets null
 * for GL10 and EGLConfig; a second setRenderer call replaces the renderer, where the real view
 * throws IllegalStateException.
 */
package com.dalrerio.jungleEscape;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL surface, which Robolectric, this program's host here, does not have. It keeps
 * the renderer and starts no GL thread. While the view is attached and not paused it calls the
 * renderer on the main looper: onSurfaceCreated once, onSurfaceChanged when the size changes, then
 * onDrawFrame, with the next frame 16 ms later. Tests advance frames by idling the main looper.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurface extends ShadowSurfaceView {
	static final long FRAME_MS = 16;

	@RealObject
	private GLSurfaceView realView;
	private GLSurfaceView.Renderer renderer;
	private boolean surfaceCreated = false;
	private boolean paused = false;
	private int width = -1;
	private int height = -1;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::drawFrame;

	@Implementation
	protected void __constructor__(Context context) {}

	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs) {}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer glRenderer) {
		renderer = glRenderer;
		nextFrame(0);
	}

	@Implementation
	protected void onPause() {
		paused = true;
		handler.removeCallbacks(frame);
	}

	@Implementation
	protected void onResume() {
		paused = false;
		nextFrame(0);
	}

	private void nextFrame(long delayMs) {
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, delayMs);
	}

	private void drawFrame() {
		if (paused || renderer == null) {
			return;
		}
		if (realView.isAttachedToWindow()) {
			if (!surfaceCreated) {
				surfaceCreated = true;
				renderer.onSurfaceCreated(null, null);
			}
			if (realView.getWidth() != width || realView.getHeight() != height) {
				width = realView.getWidth();
				height = realView.getHeight();
				renderer.onSurfaceChanged(null, width, height);
			}
			renderer.onDrawFrame(null);
		}
		nextFrame(FRAME_MS);
	}
}
