package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * unpaid: billing is supported, each purchase comes back as cancelled by the user and a restore
 * finds nothing. Only a test's own call to setPaid marks a product as paid; its purchase and later
 * restores then report it purchased. Answers come on the main thread, as the store's would.
 */
public final class MarketBillingService {

	/** The store's answer codes: response 0 is OK and 1 cancelled by the user; state 0 is purchased. */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	public interface Listener {
		void onResponseCode(int responseCode);

		void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime, String developerPayload);
	}

	private static final Set<String> paid = new LinkedHashSet<String>();

	private MarketBillingService() {}

	/** For tests only: marks a product as paid for, or not. */
	public static synchronized void setPaid(String productId, boolean isPaid) {
		if (isPaid) {
			paid.add(productId);
		} else {
			paid.remove(productId);
		}
	}

	public static boolean checkBillingSupported(Context context) {
		return true;
	}

	public static synchronized void requestPurchase(Context context, final String productId,
			final String developerPayload, final Listener listener) {
		final boolean isPaid = paid.contains(productId);
		new Handler(context.getMainLooper()).post(() -> {
			listener.onResponseCode(isPaid ? RESULT_OK : RESULT_USER_CANCELED);
			if (isPaid) {
				listener.onPurchaseStateChanged(PURCHASED, productId, System.currentTimeMillis(), developerPayload);
			}
		});
	}

	public static synchronized void restoreTransactions(Context context, final Listener listener) {
		final Set<String> restored = new LinkedHashSet<String>(paid);
		new Handler(context.getMainLooper()).post(() -> {
			listener.onResponseCode(RESULT_OK);
			for (String productId : restored) {
				listener.onPurchaseStateChanged(PURCHASED, productId, System.currentTimeMillis(), null);
			}
		});
	}
}
