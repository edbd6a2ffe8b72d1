// Stand-in for the billing SDK (not served by any registry): answers at once, on the caller's thread.
// Payments always answer unpaid and gift codes are always refused; exit confirms; the rest is logged.
package com.billing.sdkplus.plus;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.billing.sdkplus.callback.PlusCallback;

public class BillingPlus
{
	private static final String TAG = "BillingPlus";
	private static BillingPlus sInstance;
	private PlusCallback mCallback;
	private int mSerial;

	public static synchronized BillingPlus getInstance()
	{
		if (sInstance == null) {
			sInstance = new BillingPlus();
		}
		return sInstance;
	}

	public void onCreate(Activity act, PlusCallback callback)
	{
		mCallback = callback;
	}

	public void commonWidgetLoad(Activity act)
	{
		mCallback.commonWidgetLoadResult(true, false, false, false, false);
	}

	public void doPay(Activity act, String payCode)
	{
		mSerial++;
		mCallback.doPayResult("1", "" + mSerial, payCode);
	}

	public void verify(Activity act)
	{
		mCallback.verifyResult("4", "", "");
	}

	public void exit(Activity act)
	{
		mCallback.exitResult(true);
	}

	public void moreGame(Activity act)
	{
		Log.i(TAG, "moreGame");
	}

	public void staticsExtrasEvents(Activity act, String eventId, String value)
	{
		Log.i(TAG, "staticsExtrasEvents " + eventId + " " + value);
	}

	public void onResume(Activity act)
	{
	}

	public void onPause(Activity act)
	{
	}

	public void onRestart(Activity act)
	{
	}

	public void onNewIntent(Activity act, Intent intent)
	{
	}

	public void onDestroy(Activity act)
	{
	}
}
