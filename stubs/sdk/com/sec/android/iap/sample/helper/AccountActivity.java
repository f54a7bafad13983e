package com.sec.android.iap.sample.helper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Samsung's account sign-in screen: it signs the user in and returns at once.
 */
public class AccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
