package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's banner sizes.
 */
public final class AdSize {
	/**
	 * AdMob's sizes carry dimensions, BANNER being 320x50; these carry none.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();
	public static final AdSize IAB_LEADERBOARD = new AdSize();

	private AdSize() {}
}
