package com.sec.android.iap.sample.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Samsung's payment screen. Unpaid is its answer: the payment comes back cancelled.
 * After a test's call to SamsungIAPHelper.answerPaid it comes back paid once, with that status
 * and a purchase whose verify URL the test gave.
 */
public class PaymentActivity extends Activity {
	private static int payments = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String itemId = getIntent().getStringExtra("ITEM_ID");
		Intent result = new Intent();
		result.putExtra("THIRD_PARTY_NAME", getPackageName());
		result.putExtra("ITEM_ID", itemId);

		Integer statusCode;
		String verifyUrl;
		synchronized (SamsungIAPHelper.class) {
			statusCode = SamsungIAPHelper.paidStatusCode;
			verifyUrl = SamsungIAPHelper.paidVerifyUrl;
			SamsungIAPHelper.paidStatusCode = null;
			SamsungIAPHelper.paidVerifyUrl = null;
		}
		if (statusCode == null) {
			result.putExtra("STATUS_CODE", 1);
			result.putExtra("ERROR_STRING", "Payment cancelled");
			result.putExtra("RESULT_OBJECT", "{}");
			setResult(RESULT_CANCELED, result);
		} else {
			payments++;
			JSONObject purchase = new JSONObject();
			try {
				purchase.put("itemId", itemId);
				purchase.put("purchaseId", "purchase-" + payments);
				purchase.put("paymentId", "payment-" + payments);
				purchase.put("verifyUrl", verifyUrl);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			result.putExtra("STATUS_CODE", statusCode);
			result.putExtra("ERROR_STRING", statusCode == 0 ? "" : "Item already purchased");
			result.putExtra("RESULT_OBJECT", purchase.toString());
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
