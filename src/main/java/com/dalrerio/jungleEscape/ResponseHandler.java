/*
 * Each static entry point is called by BillingService's listeners, wraps one answer in an Answer
 * and posts it; the observer runs it later on its own handler. Only one observer is held at a
 * time, and register sets it.
 */
package com.dalrerio.jungleEscape;

/**
 * Hands each answer of the store to the registered observer, on that observer's handler.
 */
public class ResponseHandler {
	/**
	 * Written and read under the class lock; register replaces any earlier observer.
	 */
	private static PurchaseObserver sPurchaseObserver;

	/** One answer, told to the observer. */
	private interface Answer {
		void tell(PurchaseObserver observer);
	}

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/** Posts the answer to the registered observer's handler; with no observer it is dropped. */
	private static synchronized void post(final Answer answer) {
		// The observer is taken when the answer arrives, not when the request was made, and the
		// posted runnable keeps that observer even if register replaces it before the runnable
		// runs.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(new Runnable() {
				public void run() {
					answer.tell(observer);
				}
			});
		}
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		post(new Answer() {
			public void tell(PurchaseObserver observer) {
				observer.onBillingSupported(supported);
			}
		});
	}

	static void purchaseResponse(final Consts.PurchaseState purchaseState, final String itemId,
			final long purchaseTime, final String developerPayload) {
		post(new Answer() {
			public void tell(PurchaseObserver observer) {
				// The quantity is always 1.
				observer.onPurchaseStateChange(purchaseState, itemId, 1, purchaseTime, developerPayload);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		post(new Answer() {
			public void tell(PurchaseObserver observer) {
				observer.onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		post(new Answer() {
			public void tell(PurchaseObserver observer) {
				observer.onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
