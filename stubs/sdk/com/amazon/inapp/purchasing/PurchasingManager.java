package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Amazon's in-app purchasing SDK, an app store that is not rebuilt here. It answers
 * unpaid: the SDK is available in sandbox mode, the user id request succeeds, and the purchase
 * updates come back with no receipts and nothing revoked. Only a test's own calls give it
 * receipts or revoked SKUs, which go out with the next purchase updates, or a purchase, which it
 * reports at once. Every answer reaches the registered observer on the main thread.
 */
public final class PurchasingManager {
	private static final String USER_ID = "sandbox-user";
	private static BasePurchasingObserver observer;
	private static int requests = 0;
	private static final Set<Receipt> receipts = new LinkedHashSet<Receipt>();
	private static final Set<String> revokedSkus = new LinkedHashSet<String>();

	private PurchasingManager() {}

	private static void answer(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}

	private static synchronized String nextRequestId() {
		return "request-" + (++requests);
	}

	public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		answer(() -> purchasingObserver.onSdkAvailable(true));
	}

	public static String initiateGetUserIdRequest() {
		final String requestId = nextRequestId();
		final BasePurchasingObserver to = observer;
		answer(() -> to.onGetUserIdResponse(new GetUserIdResponse(requestId,
				GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID)));
		return requestId;
	}

	/**
	 * Amazon's SDK pages through the user's purchase history from the given offset; this stub
	 * ignores the offset and sends, once, only what giveReceipt and revokeSku queued since the
	 * previous request.
	 */
	public static synchronized String initiatePurchaseUpdatesRequest(Offset offset) {
		final String requestId = nextRequestId();
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(requestId,
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
				new LinkedHashSet<Receipt>(receipts), new LinkedHashSet<String>(revokedSkus));
		receipts.clear();
		revokedSkus.clear();
		final BasePurchasingObserver to = observer;
		answer(() -> to.onPurchaseUpdatesResponse(response));
		return requestId;
	}

	/** For tests only: the next purchase updates carry a receipt for this item. */
	public static synchronized void giveReceipt(String sku, Receipt.ItemType itemType) {
		receipts.add(new Receipt(sku, itemType));
	}

	/** For tests only: the next purchase updates report this SKU taken back. */
	public static synchronized void revokeSku(String sku) {
		revokedSkus.add(sku);
	}

	/** For tests only: reports a successful purchase of the item by the user. */
	public static void reportPurchase(String sku, Receipt.ItemType itemType) {
		final PurchaseResponse response = new PurchaseResponse(USER_ID,
				PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(sku, itemType));
		final BasePurchasingObserver to = observer;
		answer(() -> to.onPurchaseResponse(response));
	}
}
