// Stand-in for the game's C++ side of GameIAPCNHelper's three natives, as a Robolectric shadow:
// each call the game would receive is logged and kept in calls.
package org;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "org.GameIAPCNHelper", isInAndroidSdk = false)
public class ShadowGameIAPCNHelper
{
	public static final List<String> calls = new ArrayList<String>();

	private static void receive(String call)
	{
		Log.i("GameNatives", call);
		calls.add(call);
	}

	@Implementation
	protected static void onIAPProdectsCall(int aProduct, String productId, int aPrice)
	{
		receive("onIAPProdectsCall(" + aProduct + ", \"" + productId + "\", " + aPrice + ")");
	}

	@Implementation
	protected static void onIAPResoultCall(int cmd, int result, int aProduct)
	{
		receive("onIAPResoultCall(" + cmd + ", " + result + ", " + aProduct + ")");
	}

	@Implementation
	protected static void onGiftRequestCall(int type, int count0, int count1)
	{
		receive("onGiftRequestCall(" + type + ", " + count0 + ", " + count1 + ")");
	}
}
