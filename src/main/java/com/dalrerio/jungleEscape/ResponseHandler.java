package com.dalrerio.jungleEscape;

/**
 * Hands each answer of the store to the registered observer, on that observer's handler.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	static synchronized void checkBillingSupportedResponse(final boolean supported) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void purchaseResponse(final Consts.PurchaseState purchaseState, final String itemId,
			final long purchaseTime, final String developerPayload) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					observer.onPurchaseStateChange(purchaseState, itemId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static synchronized void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}
}
