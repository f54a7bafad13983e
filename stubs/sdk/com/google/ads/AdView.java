package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the legacy AdMob SDK's banner view; the ad service is not rebuilt here. It is a
 * plain box labelled "Ad", and each loadAd is answered on the main thread with onReceiveAd. Only a
 * test's own call to setLoadsFail makes the loads fail, reported as onFailedToReceiveAd.
 */
public class AdView extends TextView implements Ad {
	private static boolean loadsFail = false;
	private AdListener listener;

	/**
	 * Ignores adSize and adUnitId, which AdMob uses to size the banner and choose its ad unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	/** For tests only. */
	public static void setLoadsFail(boolean fail) {
		loadsFail = fail;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		final boolean fail = loadsFail;
		new Handler(getContext().getMainLooper()).post(() -> {
			if (listener == null) {
				return;
			}
			if (fail) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
			} else {
				listener.onReceiveAd(this);
			}
		});
	}
}
