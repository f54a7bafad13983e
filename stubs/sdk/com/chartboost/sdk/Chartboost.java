package com.chartboost.sdk;

/**
 * Stand-in for the interstitial ad SDK, which is not rebuilt here: it shows no ad and counts the
 * interstitials it was asked to show.
 */
public class Chartboost {
	private static Chartboost shared;
	private int interstitialsShown = 0;

	public static synchronized Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void showInterstitial() {
		interstitialsShown++;
	}

	/** For tests. */
	public int getInterstitialsShown() {
		return interstitialsShown;
	}
}
