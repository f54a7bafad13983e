/*
 * Wraps MarketBillingService calls in listener objects that turn the store's integer codes into
 * Consts enums and forward them to ResponseHandler, which posts them to the registered observer.
 * setContext must come first, since every request passes mContext to the store.
 */
package com.dalrerio.jungleEscape;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends the game's billing requests to Google Play's billing service and passes its answers to
 * ResponseHandler.
 */
public class BillingService {
	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	/** A request sent to the store; the products it reports bought go to ResponseHandler. */
	abstract class BillingRequest implements MarketBillingService.Listener {

		public void onPurchaseStateChanged(int purchaseState, String productId, long purchaseTime,
				String developerPayload) {
			// purchaseState is read by position through Consts, so 0 is PURCHASED; ResponseHandler
			// then reports a quantity of 1.
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(purchaseState), productId,
					purchaseTime, developerPayload);
		}
	}

	/** A request to buy one product. */
	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		public void onResponseCode(int responseCode) {
			// Passing this picks the RequestPurchase overload of responseCodeReceived, so the
			// observer gets onRequestPurchaseResponse with this request.
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(responseCode));
		}
	}

	/** A request for the products bought before, on this or another device. */
	public class RestoreTransactions extends BillingRequest {

		public void onResponseCode(int responseCode) {
			ResponseHandler.responseCodeReceived(this, Consts.ResponseCode.valueOf(responseCode));
		}
	}

	public boolean checkBillingSupported() {
		// The result goes to the observer, later and on its handler, and also straight back to the
		// caller.
		boolean supported = MarketBillingService.checkBillingSupported(mContext);
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		// Always returns true; whether the purchase went through arrives later as the listener's
		// response code.
		MarketBillingService.requestPurchase(mContext, productId, developerPayload,
				new RequestPurchase(productId, developerPayload));
		return true;
	}

	public boolean restoreTransactions() {
		MarketBillingService.restoreTransactions(mContext, new RestoreTransactions());
		return true;
	}
}
