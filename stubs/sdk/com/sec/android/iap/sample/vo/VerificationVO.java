package com.sec.android.iap.sample.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Samsung IAP's verification value, read from the JSON that the verify URL answers.
 */
public class VerificationVO {
	private String status;
	private String paymentId;

	public VerificationVO(String json) {
		try {
			JSONObject object = new JSONObject(json);
			status = object.optString("status", null);
			paymentId = object.optString("paymentId", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getmStatus() {
		return status;
	}

	public String getmPaymentId() {
		return paymentId;
	}
}
