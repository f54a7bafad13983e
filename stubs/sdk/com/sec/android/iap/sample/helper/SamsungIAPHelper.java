package com.sec.android.iap.sample.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sec.android.iap.sample.vo.ErrorVO;

/**
 * Stand-in for Samsung's in-app purchase helper; Samsung's store and account are not rebuilt here.
 * The account sign-in (AccountActivity) signs in, the service binds and initialises, and the
 * payment (PaymentActivity) comes back cancelled: unpaid. Only a test's own call to answerPaid
 * makes the next payment come back paid.
 */
public class SamsungIAPHelper {

	public interface OnIAPSetupFinishedListener {
		void onIAPSetupFinished(int errorCode);
	}

	static Integer paidStatusCode = null;
	static String paidVerifyUrl = null;

	private int mode = 0;
	private boolean bound = false;

	public SamsungIAPHelper(Context context) {}

	/** For tests only: the next payment comes back paid, with this status and verify URL. */
	public static synchronized void answerPaid(int statusCode, String verifyUrl) {
		paidStatusCode = statusCode;
		paidVerifyUrl = verifyUrl;
	}

	public void accountSetup(Activity activity) {
		activity.startActivityForResult(new Intent(activity, AccountActivity.class), 2);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void startSetup(OnIAPSetupFinishedListener listener) {
		bound = true;
		listener.onIAPSetupFinished(0);
	}

	public ErrorVO init() {
		return bound ? new ErrorVO(0, "", "") : new ErrorVO(-1000, "IAP service is not bound", "");
	}

	public void startPurchase(Activity activity, int requestCode, String itemGroupId, String itemId) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("ITEM_GROUP_ID", itemGroupId);
		intent.putExtra("ITEM_ID", itemId);
		activity.startActivityForResult(intent, requestCode);
	}

	public void dispose() {
		bound = false;
	}
}
