/*
 * Drives AppActivity under Robolectric and checks what reaches three outside parties. The game's
 * natives are recorded by ShadowGameIAPCNHelper into calls, and Umeng is recorded by the nested
 * shadows into umeng. BillingPlus's moreGame and tracking calls are read back from the log tag
 * BillingPlus. startUp clears both static lists and then starts a fresh activity, so each test
 * begins with the startup calls already recorded. Tests call GameJavaHelper's static entry points
 * directly, and they reach the helper's private SDK callback by reflection to feed in answers that
 * BillingPlus never gives.
 */
package org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.billing.sdkplus.callback.PlusCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The two Umeng shadows replace MobclickAgent and UMGameAgent, so every call to them lands in
 * umeng rather than in Umeng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppActivityTest.ShadowMobclickAgent.class, AppActivityTest.ShadowUMGameAgent.class})
public class AppActivityTest
{
	// Static because the shadow methods that fill it are static; it keeps entries across tests
	// until startUp clears it.
	static final List<String> umeng = new ArrayList<String>();
	// The same list object as the shadow's static list, so clearing it here also clears what the
	// shadow holds.
	private final List<String> calls = ShadowGameIAPCNHelper.calls;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	// Record what reaches Umeng, in place of its own store; UMGameAgent takes onResume and onPause from MobclickAgent
	@Implements(className = "com.umeng.analytics.MobclickAgent", isInAndroidSdk = false)
	public static class ShadowMobclickAgent
	{
		@Implementation
		protected static void onEvent(Context context, String id, Map<String, String> map)
		{
			// A one-entry map prints as, for example, "UNLOCK_ACTOR {name=hero}".
			umeng.add(id + " " + map);
		}

		@Implementation
		protected static void onEventValue(Context context, String id, Map<String, String> map, int value)
		{
			umeng.add(id + " " + map + " " + value);
		}

		@Implementation
		protected static void onResume(Context context)
		{
			umeng.add("onResume");
		}

		@Implementation
		protected static void onPause(Context context)
		{
			umeng.add("onPause");
		}
	}

	@Implements(className = "com.umeng.analytics.game.UMGameAgent", isInAndroidSdk = false)
	public static class ShadowUMGameAgent
	{
		@Implementation
		protected static void pay(double money, double coin, int source)
		{
			// The doubles print with a decimal point, so pay(6, 60, 5) is recorded as "pay 6.0
			// 60.0 5".
			umeng.add("pay " + money + " " + coin + " " + source);
		}
	}

