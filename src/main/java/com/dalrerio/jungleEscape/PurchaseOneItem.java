/*
 * Runs one in-app purchase as its own screen: it reads the group and item IDs from the launching
 * intent, sets up the account and the IAP service, initializes the helper on a background task,
 * starts the purchase, then checks the result against a verification server before granting the
 * item. onCreate starts account setup, and onActivityResult with request code 2 continues to
 * initService. From there control goes through InitTask and startPurchase with request code 1,
 * back into onActivityResult, and finally to VerifyClientToServer. One shared progress dialog
 * field spans these steps and is dismissed wherever a step ends or fails. Error paths report
 * through showResultDialog, which usually finishes the activity.
 */
package com.dalrerio.jungleEscape;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sec.android.iap.sample.helper.SamsungIAPHelper;
import com.sec.android.iap.sample.vo.ErrorVO;
import com.sec.android.iap.sample.vo.PurchaseVO;
import com.sec.android.iap.sample.vo.VerificationVO;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.RejectedExecutionException;

/**
 * In-App Purchase Activity
 * 
 */

public class PurchaseOneItem extends Activity
{
	private static final String				TAG									= PurchaseOneItem.class.getSimpleName();

	/**  Error object used for the samsungIAPHelper to determine success. */
	private ErrorVO							mErrorVO							= null;

	/** Progress dialog used during activity initialization. */
	private ProgressDialog					mProgressDialog						= null;

	/** The item group ID to purchase. */
	private String							mItemGroupId						= null;

	/** The item ID to purchase. */
	private String							mItemId								= null;

	/** AsyncTask object for samsungIAPHelper init() */
	private InitTask						mInitTask							= null;

	/** helper object for SamsungIAP. */
	private SamsungIAPHelper				mSamsungIAPHelper					= null;

	/** AsyncTask object for verifying purchases to your server */
	private VerifyClientToServer			mVerifyClientToServer				= null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent inIntent = getIntent();
		if (inIntent != null)
		{
			Bundle extras = inIntent.getExtras();

			if (extras != null)
			{
				mItemGroupId = extras.getString("ItemGroupId");
				mItemId = extras.getString("ItemId");
			} // end of if
		} // end of if

		// Shown before setup starts so the wait indicator covers the account, service and init
		// sequence; later steps dismiss it when they finish or fail.
		mProgressDialog = showProgressDialog(this);

		mSamsungIAPHelper = new SamsungIAPHelper(this);
		
