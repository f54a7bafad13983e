package com.sec.android.iap.sample.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Samsung IAP's purchase value, read from the JSON that the payment's result carries.
 */
public class PurchaseVO {
	private String itemId;
	private String purchaseId;
	private String paymentId;
	private String verifyUrl;

	public PurchaseVO(String json) {
		try {
			JSONObject object = new JSONObject(json);
			itemId = object.optString("itemId", null);
			purchaseId = object.optString("purchaseId", null);
			paymentId = object.optString("paymentId", null);
			verifyUrl = object.optString("verifyUrl", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getItemId() {
		return itemId;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getVerifyUrl() {
		return verifyUrl;
	}
}