	@Before
	public void startUp()
	{
		// The lists are cleared before setup because setup runs onCreate, onStart and onResume,
		// which produce the startup calls and the first "onResume" that the tests assert on.
		calls.clear();
		umeng.clear();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	private String last()
	{
		// Throws IndexOutOfBoundsException when nothing has been recorded yet.
		return calls.get(calls.size() - 1);
	}

	private static List<String> sdkLog()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingPlus"))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	private static PlusCallback callback() throws Exception
	{
		// Reads the private plusCallback of the helper held in GameJavaHelper.sIAPCNhelper. This
		// lets a test deliver results such as a paid "0" directly.
		Field field = GameIAPCNHelper.class.getDeclaredField("plusCallback");
		field.setAccessible(true);
		return (PlusCallback) field.get(GameJavaHelper.sIAPCNhelper);
	}

	@Test
	public void startUpTellsTheGameItsSwitchesThenTheCarrier()
	{
		// The final carrier value 4 matches the empty-operator case checked in
		// carrierFollowsTheSimOperator.
		assertEquals(Arrays.asList("onIAPProdectsCall(6, \"\", 1)", "onIAPProdectsCall(8, \"\", 0)",
				"onIAPProdectsCall(7, \"\", 0)", "onIAPProdectsCall(5, \"\", 4)"), calls);
	}

	@Test
	public void carrierFollowsTheSimOperator()
	{
		// The two arrays pair up by index: "46000" and "46002" both give 1, and "46011" and an
		// empty operator both give 4. Each operator is passed as the assertion message.
		String[] operators = {"46000", "46002", "46001", "46003", "46011", ""};
		int[] carriers = {1, 1, 2, 3, 4, 4};
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		for (int i = 0; i < operators.length; i++)
		{
			shadowOf(manager).setSimOperator(operators[i]);
			assertEquals(operators[i], carriers[i], GameIAPCNHelper.getOper(activity));
		}
	}

	@Test
	public void purchaseAnswersUnpaidUnlessTheSdkSaysPaid() throws Exception
	{
		// BillingPlus answers "1", which is reported as result 0 together with a failure toast.
		GameJavaHelper.onIAPEvent(3, "coins", 6);
		assertEquals("onIAPResoultCall(2, 0, 3)", last());
		assertEquals("coins支付失败", ShadowToast.getTextOfLatestToast());

		// doPayResult carries no product number, yet the report names product 3, so the number
		// comes from the purchase that is still pending.
		callback().doPayResult("0", "1", "coins");
		assertEquals("onIAPResoultCall(2, 1, 3)", last());
		assertEquals("coins支付成功", ShadowToast.getTextOfLatestToast());

		// The third argument (6 or 12) never appears in the reported call.
		GameJavaHelper.onIAPEvent(4, "gems", 12);
		assertEquals("onIAPResoultCall(2, 0, 4)", last());
	}

	@Test
	public void giftCodeAnswersReachTheGame() throws Exception
	{
		// BillingPlus's verify answers status "4", which reaches the game as onGiftRequestCall(0,
		// 0, 0).
		GameJavaHelper.sIAPCNhelper.onGiftRequest();
		assertEquals("onGiftRequestCall(0, 0, 0)", last());

		// Each row is a status, a gift code and the expected calls. Status "3" with codes "8", "9"
		// and "10" gives type 1 with count0 of 0, 1 and 2. Code "7" sends nothing, and statuses
		// "6" and "5" give type 0.
		String[][] answers = {{"3", "8", "[onGiftRequestCall(1, 0, 0)]"}, {"3", "9", "[onGiftRequestCall(1, 1, 0)]"},
				{"3", "10", "[onGiftRequestCall(1, 2, 0)]"}, {"3", "7", "[]"},
				{"6", "", "[onGiftRequestCall(0, 0, 0)]"}, {"5", "", "[onGiftRequestCall(0, 0, 0)]"}};
		for (String[] answer : answers)
		{
			calls.clear();
			callback().verifyResult(answer[0], "", answer[1]);
			assertEquals(answer[0] + "/" + answer[1], answer[2], calls.toString());
		}
	}

	@Test
	public void menuKeys()
	{
		// Event 3 has no visible effect: it starts no activity and writes no SDK log. Event 15
		// reaches moreGame, event 16 opens the dialer on a fixed number, and event 5 finishes the
		// activity.
		GameJavaHelper.onAdEvent(3);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(sdkLog().isEmpty());

		GameJavaHelper.onAdEvent(15);
		assertEquals(Arrays.asList("moreGame"), sdkLog());

		GameJavaHelper.onAdEvent(16);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		assertFalse(activity.isFinishing());
		GameJavaHelper.onAdEvent(5);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trackingSendsTheListedEventToTheSdk()
	{
		// Only (1, 7) and (16, 2) reach the SDK, as events 1120 and 1138 with the second argument
		// as the value. Ids 0 and 20 send nothing.
		GameJavaHelper.onCNTracking(0, 1);
		GameJavaHelper.onCNTracking(20, 1);
		GameJavaHelper.onCNTracking(1, 7);
		GameJavaHelper.onCNTracking(16, 2);
		assertEquals(Arrays.asList("staticsExtrasEvents 1120 7", "staticsExtrasEvents 1138 2"), sdkLog());
	}

	@Test
	public void umengEventsFollowTheSwitch()
	{
		// Event 6 sends its third argument as the value and ignores the fifth. Event 9 sends pay
		// with source 5 whatever its fifth argument is, then IAP_SUCCESS. Events 8 and 99 record
		// nothing, and the leading "onResume" comes from setup.
		GameJavaHelper.onUmengEvent(1, "hero", 0, 0, 0);
		GameJavaHelper.onUmengEvent(6, "potion", 5, 0, 2);
		GameJavaHelper.onUmengEvent(9, "pack", 6, 60, 0);
		GameJavaHelper.onUmengEvent(8, "", 0, 0, 0);
		GameJavaHelper.onUmengEvent(99, "x", 0, 0, 0);
		assertEquals(Arrays.asList("onResume", "UNLOCK_ACTOR {name=hero}", "BUY_PROP {name=potion} 5",
				"pay 6.0 60.0 5", "IAP_SUCCESS {name=pack}"), umeng);
	}

	@Test
	public void lifecycleReachesUmengAndBackCloses()
	{
		// Pausing sends onPause to Umeng, and coming back sends onResume plus the carrier call
		// again.
		controller.pause().stop().restart().resume();
		assertEquals(Arrays.asList("onResume", "onPause", "onResume"), umeng);
		assertEquals("onIAPProdectsCall(5, \"\", 4)", last());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