		mSamsungIAPHelper.accountSetup(this);

	} // end of onCreate(Bundle)

	/**
	 * Called from the setup callback on errorCode 0; it goes through safeInitTask so repeated
	 * calls replace an init task rather than stack a second one.
	 */
	public void initIAP()
	{
		safeInitTask();
	} // end of initIAP()

	public void initService()
	{
		mSamsungIAPHelper.setMode(0);
		mSamsungIAPHelper.startSetup(new SamsungIAPHelper.OnIAPSetupFinishedListener()
		{
			@Override
			public void onIAPSetupFinished(int errorCode)
			{
				// Any nonzero code ends the flow: the spinner is removed and the two-argument
				// dialog finishes the activity when OK is pressed.
				if (errorCode == 0)																// ok
				{
					initIAP();
				} // end of if
				else
				{
					dismissProgressDialog(mProgressDialog);
					showResultDialog(getString(R.string.in_app_purchase), getString(R.string.msg_iap_service_bind_failed));
				} // end of else
			}
		});
	} // end of initService()

	/**
	 * Convenience form that always finishes the activity after OK and runs no extra action.
	 */
	public void showResultDialog(String _title, String _message)
	{
		showResultDialog(_title, _message, true, null);
	} // end of showResultDialog(String, String)

	public void showResultDialog(final String _title, final String _message, final boolean _finishActivity, final Runnable _onClickRunable)
	{
		// On OK the runnable runs first, then the dialog is dismissed, and finish is called only
		// when _finishActivity is true; show() does not block, so the caller returns at once.
		new AlertDialog.Builder(this).setTitle(_title).setMessage(_message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (_onClickRunable != null)
				{
					_onClickRunable.run();
				} // end of if

				dialog.dismiss();
				if (_finishActivity)
				{
					finish();
				} // end of if
			}
		}).show();
	} // end of showResultDialog(String, String, boolean, Runnable)

	/**
	 * To handle the result when the In-App Purchase popup ends.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _intent)
	{
		// Request code 1 is the purchase started in InitTask.onPostExecute and request code 2
		// leads to initService; any other code is ignored.
		switch (_requestCode)
		{
			case 1: // requestPurchase
			{
				if (_intent != null)
				{
					Bundle extras = _intent.getExtras();
					// statusCode starts at 1, so a result without extras can never count as
					// success, and purchaseVO stays null in that case.
					String thirdPartyName = "", errorString = "", resultObject = "", itemId = "";
					int statusCode = 1;

					PurchaseVO purchaseVO = null;
					if (extras != null)
					{
						thirdPartyName = extras.getString("THIRD_PARTY_NAME");
						statusCode = extras.getInt("STATUS_CODE");
						errorString = extras.getString("ERROR_STRING");
						itemId = extras.getString("ITEM_ID");

						resultObject = extras.getString("RESULT_OBJECT");
						// The RESULT_OBJECT string is parsed into a PurchaseVO, whose verify URL,
						// purchase ID and payment ID drive the server check.
						purchaseVO = new PurchaseVO(resultObject);
					} //end of if
					else
					{
						showResultDialog(getString(R.string.dlg_title_payment_error), getString(R.string.msg_payment_was_not_processed_successfully));
					} //end of else

					// RESULT_OK is -1 on Android; only statusCode 0 leads to verification, and
					// that task grants the item after the server confirms.
					if (Activity.RESULT_OK == _resultCode)
					{
						if (statusCode == 0)
						{				
							safeVerifyClientToServerTask(purchaseVO);
						} // end of if
						else if (statusCode == -1003)
						{
							// item is already owned: grant it, then still report the error
							AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									// Uses mItemId from the launching intent rather than the
									// returned ITEM_ID, and passes true where the verified grant
									// passes false; the post goes to the front of the main
									// activity's handler queue.
									Home.getInstance().boughtInApp(mItemId+"", true);
								}
							});
							showResultDialog(getString(R.string.dlg_title_payment_error), errorString + "");
						}
						else
						{
							showResultDialog(getString(R.string.dlg_title_payment_error), errorString + "");
						} // end of else
					} // end of if
					else if (_resultCode == 0) // -1 : Success, 0 : Cancel
					{
						// A cancelled purchase lists the returned item ID, third party name and
						// status code, and the dialog finishes the activity.
						showResultDialog(getString(R.string.dlg_title_payment_cancelled), "-itemId : " + itemId + "\n" + "-thirdPartyName : " + thirdPartyName + "\n" + "-statusCode : " + statusCode);
					} // end of else if
				} // end of if
				break;
			} // end of requestPurchase

			case 2: // account service
			{
				// RESULT_OK continues setup with initService; a cancel removes the spinner and the
				// dialog finishes the activity.
				if (Activity.RESULT_OK == _resultCode) // -1 : Success, 0 : Cancel
				{
					initService();
				} // end of if
				else if (_resultCode == 0) // 0 : Cancel
				{
					dismissProgressDialog(mProgressDialog);
					showResultDialog(getString(R.string.dlg_title_samsungaccount_authentication), getString(R.string.msg_authentication_has_been_cancelled));
				} // end of else if

				break;
			} // end of account service
		} // end of switch
	} // end of onActivityResult(int, int, Intent)

	/**
	 * AsyncTask object for samsungIAPHelper init()
	 */
	private class InitTask extends AsyncTask<String, Object, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		} // end of onPreExecute()

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// init runs off the main thread; returning true only means it threw nothing, and
				// its own error code is checked in onPostExecute.
				mErrorVO = mSamsungIAPHelper.init(); //init() function call
				return true;
			} // end of try
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} // end of catch

			return false;
		} // end of doInBackground(String...)

		@Override
		protected void onPostExecute(Boolean result)
		{
			// Runs on the main thread and always removes the startup spinner before branching on
			// init's outcome.
			dismissProgressDialog(mProgressDialog);

			if (result)
			{
				// Error code 0 starts the purchase with request code 1, which onActivityResult
				// handles.
				if (mErrorVO.getErrorCode() == 0)
				{
					Toast.makeText(PurchaseOneItem.this, R.string.msg_success_initialize_iap, Toast.LENGTH_SHORT).show();

					// Start In-App Purchase of one item in a group.
					mSamsungIAPHelper.startPurchase(PurchaseOneItem.this, 1, mItemGroupId, mItemId);
				} // end of if
				else if (mErrorVO.getErrorCode() == -1001) // -1001 upgrade
				{
					// On -1001 the dialog keeps the activity open (finish flag false), and OK
					// opens the URI from the error's extra string in a new task; if no activity
					// can handle it, the exception is only printed.
					Runnable OkBtnRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							Intent intent = new Intent();
							intent.setData(Uri.parse(mErrorVO.getExtraString()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try
							{
								startActivity(intent);
							} // end of try
							catch (ActivityNotFoundException e)
							{
								e.printStackTrace();
							} // end of catch
						} // end of run()
					};

					showResultDialog(getString(R.string.in_app_purchase), getString(R.string.msg_iap_upgrade_is_requred) + "\n\n" + mErrorVO.getErrorString(), false, OkBtnRunnable);
					Log.e(TAG, mErrorVO.getErrorString());
				} // end of if // error case
				else
				// error case
				{
					// Any other error code, like an exception during init, ends with the failure
					// dialog, which finishes the activity.
					showResultDialog(getString(R.string.in_app_purchase), getString(R.string.msg_failed_to_initialize_iap));
					Log.e(TAG, mErrorVO.getErrorString());
				} // end of else
			} // end of if
			else // error case
			{
				Log.e(TAG, "initTask false...");
				showResultDialog(getString(R.string.in_app_purchase), getString(R.string.msg_failed_to_initialize_iap));
			} // end of else
		} // end of onPostExecute(Boolean)
	} // end of InitTask

	/**
	 * AsyncTask object for verifying purchases to server
	 */

	private class VerifyClientToServer extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * The purchase being checked; every precondition in onPreExecute and the URL in
		 * doInBackground read from it.
		 */
		PurchaseVO		mPurchaseVO			= null;
		VerificationVO	mVerificationVO		= null;
		/**
		 * Stops a second boughtInApp post from the same task instance; each purchase result gets a
		 * new instance through safeVerifyClientToServerTask.
		 */
		boolean handledAlready = false;

		public VerifyClientToServer(PurchaseVO _purchasedVO)
		{
			mPurchaseVO = _purchasedVO;
		} // end of VerifyClientToServer(PurchaseVO)

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Verification needs a non-null purchase with a verify URL, a purchase ID and a
			// payment ID; if any is missing or empty the task is cancelled, so onCancelled runs
			// instead of onPostExecute.
			if (mPurchaseVO == null || TextUtils.isEmpty(mPurchaseVO.getVerifyUrl()) || TextUtils.isEmpty(mPurchaseVO.getPurchaseId()) || TextUtils.isEmpty(mPurchaseVO.getPaymentId()))
			{
				cancel(true);
			} // end of if

			// The dialog is shown even on the cancel path and replaces the shared field, so
			// onCancelled can dismiss it.
			mProgressDialog = showProgressDialog(PurchaseOneItem.this); //Show progress dialog during verification the VERIFY_URL
		} // end of onPreExecute()

		@Override
		protected void onCancelled()
		{
			dismissProgressDialog(mProgressDialog);
			super.onCancelled();
		} // end of onCancelled()

		@Override
		protected Boolean doInBackground(Void... params)
		{
			try
			{
				// The purchase ID is added with a leading &, so it joins a query already in the
				// verify URL: ?a=b becomes ?a=b&purchaseID=X.
				StringBuffer strUrl = new StringBuffer();
				strUrl.append(mPurchaseVO.getVerifyUrl());
				strUrl.append("&purchaseID=" + mPurchaseVO.getPurchaseId());
				String strResponse = null;

				// At most three GET attempts: the counter reads 1, 2, 3 after each try, and the
				// loop stops on reaching 3 or as soon as a non-empty response arrives.
				int nRetryCount = 0;
				do
				{
					strResponse = getHttpGetData(strUrl.toString(), 10000, 10000);
				} // end of do
				while ((++nRetryCount < 3) && (TextUtils.isEmpty(strResponse)));

				if (strResponse != null && TextUtils.isEmpty(strResponse) == false)
				{
					mVerificationVO = new VerificationVO(strResponse);

					// Only a status of exactly "true" whose payment ID matches the purchase result
					// counts; a mismatch, an empty response or any exception returns false.
					if (mVerificationVO != null && "true".equals(mVerificationVO.getmStatus()) && mPurchaseVO.getPaymentId().equals(mVerificationVO.getmPaymentId()))
					{
						return true;
					} // end of if
				} // end of if
			} // end of try
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			} // end of catch

			return false;
		} // end of doInBackground(Void... params)

		@Override
		protected void onPostExecute(Boolean result)
		{
			dismissProgressDialog(mProgressDialog);

			if (result)
			{
				// Grants with flag false, posted to the front of the main activity's handler
				// queue; finish then closes the purchase screen without a dialog.
				if (!handledAlready) {
					AppObjects.getInstance().getMainActivity().getHandler().postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							Home.getInstance().boughtInApp(mPurchaseVO.getItemId(), false);
						}
					});
				}
				handledAlready = true;
				finish();
			} // end of if
			else
			// error case
			{
				// On failure the dialog shows the item and payment IDs and finishes the activity
				// after OK.
				showResultDialog(getString(R.string.dlg_title_payment_error), getString(R.string.msg_invalid_purchase) + "\n-ItemId : " + mPurchaseVO.getItemId() + "\n-paymentId : " + mPurchaseVO.getPaymentId());
			} // end of else
		} // end of onPostExecute(Boolean)

		/**
		 * Returns the body only for HTTP 200; any other status or any exception gives null, which
		 * the retry loop treats as empty.
		 */
		private String getHttpGetData(String _strUrl, int _connTimeout, int _readTimeout)
		{
			String strResult = null;

			BufferedInputStream bis = null;
			ByteArrayOutputStream buffer = null;

			try
			{
				// Open up a connection to the URL
				URL url = new URL(_strUrl);
				URLConnection con = url.openConnection();

				// For throwing java.net.SocketTimeoutException when taking too long time
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);

				// Connect and read timeouts are 10 seconds each; a non-HTTP URL throws
				// ClassCastException here, which is caught and yields null.
				HttpURLConnection httpConnection = (HttpURLConnection) con;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
				int responseCode = httpConnection.getResponseCode();

				// Check the response of HTTP
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					// The body is copied in 4096-byte chunks, and toString decodes it with the
					// platform default charset.
					bis = new BufferedInputStream(httpConnection.getInputStream(), 4096);
					buffer = new ByteArrayOutputStream(4096);

					byte[] bData = new byte[4096];
					int bLength = 0;
					while ((bLength = bis.read(bData, 0, 4096)) != -1)
					{
						buffer.write(bData, 0, bLength);
					} // end of while

					buffer.flush();
					strResult = buffer.toString();
					buffer.close();
				} // end of if
			} // end of try
			catch (Exception e)
			{
				e.printStackTrace();
			} // end of catch
			finally
			{
				// Streams are closed again here so they are released even when reading throws;
				// close failures are ignored.
				if (bis != null)
				{
					try
					{
						bis.close();
					} // end of try
					catch (Exception e)
					{} // end of catch
				} // end of if

				if (buffer != null)
				{
					try
					{
						buffer.close();
					} // end of try
					catch (IOException e)
					{} // end of catch
				} // end of if
			} // end of finally

			return strResult;
		} // end of getHttpGetData(String, int, int)
	} // end of VerifyClientToServer

	/**
	 * Starts AsyncTask.
	 */
	private void safeInitTask()
	{
		try
		{
			// An unfinished earlier task is cancelled first, so only the newest init goes on to
			// write mErrorVO.
			if (mInitTask != null)
			{
				if (mInitTask.getStatus() != AsyncTask.Status.FINISHED)
				{
					mInitTask.cancel(true);
				} // end of if
			} // end of if

			mInitTask = new InitTask();
			mInitTask.execute();
		} // end of try
		catch (RejectedExecutionException e)
		{
			Log.e(TAG, "safeInitTask()\n" + e.toString());
		} // end of catch
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "safeInitTask()\n" + e.toString());
		} // end of catch
	} // end of safeInitTask()

	/**
	 * Starts AsyncTask.
	 */
	private void safeVerifyClientToServerTask(PurchaseVO _purchaseVO)
	{
		try
		{
			// Same replace-and-cancel pattern as safeInitTask: any unfinished verification is
			// cancelled before the new one starts.
			if (mVerifyClientToServer != null)
			{
				if (mVerifyClientToServer.getStatus() != AsyncTask.Status.FINISHED)
				{
					mVerifyClientToServer.cancel(true);
				} // end of if
			} // end of if

			mVerifyClientToServer = new VerifyClientToServer(_purchaseVO);
			mVerifyClientToServer.execute();
		} // end of try
		catch (RejectedExecutionException e)
		{
			Log.e(TAG, "safeInitTask()\n" + e.toString());
		} // end of catch
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, "safeInitTask()\n" + e.toString());
		} // end of catch
	} // end of safeVerifyClientToServerTask(PurchaseVO)

	/**
	 * Show progress dialog
	 * 
	 * @param _context
	 *            Context of activity to show progress dialog
	 */
	public ProgressDialog showProgressDialog(Context _context)
	{
		// Indeterminate, with an empty title; callers keep the returned dialog so they can dismiss
		// it later.
		return ProgressDialog.show(_context, "", getString(R.string.waiting_ing), true);
	} // end of showProgressDialog(Context)

	/**
	 * Dismiss progress dialog
	 * 
	 * @param _progressDialog
	 *            Dismiss target ProgressDialog
	 */
	public void dismissProgressDialog(ProgressDialog _progressDialog)
	{
		try
		{
			// Accepts null or already hidden dialogs and swallows exceptions, so any end path can
			// call it.
			if (_progressDialog != null && _progressDialog.isShowing())
			{
				_progressDialog.dismiss();
			} // end of if
		} // end of try
		catch (Exception e)
		{
			e.printStackTrace();
		} // end of catch
	} // end of dismissProgressDialog(ProgressDialog)

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Releases the helper and cancels unfinished tasks, so their onPostExecute handlers are
		// skipped after destruction.
		if (mSamsungIAPHelper != null)
			mSamsungIAPHelper.dispose(); // dispose samsungIAPHelper instance.

		if (mInitTask != null)
			if (mInitTask.getStatus() != AsyncTask.Status.FINISHED) // stop AsyncTask
				mInitTask.cancel(true);

		if (mVerifyClientToServer != null)
			if (mVerifyClientToServer.getStatus() != AsyncTask.Status.FINISHED) // stop AsyncTask
				mVerifyClientToServer.cancel(true);

	} // end of onDestroy()
} // end of PurchaseOneItem
