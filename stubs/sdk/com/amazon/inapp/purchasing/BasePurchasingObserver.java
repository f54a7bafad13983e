package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Stand-in for Amazon's in-app purchasing observer, which the app store's SDK calls back; the
 * store is not rebuilt here (see PurchasingManager).
 */
public abstract class BasePurchasingObserver {
	private final Context context;

	public BasePurchasingObserver(Context context) {
		this.context = context;
	}

	public void onSdkAvailable(boolean isSandboxMode) {}

	public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {}

	public void onItemDataResponse(ItemDataResponse itemDataResponse) {}

	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {}
}
